package com.calvenex.game.solitaire.image.glide;

import android.content.Context;

public final class GlideHelper {

    /**
     * Returns the app's typed request manager for the given context.
     */
    public static AppRequestManager with(Context context) {
        // The cast throws ClassCastException if Glide returns another request manager type.
        return (AppRequestManager) com.bumptech.glide.c_2.d(context);
    }

    public static AppRequestManager with(final androidx.fragment.app.c_2 fragment) {
        return (AppRequestManager) com.bumptech.glide.c_2.a(fragment);
    }
}
