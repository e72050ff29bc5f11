/*
 * Stores the login token, user name and hashed password, a preference value and a start-activity
 * value in a local SQLite database of three tables. The constructor opens the writable database
 * and keeps it in a static field, so the static insert methods work only after a UserSession has
 * been constructed. Each getter copies a column from the rows it reads into an instance field and
 * returns that field, so when a query finds nothing or fails, the previous value or null is
 * returned. Tokens are read and updated only for the row whose token_details_id is 1.
 */
package app.session;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Base64;

import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;

public class UserSession extends SQLiteOpenHelper {
    /**
     * SQLite does not enforce the declared VARCHAR(40) length, so longer values such as the
     * 69-character password hash are stored whole.
     */
    public static String CREATE_TOKEN_TABLE = "CREATE table tokendetails ( token_details_id VARCHAR(40), user_token VARCHAR(40), user_name VARCHAR(40), user_password VARCHAR(40) )";
    public static String CREATE_PREFERENCE_TABLE = "CREATE table SharePrefrenc ( PrafrenceValue VARCHAR(40) )";
    public static String CREATE_ACTIVITY_TABLE = "CREATE table startActivityAtOpen ( valueActive VARCHAR(40) )";

    private static String savedToken;
    private String userName;
    private String password;
    private String token;
    private String preferenceValue;
    private String activeValue;
    private static SQLiteDatabase database;


    public UserSession(Context context) {
        // Database version 2; opening a database created at a lower version runs onUpgrade.
        super(context, "MivoNoDataBase", null, 2);
        database = this.getWritableDatabase();
    }

    public static void insertActiveValue(String value) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("valueActive", value);
        database.insert("startActivityAtOpen", null, contentValues);
    }

    public static void insertToken(int tokenDetailsId,String usertoken,String username,String password) {
        ContentValues contentValues = new ContentValues();
        // Keys are upper case while the table's columns are lower case; SQLite matches column
        // names without regard to case, so these fill the declared columns.
        contentValues.put("TOKEN_DETAILS_ID", tokenDetailsId);
        contentValues.put("USER_TOKEN", usertoken);
        contentValues.put("USER_NAME", username);
        contentValues.put("USER_PASSWORD", hashPassword(password));
        database.insert("tokendetails", null, contentValues);
    }

    /** The password as a salted PBKDF2 hash, "salt:hash" in Base64, so it is never stored as typed. */
    private static String hashPassword(String password) {
        try {
            // A 16-byte salt encodes to 24 Base64 characters and the 256-bit, 10000-iteration
            // PBKDF2 hash to 44, giving a stored string of 24 + 1 + 44 = 69 characters; a fresh
            // salt is drawn on every call, so hashing the same password twice gives different
            // strings.
            byte[] salt = new byte[16];
            new SecureRandom().nextBytes(salt);
            byte[] hash = SecretKeyFactory.getInstance("PBKDF2WithHmacSHA1")
                    .generateSecret(new PBEKeySpec(password.toCharArray(), salt, 10000, 256)).getEncoded();
            return Base64.encodeToString(salt, Base64.NO_WRAP) + ":" + Base64.encodeToString(hash, Base64.NO_WRAP);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    public String getUserName() {
        try {
            Cursor c1 = database.rawQuery("select * from tokendetails where token_details_id = 1", null);

            c1.moveToFirst();
            // Walks every matching row and keeps the last value read; with no rows the field keeps
            // whatever it held before.
            if (c1.moveToFirst()) {
                do {
                    userName = c1.getString(c1.getColumnIndex("user_name"));
                } while (c1.moveToNext());
            }
            c1.close();
        } catch (Exception e) {
            System.out.println("TokenTakenn "+e);
        }
        return userName;
    }
    public String getUserPassword() {
        try {
            Cursor c1 = database.rawQuery("select * from tokendetails where token_details_id = 1", null);

            c1.moveToFirst();
            if (c1.moveToFirst()) {
                do {
                    // The value returned is the stored "salt:hash" string, not the password as the
                    // user typed it.
                    password = c1.getString(c1.getColumnIndex("user_password"));
                } while (c1.moveToNext());
            }
            c1.close();
        } catch (Exception e) {
            System.out.println("TokenTakenn "+e);
        }
        return password;
    }
    public String getUserToken() {
        try {
            Cursor c1 = database.rawQuery("select * from tokendetails where token_details_id = 1", null);

            c1.moveToFirst();
            if (c1.moveToFirst()) {
                do {
                    token = c1.getString(c1.getColumnIndex("user_token"));

                } while (c1.moveToNext());
            }
            c1.close();
        } catch (Exception e) {
            System.out.println("TokenTakenn "+e);
        }
        return token;
    }

    public void clearPreferenceValue() {
        // Clears every preference row by passing a delete statement to rawQuery and then closing
        // the cursor.
        Cursor c1 = database.rawQuery("delete from SharePrefrenc", null);
        if (c1.moveToFirst()) {
            do {
                savedToken = c1.getString(c1.getColumnIndex("user_token"));
            } while (c1.moveToNext());
        }
        c1.close();
    }

    public String getActiveValue() {
        try {
            // Reads every row of startActivityAtOpen and returns the value from the last row the
            // cursor returns; insertActiveValue appends rows rather than replacing them.
            Cursor c = database.rawQuery("select * from startActivityAtOpen", null);

            c.moveToFirst();
            if (c.moveToFirst()) {
                do {
                    activeValue = c.getString(c.getColumnIndex("valueActive"));

                } while (c.moveToNext());
            }
            c.close();
        } catch (Exception e) {
            System.out.println("TokenTakenn "+e);
        }
        return activeValue;
    }

    public String getPreferenceValue() {
        try {
            Cursor c1 = database.rawQuery("select * from SharePrefrenc", null);

            c1.moveToFirst();
            if (c1.moveToFirst()) {
                do {
                    preferenceValue = c1.getString(c1.getColumnIndex("PrafrenceValue"));

                } while (c1.moveToNext());
            }
            c1.close();
        } catch (Exception e) {
            System.out.println("TokenTakenn "+e);
        }
        return preferenceValue;
    }

    public void clearTokens() {
        // Clears every stored token row, after which the getters return their previous field
        // values and updateToken finds no row to change.
        Cursor c1 = database.rawQuery("delete from tokendetails", null);
        if (c1.moveToFirst()) {
            do {
                savedToken = c1.getString(c1.getColumnIndex("user_token"));
            } while (c1.moveToNext());
        }
        c1.close();
    }




    public void updateToken(String usertoken,String username,String password) {
        try {
            ContentValues values = new ContentValues();
            // Only the row whose token_details_id is 1 is changed; if no such row exists, the
            // update changes nothing and no row is inserted.
            String strFilter = "token_details_id=1";
            values.put("user_token", usertoken);
            values.put("user_name", username);
            values.put("user_password", hashPassword(password));
            database.update("tokendetails",values,strFilter,null);
        }catch (Exception e){
            System.out.println("exception is "+e);
        }
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_TOKEN_TABLE);
        db.execSQL(CREATE_PREFERENCE_TABLE);
        db.execSQL(CREATE_ACTIVITY_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any version change drops all three tables and recreates them, so every stored token,
        // preference and active value is lost.
        db.execSQL("DROP table if exists SharePrefrenc");
        db.execSQL("DROP table if exists tokendetails");
        db.execSQL("DROP table if exists startActivityAtOpen");
        onCreate(db);
    }
}
