// Replaces the object store's upload host that the app's QiniuManager points the upload SDK at: it
// takes the SDK's multipart form upload (token, key, file, crc32) made with a token from the
// server's common/getUploadToken, answers as the SDK expects (HTTP 200, an X-Reqid header and a
// JSON {key, hash}; an error is {error}), and links the file to its user by the token's type.
package com.telrilio.stubs.server;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpExchange;
import com.telrilio.stubs.server.Store.Account;
import com.telrilio.stubs.server.Store.Photo;
import com.telrilio.stubs.server.Store.Upload;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.CRC32;

final class UploadHost {

    private final Store store;
    private final Routes routes;

    UploadHost(Store store, Routes routes) {
        this.store = store;
        this.routes = routes;
    }

    /** POST /upload. */
    void handle(HttpExchange x) throws IOException {
        Map<String, byte[]> parts = parts(x);
        String token = text(parts.get("token")), key = text(parts.get("key"));
        byte[] file = parts.get("file");
        synchronized (store) {
            Upload u = store.uploads.get(token);
            String error = null;
            if (u == null || u.deadline < Store.now()) {
                error = "invalid or expired upload token";
            } else if (!u.key.equals(key)) {
                error = "key does not match the token";
            } else if (file == null) {
                error = "no file";
            } else if (parts.containsKey("crc32") && !text(parts.get("crc32")).equals(String.valueOf(crc32(file)))) {
                error = "crc32 does not match the file";
            }
            if (error != null) {
                reply(x, u == null ? 401 : 400, Routes.map("error", error));
                return;
            }
            store.uploads.remove(token);
            store.files.put(key, file);
            String url = routes.fileUrl(key);
            Account a = store.accounts.get(u.uid);
            if (u.type == Store.UPLOAD_VIDEO) {
                a.video = url;
            } else if (u.type == Store.UPLOAD_AVATAR) {
                a.avatar = url;
            } else {
                Photo p = new Photo();
                p.file_id = store.newId();
                p.uid = u.uid;
                p.url = url;
                store.photos.add(p);
            }
        }
        // The hash in this reply is the lowercase hex SHA-1 of the whole file, whereas the object
        // store's own upload host answers with its etag, a URL-safe Base64 string built from a
        // prefix byte and per-block SHA-1 digests.
        reply(x, 200, Routes.map("key", key, "hash", sha1(file)));
    }

    private void reply(HttpExchange x, int status, Object body) throws IOException {
        byte[] bytes = new Gson().toJson(body).getBytes(StandardCharsets.UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json");
        x.getResponseHeaders().set("X-Reqid", store.randomHex(8));
        x.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = x.getResponseBody()) {
            out.write(bytes);
        }
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> parts(HttpExchange x) throws IOException {
        Map<String, byte[]> parts = new HashMap<>();
        String type = String.valueOf(x.getRequestHeaders().getFirst("Content-Type"));
        int b = type.indexOf("boundary=");
        if (b < 0) {
            return parts;
        }
        String boundary = "--" + type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        // ISO-8859-1 maps each byte to one char, so the file bytes survive the string split
        String body = new String(x.getRequestBody().readAllBytes(), StandardCharsets.ISO_8859_1);
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            int name = part.indexOf(" name=\"");
            if (head < 0 || name < 0 || name > head) {
                continue;
            }
            String content = part.substring(head + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            parts.put(part.substring(name + 7, part.indexOf('"', name + 7)),
                    content.getBytes(StandardCharsets.ISO_8859_1));
        }
        return parts;
    }

    private static String text(byte[] b) {
        return b == null ? "" : new String(b, StandardCharsets.UTF_8).trim();
    }

    private static long crc32(byte[] b) {
        CRC32 crc = new CRC32();
        crc.update(b);
        return crc.getValue();
    }

    private static String sha1(byte[] b) {
        try {
            StringBuilder s = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-1").digest(b)) {
                s.append(String.format("%02x", x));
            }
            return s.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
