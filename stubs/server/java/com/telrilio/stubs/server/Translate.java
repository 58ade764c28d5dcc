// A plain stand-in for the translation web service that the app's TranslateYoudaoService calls:
// no translation can be had here, so GET or POST <base>/translate/youdao?q=<text> answers
// {"errorCode":"0","query":<text>,"translation":["[translated] <text>"]}, built from the text given.
package com.telrilio.stubs.server;

import java.util.Collections;
import java.util.Map;

final class Translate {

    private Translate() {
    }

    static Map<String, Object> reply(String text) {
        if (text == null || text.trim().isEmpty()) {
            return Routes.map("errorCode", "103", "query", "");
        }
        return Routes.map("errorCode", "0", "query", text,
                "translation", Collections.singletonList("[translated] " + text.trim()));
    }
}
