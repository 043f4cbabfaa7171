/*
 * Registry that starts with the no-op recorder followed by the push-permission recorder.
 */
package live.event;

import analytics.RecorderRegistry;

public final class DefaultRecorderRegistry extends RecorderRegistry {


    public DefaultRecorderRegistry() {
        register(new EmptyEventRecorder());
        register(new PushPermissionEventRecorder());
    }
}
