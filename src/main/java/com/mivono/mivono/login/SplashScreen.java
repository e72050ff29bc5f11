/*
 * A launch activity that shows a logo sized to the screen and, after a half-second delay, opens
 * the onboarding activity and finishes itself. The delayed navigation is posted first, and the
 * rest of onCreate runs synchronously before it fires. That work reads the query of the launching
 * intent's URI and picks out UTM campaign fields and a date. If utm_source is present and
 * non-empty, it puts that record at the front of a JSON array kept in the "bev_utm_info" shared
 * preferences. findLauncherActivity is a separate static lookup of this package's launcher
 * activity name.
 */
package com.mivono.mivono.login;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.mivono.MivoNo.R;
import com.mivono.mivono.login.onboard.BevOnboarding;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.dialogs.AppUtil;


public class SplashScreen extends Activity {

    /**
     * Delay in milliseconds before the onboarding screen opens.
     */
    private final int splashDelay = 500;

    private void openOnboarding() {
        startActivity(new Intent(SplashScreen.this, BevOnboarding.class));
        finish();
    }

    /**
     * Static, so the last measured screen size is shared across instances; both stay 0 until
     * onCreate runs.
     */
    static int screenWidth, screenHeight = 0;

    /**
     * Returns the class name of the first launcher-category activity whose package matches the
     * context's package, compared ignoring case. Returns null if the context is null, nothing
     * matches, or any exception is thrown.
     */
    public static String findLauncherActivity(Context applicationContext) {
        try {
            if (null != applicationContext) {
                PackageManager pm = applicationContext.getPackageManager();
                Intent mainIntent = new Intent(Intent.ACTION_MAIN);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                List<ResolveInfo> appList = pm.queryIntentActivities(mainIntent, 0);
                for (ResolveInfo app : appList) {
                    if (app.activityInfo.applicationInfo.packageName.equalsIgnoreCase(applicationContext.getPackageName())) {
                        return app.activityInfo.name;
                    }
                }
            }
        } catch (Exception e) {
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.splash_screen);
            AppUtil.setStatusBarColor(SplashScreen.this, R.color.RegistertopColour);

            // The no-argument Handler binds to the current thread's looper, here the main thread,
            // so onboarding opens on the UI thread after splashDelay.
            new Handler().postDelayed(() -> {
                openOnboarding();
            }, splashDelay);

        } catch (Exception e) {
        }


        try {

            if (getIntent().getExtras() != null) {
                System.out.println("dknfidnfidvidv");
            }
        } catch (Exception e) {
        }

        ImageView imglogo = findViewById(R.id.splashScreenIcon);
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        screenHeight = dm.heightPixels;
        screenWidth = dm.widthPixels;
        // Integer percentages of the screen truncate. On a 1080×2340 screen the logo becomes 756
        // wide (1080*70/100) and 140 high (2340*6/100).
        imglogo.getLayoutParams().width = screenWidth * 70 / 100;
        imglogo.getLayoutParams().height = screenHeight * 6 / 100;
        // Needed so the changed layout params take effect on the next layout pass.
        imglogo.requestLayout();


        Intent intent = getIntent();
        if (!(intent == null)) {
            System.out.println("Jordan Intent" + intent == null ? "-" : intent);
            if (intent.getData() != null) {
                System.out.println("Jordan Data" + intent.getData() == null ? "-" : intent.getData());
                if (intent.getData().getQuery() != null) {
                    System.out.println("Jordan Query" + intent.getData().getQuery() == null ? "-" : intent.getData().getQuery());

                }
            }

        }
        // Store the UTM parameters of a deep link query in shared preferences.
        if (!(intent == null)) {
            if (intent.getData() != null) {
                if (intent.getData().getQuery() != null) {
                    final String action = intent.getAction();
                    Uri uri = intent.getData();

                    String str_query = null;
                    String str_keyValue[] = null;
                    System.out.println("Jordan deep query" + uri.getQuery());
                    str_query = uri.getQuery();
                    // "utm_source=ads&utm_term" yields two pairs: "utm_source=ads" and "utm_term".
                    String[] queryString = str_query.split("&");
                    JSONObject jsonUTMQuery = new JSONObject();
                    if (queryString.length > 0) {
                        for (short query_i = 0; query_i < queryString.length; query_i++) {
                            // split("=") drops trailing empty strings, so both "utm_term" and
                            // "utm_term=" give one element. They become the pair {"utm_term", ""}
                            // so index 1 always exists.
                            if (queryString[query_i].split("=").length == 1) {
                                str_keyValue = new String[]{queryString[query_i].split("=")[0], ""};
                            } else {
                                // The limit -1 keeps empty parts. Only index 1 is used as the
                                // value, so "k=a=b" stores "a".
                                str_keyValue = queryString[query_i].split("=", -1);
                            }
                            try {
                                // Keys other than these five are ignored. A repeated key
                                // overwrites the earlier value, because put replaces it.
                                switch (str_keyValue[0]) {
                                    case "utm_source":
                                        jsonUTMQuery.put("utm_source", str_keyValue[1]);
                                        break;
                                    case "utm_medium":
                                        jsonUTMQuery.put("utm_medium", str_keyValue[1]);
                                        break;
                                    case "utm_campaign":
                                        jsonUTMQuery.put("utm_campaign", str_keyValue[1]);
                                        break;
                                    case "utm_term":
                                        jsonUTMQuery.put("utm_term", str_keyValue[1]);
                                        break;
                                    case "date":
                                        jsonUTMQuery.put("date", str_keyValue[1]);
                                    default:
                                        break;
                                }
                            } catch (JSONException e) {
                                // A failure on one pair is logged and the loop moves on to the
                                // next pair.
                                Log.e(SplashScreen.class.getSimpleName(), e.getMessage());
                            }
                        }


                        try {
                            // Records are kept only when utm_source has a non-empty value. Missing
                            // fields are filled with "" so each stored record carries all five
                            // keys.
                            if (jsonUTMQuery.has("utm_source") && !jsonUTMQuery.getString("utm_source").isEmpty()) {

                                if (!jsonUTMQuery.has("utm_medium"))
                                    jsonUTMQuery.put("utm_medium", "");

                                if (!jsonUTMQuery.has("utm_campaign"))
                                    jsonUTMQuery.put("utm_campaign", "");

                                if (!jsonUTMQuery.has("utm_term"))
                                    jsonUTMQuery.put("utm_term", "");

                                if (!jsonUTMQuery.has("date")) {
                                    // When no date was given, the current time is stored in UTC as
                                    // month/day/year with a 24-hour time.
                                    SimpleDateFormat dateFormatter = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss");
                                    dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
                                    String date = dateFormatter.format(new Date());
                                    jsonUTMQuery.put("date", date);
                                }

                                Log.d("Splash Screen", "UTM Object : " + jsonUTMQuery.toString());

                                JSONArray utmArray;
                                SharedPreferences sharedPref = getSharedPreferences("bev_utm_info", Context.MODE_PRIVATE);

                                // The flag tells a stored array apart from no prior data, so the
                                // stored string is parsed only when it was written here before.
                                if (sharedPref.getBoolean("utm_info_exists", false)) {
                                    String utm_info = sharedPref.getString("utm_info", "");
                                    utmArray = new JSONArray(utm_info);
                                } else {
                                    utmArray = new JSONArray();
                                }

                                // The new record takes index 0 and the previous first record moves
                                // to the end. Stored [A,B] becomes [new,B] after put(0), then
                                // [new,B,A].
                                if (utmArray.length() > 0) {
                                    JSONObject jsonUTMExisting = utmArray.getJSONObject(0);
                                    utmArray.put(0, jsonUTMQuery);
                                    utmArray.put(jsonUTMExisting);
                                } else
                                    utmArray.put(jsonUTMQuery);

                                Log.d("Splash Screen", "UTM Array : " + utmArray.toString());

                                SharedPreferences.Editor editor = sharedPref.edit();
                                editor.putString("utm_info", utmArray.toString());
                                editor.putBoolean("utm_info_exists", true);
                                // commit writes synchronously and returns a success flag, which is
                                // not checked here.
                                editor.commit();
                                Log.d("Splash Screen prefdata", "UTM_Existing" + sharedPref.getString("utm_info", ""));
                            }

                        } catch (Exception e) {
                            // Any JSON or preferences error is printed and the record is not
                            // saved; the splash flow continues.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

}
