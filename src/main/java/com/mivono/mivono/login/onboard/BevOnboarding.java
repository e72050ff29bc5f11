package com.mivono.mivono.login.onboard;

import androidx.appcompat.app.AppCompatActivity;

/**
 * The onboarding screen the splash screen opens.
 */
public class BevOnboarding extends AppCompatActivity {
}
