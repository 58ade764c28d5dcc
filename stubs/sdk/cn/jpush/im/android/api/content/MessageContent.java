package cn.jpush.im.android.api.content;

/** Stand-in for the JMessage IM SDK's message body type. */
public abstract class MessageContent {
}
