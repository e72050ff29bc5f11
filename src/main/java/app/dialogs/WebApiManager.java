/*
 * Static HTTP helpers that send GET, JSON POST and multipart form requests through HttpRequester
 * and show errors or a forced re-login to the user. Apart from executeRawRequest and the multipart
 * form helpers, each request gets the caller's params and three fixed client parameters appended
 * to the query string. The JSON-returning helpers read a "response" envelope whose Status and Tag
 * fields decide whether a message alert or a session-expired dialog appears. HTTP 302 always opens
 * that dialog. Its Re-Login button resets several static fields in other screens, clears stored
 * tokens and restarts at LoginActivity. The requests block the calling thread, so every dialog or
 * alert is posted to the UI thread through the supplied Activity. The static showContents field is
 * overwritten by each parsed envelope and is shared by all callers.
 */
package app.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.mivono.mivono.login.LoginActivity;
import com.mivono.mivono.userregister.ActivityCountryOfRisk;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;
import java.util.ServiceConfigurationError;

import javax.net.ssl.SSLException;

import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import account.screens.ChangePreferencesFragment;
import app.search.SearchAddFragment;
import app.session.UserSession;

import network.HttpRequester;

/**
 * Only static members are declared, so the helpers are called on the class and no instance state
 * exists apart from the static showContents field.
 */
public class WebApiManager extends Activity {

    /**
     * Holds the "showContents" string from the most recently parsed 200 envelope of
     * requestJsonWithActivity, getJsonWithNotify or postMultipartForJson. The last completed
     * request wins whatever thread made it. It keeps its old value when a request fails, returns a
     * non-200 code, or its envelope lacks the field.
     */
    public static String showContents;

    /**
     * POSTs body as JSON and hands back the raw Response with no connectivity check, status
     * handling or alerts. Any exception reaches the caller, and the Response is returned open, so
     * the caller must read and close it.
     */
    public static Response executeRawRequest(Map<String, Object> params, String url, Map<String, Object> body, Map<String, String> header) {
        Log.i("WebAPIManager", "URL :: " + url);
        Log.i("WebAPIManager", "Params :: " + params);
        Log.i("WebAPIManager", "headers :: " + header);
        Log.i("WebAPIManager", "body :: " + body);
        // HttpUrl.parse returns null for a URL it can't parse, and this method has no null check,
        // so url must be well formed.
        HttpUrl rountingURL = HttpUrl.parse(url);
        HttpUrl.Builder httpBuider = rountingURL.newBuilder();
        // Each value becomes text through String.valueOf, so a null value is sent as "null" and an
        // Integer 5 as "5". addQueryParameter appends rather than replaces, so a key repeated here
        // and in the fixed parameters appears twice.
        for (Map.Entry<String, Object> param : params.entrySet()) {
            httpBuider.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
        }
        // These three parameters go after the caller's. OS_VERSION is the device's numeric API
        // level, for example "33".
        httpBuider.addQueryParameter("requestApplication", "App")
                .addQueryParameter("requestDevice", "Android")
                .addQueryParameter("OS_VERSION", String.valueOf(Build.VERSION.SDK_INT));
        HttpUrl routingUrl = httpBuider.build();
        // org.json turns the map into an object, including nested maps and collections it can
        // convert.
        JSONObject json = new JSONObject(body);
        return HttpRequester.Companion.postJson(routingUrl, json, header);
    }

    /**
     * Sends a blocking JSON POST and returns the parsed reply, or null when the request fails or
     * the code isn't 200. All user feedback goes through alerts posted on activity's UI thread.
     * Must run off the main thread, and activity must be non-null because it is used before any
     * check.
     */
    public static JSONObject requestJsonWithActivity(Map<String, Object> params, String url, Map<String, Object> body, Map<String, String> header, final Activity activity) {
        Log.i("WebAPIManager", "URL :: " + url);
        Log.i("WebAPIManager", "Params :: " + params);
        Log.i("WebAPIManager", "headers :: " + header);
        JSONObject json = null;
        // Without a connection no request is made, and the method returns null after a "No
        // Internet Connection" alert.
        if (NetworkUtils.isConnected(activity)) {
            try {
                HttpUrl baseUrl = HttpUrl.parse(url);
                // A null parse result means the URL was unusable. The else branch reports it
                // instead of throwing.
                if (baseUrl != null) {
                    HttpUrl.Builder httpBuider = baseUrl.newBuilder();
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        httpBuider.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                    httpBuider
                            .addQueryParameter("requestApplication", "App")
                            .addQueryParameter("requestDevice", "Android")
                            .addQueryParameter("OS_VERSION", String.valueOf(Build.VERSION.SDK_INT));
                    HttpUrl routingUrl = httpBuider
                            .build();
                    JSONObject requestBody = new JSONObject(body);
                    Log.i("WebAPIManager", "body :: " + requestBody.toString());
                    // The URL is built exactly as in executeRawRequest. From here the status code
                    // picks the branch. Any JSON or IO failure jumps to the catch blocks below.
                    final Response response = HttpRequester.Companion.postJson(routingUrl, requestBody, header);
                    switch (response.code()) {
                        case 200:
                            final ResponseBody resultBody = response.body();
                            if (resultBody != null) {
                                // string() reads the whole body into memory and can be called only
                                // once, so the text is kept in result for logging and parsing.
                                String result = resultBody.string();
                                Log.i("WebAPIManager", " RESPONSE :: " + result);
                                // json is assigned before the envelope fields are read. If
                                // "response", Status, Description, Tag or showContents is missing,
                                // the JSONException is caught below with a "Network Error" alert,
                                // but this top-level object is still returned.
                                json = new JSONObject(result);
                                JSONObject i = json.getJSONObject("response");
                                int res = i.getInt("Status");
                                final String message = i.getString("Description");
                                final String tag = i.getString("Tag");
                                // Overwrites the shared static for every parsed envelope,
                                // including those whose Tag skips the prompts.
                                showContents = i.getString("showContents");
                                // These tags never trigger a status prompt
                                if (!(tag.equals("doLogin") || tag.equals("addBondInWatchlist") || tag.equals("macroNewsTabClicked") || tag.equals("blogNewsURLClicked") || tag.equals("bondNewsTabClicked") || tag.equals("bondNewsURLClicked"))) {
                                    // Status 2 opens the session-expired dialog and Status 0 shows
                                    // Description as an alert. Any other Status, for example 1,
                                    // shows nothing, and the caller just gets the JSON.
                                    if (res == 2) {
                                        // Wraps the posting of the dialog. Exceptions raised later
                                        // inside run() on the UI thread are not caught here.
                                        try {
                                            activity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    // setCancelable(false) leaves Re-Login as the only
                                                    // way out of the dialog.
                                                    new AlertDialog.Builder(activity)
                                                            .setTitle("").setMessage("Seems your session has been expired Relogin again").setCancelable(false)
                                                            .setPositiveButton("Re-Login", (dialog, which) -> {
                                                                // Resets the static filter, sort and display flags
                                                                // and empties the country selections in other
                                                                // screens, so the next login starts from defaults.
                                                                SearchAddFragment.period = 1;
                                                                AppUtil.showBonds = true;
                                                                AppUtil.showNews = true;
                                                                AppUtil.canSort = true;
                                                                AppUtil.canRefresh = true;
                                                                AppUtil.visible = true;
                                                                ActivityCountryOfRisk.selectedCountries.clear();
                                                                ChangePreferencesFragment.selectedCountryIds.clear();
                                                                LoginActivity.activeBondsCount = "";
                                                                dialog.cancel();
                                                                // Tokens are cleared before LoginActivity starts.
                                                                // finish() then removes the current screen, so Back
                                                                // can't return to a session that has expired.
                                                                new UserSession(activity).clearTokens();
                                                                Intent i = new Intent(activity, LoginActivity.class);
                                                                activity.startActivity(i);
                                                                activity.finish();
                                                            }).show();
                                                }
                                            });
                                        } catch (Exception e) {
                                            // Failing to post the dialog is ignored
                                        }
                                    } else if (res == 0) {
                                        // message was read from Description before posting. The ""
                                        // + prefix turns a null into the text "null" and never
                                        // passes null.
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                AppUtil.showAlert(activity, "", "" + message);
                                            }
                                        });
                                    }
                                }
                                // Only the body is closed here. response.close() after the switch
                                // closes the response itself.
                                resultBody.close();
                            } else {
                                // A 200 with no body shows an error, and json stays null.
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        AppUtil.showAlert(activity, "Network Error", "Invalid response from server");
                                    }
                                });
                            }
                            break;
                        // A 302 is treated as an expired session without reading the body. It
                        // opens the same dialog and Re-Login reset as Status 2.
                        case 302:
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    new AlertDialog.Builder(activity)
                                            .setTitle("").setMessage("Seems your session has been expired Relogin again").setCancelable(false)
                                            .setPositiveButton("Re-Login", (dialog, which) -> {
                                                SearchAddFragment.period = 1;
                                                AppUtil.showBonds = true;
                                                AppUtil.showNews = true;
                                                AppUtil.canSort = true;
                                                AppUtil.canRefresh = true;
                                                AppUtil.visible = true;
                                                ActivityCountryOfRisk.selectedCountries.clear();
                                                ChangePreferencesFragment.selectedCountryIds.clear();
                                                LoginActivity.activeBondsCount = "";
                                                dialog.cancel();
                                                new UserSession(activity).clearTokens();
                                                Intent i = new Intent(activity, LoginActivity.class);
                                                activity.startActivity(i);
                                                activity.finish();
                                            }).show();
                                }
                            });
                            break;
                        // Any other code, for example 500 or 404, logs the URL and body, shows a
                        // generic server alert and returns null.
                        default:
                            ResponseBody errorResultBody = response.body();
                            Log.i("WebAPIManager", "Error URL :: " + routingUrl);
                            if (errorResultBody != null)
                                Log.i("WebAPIManager", "Error RESPONSE :: " + errorResultBody.string());
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    AppUtil.showAlert(activity, "", "Server not responding. Try again later.");
                                }
                            });
                            break;
                    }
                    // Reached only when no exception was thrown after the response arrived.
                    // Exceptions skip this close.
                    response.close();
                } else {
                    // Reached when HttpUrl.parse gave null.
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AppUtil.showAlert(activity, "Invalid Connection", "Please Contact Developers.");
                        }
                    });
                }
            } catch (ServiceConfigurationError e) {
                // ServiceConfigurationError is an Error rather than an Exception, so the final
                // catch would not cover it.
                Log.i("WebAPIManager", "Error RESPONSE :: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.showAlert(activity, "", "Server not responding. Try again later.");
                    }
                });
            } catch (SSLException e) {
                // SSLException extends IOException and must be caught before the general Exception
                // handler. Otherwise the compiler rejects it as unreachable.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error time out", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            } catch (Exception e) {
                // Any other failure, including JSON parse errors and failing network I/O, ends up
                // here with the generic connectivity alert.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppUtil.showAlert(activity, "No Internet Connection", "There is no Internet connection detected. Kindly check your internet connection.");
                }
            });
        }
        // Non-null only when a 200 body was parsed as JSON, even if a prompt was shown as well.
        return json;
    }

    /**
     * Downloads fileURL into AppUtil.downloadPath under saveDir, a file name, and returns the name
     * actually used. That name differs from saveDir when a file with that name already exists.
     * Blocks the calling thread and throws IOException on connection or copy failure.
     */
    public static String downloadFile(String fileURL, String saveDir) throws IOException {
        String newName = saveDir;
        // Path and name are joined by plain string concatenation, so any separator must already be
        // part of downloadPath or saveDir.
        File f = new File(AppUtil.downloadPath + saveDir);
        if (f.exists()) {
            // Add a timestamp so an existing file is not overwritten
            String[] str = saveDir.split("\\.");
            // Example: "report.pdf" splits into ["report","pdf"], and str[0] becomes
            // "report-1700000000000". The loop keeps every piece but the last, and the result is
            // "report-1700000000000.pdf". "a.b.c" gives "a-<millis>b.c", because the loop drops
            // inner dots. "readme" has no dot and gives "readme-<millis>".
            str[0] = str[0] + "-" + System.currentTimeMillis();
            newName = "";
            for (int i = 0; i < str.length - 1; i++) {
                newName += str[i];
            }
            // With a single piece there is no extension to re-append, so the timestamped name is
            // used as is.
            newName = str.length == 1 ? str[0] : newName + "." + str[str.length - 1];
            f = new File(AppUtil.downloadPath + newName);
        }
        // Unlike the other helpers, this one uses a plain HttpURLConnection, with no headers or
        // added query parameters.
        HttpURLConnection httpConn = (HttpURLConnection) new URL(fileURL).openConnection();
        // Connect and read each time out after 15000 ms, which is 15 seconds.
        httpConn.setConnectTimeout(15000);
        httpConn.setReadTimeout(15000);
        httpConn.connect();
        int responseCode = httpConn.getResponseCode();
        // Only HTTP 200 writes a file. For any other code nothing is written, yet the computed
        // name is still returned, so callers can't tell success from the return value alone.
        if (responseCode == HttpURLConnection.HTTP_OK) {
            try (InputStream inputStream = new BufferedInputStream(httpConn.getInputStream());
                 OutputStream outputStream = new FileOutputStream(f)) {
                int read = 0;
                // Copies in chunks of up to 100000 bytes.
                byte[] buffer = new byte[100000];
                // read returns -1 at end of stream, which ends the loop. Each pass writes only the
                // bytes actually read.
                while ((read = inputStream.read(buffer)) > 0) {
                    outputStream.write(buffer, 0, read);
                }
                // Both streams are closed after the copy. An IOException thrown during the copy
                // propagates to the caller.
                outputStream.flush();
            }
        }
        // Reached only when no exception was thrown. An IOException from the copy skips the
        // disconnect.
        httpConn.disconnect();
        // Returns the bare file name without downloadPath, so callers rebuild the full path the
        // same way.
        return newName;
    }

    /**
     * POSTs params as a multipart form and returns the raw 200 body as text. Unlike
     * postMultipartForJson, it doesn't parse the envelope, show Status-based prompts or update
     * showContents. Returns null on any failure, after an alert.
     */
    public static String postMultipartForString(Map<String, Object> params, String url, Map<String, String> header, final Activity activity) {
        String result = null;
        // Same connectivity gate as the JSON helpers. The method returns null with an alert when
        // offline.
        if (NetworkUtils.isConnected(activity)) {
            try {
                HttpUrl baseUrl = HttpUrl.parse(url);
                if (baseUrl != null) {
                    MultipartBody.Builder requestBuilder = new okhttp3.MultipartBody.Builder().setType(MultipartBody.FORM);
                    // The raw Iterator is used, so keys and values are untyped. "" + turns each
                    // into a string, so null becomes "null" and the number 3 becomes "3".
                    Iterator it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        requestBuilder.addFormDataPart("" + pair.getKey(), "" + pair.getValue());
                    }
                    // The form is posted to baseUrl with the headers, without the extra query
                    // parameters the other methods add.
                    Response response = HttpRequester.Companion.postWithHeaders(baseUrl, requestBuilder.build(), header);
                    // Only 200 yields a result. 302 opens the session-expired dialog, and other
                    // codes show an "Error" alert.
                    switch (response.code()) {
                        case 200:
                            final ResponseBody resultBody = response.body();
                            if (resultBody != null) {
                                // The body is returned as is. Any JSON in it is left for the
                                // caller to interpret.
                                result = resultBody.string();
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        AppUtil.showAlert(activity, "Network Error", "Invalid response from server");
                                    }
                                });
                            }
                            break;
                        // Same session-expired dialog and static reset as in
                        // requestJsonWithActivity, written with an anonymous listener.
                        case 302:
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    new AlertDialog.Builder(activity)
                                            .setTitle("").setMessage("Seems your session has been expired Relogin again").setCancelable(false)
                                            .setPositiveButton("Re-Login", new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    SearchAddFragment.period = 1;
                                                    AppUtil.showBonds = true;
                                                    AppUtil.showNews = true;
                                                    AppUtil.canSort = true;
                                                    AppUtil.canRefresh = true;
                                                    AppUtil.visible = true;
                                                    ActivityCountryOfRisk.selectedCountries.clear();
                                                    ChangePreferencesFragment.selectedCountryIds.clear();
                                                    LoginActivity.activeBondsCount = "";
                                                    dialog.cancel();
                                                    new UserSession(activity).clearTokens();
                                                    Intent i = new Intent(activity, LoginActivity.class);
                                                    activity.startActivity(i);
                                                    activity.finish();
                                                }
                                            }).show();
                                }
                            });
                            break;
                        default:
                            // The body of an error response is not read or logged here, unlike in
                            // the JSON helpers.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    AppUtil.showAlert(activity, "Error", "Server not responding. Try again later.");
                                }
                            });
                            break;
                    }
                    response.close();
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AppUtil.showAlert(activity, "Invalid Connection", "Please Contact Developers.");
                        }
                    });
                }
            } catch (ServiceConfigurationError e) {
                // As elsewhere, ServiceConfigurationError needs its own catch because it is an
                // Error.
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.showAlert(activity, "Error", "Server not responding. Try again later.");
                    }
                });
            } catch (SSLException e) {
                // Caught before Exception, because SSLException is a subclass of IOException.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error time out", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            } catch (Exception e) {
                e.getStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppUtil.showAlert(activity, "No Internet Connection", "There is no Internet connection detected. Kindly check your internet connection.");
                }
            });
        }
        // The raw body text on a 200 with a body, otherwise null.
        return result;
    }

    /**
     * Shortcut for getJsonWithNotify that keeps the Status 0 alert switched on.
     */
    public static JSONObject getJson(Map<String, Object> params, String url, Map<String, String> header, final Activity activity) {
        return getJsonWithNotify(params, url, header, activity, true);
    }

    /**
     * Sends a blocking GET with the same query-string building and envelope handling as
     * requestJsonWithActivity. promptsForInvalidStatus only controls the Status 0 message alert.
     * The Status 2 dialog and the 302 dialog appear whatever its value.
     */
    public static JSONObject getJsonWithNotify(Map<String, Object> params, String url, Map<String, String> header, final Activity activity, boolean promptsForInvalidStatus) {

        Log.i("WebAPIManager", "URL :: " + url);
        Log.i("WebAPIManager", "Params :: " + params);
        Log.i("WebAPIManager", "headers :: " + header);
        JSONObject json = null;
        if (NetworkUtils.isConnected(activity)) {
            try {
                HttpUrl baseUrl = HttpUrl.parse(url);
                if (baseUrl != null) {
                    final Response response;
                    HttpUrl.Builder httpBuider = baseUrl.newBuilder();
                    for (Map.Entry<String, Object> param : params.entrySet()) {
                        httpBuider.addQueryParameter(param.getKey(), String.valueOf(param.getValue()));
                    }
                    httpBuider
                            .addQueryParameter("requestApplication", "App")
                            .addQueryParameter("requestDevice", "Android")
                            .addQueryParameter("OS_VERSION", String.valueOf(Build.VERSION.SDK_INT));
                    HttpUrl routingUrl = httpBuider
                            .build();
                    // header must be non-null. An empty map selects the plain get, and any entries
                    // select getWithHeaders. A null map throws here and lands in the general catch
                    // with the connectivity alert.
                    if (header.size() == 0) {
                        response = HttpRequester.Companion.get(routingUrl);
                    } else {
                        response = HttpRequester.Companion.getWithHeaders(routingUrl, header);
                    }
                    switch (response.code()) {
                        case 200:
                            final ResponseBody resultBody = response.body();
                            if (resultBody != null) {
                                String result = resultBody.string();
                                Log.i("WebAPIManager", " RESPONSE :: " + result);
                                json = new JSONObject(result);
                                // Same envelope contract as the POST helper: missing fields raise
                                // JSONException, which is handled below while the top-level json
                                // is still returned.
                                JSONObject i = json.getJSONObject("response");
                                int res = i.getInt("Status");
                                final String message = i.getString("Description");
                                final String tag = i.getString("Tag");
                                showContents = i.getString("showContents");
                                // These tags never trigger a status prompt
                                if (!(tag.equals("doLogin") || tag.equals("addBondInWatchlist") || tag.equals("macroNewsTabClicked") || tag.equals("blogNewsURLClicked") || tag.equals("bondNewsTabClicked") || tag.equals("bondNewsURLClicked"))) {
                                    // Status 2 means an expired session. The dialog and Re-Login
                                    // reset match requestJsonWithActivity.
                                    if (res == 2) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                if (activity != null) {
                                                    // Exceptions from building or showing the dialog on
                                                    // the UI thread are swallowed here, so no dialog
                                                    // appears and nothing is reported.
                                                    try {
                                                        new AlertDialog.Builder(activity)
                                                                .setTitle("").setMessage("Seems your session has been expired Relogin again").setCancelable(false)
                                                                .setPositiveButton("Re-Login", (dialog, which) -> {
                                                                    SearchAddFragment.period = 1;
                                                                    AppUtil.showBonds = true;
                                                                    AppUtil.showNews = true;
                                                                    AppUtil.canSort = true;
                                                                    AppUtil.canRefresh = true;
                                                                    AppUtil.visible = true;
                                                                    ActivityCountryOfRisk.selectedCountries.clear();
                                                                    ChangePreferencesFragment.selectedCountryIds.clear();
                                                                    LoginActivity.activeBondsCount = "";
                                                                    dialog.cancel();
                                                                    new UserSession(activity).clearTokens();
                                                                    Intent i = new Intent(activity, LoginActivity.class);
                                                                    activity.startActivity(i);
                                                                    activity.finish();
                                                                }).show();
                                                    } catch (Exception e) {

                                                    }
                                                }
                                            }
                                        });
                                    } else if (res == 0 && promptsForInvalidStatus) {
                                        // With promptsForInvalidStatus false, a Status 0 reply is
                                        // returned silently and the caller must check Status
                                        // itself.
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                AppUtil.showAlert(activity, "", "" + message);
                                            }
                                        });
                                    }
                                }
                                // Only the body is closed in this branch. The response is closed
                                // after the switch.
                                resultBody.close();
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        AppUtil.showAlert(activity, "Network Error", "Invalid response from server");
                                    }
                                });
                            }
                            break;
                        case 302:
                            // 302 skips the envelope entirely and returns null after posting the
                            // re-login dialog.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    new AlertDialog.Builder(activity)
                                            .setTitle("").setMessage("Seems your session has been expired Relogin again").setCancelable(false)
                                            .setPositiveButton("Re-Login", (dialog, which) -> {
                                                SearchAddFragment.period = 1;
                                                AppUtil.showBonds = true;
                                                AppUtil.showNews = true;
                                                AppUtil.canSort = true;
                                                AppUtil.canRefresh = true;
                                                AppUtil.visible = true;
                                                ActivityCountryOfRisk.selectedCountries.clear();
                                                ChangePreferencesFragment.selectedCountryIds.clear();
                                                LoginActivity.activeBondsCount = "";
                                                dialog.cancel();
                                                new UserSession(activity).clearTokens();
                                                Intent i = new Intent(activity, LoginActivity.class);
                                                activity.startActivity(i);
                                                activity.finish();
                                            }).show();
                                }
                            });
                            break;
                        default:
                            // The error body is read only for logging. json stays null for every
                            // code other than 200.
                            ResponseBody errorResultBody = response.body();
                            Log.i("WebAPIManager", "Error URL :: " + routingUrl);
                            if (errorResultBody != null)
                                Log.i("WebAPIManager", "Error RESPONSE :: " + errorResultBody.string());
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    AppUtil.showAlert(activity, "", "Server not responding. Try again later.");
                                }
                            });
                            break;
                    }
                    response.close();
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AppUtil.showAlert(activity, "Invalid Connection", "Please Contact Developers.");
                        }
                    });
                }
            } catch (ServiceConfigurationError e) {
                // Logged and reported like a server failure.
                e.printStackTrace();
                Log.i("WebAPIManager", "Error URL :: " + e.getMessage());
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.showAlert(activity, "", "Server not responding. Try again later.");
                    }
                });
            } catch (SSLException e) {
                // Caught ahead of the general handler because SSLException is an IOException.
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error time out", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            } catch (Exception e) {
                // Covers I/O and JSON failures. If json was assigned before the failure, it is
                // still returned.
                e.printStackTrace();
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            }
        } else if (activity != null) {
            // The offline alert is posted only when activity is non-null. NetworkUtils.isConnected
            // has already been given activity before this point.
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppUtil.showAlert(activity, "No Internet Connection", "There is no Internet connection detected. Kindly check your internet connection.");
                }
            });
        }
        // Non-null only when a 200 body parsed as JSON.
        return json;
    }

    /**
     * Builds form parts from params, posts them to baseUrl, and parses the 200 body using the same
     * Status and Tag rules as the JSON helpers. It returns the parsed reply or null.
     */
    public static JSONObject postMultipartForJson(Map<String, Object> params, String url, Map<String, String> header, final Activity activity) {
        JSONObject json = null;
        // Offline calls return null after the "No Internet Connection" alert.
        if (NetworkUtils.isConnected(activity)) {
            try {
                HttpUrl baseUrl = HttpUrl.parse(url);
                if (baseUrl != null) {
                    // Form parts are built as in postMultipartForString: every key and value goes
                    // through "" +, so null values are sent as "null".
                    MultipartBody.Builder requestBuilder = new okhttp3.MultipartBody.Builder().setType(MultipartBody.FORM);
                    Iterator it = params.entrySet().iterator();
                    while (it.hasNext()) {
                        Map.Entry pair = (Map.Entry) it.next();
                        requestBuilder.addFormDataPart("" + pair.getKey(), "" + pair.getValue());
                    }
                    // The form is posted with the headers. The request URL carries no added query
                    // parameters.
                    Response response = HttpRequester.Companion.postWithHeaders(baseUrl, requestBuilder.build(), header);
                    // Codes are handled as in postMultipartForString, but a 200 body is parsed as
                    // an envelope here.
                    switch (response.code()) {
                        case 200:
                            final ResponseBody resultBody = response.body();
                            if (resultBody != null) {
                                String result = resultBody.string();
                                // json is set before the envelope is read, so a reply missing
                                // "response" or its fields still comes back as the top-level
                                // object after the catch shows its alert.
                                json = new JSONObject(result);
                                JSONObject i = json.getJSONObject("response");
                                int res = i.getInt("Status");
                                final String message = i.getString("Description");
                                final String tag = i.getString("Tag");
                                // Updates the shared static like the other envelope parsers.
                                showContents = i.getString("showContents");
                                // These tags never trigger a status prompt
                                if (!tag.equals("doLogin") && !tag.equals("addBondInWatchlist") && !tag.equals("macroNewsTabClicked") && !tag.equals("blogNewsURLClicked") && !tag.equals("bondNewsTabClicked") && !tag.equals("bondNewsURLClicked")) {
                                    // The tag test above, written as a chain of negated equals
                                    // joined by &&, excludes the same six tags as the other
                                    // helpers. Status 2 opens the re-login dialog and Status 0
                                    // shows Description.
                                    if (res == 2) {
                                        activity.runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                new AlertDialog.Builder(activity)
                                                        .setTitle("").setMessage("Seems your session has been expired Relogin again").setCancelable(false)
                                                        .setPositiveButton("Re-Login", new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                SearchAddFragment.period = 1;
                                                                AppUtil.showBonds = true;
                                                                AppUtil.showNews = true;
                                                                AppUtil.canSort = true;
                                                                AppUtil.canRefresh = true;
                                                                AppUtil.visible = true;
                                                                ActivityCountryOfRisk.selectedCountries.clear();
                                                                ChangePreferencesFragment.selectedCountryIds.clear();
                                                                LoginActivity.activeBondsCount = "";
                                                                dialog.cancel();
                                                                new UserSession(activity).clearTokens();
                                                                Intent i = new Intent(activity, LoginActivity.class);
                                                                activity.startActivity(i);
                                                                activity.finish();
                                                            }
                                                        }).show();
                                            }
                                        });
                                    } else if (res == 0) {
                                        activity.runOnUiThread(new Runnable() {
                                            public void run() {
                                                AppUtil.showAlert(activity, "", "" + message);
                                            }
                                        });
                                    }
                                }
                                // Closes the body once the envelope is read. response.close()
                                // follows after the switch.
                                resultBody.close();
                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    public void run() {
                                        AppUtil.showAlert(activity, "Network Error", "Invalid response from server");
                                    }
                                });
                            }
                            break;
                        case 302:
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    new AlertDialog.Builder(activity)
                                            .setTitle("").setMessage("Seems your session has been expired Relogin again").setCancelable(false)
                                            .setPositiveButton("Re-Login", (dialog, which) -> {
                                                SearchAddFragment.period = 1;
                                                AppUtil.showBonds = true;
                                                AppUtil.showNews = true;
                                                AppUtil.canSort = true;
                                                AppUtil.canRefresh = true;
                                                AppUtil.visible = true;
                                                ActivityCountryOfRisk.selectedCountries.clear();
                                                ChangePreferencesFragment.selectedCountryIds.clear();
                                                LoginActivity.activeBondsCount = "";
                                                dialog.cancel();
                                                new UserSession(activity).clearTokens();
                                                Intent i = new Intent(activity, LoginActivity.class);
                                                activity.startActivity(i);
                                                activity.finish();
                                            }).show();
                                }
                            });
                            break;
                        default:
                            // The error body is neither read nor logged, and json stays null.
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    AppUtil.showAlert(activity, "Error", "Server not responding. Try again later.");
                                }
                            });
                            break;
                    }
                    response.close();
                } else {
                    activity.runOnUiThread(new Runnable() {
                        public void run() {
                            AppUtil.showAlert(activity, "Invalid Connection", "Please Contact Developers.");
                        }
                    });
                }
            } catch (ServiceConfigurationError e) {
                activity.runOnUiThread(new Runnable() {
                    public void run() {
                        AppUtil.showAlert(activity, "", "Server not responding. Try again later.");
                    }
                });
            } catch (SSLException e) {
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error time out", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            } catch (Exception e) {
                // Only the message is printed to standard output, and the user sees the generic
                // connectivity alert.
                e.getStackTrace();
                System.out.println(e.getMessage());
                activity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        AppUtil.showAlert(activity, "Network Error", "We can not detect any internet connectivity. Please check your internet connection and try again");
                    }
                });
            }
        } else {
            activity.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    AppUtil.showAlert(activity, "No Internet Connection", "There is no Internet connection detected. Kindly check your internet connection.");
                }
            });
        }
        // The parsed reply on a 200 with a body, otherwise null.
        return json;
    }
}
