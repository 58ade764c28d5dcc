package cn.jpush.im.android.api.content;

/** Stand-in for the JMessage IM SDK's text message body. */
public class TextContent extends MessageContent {

    private final String text;

    public TextContent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }
}
