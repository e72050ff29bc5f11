package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The signed-in user's token row, as the login stores it and re-login clears it. */
@RunWith(RobolectricTestRunner.class)
public class UserSessionTest {

    @Test
    public void insertedTokenIsReadUpdatedAndCleared() {
        Context context = RuntimeEnvironment.getApplication();
        new UserSession(context);
        UserSession.insertToken(1, "token-1", "asha", "asha-pass");
        UserSession session = new UserSession(context);
        assertEquals("token-1", session.getUserToken());
        assertEquals("asha", session.getUserName());
        assertEquals("asha-pass", session.getUserPassword());

        session.updateToken("token-2", "ben", "ben-pass");
        UserSession updated = new UserSession(context);
        assertEquals("token-2", updated.getUserToken());
        assertEquals("ben", updated.getUserName());
        assertEquals("ben-pass", updated.getUserPassword());

        updated.clearTokens();
        UserSession cleared = new UserSession(context);
        assertNull(cleared.getUserToken());
        assertNull(cleared.getUserName());
        assertNull(cleared.getUserPassword());
    }
}
