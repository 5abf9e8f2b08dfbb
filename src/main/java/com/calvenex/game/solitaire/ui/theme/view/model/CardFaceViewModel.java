/*
 * Card-face picker that keeps its choice pending like the card-back picker but has no add entry.
 * The list has one VO per card face, with its red-dot flag taken at build time, and the selected
 * VO is the one whose face equals selectedCardFace. Selecting only changes selectedCardFace, and
 * save commits it to the image manager.
 */
package com.calvenex.game.solitaire.ui.theme.view.model;

import android.app.Application;

import androidx.annotation.NonNull;

import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.ui.theme.red.point.RedPointHelper;
import com.calvenex.game.solitaire.ui.theme.red.point.ThemeRedPointFactory;

import java.util.ArrayList;
import java.util.List;

import image.ImageResourceProvider;

public class CardFaceViewModel extends AbstractThemeViewModel<CardFaceViewModel.CardFaceVO> {

    private final ImageResourceManager imageResourceManager;
    private final RedPointHelper cardFaceRedPointHelper;
    private ImageResourceManager.CardFace selectedCardFace;
    private CardFaceVO selectedVO;

    public CardFaceViewModel(@NonNull Application application) {
        super(application);
        this.imageResourceManager = ImageResourceProvider.getImageResourceManager(application);
        this.cardFaceRedPointHelper = ThemeRedPointFactory.getCardFaceHelper();

        // Set before the first list build, which compares each face against it.
        selectedCardFace = imageResourceManager.getSelectedCardFace();

        requestUpdateItemList(false);
    }

    @Override
    protected List<CardFaceVO> getItemList() {
        List<ImageResourceManager.CardFace> list = imageResourceManager.listCardFace();

        List<CardFaceVO> result = new ArrayList<>();
        for (ImageResourceManager.CardFace cardFace : list) {
            boolean isNew = cardFaceRedPointHelper.isNew(cardFace.getName());
            CardFaceVO vo = new CardFaceVO(cardFace, isNew);
            // equals is called on the listed face, so a null pending choice here just matches
            // nothing.
            if (cardFace.equals(selectedCardFace)) {
                selectedVO = vo;
            }
            result.add(vo);
        }
        return result;
    }

    public void save() {
        // Until save runs, the image manager keeps its previous card face.
        selectedCardFace.select();
    }

    @Override
    protected CardFaceVO getSelectItem() {
        return selectedVO;
    }

    @Override
    protected void onClickItem(CardFaceVO item) {
        ImageResourceManager.Image image = item.getImage();
        if (image == null) {
            return;
        }
        cardFaceRedPointHelper.clickCard(image.getName());
    }

    @Override
    protected boolean onSelectItem(CardFaceVO item) {
        // Always true, so every selection, including one after a purchase, shows the tick.
        selectedCardFace = item.getImage();
        return true;
    }

    public class CardFaceVO implements Item<ImageResourceManager.CardFace> {
        private final ImageResourceManager.CardFace cardFace;

        private final boolean isNew;

        CardFaceVO(ImageResourceManager.CardFace cardFace, boolean isNew) {
            this.cardFace = cardFace;
            this.isNew = isNew;
        }

        @Override
        public int getPrice() {
            // No null check: without an add entry, every VO wraps a face from the manager's list.
            return cardFace.getPrice();
        }

        @Override
        public boolean isLock() {
            return cardFace.isLock();
        }

        @Override
        public ImageResourceManager.CardFace getImage() {
            return cardFace;
        }

        public boolean isSelected() {
            // Compares with the pending choice at call time, so it follows selections made after
            // the build.
            return cardFace.equals(selectedCardFace);
        }

        public boolean isNew() {
            return isNew;
        }
    }
}
