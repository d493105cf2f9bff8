// Stand-in for Firebase JobDispatcher's Job: the JobService to start and the job's tag.
package com.firebase.jobdispatcher;

public final class Job implements JobParameters {
    private final Class<? extends JobService> mService;
    private final String mTag;

    Job(Class<? extends JobService> service, String tag) {
        mService = service;
        mTag = tag;
    }

    Class<? extends JobService> getService() {
        return mService;
    }

    String getTag() {
        return mTag;
    }

    public static final class Builder {
        private Class<? extends JobService> mService;
        private String mTag;

        Builder() {
        }

        public Builder setService(Class<? extends JobService> service) {
            mService = service;
            return this;
        }

        public Builder setTag(String tag) {
            mTag = tag;
            return this;
        }

        /**
         * No check here; the library's build() throws when the service or tag is missing.
         */
        public Job build() {
            return new Job(mService, mTag);
        }
    }
}
