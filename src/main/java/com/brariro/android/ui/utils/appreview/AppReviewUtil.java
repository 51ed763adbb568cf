/*
 * Shows a rating prompt and, only when the member taps the rate button, opens the app's store page
 * in whatever handles a web link.
 */
package com.brariro.android.ui.utils.appreview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.brariro.android.liftgym.R;

/**
 * Asks the member to rate the app and opens its store page on consent.
 */
public final class AppReviewUtil {

    public static void showFeedbackDialog(Activity activity) {
        // The store link is built from the running package name, so a build under another package
        // id opens that id's listing. The later button has no listener, so tapping it just closes
        // the dialog.
        new AlertDialog.Builder(activity)
                .setTitle(R.string.home_review_title)
                .setMessage(R.string.home_review_message)
                .setPositiveButton(R.string.home_review_rate, (dialog, which) -> activity.startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.getPackageName()))))
                .setNegativeButton(R.string.home_review_later, null)
                .show();
    }
}
