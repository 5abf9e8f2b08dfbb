/*
 * Backs the card-face picker: one item per repository background image, each with a new flag read
 * once from the card-face store. The chosen image is kept in selectedBackground, which starts at
 * the repository default. There is no add entry, so every click on an unpaid item selects it and
 * re-emits the selection.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;

import com.calvenex.game.solitaire.image.ImageRepository;
import com.calvenex.game.solitaire.image.ImageRepository.BackgroundImage;
import com.calvenex.game.solitaire.image.ImageRepositoryProvider;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStore;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStores;

import java.util.ArrayList;
import java.util.List;

public class CardFaceViewModel extends ThemeListViewModel<CardFaceViewModel.CardFaceItem> {

    private final ImageRepository images;
    private final NewCardStore newCards;
    private CardFaceItem selected;
    private BackgroundImage selectedBackground;

    public CardFaceViewModel(Application application) {
        super(application);
        images = ImageRepositoryProvider.getRepository(application);
        newCards = NewCardStores.cardFace();
        selectedBackground = images.getDefaultBackground();
        refresh(false);
    }

    @Override
    protected List<CardFaceItem> loadItems() {
        List<BackgroundImage> backgrounds = images.getBackgrounds();
        List<CardFaceItem> items = new ArrayList<>();
        for (BackgroundImage bg : backgrounds) {
            boolean newCard = newCards.isNewCard(bg.getName());
            CardFaceItem item = new CardFaceItem(bg, newCard);
            // If no image equals selectedBackground, selected keeps the item from the previous
            // load.
            if (bg.equals(selectedBackground)) selected = item;
            items.add(item);
        }
        return items;
    }

    public void checkSelectedBackground() {
        selectedBackground.isLoaded();
    }

    /**
     * ==== DATA ====
     */
    public class CardFaceItem implements ThemeItem<BackgroundImage> {

        /**
         * Snapshot from construction; it refreshes only when loadItems runs again, which
         * onItemClicked does after clearing the mark.
         */
        private final boolean isNew;
        private final BackgroundImage image;

        CardFaceItem(BackgroundImage image, boolean isNew) {
            this.image = image;
            this.isNew = isNew;
        }

        @Override
        public int getCost() {
            return image.getId();
        }

        public boolean isPaid() {
            return image.isHighlighted();
        }

        public boolean isNew() {
            return isNew;
        }

        /**
         * Compared live against selectedBackground, so it follows the latest tryUnlock even before
         * the list is rebuilt.
         */
        public boolean isSelected() {
            return image.equals(selectedBackground);
        }

        public BackgroundImage getImage() {
            return image;
        }
    }

    @Override
    protected void applySelection(CardFaceItem item) {
        BackgroundImage image = item.getImage();
        if (image == null) return;
        newCards.removeNewCard(image.getName());
    }

    @Override
    protected boolean tryUnlock(CardFaceItem item) {
        // Always returns true, so each unpaid click rebuilds the list and emits the newly selected
        // item.
        selectedBackground = item.getImage();
        return true;
    }

    @Override
    protected CardFaceItem getCurrentItem() {
        return selected;
    }
}
