/*
 * Lazily created singleton that builds image objects on demand from the bundled catalogs, plus
 * optional user-defined entries. The image objects keep no state of their own: isLock, isSelected,
 * purchase and select read and write the purchase preferences and settings each time, so a list is
 * a fresh snapshot per call. Construction first grants purchases to old installs, then makes sure
 * each category has a selection. A successful select notifies that category's listeners.
 */
package com.calvenex.game.solitaire.image.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.game.CalvenexSettings;
import com.calvenex.game.solitaire.image.ImageResourceManager;
import com.calvenex.game.solitaire.image.util.ImageUtils;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.util.AppVersion;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Process-wide source of card faces, card backs and backgrounds, with their purchase state and
 * current selection. Purchases live in the "purchase_image" preferences; selections live in
 * CalvenexSettings.
 */
public class ImageResourceManagerImpl implements ImageResourceManager {
    /**
     * Immutable empty default, returned when no purchase set has been stored for a key.
     */
    private static final Set<String> DEFAULT_PURCHASE_SET = Collections.emptySet();
    private static final String KEY_PURCHASE_CARD_FACE = "purchase_card_face";
    private static final String KEY_PURCHASE_CARD_BACK = "purchase_card_back";
    private static final String KEY_PURCHASE_BACKGROUND = "purchase_background";
    /**
     * The file names under which custom bitmaps are saved, also used as the names of the
     * user-defined images.
     */
    private static final String PATH_CUSTOM_BACKGROUND = "userdefined-background";
    private static final String PATH_CUSTOM_CARD_BACK = "userdefined_backcard";
    private static final String NAME_SP_PURCHASE = "purchase_image";

    /**
     * CopyOnWriteArrayList lets listeners be added or removed during dispatch, because iteration
     * works on a snapshot.
     */
    private final List<OnImageChangeListener<CardFace>> cardFaceChangeListener = new CopyOnWriteArrayList<>();
    private final List<OnImageChangeListener<CardBack>> cardBackChangeListener = new CopyOnWriteArrayList<>();
    private final List<OnImageChangeListener<Background>> backgroundChangeListener = new CopyOnWriteArrayList<>();
    private final Context context;
    private final SharedPreferences purchasePreferences;
    private final CalvenexSettings settings;
    private final BuiltInImageRepository buildInImageRepository;
    /**
     * Guarded by the synchronized getInstance.
     */
    private static ImageResourceManagerImpl instance;

    private ImageResourceManagerImpl(final Context context) {
        // The singleton keeps the application context, not the caller's context.
        this.context = context.getApplicationContext();
        this.purchasePreferences = context.getSharedPreferences(NAME_SP_PURCHASE, Context.MODE_PRIVATE);
        this.settings = CalvenexSettings.getInstance(context);
        this.buildInImageRepository = new BuiltInImageRepository(context);

        // This must run before correctSelectedImage: select() refuses locked images and its result
        // is ignored there, so granting purchases first lets a previously locked first item be
        // selected.
        this.unlockForOldUser();

        this.correctSelectedImage(this.listCardFace());
        this.correctSelectedImage(this.listCardBack());
        this.correctSelectedImage(this.listBackground());
    }

    /**
     * If nothing in the list reports itself selected, this selects the first entry. An empty list
     * throws from get(0). If the first entry is locked, select returns false and nothing is
     * stored, but the getSelected methods still fall back to index 0.
     */
    private void correctSelectedImage(final List<? extends Image> list) {
        boolean hasSelected = false;
        for (Image image : list) {
            if (image.isSelected()) {
                hasSelected = true;
                break;
            }
        }
        if (!hasSelected) {
            // select also dispatches to listeners, but none can be registered while the
            // constructor runs.
            list.get(0).select();
        }
    }

    private <IMAGE extends Image> void dispatchImageChange(IMAGE image, List<OnImageChangeListener<IMAGE>> changeListeners) {
        for (OnImageChangeListener<IMAGE> changeListener : changeListeners) {
            changeListener.onImageChange(image);
        }
    }

    public static synchronized ImageResourceManager getInstance(final Context context) {
        if (instance == null) {
            instance = new ImageResourceManagerImpl(context);
        }

        return instance;
    }

    /**
     * For installs at version 31 or below, marks every bundled image as purchased except the named
     * exclusions. Because the preferences are non-empty once written, the second check makes this
     * run at most once.
     */
    private void unlockForOldUser() {
        if (AppVersion.getInstallVersion() > 31) {
            return;
        }
        if (!this.purchasePreferences.getAll().isEmpty()) {
            return;
        }

        Set<String> cardFaces = new HashSet<>();
        for (Image image : this.listCardFace()) {
            String name = image.getName();
            if (!name.equals("7") && !name.equals("8")) {
                cardFaces.add(name);
            }
        }

        Set<String> cardBacks = new HashSet<>();
        for (Image image : this.listCardBack()) {
            if (!image.getName().equals("cardback43")) {
                cardBacks.add(image.getName());
            }
        }

        Set<String> backgrounds = new HashSet<>();
        for (Image image : this.listBackground()) {
            if (!image.getName().equals("bg15")) {
                backgrounds.add(image.getName());
            }
        }

        // apply persists in the background, but later getStringSet calls see the new values at
        // once.
        this.purchasePreferences.edit()
                .putStringSet(KEY_PURCHASE_CARD_FACE, cardFaces)
                .putStringSet(KEY_PURCHASE_CARD_BACK, cardBacks)
                .putStringSet(KEY_PURCHASE_BACKGROUND, backgrounds)
                .apply();
    }

    @Override
    public void addOnBackgroundChangeListener(final OnImageChangeListener<Background> listener) {
        this.backgroundChangeListener.add(listener);
    }

    @Override
    public void addOnCardBackChangeListener(final OnImageChangeListener<CardBack> listener) {
        this.cardBackChangeListener.add(listener);
    }

    @Override
    public void addOnCardFaceChangeListener(final OnImageChangeListener<CardFace> listener) {
        this.cardFaceChangeListener.add(listener);
    }

    /**
     * Scans live selection state and returns the first entry when nothing matches.
     */
    @Override
    public Background getSelectedBackground() {
        List<Background> list = listBackground();
        for (Background background : list) {
            if (background.isSelected()) {
                return background;
            }
        }
        return list.get(0);
    }

    @Override
    public CardBack getSelectedCardBack() {
        List<CardBack> list = listCardBack();
        for (CardBack cardBack : list) {
            if (cardBack.isSelected()) {
                return cardBack;
            }
        }
        return list.get(0);
    }

    @Override
    public CardFace getSelectedCardFace() {
        List<CardFace> list = listCardFace();
        for (CardFace cardFace : list) {
            if (cardFace.isSelected()) {
                return cardFace;
            }
        }
        return list.get(0);
    }

    /**
     * Builds new objects on every call. The user-defined background is appended last only when
     * settings flag it, carrying the saved time so its cache key changes when the image is
     * replaced.
     */
    @Override
    public List<Background> listBackground() {
        final List<ImageJson> images = this.buildInImageRepository.getBackgrounds();
        final List<Background> backgrounds = new ArrayList<>(images.size());
        for (ImageJson image : images) {
            backgrounds.add(new BackgroundImage(image.name, image.price));
        }

        if (settings.isGameBackUserDefined()) {
            long time = settings.getUserDefinedBackgroundTime();
            UserDefineBackground background = new UserDefineBackground(time);
            backgrounds.add(background);
        }

        return backgrounds;
    }

    @Override
    public List<CardBack> listCardBack() {
        final List<ImageJson> images = this.buildInImageRepository.getCardBacks();
        final List<CardBack> cardBacks = new ArrayList<>(images.size());
        for (ImageJson image : images) {
            cardBacks.add(new CardBackImage(image.name, image.price));
        }

        if (settings.isCardBackUserDefined()) {
            long time = settings.getUserDefinedCardBackTime();
            UserDefineCardBack background = new UserDefineCardBack(time);
            cardBacks.add(background);
        }

        return cardBacks;
    }

    @Override
    public List<CardFace> listCardFace() {
        // Card faces never get a user-defined entry.
        final List<ImageJson> images = this.buildInImageRepository.getCardFaces();
        final List<CardFace> cardFaces = new ArrayList<>(images.size());
        for (ImageJson image : images) {
            cardFaces.add(new CardFaceImage(image.name, image.price));
        }
        return cardFaces;
    }

    @Override
    public Set<String> listPurchasedBackground() {
        // Returns the preferences' stored set, so callers should treat it as read-only.
        return this.purchasePreferences.getStringSet(KEY_PURCHASE_BACKGROUND, DEFAULT_PURCHASE_SET);
    }

    @Override
    public Set<String> listPurchasedCardBack() {
        return this.purchasePreferences.getStringSet(KEY_PURCHASE_CARD_BACK, DEFAULT_PURCHASE_SET);
    }

    @Override
    public Set<String> listPurchasedCardFace() {
        return this.purchasePreferences.getStringSet(KEY_PURCHASE_CARD_FACE, DEFAULT_PURCHASE_SET);
    }

    @Override
    public void removeOnBackgroundChangeListener(OnImageChangeListener<Background> listener) {
        this.backgroundChangeListener.remove(listener);
    }

    @Override
    public void removeOnCardBackChangeListener(OnImageChangeListener<CardBack> listener) {
        this.cardBackChangeListener.remove(listener);
    }

    @Override
    public void removeOnCardFaceChangeListener(OnImageChangeListener<CardFace> listener) {
        this.cardFaceChangeListener.remove(listener);
    }

    @Override
    public Background setCustomBackground(final Bitmap image) {
        // Saves the bitmap first, then stores the current time. The returned image carries that
        // same time, so its key differs from the key of any earlier custom background.
        ImageUtils.saveImageToData(this.context, image, PATH_CUSTOM_BACKGROUND);
        long time = System.currentTimeMillis();
        settings.setGameBackUserDefined(time);
        return new UserDefineBackground(time);
    }

    @Override
    public CardBack setCustomCardBack(final Bitmap image) {
        ImageUtils.saveImageToData(this.context, image, PATH_CUSTOM_CARD_BACK);
        long time = System.currentTimeMillis();
        settings.setCardBackUserDefined(time);
        return new UserDefineCardBack(time);
    }

    private class CardFaceImage extends AbstractImage implements CardFace {

        CardFaceImage(String name, int price) {
            super(name, price);
        }

        @Override
        public boolean isLock() {
            Set<String> set = ImageResourceManagerImpl.this.purchasePreferences.getStringSet(KEY_PURCHASE_CARD_FACE, DEFAULT_PURCHASE_SET);
            // A price of 0 means always unlocked. Any other price unlocks only when the name is in
            // the stored purchase set.
            return this.getPrice() != 0 && !set.contains(getName());
        }

        @Override
        public boolean isSelected() {
            int fileNo = ImageResourceManagerImpl.this.settings.getNewCardFile();
            // A face is selected when its name equals the decimal form of the stored file number:
            // a stored 3 matches the name "3".
            return getName().equals(String.valueOf(fileNo));
        }

        @Override
        public boolean purchase() {
            // Returns false for free or already-owned images; otherwise it returns the commit
            // result. The coin change is the negated price, and the name is added to the purchase
            // set only in onSuccess.
            if (!isLock()) {
                return false;
            }

            final TransactionManager.Transaction transaction = new TransactionManager.Transaction() {
                @Override
                public int getCoinChange() {
                    return -CardFaceImage.this.getPrice();
                }

                @Override
                protected void onSuccess() {
                    Set<String> set = ImageResourceManagerImpl.this.purchasePreferences.getStringSet(KEY_PURCHASE_CARD_FACE, Collections.emptySet());
                    // Copies before adding, because the set from getStringSet must not be modified
                    // in place.
                    set = new HashSet<>(set);
                    set.add(CardFaceImage.this.getName());
                    ImageResourceManagerImpl.this.purchasePreferences.edit()
                            .putStringSet(KEY_PURCHASE_CARD_FACE, set)
                            .apply();
                }
            };

            return TransactionManager.getInstance(App.getAppContext()).commit(transaction);
        }

        @Override
        public boolean select() {
            if (isLock()) {
                return false;
            }

            // Integer.valueOf throws NumberFormatException for a non-numeric name, so card face
            // names must be decimal integers.
            int fileNo = Integer.valueOf(getName());
            ImageResourceManagerImpl.this.settings.setNewCardFile(fileNo);
            ImageResourceManagerImpl.this.dispatchImageChange(this, ImageResourceManagerImpl.this.cardFaceChangeListener);
            return true;
        }
    }

    private class CardBackImage extends AbstractImage implements CardBack {

        CardBackImage(String name, int price) {
            super(name, price);
        }

        @Override
        public boolean isLock() {
            Set<String> set = ImageResourceManagerImpl.this.purchasePreferences.getStringSet(KEY_PURCHASE_CARD_BACK, DEFAULT_PURCHASE_SET);
            return this.getPrice() != 0 && !set.contains(getName());
        }

        @Override
        public boolean isSelected() {
            String name = ImageResourceManagerImpl.this.settings.getBackCardName();
            // String.valueOf turns a null stored name into "null", so the comparison never throws.
            return getName().equals(String.valueOf(name));
        }

        @Override
        public boolean purchase() {
            if (!isLock()) {
                return false;
            }

            final TransactionManager.Transaction transaction = new TransactionManager.Transaction() {
                @Override
                public int getCoinChange() {
                    return -CardBackImage.this.getPrice();
                }

                @Override
                protected void onSuccess() {
                    Set<String> set = ImageResourceManagerImpl.this.purchasePreferences.getStringSet(KEY_PURCHASE_CARD_BACK, Collections.emptySet());
                    set = new HashSet<>(set);
                    set.add(CardBackImage.this.getName());
                    ImageResourceManagerImpl.this.purchasePreferences.edit()
                            .putStringSet(KEY_PURCHASE_CARD_BACK, set)
                            .apply();
                }
            };

            return TransactionManager.getInstance(App.getAppContext()).commit(transaction);
        }

        @Override
        public boolean select() {
            if (isLock()) {
                return false;
            }

            ImageResourceManagerImpl.this.settings.setCardBackName(getName());
            ImageResourceManagerImpl.this.dispatchImageChange(this, ImageResourceManagerImpl.this.cardBackChangeListener);
            return true;
        }
    }

    private class BackgroundImage extends AbstractImage implements Background {

        BackgroundImage(String name, int price) {
            super(name, price);
        }

        @Override
        public boolean isLock() {
            Set<String> set = ImageResourceManagerImpl.this.purchasePreferences.getStringSet(KEY_PURCHASE_BACKGROUND, DEFAULT_PURCHASE_SET);
            return this.getPrice() != 0 && !set.contains(getName());
        }

        @Override
        public boolean isSelected() {
            String name = ImageResourceManagerImpl.this.settings.getGameBackground();
            // A null stored background name matches no image, because equals(null) is false.
            return getName().equals(name);
        }

        @Override
        public boolean purchase() {
            if (!isLock()) {
                return false;
            }

            final TransactionManager.Transaction transaction = new TransactionManager.Transaction() {
                @Override
                public int getCoinChange() {
                    return -BackgroundImage.this.getPrice();
                }

                @Override
                protected void onSuccess() {
                    Set<String> set = ImageResourceManagerImpl.this.purchasePreferences.getStringSet(KEY_PURCHASE_BACKGROUND, Collections.emptySet());
                    set = new HashSet<>(set);
                    set.add(BackgroundImage.this.getName());
                    ImageResourceManagerImpl.this.purchasePreferences.edit()
                            .putStringSet(KEY_PURCHASE_BACKGROUND, set)
                            .apply();
                }
            };

            return TransactionManager.getInstance(App.getAppContext()).commit(transaction);
        }

        @Override
        public boolean select() {
            if (isLock()) {
                return false;
            }

            ImageResourceManagerImpl.this.settings.setGameBackGround(getName());
            ImageResourceManagerImpl.this.dispatchImageChange(this, ImageResourceManagerImpl.this.backgroundChangeListener);
            return true;
        }
    }

    /**
     * The fixed name and price 0 keep it always unlocked. Equality and hash also cover the define
     * time, so two saves of the custom background are different images.
     */
    private class UserDefineBackground extends BackgroundImage implements UserDefineImage {
        private final long defineTime;

        UserDefineBackground(long defineTime) {
            super(PATH_CUSTOM_BACKGROUND, 0);
            this.defineTime = defineTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            UserDefineImage that = (UserDefineImage) o;

            return getDefineTime() == that.getDefineTime();
        }

        @Override
        public long getDefineTime() {
            return this.defineTime;
        }

        @Override
        public int hashCode() {
            return super.hashCode() * 31 + (int) (getDefineTime() ^ (getDefineTime() >>> 32));
        }
    }

    /**
     * Same as the custom background but for the card back: a fixed name, price 0, and the define
     * time included in equality and hash.
     */
    private class UserDefineCardBack extends CardBackImage implements UserDefineImage {
        private final long defineTime;

        UserDefineCardBack(long defineTime) {
            super(PATH_CUSTOM_CARD_BACK, 0);
            this.defineTime = defineTime;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            if (!super.equals(o)) return false;

            UserDefineImage that = (UserDefineImage) o;

            return getDefineTime() == that.getDefineTime();
        }

        @Override
        public long getDefineTime() {
            return this.defineTime;
        }

        @Override
        public int hashCode() {
            return super.hashCode() * 31 + (int) (getDefineTime() ^ (getDefineTime() >>> 32));
        }
    }
}
