package com.mivono.mivono.login;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The sign-in screen; the session-expiry dialogs open it after clearing the session.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Count of active bonds shown on the search form; cleared when the session expires.
     */
    public static String activeBondsCount = "";
}
