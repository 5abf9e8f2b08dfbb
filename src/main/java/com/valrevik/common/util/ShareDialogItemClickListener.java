/*
 * Handles a tap in the share dialog's target list: when the save option is enabled, position 0
 * triggers saving to the SD card, and every other position is shifted down by one to find the
 * chosen app.
 */
package com.valrevik.common.util;

import android.content.pm.ResolveInfo;
import android.view.View;
import android.widget.AdapterView;

class ShareDialogItemClickListener implements AdapterView.OnItemClickListener
{
    final ShareDialog dialog;

    ShareDialogItemClickListener(ShareDialog shareDialog)
    {
        dialog = shareDialog;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        if(dialog.shareListener != null)
            if(dialog.showSaveOption && i == 0)
            {
                dialog.shareListener.onSaveToSdcard();
            } else
            {
                ResolveInfo resolveinfo = (ResolveInfo)dialog.adapter.getItem(dialog.showSaveOption ? i - 1 : i);
                dialog.shareListener.onItemSelected(resolveinfo);
            }
        // The dialog closes after any tap, even when no share listener is set.
        dialog.dismiss();
    }
}
