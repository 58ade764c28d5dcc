/*
 * Subclasses JApplication for tests: ChatScreen is an empty activity returned as the chat screen,
 * doReLogin does nothing, and the other relogin hook keeps its base behavior while counting each
 * call in a public field.
 */
package com.cyvabex.cloud;

import android.app.Activity;

/** The app's base Application as a test app: a plain chat screen, relogins counted. */
public class TestApplication extends JApplication {

    public static class ChatScreen extends Activity {
    }

    public int reLoginsNoCyvabex;

    @Override
    public Class<?> getChatActivity() {
        return ChatScreen.class;
    }

    @Override
    protected void doReLogin() {
    }

    @Override
    protected void doReLoginNoCyvabex() {
        super.doReLoginNoCyvabex();
        reLoginsNoCyvabex++;
    }
}
