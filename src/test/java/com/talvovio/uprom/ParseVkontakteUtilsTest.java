/*
 * Exercises VK login, link and unlink against the backend across two users, checking that a VK
 * account belongs to one user at a time. Each call reports through the shared callback into done.
 * await waits for that report, requires success and clears it for the next call.
 */
package com.talvovio.uprom;

import com.parse.ParseException;
import com.parse.ParseUser;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class ParseVkontakteUtilsTest extends AppTest {

    /** What the last operation handed to its callback. */
    private final Object[] done = new Object[2];

    /**
     * done[0] holds the returned value and done[1] holds "ok" or the error, so a non-null done[1]
     * means the callback ran.
     */
    private final ParseVkontakteUtils.ParseVkCallback callback = (returned, error) -> {
        done[0] = returned;
        done[1] = error == null ? "ok" : error;
    };

    private void await() throws Exception {
        waitFor(() -> done[1] != null);
        assertEquals("ok", done[1]);
        // Clearing done[1] makes the next wait block until the next call reports.
        done[1] = null;
    }

    @Test
    public void logsInUnlinksAndLinksAnotherUser() throws Exception {
        ParseVkontakteUtils.login(callback);
        await();
        ParseUser vkUser = (ParseUser) done[0];
        assertEquals(vkUser.getObjectId(), ParseUser.getCurrentUser().getObjectId());
        assertTrue(ParseVkontakteUtils.isLinked(vkUser));

        // Another user can't link the VK account while it is taken.
        Backend.signUp();
        ParseVkontakteUtils.linkCurrentUser(callback);
        waitFor(() -> done[1] != null);
        assertTrue(done[1] instanceof ParseException);
        done[1] = null;
        // Logging in through VK again makes vkUser the current user, so the following unlink acts
        // on it.
        ParseVkontakteUtils.login(callback);
        await();

        ParseVkontakteUtils.unlinkCurrentUser(callback);
        await();
        // On success, unlink hands true to the callback.
        assertEquals(true, done[0]);
        assertFalse(ParseVkontakteUtils.isLinked(ParseUser.getCurrentUser()));

        // The VK account, now free, can be linked to someone else.
        ParseUser other = Backend.signUp();
        assertNotEquals(vkUser.getObjectId(), other.getObjectId());
        assertFalse(ParseVkontakteUtils.isLinked(other));
        ParseVkontakteUtils.linkCurrentUser(callback);
        await();
        assertTrue(ParseVkontakteUtils.isLinked(ParseUser.getCurrentUser()));
        assertEquals(ParseUser.getCurrentUser().getString("vkId"),
                Backend.request("GET", "users/" + other.getObjectId(), null).getString("vkId"));

        ParseVkontakteUtils.unlinkCurrentUser(callback);
        await();
        // optString with a null fallback yields null only when the backend user has no vkToken
        // left.
        assertNull(Backend.request("GET", "users/" + other.getObjectId(), null).optString("vkToken", null));
    }
}
