package com.mivono.mivono.utility;

import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Shared helpers for the list screens: text sizes by text length, the adjusted trade value, number
 * and rating text, and the start drawer.
 */
public class CommonUtility {

    // Text sizes (sp) for texts of up to 7, 8-11, 12-14 and more characters.
    private static final float[] WIDE_SIZES = {20, 17, 14, 12};
    private static final float[] LARGE_SIZES = {26, 21, 17, 14};
    private static final float[] STANDARD_SIZES = {23, 18, 15, 12};

    public static void adjustTextSizeWide(String text, TextView view) {
        adjustTextSize(text, view, WIDE_SIZES);
    }

    public static void adjustTextSizeLarge(String text, TextView view) {
        adjustTextSize(text, view, LARGE_SIZES);
    }

    public static void adjustTextSizeStandard(String text, TextView view) {
        adjustTextSize(text, view, STANDARD_SIZES);
    }

    /**
     * Longer text gets a smaller size; a null or empty text or a null view leaves the size as it is.
     */
    private static void adjustTextSize(String text, TextView view, float[] sizes) {
        if (text == null || text.isEmpty() || view == null) {
            return;
        }
        int length = text.length();
        // The bounds are inclusive: 7 characters take sizes[0] and 8 take sizes[1]. 15 or more
        // take sizes[3].
        if (length <= 7) {
            view.setTextSize(sizes[0]);
        } else if (length <= 11) {
            view.setTextSize(sizes[1]);
        } else if (length <= 14) {
            view.setTextSize(sizes[2]);
        } else {
            view.setTextSize(sizes[3]);
        }
    }

    /**
     * qty x denomination x price / 100 + accrued interest, with the fees added for "b" (buy) and
     * taken off for "s" (sell). A redemption value given (not null or 0) scales the nominal by it
     * / 100. For example 10 x 1000 at 98.5 with 12.5 accrued and 20 fees bought gives 9882.5.
     */
    public static Double computeAdjustedValue(Double price, Double accruedInterest, Double qty, Double denomination, Double redemptionValue, Double fees, String direction) {
        // The Double inputs unbox here, so a null price, accrued interest, qty, denomination, or
        // fees for "b"/"s" throws.
        double nominal = qty * denomination;
        // The redemption value is a percentage: 50 halves the nominal.
        if (redemptionValue != null && redemptionValue != 0) {
            nominal = nominal * redemptionValue / 100;
        }
        double value = nominal * price / 100 + accruedInterest;
        // Any direction other than "b" or "s" leaves the fees out.
        if ("b".equals(direction)) {
            value += fees;
        } else if ("s".equals(direction)) {
            value -= fees;
        }
        return value;
    }

    /**
     * Grouped with no decimals, rounding half up: 9882.5 gives "9,883".
     */
    public static String formatWholeNumber(Double value) {
        // Locale.US symbols give a comma separator whatever the device locale.
        DecimalFormat format = new DecimalFormat("#,##0", DecimalFormatSymbols.getInstance(Locale.US));
        // HALF_UP replaces DecimalFormat's default HALF_EVEN, so 2.5 gives "3", not "2".
        format.setRoundingMode(RoundingMode.HALF_UP);
        return format.format(value);
    }

    /**
     * The rating label as shown: trimmed, first letter upper-case; null gives "".
     */
    public static String normalizeRating(String rating) {
        if (rating == null) {
            return "";
        }
        String text = rating.trim();
        if (text.isEmpty()) {
            return text;
        }
        // Only the first character changes: "aa+" gives "Aa+".
        return text.substring(0, 1).toUpperCase(Locale.ROOT) + text.substring(1);
    }

    public static void openDrawer(DrawerLayout drawerLayout) {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    public static void closeDrawer(DrawerLayout drawerLayout) {
        drawerLayout.closeDrawer(GravityCompat.START);
    }
}
