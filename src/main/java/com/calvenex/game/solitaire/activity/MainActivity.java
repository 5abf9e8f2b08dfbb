/*
 * Runs the table screen of a solitaire game with a stock, a waste, seven tableau piles and four
 * foundations, and gives each Card of the Solitaire model a CardView kept in cardViews.
 * recalculateLayout turns the screen size into the shared card size, margins and fan steps.
 * layoutPiles and the add...Cards helpers read those values to work out a target point for every
 * view, and animateMoveWithMode gathers the points and animates all views to them after each
 * change. Taps reach onCardTouched, which asks the model whether a move is legal, applies it,
 * adjusts score and move count, records an undo entry and lays out the board again. Around this
 * the activity saves and loads the game and statistics as marshalled Parcels, applies preferences
 * and themes, runs a one-second clock, plays sounds, and decides when to show rating prompts and
 * interstitial ads. The first board is built in onLayoutReady, after onCreate has read preferences
 * and restored state.
 */
package com.calvenex.game.solitaire.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.ContextMenu.ContextMenuInfo;
import android.view.Display;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.calvenex.game.solitaire.BitmapDecoder;
import com.calvenex.game.solitaire.DrawStat;
import com.calvenex.game.solitaire.MoveResult;
import com.calvenex.game.solitaire.SettingsStore;
import com.calvenex.game.solitaire.Solitaire;
import com.calvenex.game.solitaire.config.AppConfig;
import com.calvenex.game.solitaire.config.ThemeType;
import com.calvenex.game.solitaire.helper.AnimationCallback;
import com.calvenex.game.solitaire.helper.AppHelper;
import com.calvenex.game.solitaire.model.ActionType;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.GameStat;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.PileKind;
import com.calvenex.game.solitaire.model.PilePosition;
import com.calvenex.game.solitaire.view.BoardListener;
import com.calvenex.game.solitaire.view.CardView;
import com.calvenex.game.solitaire.view.CustomDialog;
import com.calvenex.game.solitaire.view.CustomDialogBuilder;
import com.calvenex.game.solitaire.view.RateDialog;
import com.calvenex.game.solitaire.view.RateDialogBuilder;
import com.calvenex.game.solitaire.view.ScrollViewWithMaxHeight;
import com.calvenex.game.solitaire.view.ThemeDialog;
import com.talsaren.calvenex.solitaire.R;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.Timer;

import org.apache.http.util.EncodingUtils;

public class MainActivity extends Activity implements BoardListener {

	public static AppHelper appHelper;
	public static String prefsName = "user_setting";
	public static int MODE_NORMAL = 1;
	public static int MODE_CANCEL = 2;
	public static int MODE_PLACE = 3;
	public static String BANNER_AD_UNIT_ID = "YOUR_BANNER_AD_UNIT_ID";
	public static String INTERSTITIAL_AD_UNIT_ID = "YOUR_INTERSTITIAL_AD_UNIT_ID";
	/**
	 * Passed as a duration both to the no-moves label fade-out in showHint and to the hint-card
	 * slide started by highlightHintCards.
	 */
	private static int NOMOVES_FADE_DELAY = 700;
	private static int FADE_DURATION = 100;
	/**
	 * Size of the hint view pool. highlightHintCards indexes the pool by the card's position in
	 * the hinted list, so a hint may cover at most this many cards.
	 */
	private static int MAX_HINT_CARDS = 13;
	/**
	 * Static, so the count survives re-creation of the activity. Every fourth "order 1" new-game
	 * pick turns the game's shuffle flag on and resets the count.
	 */
	private static int devTapCount = 0;

	/**
	 * Model for the current deal. It is restored from game.dat in onCreate, or built from
	 * presetDeals when nothing can be loaded.
	 */
	Solitaire game;
	GameStat gameStat;
	private float screenWidth;
	private float screenHeight;
	private float topMargin;
	private float leftMargin;
	/**
	 * Set to 4 in onCreate. It spaces the portrait foundations, caps stockGap and places the waste
	 * in both orientations.
	 */
	private float cardGap;
	private float cardHalfHeight;
	private float cardWidth;
	private float cardHeight;
	private float columnGap;
	/**
	 * Vertical offset between face-up cards in a tableau fan; faceDownStep is the smaller offset
	 * used below face-down cards.
	 */
	private float faceUpStep;
	private float faceDownStep;
	/**
	 * Horizontal gap around the stock and waste. In landscape it also sets the left column's x as
	 * stockGap / 2.
	 */
	private float stockGap;
	private float foundationStartY;
	private float foundationGapY;
	private float iconSize;
	private float barWidth;
	/**
	 * Placeholder until onLayoutReady replaces it with the measured status view height. topMargin
	 * is taken from it, so cards start below the status bar.
	 */
	private int toolbarHeight = 30;
	private boolean tapToMove;
	private boolean showCongratulations;
	private boolean soundOn;
	private boolean undoing;
	boolean hintMode;
	private boolean bottomBlockHidden;
	/**
	 * Maps each model Card to its CardView. The layout helpers cast get() results without null
	 * checks, so every card held by the model must have an entry before animateMoveWithMode runs.
	 */
	private HashMap cardViews;
	/**
	 * Cards moved by the latest action. animateMoveWithMode makes their views visible, raises them
	 * above the rest and then sets this back to null.
	 */
	private ArrayList movingCards;
	private ArrayList focusCards;
	private Card focusCard;
	private CardView stockView;
	private CardView[] tableauViews;
	private CardView[] foundationViews;
	/**
	 * Pool filled by addHintViews. A view counts as in use while it is VISIBLE; clearHintCards
	 * removes in-use views from the parent and sets them GONE.
	 */
	private CardView[] hintCardViews;
	/**
	 * One int array per line of the raw "win" resource, filled by initSettings. It is handed to
	 * the Solitaire constructor and to dealBoard.
	 */
	private int[][] presetDeals;
	FrameLayout cardParent;

	private ImageView holidayIcon;
	private TextView scoreLabel;
	private TextView moveLabel;
	private TextView timeLabel;
	private View statusView;
	private View operationBar;
	private TextView undoButton;
	private TextView playButton;
	private TextView settingsButton;
	private TextView themesButton;
	private TextView rulesButton;
	private TextView statsButton;
	private TextView winButton;
	private TextView hintButton;
	private Button gameCenterButton;
	private TextView winLabel;
	private TextView hintLabel;
	ImageView hintArrow;
	private SparseIntArray soundIds;
	private SoundPool soundPool = null;
	private SettingsStore settingsStore;
	private ThemeDialog themeDialog;
	private BroadcastReceiver autoCompleteReceiver;
	Timer clockTimer;
	boolean paused;
	boolean firstLaunch;

	CustomDialog currentDialog;
	Handler uiHandler = null;
	Runnable refreshTask = null;
	/**
	 * Last orientation handled. onConfigurationChanged rebuilds the board only when the new
	 * orientation differs from it.
	 */
	private int savedOrientation = Configuration.ORIENTATION_LANDSCAPE;
	/**
	 * Set by animateMoveWithMode and by requestHint. Undo, settings, showHint and the play menu do
	 * nothing while it is true.
	 */
	boolean animating = false;
	HintPresenter hintPresenter = null;
	SharedPreferences prefs;

	private boolean isTablet = false;

	/**
	 * Re-armed by relayoutAll for each new deal. onMoveMade clears it, so its rate logic and
	 * gameCount increment run once per deal.
	 */
	boolean needsLayout = true;
	boolean adRequested = false;
	com.google.android.gms.ads.InterstitialAd interstitialAd;
	/**
	 * Deals completed through onMoveMade since this activity instance was created; shouldShowRate
	 * compares it to fixed small numbers.
	 */
	int gameCount;
	/**
	 * In-memory only. It is set when shouldShowRate first returns true for a launch tier, and
	 * allows a second prompt later in the same run.
	 */
	boolean rateFlagShown;
	com.a.a.a rotateAnimator;
	RateDialog rateDialog;

	/**
	 * Clears the hint label with a fade, then on tablets raises every label and toolbar button to
	 * 20sp; phones keep the layout's sizes.
	 */
	public void applyTextSizes() {
		fadeOutHint();
		if (isTablet) {
			scoreLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			timeLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			moveLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			settingsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			themesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			rulesButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			statsButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			winButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			playButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			hintButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			undoButton.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
			hintLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
		}
	}

	/**
	 * Reads the screen size and sets card sizes first, because each hint view is created one
	 * border wider on every side than a card. The views start invisible and are only added to
	 * cardParent by highlightHintCards.
	 */
	private void addHintViews() {
		recalculateLayout(true);

		for (int i = 0; i < MAX_HINT_CARDS; i++) {
			hintCardViews[i] = new CardView(new Card(1, 1), 0, 0, cardWidth + CardView.getBorder() * 2, cardHeight + CardView.getBorder() * 2, this);
			hintCardViews[i].setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Reapplies the classic flag from settingsStore along with the new face resource, then rebinds
	 * every existing card view so all cards redraw with the new look.
	 */
	@Override
	public void applyCardBack(int resId) {
		Card.setClassic(settingsStore.isClassic());
		Card.setCardFace(resId);
		updateAllCardViews();
	}

	/**
	 * With showFeedback set, the dialog gets a neutral feedback button and shows the msg text
	 * view. Without it, msgTwo is shown instead, so exactly one of the two messages is visible.
	 */
	void showRateDialogCustom(boolean showFeedback) {
		RateDialogBuilder builder = new RateDialogBuilder(this);
		View contentView = getLayoutInflater().inflate(R.layout.dialog_rt_content, null);
		builder.setTitle(getResources().getString(R.string.rt_title))
		.setPositiveButton(R.string.rt_rt, new RateNowDialogListener(this, showFeedback))
		.setNegativeButton(R.string.rt_cancel, new RateCancelDialogListener(this)).
		setContent(contentView);
		if (showFeedback) {
			builder.setNeutralButton(R.string.rt_fb, new FeedbackButtonListener(this));
		}
		rateDialog = builder.create();
		TextView txtMsg = (TextView) rateDialog.findViewById(R.id.msg);
		TextView msg2 = (TextView) rateDialog.findViewById(R.id.msgTwo);
		if (showFeedback) {
			txtMsg.setVisibility(View.VISIBLE);
			msg2.setVisibility(View.GONE);
		} else {
			txtMsg.setVisibility(View.GONE);
			msg2.setVisibility(View.VISIBLE);
		}
		rateDialog.show();
	}

	/**
	 * A positive barWidth (landscape, from recalculateLayout) fixes both bars to that pixel width.
	 * Portrait sets barWidth to -1, which makes both bars fill the parent.
	 */
	public void updateBarWidth() {
		if (barWidth > 0) {
			ViewGroup.LayoutParams opParams = operationBar.getLayoutParams();
			opParams.width = (int) barWidth;
			operationBar.setLayoutParams(opParams);
			ViewGroup.LayoutParams statParams = statusView.getLayoutParams();
			statParams.width = (int) barWidth;
			statusView.setLayoutParams(statParams);
		} else {
			ViewGroup.LayoutParams opParams = operationBar.getLayoutParams();
			opParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			operationBar.setLayoutParams(opParams);
			ViewGroup.LayoutParams statParams = statusView.getLayoutParams();
			statParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
			statusView.setLayoutParams(statParams);
		}

		// Only true during onLayoutReady's first pass, so the toolbar icons are resized once,
		// after iconSize has been computed.
		if (firstLaunch) {
			resizeToolbarIcons();
		}
	}

	/**
	 * Gives each toolbar button's top compound drawable an iconSize square. The other three sides
	 * are set to null.
	 */
	private void resizeToolbarIcons() {
		Drawable settingsIcon = scaleCompoundIcon(settingsButton.getCompoundDrawables());
		settingsButton.setCompoundDrawables(null, settingsIcon, null, null);
		Drawable themesIcon = scaleCompoundIcon(themesButton.getCompoundDrawables());
		themesButton.setCompoundDrawables(null, themesIcon, null, null);
		Drawable rulesIcon = scaleCompoundIcon(rulesButton.getCompoundDrawables());
		rulesButton.setCompoundDrawables(null, rulesIcon, null, null);
		Drawable statsIcon = scaleCompoundIcon(statsButton.getCompoundDrawables());
		statsButton.setCompoundDrawables(null, statsIcon, null, null);
		Drawable winIcon = scaleCompoundIcon(winButton.getCompoundDrawables());
		winButton.setCompoundDrawables(null, winIcon, null, null);
		Drawable playIcon = scaleCompoundIcon(playButton.getCompoundDrawables());
		playButton.setCompoundDrawables(null, playIcon, null, null);
		Drawable hintIcon = scaleCompoundIcon(hintButton.getCompoundDrawables());
		hintButton.setCompoundDrawables(null, hintIcon, null, null);
		Drawable undoIcon = scaleCompoundIcon(undoButton.getCompoundDrawables());
		undoButton.setCompoundDrawables(null, undoIcon, null, null);
	}

	/**
	 * Request code 1 sends the result to the card-back branch of onActivityResult.
	 */
	@Override
	public void pickCardBackImage() {
		Intent intent = new Intent (Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult (intent, 1);
	}

	private void ditherDrawable(BitmapDrawable drawImage) {
		if (drawImage != null)
			drawImage.setDither (true);
	}

	/**
	 * Request code 2 sends the result to the background branch of onActivityResult, which sizes
	 * the image differently.
	 */
	@Override
	public void pickBackgroundImage() {
		Intent intent1 = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		startActivityForResult (intent1, 2);
	}

	/**
	 * Removes hint cards before clearing the flag; animateMoveWithMode in MODE_CANCEL checks this
	 * flag.
	 */
	public void endHintMode() {
		clearHintCards();
		hintMode = false;
	}

	/**
	 * Static bridge into the private onAnimationDone, so code elsewhere in the package holding the
	 * activity can reach it.
	 */
	static void dispatchAnimationDone(MainActivity activity, PilePosition target) {
		activity.onAnimationDone(target);
	}

	/**
	 * Static bridge into the private showHintMessage.
	 */
	static void dispatchHintMessage(MainActivity activity, ArrayList cards, PilePosition target, int targetIndex,
			int step, int total) {
		activity.showHintMessage(cards, target, targetIndex, step, total);
	}

	/**
	 * Static bridge into the private highlightHintCards.
	 */
	static void dispatchHintCards(MainActivity activity, ArrayList cards, PilePosition target, int targetIndex,
			int step, int total) {
		activity.highlightHintCards(cards, target, targetIndex, step, total);
	}

	/**
	 * POS_NONE marks an ordinary board animation: the win button is refreshed, and during
	 * auto-complete an "autoCompleteDone" intent is sent. Its action matches the filter given to
	 * autoCompleteReceiver in onCreate. Any other target means a hint animation finished, and its
	 * copies are cleared if hint mode is still on.
	 */
	private void onAnimationDone(PilePosition target) {
		if (target == PilePosition.POS_NONE) {
			updateWinButton();
			if (game.isAutoCompleting()) {
				Intent intent = new Intent("autoCompleteDone");
				android.support.v4.a.o.a(this).a(intent);
			}
		} else {
			if (hintMode) {
				clearHintCards();
			}
		}
	}

	/**
	 * Builds a label such as "<hintmove> 2 / 5" from step and total. It then sets up the label's
	 * "alpha" from 0 to 1 over FADE_DURATION, with a HintAnimationListener that carries the same
	 * cards, target, step and total.
	 */
	private void showHintMessage(ArrayList cards, PilePosition target, int targetIndex, int step, int total) {
		String message = getResources().getString(R.string.hintmove) + " " + step + " / " + total;
		hintLabel.setText(message);
		com.a.a.r rFadeIn = com.a.a.n.a(hintLabel, "alpha", new float[]{0.0f, 1.0f});
		rFadeIn.c(FADE_DURATION);
		rFadeIn.a(new HintAnimationListener(this, cards, target, targetIndex, step, total));
		rFadeIn.a();
	}

	// Places a highlighted copy of each hinted card over it, then moves the copies to the target pile.
	private void highlightHintCards(ArrayList cards, PilePosition target, int targetIndex, int step, int total) {
		// Uses hintCardViews[i] for the i-th card, so the list must not be longer than
		// MAX_HINT_CARDS.
		for (int i = 0; i < cards.size(); i++) {
			Card card = (Card) cards.get(i);
			Card hintCard = new Card(card.getSuit(), card.getRank());
			hintCard.setHint(true);
			hintCard.setFaceUp(true);
			CardView hintView = hintCardViews[i];
			hintView.setNewCard(hintCard);
			hintView.setVisibility(View.VISIBLE);
			CardView cardView = (CardView) cardViews.get(card);
			// Each copy is framed one border beyond the real card on every side, so the highlight
			// edge surrounds the card it sits on.
			hintView.layout(cardView.getLeft() - CardView.getBorder(),
					cardView.getTop() - CardView.getBorder(),
					cardView.getRight() + CardView.getBorder(),
					cardView.getBottom() + CardView.getBorder());
			cardParent.addView(hintView);
			hintView.postInvalidate();
		}
		// MODE_CANCEL makes animateMoveWithMode drop the copies and stop if hint mode has ended
		// meanwhile; otherwise the copies slide onto targetIndex of target.
		animateMoveWithMode(NOMOVES_FADE_DELAY, target, targetIndex, MODE_CANCEL);
	}

	/**
	 * Performs one step of the model's auto-move queue per call. With nothing left it only clears
	 * animating, which ends the run that requestHint started.
	 */
	public void playHint() {
		if (game.getAutoMoveCount() == 0) {
			animating = false;
		} else {
			movingCards = game.nextAutoMove();
			if (soundOn && soundPool != null) {
				int id = soundIds.get(3);
				soundPool.play(id, 1, 1, 1, 0, 1);
			}
			// POS_NONE means onAnimationDone sees a board animation; while the game is
			// auto-completing it sends the intent again.
			animateMoveWithMode(FADE_DURATION, PilePosition.POS_NONE, -1, MODE_NORMAL);

			game.setMoveCount(game.getMoveCount() + 1);
		}
	}

	/**
	 * Adds one second per call unless the game is won or the activity is paused. Example: elapsed
	 * 129 shows "2:09".
	 */
	public void tickTimer() {
		if (!game.getWon() && !paused) {
			game.setElapsedTime(game.getElapsedTime() + 1);
			timeLabel.setText(getResources().getString(R.string.time_label) + String.format(Locale.getDefault(), "%d:%02d", game.getElapsedTime() / 60, game.getElapsedTime() % 60));
			// Every tenth second costs 2 points, floored at 0; at elapsed 130 a score of 1 becomes
			// 0.
			if (game.getElapsedTime() % 10 == 0) {
				game.setScore(game.getScore() - 2);
				if (game.getScore() < 0) {
					game.setScore(0);
				}
				scoreLabel.setText(getResources().getString(R.string.score_label) + game.getScore());
			}
		}
	}

	/**
	 * Slides the bottom block down by the operation bar height plus 5dp and turns the arrow from 0
	 * to 180 degrees. The next call runs both back, ending the arrow at 360.
	 */
	public void toggleBottomBlock() {
		View bottomBlock = findViewById(R.id.bottom_block);
		if (bottomBlock != null) {
			com.a.a.a bottomAnim, arrowAnim;
			if (bottomBlockHidden) {
				bottomAnim = com.a.a.n.a(bottomBlock, "translationY", new float[]{operationBar.getHeight() + AppConfig.dpToPx(this, 5), 0});
				arrowAnim = com.a.a.n.a(hintArrow, "rotation", new float[]{180.0f, 360.0f});
			} else {
				bottomAnim = com.a.a.n.a(bottomBlock, "translationY", new float[]{0, operationBar.getHeight() + AppConfig.dpToPx(this, 5)});
				arrowAnim = com.a.a.n.a(hintArrow, "rotation", new float[]{0.0f, 180.0f});
			}

			// The flag flips before the animations start, so it already holds the new state while
			// they run.
			bottomBlockHidden = !bottomBlockHidden;
			arrowAnim.a(500);
			bottomAnim.a(500);
			arrowAnim.a();
			bottomAnim.a();
		}
	}

	/**
	 * Keeps the first focused card in focusCard before dropping the list, so a later action can
	 * still refer to it. The gray tint is removed from every focused view.
	 */
	public void clearFocusCards() {
		if (focusCards != null) {
			focusCard = focusCards.size() > 0 ? (Card) focusCards.get(0) : null;
			for (int i = 0; i < focusCards.size(); i++) {
				CardView cardView = (CardView) cardViews.get(focusCards.get(i));
				if (cardView != null) {
					cardView.setGray(false);
					cardView.postInvalidate();
				}
			}
			focusCards = null;
		} else {
			focusCard = null;
		}
	}

	/**
	 * Clicking the selected mode button does nothing. The choice is written to prefs only and the
	 * game is not changed here; new deals read "draw3" in onContextItemSelected, and the dialog
	 * tells the player about it.
	 */
	public void OnDialogModeClick(View view) {
		if (!view.isSelected()) {
			currentDialog.findViewById(R.id.dialog_mode_draw1).setSelected(false);
			currentDialog.findViewById(R.id.dialog_mode_draw3).setSelected(false);
			view.setSelected(true);
			Editor editor = prefs.edit();
			if (view.getId() == R.id.dialog_mode_draw1) {
				editor.putBoolean("draw3", false);
			} else if (view.getId() == R.id.dialog_mode_draw3) {
				editor.putBoolean("draw3", true);
			}
			editor.commit();
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle(getResources().getString(R.string.mode_title));
			builder.setMessage(getResources().getString(R.string.mode_message));
			builder.setPositiveButton(getResources().getString(R.string.setting_ok), null);
			builder.show();
		}
	}

	/**
	 * The switch view's selected state is the setting. It is toggled first, and each case below
	 * reads the new value back from it.
	 */
	public void OnDialogSwitchClick(View switchView) {
		switchView.setSelected(!switchView.isSelected());
		switch (switchView.getId()) {
		case R.id.dialog_sound_switch:
			settingsStore.setSoundOn(switchView.isSelected());
			if (switchView.isSelected()) {
				soundOn = true;
			} else {
				soundOn = false;
			}
			break;
		case R.id.dialog_time_switch:
			settingsStore.setShowTime(switchView.isSelected());
			timeLabel.setVisibility((settingsStore.isShowTime()) ? View.VISIBLE : View.INVISIBLE);
			moveLabel.setVisibility((settingsStore.isShowTime()) ? View.VISIBLE : View.INVISIBLE);
			break;
		case R.id.dialog_orient_switch:
			// Turning the lock on pins the orientation the device has now: landscape stores "2"
			// and applies 0, portrait stores "1" and applies 1. Off stores "0" and applies -1, the
			// same mapping initSettings uses.
			if (switchView.isSelected()) {
				if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
					settingsStore.setOrientation("2");
					AppConfig.setOrientation(0);
				} else {
					settingsStore.setOrientation("1");
					AppConfig.setOrientation(1);
				}
			} else {
				settingsStore.setOrientation("0");
				AppConfig.setOrientation(-1);
			}
			AppConfig.applyOrientation(this);
			break;
		case R.id.dialog_autoon_switch:
			settingsStore.setTapMove(switchView.isSelected());
			tapToMove = switchView.isSelected();
			break;
		case R.id.dialog_hint_switch:
			settingsStore.setShowHints(switchView.isSelected());
			hintButton.setVisibility((settingsStore.isShowHints()) ? View.VISIBLE : View.INVISIBLE);
			break;
		default:
			break;
		}
	}

	public void onCancelAction(View view) {
	}

	/**
	 * Returns null for a card that has no view in cardViews.
	 */
	public CardView getCardView(Card card) {
		return ((CardView) cardViews.get(card));
	}

	/**
	 * Animates one view with no callback; animateViewsTo then attaches a plain AnimationCallback.
	 */
	public void animateViewTo(int duration, View viewObject, Point arrivePoint) {
		animateViewToCallback(duration, viewObject, arrivePoint, null);
	}

	/**
	 * Wraps one view and its target point in lists so the multi-view path handles it.
	 */
	public void animateViewToCallback(int duration, View viewObject, Point arrivePoint, AnimationCallback callback) {
		ArrayList pArray = new ArrayList();
		ArrayList arrayList = new ArrayList();
		pArray.add(viewObject);
		arrayList.add(arrivePoint);
		animateViewsTo(duration, pArray, arrayList, callback);
	}

	/**
	 * viewObjects and arrivePoints are parallel lists and must be the same length. Views with a
	 * non-zero size are moved through translationX/Y so that their drawn position reaches the
	 * target point; only those views are passed to the callback.
	 */
	public void animateViewsTo(int duration, ArrayList viewObjects, ArrayList arrivePoints, AnimationCallback callback) {
		com.a.a.d animatorSet = new com.a.a.d();
		ArrayList arrayList1 = new ArrayList();
		ArrayList arrayList2 = new ArrayList();
		for (int i = 0; i < viewObjects.size(); i++) {
			// A view whose ViewHelper x and y already equal the target is skipped. A board where
			// nothing moved therefore adds no animators.
			if (((Point) arrivePoints.get(i)).x == com.a.c.ViewHelper.getX((View) viewObjects.get(i)) && ((Point) arrivePoints.get(i)).y == com.a.c.ViewHelper.getY((View) viewObjects.get(i))) {
				continue;
			}
			int temWidth = ((View) viewObjects.get(i)).getWidth();
			int temHeight = ((View) viewObjects.get(i)).getHeight();
			// A view not yet measured is laid out straight at the target and keeps its zero size.
			// Nothing is animated for it.
			if (temWidth == 0 || temHeight == 0) {
				((View) viewObjects.get(i)).layout(((Point) arrivePoints.get(i)).x, ((Point) arrivePoints.get(i)).y, ((Point) arrivePoints.get(i)).x + temWidth, ((Point) arrivePoints.get(i)).y + temHeight);
			} else {
				// The end translation is the target minus the layout left, so the view lands on
				// the target whatever translation it had before.
				com.a.a.n moveX = com.a.a.n.a(viewObjects.get(i), "translationX", new float[]{com.a.c.ViewHelper.getTranslationX((View) viewObjects.get(i)), ((Point) arrivePoints.get(i)).x - ((View) viewObjects.get(i)).getLeft()});
				com.a.a.n moveY = com.a.a.n.a(viewObjects.get(i), "translationY", new float[]{com.a.c.ViewHelper.getTranslationY((View) viewObjects.get(i)), ((Point) arrivePoints.get(i)).y - ((View) viewObjects.get(i)).getTop()});
				arrayList1.add(moveX);
				arrayList1.add(moveY);
				arrayList2.add(viewObjects.get(i));
			}
		}
		// If every view was skipped, no animation is started; a given callback has its c method
		// called with null at once.
		if (arrayList1.size() > 0) {
			animatorSet.a(arrayList1);
			if (callback != null) {
				callback.setViews(arrayList2);
				animatorSet.a(callback);
			} else {
				animatorSet.a(new AnimationCallback(arrayList2));
			}
			animatorSet.c(duration);
			animatorSet.a();
		} else if (callback != null) {
			callback.c(null);
		}
	}

	// Each view rises by its own height, spins once and lands on its point; every third view starts later.
	public void animateViewsFlying(int duration, ArrayList viewObjects, ArrayList arrivePoints, AnimationCallback callback) {
		// Each view gets its own set, so every card moves on its own timeline.
		for (int i = 0; i < viewObjects.size(); i++) {
			new ArrayList();
			com.a.a.d animatorSet = new com.a.a.d();
			com.a.a.r cardAnimX = com.a.a.n.a(viewObjects.get(i), "translationX", new float[]{com.a.c.ViewHelper.getTranslationX((View) viewObjects.get(i)), ((Point) arrivePoints.get(i)).x - ((View) viewObjects.get(i)).getLeft()});
			cardAnimX.c(duration);
			// Three y values: start, one card height above the start, then the target. That gives
			// the rise before the drop.
			com.a.a.r cardAnimY = com.a.a.n.a(viewObjects.get(i), "translationY", new float[]{com.a.c.ViewHelper.getTranslationY((View) viewObjects.get(i)), com.a.c.ViewHelper.getTranslationY((View) viewObjects.get(i)) - ((View) viewObjects.get(i)).getHeight(), ((Point) arrivePoints.get(i)).y - ((View) viewObjects.get(i)).getTop()});
			cardAnimY.c(duration);
			com.a.a.n rotate = com.a.a.n.a(viewObjects.get(i), "rotation", new float[]{0, 360, 0});
			// Only the last view's set carries the callback, and it is given the whole list of
			// views.
			if (i == viewObjects.size() - 1) {
				if (callback != null) {
					callback.setViews(viewObjects);
					animatorSet.a(callback);
				} else {
					animatorSet.a(new AnimationCallback(viewObjects));
				}
			}
			// Views are delayed in groups of three, 120 per group: view 7 falls in group 2 and
			// waits 240 before starting.
			int nes = i / 3;
			animatorSet.b(nes * 120);
			animatorSet.a(cardAnimY).b(rotate).b(cardAnimX);
			animatorSet.a();
		}
		if (viewObjects.size() == 0) {
			callback.c(null);
		}
	}

	/**
	 * A missing game counts as over, the same as a won one.
	 */
	public boolean isGameOver() {
		return (game == null || game.getWon());
	}

	public boolean isTapToMove() {
		return tapToMove;
	}

	public boolean isHintMode() {
		return hintMode;
	}

	public Solitaire getGame() {
		return game;
	}

	/**
	 * Rebuilds every view from scratch: fresh map, empty parent, pile placeholders first so they
	 * sit beneath the cards, then one view per card. The piles and cards are then animated into
	 * place and the buttons refreshed.
	 */
	public void setupGame(Solitaire solitaire) {
		playShuffleSound();
		game = solitaire;
		cardViews = new HashMap();
		cardParent.removeAllViews();
		createPileViews();
		addCardViewsForAll();
		layoutPiles();
		animateMove(800, PilePosition.POS_NONE, -1);
		updateUndoState();
		updateWinButton();
		hideWinLabel();
	}

	@Override
	public void onCardBackChanged(String str) {
		applyCardBackFromPrefs();
		refreshAllViews();
	}

	@Override
	public void onBackgroundChanged(String str) {
		applyBackgroundFromPrefs();
	}

	/**
	 * A "userdefined" name is read from app-private file storage, and any other name is looked up
	 * as a drawable. When the file or resource is missing, the theme default is loaded and written
	 * back to settingsStore so the missing choice is not tried again.
	 */
	private void applyCardBackFromPrefs() {
		String defaultCard = AppConfig.defaultCardBacks[AppConfig.theme.ordinal()];
		String cardbackStr = settingsStore.getCardBack();
		if (cardbackStr.startsWith("userdefined")) {
			try {
				InputStream inputStream = openFileInput(cardbackStr);
				CardView.loadCardBack(this, cardbackStr, inputStream);
				inputStream.close();
			} catch (FileNotFoundException e) {
				CardView.loadCardBack(this, defaultCard, null);
				settingsStore.setCardBack(defaultCard);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			int cardbackId = getResources().getIdentifier(cardbackStr, "drawable", getPackageName());
			if (cardbackId != 0) {
				CardView.loadCardBack(this, cardbackStr, null);
			} else {
				CardView.loadCardBack(this, defaultCard, null);
				settingsStore.setCardBack(defaultCard);
			}
		}
	}

	/**
	 * Only redraws views with their current card data. updateAllCardViews also rebinds each card.
	 */
	private void refreshAllViews() {
		if (cardViews != null) {
			Iterator iterator = cardViews.entrySet().iterator();
			while (iterator.hasNext()) {
				((CardView) ((Map.Entry) iterator.next()).getValue()).postInvalidate();
			}
		}
	}

	/**
	 * Sets every size the layout helpers share; with updateSize false the caller must already have
	 * set screenWidth and screenHeight. In landscape it reads the game, so game must be set first.
	 */
	public void recalculateLayout(boolean updateSize) {
		if (updateSize) {
			readScreenSize();
		}
		float fullWidth = screenWidth;
		float fullHeight = screenHeight;
		topMargin = toolbarHeight;
		// Landscape: the card height is what fits in three and a fifth rows (four on tablets)
		// above a bottom strip of a tenth of the width plus 15dp. Example: 1920×1080, topMargin
		// 60, strip 237 gives cardHeight (1080 − 60 − 237) / 3.2 ≈ 244.7 and cardWidth ≈ 175.2.
		if (fullWidth > fullHeight) {
			float bottomSpace = screenWidth / 10.0F + AppConfig.dpToPx(this, 15);
			cardHeight = (fullHeight - topMargin - bottomSpace) / 3.2F;
			if (AppConfig.isTablet(this)) {
				cardHeight = (fullHeight - topMargin - bottomSpace) / 4.0F;
			}
			cardWidth = (float) (cardHeight * 0.71591);
			// When nine card widths don't fit, the width is cut to a ninth of the screen and the
			// height follows at about 1.4 times the width. Otherwise, for the example, stockGap =
			// min((1920 − 1576.6) / 9, 12) = 12, and leftMargin ≈ 310.8 centres the seven tableau
			// columns.
			if (screenWidth <= cardWidth * 9.0F) {
				cardWidth = screenWidth / 9.0F;
				cardHeight = (float) (cardWidth * 1.396825);
				stockGap = screenWidth / 90.0F;
				leftMargin = cardWidth + screenWidth / 60.0F;
			} else {
				stockGap = Math.min((screenWidth - cardWidth * 9.0F) / 9.0F, cardGap * 3.0F);
				leftMargin = (screenWidth - 6.0F * stockGap - cardWidth * 7.0F) / 2.0F;
			}
			// Foundations stack in a vertically centred column with gaps of a thirteenth of a
			// card. Example: cardHeight 244.7 gives a gap of about 18.8 and a start y of (1080 −
			// 978.8 − 56.5) / 2 ≈ 22.4.
			foundationGapY = (float) (cardHeight / 13.0);
			foundationStartY = (screenHeight - cardHeight * 4.0F - foundationGapY * 3.0F) / 2.0F;
			if (AppConfig.isTablet(this)) {
				iconSize = screenHeight / 15.0F;
			} else {
				iconSize = screenHeight / 10.0F;
			}

			// The bars are at least 40% of the width, or the width minus the two side columns if
			// that is wider. In the example this is max(768, 1545.6) = 1545.6.
			barWidth = Math.max(screenWidth * 4.0F / 10.0F, screenWidth - (cardWidth + stockGap) * 2.0F);
			columnGap = (fullWidth - leftMargin * 2.0F - cardWidth * 7.0F) / 6.0F;
			faceUpStep = (float) (cardHeight / 3.5);
			// Only set while a game is in progress with cards on the tableau or foundations;
			// otherwise the previous value stays, which is 0 before any such call. The flagged
			// first pile uses a divisor of 3.5 instead of 3.
			if (!game.getWon() && (game.getTableau().size() > 0 || game.getFoundations().size() > 0)) {
				if (isFirstPileFlagged()) {
					faceDownStep = (float) (faceUpStep / 3.5);
				} else {
					faceDownStep = faceUpStep / 3.0F;
				}
			}
		} else {
			// Portrait: seven columns share the width after 5px margins. Example: width 1080 gives
			// cardWidth (1070 / 7) − 1 ≈ 151.9, cardHeight ≈ 212.1, and columnGap (1070 − 1063) /
			// 5 = 1.4.
			stockGap = cardGap * 3.0F;
			leftMargin = 5.0F;
			cardWidth = (fullWidth - leftMargin * 2.0F) / 7.0F - cardGap / 4.0F;
			cardHeight = (float) (cardWidth * 1.396825);
			if (AppConfig.isTablet(this)) {
				iconSize = screenWidth / 15.0F;
			} else {
				iconSize = screenWidth / 10.0F;
			}
			barWidth = -1.0F;
			columnGap = (fullWidth - leftMargin * 2.0F - cardWidth * 7.0F) / 5.0F;
			faceUpStep = (float) (cardHeight / 3.0);
			faceDownStep = faceUpStep / 2.0F;
		}

		// CardView sizes are static and shared by every card view; onConfigurationChanged compares
		// them before and after this call.
		cardHalfHeight = (float) (cardHeight / 2.0);
		CardView.set_w((int) cardWidth);
		CardView.set_h((int) cardHeight);
	}

	/**
	 * settingsStore must exist before other code asks it for the card back or face. The label
	 * fields are hidden below, so initViews must already have run.
	 */
	public void initSettings() {
		settingsStore = SettingsStore.create(prefs, isTablet);
		String cardBack = AppConfig.defaultCardBacks[AppConfig.theme.ordinal()];
		String str = prefs.getString("cardback", cardBack);
		if (str.startsWith("userdefined")) {
			try {
				InputStream inputStream = openFileInput(str);
				CardView.loadCardBack(this, str, inputStream);
				inputStream.close();
			} catch (FileNotFoundException e) {
				CardView.loadCardBack(this, cardBack, null);
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			CardView.loadCardBack(this, str, null);
		}

		// A missing "sound_value" key means sound is on, and "1" is stored so that later reads
		// find it.
		if (prefs.contains("sound_value")) {
			String string = prefs.getString("sound_value", "1");
			if (string.equals("0")) {
				soundOn = false;
			} else if (string.equals("1")) {
				soundOn = true;
			}
		} else {
			soundOn = true;
			Editor editor = prefs.edit();
			editor.putString("sound_value", "1");
			editor.commit();
		}

		// The default orientation depends on the theme. The stored code maps "0" to -1, "1" to 1
		// and "2" to 0 in AppConfig.
		String orientation;
		if (AppConfig.theme == ThemeType.zbnetwork) {
			orientation = prefs.getString("orientation", "1");
		} else if (AppConfig.theme == ThemeType.amber_moore) {
			orientation = prefs.getString("orientation", "2");
		} else {
			orientation = prefs.getString("orientation", "0");
		}
		if (orientation.equals("0")) {
			AppConfig.setOrientation(-1);
		} else if (orientation.equals("1")) {
			AppConfig.setOrientation(1);
		} else if (orientation.equals("2")) {
			AppConfig.setOrientation(0);
		}
		AppConfig.applyOrientation(this);
		if (!prefs.getBoolean("timemoves", true)) {
			timeLabel.setVisibility(View.INVISIBLE);
			moveLabel.setVisibility(View.INVISIBLE);
		}
		if (!prefs.getBoolean("hints", true)) {
			hintButton.setVisibility(View.INVISIBLE);
		}
		tapToMove = prefs.getBoolean("tapmove", true);
		if (!prefs.getBoolean("gamecenter", true)) {
			gameCenterButton.setVisibility(View.INVISIBLE);
		}
		if (!prefs.getBoolean("holiday", true)) {
			holidayIcon.setVisibility(View.INVISIBLE);
		}
		showCongratulations = prefs.getBoolean("congra", true);
		// Without a stored "classic" value, tablets use classic faces without storing anything,
		// while phones use non-classic faces and store false.
		if (prefs.contains("classic")) {
			if (prefs.getBoolean("classic", true)) {
				Card.setClassic(true);
			} else {
				Card.setClassic(false);
			}
		} else {
			if (isTablet) {
				Card.setClassic(true);
			} else {
				Card.setClassic(false);
				Editor editor = prefs.edit();
				editor.putBoolean("classic", false);
				editor.commit();
			}
		}
		Card.setCardFace(settingsStore.getCardFace());
		// If reading the resource fails, fileString stays empty.
		String fileString = "";
		try {
			InputStream inputStream = getResources().openRawResource(R.raw.win);
			byte[] buffer = new byte[inputStream.available()];
			inputStream.read(buffer);
			fileString = EncodingUtils.getString(buffer, "UTF-8");
			inputStream.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Every line must be space-separated integers only: Integer.parseInt is outside the try
		// above, so a bad token throws out of this method.
		String[] lines = fileString.split("\n");
		presetDeals = new int[lines.length][];
		for (int i = 0; i < lines.length; i++) {
			String[] tokens = lines[i].split(" ");
			int[] intVals = new int[tokens.length];
			for (int j = 0; j < tokens.length; j++) {
				intVals[j] = Integer.parseInt(tokens[j]);
			}
			presetDeals[i] = intVals;
		}
	}

	/**
	 * Ignores cards that already have a view. New views start at the margin corner and get their
	 * real place from the next animated move.
	 */
	private void addCardView(Card addCard) {
		if (!cardViews.containsKey(addCard)) {
			CardView cardView = new CardView(addCard, leftMargin, topMargin, cardWidth, cardHeight, this);
			cardViews.put(addCard, cardView);
			cardParent.addView(cardView);
		}
	}

	/**
	 * Adds views in stock, waste, tableau, foundation order, which gives the parent's first
	 * z-order before any bringToFront.
	 */
	private void addCardViewsForAll() {
		ArrayList arrayList = game.getStock();
		for (int i = 0; i < arrayList.size(); i++) {
			addCardView((Card) arrayList.get(i));
		}

		ArrayList arrayList1 = game.getWaste();
		for (int i = 0; i < arrayList1.size(); i++) {
			addCardView((Card) arrayList1.get(i));
		}

		for (int i = 0; i < 7; i++) {
			ArrayList arrayList2 = game.getTableauPile(i);
			for (int j = 0; j < arrayList2.size(); j++) {
				addCardView((Card) arrayList2.get(j));
			}
		}

		for (int i = 0; i < 4; i++) {
			ArrayList arrayList3 = game.getFoundation(i);
			for (int j = 0; j < arrayList3.size(); j++) {
				addCardView((Card) arrayList3.get(j));
			}
		}
	}

	/**
	 * Landscape foundations: all cards of pile i share one point in the left column, x = stockGap
	 * / 2 and y = foundationStartY + i × (cardHeight + foundationGapY). When pile i is the hint
	 * target, each visible hint copy is placed there, shifted up and left by the border.
	 */
	private void addFoundationCardsSide(PilePosition targetPos, int targetIndex, ArrayList ccards, ArrayList coordinates, Point point1) {
		float x = stockGap / 2.0F;
		for (int i = 0; i < 4; i++) {
			float tempY = i * cardHeight + i * foundationGapY + foundationStartY;
			ArrayList cardList = game.getFoundation(i);
			for (int j = 0; j < cardList.size(); j++) {
				CardView cardView = (CardView) cardViews.get(cardList.get(j));
				point1.x = (int) x;
				point1.y = (int) tempY;
				cardView.bringToFront();
				ccards.add(cardView);
				coordinates.add(new Point(point1));
			}
			if (targetPos == PilePosition.POS_FOUNDATION && i == targetIndex) {
				for (int h = 0; h < MAX_HINT_CARDS; h++) {
					if (hintCardViews[h].getVisibility() == View.VISIBLE) {
						Point point2 = new Point();
						point2.x = (int) x - CardView.getBorder();
						point2.y = (int) tempY - CardView.getBorder();
						hintCardViews[h].bringToFront();
						ccards.add(hintCardViews[h]);
						coordinates.add(point2);
					}
				}
			}
		}
	}

	/**
	 * The first pass must keep this order. Hint views need the layout sizes, setupGame needs the
	 * hint pool for animateMoveWithMode, and updateBarWidth resizes the icons only while
	 * firstLaunch is still true. firstLaunch also keeps updateWinButton from opening the
	 * auto-complete menu during setup.
	 */
	final void onLayoutReady() {
		toolbarHeight = statusView.getHeight();
		if (firstLaunch) {
			addHintViews();
			setupGame(game);
			updateBarWidth();
			firstLaunch = false;
		}
	}

	/**
	 * Moves the empty pile placeholders to the same spots the card helpers use. Portrait puts the
	 * stock at the top right, the foundations in a row at the top left, and the tableau row one
	 * and a half cards lower. Landscape puts the stock on the right at 40% of the height, the
	 * foundations in the left column and the tableau along the top.
	 */
	private void layoutPiles() {
		float x;
		float y;

		if (screenWidth < screenHeight) {
			animateViewTo(200, stockView, new Point((int) (screenWidth - leftMargin - cardWidth), (int) topMargin));
			for (int i = 0; i < 7; i++) {
				x = leftMargin + i * cardWidth + i * columnGap;
				y = topMargin + cardHeight + cardHalfHeight;
				animateViewTo(200, tableauViews[i], new Point((int) x, (int) y));
			}
			y = topMargin;
			for (int i = 0; i < 4; i++) {
				x = leftMargin + i * cardGap + i * cardWidth;
				animateViewTo(200, foundationViews[i], new Point((int) x, (int) y));
			}
		} else {
			animateViewTo(200, stockView, new Point((int) (screenWidth - cardWidth - stockGap / 2), (int) (screenHeight / 2.5)));
			// With the landscape example numbers (stockGap 12, columnGap 12), x = (1920 − 350.4 −
			// 12 − 1226.4 − 72) / 2 + 175.2 = 304.8. startX becomes 310.8, which equals
			// leftMargin, the x that addTableauCardsSide uses.
			x = (screenWidth - cardWidth * 2 - stockGap - cardWidth * 7 - columnGap * 6) / 2 + cardWidth;
			float startX = stockGap / 2 + x;
			for (int i = 0; i < 7; i++) {
				x = i * cardWidth + startX + i * columnGap;
				y = topMargin;
				animateViewTo(200, tableauViews[i], new Point((int) x, (int) y));
			}

			x = stockGap / 2;
			for (int i = 0; i < 4; i++) {
				y = i * cardHeight + i * foundationGapY + foundationStartY;
				animateViewTo(200, foundationViews[i], new Point((int) x, (int) y));
			}
		}
	}

	/**
	 * Mode 0 matches none of the MODE_ constants, so it always runs a plain slide.
	 */
	private void animateMove(int duration, PilePosition targetPos, int targetIndex) {
		animateMoveWithMode(duration, targetPos, targetIndex, 0);
	}

	/**
	 * Builds one target point per card view. The add helpers call bringToFront in stock, waste,
	 * tableau, foundation order, so later piles draw over earlier ones. Moving cards and hint
	 * copies are raised above all of them and the operation bar above everything.
	 */
	private void animateMoveWithMode(int duration, PilePosition targetPos, int targetIndex, int moveMode) {
		animating = true;
		if (moveMode == MODE_CANCEL && !hintMode) {
			clearHintCards();
			animating = false;
		} else {
			ArrayList ccards = new ArrayList();
			ArrayList coordinates = new ArrayList();
			Point point = new Point();
			int drawCount = game.getDrawCount();
			// Width below height picks the portrait helpers, otherwise the side-column helpers.
			// The helpers share one scratch Point and store copies of it.
			if (screenWidth < screenHeight) {
				addStockCardsTop(ccards, coordinates, point);
				addWasteCardsTop(ccards, coordinates, point, drawCount);
				addTableauCardsTop(targetPos, targetIndex, ccards, coordinates, point);
				addFoundationCardsTop(targetPos, targetIndex, ccards, coordinates, point);
			} else {
				addStockCardsSide(ccards, coordinates, point);
				addWasteCardsSide(ccards, coordinates, point, drawCount);
				addTableauCardsSide(targetPos, targetIndex, ccards, coordinates, point);
				addFoundationCardsSide(targetPos, targetIndex, ccards, coordinates, point);
			}
			cardParent.postInvalidate();
			// Views of the cards that just moved are forced visible and raised last, so they
			// travel above the piles they cross.
			if (movingCards != null) {
				for (int i = 0; i < movingCards.size(); i++) {
					CardView cardView = (CardView) cardViews.get(movingCards.get(i));
					cardView.setVisibility(View.VISIBLE);
					cardView.bringToFront();
					cardView.postInvalidate();
				}
			}
			movingCards = null;
			for (int i = 0; i < MAX_HINT_CARDS; i++) {
				if (hintCardViews[i] != null && hintCardViews[i].getVisibility() == View.VISIBLE) {
					hintCardViews[i].bringToFront();
				}
			}
			moveLabel.setText(getResources().getString(R.string.move_label) + game.getMoveCount());
			scoreLabel.setText(getResources().getString(R.string.score_label) + game.getScore());
			operationBar.bringToFront();
			// MODE_PLACE, used for a fresh deal, sends cards on the flying path; every other mode
			// slides them straight.
			if (moveMode == MODE_PLACE) {
				animateViewsFlying(duration, ccards, coordinates, new MoveAnimationListener(this, null, targetPos, moveMode));
			} else {
				animateViewsTo(duration, ccards, coordinates, new MoveAnimationListener(this, null, targetPos, moveMode));
			}
		}
	}

	/**
	 * Records a win in the statistics for the current draw mode only if the game wasn't already
	 * marked won, so the same game is never counted twice. It then marks it won, locks undo and
	 * the win button, and saves the statistics.
	 */
	final void onMoveMade() {
		if (!game.getWon()) {
			if (game.getDrawThree()) {
				gameStat.getDrawThreeStat().recordWin(game.getElapsedTime(), game.getScore(), game.getMoveCount(), game.getUndoCount());
			} else {
				gameStat.getDrawOneStat().recordWin(game.getElapsedTime(), game.getScore(), game.getMoveCount(), game.getUndoCount());
			}
		}
		game.setWon(true);
		showMoveBar();
		disableUndo();
		moveLabel.setText(getResources().getString(R.string.move_label) + game.getMoveCount());
		winButton.setEnabled(false);
		saveStats();
		finishWinIfReady();
		// Runs once per deal, because needsLayout is re-armed only by relayoutAll. A prompt shown
		// here also sets the launch-tier flag via saveLaunchFlags, which shouldShowRate checks
		// next time.
		if (needsLayout) {
			scheduleRateCheck();
			needsLayout = false;
			gameCount++;
			if (shouldShowRate()) {
				saveLaunchFlags();
				if (shouldOfferFeedback()) {
					showRateDialogCustom(true);
				} else {
					showRateDialogCustom(false);
				}
			}
		}
	}

	/**
	 * Marks the launch tier in which a prompt was shown: launch count 2–3 sets FLAG_TWO, 5–8 sets
	 * FLAG_FIVE and 10 or more sets FLAG_TEN. Counts of 4, 9 and below 2 store nothing.
	 */
	private void saveLaunchFlags() {
		int temp = prefs.getInt("LAUNCH_CNT", 0);
		Editor editor = prefs.edit();
		if (2 == temp || 3 == temp) {
			editor.putBoolean("FLAG_TWO", true);
		} else if (temp >= 5 && temp <= 8) {
			editor.putBoolean("FLAG_FIVE", true);
		} else if (temp >= 10) {
			editor.putBoolean("FLAG_TEN", true);
		}
		editor.commit();
	}

	private void scheduleRateCheck() {
		uiHandler.postDelayed(new DelayedRefreshRunnable(this), 2000);
	}

	private void showMoveBar() {
		winLabel.setVisibility(View.VISIBLE);
	}

	/**
	 * Uses only the top compound drawable (index 1) and gives it an iconSize square; when there is
	 * none the result is null.
	 */
	private Drawable scaleCompoundIcon(Drawable[] drawable) {
		Drawable resizeIcon = drawable[1];
		if (resizeIcon != null) {
			Rect rect = resizeIcon.getBounds();
			rect.left = 0;
			rect.right = (int) iconSize;
			rect.top = 0;
			rect.bottom = (int) iconSize;
			resizeIcon.setBounds(rect);
		}
		return resizeIcon;
	}

	/**
	 * Scales about the centre of the output so the source, drawn centred, fills it exactly.
	 * Example: 100×200 into 50×50 scales by 0.5 and 0.25 around (25, 25); drawing at (−25, −75)
	 * maps x −25→0 and 75→50. Paint flag 2 turns on bitmap filtering.
	 */
	public Bitmap scaleBitmap(Bitmap bitmap1, int i, int j) {
		Bitmap bitmap = Bitmap.createBitmap(i, j, Bitmap.Config.ARGB_8888);
		float f = (float) i / bitmap1.getWidth();
		float f1 = (float) j / bitmap1.getHeight();
		float f2 = (float) i / 2.0F;
		float f3 = (float) j / 2.0F;
		Matrix matrix = new Matrix();
		matrix.setScale(f, f1, f2, f3);
		Canvas canvas = new Canvas(bitmap);
		canvas.setMatrix(matrix);
		canvas.drawBitmap(bitmap1, f2 - bitmap1.getWidth() / 2, f3 - bitmap1.getHeight() / 2, new Paint(2));
		return bitmap;
	}

	/**
	 * textColorId is an ARGB colour value. The icon is rebuilt only when the button's text colour
	 * differs from it, so repeated enable or disable calls skip the bitmap work.
	 */
	private void setUndoIcon(int drawableID, int textColorId) {
		if (undoButton.getCurrentTextColor() != textColorId) {
			Bitmap bitmap1 = scaleBitmap(((BitmapDrawable) android.support.v4.a.a.a.a(getResources(), drawableID, null)).getBitmap(), (int) iconSize, (int) iconSize);
			undoButton.setCompoundDrawablesWithIntrinsicBounds(null, new BitmapDrawable(getResources(), bitmap1), null, null);
			undoButton.setTextColor(textColorId);
		}
	}

	/**
	 * Uses the full display metrics; recalculateLayout(true) and applyBackground read the result.
	 */
	private void readScreenSize() {
		DisplayMetrics dm = new DisplayMetrics();
		Display display = getWindowManager().getDefaultDisplay();
		display.getMetrics(dm);
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
	}

	/**
	 * When isTouched is false: an active hint is cancelled and false is returned; with tap-to-move
	 * on, the model's auto move for the card is run; and any card other than the stock returns
	 * true here. Every other case, including stock taps, goes through the placement logic below.
	 */
	public boolean onCardTouched(CardView cardView, Point point1, Point point2, boolean isTouched) {
		if (!isTouched) {
			boolean hasChanges = false;
			if (hintMode) {
				endHintMode();
				return false;
			}
			// A found auto move counts as a move. No undo entry is pushed on this path.
			if (tapToMove) {
				movingCards = game.findAutoMove(cardView.getCard());
				if (movingCards != null && movingCards.size() > 0) {
					if (soundOn && soundPool != null) {
						int id = soundIds.get(2);
						soundPool.play(id, 1, 1, 1, 0, 1);
					}
					game.setMoveCount(game.getMoveCount() + 1);
					updateUndoState();
					animateMove(200, PilePosition.POS_NONE, -1);
					hasChanges = true;
				}
			}

			// The wobble plays on every tap while tap-to-move is on, even when no move was found.
			if (tapToMove) {
				rotateAnimator = com.a.a.n.a(cardView, "rotation", new float[]{0.0f, 15.0f, -15.0f, 0.0f});
				rotateAnimator.a(100);
				rotateAnimator.a();
			}

			// Non-stock taps stop here. Without an auto move the board is still re-laid so the
			// card returns to its pile.
			if (!game.getStock().contains(cardView.getCard()) && cardView != stockView) {
				if (!hasChanges) {
					animateMove(200, PilePosition.POS_NONE, -1);
				}
				return true;
			}
		}

		Card targetCard = cardView.getCard();
		boolean hasCardChange = false;
		ArrayList moves = new ArrayList();
		// A stock card draws the next cards onto the waste. Only the new stock top and the last
		// three waste cards are redrawn, since only those can change look. The undo entry records
		// drawCount cards.
		if (game.getStock().contains(targetCard)) {
			cycleStock();
			ArrayList stock = game.getStock();
			if (stock.size() > 0) {
				((CardView) cardViews.get(stock.get(stock.size() - 1))).postInvalidate();
			}
			ArrayList waste = game.getWaste();
			for (int i = 0; i < waste.size(); i++) {
				if (i + 3 >= game.getWaste().size()) {
					((CardView) cardViews.get(waste.get(i))).postInvalidate();
				}
			}
			hasCardChange = true;
			moves.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_STOCK, PilePosition.POS_WASTE, game.getDrawCount(), 0, 0));
		} else if (cardView == stockView) {
			if (game.getWaste().size() > 0) {
				cycleStock();
				ArrayList waste = game.getWaste();
				for (int i = 0; i < waste.size(); i++) {
					if (i + 3 >= game.getWaste().size()) {
						((CardView) cardViews.get(waste.get(i))).postInvalidate();
					}
				}
				ArrayList stock = game.getStock();
				if (stock.size() > 0) {
					((CardView) cardViews.get(stock.get(stock.size() - 1))).postInvalidate();
				}
				hasCardChange = true;
				moves.add(new MoveAction(ActionType.ACTION_MOVE, PilePosition.POS_WASTE, PilePosition.POS_STOCK, stock.size(), 0, 0));
				game.setHintCount(game.getHintCount() + 1);
				if (game.getDrawCount() == 3) {
					if (game.getHintCount() % 3 == 0) {
						game.setScore(game.getScore() - 20);
					}
				} else {
					game.setScore(game.getScore() - 100);
				}
				if (game.getScore() < 0) {
					game.setScore(0);
				}
			}
		} else {
			// A face-down card that the model allows to flip is turned up and the method returns
			// at once: no move count, no undo entry and no re-layout.
			if (!targetCard.isFaceUp() && revealTopCard(targetCard)) {
				((CardView) cardViews.get(targetCard)).postInvalidate();
				if (soundOn && soundPool != null) {
					int id = soundIds.get(2);
					soundPool.play(id, 1, 1, 1, 0, 1);
				}
				return true;
			}
		}

		ArrayList cardRun;
		if (targetCard != null) {
			cardRun = game.getMovableRun(targetCard);
			// The drop area covers the whole run: one card height plus faceUpStep for each extra
			// card. Example: 3 cards, height 212, step 70.7 gives about 353 px. It is measured
			// from where the view sits now.
			float lastCardY = cardHeight;

			if (cardRun != null && cardRun.size() > 0) {
				lastCardY = lastCardY + (cardRun.size() - 1) * faceUpStep;
			}
			Rect targetRect = new Rect(cardView.getLeft(), cardView.getTop(), (int) (cardView.getLeft() + cardWidth), (int) (lastCardY + cardView.getTop()));
			boolean isMove = false;
			PilePosition originPosition = PilePosition.POS_NONE;
			MoveResult moveResult = game.getPileOf(cardView.getCard());
			PilePosition pos = moveResult.position;
			int index = moveResult.index;
			if (cardRun != null) {
				// Portrait decides between foundations and tableau by height. A single card whose
				// centre lies above topMargin + 1.25 card heights (the foundation row) tries the
				// foundations.
				if (screenWidth < screenHeight) {
					int touchY = cardView.getTop() + cardView.getHeight() / 2;
					// Tries the foundations in order 0 to 3 and stops at the first one that both
					// overlaps and accepts the card. Moving between foundations scores nothing;
					// any other source gains 10.
					if (cardRun.size() == 1 && touchY < topMargin + cardHeight + cardHalfHeight / 2) {
						isMove = false;
						for (int i = 0; i < 4; i++) {
							CardView foundationCardView = foundationViews[i];
							if (targetRect.intersects(foundationCardView.getLeft(), foundationCardView.getTop(), foundationCardView.getRight(), foundationCardView.getBottom())) {
								isMove = tryMoveCard(cardView.getCard(), i);
								if (isMove) {
									moves.add(new MoveAction(ActionType.ACTION_MOVE, pos, PilePosition.POS_FOUNDATION, cardRun.size(), index, i));
									if (pos != PilePosition.POS_FOUNDATION) {
										game.setScore(game.getScore() + 10);
									}
									break;
								}
							}
						}
					} else {
						isMove = false;
						for (int i = 0; i < 7; i++) {
							CardView lastTableauCardView;
							ArrayList tableau = game.getTableauPile(i);
							if (tableau.size() > 0) {
								lastTableauCardView = (CardView) cardViews.get(tableau.get(tableau.size() - 1));
							} else {
								lastTableauCardView = null;
							}
							// Skips the pile whose top card is the run's own last card, so a run
							// is never dropped back onto its own pile. An empty pile is tested
							// through its placeholder view.
							if (lastTableauCardView != cardViews.get(cardRun.get(cardRun.size() - 1))) {
								if (tableau.size() == 0) {
									lastTableauCardView = tableauViews[i];
								}
								Rect lastTableauCardRect = new Rect(lastTableauCardView.getLeft(), lastTableauCardView.getTop(), (int) (lastTableauCardView.getLeft() + cardWidth), (int) (lastTableauCardView.getTop() + cardHeight));
								if (Rect.intersects(lastTableauCardRect, targetRect)) {
									isMove = tryMoveCards(cardRun, i);
									if (isMove) {
										moves.add(new MoveAction(ActionType.ACTION_MOVE, pos, PilePosition.POS_TABLEAU, cardRun.size(), index, i));
										// Moving from a foundation back to the tableau costs 15,
										// floored at 0; any other tableau move gains 5. The first
										// pile that overlaps and accepts ends the search.
										if (pos == PilePosition.POS_FOUNDATION) {
											game.setScore(game.getScore() - 15);
											if (game.getScore() < 0) {
												game.setScore(0);
											}
											break;
										} else {
											game.setScore(game.getScore() + 5);
											break;
										}
									}
								}
							}
						}
					}
				} else { //landscape
					int touchX = cardView.getLeft() + cardView.getWidth() / 2;
					// Landscape keeps the foundations in the left column. A single card whose
					// centre is within 1.5 card widths of the left edge tries them first.
					if (cardRun.size() == 1 && touchX < cardWidth + cardWidth / 2) {
						isMove = false;
						for (int i = 0; i < 4; i++) {
							CardView foundationCardView = foundationViews[i];
							if (targetRect.intersects(foundationCardView.getLeft(), foundationCardView.getTop(), foundationCardView.getRight(), foundationCardView.getBottom())) {
								isMove = tryMoveCard(cardView.getCard(), i);
								if (isMove) {
									moves.add(new MoveAction(ActionType.ACTION_MOVE, pos, PilePosition.POS_FOUNDATION, cardRun.size(), index, i));
									if (pos != PilePosition.POS_FOUNDATION) {
										game.setScore(game.getScore() + 10);
									}
									break;
								}
							}
						}
					} else {
						isMove = false;
						for (int i = 0; i < 7; i++) {
							CardView lastTableauCardView;
							ArrayList tableau = game.getTableauPile(i);
							if (tableau.size() > 0) {
								lastTableauCardView = (CardView) cardViews.get(tableau.get(tableau.size() - 1));
							} else {
								lastTableauCardView = null;
							}
							if (lastTableauCardView != cardViews.get(cardRun.get(cardRun.size() - 1))) {
								if (tableau.size() == 0) {
									lastTableauCardView = tableauViews[i];
								}
								Rect lastTableauCardRect = new Rect(lastTableauCardView.getLeft(), lastTableauCardView.getTop(), (int) (lastTableauCardView.getLeft() + cardWidth), (int) (lastTableauCardView.getTop() + cardHeight));
								if (Rect.intersects(lastTableauCardRect, targetRect)) {
									isMove = tryMoveCards(cardRun, i);
									if (isMove) {
										moves.add(new MoveAction(ActionType.ACTION_MOVE, pos, PilePosition.POS_TABLEAU, cardRun.size(), index, i));
										if (pos == PilePosition.POS_FOUNDATION) {
											game.setScore(game.getScore() - 15);
											if (game.getScore() < 0) {
												game.setScore(0);
											}
											break;
										} else {
											game.setScore(game.getScore() + 5);
											break;
										}
									}
								}
							}
						}
					}
				}
			}
			// Turns up only the first face-down top card found in piles 0 to 6, and records it as
			// ACTION_FACE_UP with the source pile's position and index. hasCardChange ends up true
			// whether or not a card was turned.
			if (isMove) {
				// turn up the first face-down card left on top of a tableau pile
				int i = 0;
				while (true) {
					if (i >= 7) {
						hasCardChange = true;
						break;
					}
					ArrayList tableau = game.getTableauPile(i);
					Card lastCard;
					if (tableau.size() > 0) {
						lastCard = (Card) tableau.get(tableau.size() - 1);
					} else {
						lastCard = null;
					}
					if (lastCard != null && !lastCard.isFaceUp()) {
						lastCard.setFaceUp(true);
						((CardView) cardViews.get(lastCard)).postInvalidate();
						moves.add(new MoveAction(ActionType.ACTION_FACE_UP, pos, pos, 1, index, index));
						hasCardChange = true;
						break;
					}
					i++;
				}
			}
		} else {
			cardRun = null;
		}

		// Any change counts as one move and plays the click sound when sound is on.
		if (hasCardChange) {
			if (soundOn && soundPool != null) {
				int id = soundIds.get(2);
				soundPool.play(id, 1, 1, 1, 0, 1);
			}
			game.setMoveCount(game.getMoveCount() + 1);
		}
		// Gives the animation the run so it moves on top, and pushes all actions of this touch as
		// one undo entry. The board is re-laid even when nothing moved, which sends a failed drop
		// back.
		movingCards = cardRun;
		if (moves.size() > 0) {
			game.pushMove(moves);
		}
		updateUndoState();
		animateMove(200, PilePosition.POS_NONE, -1);
		return true;
	}

	/**
	 * Moves the card only after the model accepts it for that foundation; false leaves the model
	 * unchanged.
	 */
	private boolean tryMoveCard(Card card, int foundIdx) {
		boolean move = false;
		if (game.canMoveToFoundation(card, foundIdx)) {
			game.moveToFoundation(card, foundIdx);
			move = true;
		}
		return move;
	}

	/**
	 * Moves the whole run only after the model accepts it for that tableau pile.
	 */
	private boolean tryMoveCards(ArrayList cards, int idx) {
		boolean move = false;
		if (game.canMoveListToTableau(cards, idx)) {
			game.moveToTableau(cards, idx);
			move = true;
		}
		return move;
	}

	/**
	 * Flips the card only when the model allows it.
	 */
	private boolean revealTopCard(Card card) {
		boolean revealed = false;
		if (game.canFlip(card)) {
			game.flipCard(card);
			revealed = true;
		}
		return revealed;
	}

	/**
	 * Portrait foundations: pile i stacks all its cards at x = leftMargin + i × (cardWidth +
	 * cardGap) on the top row. Hint copies aimed at pile i land there, shifted up and left by the
	 * border.
	 */
	private void addFoundationCardsTop(PilePosition targetPos, int targetIndex, ArrayList ccards, ArrayList coordinates, Point point1) {
		float x;
		float y;
		y = topMargin;
		for (int i = 0; i < 4; i++) {
			x = leftMargin + i * cardGap + i * cardWidth;
			ArrayList cardList = game.getFoundation(i);
			for (int j = 0; j < cardList.size(); j++) {
				CardView cardView = (CardView) cardViews.get(cardList.get(j));
				point1.x = (int) x;
				point1.y = (int) y;
				cardView.bringToFront();
				ccards.add(cardView);
				coordinates.add(new Point(point1));
			}
			if (targetPos == PilePosition.POS_FOUNDATION && i == targetIndex) {
				for (int h = 0; h < MAX_HINT_CARDS; h++) {
					if (hintCardViews[h].getVisibility() == View.VISIBLE) {
						Point point2 = new Point();
						point2.x = (int) x - CardView.getBorder();
						point2.y = (int) y - CardView.getBorder();
						hintCardViews[h].bringToFront();
						ccards.add(hintCardViews[h]);
						coordinates.add(point2);
					}
				}
			}
		}
	}

	/**
	 * Fans each landscape tableau pile down from topMargin, faceUpStep below face-up cards and
	 * faceDownStep below face-down ones. Hint copies aimed at pile i continue the fan below its
	 * last card at faceUpStep intervals.
	 */
	private void addTableauCardsSide(PilePosition targetPos, int targetIndex, ArrayList ccards, ArrayList coordinates, Point point1) {
		float x;
		float y;

		x = (screenWidth - cardWidth * 2 - stockGap - cardWidth * 7 - columnGap * 6) / 2 + cardWidth + stockGap / 2;
		for (int i = 0; i < 7; i++) {
			x = leftMargin + i * cardWidth + i * columnGap;
			y = topMargin;
			ArrayList tableau = game.getTableauPile(i);
			float offsetY = 0.0f;

			for (int j = 0; j < tableau.size(); j++) {
				Card card = (Card) tableau.get(j);
				float cardY = y + offsetY;
				if (card.isFaceUp()) {
					offsetY = offsetY + faceUpStep;
				} else {
					offsetY = offsetY + faceDownStep;
				}

				CardView cardView = (CardView) cardViews.get(card);
				point1.x = (int) x;
				point1.y = (int) cardY;
				cardView.bringToFront();
				ccards.add(cardView);
				coordinates.add(new Point(point1));
			}

			// offsetY already includes the last card's step, so the first copy lands exactly where
			// a next card would go.
			if (targetPos == PilePosition.POS_TABLEAU && i == targetIndex) {
				for (int h = 0; h < MAX_HINT_CARDS; h++) {
					if (hintCardViews[h].getVisibility() == View.VISIBLE) {
						float hintY = y + offsetY;
						offsetY = offsetY + faceUpStep;
						Point point2 = new Point();
						point2.x = (int) x - CardView.getBorder();
						point2.y = (int) hintY - CardView.getBorder();
						hintCardViews[h].bringToFront();
						ccards.add(hintCardViews[h]);
						coordinates.add(point2);
					}
				}
			}
		}
	}

	/**
	 * Same fan as the landscape version, but it starts one and a half card heights below
	 * topMargin, under the stock and foundation row.
	 */
	private void addTableauCardsTop(PilePosition targetPos, int targetIndex, ArrayList ccards, ArrayList coordinates, Point point1) {
		float x;
		float y;

		for (int i = 0; i < 7; i++) {
			x = leftMargin + i * cardWidth + i * columnGap;
			y = topMargin + cardHeight + cardHalfHeight;
			ArrayList tableau = game.getTableauPile(i);
			float offsetY = 0.0f;
			for (int j = 0; j < tableau.size(); j++) {
				Card card = (Card) tableau.get(j);
				float cardY = y + offsetY;
				if (card.isFaceUp()) {
					offsetY = offsetY + faceUpStep;
				} else {
					offsetY = offsetY + faceDownStep;
				}
				CardView cardView = (CardView) cardViews.get(card);
				point1.x = (int) x;
				point1.y = (int) cardY;
				cardView.bringToFront();
				ccards.add(cardView);
				coordinates.add(new Point(point1));
			}
			if (targetPos == PilePosition.POS_TABLEAU && i == targetIndex) {
				for (int h = 0; h < MAX_HINT_CARDS; h++) {
					if (hintCardViews[h].getVisibility() == View.VISIBLE) {
						float hintY = y + offsetY;
						offsetY = offsetY + faceUpStep;
						Point point2 = new Point();
						point2.x = (int) x - CardView.getBorder();
						point2.y = (int) hintY - CardView.getBorder();
						hintCardViews[h].bringToFront();
						ccards.add(hintCardViews[h]);
						coordinates.add(point2);
					}
				}
			}
		}
	}

	// Older waste cards are stacked together; the last drawCount cards are fanned out.
	private void addWasteCardsTop(ArrayList moveableCards, ArrayList coordinates, Point point1, int drawCount) {
		float y;
		float x = screenWidth - leftMargin - 2.0F * cardWidth - 7.0F * cardGap;
		if (drawCount == 1) {
			x = x + stockGap;
		}
		y = topMargin;
		ArrayList cardList = game.getWaste();
		int size = cardList.size();
		// topIdx splits the waste into a stacked older part and a fanned top part. Example: 5
		// cards with draw three give topIdx 2, so cards 0–1 stack at x and cards 2–4 sit at x, x +
		// stockGap and x + 2·stockGap. With 2 cards topIdx is −1, the stacked loop runs zero
		// times, it is clamped to 0, and both cards are fanned.
		int topIdx = size - drawCount;
		for (int i = 0; i < topIdx; i++) {
			CardView cardView = (CardView) cardViews.get(cardList.get(i));
			point1.x = (int) x;
			point1.y = (int) y;
			cardView.bringToFront();
			moveableCards.add(cardView);
			coordinates.add(new Point(point1));
		}
		if (topIdx < 0) {
			topIdx = 0;
		}

		for (int i = topIdx; i - topIdx < drawCount && i < size; i++) {
			CardView cardView = (CardView) cardViews.get(cardList.get(i));
			point1.x = (int) ((i - topIdx) * stockGap + x);
			point1.y = (int) y;
			cardView.bringToFront();
			moveableCards.add(cardView);
			coordinates.add(new Point(point1));
		}
	}

	/**
	 * Every stock card goes to the same top-right point, so only the last one added shows.
	 */
	private void addStockCardsTop(ArrayList moveableCards, ArrayList coordinates, Point point1) {
		ArrayList cardList = game.getStock();
		for (int i = 0; i < cardList.size(); i++) {
			CardView cardView = (CardView) cardViews.get(cardList.get(i));
			point1.x = (int) (screenWidth - leftMargin - cardWidth);
			point1.y = (int) topMargin;
			cardView.bringToFront();
			moveableCards.add(cardView);
			coordinates.add(new Point(point1));
		}
	}

	/**
	 * Landscape waste sits at y = 8 × cardGap above the stock and fans downward by faceUpStep
	 * instead of sideways. It uses the same topIdx split as addWasteCardsTop.
	 */
	private void addWasteCardsSide(ArrayList moveableCards, ArrayList coordinates, Point point1, int drawCount) {
		float y;
		float x = screenWidth - cardWidth - stockGap / 2;
		y = 8 * cardGap;
		ArrayList cardList = game.getWaste();
		int size = cardList.size();
		int topIdx = size - drawCount;
		for (int i = 0; i < topIdx; i++) {
			CardView cardView = (CardView) cardViews.get(cardList.get(i));
			point1.x = (int) x;
			point1.y = (int) y;
			cardView.bringToFront();
			moveableCards.add(cardView);
			coordinates.add(new Point(point1));
		}
		if (topIdx < 0) {
			topIdx = 0;
		}
		for (int i = topIdx; i - topIdx < drawCount && i < size; i++) {
			CardView cardView = (CardView) cardViews.get(cardList.get(i));
			point1.x = (int) x;
			point1.y = (int) ((i - topIdx) * faceUpStep + y);
			cardView.bringToFront();
			moveableCards.add(cardView);
			coordinates.add(new Point(point1));
		}
	}

	/**
	 * All stock cards share one point on the right at 40% of the screen height, the same spot
	 * layoutPiles gives the placeholder.
	 */
	private void addStockCardsSide(ArrayList moveableCards, ArrayList coordinates, Point point1) {
		ArrayList cardList = game.getStock();
		for (int i = 0; i < cardList.size(); i++) {
			CardView cardView = (CardView) cardViews.get(cardList.get(i));
			point1.x = (int) (screenWidth - cardWidth - stockGap / 2);
			point1.y = (int) (screenHeight / 2.5);
			cardView.bringToFront();
			moveableCards.add(cardView);
			coordinates.add(new Point(point1));
		}
	}

	/**
	 * Builds the empty-pile placeholders before any card view so they stay beneath the cards. They
	 * are laid out at the margin corner; layoutPiles moves them.
	 */
	private void createPileViews() {
		stockView = new CardView(PileKind.TYPE_STOCK, leftMargin, topMargin, cardWidth, cardHeight, this);
		cardParent.addView(stockView);
		stockView.layout((int) leftMargin, (int) topMargin, (int) (leftMargin + cardWidth), (int) (topMargin + cardHeight));
		stockView.postInvalidate();

		for (int i = 0; i < 7; i++) {
			tableauViews[i] = new CardView(PileKind.TYPE_EMPTY, leftMargin, topMargin, cardWidth, cardHeight, this);
			cardParent.addView(tableauViews[i]);
			tableauViews[i].layout((int) leftMargin, (int) topMargin, (int) (leftMargin + cardWidth), (int) (topMargin + cardHeight));
			tableauViews[i].postInvalidate();
		}

		for (int j = 0; j < 4; j++) {
			foundationViews[j] = new CardView(PileKind.TYPE_FOUNDATION, leftMargin, topMargin, cardWidth, cardHeight, this);
			cardParent.addView(foundationViews[j]);
			foundationViews[j].layout((int) leftMargin, (int) topMargin, (int) (leftMargin + cardWidth), (int) (topMargin + cardHeight));
			foundationViews[j].postInvalidate();
		}
	}

	/**
	 * Asks the model to log its deck order only for a won game dealt with the shuffle flag on.
	 */
	private void finishWinIfReady() {
		if (game.getWon() && game.getShuffle()) {
			game.logDeckOrder();
		}
	}

	/**
	 * Unlike applyBackground, this reads the choice from settingsStore and uses the theme default,
	 * written back to settings, when the named drawable does not exist.
	 */
	private void applyBackgroundFromPrefs() {
		Bitmap bitmap;
		String defaultBg = AppConfig.defaultBackgrounds[AppConfig.theme.ordinal()];
		String bgStr = settingsStore.getBackground();
		if (bgStr.startsWith("userdefined")) {
			try {
				InputStream inputStream = openFileInput(bgStr);
				bitmap = BitmapDecoder.decodeBitmap(inputStream, (int) screenWidth, (int) screenHeight);
				BitmapDrawable backDrawable = new BitmapDrawable(getResources(), bitmap);
				ditherDrawable(backDrawable);
				cardParent.setBackgroundDrawable(backDrawable);
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			int temp = getResources().getIdentifier(bgStr, "drawable", getPackageName());
			if (temp != 0) {
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(temp);
				ditherDrawable(drawable);
				cardParent.setBackgroundDrawable(drawable);
			} else {
				int defId = getResources().getIdentifier(defaultBg, "drawable", getPackageName());
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(defId);
				ditherDrawable(drawable);
				cardParent.setBackgroundDrawable(drawable);
				settingsStore.setBackground(defaultBg);
			}
		}
	}

	/**
	 * Reads "background" directly from prefs and looks drawables up under a fixed package name. An
	 * unknown resource leaves the background as it is.
	 */
	private void applyBackground() {
		Bitmap bitmap;
		String defaultBg = AppConfig.defaultBackgrounds[AppConfig.theme.ordinal()];
		String bgStr = prefs.getString("background", defaultBg);
		if (bgStr.startsWith("userdefined")) {
			try {
				InputStream inputStream = openFileInput(bgStr);

				// onResume can run before any layout pass has read the screen, and decodeBitmap
				// needs the target size.
				if (screenWidth == 0) readScreenSize();
				bitmap = BitmapDecoder.decodeBitmap(inputStream, (int) screenWidth, (int) screenHeight);
				BitmapDrawable backDrawable = new BitmapDrawable(getResources(), bitmap);
				ditherDrawable(backDrawable);
				cardParent.setBackgroundDrawable(backDrawable);
				inputStream.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} else {
			int temp = getResources().getIdentifier(bgStr, "drawable", "com.talsaren.calvenex.solitaire");
			if (temp != 0) {
				BitmapDrawable drawable = (BitmapDrawable) getResources().getDrawable(temp);
				ditherDrawable(drawable);
				cardParent.setBackgroundDrawable(drawable);
			}
		}
	}

	/**
	 * Truncated to whole pixels.
	 */
	public int getFaceUpStep() {
		return (int) faceUpStep;
	}

	/**
	 * Handles request code 0 in onActivityResult by re-reading every setting from prefs and
	 * reapplying it: card back, classic faces, background, draw mode, visibility switches and
	 * sound.
	 */
	@Deprecated
	private void loadSettings(Intent paramIntent) {
		String defaultCardBack = AppConfig.defaultCardBacks[AppConfig.theme.ordinal()];
		String str1 = prefs.getString("cardback", defaultCardBack);
		if (str1.startsWith("userdefined")) {
			try {
				InputStream localFileInputStream = openFileInput(str1);
				CardView.loadCardBack(this, str1, localFileInputStream);
				localFileInputStream.close();
			} catch (FileNotFoundException localFileNotFoundException) {
				CardView.loadCardBack(this, defaultCardBack, null);
				localFileNotFoundException.printStackTrace();
			} catch (IOException localIOException) {
				localIOException.printStackTrace();
			}
		} else {
			CardView.loadCardBack(this, str1, null);
		}
		refreshAllViews();
		Card.setClassic(prefs.getBoolean("classic", true));
		updateAllCardViews();
		applyBackground();
		boolean draw1 = prefs.getBoolean("draw3", true);
		game.setDrawThree(draw1);
		draw1 = prefs.getBoolean("hints", true);
		hintButton.setVisibility(draw1 ? 0 : 4);
		tapToMove = prefs.getBoolean("tapmove", true);
		draw1 = prefs.getBoolean("gamecenter", false);
		if (gameCenterButton != null) {
			gameCenterButton.setVisibility(draw1 ? 0 : 4);
		}
		draw1 = prefs.getBoolean("holiday", false);
		if (holidayIcon != null) {
			holidayIcon.setVisibility(draw1 ? 0 : 4);
		}
		showCongratulations = prefs.getBoolean("congra", true);
		draw1 = prefs.getBoolean("timemoves", true);
		timeLabel.setVisibility(draw1 ? 0 : 4);
		moveLabel.setVisibility(draw1 ? 0 : 4);
		String soundValue = prefs.getString("sound_value", "");
		if (!soundValue.equals("")) {
			if (soundValue.equals("0")) {
				soundOn = false;
			} else if (soundValue.equals("1")) {
				soundOn = true;
			}
		}
		AppConfig.applyOrientation(this);
		// "resetstat" is a one-shot flag: the statistics are cleared, the key removed and the
		// empty statistics saved at once.
		if (prefs.getBoolean("resetstat", false)) {
			gameStat.reset();
			Editor editor = prefs.edit();
			editor.remove("resetstat");
			editor.commit();
			saveStats();
		}
	}

	/**
	 * Keys 1, 2 and 3 map to the shuffle, click and quick-click sounds that the play calls look
	 * up. onPause releases the pool, so it is rebuilt on each resume; at most 4 sounds play at
	 * once.
	 */
	private void initSounds() {
		if (soundPool == null) {
			soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
			soundIds = new SparseIntArray();
			soundIds.put(1, soundPool.load(this, R.raw.shuffle, 1));
			soundIds.put(2, soundPool.load(this, R.raw.click, 1));
			soundIds.put(3, soundPool.load(this, R.raw.click_quick, 1));
		}
	}

	/**
	 * Creates the pile and hint arrays before anything indexes them. barWidth starts at -1 so
	 * updateBarWidth keeps the bars full width until a landscape layout runs.
	 */
	private void initViews() {
		tableauViews = new CardView[7];
		foundationViews = new CardView[4];
		hintCardViews = new CardView[MAX_HINT_CARDS];
		scoreLabel = (TextView) findViewById(R.id.score_label);
		moveLabel = (TextView) findViewById(R.id.move_label);
		timeLabel = (TextView) findViewById(R.id.time_label);
		statusView = findViewById(R.id.status_view);
		operationBar = findViewById(R.id.opBar);
		undoButton = (TextView) findViewById(R.id.btn_undo);
		playButton = (TextView) findViewById(R.id.btn_play);
		settingsButton = (TextView) findViewById(R.id.btn_setting);
		themesButton = (TextView) findViewById(R.id.btn_themes);
		rulesButton = (TextView) findViewById(R.id.btn_rules);
		statsButton = (TextView) findViewById(R.id.btn_stats);
		hintButton = (TextView) findViewById(R.id.btn_hint);
		winButton = (TextView) findViewById(R.id.btn_win);
		winLabel = (TextView) findViewById(R.id.win_label);
		hintLabel = (TextView) findViewById(R.id.hint_lable);
		hintArrow = (ImageView) findViewById(R.id.imgOpHint);
		appHelper = new AppHelper(this);
		savedOrientation = getResources().getConfiguration().orientation;
		hintPresenter = new HintPresenter(this);
		barWidth = -1;
		isTablet = AppConfig.isTablet(this);
		// Posted to statusView's queue, so it runs after the current setup work rather than inside
		// onCreate.
		statusView.post(new LayoutRunnable(this));
	}

	/**
	 * Counts the current game as a loss for its draw mode unless it was won. It is called before a
	 * deal or reset replaces the game.
	 */
	private void recordMoveStats() {
		if (!game.getWon()) {
			if (game.getDrawThree()) {
				gameStat.getDrawThreeStat().setLosses(gameStat.getDrawThreeStat().getLosses() + 1);
			} else {
				gameStat.getDrawOneStat().setLosses(gameStat.getDrawOneStat().getLosses() + 1);
			}
		}
	}

	/**
	 * Restores the background and the sound pool that onPause released; the clock stops counting
	 * only while paused is true.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		applyBackground();
		initSounds();
		playShuffleSound();
		paused = false;
	}

	/**
	 * Rebuilds only when the orientation differs from the last one and the display's aspect has
	 * really flipped; the cache reset and savedOrientation update happen in either case.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		if (newConfig.orientation != savedOrientation) {
			DisplayMetrics dm = new DisplayMetrics();
			Display display = getWindowManager().getDefaultDisplay();
			display.getMetrics(dm);
			// Width and height are stored before recalculateLayout(false) so the new sizes come
			// from the new metrics without reading the screen again.
			if ((screenWidth > screenHeight && dm.widthPixels < dm.heightPixels) ||
			(screenWidth < screenHeight && dm.widthPixels > dm.heightPixels)) {
				screenWidth = dm.widthPixels;
				screenHeight = dm.heightPixels;
				int oldCardWidth = CardView.get_w();
				int oldCardHeight = CardView.get_h();
				recalculateLayout(false);
				cardParent.removeAllViews();
				CardView.releaseBitmaps();
				createPileViews();
				// A changed card size means every card view is released and recreated at the new
				// size. Otherwise the existing views are put back into the cleared parent.
				if (oldCardWidth != CardView.get_w() || oldCardHeight != CardView.get_h()) {
					Iterator iterator = cardViews.entrySet().iterator();
					while (iterator.hasNext()) {
						((CardView) ((Map.Entry) iterator.next()).getValue()).release();
					}
					cardViews.clear();
					addCardViewsForAll();
				} else {
					Iterator iterator = cardViews.entrySet().iterator();
					while (iterator.hasNext()) {
						cardParent.addView((View) ((Map.Entry) iterator.next()).getValue());
					}
				}
				layoutPiles();
				updateBarWidth();
				clearHintCards();
				animateMove(200, PilePosition.POS_NONE, -1);
			}
			CardView.resetCache();
			savedOrientation = newConfig.orientation;
		}
		super.onConfigurationChanged(newConfig);
	}

	@Override
	protected void onStart() {
		super.onStart();
		paused = false;
		registerMenus();
	}

	/**
	 * Both the play button and the table get context menus. A plain click on play goes to
	 * PlayClickListener.
	 */
	private void registerMenus() {
		registerForContextMenu(playButton);
		registerForContextMenu(cardParent);
		playButton.setOnClickListener(new PlayClickListener(this));
	}

	/**
	 * The play menu is suppressed during hints, undo or animation; the table menu appears only
	 * when the model can auto-complete an unfinished game. Each item uses its view's id as item id
	 * and 1–4 as order, which onContextItemSelected switches on.
	 */
	@Override
	public void onCreateContextMenu(ContextMenu menu, View v,
			ContextMenuInfo menuInfo) {
		super.onCreateContextMenu(menu, v, menuInfo);
		if (v == playButton) {
			if (isHintMode() || undoing || animating) return;
			String strings[] = getResources().getStringArray(R.array.play_action_array);
			menu.setHeaderTitle(strings[0]);
			menu.add(0, v.getId(), 1, strings[1]);
			menu.add(0, v.getId(), 2, strings[2]);
			menu.add(0, v.getId(), 3, strings[3]);
			menu.add(0, v.getId(), 4, strings[4]);
		}
		if (v == cardParent && game.canAutoComplete() && !game.getWon()) {
			menu.setHeaderTitle(getResources().getString(R.string.auto_complete_title));
			menu.add(0, v.getId(), 1, getResources().getString(R.string.auto_complete));
			menu.add(0, v.getId(), 2, getResources().getString(R.string.cancel_btn));
		}
	}

	@Override
	public boolean onSearchRequested() {
		return true;
	}

	/**
	 * Play menu: order 1 deals a new board, order 2 deals with shuffle off, order 3 resets the
	 * current game. Each of them first records a loss for an unfinished game. Table menu order 1
	 * starts auto-complete through requestHint.
	 */
	@Override
	public boolean onContextItemSelected(MenuItem item) {
		if (item.getItemId() == playButton.getId()) {
			if (item.getOrder() == 1) {
				// Example: the fourth order-1 pick in a row deals with shuffle on and sets the
				// count back to 0; picks one to three deal with it off.
				devTapCount++;
				if (devTapCount == 4) {
					game.setShuffle(true);
					devTapCount = 0;
				} else {
					game.setShuffle(false);
				}
				recordMoveStats();
				game.setDrawThree(prefs.getBoolean("draw3", false));
				game.dealBoard(presetDeals);
				relayoutAll();
				playShuffleSound();
			} else if (item.getOrder() == 2) {
				game.setShuffle(false);
				recordMoveStats();
				game.setDrawThree(prefs.getBoolean("draw3", false));
				game.dealBoard(presetDeals);
				relayoutAll();
				playShuffleSound();
			} else if (item.getOrder() == 3) {
				recordMoveStats();
				game.reset();
				relayoutAll();
				playShuffleSound();
			}
		} else if (item.getItemId() == cardParent.getId()) {
			// Order 2 of the table menu is the cancel item and needs no action.
			if (item.getOrder() == 1) {
				requestHint();
			}
		}
		return super.onContextItemSelected(item);
	}

	/**
	 * Decides whether onMoveMade shows the rate dialog, from the stored launch count, the tier
	 * flags, gameCount and the locale checks. Examples: count 1 with flag true prompts at game 3
	 * or 5; count 3 without FLAG_TWO and flag false prompts at game 2 and sets rateFlagShown, then
	 * at game 4 in the same run.
	 */
	boolean shouldShowRate() {
		if (!prefs.getBoolean("adblk", false)) {
			int count = prefs.getInt("LAUNCH_CNT", 0);
			boolean two = prefs.getBoolean("FLAG_TWO", false);
			boolean five = prefs.getBoolean("FLAG_FIVE", false);
			boolean ten = prefs.getBoolean("FLAG_TEN", false);
			boolean flag;
			// flag is true when either locale check passes. It shifts the game numbers of the
			// early tiers.
			if (!(isPrimaryMarket() || isSecondaryMarket())) {
				flag = false;
			} else {
				flag = true;
			}
			// Counts 1–10 use fixed game numbers. Counts above 10 fall to the final block, which
			// prompts at game 1 until FLAG_TEN is stored, then only at game 3 of a run that
			// already prompted.
			if (count <= 10) {
				if (1 == count || 2 == count) {
					if (flag && (3 == gameCount || 5 == gameCount)) {
						return true;
					}
					if (!flag && (2 == gameCount || 4 == gameCount)) {
						return true;
					}
				}
				if (5 == count || 10 == count) {
					if (1 == gameCount || 3 == gameCount) {
						return true;
					}
				}
				// A tier whose flag was stored in an earlier launch prompts again only if this run
				// already showed a prompt. Example: count 4 with FLAG_TWO set and rateFlagShown
				// false shows nothing.
				if (!two && 3 == count) {
					if (flag && (3 == gameCount)) {
						rateFlagShown = true;
						return true;
					}
					if (!flag && (2 == gameCount)) {
						rateFlagShown = true;
						return true;
					}
				} else if (two && 3 == count && rateFlagShown) {
					if (flag && (5 == gameCount)) {
						return true;
					}
					if (!flag && (4 == gameCount)) {
						return true;
					}
				}
				if (!two && 4 == count) {
					if (flag && (3 == gameCount)) {
						rateFlagShown = true;
						return true;
					}
					if (!flag && (2 == gameCount)) {
						rateFlagShown = true;
						return true;
					}
				} else if (two && 4 == count && rateFlagShown) {
					if (flag && (5 == gameCount)) {
						return true;
					}
					if (!flag && (4 == gameCount)) {
						return true;
					}
				}
				if (!five && 6 == count) {
					if (1 == gameCount) {
						rateFlagShown = true;
						return true;
					}
				} else if (five && 6 == count && rateFlagShown) {
					if (3 == gameCount) {
						return true;
					}
				}

				if (!five && 7 == count) {
					if (1 == gameCount) {
						rateFlagShown = true;
						return true;
					}
				} else if (five && 7 == count && rateFlagShown) {
					if (3 == gameCount) {
						return true;
					}
				}

				if (!five && 8 == count) {
					if (1 == gameCount) {
						rateFlagShown = true;
						return true;
					}
				} else if (five && 8 == count && rateFlagShown) {
					if (3 == gameCount) {
						return true;
					}
				}

				if (!five && 9 == count) {
					if (1 == gameCount) {
						rateFlagShown = true;
						return true;
					}
				} else if (five && 9 == count && rateFlagShown) {
					if (3 == gameCount) {
						return true;
					}
				}
			}
			// Example: count 12 with no FLAG_TEN stored prompts after the first game of the
			// launch.
			if (!ten && count > 10) {
				if (1 == gameCount) {
					rateFlagShown = true;
					return true;
				}
			} else if (ten && count > 10 && rateFlagShown) {
				if (3 == gameCount) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * A "us" country always passes. Otherwise the raw offset is turned into whole hours (integer
	 * division truncates toward zero) and passes only for −6 to −9, unless the language starts
	 * with "pt". Example: −5.5 h becomes −5 and fails; −8 h passes.
	 */
	boolean isPrimaryMarket() {
		boolean result = true;
		if (!Locale.getDefault().getCountry().toLowerCase().equals("us")) {
			int i = TimeZone.getDefault().getRawOffset() / 3600000;
			String str = Locale.getDefault().getLanguage();
			if (i >= -5 || i <= -10) {
				result = false;
			}
			if (str.toLowerCase().indexOf("pt") == 0) {
				result = false;
			}
		}
		return result;
	}

	/**
	 * Always true when the locale check passes. Otherwise it needs isSecondaryMarket and less than
	 * 1,800,000 ms (30 minutes) since the "firstin" time.
	 */
	boolean shouldOfferFeedback() {
		if (!isPrimaryMarket()) {
			long l = prefs.getLong("firstin", 0);
			if (!isSecondaryMarket() || System.currentTimeMillis() - l >= 1800000) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Never true together with isPrimaryMarket. It is false for the listed language or country
	 * prefixes and true for every other locale.
	 */
	boolean isSecondaryMarket() {
		if (isPrimaryMarket()) {
			return false;
		}
		String strL = Locale.getDefault().getLanguage().toLowerCase();
		String strC = Locale.getDefault().getCountry().toLowerCase();
		if (strL.indexOf("ru") == 0 || strL.indexOf("hi") == 0 || strC.indexOf("ru") == 0 || strC.indexOf("in") == 0 || strC.indexOf("br") == 0 || strC.indexOf("mx") == 0) {
			return false;
		}
		return true;
	}

	/**
	 * Saves the game and statistics, then writes the current switch states back. "draw3" keeps its
	 * stored value, using the game's mode only when the key is absent, so the mode chosen in the
	 * dialog is not overwritten.
	 */
	@Override
	protected void onStop() {
		paused = true;
		if (hintMode) {
			endHintMode();
		}
		saveGame();
		saveStats();
		Editor editor = prefs.edit();
		editor.putBoolean("draw3", prefs.getBoolean("draw3", game.getDrawThree()));
		editor.putString("sound_value", soundOn ? "1" : "0");
		editor.putBoolean("timemoves", timeLabel.getVisibility() == View.VISIBLE);
		editor.putBoolean("hints", hintButton.getVisibility() == (View.VISIBLE));
		editor.putBoolean("tapmove", tapToMove);
		editor.putBoolean("congra", showCongratulations);
		editor.putBoolean("classic", Card.isClassic());
		editor.commit();
		settingsStore.save();
		super.onStop();
	}

	/**
	 * True only when the first card of tableau pile 0 has an image name ending in "3b"; an empty
	 * pile gives false.
	 */
	private boolean isFirstPileFlagged() {
		if (game.getTableauPile(0).size() > 0 && ((Card) game.getTableauPile(0).get(0)).getImageName().endsWith("3b")) {
			return true;
		}
		return false;
	}

	/**
	 * Frees the sound pool and stops the clock from counting; onResume undoes both.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		if (soundPool != null) {
			soundPool.release();
			soundPool = null;
		}
		paused = true;
	}

	/**
	 * Stops the clock thread and frees the shared card bitmaps and each view's resources.
	 */
	@Override
	protected void onDestroy() {
		if (clockTimer != null) {
			clockTimer.cancel();
		}
		CardView.releaseBitmaps();
		Iterator iterator = cardViews.entrySet().iterator();
		while (iterator.hasNext()) {
			((CardView) ((Map.Entry) iterator.next()).getValue()).release();
		}
		super.onDestroy();
	}

	/**
	 * prefs must be set before initSettings and every other preference read. initViews must run
	 * before initSettings, since the latter hides labels. The game is only restored here; its
	 * views are built later in onLayoutReady.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		prefs = getSharedPreferences(prefsName, MODE_PRIVATE);

		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		autoCompleteReceiver = new BroadcastHandler(this, this);
		initViews();

		hintMode = false;
		topMargin = toolbarHeight;
		leftMargin = 5.0f;
		cardGap = 4.0f;
		movingCards = null;
		applyTextSizes();

		cardParent = (FrameLayout) findViewById(R.id.card_parent);
		cardParent.setOnClickListener(new CardParentClickListener(this));
		bottomBlockHidden = false;

		operationBar.bringToFront();
		statusView.bringToFront();

		initSettings();

		gameStat = loadStats();

		if (gameStat == null) {
			gameStat = new GameStat();
		}
		// Any failure to read game.dat gives null, and a new game is then dealt from presetDeals.
		game = loadGame();

		if (game == null) {
			game = new Solitaire(presetDeals);
		}
		game.setDrawThree(prefs.getBoolean("draw3", false));
		firstLaunch = true;

		uiHandler = new Handler(getMainLooper());
		refreshTask = new RefreshRunnable(this);
		// Ticks every 1000 ms after an initial 1000 ms wait.
		clockTimer = new Timer();
		ClockTimerTask clockTask = new ClockTimerTask(this);
		clockTimer.schedule(clockTask, 1000, 1000);

		paused = false;

		// Registers autoCompleteReceiver for the "autoCompleteDone" action that onAnimationDone
		// sends during auto-complete.
		android.support.v4.a.o.a(this).a(autoCompleteReceiver, new IntentFilter("autoCompleteDone"));

		undoing = false;
		interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
		interstitialAd.setAdUnitId(INTERSTITIAL_AD_UNIT_ID);
		interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
		interstitialAd.setAdListener(new AdLoadListener(this));
		trackLaunch();
	}

	/**
	 * Raises LAUNCH_CNT by one on every create. The first launch only stores the "firstin" time.
	 * Later launches check the count read before this increment: stored 3 on the fourth launch is
	 * within 2–5, so an unrated user sees a prompt.
	 */
	private void trackLaunch() {
		Editor editor = prefs.edit();
		boolean rated = prefs.getBoolean("rted", false);
		long firstin = prefs.getLong("firstin", 0);
		int count = prefs.getInt("LAUNCH_CNT", 0);
		editor.putInt("LAUNCH_CNT", (count + 1));
		if (firstin == 0) {
			editor.putLong("firstin", System.currentTimeMillis());
			editor.commit();
		} else {
			editor.commit();
			if (count >= 2 && count <= 5 && !rated) {
				showRateDialog();
			}
		}
	}

	/**
	 * The whole-hour offset from −6 to −9 selects the full prompt, a language starting with "pt"
	 * or "es" switches back to the simple one, and less than 30 minutes since the first launch
	 * always forces the full prompt. Example: offset −7, English, two hours in gives the full
	 * prompt.
	 */
	private void showRateDialog() {
		int i = TimeZone.getDefault().getRawOffset() / 3600000;
		String str = Locale.getDefault().getLanguage();
		boolean useSimplePrompt = true;
		if (i < -5 && i > -10) {
			useSimplePrompt = false;
		}
		if (str.toLowerCase().indexOf("pt") == 0 || str.toLowerCase().indexOf("es") == 0) {
			useSimplePrompt = true;
		}
		long l = prefs.getLong("firstin", 0);
		if (!(System.currentTimeMillis() - l >= 1800000)) {
			useSimplePrompt = false;
		}
		if (useSimplePrompt) {
			showRatePromptSimple();
		} else {
			showRatePrompt();
		}
	}

	/**
	 * Safe to call before any rate dialog exists.
	 */
	final void dismissRateDialog() {
		if (rateDialog != null) {
			rateDialog.dismiss();
		}
	}

	/**
	 * Feedback goes to FeedbackListener on the neutral button and the rate text to RateNowListener
	 * on the negative button. The positive button carries the cancel text, has no listener and
	 * only closes the dialog.
	 */
	private void showRatePrompt() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.rt_title))
		.setMessage(getResources().getString(R.string.rt_message));
		builder.setNeutralButton(getResources().getString(R.string.rt_fb), new FeedbackListener(this));
		builder.setNegativeButton(getResources().getString(R.string.rt_rt), new RateNowListener(this));
		builder.setPositiveButton(getResources().getString(R.string.rt_cancel), null);
		builder.show();
	}

	/**
	 * Offers only rate, through RateLaterListener, or cancel.
	 */
	private void showRatePromptSimple() {
		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(this)
		.setTitle(getResources().getString(R.string.rt_title))
		.setMessage(getResources().getString(R.string.rt_message2));
		builder.setNegativeButton(getResources().getString(R.string.rt_rt), new RateLaterListener(this));
		builder.setPositiveButton(getResources().getString(R.string.rt_cancel), null);
		builder.show();
	}

	/**
	 * Stores "rted" first, so the launch prompt in trackLaunch stops whether or not a store opens.
	 * The market link goes to the matching activity of the store package checked here; if none
	 * resolves, the web details page for this package opens instead.
	 */
	final void openMarketRate() {
		Editor editor = prefs.edit();
		editor.putBoolean("rted", true);
		editor.commit();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
		PackageManager packageManager = getPackageManager();
		List<ResolveInfo> activities = packageManager.queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
		boolean flag = false;
		for (int i = 0; i < activities.size(); i++) {
			if (activities.get(i).activityInfo.packageName.equals("com.android.vending")) {
				flag = true;
				Intent intent1 = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + getPackageName()));
				intent1.setClassName(activities.get(i).activityInfo.packageName, activities.get(i).activityInfo.name);
				startActivity(intent1);
				break;
			}
		}

		if (!flag) {
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName()));
			startActivity(intent);
		}
	}

	/**
	 * Also stores "rted", so choosing feedback stops the launch prompts just as rating does.
	 */
	final void sendSupportEmail() {
		Editor editor = prefs.edit();
		editor.putBoolean("rted", true);
		editor.commit();
		Intent intent = new Intent(Intent.ACTION_SENDTO);
		intent.setData(Uri.parse("mailto:support@mail.example"));
		intent.putExtra(Intent.EXTRA_SUBJECT, "Spider Solitaire Support");
		intent.putExtra(Intent.EXTRA_TEXT, "Edit My suggestion");
		startActivity(intent);
	}

	/**
	 * Silent while sound is off or the pool is released.
	 */
	private void playShuffleSound() {
		if (soundOn && soundPool != null) {
			int id = soundIds.get(1);
			soundPool.play(id, 1f, 1f, 1, 0, 1f);
		}
	}

	/**
	 * Writes the whole game as one Parcel value to app-private game.dat and returns true only if
	 * the write finished; the parcel is recycled on every path.
	 */
	private boolean saveGame() {
		boolean dary = false;
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeValue(game);
			FileOutputStream fileOutputStream = openFileOutput("game.dat", MODE_PRIVATE);
			fileOutputStream.write(parcel.marshall());
			fileOutputStream.flush();
			fileOutputStream.close();
			dary = true;
		} catch (FileNotFoundException localFileNotFoundException) {
			localFileNotFoundException.printStackTrace();
		} catch (IOException localIOException) {
			localIOException.printStackTrace();
		} finally {
			parcel.recycle();
		}
		return dary;
	}

	/**
	 * Reads the file in one go, using available() as its size, and rewinds the parcel before
	 * reading. Any exception, such as a missing file, returns null.
	 */
	private Solitaire loadGame() {
		Parcel localParcel = Parcel.obtain();
		FileInputStream localFileInputStream = null;
		try {
			localFileInputStream = openFileInput("game.dat");
			byte[] arrayOfByte = new byte[localFileInputStream.available()];
			localFileInputStream.read(arrayOfByte);
			localParcel.unmarshall(arrayOfByte, 0, arrayOfByte.length);
			localParcel.setDataPosition(0);
			return (Solitaire) localParcel.readValue(Solitaire.class.getClassLoader());
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			localParcel.recycle();
			if (localFileInputStream != null) {
				try {
					localFileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Same format as saveGame, to stat.dat. It is called from onStop and after each win or reset
	 * so the counts survive the process being killed.
	 */
	final boolean saveStats() {
		boolean dary = false;
		Parcel parcel = Parcel.obtain();
		try {
			parcel.writeValue(gameStat);
			FileOutputStream fileOutputStream = openFileOutput("stat.dat", MODE_PRIVATE);
			fileOutputStream.write(parcel.marshall());
			fileOutputStream.flush();
			fileOutputStream.close();
			dary = true;
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			parcel.recycle();
		}
		return dary;
	}

	/**
	 * Returns null on any failure; onCreate then starts with empty statistics.
	 */
	private GameStat loadStats() {
		Parcel localParcel = Parcel.obtain();
		FileInputStream localFileInputStream = null;
		try {
			localFileInputStream = openFileInput("stat.dat");
			byte[] arrayOfByte = new byte[localFileInputStream.available()];
			localFileInputStream.read(arrayOfByte);
			localParcel.unmarshall(arrayOfByte, 0, arrayOfByte.length);
			localParcel.setDataPosition(0);
			return (GameStat) localParcel.readValue(GameStat.class.getClassLoader());
		} catch (Exception localException) {
			localException.printStackTrace();
		} finally {
			localParcel.recycle();
			if (localFileInputStream != null) {
				try {
					localFileInputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return null;
	}

	/**
	 * Fills two tables, draw one and draw three, with nine rows each built in code. Each row has a
	 * label and a right-aligned value split 3:1 by weight.
	 */
	public void onStats(View gameCenterView) {
		currentDialog = new CustomDialogBuilder(this).
		setTitle(R.string.statistics).
		setLeftButton(R.string.reset_stat, new ResetStatsListener(this)).
		setRightButton(R.string.dialog_close, new StatsDismissListener(this)).
		setContentLayout(R.layout.dialog_statistics_content).
		create();
		ScrollViewWithMaxHeight scrollView = (ScrollViewWithMaxHeight) currentDialog
				.findViewById(R.id.max_height_scroll);
		scrollView.setMaxHeight(AppConfig.dpToPx(this, 300));
		TableLayout draw1table = (TableLayout) currentDialog
				.findViewById(R.id.draw1table);
		TableLayout draw3table = (TableLayout) currentDialog
				.findViewById(R.id.draw3table);
		DrawStat localDrawStat = null;
		for (int i = 0; i < 2; i++) {
			if (i == 0) {
				localDrawStat = gameStat.getDrawOneStat();
			} else if (i == 1) {
				localDrawStat = gameStat.getDrawThreeStat();
			}

			for (int j = 0; j < 9; j++) {
				TableRow localTableRow = new TableRow(this);
				String str1 = "";
				String str2 = "";
				switch (j) {
				case 0:
					str1 = getResources().getString(
							R.string.stat_won);
					// The tiny extra term avoids dividing by zero. Example: 3 wins and 1 loss show
					// "3(75.00%)", and no games show "0(0.00%)".
					str2 = String.format(Locale.getDefault(), "%d(%.2f%%)",
							Integer.valueOf(localDrawStat.getWins()),
							Double.valueOf(100.0 * localDrawStat.getWins()
									/ (localDrawStat.getWins() + localDrawStat
											.getLosses() + 1e-06)));
					break;
				case 1:
					str1 = getResources().getString(
							R.string.stat_lose);
					str2 = String.valueOf(localDrawStat.getLosses());
					break;
				case 2:
					str1 = getResources().getString(
							R.string.stat_swtime);
					str2 = String.format(Locale.getDefault(),
							"%d:%02d", Integer.valueOf(localDrawStat.getShortestWinTime() / 60),
							Integer.valueOf(localDrawStat.getShortestWinTime() % 60));
					break;
				case 3:
					str1 = getResources().getString(
							R.string.stat_lwtime);
					str2 = String.format(Locale.getDefault(),
							"%d:%02d", Integer.valueOf(localDrawStat.getLongestWinTime() / 60),
							Integer.valueOf(localDrawStat.getLongestWinTime() % 60));
					break;
				case 4:
					str1 = getResources().getString(
							R.string.stat_awtime);
					str2 = String.format(Locale.getDefault(),
							"%d:%02d", Integer.valueOf(localDrawStat.getAverageWinTime() / 60),
							Integer.valueOf(localDrawStat.getAverageWinTime() % 60));
					break;
				case 5:
					str1 = getResources().getString(
							R.string.stat_fwmove);
					str2 = String.valueOf(localDrawStat.getFewestWinMoves());
					break;
				case 6:
					str1 = getResources().getString(
							R.string.stat_mwmove);
					str2 = String.valueOf(localDrawStat.getMostWinMoves());
					break;
				case 7:
					str1 = getResources().getString(
							R.string.stat_nundo);
					str2 = String.valueOf(localDrawStat.getUndoCount());
					break;
				case 8:
					str1 = getResources().getString(
							R.string.stat_hscroe);
					str2 = String.valueOf(localDrawStat.getHighScore());
					break;

				default:
					break;
				}
				TextView textView = new TextView(this);
				textView.setText(str1);
				textView.setTextColor(getResources().getColor(android.R.color.white));
				TableRow.LayoutParams params = new TableRow.LayoutParams(0, -2);
				params.weight = 3.0f;
				textView.setLayoutParams(params);
				TextView textView2 = new TextView(this);
				textView2.setText(str2);
				textView2.setTextColor(getResources().getColor(android.R.color.white));
				// Gravity value 5 is right alignment.
				textView2.setGravity(5);
				params = new TableRow.LayoutParams(0, -2);
				params.weight = 1.0f;
				textView2.setLayoutParams(params);
				localTableRow.addView(textView);
				localTableRow.addView(textView2);
				if (i == 0) {
					draw1table.addView(localTableRow);
				} else if (i == 1) {
					draw3table.addView(localTableRow);
				}
			}
		}
		currentDialog.show();
	}

	/**
	 * The rules text scrolls inside a box at most 300dp high.
	 */
	public void onRules(View view) {
		currentDialog = new CustomDialogBuilder(this).
		setTitle(R.string.help_rules).
		setRightButton(R.string.dialog_close, new RulesCloseListener(this)).
		setContentLayout(R.layout.dialog_rules_content).
		create();
		TextView rule_content = (TextView) currentDialog.findViewById(R.id.text_content);
		rule_content.setText(getResources().getString(R.string.game_rules));
		ScrollViewWithMaxHeight scrollView = (ScrollViewWithMaxHeight) currentDialog.findViewById(R.id.max_height_scroll);
		scrollView.setMaxHeight(AppConfig.dpToPx(this, 300));
		currentDialog.show();
	}

	/**
	 * Each switch starts selected only when its stored setting is on; OnDialogSwitchClick then
	 * toggles it. The orientation switch counts as on for any stored value except "0".
	 */
	public void onSetting(View gameCenterView) {
		if (isHintMode() || animating) return;
		currentDialog = new CustomDialogBuilder(
				this).setTitle(R.string.setting_title).setRightButton(R.string.dialog_close,
				new SettingsDismissListener(this)).setContentLayout(
				R.layout.dialog_setting_content).create();
		ImageView aImageView = (ImageView) currentDialog.findViewById(R.id.dialog_autoon_switch);
		if (settingsStore.isTapMove()) {
			aImageView.setSelected(true);
		}
		aImageView = (ImageView) currentDialog.findViewById(R.id.dialog_hint_switch);
		if (settingsStore.isShowHints()) {
			aImageView.setSelected(true);
		}
		aImageView = (ImageView) currentDialog.findViewById(R.id.dialog_time_switch);
		if (settingsStore.isShowTime()) {
			aImageView.setSelected(true);
		}
		aImageView = (ImageView) currentDialog.findViewById(R.id.dialog_sound_switch);
		if (settingsStore.isSoundOn()) {
			aImageView.setSelected(true);
		}
		aImageView = (ImageView) currentDialog.findViewById(R.id.dialog_orient_switch);
		if (!settingsStore.getOrientation().equals("0")) {
			aImageView.setSelected(true);
		}

		Button aButton = (Button) currentDialog.findViewById(R.id.dialog_mode_draw1);
		if (prefs.getBoolean("draw3", false)) {
			aButton.setSelected(false);
		} else {
			aButton.setSelected(true);
		}
		aButton = (Button) currentDialog.findViewById(R.id.dialog_mode_draw3);
		if (prefs.getBoolean("draw3", false)) {
			aButton.setSelected(true);
		} else {
			aButton.setSelected(false);
		}
		currentDialog.show();
	}

	public void onThemes(View view) {
		themeDialog = ThemeDialog.create(this, settingsStore, this);
		themeDialog.showDialog();
	}

	/**
	 * Theme changes can change card sizes in landscape, so the layout is recomputed from the
	 * stored screen size and the board re-laid.
	 */
	public void onThemeDialogClick(View switchView) {
		if (themeDialog != null) {
			themeDialog.onThemeDialogClick(switchView);
		}
		if (screenWidth > screenHeight) {
			recalculateLayout(false);
			animateMove(200, PilePosition.POS_NONE, -1);
		}
	}

	/**
	 * Undo counts as a move and costs 2 points, floored at 0. The undo button's state follows
	 * whether the model has more to undo, even when this call moved nothing.
	 */
	public void onUndo(View gameCenterView) {
		if (isHintMode() || animating || undoing) return;
		undoing = true;
		movingCards = game.undoMove();
		if (movingCards != null && movingCards.size() > 0) {
			game.setMoveCount(game.getMoveCount() + 1);
			game.setScore(game.getScore() - 2);
			if (game.getScore() < 0) {
				game.setScore(0);
			}
			animateMove(200, PilePosition.POS_NONE, -1);
		}

		if (game.canUndo()) {
			enableUndo();
		} else {
			disableUndo();
		}
		undoing = false;
	}

	public boolean isAnimating() {
		return animating;
	}

	/**
	 * Greys the button text as well as the icon; setUndoIcon skips rebuilding when the colour is
	 * already right.
	 */
	private void disableUndo() {
		undoButton.setEnabled(false);
		setUndoIcon(R.drawable.undo_disable, Color.argb(255, 115, 115, 115));
	}

	private void enableUndo() {
		undoButton.setEnabled(true);
		setUndoIcon(R.drawable.undo, Color.argb(255, 255, 255, 255));
	}

	/**
	 * While the model can auto-complete, the table menu opens once per game: the game's active
	 * flag is cleared after the first time. It is skipped during the first setup.
	 */
	private void updateWinButton() {
		if (game.canAutoComplete()) {
			if (game.getActive() && !firstLaunch) {
				openTableMenu();
				game.setActive(false);
			}
			winButton.setEnabled(true);
		} else {
			winButton.setEnabled(false);
		}
	}

	/**
	 * Opens only when the button is attached to a window, since opening a context menu needs one.
	 */
	final void openPlayMenu() {
		if (playButton != null && playButton.getWindowToken() != null) {
			openContextMenu(playButton);
		}
	}

	private void openTableMenu() {
		openContextMenu(cardParent);
	}

	/**
	 * Sets up the hint label's "alpha" from 1 to 0 over FADE_DURATION.
	 */
	void fadeOutHint() {
		com.a.a.r rFadeOut = com.a.a.n.a(hintLabel, "alpha", new float[]{1.0f, 0.0f});
		rFadeOut.c(FADE_DURATION);
		rFadeOut.a();
	}

	/**
	 * Rebinds every view to its card, then redraws it, so changes to faces or the classic flag
	 * show.
	 */
	private void updateAllCardViews() {
		if (cardViews != null) {
			Iterator iterator = cardViews.entrySet().iterator();
			while (iterator.hasNext()) {
				Map.Entry entry = (Map.Entry) iterator.next();
				CardView cardView = (CardView) entry.getValue();
				cardView.updateCard((Card) entry.getKey());
				cardView.postInvalidate();
			}
		}
	}

	/**
	 * Ignored during hints or undo. animating is set before the first step, and playHint clears it
	 * once the queue is empty.
	 */
	private void requestHint() {
		if (!hintMode && !undoing) {
			animating = true;
			playHint();
		}
	}

	/**
	 * With no legal move, the label shows the no-moves text with "alpha" set from 0 to 1 and back,
	 * the fade-out given NOMOVES_FADE_DELAY. Otherwise the moves go to hintPresenter.
	 */
	public void showHint(View gameCenterView) {
		if (!game.getWon() && !isHintMode() && !undoing && !animating) {
			ArrayList moves = game.getAvailableMoves();
			if (moves.size() == 0) {
				String noMovesString = getResources().getString(
						R.string.nomoves);
				hintLabel.setText(noMovesString);
				com.a.a.d animatorSet = new com.a.a.d();
				com.a.a.r rFadeIn = com.a.a.n.a(hintLabel, "alpha", new float[]{0.0f, 1.0f});
				rFadeIn.c(FADE_DURATION);
				com.a.a.r rFadeOut = com.a.a.n.a(hintLabel, "alpha", new float[]{1.0f, 0.0f});
				rFadeOut.c(FADE_DURATION);
				rFadeOut.e(NOMOVES_FADE_DELAY);
				animatorSet.a(rFadeIn, rFadeOut);
				animatorSet.a();
			} else {
				hintPresenter.setHints(moves);
				hintPresenter.showHint();
			}
		}
	}

	/**
	 * Only visible copies are removed. Setting them GONE keeps the layout helpers, which test for
	 * VISIBLE, from placing them again. The hint label's alpha goes to 0.
	 */
	private void clearHintCards() {
		for (int i = 0; i < MAX_HINT_CARDS; i++) {
			if (hintCardViews[i] != null && hintCardViews[i].getVisibility() == View.VISIBLE) {
				cardParent.removeView(hintCardViews[i]);
				hintCardViews[i].clearAnimation();
				hintCardViews[i].setVisibility(View.GONE);
			}
		}
		com.a.c.ViewHelper.setAlpha(hintLabel, 0);
	}

	/**
	 * Code 0 reloads all settings. Codes 1 and 2 are picked images: the card back is sized
	 * 104×145, the background 600 wide with a height rounded down to a multiple of the image
	 * scale.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 0) {
			loadSettings(data);
		} else if (requestCode == 1 || requestCode == 2) {
			if (resultCode == Activity.RESULT_OK) {
				Uri uri = data.getData();
				int temp = 600;
				int w = 104;
				int h = 145;
				if (requestCode == 2) {
					// Integer division rounds 600 down to a multiple of the scale. Example: scale
					// 7 gives 85 × 7 = 595.
					temp = temp / AppConfig.getImageScale(this);
					temp = temp * (AppConfig.getImageScale(this));
					w = 600;
					h = temp;
				}
				Bitmap localBitmap = com.b.a.a.a.a
						.a(com.b.a.a.a.a.a(uri, this), w, h);
				if (localBitmap != null) {
					if (themeDialog != null) {
						com.b.a.a.a.a
								.a(localBitmap,
										requestCode == 1 ? themeDialog.getCardBackFile()
												: themeDialog.getBackgroundFile(),
										this);
						if (requestCode == 1) {
							themeDialog.onCardBackPicked();
						} else if (requestCode == 2) {
							themeDialog.onBackgroundPicked();
						}

					}
				}
			}
		}
	}

	/**
	 * Keeps the undo button in step with the model after any change.
	 */
	private void updateUndoState() {
		if (game.canUndo()) {
			enableUndo();
		} else {
			disableUndo();
		}
	}

	private void hideWinLabel() {
		winLabel.setVisibility(View.INVISIBLE);
	}

	// Gathers every card at the centre of the screen before dealing them out.
	private void relayoutAll() {
		needsLayout = true;
		syncCardViews();
		Iterator iterator = cardViews.entrySet().iterator();
		while (iterator.hasNext()) {
			CardView cardView = (CardView) ((Map.Entry) iterator.next()).getValue();
			int li = (int) ((screenWidth - cardView.getWidth()) / 2);
			int ti = (int) (screenHeight / 2);
			int ri = (int) ((screenWidth + cardView.getWidth()) / 2);
			// The bottom is half of (height + 2 × card height), i.e. one card height below the
			// centre. Example: height 1080 and card 212 give top 540 and bottom 752.
			int bi = (int) ((screenHeight + cardView.getHeight() * 2) / 2);
			cardView.layout(li, ti, ri, bi);
			cardView.postInvalidate();
		}
		animateMoveWithMode(800, PilePosition.POS_NONE, -1, MODE_PLACE);
		updateUndoState();
		updateWinButton();
		hideWinLabel();
		showAdIfNeeded();
	}

	/**
	 * Collects every card the model holds, in stock, waste, tableau, foundation order, and notes
	 * whether any of them lacks a view after a new deal or reset.
	 */
	private void syncCardViews() {
		boolean intm = false;
		ArrayList fullArrayList = new ArrayList();
		ArrayList cards = game.getStock();
		fullArrayList.addAll(cards);
		for (int i = 0; i < cards.size(); i++) {
			if (!cardViews.containsKey(cards.get(i))) {
				intm = true;
			}
		}
		cards = game.getWaste();
		fullArrayList.addAll(cards);
		for (int i = 0; i < cards.size(); i++) {
			if (!cardViews.containsKey(cards.get(i))) {
				intm = true;
			}
		}
		for (int i = 0; i < 7; i++) {
			cards = game.getTableauPile(i);
			fullArrayList.addAll(cards);
			for (int j = 0; j < cards.size(); j++) {
				if (!cardViews.containsKey(cards.get(j))) {
					intm = true;
				}
			}
		}

		for (int i = 0; i < 4; i++) {
			cards = game.getFoundation(i);
			fullArrayList.addAll(cards);
			for (int j = 0; j < cards.size(); j++) {
				if (!cardViews.containsKey(cards.get(j))) {
					intm = true;
				}
			}
		}

		// Rebuilds the parent's children only when a card is missing: the pile placeholders go
		// back first so they stay beneath the cards, then every model card is walked in the
		// collected order.
		if (intm) {
			cardParent.removeAllViews();
			cardParent.addView(stockView);
			for (int i = 0; i < 4; i++) {
				cardParent.addView(foundationViews[i]);
			}
			for (int i = 0; i < 7; i++) {
				cardParent.addView(tableauViews[i]);
			}
			HashMap hashMap = cardViews;
			cardViews.clear();
			for (int i = 0; i < fullArrayList.size(); i++) {
				if (hashMap.containsKey(fullArrayList.get(i))) {
					cardParent.addView((View) hashMap.get(fullArrayList.get(i)));
					cardViews.put(fullArrayList.get(i), hashMap.get(fullArrayList.get(i)));
				} else {
					addCardView((Card) fullArrayList.get(i));
				}
			}
		}
	}

	/**
	 * The "adblk" preference turns off both the interstitial and the rate prompts. A loaded ad is
	 * shown on each new deal, and another one is requested once adRequested is set.
	 */
	private void showAdIfNeeded() {
		if (!prefs.getBoolean("adblk", false)) {
			if (interstitialAd.isLoaded()) {
				interstitialAd.show();
			}
			if (adRequested) {
				interstitialAd.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
			}
		}
	}

	/**
	 * Draws from the stock while it has cards, otherwise recycles the waste. A recycle failure is
	 * logged and the board stays as it is.
	 */
	private void cycleStock() {
		if (game.isStockNotEmpty()) {
			game.drawCards();
		} else {
			try {
				game.recycleWaste();
			} catch (Exception e) {
				Log.d("warnning", "waste empty, can't move into stock");
				e.printStackTrace();
			}
		}
	}
}
