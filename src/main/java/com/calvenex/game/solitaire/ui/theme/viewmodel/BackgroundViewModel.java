/*
 * Backs the background picker. It builds one item per repository image plus a trailing add entry,
 * tags each item with its new flag from the background store, and treats the flipped image as
 * current. Tapping the add entry fires addEvent instead of selecting anything. addBackground
 * passes a bitmap to the repository and republishes with a selection notice.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.calvenex.game.solitaire.image.ImageRepository;
import com.calvenex.game.solitaire.image.ImageRepository.CardImage;
import com.calvenex.game.solitaire.image.ImageRepositoryProvider;
import com.calvenex.game.solitaire.livedata.SingleLiveEvent;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStore;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStores;

import java.util.ArrayList;
import java.util.List;

public class BackgroundViewModel extends ThemeListViewModel<BackgroundViewModel.BackgroundItem> {

    private final ImageRepository images;

    /**
     * Fired from tryUnlock when the add entry is tapped; the payload carries no data.
     */
    private final SingleLiveEvent<Object> addEvent = new SingleLiveEvent<>(true);

    private final NewCardStore newCards;
    private BackgroundItem current;

    public BackgroundViewModel(Application application) {
        super(application);
        images = ImageRepositoryProvider.getRepository(application);
        newCards = NewCardStores.background();
        refresh(false);
    }

    @Override
    protected List<BackgroundItem> loadItems() {
        List<CardImage> backgrounds = images.getCards();
        List<BackgroundItem> items = new ArrayList<>();
        for (CardImage bg : backgrounds) {
            BackgroundItem item = new BackgroundItem(bg, newCards.isNewCard(bg.getName()));
            // If no image is flipped, current keeps whatever it held before this load.
            if (bg.isFlipped()) current = item;
            items.add(item);
        }
        // Appended last so the add entry is always the final cell; its null image gives cost 0 and
        // not paid, so clicks reach tryUnlock.
        items.add(new AddItem());
        return items;
    }

    public LiveData<Object> getAddEvent() {
        return addEvent;
    }

    public class BackgroundItem implements ThemeItem<CardImage> {

        /**
         * Snapshot taken when the list is built; it changes only when loadItems runs again.
         */
        private final boolean isNew;
        private final CardImage image;

        BackgroundItem(CardImage image, boolean isNew) {
            this.image = image;
            this.isNew = isNew;
        }

        @Override
        public int getCost() {
            return image == null ? 0 : image.getId();
        }

        public boolean isPaid() {
            return image != null && image.isHighlighted();
        }

        public boolean isNew() {
            return isNew;
        }

        public boolean isFlipped() {
            return image != null && image.isFlipped();
        }

        public CardImage getImage() {
            return image;
        }
    }

    @Override
    protected void applySelection(BackgroundItem item) {
        CardImage image = item.getImage();
        if (image == null) return;
        newCards.removeNewCard(image.getName());
    }

    public class AddItem extends BackgroundItem {
        AddItem() {
            super(null, false);
        }
    }

    public void addBackground(Bitmap bitmap) {
        images.matchCard(bitmap).isLoaded();
        // Reloads with a selection notice so observers receive the current item after the
        // repository changes.
        refresh(true);
    }

    @Override
    protected boolean tryUnlock(BackgroundItem item) {
        // Returning false republishes without a selection notice, since the add entry is not a
        // theme.
        if (item instanceof AddItem) {
            addEvent.setValue(new Object());
            return false;
        } else {
            item.getImage().isLoaded();
            return true;
        }
    }

    @Override
    protected BackgroundItem getCurrentItem() {
        return current;
    }
}
