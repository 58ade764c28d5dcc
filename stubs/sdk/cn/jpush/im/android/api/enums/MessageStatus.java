package cn.jpush.im.android.api.enums;

/** Stand-in for the JMessage IM SDK's enum of the same name (the constants the app needs). */
public enum MessageStatus {
    send_going, send_success, send_fail, receive_success
}
