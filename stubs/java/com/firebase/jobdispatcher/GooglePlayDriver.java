// Stand-in for Firebase JobDispatcher's Google Play driver: runs a job now by starting its JobService.
package com.firebase.jobdispatcher;

import android.content.Context;
import android.content.Intent;

public class GooglePlayDriver {
    private final Context mContext;

    public GooglePlayDriver(Context context) {
        mContext = context.getApplicationContext();
    }

    void schedule(Job job) {
        Intent intent = new Intent(JobService.ACTION_EXECUTE)
                .setClass(mContext, job.getService())
                .putExtra(JobService.EXTRA_TAG, job.getTag());
        mContext.startService(intent);
    }
}
