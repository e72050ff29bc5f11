/*
 * Checks the session store that keeps the signed-in token row in the app's SQLite database.
 * Insert, update and clear are each followed by a fresh UserSession that reads the row back, and
 * the password is only checked not to contain the plain text. The second test builds a version-1
 * database by hand with the class's own create statements. Opening it through UserSession must
 * then upgrade it before the active value can be written and read back.
 */
package app.session;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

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
        // Each check uses a new instance, so the values come from the database and not from fields
        // of the instance that wrote them.
        UserSession session = new UserSession(context);
        assertEquals("token-1", session.getUserToken());
        assertEquals("asha", session.getUserName());
        // The stored password must not contain the plain text, so it is kept in some other form.
        assertFalse(session.getUserPassword().contains("asha-pass"));

        session.updateToken("token-2", "ben", "ben-pass");
        UserSession updated = new UserSession(context);
        assertEquals("token-2", updated.getUserToken());
        assertEquals("ben", updated.getUserName());
        assertFalse(updated.getUserPassword().contains("ben-pass"));

        // After clearing, every getter returns null rather than an empty string.
        updated.clearTokens();
        UserSession cleared = new UserSession(context);
        assertNull(cleared.getUserToken());
        assertNull(cleared.getUserName());
        assertNull(cleared.getUserPassword());
    }

    @Test
    public void databaseOfTheOlderVersionIsUpgraded() {
        Context context = RuntimeEnvironment.getApplication();
        // Creates the database file under the name the session opens, so the next constructor
        // finds an existing older file instead of a new one.
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("MivoNoDataBase"), null);
        old.execSQL(UserSession.CREATE_TOKEN_TABLE);
        old.execSQL(UserSession.CREATE_PREFERENCE_TABLE);
        old.execSQL(UserSession.CREATE_ACTIVITY_TABLE);
        // Version 1 makes the next open treat this file as older; the insert and read below pass
        // only if the upgraded database still accepts the active value.
        old.setVersion(1);
        old.close();

        UserSession session = new UserSession(context);
        UserSession.insertActiveValue("1");
        assertEquals("1", session.getActiveValue());
    }
}
