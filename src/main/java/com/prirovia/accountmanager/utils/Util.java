/*
 * Stateless static helpers for dates, Bangla digits, email checks, bitmap scaling and view
 * measuring.
 */
package com.prirovia.accountmanager.utils;

import android.graphics.Bitmap;
import android.util.Patterns;
import android.view.View;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Formatting helpers shared by the screens.
 */
public class Util {

    private static final char BANGLA_ZERO = '\u09E6';

    /**
     * Day text such as "16 Dec 2026", always with English month names: the cash flow chart reads
     * this text back with new Date(String), and days are grouped and compared by it.
     */
    public static String getStringDate(Date date) {
        // A new formatter is built on each call, so concurrent callers never share one
        // SimpleDateFormat instance.
        return new SimpleDateFormat("dd MMM yyyy", Locale.US).format(date);
    }

    /**
     * Month title such as "December 2026".
     */
    public static String getMonthYear(Date date) {
        return new SimpleDateFormat("MMMM yyyy", Locale.US).format(date);
    }

    /**
     * Replaces the digits 0-9 with Bangla digits; every other character is kept, so "1250.5"
     * gives "১২৫০.৫".
     */
    public static String convertToBangla(String text) {
        StringBuilder builder = new StringBuilder(text.length());
        for (char c : text.toCharArray()) {
            if (c >= '0' && c <= '9') {
                // The Bangla digits run in order from U+09E6, so '7' maps to BANGLA_ZERO + 7 =
                // U+09ED.
                builder.append((char) (BANGLA_ZERO + (c - '0')));
            } else {
                builder.append(c);
            }
        }
        return builder.toString();
    }

    public static boolean isValidEmail(String email) {
        // The whole string must match, so leading or trailing spaces fail; the search screen trims
        // the input before calling this.
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    public static Bitmap getScaledBitmap(Bitmap bitmap, int width, int height) {
        return Bitmap.createScaledBitmap(bitmap, width, height, true);
    }

    /**
     * The height the view needs for all its content, measured the same way the expandable
     * containers measure themselves before they are collapsed.
     */
    public static int getFullHeight(View view) {
        // Both axes get an UNSPECIFIED spec, so the parent puts no limit on the result; this also
        // overwrites the view's last measurement.
        view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        return view.getMeasuredHeight();
    }
}
