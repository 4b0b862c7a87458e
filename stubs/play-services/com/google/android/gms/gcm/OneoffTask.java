// Stand-in for Google Play services' OneoffTask: a task that runs once within a time window.
package com.google.android.gms.gcm;

public class OneoffTask extends Task {
    final long windowStartSeconds;
    final long windowEndSeconds;

    private OneoffTask(Builder builder) {
        super(builder);
        this.windowStartSeconds = builder.windowStartSeconds;
        this.windowEndSeconds = builder.windowEndSeconds;
    }

    public static class Builder extends Task.Builder {
        private long windowStartSeconds;
        private long windowEndSeconds;

        public Builder() {
        }

        public Builder setService(Class<? extends GcmTaskService> service) {
            this.service = service;
            return this;
        }

        /** Seconds from now between which the task should run. */
        public Builder setExecutionWindow(long windowStartSeconds, long windowEndSeconds) {
            this.windowStartSeconds = windowStartSeconds;
            this.windowEndSeconds = windowEndSeconds;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUpdateCurrent(boolean updateCurrent) {
            this.updateCurrent = updateCurrent;
            return this;
        }

        public Builder setRequiresCharging(boolean requiresCharging) {
            this.requiresCharging = requiresCharging;
            return this;
        }

        public Builder setRequiredNetwork(int requiredNetwork) {
            this.requiredNetwork = requiredNetwork;
            return this;
        }

        @Override
        public OneoffTask build() {
            // Only the service and tag checks in Task run here; no execution window is required,
            // unlike Play services, which throws IllegalArgumentException when setExecutionWindow
            // was never called.
            return new OneoffTask(this);
        }
    }
}
