package com.talvovio.uprom;

import com.parse.ParseUser;

import org.json.JSONObject;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.UUID;

/**
 * Seeds and reads the backend stand-in (stubs/backend) with its master key, and signs up a fresh
 * user for a test, so that tests do not see each other's data.
 */
public final class Backend {
    /**
     * The local backend the tests run against.
     */
    private static final String URL = "http://127.0.0.1:1337/parse/";

    private Backend() {
    }

    /** The answer's JSON, or null for 404. */
    public static JSONObject request(String method, String path, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(URL + path).openConnection();
        connection.setRequestMethod(method);
        connection.setRequestProperty("X-Parse-Application-Id", "uprom");
        // With the master key, the tests can read and write rows whatever their ACL.
        connection.setRequestProperty("X-Parse-Master-Key", "uprom-master-key");
        connection.setRequestProperty("Content-Type", "application/json");
        if (body != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
        }
        if (connection.getResponseCode() == 404) {
            return null;
        }
        try (InputStream in = connection.getInputStream(); Scanner scanner = new Scanner(in, "UTF-8")) {
            // The "\A" delimiter makes the whole body one token. An empty body makes next() throw.
            return new JSONObject(scanner.useDelimiter("\\A").next());
        }
    }

    public static JSONObject pointer(String className, String objectId) throws Exception {
        // The JSON form the backend takes for a reference to another object.
        return new JSONObject().put("__type", "Pointer").put("className", className).put("objectId", objectId);
    }

    public static String unique(String prefix) {
        // Adds 8 hex characters of a random UUID, e.g. "user-3f2a9c1b".
        return prefix + "-" + UUID.randomUUID().toString().substring(0, 8);
    }

    /** Signs up and becomes a new user; the backend gives it a customer. */
    public static ParseUser signUp() throws Exception {
        // Logs out first and waits for it, so the checks below only pass once the new user has
        // taken over.
        ParseUser.logOutInBackground();
        AppTest.waitFor(() -> ParseUser.getCurrentUser() == null);
        ParseUser user = new ParseUser();
        user.setUsername(unique("user"));
        user.setPassword("secret");
        user.signUpInBackground();
        // The object id is only set once the backend has stored the user.
        AppTest.waitFor(() -> ParseUser.getCurrentUser() != null && ParseUser.getCurrentUser().getObjectId() != null);
        return ParseUser.getCurrentUser();
    }
}
