/*
 * Supplies the rows of the share dialog: one row per share target, each showing the app's icon and
 * label loaded through the PackageManager. When the save option is on, an extra "Save to sdcard"
 * row is placed first and every data position is shifted by one. For example, with three targets
 * the list reports four rows, and row 2 shows target 1.
 */
package com.valrevik.common.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valrevik.commonlibrary.R;

import java.util.List;

class ShareTargetAdapter extends ArrayAdapter
{

    public ShareTargetAdapter(ShareDialog shareDialog, Context context, int i, List list, boolean flag)
    {
        super(context, i, list);
        dialog = shareDialog;
        layoutResId = i;
        showSaveOption = flag;
    }

    /**
     * The extra row is counted here but is not an element of the underlying list.
     */
    public int getCount()
    {
        if(showSaveOption)
            return super.getCount() + 1;
        else
            return super.getCount();
    }

    public View getView(int i, View view, ViewGroup viewgroup)
    {
        RelativeLayout relativelayout;
        // A recycled row is assumed to be the RelativeLayout built here, so the cast holds only
        // for views this adapter created.
        if(view == null)
        {
            relativelayout = new RelativeLayout(getContext());
            ((LayoutInflater)getContext().getSystemService("layout_inflater")).inflate(layoutResId, relativelayout, true);
        } else
        {
            relativelayout = (RelativeLayout)view;
        }
        ImageView imageview = (ImageView)relativelayout.findViewById(R.id.share_icon);
        TextView textview = (TextView)relativelayout.findViewById(R.id.share_label);
        CharSequence charsequence;
        if(showSaveOption && i == 0)
        {
            imageview.setImageResource(R.drawable.content_save);
            charsequence = "Save to sdcard";
        } else
        {
            // Subtracting one skips the save row; position 0 never reaches this branch when the
            // option is on.
            ResolveInfo resolveinfo = (ResolveInfo)getItem(showSaveOption ? i - 1 : i);
            PackageManager packagemanager = getContext().getPackageManager();
            imageview.setImageDrawable(resolveinfo.loadIcon(packagemanager));
            charsequence = resolveinfo.loadLabel(packagemanager);
        }
        textview.setText(charsequence);
        return relativelayout;
    }

    final ShareDialog dialog;
    private int layoutResId;
    private boolean showSaveOption;
}
