package com.evsazo.lwblibrary.utils;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Amounts of money and other decimals as shown on screen.
 */
public class MoneyUtil {

    /**
     * A price in yuan with at most two decimals and no trailing zeros: "12.50" gives "12.5",
     * "8.00" gives "8", "3.456" gives "3.46". Empty or unreadable text gives "".
     */
    public static String moneyPrice(String price) {
        if (price == null || price.trim().isEmpty()) {
            return "";
        }
        try {
            BigDecimal value = new BigDecimal(price.trim()).setScale(2, RoundingMode.HALF_UP).stripTrailingZeros();
            return value.signum() == 0 ? "0" : value.toPlainString();
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /** The value rounded (half up) to the decimals of the pattern, e.g. "#.##". */
    public static double double1Tomoney(Number value, String pattern) {
        return round(value, pattern);
    }

    /** The value rounded (half up) to the decimals of the pattern, e.g. "#.##". */
    public static double doubleTomoney(Number value, String pattern) {
        return round(value, pattern);
    }

    /** The value rounded (half up) to the decimals of the pattern, as a float. */
    public static float floatTomoney(Number value, String pattern) {
        return (float) round(value, pattern);
    }

    /** The quotient a / b rounded to the decimals of the pattern; 0 when b is 0. */
    public static float floatTomoney(Number a, Number b, String pattern) {
        if (b.doubleValue() == 0) {
            return 0f;
        }
        return (float) round(a.doubleValue() / b.doubleValue(), pattern);
    }

    private static double round(Number value, String pattern) {
        DecimalFormat format = new DecimalFormat(pattern, DecimalFormatSymbols.getInstance(Locale.US));
        format.setRoundingMode(RoundingMode.HALF_UP);
        return Double.parseDouble(format.format(value.doubleValue()));
    }
}
