// Stand-in for Google Play services' GCM Task: a piece of work for a GcmTaskService, named by
// its tag.
package com.google.android.gms.gcm;

public abstract class Task {
    public static final int NETWORK_STATE_CONNECTED = 0;

    final Class<? extends GcmTaskService> service;
    final String tag;
    final boolean updateCurrent;
    final boolean requiresCharging;
    final int requiredNetwork;

    Task(Builder builder) {
        if (builder.service == null) {
            throw new IllegalArgumentException("Must provide a service for this task by calling setService");
        }
        // No length check on the tag here; Play services rejects tags over 100 characters.
        if (builder.tag == null) {
            throw new IllegalArgumentException("Must provide a tag for this task by calling setTag");
        }
        this.service = builder.service;
        this.tag = builder.tag;
        this.updateCurrent = builder.updateCurrent;
        this.requiresCharging = builder.requiresCharging;
        this.requiredNetwork = builder.requiredNetwork;
    }

    public abstract static class Builder {
        Class<? extends GcmTaskService> service;
        String tag;
        boolean updateCurrent;
        boolean requiresCharging;
        int requiredNetwork = NETWORK_STATE_CONNECTED;

        Builder() {
        }

        /**
         * @throws IllegalArgumentException when no service or no tag was set.
         */
        public abstract Task build();
    }
}
