/*
 * Adds or removes a VOD favorite through the media API on an AsyncTask and reports the outcome to
 * a TaskResult callback. Both tasks call addFavority with the same type and id and differ only in
 * the first argument: 1 in AddFavorite and 0 in CancelFavorite. The callback passes through the
 * static field and is captured by the task when it is constructed.
 */
package com.alnora.mobile.hksc.utils;

import android.os.AsyncTask;

import com.tellato.xmedia.acpi.APIXMediaVod;
import com.tellato.xmedia.elements.ReturnDefaultElement;

public class FavoritersTaskUtil {

    /**
     * This one shared callback is overwritten by each call; each task keeps the one of the call
     * that started it.
     */
    public static TaskResult mResult;

    public static void addFavorites(String id, TaskResult result) {
        mResult = result;
        new AddFavorite().execute(id);
    }

    public static void cancelFavorites(String id, TaskResult result) {
        mResult = result;
        new CancelFavorite().execute(id);
    }

    private static class AddFavorite extends AsyncTask<String, Void, ReturnDefaultElement> {
        /**
         * Field initializers run during construction, which happens in the same call that just
         * stored the callback, so the task holds that callback before any other call can replace
         * the static field.
         */
        private final TaskResult mResult = FavoritersTaskUtil.mResult;

        @Override
        protected ReturnDefaultElement doInBackground(String... params) {
            APIXMediaVod vod = new APIXMediaVod();
            ReturnDefaultElement element = vod.addFavority(1, "vod", params[0]);
            return element;
        }

        /**
         * resultCode 0 calls success. 1009, the code BaseAsyncTask also handles, calls fail(true).
         * A null result or any other code, such as 1005, calls fail(false). The callback must be
         * non-null.
         */
        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if (result != null && result.resultCode == 0) {
                mResult.success();
                super.onPostExecute(result);
                return;
            }
            if (result != null && result.resultCode == 1009) {
                mResult.fail(true);
                return;
            }
            mResult.fail(false);
        }
    }

    /**
     * Mirrors AddFavorite, passing 0 as the first argument to addFavority.
     */
    private static class CancelFavorite extends AsyncTask<String, Void, ReturnDefaultElement> {
        private final TaskResult mResult = FavoritersTaskUtil.mResult;

        @Override
        protected ReturnDefaultElement doInBackground(String... params) {
            APIXMediaVod vod = new APIXMediaVod();
            ReturnDefaultElement element = vod.addFavority(0, "vod", params[0]);
            return element;
        }

        @Override
        protected void onPostExecute(ReturnDefaultElement result) {
            if (result != null && result.resultCode == 0) {
                mResult.success();
                super.onPostExecute(result);
                return;
            }
            if (result != null && result.resultCode == 1009) {
                mResult.fail(true);
                return;
            }
            mResult.fail(false);
        }
    }

    /**
     * isLogout is true only for resultCode 1009.
     */
    public interface TaskResult {
        public void success();

        public void fail(boolean isLogout);
    }
}
