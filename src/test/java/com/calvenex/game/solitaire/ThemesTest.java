/*
 * Tests ThemeDialog, built over the game state that SettingsTest.newProcessWithGame prepares, with
 * a new activity controller before each test. The helpers find a tab's fragment by its tag and tap
 * rows of that tab's RecyclerView, so each test works the screen through clicks alone. What the
 * screen stores is then read back from SharedPreferences, the wallet and Card.imageMode, some of
 * it only after the controller has been destroyed. Confirm dialogs that the screen starts for a
 * result are opened separately, and their result is handed back by hand.
 */
package com.calvenex.game.solitaire;

import static com.calvenex.game.solitaire.SettingsTest.newProcessWithGame;
import static com.calvenex.game.solitaire.SettingsTest.open;
import static com.calvenex.game.solitaire.SettingsTest.started;
import static com.calvenex.game.solitaire.SettingsTest.tap;
import static com.calvenex.game.solitaire.SettingsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.MediaStore;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.TransactionManager;
import com.calvenex.game.solitaire.ui.common.AlertDialog;
import com.calvenex.game.solitaire.ui.theme.PurchaseImageDialog;
import com.calvenex.game.solitaire.ui.theme.ThemeDialog;
import com.talsaren.calvenex.solitaire.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

import java.util.Collections;

/** The theme screen over the game: tabs, free choices, and backs bought with coins (100 to start). */
@RunWith(RobolectricTestRunner.class)
public class ThemesTest {
    /**
     * Kept for each test so that tests can run pause, stop and destroy themselves, then check what
     * the screen wrote as it went away.
     */
    private ActivityController<ThemeDialog> themes;

    @Before
    public void openThemes() throws Exception {
        newProcessWithGame();
        // setup() runs create, start and resume, so the tabs' fragments and lists exist before any
        // test taps them.
        themes = Robolectric.buildActivity(ThemeDialog.class).setup();
    }

    /**
     * Returns null for a tag that no fragment was added under, so a wrong tag fails with a
     * NullPointerException in the caller.
     */
    private Fragment tab(String tag) {
        return themes.get().getSupportFragmentManager().findFragmentByTag(tag);
    }

    private void tapItem(String tab, int position) throws Exception {
        // The row must already be laid out: findViewHolderForAdapterPosition gives null for rows
        // off screen, and the tap then fails.
        RecyclerView list = tab(tab).requireView().findViewById(R.id.rvContent);
        tap(list.findViewHolderForAdapterPosition(position).itemView);
    }

    /**
     * In the backs and backgrounds tabs the last row is the add tile, which the photo test relies
     * on.
     */
    private void tapLastItem(String tab) throws Exception {
        RecyclerView list = tab(tab).requireView().findViewById(R.id.rvContent);
        tapItem(tab, list.getAdapter().getItemCount() - 1);
    }

    private static SharedPreferences prefs(String name) {
        return RuntimeEnvironment.getApplication().getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    @Test
    public void tabsSwitchAndAFreeCardFaceIsAppliedToTheGameOnClose() throws Exception {
        // The faces tab is shown when the screen opens; the other tabs exist but stay hidden until
        // their icon is tapped.
        assertTrue(tab("card_face").isVisible());
        tap(themes.get(), R.id.ivCardBack);
        assertTrue(tab("card_back").isVisible());
        assertFalse(tab("card_face").isVisible());

        tap(themes.get(), R.id.ivCardFace);
        tapItem("card_face", 1); // face 9, free
        tap(themes.get(), R.id.vgClose);
        // The face is read back only after destroy, both from the user_setting file and from the
        // static Card.imageMode.
        themes.pause().stop().destroy();
        assertEquals(9, prefs("user_setting").getInt("new_card_file", 0));
        assertEquals(9, Card.imageMode);
    }

    @Test
    public void aPricedCardBackIsBoughtOnlyWithEnoughCoinsThenApplied() throws Exception {
        tap(themes.get(), R.id.ivCardBack);
        tapItem("card_back", 2); // cardback43: 300 coins, and no reward ad ever fills
        assertEquals(themes.get().getString(R.string.common_not_enough_coin), toast(themes.get()));

        tapItem("card_back", 1); // cardback41: 50 coins
        IntentForResult confirm = started(themes.get(), AlertDialog.class);
        Activity alert = open(confirm, AlertDialog.class);
        tap(alert, R.id.vgPositive);
        // Wallet and purchase list are checked once the confirm result reaches the screen: 100 -
        // 50 leaves 50 coins, and the back's name is the only entry in the purchase_image set.
        shadowOf(themes.get()).receiveResult(confirm.intent, shadowOf(alert).getResultCode(), null);
        assertEquals(50, (int) TransactionManager.getInstance(themes.get()).getCoinCount().getValue());
        assertEquals(Collections.singleton("cardback41"),
                prefs("purchase_image").getStringSet("purchase_card_back", null));
        // After the purchase the screen also starts PurchaseImageDialog.
        started(themes.get(), PurchaseImageDialog.class);

        themes.pause().stop().destroy();
        // The bought back becomes the cardback setting, read after the screen is destroyed.
        assertEquals("cardback41", prefs("user_setting").getString("cardback", null));
    }

    @Test
    public void theAddTileOfBacksAndBackgroundsPicksFromTheUsersPhotos() throws Exception {
        tap(themes.get(), R.id.ivCardBack);
        tapLastItem("card_back");
        // The pick intent targets the shared images collection as its data URI.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started(themes.get(), Intent.ACTION_PICK).intent.getData());

        // ivContent is the icon that brings up the background tab.
        tap(themes.get(), R.id.ivContent);
        tapLastItem("background");
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, started(themes.get(), Intent.ACTION_PICK).intent.getData());
    }
}
