package com.mivono.mivono.userregister;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

/**
 * The country-of-risk step that follows the risk categories; it receives the risk values as extras.
 */
public class ActivityCountryOfRisk extends AppCompatActivity {
    /**
     * Static: the picks are shared by every instance of this screen.
     */
    public static ArrayList<String> selectedCountries = new ArrayList<>();
}
