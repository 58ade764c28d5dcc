package cn.jpush.im.api;

/**
 * Stand-in for the JMessage IM SDK's result callback (the SDK is not served by any registry).
 * The stand-in calls gotResult on the main thread, never inside the call that started the work;
 * 0 means success.
 */
public abstract class BasicCallback {

    public abstract void gotResult(int responseCode, String responseMessage);
}
