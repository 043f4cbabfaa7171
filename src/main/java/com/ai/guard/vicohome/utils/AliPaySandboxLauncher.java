/*
 * openAliPaySandbox only calls showTestFunction on EnvConfig's shared instance.
 */
package com.ai.guard.vicohome.utils;

import com.ai.addxbase.util.EnvConfig;

public final class AliPaySandboxLauncher {
    public static void openAliPaySandbox() {
        EnvConfig.getInstance().showTestFunction();
    }
}
