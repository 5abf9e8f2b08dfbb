/*
 * Lists the image catalogue's table backgrounds as theme items and handles picking one. selectItem
 * applies an owned item directly, or first calls purchase() on a locked one. When purchase()
 * returns false, the item is kept as pending and notEnoughCoin fires. A later confirmed
 * setPurchaseConfirmed retries that pending item. Each successful pick rebuilds the list, so
 * selected and locked states are read from the catalogue again.
 */
package viewmodel;

import android.app.Application;

import androidx.annotation.NonNull;
import androidx.lifecycle.AndroidViewModel;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;

import com.calvenex.game.solitaire.image.ImageResourceManager;

import java.util.ArrayList;
import java.util.List;

import image.ImageResourceProvider;

/**
 * Theme sets, one per table background of the image catalogue. Picking an owned set applies it; a
 * locked one is bought with coins first, and when the coins are short it waits for a confirmed
 * top-up to be bought.
 */
public class ThemeSetViewModel extends AndroidViewModel {
    private final ImageResourceManager images;
    private final MutableLiveData<List<ThemeSetItem>> items = new MutableLiveData<>();
    private final MutableLiveData<ThemeSetItem> themeChanged = new MutableLiveData<>();
    private final MutableLiveData<ThemeSetItem> notEnoughCoin = new MutableLiveData<>();
    /**
     * The locked item whose purchase failed. Any successful pick clears it.
     */
    private ThemeSetItem pending;

    public ThemeSetViewModel(@NonNull Application application) {
        super(application);
        images = ImageResourceProvider.getImageResourceManager(application);
        loadItems();
    }

    private void loadItems() {
        List<ThemeSetItem> list = new ArrayList<>();
        for (ImageResourceManager.Background background : images.listBackground()) {
            list.add(new ThemeSetItem(background));
        }
        items.setValue(list);
    }

    public LiveData<List<ThemeSetItem>> getItems() {
        return items;
    }

    public LiveData<ThemeSetItem> getThemeChanged() {
        return themeChanged;
    }

    public LiveData<ThemeSetItem> getNotEnoughCoin() {
        return notEnoughCoin;
    }

    public void selectItem(ThemeSetItem item) {
        // purchase() runs only for locked items; an owned item goes straight to select().
        if (item.isLocked() && !item.image.purchase()) {
            pending = item;
            notEnoughCoin.setValue(item);
            return;
        }
        pending = null;
        item.image.select();
        // The list is rebuilt after select, so observers get the new selection and ownership.
        loadItems();
        themeChanged.setValue(item);
    }

    public void setPurchaseConfirmed(boolean confirmed) {
        // A refusal, or a confirmation with nothing pending, does nothing; a pending item stays
        // pending for a later confirmation.
        if (confirmed && pending != null) {
            // If purchase() fails again, selectItem keeps the item pending and fires notEnoughCoin
            // again.
            selectItem(pending);
        }
    }

    /**
     * The getters read the wrapped catalogue image on every call rather than a stored copy of its
     * state.
     */
    public static class ThemeSetItem {
        private final ImageResourceManager.Image image;

        ThemeSetItem(ImageResourceManager.Image image) {
            this.image = image;
        }

        public ImageResourceManager.Image getImage() {
            return image;
        }

        public boolean isSelected() {
            return image.isSelected();
        }

        public boolean isLocked() {
            return image.isLock();
        }

        public int getPrice() {
            return image.getPrice();
        }
    }
}
