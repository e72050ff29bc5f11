package helpers;

import android.app.Activity;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.dialogs.WebApiManager;
import network.HttpRequester;

/**
 * Maps ESG bond data to what the screens show (the framework's icon, the rating's rank) and sends
 * the ESG screens' tracking events.
 */
public class EsgCategoryMapper {

    // Best first: AAA ranks highest, D lowest.
    private static final List<String> RATING_SCALE = Arrays.asList(
            "AAA", "AA+", "AA", "AA-", "A+", "A", "A-",
            "BBB+", "BBB", "BBB-", "BB+", "BB", "BB-", "B+", "B", "B-",
            "CCC+", "CCC", "CCC-", "CC", "C", "D");

    /**
     * The package the app's resources are looked up in.
     */
    public static String getPackageName() {
        return "com.mivono.MivoNo";
    }

    /**
     * Rank on the rating scale, higher for better: "AAA" gives 22, "D" 1, an unknown rating 0.
     */
    public static int getRatingRank(String rating) {
        if (rating == null) {
            return 0;
        }
        // Only surrounding spaces are trimmed. The match is case-sensitive, so "aa" ranks 0 like
        // any unknown text.
        int index = RATING_SCALE.indexOf(rating.trim());
        // The rank is counted from the end of the scale. "AA+" sits at index 1 of 22, giving 22 -
        // 1 = 21.
        return index < 0 ? 0 : RATING_SCALE.size() - index;
    }

    /**
     * The drawable name of the framework's icon; "" for an unknown framework.
     */
    public static String getEsgIcon(String esgFramework) {
        if (esgFramework == null) {
            return "";
        }
        // This switch on exact text would throw on null, hence the guard above. Spelling or case
        // variants fall to "".
        switch (esgFramework) {
            case "Green Bond":
                return "esg_green_bond";
            case "Social Bond":
                return "esg_social_bond";
            case "Sustainability Bond":
                return "esg_sustainability_bond";
            case "Sustainability-Linked Bond":
                return "esg_sustainability_linked_bond";
            default:
                return "";
        }
    }

    /**
     * Posts the event data with the user token to trackEvent on a background thread; the reply is
     * not used.
     */
    public static void trackEvent(String token, Map<String, Object> data, Activity activity) {
        // The copy leaves the caller's map untouched and keeps its order. The token is added last
        // and overrides any "userToken" already in data.
        Map<String, Object> body = new LinkedHashMap<>(data);
        body.put("userToken", token);
        // The request blocks, so it runs on its own thread. Nothing waits for it or sees its
        // result.
        new Thread(() -> WebApiManager.requestJsonWithActivity(new HashMap<>(), HttpRequester.Companion.buildUrl("trackEvent"), body, new HashMap<>(), activity)).start();
    }
}
