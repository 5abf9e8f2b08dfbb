/*
 * Confirmation dialog built as an activity. Builder packs the message, button labels, layout and
 * flags into Intent extras and starts this activity, with a request code if one was set. onCreate
 * reads those extras back and fills the bound views. A positive click returns RESULT_FIRST_USER
 * and a negative click returns RESULT_CANCELED. A tap on the outer container cancels only when the
 * flag allows it. Callers get the answer in onActivityResult under the request code they passed.
 */
package com.calvenex.game.solitaire.ui.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Space;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.OnClick;

import com.talsaren.calvenex.solitaire.R;

public class AlertDialog extends BaseDialog {
    @BindView(R.id.tvMessage)
    TextView tvMessage;
    @BindView(R.id.tvNegative)
    TextView tvNegative;
    @BindView(R.id.tvPositive)
    TextView tvPositive;
    @BindView(R.id.space)
    Space space;
    @BindView(R.id.iv_ad_sign)
    ImageView ivAdSign;
    private boolean canceledOnTouchOutside;

    /**
     * Clicks on the dialog panel are bound but match no case, so taps inside the panel are
     * swallowed instead of counting as outside taps.
     */
    @OnClick({R.id.flContainer, R.id.dialog, R.id.vgNegative, R.id.vgPositive})
    void clickHandle(View view) {
        switch (view.getId()) {
            case R.id.vgNegative:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.vgPositive:
                // Callers recognise a positive answer by RESULT_FIRST_USER, not RESULT_OK.
                setResult(RESULT_FIRST_USER);
                finish();
                break;
            case R.id.flContainer:
                if (canceledOnTouchOutside) {
                    setResult(RESULT_CANCELED);
                    finish();
                }
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout falls back to dialog_alert when the extra is absent. A custom layout must
        // contain every id bound above.
        setContentView(getIntent().getIntExtra("arg_layout_id", R.layout.dialog_alert));
        Intent intent = getIntent();
        String message = intent.getStringExtra("arg_message");
        String negative = intent.getStringExtra("arg_negative");
        String positive = intent.getStringExtra("arg_positive");
        boolean adSign = intent.getBooleanExtra("arg_ad_sign", false);
        // The default is true only when the extra is absent. Builder always sends its own value,
        // which starts as false.
        canceledOnTouchOutside = intent.getBooleanExtra("arg_canceled_on_touch_outside", true);
        tvMessage.setText(message);
        // hide records that at least one button label was null; in that case the spacer is removed
        // as well. With both labels null, only the message shows.
        boolean hide = false;
        if (negative == null) {
            tvNegative.setVisibility(View.GONE);
            hide = true;
        } else {
            tvNegative.setText(negative);
        }
        if (positive == null) {
            tvPositive.setVisibility(View.GONE);
            hide = true;
        } else {
            tvPositive.setText(positive);
        }
        if (hide) {
            space.setVisibility(View.GONE);
        }
        if (adSign) {
            ivAdSign.setVisibility(View.VISIBLE);
        }
    }

    public static class Builder {
        private final Context context;
        private final Activity activity;
        private final Fragment fragment;
        /**
         * null starts the dialog without waiting for a result. Any Integer, including 0, uses
         * startActivityForResult.
         */
        private Integer requestCode = null;
        private String message = null;
        private String positiveText = null;
        private String negativeText = null;
        private boolean adSign = false;
        private int layoutId = R.layout.dialog_alert;

        public Builder setRequestCode(Integer requestCode) {
            this.requestCode = requestCode;
            return this;
        }

        /**
         * The label is resolved right away through the builder's context. A label that is never
         * set stays null and hides its button.
         */
        public Builder setNegativeText(int res) {
            this.negativeText = context.getString(res);
            return this;
        }

        public Builder setPositiveText(int res) {
            this.positiveText = context.getString(res);
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder showAdSign(boolean adSign) {
            this.adSign = adSign;
            return this;
        }

        public Builder setMessage(int res) {
            this.message = context.getString(res);
            return this;
        }

        /**
         * The layout must hold the same views as dialog_alert.
         */
        public Builder setLayoutId(int layoutId) {
            this.layoutId = layoutId;
            return this;
        }

        /**
         * This starts as false, so the dialog ignores taps outside the panel unless the caller
         * turns it on.
         */
        private boolean canceledOnTouchOutside;

        public Builder setCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
            this.canceledOnTouchOutside = canceledOnTouchOutside;
            return this;
        }

        public Builder(Activity activity) {
            this.context = activity;
            this.activity = activity;
            this.fragment = null;
        }

        public Builder(Fragment fragment) {
            // requireContext throws if the fragment is not attached, so build only from an
            // attached fragment.
            this.context = fragment.requireContext();
            this.activity = null;
            this.fragment = fragment;
        }

        /**
         * All settings travel in the Intent. Changing the builder after show() has no effect on a
         * dialog already started.
         */
        public void show() {
            Intent intent = new Intent(context, AlertDialog.class);
            intent.putExtra("arg_message", message);
            intent.putExtra("arg_negative", negativeText);
            intent.putExtra("arg_positive", positiveText);
            intent.putExtra("arg_ad_sign", adSign);
            intent.putExtra("arg_canceled_on_touch_outside", canceledOnTouchOutside);
            intent.putExtra("arg_layout_id", layoutId);
            if (activity != null) {
                if (requestCode == null) {
                    activity.startActivity(intent);
                } else {
                    activity.startActivityForResult(intent, requestCode);
                }
            } else if (fragment != null) {
                if (requestCode == null) {
                    fragment.startActivity(intent);
                } else {
                    fragment.startActivityForResult(intent, requestCode);
                }
            } else {
                // Each constructor sets exactly one of activity and fragment, so this is reached
                // only when the Activity passed in was null.
                throw new NullPointerException("activity & fragment all null");
            }
        }
    }
}
