/*
 * Shows one image from the resource manager, chosen by a type code and a name passed as intent
 * extras, over a light image that rotates continuously. The screen closes when its container is
 * tapped or on its own after two seconds, and the rotation is cancelled when the screen is
 * destroyed.
 */
package com.calvenex.game.solitaire.ui.theme;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.glide.GlideApp;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.util.DimensionUtils;
import com.talsaren.calvenex.solitaire.R;

import java.util.List;

import image.ImageResourceProvider;

/**
 * Shows a purchased image.
 */
public class PurchaseImageDialog extends BaseDialog {

    /**
     * Valid values for EXTRA_TYPE; onCreate throws on any other value, including the -1 default
     * used when the extra is missing.
     */
    public static final int TYPE_CARD_FACE = 0;
    public static final int TYPE_CARD_BACK = 1;
    public static final int TYPE_BACKGROUND = 2;
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_NAME = "extra_name";

    @BindView(R.id.ivFrame)
    ImageView ivFrame;

    @BindView(R.id.ivLight)
    ImageView ivLight;

    @BindView(R.id.ivImage)
    ImageView ivImage;

    private static final long DELAY_DISMISS = 2000;

    /**
     * Ten seconds for each full turn of the light.
     */
    private static final int LIGHT_ROTATION_DURATION = 10 * 1000;

    private ObjectAnimator mLightAnim;

    @OnClick(R.id.clContainer)
    void clickHandler(View view) {
        if (view.getId() == R.id.clContainer) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.dialog_purchase_image);

        // Rotates from 0 to 360 degrees, repeated indefinitely with linear timing, so the light
        // turns at a steady 36 degrees per second.
        mLightAnim = ObjectAnimator.ofFloat(ivLight, "rotation", 0, 360);
        mLightAnim.setRepeatCount(ObjectAnimator.INFINITE);
        mLightAnim.setInterpolator(new LinearInterpolator());
        mLightAnim.setDuration(LIGHT_ROTATION_DURATION);
        mLightAnim.start();

        Intent intent = getIntent();
        int type = intent.getIntExtra(EXTRA_TYPE, -1);
        String name = intent.getStringExtra(EXTRA_NAME);

        List<? extends ImageResourceManager.Image> images;
        ImageResourceManager resourceManager = ImageResourceProvider.getImageResourceManager(this);

        switch (type) {
            case TYPE_CARD_FACE:
                images = resourceManager.listCardFace();
                break;
            case TYPE_CARD_BACK:
                images = resourceManager.listCardBack();
                break;
            case TYPE_BACKGROUND:
                images = resourceManager.listBackground();
                break;
            default:
                throw new RuntimeException("unknown type: " + type);
        }

        ImageResourceManager.Image image = null;
        // The first item whose name equals the extra is used; with no match, or with no name
        // extra, image stays null.
        for (ImageResourceManager.Image item : images) {
            if (item.getName().equals(name)) {
                image = item;
                break;
            }
        }

        GlideApp
                .with(this)
                .load(image)
                .centerCrop()
                .transforms(new CenterCrop(), new RoundedCorners(DimensionUtils.dipToPix(this, R.dimen.dp_8)))
                .into(ivImage);
        // The frame shows only for backgrounds; for the other types, INVISIBLE still keeps its
        // space in the layout.
        ivFrame.setVisibility((type == TYPE_BACKGROUND) ? View.VISIBLE : View.INVISIBLE);

        // Closes the screen after 2000 milliseconds even if it was never tapped.
        ivImage.postDelayed(this::finish, DELAY_DISMISS);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The animator repeats forever, so it is cancelled and the field dropped once the screen
        // is destroyed.
        if (mLightAnim != null) {
            mLightAnim.cancel();
            mLightAnim = null;
        }
    }

}
