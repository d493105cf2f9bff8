/*
 * Job run by the dispatcher after a data message: onStartJob only logs and returns false, telling
 * the dispatcher the work is already finished, and onStopJob returning false asks for no retry.
 */
package com.alnora.mobile.hksc.firebase;

import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;

public class MyJobService extends JobService {
    private static final String TAG = "MyJobService";
    @Override
    public boolean onStartJob(JobParameters jobParameters) {
        Log.d(TAG, "Performing long running task in scheduled job");
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters jobParameters) {
        return false;
    }
}
