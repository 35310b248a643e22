/*
 * Static helpers for actions that leave the app through intents: a network check, opening the
 * store listing, sharing the app, sending feedback mail, and a one-button intro dialog. Each takes
 * the caller's context and starts an activity without waiting for any result.
 */
package com.jalvibex.monngon.util;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.jalvibex.monngon.R;

public class AppUtils {
    private static final String STORE_URI = "market://details?id=";
    private static final String STORE_WEB_URL = "https://play.google.com/store/apps/details?id=";

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service and having no active network both count as offline.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Tries the store app's URI scheme first and falls back to the web listing for the same
     * package id.
     */
    public static void openStorePage(Context context, String packageName) {
        try {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_URI + packageName)));
        } catch (ActivityNotFoundException e) {
            // No store app: its web page instead.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(STORE_WEB_URL + packageName)));
        }
    }

    public static void shareApp(Context context, String title) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        // The shared text is the title, a newline, then the web listing for this app's own
        // package.
        intent.putExtra(Intent.EXTRA_TEXT, title + "\n" + STORE_WEB_URL + context.getPackageName());
        // The chooser asks which app to share with and reuses the title as its heading;
        // MainActivityTest expects an ACTION_CHOOSER that wraps this ACTION_SEND.
        context.startActivity(Intent.createChooser(intent, title));
    }

    public static void sendFeedback(Context context) {
        // ACTION_SENDTO with a mailto URI limits the handlers to mail apps; the address comes from
        // a string resource.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + context.getString(R.string.feedback_email)));
        // feedback_subject is a format string that takes the app name as its single argument.
        intent.putExtra(Intent.EXTRA_SUBJECT, context.getString(R.string.feedback_subject, context.getString(R.string.app_name)));
        context.startActivity(intent);
    }

    public static void showIntro(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.app_name)
                .setMessage(R.string.intro)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
