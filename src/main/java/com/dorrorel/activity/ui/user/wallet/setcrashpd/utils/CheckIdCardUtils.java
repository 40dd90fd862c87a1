/*
 * Trims and upper-cases the input, so a lowercase x is accepted. It then dispatches by length to
 * the 18- or 15-character check, and both paths rely on isBirthday. The 18-character path also
 * recomputes the check character from the first 17 digits.
 */
package com.dorrorel.activity.ui.user.wallet.setcrashpd.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number: 18 characters (17 digits, then a check digit or X, with
 * the ISO 7064 MOD 11-2 check) or the older 15 digits, each with a real birth date.
 */
public class CheckIdCardUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    public static boolean validateCard(String card) {
        if (card == null) return false;
        String id = card.trim().toUpperCase(Locale.ROOT);
        if (id.length() == 18) return validate18(id);
        // The 15-digit form holds a six-digit birth date with no century, so "19" is prepended
        // before the date is checked.
        if (id.length() == 15) return id.matches("\\d{15}") && isBirthday("19" + id.substring(6, 12));
        return false;
    }

    private static boolean validate18(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        if (!isBirthday(id.substring(6, 14))) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * WEIGHTS[i];
        }
        // For example, a weighted sum of 100 gives 100 % 11 = 1, so the last character must be
        // '0'.
        return CHECK_CODES[sum % 11] == id.charAt(17);
    }

    private static boolean isBirthday(String yyyyMMdd) {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Non-lenient parsing rejects dates such as month 13 or 30 February instead of rolling
        // them into the next month.
        format.setLenient(false);
        try {
            Date date = format.parse(yyyyMMdd);
            return date != null && !date.after(new Date()) && Integer.parseInt(yyyyMMdd.substring(0, 4)) >= 1900;
        } catch (ParseException e) {
            return false;
        }
    }
}
