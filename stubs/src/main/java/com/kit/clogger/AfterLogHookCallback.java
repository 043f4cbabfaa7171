// Stand-in for CLogger's (com.kit.clogger, a private SDK no registry serves) hook run after a line is written.
package com.kit.clogger;

public interface AfterLogHookCallback {
    void afterLog(int level, String tag, String module, String line);
}
