// Stand-in for CLogger's (com.kit.clogger, a private SDK no registry serves) hook run before a line is written.
package com.kit.clogger;

public interface BeforeLogHookCallback {
    /** Returns the message to write, or null to drop the line. */
    String beforeLog(int level, String tag, String module, String message);
}
