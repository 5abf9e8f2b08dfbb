/*
 * Card-back picker whose choice stays pending. selectedCardBack starts as the image manager's
 * selected card back and changes when items are selected or a custom bitmap arrives, but it is
 * committed only by save. The list holds all card backs plus a trailing add entry, and the
 * selected VO is the one whose card back equals selectedCardBack. Each VO reads its red-dot state
 * from the helper live, and compares itself with the pending choice live, on each call.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.annotation.NonNull;
import androidx.lifecycle.LiveData;

import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.livedata.EventLiveData;
import com.calvenex.game.solitaire.ui.theme.red.point.RedPointHelper;
import com.calvenex.game.solitaire.ui.theme.red.point.ThemeRedPointFactory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import image.ImageResourceProvider;

public class CardBackViewModel extends AbstractThemeViewModel<CardBackViewModel.CardBackVO> {

    private final ImageResourceManager imageResourceManager;
    /**
     * The pending choice, compared with equals. The image manager keeps its own selection until
     * save.
     */
    private ImageResourceManager.CardBack selectedCardBack;
    private CardBackVO selectedVo;

    private final EventLiveData<Object> customBitmapEvent = new EventLiveData<>(true);

    private final RedPointHelper cardBackRedPointHelper = ThemeRedPointFactory.getCardBackHelper();

    public CardBackViewModel(@NonNull Application application) {
        super(application);
        this.imageResourceManager = ImageResourceProvider.getImageResourceManager(application);

        // Must be set before the first list build, because getItemList calls equals on it.
        selectedCardBack = imageResourceManager.getSelectedCardBack();

        requestUpdateItemList(false);
    }

    public LiveData<Object> eventCustomBitmap() {
        return customBitmapEvent;
    }

    @Override
    protected List<CardBackVO> getItemList() {
        List<ImageResourceManager.CardBack> list = imageResourceManager.listCardBack();
        List<CardBackVO> result = new ArrayList<>();

        for (ImageResourceManager.CardBack cardBack : list) {
            CardBackVO vo = new CardBackVO(cardBack);

            // When nothing matches, selectedVo keeps its value from an earlier build.
            if (selectedCardBack.equals(cardBack)) {
                selectedVo = vo;
            }

            result.add(vo);
        }
        result.add(new AddCardBackVO());
        return result;
    }

    public void onCustomBitmapResult(Bitmap bitmap) {
        // The custom card back becomes only the pending choice. It is applied to the manager by
        // save.
        selectedCardBack = imageResourceManager.setCustomCardBack(bitmap);
        requestUpdateItemList(true);
    }

    public void save() {
        // Commits the pending choice to the image manager.
        selectedCardBack.select();
    }

    @Override
    protected CardBackVO getSelectItem() {
        return selectedVo;
    }

    @Override
    protected void onClickItem(CardBackVO item) {
        ImageResourceManager.Image image = item.getImage();
        if (image == null) {
            return;
        }
        cardBackRedPointHelper.clickCard(image.getName());
    }

    @Override
    protected boolean onSelectItem(CardBackVO item) {
        // Checked first, because the add entry's image is null.
        if (item instanceof AddCardBackVO) {
            customBitmapEvent.setValue(new Object());

            return false;
        }

        // Only the pending choice changes. A card back bought through onPurchaseConfirmResult also
        // lands here, so it too is applied only by save.
        selectedCardBack = item.getImage();

        return true;
    }

    public class CardBackVO implements Item<ImageResourceManager.CardBack>, Serializable {
        private final ImageResourceManager.CardBack cardBack;

        CardBackVO(ImageResourceManager.CardBack cardBack) {
            this.cardBack = cardBack;
        }

        @Override
        public int getPrice() {
            return cardBack == null ? 0 : cardBack.getPrice();
        }

        @Override
        public boolean isLock() {
            return cardBack != null && cardBack.isLock();
        }

        @Override
        public ImageResourceManager.CardBack getImage() {
            return cardBack;
        }

        /**
         * Asks the helper on every call, so a clicked card back loses its dot without the VO being
         * rebuilt.
         */
        public boolean isNew() {
            if (cardBack == null) {
                return false;
            }
            String name = cardBack.getName();
            return cardBackRedPointHelper.isNew(name);
        }

        public boolean isSelected() {
            // Compares with the current pending choice, so it follows later selections without a
            // rebuild.
            return cardBack != null && cardBack.equals(selectedCardBack);
        }
    }

    public class AddCardBackVO extends CardBackVO {

        AddCardBackVO() {
            super(null);
        }
    }
}
