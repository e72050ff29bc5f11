package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.content.ContextCompat;

/**
 * Shared UI state flags and small helpers for dialogs, the keyboard, preferences and the status
 * bar. All preferences live in one SharedPreferences file.
 */
public class AppUtil {

    // Flags reset on re-login (WebApiManager) and on entering the search form (AdvanceSearchFragment).
    public static boolean showBonds = true;
    public static boolean showNews = true;
    public static boolean canSort = true;
    public static boolean canRefresh = true;
    public static boolean visible = true;
    public static boolean isFiltered = true;
    public static boolean hasBanner = true;
    public static boolean hasLoaded = true;
    public static boolean isRefreshing = true;

    /** Folder prefix WebApiManager.downloadFile writes into; "" is the working directory. */
    public static String downloadPath = "";

    /** The 16-character AES key NetworkUtils.encrypt uses for request data. */
    public static String lookupKey = "MivoNoLookupKey1";

    /**
     * Changing this name moves every preference to a new, empty file, and values saved before read
     * back as their defaults.
     */
    private static final String PREFS_NAME = "MivoNoPrefs";

    /**
     * Shows a dialog with the title, the message and an OK button; nothing for a null activity.
     */
    public static void showAlert(Activity activity, String title, String message) {
        if (activity == null) {
            return;
        }
        // OK only closes the dialog; no listener runs.
        new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", null)
                .show();
    }

    /**
     * Shows the same dialog as showAlert.
     */
    public static void showMessage(Activity activity, String title, String message) {
        showAlert(activity, title, message);
    }

    /**
     * Hides the soft keyboard from the view that has the focus, if any.
     */
    public static void hideKeyboard(Activity activity) {
        if (activity == null) {
            return;
        }
        // With no focused view there is no window token to hide from, so nothing happens.
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static int getIntPref(Context context, String key, int defaultValue) {
        // Throws ClassCastException if the key holds a value that is not an int.
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getInt(key, defaultValue);
    }

    public static void putIntPref(Context context, String key, int value) {
        // apply() writes to disk in the background, but a read right after already sees the new
        // value.
        context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    public static String getPreference(Context context, String key, String defaultValue) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, defaultValue);
    }

    public static void savePreference(Context context, String key, String value) {
        SharedPreferences.Editor editor = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Colours the status bar with the given colour resource.
     */
    public static void setStatusBarColor(Activity activity, int colorRes) {
        // colorRes is a colour resource id such as R.color.x, not an ARGB value.
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }
}
