// Stand-in for FlutterBoost (the pub package flutter_boost, which no registry serves): how the engine is set up.
package com.idlefish.flutterboost;

import java.util.List;

public final class FlutterBoostSetupOptions {
    private final String[] shellArgs;
    private final List<String> dartEntrypointArgs;
    private final boolean isDebugLoggingEnabled;

    private FlutterBoostSetupOptions(Builder builder) {
        shellArgs = builder.shellArgs;
        dartEntrypointArgs = builder.dartEntrypointArgs;
        isDebugLoggingEnabled = builder.isDebugLoggingEnabled;
    }

    public static FlutterBoostSetupOptions createDefault() {
        return new Builder().build();
    }

    public String[] shellArgs() {
        return shellArgs;
    }

    public List<String> dartEntrypointArgs() {
        return dartEntrypointArgs;
    }

    public boolean isDebugLoggingEnabled() {
        return isDebugLoggingEnabled;
    }

    public static final class Builder {
        private String[] shellArgs;
        private List<String> dartEntrypointArgs;
        private boolean isDebugLoggingEnabled;

        public Builder shellArgs(String[] shellArgs) {
            this.shellArgs = shellArgs;
            return this;
        }

        public Builder dartEntrypointArgs(List<String> args) {
            this.dartEntrypointArgs = args;
            return this;
        }

        public Builder isDebugLoggingEnabled(boolean enabled) {
            this.isDebugLoggingEnabled = enabled;
            return this;
        }

        public FlutterBoostSetupOptions build() {
            return new FlutterBoostSetupOptions(this);
        }
    }
}
