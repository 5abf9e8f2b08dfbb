/*
 * Backs the card-back picker: one item per slot image plus a trailing add entry, with the chosen
 * slot in selectedSlot, which starts at the repository default. Tapping a slot makes it
 * selectedSlot; the rebuilt list then marks the matching item selected and emits it. Tapping the
 * add entry fires addEvent, and addCardBack selects the slot matched to a supplied bitmap. Each
 * item reads its new flag live from the store.
 */
package com.calvenex.game.solitaire.ui.theme.viewmodel;

import android.app.Application;
import android.graphics.Bitmap;

import androidx.lifecycle.LiveData;

import com.calvenex.game.solitaire.image.ImageRepository;
import com.calvenex.game.solitaire.image.ImageRepository.ImageItem;
import com.calvenex.game.solitaire.image.ImageRepository.SlotImage;
import com.calvenex.game.solitaire.image.ImageRepositoryProvider;
import com.calvenex.game.solitaire.livedata.SingleLiveEvent;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStore;
import com.calvenex.game.solitaire.ui.theme.newcards.NewCardStores;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CardBackViewModel extends ThemeListViewModel<CardBackViewModel.CardBackItem> {

    private final ImageRepository images;
    private final NewCardStore newCards;
    private final SingleLiveEvent<Object> addEvent = new SingleLiveEvent<>(true);
    private CardBackItem selected;
    private SlotImage selectedSlot;

    public CardBackViewModel(Application application) {
        super(application);
        images = ImageRepositoryProvider.getRepository(application);
        newCards = NewCardStores.cardBack();
        selectedSlot = images.getDefaultSlot();
        refresh(false);
    }

    @Override
    protected List<CardBackItem> loadItems() {
        List<SlotImage> backs = images.getSlots();
        List<CardBackItem> items = new ArrayList<>();
        for (SlotImage back : backs) {
            CardBackItem item = new CardBackItem(back);
            // selectedSlot must be non-null here. The item whose slot equals it becomes selected;
            // if none match, selected keeps its earlier value.
            if (selectedSlot.equals(back)) selected = item;
            items.add(item);
        }
        items.add(new AddItem());
        return items;
    }

    public LiveData<Object> getAddEvent() {
        return addEvent;
    }

    public void checkSelectedSlot() {
        selectedSlot.isLoaded();
    }

    public class CardBackItem implements ThemeItem<SlotImage>, Serializable {

        private final SlotImage image;

        CardBackItem(SlotImage image) {
            this.image = image;
        }

        @Override
        public int getCost() {
            return image == null ? 0 : image.getId();
        }

        public boolean isPaid() {
            return image != null && image.isHighlighted();
        }

        /**
         * Read from the store on every call, so a removeNewCard shows at once without a reload;
         * the add entry is never new.
         */
        public boolean isNew() {
            if (image == null) {
                return false;
            }
            String backName = image.getName();
            return newCards.isNewCard(backName);
        }

        public boolean isSelected() {
            return image != null && image.equals(selectedSlot);
        }

        public SlotImage getImage() {
            return image;
        }
    }

    @Override
    protected void applySelection(CardBackItem item) {
        ImageItem image = item.getImage();
        if (image == null) return;
        newCards.removeNewCard(image.getName());
    }

    public class AddItem extends CardBackItem {
        AddItem() {
            super(null);
        }
    }

    @Override
    protected boolean tryUnlock(CardBackItem item) {
        if (item instanceof AddItem) {
            addEvent.setValue(new Object());
            return false;
        } else {
            // Returning true makes publishItems rebuild the list, so loadItems picks this item as
            // selected and selectedEvent emits it.
            selectedSlot = item.getImage();
            return true;
        }
    }

    @Override
    protected CardBackItem getCurrentItem() {
        return selected;
    }

    public void addCardBack(Bitmap bitmap) {
        SlotImage match = images.matchSlot(bitmap);
        // The matched slot becomes the selection before the refresh, so the rebuilt list marks it
        // and observers receive it.
        selectedSlot = match;
        refresh(true);
    }
}
