// Stand-in for Firebase JobDispatcher's JobService: started with ACTION_EXECUTE, runs the job on the main thread.
package com.firebase.jobdispatcher;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class JobService extends Service {
    static final String ACTION_EXECUTE = "com.firebase.jobdispatcher.ACTION_EXECUTE";
    static final String EXTRA_TAG = "tag";

    /** Returns true while work goes on after it returns; the stand-in then leaves the service running. */
    public abstract boolean onStartJob(JobParameters job);

    /** Not called by the stand-in: it never stops a job early. */
    public abstract boolean onStopJob(JobParameters job);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_EXECUTE.equals(intent.getAction())) {
            Job job = new Job(getClass(), intent.getStringExtra(EXTRA_TAG));
            if (!onStartJob(job)) {
                stopSelf(startId);
            }
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
