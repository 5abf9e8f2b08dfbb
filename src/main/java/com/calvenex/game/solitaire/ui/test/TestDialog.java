/*
 * A debug screen, launched as its own activity, that shows diagnostic text and lets a tester
 * change game and board-provider state through one text field and a row of buttons. start() stores
 * the activity and presenter in static fields that the win and magic buttons later read through
 * mGamePresenter. Every click comes into onClick, which reads mEtInput where needed, writes
 * GameData, K3BoardProvider or the live game, and then either refreshes the text through update()
 * or closes the screen. Other buttons hang or crash the app on purpose.
 */
package com.calvenex.game.solitaire.ui.test;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.calvenex.game.solitaire.App;
import com.calvenex.game.solitaire.game.GameData;
import com.calvenex.game.solitaire.game.K3BoardProvider;
import com.calvenex.game.solitaire.game.Calvenex;
import com.calvenex.game.solitaire.game.MoveInfo;
import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.strategy.DealExperiment;
import com.calvenex.game.solitaire.ui.common.BaseDialog;
import com.calvenex.game.solitaire.ui.game.CalvenexActivity;
import com.calvenex.game.solitaire.ui.game.presenter.AnimatorEnum;
import com.calvenex.game.solitaire.ui.game.presenter.GamePresenter;
import com.calvenex.game.solitaire.util.AppVersion;
import com.talsaren.calvenex.solitaire.R;

import java.util.ArrayList;
import java.util.Collections;

import org.cydadex.library.hep.until.RtUtil;

public class TestDialog extends BaseDialog {

    /**
     * Written by the magic button just before onMagicClick is called; input that is empty or not
     * all digits leaves the earlier value in place.
     */
    public static int sMagicIndex;
    public static int newbieBoardIndex = 0;
    public static String k3Board;
    /**
     * These static fields outlive any one TestDialog, so they still point at whatever start() last
     * passed in after the screen closes.
     */
    private static CalvenexActivity mCalvenexActivity;
    private static GamePresenter mGamePresenter;

    /**
     * The intent only queues the launch, and onClick reads mGamePresenter only after a click, so
     * these assignments happen before that read; clicking win or magic before start() has ever run
     * would dereference null.
     */
    public static void start(Context context, CalvenexActivity calvenexActivity, GamePresenter gamePresenter) {
        context.startActivity(new Intent(context, TestDialog.class));
        mCalvenexActivity = calvenexActivity;
        mGamePresenter = gamePresenter;
    }
    @BindView(R.id.tv_info)
    TextView mTvInfo;

    @BindView(R.id.et_input)
    EditText mEtInput;


    /**
     * The lock that fakeANR's background thread takes and never releases, so the posted
     * main-thread runnable blocks on it.
     */
    final Object mutex = new Object();

    void fakeANR() {
        new Thread(new Runnable() {//因为触发ANR的线程只需要是一个后台线程，不必是主线程，为了方便起见，就直接在这里new了.
            @Override
            public void run() {
                synchronized (mutex) {
                    while (true) {//已经持有mutex对象的后台线程在这里死循环
                        try {
                            Thread.sleep(1000 * 60);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();

        // The no-argument Handler posts to the calling thread's Looper, which is the UI thread
        // when this runs from onClick; the 1000 ms delay lets the background thread take mutex
        // first, and because that thread loops for ever holding it, the throw inside is never
        // reached.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (mutex) {//因为mutex已经被 线程1持有了，所以在执行这段代码时，这个线程会被阻塞，进而导致键盘的输入事件没有被响应，进而触发ANR.
                    throw new IllegalStateException();
                }
            }
        }, 1000);
    }

    /**
     * Throws on the UI thread from inside the click handler, so nothing catches it and the app
     * crashes at once.
     */
    void fakeCrash() {
        throw new IllegalStateException("Test Crash");
    }

    @OnClick({R.id.flContainer, R.id.btn_set_win_count, R.id.vgClose, R.id.btn_win
            , R.id.btn_anr, R.id.btn_crash, R.id.btn_magic
            , R.id.btn_next_board, R.id.btn_set_level, R.id.btn_set_index

    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_set_win_count: {
                String countStr = mEtInput.getText().toString();
                // isDigitsOnly rejects signs and spaces, so only non-negative values get through,
                // but a digit string beyond int range, such as "9999999999", still makes
                // Integer.valueOf throw NumberFormatException.
                if (!TextUtils.isEmpty(countStr) && TextUtils.isDigitsOnly(countStr)) {
                    Integer count = Integer.valueOf(countStr);
                    Log.d("hhh", "integer: " + count);
                    GameData.getInstance().setWinCount(count);

                }

                // The screen closes even when the input was rejected and the win count was left
                // unchanged.
                finish();
                break;
            }
            case R.id.btn_next_board:
                // The returned board is ignored; the call is made only for its effect on the
                // provider, and update() then shows the new level, streak or board.
                K3BoardProvider.getInstance().getBoard();
                update();
                break;
            case R.id.btn_set_level: {
                String levelStr = mEtInput.getText().toString();

                if (!TextUtils.isEmpty(levelStr) && TextUtils.isDigitsOnly(levelStr)) {
                    int level = Integer.valueOf(levelStr);
                    K3BoardProvider.getInstance().setUserLevel(level);
                    update();

                }
                break;
            }
            case R.id.btn_set_index: {
                String indexStr = mEtInput.getText().toString();

                if (!TextUtils.isEmpty(indexStr) && TextUtils.isDigitsOnly(indexStr)) {
                    int index = Integer.valueOf(indexStr);
                    K3BoardProvider.getInstance().setIndex(index);
                    update();

                }
                break;
            }

            case R.id.vgClose:
            case R.id.flContainer:
                finish();
                break;
            case R.id.btn_win:
                // Forces a won layout: the stock is emptied, each foundation pile is refilled with
                // getCard(r, i) for r from 1 to 12, all face up, and tableau piles 0 to 3 each
                // keep only getCard(13, i). For example, with four foundation piles and seven
                // tableau piles, this gives 48 foundation cards, four single-card tableau piles
                // and three empty ones.
                Calvenex calvenex = mGamePresenter.mGame;

                ArrayList<ArrayList<Card>> foundation = calvenex.getFoundation();
                ArrayList<ArrayList<Card>> tableau = calvenex.getTableau();
                calvenex.stock().clear();
                for (int i = 0; i < foundation.size(); i++) {
                    ArrayList<Card> p = foundation.get(i);
                    p.clear();
                    int r = 1;
                    while (r <= 12) {
                        final Card currentCard = calvenex.getCard(r, i);
                        currentCard.setFaceUp(true);
                        p.add(currentCard);
                        ++r;
                    }
                }

                for (int i = 0; i < tableau.size(); i++) {
                    ArrayList<Card> p = tableau.get(i);
                    p.clear();
                    // Only the first four tableau piles get a card; any further piles are left
                    // empty after the clear above.
                    if (i >= 0 && i < 4) {
                        final Card currentCard = calvenex.getCard(13, i);
                        currentCard.setFaceUp(true);
                        p.add(currentCard);
                    }
                }

                // An empty MoveInfo with POS_NONE on both ends makes the presenter redraw from the
                // changed piles without moving any particular card.
                mGamePresenter.updateGameView(new MoveInfo(Collections.emptyList(), MoveAction.Position.POS_NONE,
                                MoveAction.Position.POS_NONE, false),
                        AnimatorEnum.MOVE, MoveAction.Position.POS_NONE, -1, 0
                );
                finish();
                break;
            case R.id.btn_anr:
                fakeANR();
                break;
            case R.id.btn_crash:
                fakeCrash();
                break;
            case R.id.btn_magic: {
                String indexStr = mEtInput.getText().toString();

                if (!TextUtils.isEmpty(indexStr) && TextUtils.isDigitsOnly(indexStr)) {
                    sMagicIndex = Integer.valueOf(indexStr);
                }
                // onMagicClick runs even when the input was rejected, and it then uses whatever
                // sMagicIndex already held.
                mGamePresenter.onMagicClick(false);
                finish();
                break;
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_test);
        update();
    }

    /**
     * Rebuilds the whole info text from current state on each call, so it must run after any
     * change made by a button to show that change.
     */
    void update() {
        StringBuilder sb = new StringBuilder();
        sb.append("country: " + RtUtil.getInstance(App.getAppContext()).getCountryCode() );

        sb.append(" 首次安装版本号: " + AppVersion.getInstallVersion());
        sb.append(" 当前版本号: " + AppVersion.getCurrentVersion());
        sb.append("\n");
        sb.append("1)牌局实验: " +
                (DealExperiment.getInstance().isExperimentUser() ? DealExperiment.getInstance().getStrategyStr() : "非实验用户")
        );
        sb.append("\n");

        // The level, newbie index and board lines appear only under strategy 1; for any other
        // strategy the text stops after the experiment line.
        if (DealExperiment.getInstance().getStrategy() == 1) {

            if (K3BoardProvider.getInstance().isNewbie()) {
                sb.append("新手牌局编号: " + newbieBoardIndex);
                sb.append("\n");
            } else {
                sb.append("用户等级: " + K3BoardProvider.getInstance().getUserLevel());
                sb.append("\n");
                sb.append("连胜次数: " + K3BoardProvider.getInstance().getWinStreakCount());
                sb.append("\n");
            }

            // k3Board is static and is shown only when non-empty, so a null or empty value adds no
            // line.
            if (!TextUtils.isEmpty(k3Board)) {
                sb.append("牌局： " + k3Board);
                sb.append("\n");
            }
        }

        mTvInfo.setText(sb.toString());
    }
}
