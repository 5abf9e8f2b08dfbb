package com.calvenex.game.solitaire.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

public class FeedbackUtils {

    /**
     * Opens a mail app with the message filled in. Nothing happens when no mail app is installed.
     */
    public static void sendFeedbackEmail(Context context, String email, String[] cc, String subject, String text) {
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:" + email));
        intent.putExtra(Intent.EXTRA_CC, cc);
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens this app's store page, where the player can rate it.
     */
    public static void openGooglePlayRating(Context context) {
        ActivityUtil.toPlayStore(context.getPackageName());
    }
}
