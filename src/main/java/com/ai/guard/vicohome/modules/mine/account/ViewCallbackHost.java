package com.ai.guard.vicohome.modules.mine.account;

/**
 * Holder of the account screens' view-callback type.
 */
public final class ViewCallbackHost {
    private ViewCallbackHost() {
    }

    /**
     * Marks the account screens (landing, login) that name their content layout through
     * BaseActivity.getLayoutId2 and take their own view clicks.
     */
    public interface ViewCallback {
    }
}
