/*
 * Contract for registering push notifications, resetting the badge count and reading the bound
 * account.
 */
package app.push.task;

public interface PushController {
    void registerPush();

    void unRegisterPush();

    void resetBadgeNum();

    void setOnlyNeedSaveActive();

    String getBindAccount();
}
