/*
 * Serves three kinds of image lists for the solitaire, built fresh on each call from the JSON
 * catalog. Purchased names are kept in a private preferences file, and the current choice of each
 * kind is kept in UserSettings. Each item reads that shared state to tell whether it is selected
 * or still unpurchased. It can select itself and notify the listeners for its kind, or buy itself
 * through TransactionManager. The single instance seeds purchases and ensures each list has a
 * selection while it is built. A stored user bitmap can add one extra entry to the card-back and
 * background lists.
 */
package com.calvenex.game.solitaire.image.impl;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.calvenex.game.solitaire.game.UserSettings;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.image.ImageRepository;
import com.calvenex.game.solitaire.image.util.ImageUtils;
import com.calvenex.game.solitaire.util.AppInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public class ImageManager implements ImageRepository {

	/**
	 * Created lazily by the synchronized getInstance. It keeps the application context, so the
	 * first caller's Activity is not held.
	 */
	private static ImageManager instance;

	/**
	 * Copy-on-write lists let notifyListeners iterate a snapshot, so a listener may add or remove
	 * itself during a callback.
	 */
	private final List<ImageListener<BackgroundImage>> cardFaceListeners =
			new CopyOnWriteArrayList<>();

	private final List<ImageListener<SlotImage>> cardBackListeners =
			new CopyOnWriteArrayList<>();

	private final List<ImageListener<CardImage>> backgroundListeners =
			new CopyOnWriteArrayList<>();

	private final UserSettings purchaseManager;
	private final ImageCatalog imageCatalog;
	private final Context context;
	/**
	 * Private file holding three string sets of purchased names, one key per image kind.
	 */
	private final SharedPreferences preferences;
	private final TransactionManager store;

	private static final Set<String> EMPTY_SET = Collections.emptySet();


	/**
	 * Synchronized so that concurrent first calls build only one instance; later calls ignore
	 * their context.
	 */
	public static synchronized ImageRepository getInstance(Context context) {
		if (instance == null) {
			instance = new ImageManager(context);
		}
		return instance;
	}


	private ImageManager(Context context) {
		this.context = context.getApplicationContext();
		this.preferences = context.getSharedPreferences("purchase_image", 0);

		this.purchaseManager = UserSettings.getInstance(context);
		this.store = TransactionManager.getInstance(context);

		// The catalog must load before the steps below, because every list getter reads it.
		imageCatalog = new ImageCatalog(context);

		// Seeding purchases comes first because ensureSelection calls isLoaded, and isLoaded
		// refuses unpurchased items.
		initPurchaseState();
		ensureSelection(getBackgrounds());
		ensureSelection(getSlots());
		ensureSelection(getCards());
	}


	/**
	 * On versions up to 31 with no stored purchases, marks all images
	 * except a few as already purchased.
	 */
	private void initPurchaseState() {
		// Any key in the file means this is not a first run. The write below adds keys, so the
		// seeding happens at most once.
		boolean newInstallation = preferences.getAll().isEmpty();
		boolean laterVersion = AppInfo.getVersionCode() > 31;

		if (!newInstallation || laterVersion) {
			return;
		}

		// Each set keeps every listed name except the excluded ones. For example, a card-face
		// catalog named 1 to 8 seeds 1 through 6, leaving 7 and 8 unpurchased.
		Set<String> backgrounds = new HashSet<>();

		for (BackgroundImage image : getBackgrounds()) {
			String name = image.getName();
			if (!name.equals("7") && !name.equals("8")) {
				backgrounds.add(name);
			}
		}

		Set<String> cardBacks = new HashSet<>();

		for (SlotImage image : getSlots()) {
			if (!image.getName().equals("cardback43")) {
				cardBacks.add(image.getName());
			}
		}

		Set<String> cards = new HashSet<>();
		for (CardImage image : getCards()) {
			if (!image.getName().equals("bg15")) {
				cards.add(image.getName());
			}
		}

		// Each set goes to the key its image type reads in isHighlighted: getBackgrounds items use
		// purchase_card_face, getSlots items use purchase_card_back, and getCards items use
		// purchase_background.
		preferences.edit()
				.putStringSet("purchase_card_face", backgrounds)
				.putStringSet("purchase_card_back", cardBacks)
				.putStringSet("purchase_background", cards)
				.apply();
	}


	/**
	 * Returns the item whose name matches the stored selection, or else the first entry. With an
	 * empty list, get(0) throws IndexOutOfBoundsException.
	 */
	@Override
	public BackgroundImage getDefaultBackground() {
		List<BackgroundImage> backgrounds = getBackgrounds();

		for (BackgroundImage background : backgrounds) {
			if (background.isFlipped()) {
				return background;
			}
		}

		return backgrounds.get(0);
	}


	/**
	 * Builds new wrappers on every call. Items stay equal across calls because equality is by
	 * class and name.
	 */
	@Override
	public List<BackgroundImage> getBackgrounds() {
		List<ImageJson> faces = imageCatalog.getCardFaces();

		List<BackgroundImage> backgrounds =
				new ArrayList<>(faces.size());

		for (ImageJson face : faces) {
			backgrounds.add(new CardFaceImage(face.name, face.price));
		}

		return backgrounds;
	}


	/**
	 * Same selection rule as getDefaultBackground, applied to getSlots, whose last entry may be
	 * the user card back.
	 */
	@Override
	public SlotImage getDefaultSlot() {
		List<SlotImage> slots = getSlots();

		for (SlotImage slot : slots) {
			if (slot.isFlipped()) {
				return slot;
			}
		}

		return slots.get(0);
	}


	@Override
	public List<SlotImage> getSlots() {
		List<ImageJson> backs = imageCatalog.getCardBacks();

		List<SlotImage> images = new ArrayList<>(backs.size());
		for (ImageJson back : backs) {
			images.add(new CardBackImage(back.name, back.price));
		}

		// The user card back is appended last, and only while a user-defined back exists.
		if (purchaseManager.isUserDefinedBackcard()) {
			long timeset = purchaseManager.getUserDefinedBackcardTime();
			images.add(new UserCardBackImage(timeset));
		}

		return images;
	}


	/**
	 * Same selection rule as getDefaultBackground, applied to getCards.
	 */
	@Override
	public CardImage getDefaultCard() {
		List<CardImage> backgrounds = getCards();

		for (CardImage card : backgrounds) {
			if (card.isFlipped()) {
				return card;
			}
		}

		return backgrounds.get(0);
	}


	/**
	 * Returns the purchased card-back names. The set comes from SharedPreferences, so callers must
	 * not change it in place.
	 */
	@Override
	public Set<String> getKeys() {
		return preferences.getStringSet("purchase_card_back", EMPTY_SET);
	}


	/**
	 * Listeners are not deduplicated: one added twice is notified twice, and each remove drops a
	 * single occurrence.
	 */
	@Override
	public void addBackgroundListener(ImageListener<BackgroundImage> listener) {
		this.cardFaceListeners.add(listener);
	}


	@Override
	public void addSlotListener(ImageListener<SlotImage> listener) {
		this.cardBackListeners.add(listener);
	}


	@Override
	public void addCardListener(ImageListener<CardImage> listener) {
		this.backgroundListeners.add(listener);
	}


	@Override
	public void removeSlotListener(ImageListener<SlotImage> listener) {
		this.cardBackListeners.remove(listener);
	}


	@Override
	public void removeCardListener(ImageListener<CardImage> listener) {
		this.backgroundListeners.remove(listener);
	}


	@Override
	public void removeBackgroundListener(ImageListener<BackgroundImage> listener) {
		this.cardFaceListeners.remove(listener);
	}


	/**
	 * Saves the bitmap under the same name that UserCardBackImage carries and records the current
	 * time. It does not select the image or notify listeners; that happens only if isLoaded is
	 * later called on the returned item.
	 */
	@Override
	public SlotImage matchSlot(Bitmap image) {
		ImageUtils.saveImageToData(context, image, "userdefined_backcard");

		long timestamp = System.currentTimeMillis();
		purchaseManager.setUserDefinedBackcard(timestamp);

		return new UserCardBackImage(timestamp);
	}


	/**
	 * Same steps as matchSlot, for the user background, with its own file name and timestamp
	 * setter.
	 */
	@Override
	public CardImage matchCard(Bitmap image) {
		ImageUtils.saveImageToData(context, image, "userdefined-background");

		long timestamp = System.currentTimeMillis();
		purchaseManager.setUserDefinedBackground(timestamp);

		return new UserBackgroundImage(timestamp);
	}


	@Override
	public List<CardImage> getCards() {
		List<ImageJson> backgrounds = imageCatalog.getBackgrounds();
		List<CardImage> images = new ArrayList<>(backgrounds.size());

		for (ImageJson background : backgrounds) {
			images.add(new PresetBackgroundImage(background.name, background.price));
		}

		if (purchaseManager.isUserDefinedBackground()) {
			long createdAt = purchaseManager.getUserDefinedBackgroundTime();
			images.add(new UserBackgroundImage(createdAt));
		}

		return images;
	}


	/**
	 * Calls each listener in turn on the caller's thread. The type parameter ties an item to the
	 * list for its own kind.
	 */
	private <IMAGE extends ImageItem> void notifyListeners(final IMAGE item,
			final List<ImageListener<IMAGE>> listeners) {
		for (ImageListener<IMAGE> listener : listeners) {
			listener.onImage(item);
		}
	}


	/**
	 * A getCards entry for the user background, with a fixed name, price 0, and its upload time as
	 * extra identity.
	 */
	private class UserBackgroundImage extends PresetBackgroundImage
			implements UserImage {

		private final long createdAt;


		UserBackgroundImage(long createdAt) {
			super("userdefined-background", 0);
			this.createdAt = createdAt;
		}


		@Override
		public long getCreatedAt() {
			return createdAt;
		}


		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			// super.equals already checks the class and the fixed name, so only the timestamps can
			// differ here.
			if (!super.equals(o)) return false;

			UserImage that = (UserImage) o;

			return getCreatedAt() == that.getCreatedAt();
		}


		@Override
		public int hashCode() {
			// Folds the 64-bit time into the hash the way Long.hashCode does. For createdAt 5,
			// this adds 5 to 31 times the name hash, and the cast then cuts the sum to int.
			return (int) (31 * super.hashCode() + (createdAt ^ (createdAt >>> 32)));
		}
	}


	/**
	 * A getCards entry. Its selection is stored by name through setBackground, and its purchase is
	 * recorded in purchase_background.
	 */
	private class PresetBackgroundImage extends AbstractImage implements CardImage {

		PresetBackgroundImage(String name, int price) {
			super(name, price);
		}


		@Override
		public boolean isFlipped() {
			String defaultImage = purchaseManager.getBackground();
			return getName().equals(defaultImage);
		}


		@Override
		public boolean isHighlighted() {
			// True means not yet bought. An item whose getId() is 0 never counts; any other item
			// counts until its name is in the purchased set.
			Set<String> keys = preferences.getStringSet("purchase_background", EMPTY_SET);
			return getId() != 0 && !keys.contains(getName());
		}


		@Override
		public boolean isLoaded() {
			// Returns false for an unpurchased item. Otherwise it stores the selection before
			// notifying, so listeners already see the new choice.
			if (isHighlighted()) return false;

			purchaseManager.setBackground(getName());
			notifyListeners(this, backgroundListeners);
			return true;
		}


		@Override
		public boolean isBuiltIn() {
			// Only an unpurchased item can be bought; an owned one returns false without a
			// transaction.
			if (!isHighlighted()) return false;

			TransactionManager.Transaction change = new TransactionManager.Transaction() {

				@Override
				public int getCoinChange() {
					// Negative, so the commit deducts getId() coins.
					return -PresetBackgroundImage.this.getId();
				}


				@Override
				protected void onSuccess() {
					Set<String> keys = preferences
							.getStringSet("purchase_background", Collections.<String>emptySet());
					// Copied because the set that SharedPreferences returns must not be changed in
					// place, or the edit may not be saved.
					keys = new HashSet<>(keys);
					keys.add(PresetBackgroundImage.this.getName());
					preferences.edit().putStringSet("purchase_background", keys).apply();
				}
			};

			// Returns what the commit reports. The name is recorded only when onSuccess runs.
			return store.commit(change);
		}
	}


	/**
	 * A getBackgrounds entry whose name must be a decimal number, because the selection is stored
	 * as an int.
	 */
	private class CardFaceImage extends AbstractImage implements BackgroundImage {

		CardFaceImage(String name, int price) {
			super(name, price);
		}


		@Override
		public boolean isFlipped() {
			int defaultImage = purchaseManager.getNewCardFile();
			// Example: a stored value of 3 matches only the item named "3".
			return getName().equals(String.valueOf(defaultImage));
		}


		@Override
		public boolean isHighlighted() {
			Set<String> keys = preferences.getStringSet("purchase_card_face", EMPTY_SET);
			return getId() != 0 && !keys.contains(getName());
		}


		@Override
		public boolean isLoaded() {
			if (isHighlighted()) return false;

			// Integer.valueOf throws NumberFormatException for a name that is not numeric.
			int number = Integer.valueOf(getName());
			purchaseManager.setNewCardFile(number);
			notifyListeners(this, cardFaceListeners);
			return true;
		}


		@Override
		public boolean isBuiltIn() {
			// Same purchase flow as PresetBackgroundImage.isBuiltIn, but the name is recorded in
			// purchase_card_face.
			if (!isHighlighted()) return false;

			TransactionManager.Transaction change = new TransactionManager.Transaction() {

				@Override
				public int getCoinChange() {
					return -CardFaceImage.this.getId();
				}


				@Override
				protected void onSuccess() {
					Set<String> keys = preferences
							.getStringSet("purchase_card_face", Collections.<String>emptySet());
					keys = new HashSet<>(keys);
					keys.add(CardFaceImage.this.getName());
					preferences.edit().putStringSet("purchase_card_face", keys).apply();
				}
			};

			return store.commit(change);
		}
	}


	/**
	 * A getSlots entry, selected by name through setCardback and purchased into
	 * purchase_card_back.
	 */
	private class CardBackImage extends AbstractImage implements SlotImage {

		CardBackImage(String name, int price) {
			super(name, price);
		}


		@Override
		public boolean isFlipped() {
			String defaultImage = purchaseManager.getCardback();
			return getName().equals(String.valueOf(defaultImage));
		}


		@Override
		public boolean isHighlighted() {
			Set<String> keys = preferences.getStringSet("purchase_card_back", EMPTY_SET);
			return getId() != 0 && !keys.contains(getName());
		}


		@Override
		public boolean isLoaded() {
			if (isHighlighted()) return false;

			purchaseManager.setCardback(getName());
			notifyListeners(this, cardBackListeners);
			return true;
		}


		@Override
		public boolean isBuiltIn() {
			// Same purchase flow as the other kinds, but the name is recorded in
			// purchase_card_back.
			if (!isHighlighted()) return false;

			TransactionManager.Transaction change = new TransactionManager.Transaction() {

				@Override
				public int getCoinChange() {
					return -CardBackImage.this.getId();
				}


				@Override
				protected void onSuccess() {
					Set<String> keys = preferences.getStringSet(
							"purchase_card_back", Collections.<String>emptySet());
					keys = new HashSet<>(keys);
					keys.add(CardBackImage.this.getName());
					preferences.edit().putStringSet("purchase_card_back", keys).apply();
				}
			};

			return store.commit(change);
		}
	}


	/**
	 * Selects the first image when none of the list is selected.
	 */
	private void ensureSelection(List<? extends ImageItem> images) {
		// An empty list throws at get(0). If the first item is unpurchased, isLoaded returns false
		// and the list stays without a selection.
		boolean defaultFound = false;

		for (ImageItem image : images) {
			if (image.isFlipped()) {
				defaultFound = true;
				break;
			}
		}

		if (!defaultFound) {
			images.get(0).isLoaded();
		}
	}


	/**
	 * A getSlots entry for the user card back. Its equality and hashing mirror
	 * UserBackgroundImage: the timestamp is checked on top of the class and name.
	 */
	private class UserCardBackImage extends CardBackImage implements UserImage {

		private final long createdAt;

		UserCardBackImage(long createdAt) {
			super("userdefined_backcard", 0);
			this.createdAt = createdAt;
		}


		@Override
		public long getCreatedAt() {
			return createdAt;
		}


		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null || getClass() != o.getClass()) return false;
			if (!super.equals(o)) return false;

			UserImage that = (UserImage) o;

			return getCreatedAt() == that.getCreatedAt();
		}


		@Override
		public int hashCode() {
			return (int) (31 * super.hashCode() + (createdAt ^ (createdAt >>> 32)));
		}
	}

}
