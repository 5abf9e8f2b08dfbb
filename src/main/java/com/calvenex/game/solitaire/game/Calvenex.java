/*
 * Models one solitaire deal of seven tableau columns, four foundations, a stock and a waste, and
 * applies dealing, player, hint, auto and magic moves, undo, scoring and saving to it. Move
 * helpers change the pile lists directly and hand pushAction a group of MoveActionExt, which
 * applies the group's score and appends to both undo and actionScores so that undoAction can
 * reverse the newest group and its score together. Cards turned over along the way are queued in
 * faceUpCardList until a caller drains them with consumerFaceUpCardEvent. hintActions builds
 * chains of follow-up hints, and pushAction advances or drops them as moves arrive. save writes
 * the state through writeToParcel, and readFromFile reads it back through the Parcel constructor,
 * which reads the fields in the same order.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import androidx.annotation.Nullable;

import com.calvenex.game.solitaire.model.Card;
import com.calvenex.game.solitaire.model.CardUtil;
import com.calvenex.game.solitaire.model.MoveAction;
import com.calvenex.game.solitaire.model.MoveAction.Act;
import com.calvenex.game.solitaire.model.MoveAction.Position;
import com.calvenex.game.solitaire.model.MoveActionExt;
import com.calvenex.game.solitaire.util.BoardUtil;
import com.calvenex.game.solitaire.util.CloseUtils;
import com.calvenex.game.solitaire.util.NetUtil;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

/**
 * Holds a Calvenex game: piles, the undo history with a score per group, and hint chains. It is
 * parcelled to a private file between sessions.
 */
public class Calvenex implements Parcelable {

	public static final String PATH_FILE = "game-4.2.dat";
	public static final String PATH_OLD_FILE = "game.dat";
	/**
	 * Read by CREATOR.createFromParcel to pick the undo-entry format, so readFromFile sets it
	 * before each read.
	 */
	public static boolean oldVersion = false;
	public static final int NUM_FOUNDATIONS = 4;
	public static final int NUM_TABLEAUS = 7;
	/**
	 * One Card object per rank and suit, keyed suit * 13 + rank - 1 (0 to 51). getCard returns
	 * these shared instances, so every pile and lookup such as findCard works on the same objects.
	 */
	private SparseArray<Card> allCards = new SparseArray<>();
	/**
	 * Indexes into the boards array for the next draw-1 and draw-3 deal. freshGame resets them
	 * when they pass the end of the array.
	 */
	private int board1Id;
	private int board3Id;
	public static final int BOARD_3_START_INDEX = 2062;
    //Score for vegas mode
    public final static int VEGAS_MODE_INIT_SCORE = -52;
    public final static int SCORE_VEGAS_MOVE_TO_FOUNDATION = 5;
    public final static int SCORE_VEGAS_FOUNDATION_TO_TABLEAU = -5;
    public final static int SCORE_MOVE_TO_FOUNDATION = 10;
    public final static int SCORE_FOUNDATION_TO_TABLEAU = -10;
    public final static int SCORE_WASTE_TO_TABLEAU = 5;

    /**
     * Added outside Vegas to the stored score of the undone group, so undoing a +10 move takes 12
     * points.
     */
    public final static int SCORE_UNDO_PUNISH = 2;
    public final static int SCORE_FACE_UP_CARD = 5;
    /**
     * Applied by plusTimes on every tenth tick, outside Vegas only.
     */
    public final static int SCORE_TIMER = -2;
    public final static int SCORE_RECYCLER_DEAL_3 = -20;
    public final static int SCORE_RECYCLER_DEAL_1 = -100;
	public static int[] GUIDE_BOARD = {};

    /**
     * Order of the last shuffled deck, one suit * 13 + rank value (1 to 52) per card. Only
     * shuffleDeck writes it, so an unshuffled deal leaves the previous order in place.
     */
    private int[] shuffleBoard = new int[52];

    /**
     * 记录翻牌的数据，分两种类型：
     * 1.不通过 Magic 操作进行的翻牌
     * 2.通过 Magic 操作进行的翻牌
     * 通过 consumerFaceUpCardEvent 取出后将 faceUpCardList 清除。
     */
    private final List<FaceUpCardEvent> faceUpCardList = new ArrayList<>();

	//Code number for game mode
    public final static int GAME_MODE_UNKNOWN = 0;
    public final static int GAME_MODE_WINNING = 1;
    public final static int GAME_MODE_RANDOM = 2;
    public final static int GAME_MODE_DAILY_CHALLENGE = 3;
    public final static int GAME_MODE_VEGAS = 4;

    private int magicCount;

    /**
     * Assigned only by the Parcel constructor. setDraw3 changes draw3 but leaves this field as it
     * is.
     */
    private int drawMode;
    public static final int DRAW_MODE_UNKNOWN = 0;
    public static final int DRAW_MODE_1 = 1;
    public static final int DRAW_MODE_3 = 3;
    private boolean isDaily;
    private String currentSelectedDate;
    private int hintCount;
    public int SS_getHintCount(){return hintCount;}
    private boolean isGuide;
	private ArrayList<Card> stock;
	private ArrayList<Card> waste;
	private ArrayList<ArrayList<Card>> foundation;
	private ArrayList<ArrayList<Card>> tableau;
	private ArrayList<Card> stock_bk;
	private ArrayList<ArrayList<Card>> tableau_bk;
	/**
	 * One list per user-level move, holding the move and any flips it caused in the order they
	 * happened. undoAction reverses the newest list from its end.
	 */
	private List<List<MoveActionExt>> undo;
	private int times, scores, moves, stockPasses, undos;
	private boolean won;
	private boolean firstAuto;

	private boolean draw3;
	private int gameMode;
	/**
	 * Set only by didDropCardOnFoundation and cleared by resetLastFoundationCard.
	 */
	private Card mLastFoundationCard;

    //Random
    private int mRandomCount = 0;
    private int mVegasRandomCount = 0;

    //auto cards
    private ArrayList<ArrayList<MoveActionExt>> continuousHintsList = new ArrayList<>();
    /**
     * The chain being followed. pushAction removes its head each time the main move of a pushed
     * group equals it, and drops all chains on a mismatch.
     */
    private ArrayList<MoveActionExt> currentContinuousHints;
    //Score change of each undo entry
    private List<Integer> actionScores;
    private boolean vegasCumulative;
    private int vegasStartScore;

    /**
     * Non-random games never shuffle and leave the counters alone. A random game shuffles on the
     * 1st to 3rd calls and not on the 4th, which resets the count; Vegas alternates between true
     * and false. Example: four random non-Vegas deals give true, true, true, false.
     */
    private boolean needShuffle(boolean isRandom, boolean isVegas) {
        if (!isRandom) {
            return false;
        } else {
            if (isVegas) {
                //2 times random which will never shuffle
                mVegasRandomCount++;
                if (mVegasRandomCount == 2) {
                    mVegasRandomCount = 0;
                    return false;
                } else {
                    return true;
                }
            } else {
                //4 times random which will never shuffle
                mRandomCount++;
                if (mRandomCount == 4) {
                    mRandomCount = 0;
                    return false;
                } else {
                    return true;
                }
            }
        }
    }

    /**
     * createFromParcel reads the static oldVersion, so it is set before each read. Both methods
     * lock Calvenex.class, so the flag cannot change mid-read. Only a missing new file falls back
     * to the old one; any other failure returns null.
     */
    public static synchronized Calvenex readFromFile(Context c) {
        Calvenex result = null;
        try {
            oldVersion = false;
            result = readFromFile(c, PATH_FILE);
        } catch (FileNotFoundException e) {
            try {
                // Old files store undo entries as MoveAction, and the Parcel constructor converts
                // them when this flag is true.
                oldVersion = true;
                result = readFromFile(c, PATH_OLD_FILE);
            } catch (Throwable ignore) {}
        } catch (Throwable ignore) {}
        return result;
    }

    private static Calvenex readFromFile(Context c, String file) throws IOException {
        FileInputStream in = null;
        int length;
        byte[] buffer;
        Parcel parcel = Parcel.obtain();
        try {
            in = c.openFileInput(file);
            // The buffer is sized from available() and filled by a single read before being
            // unmarshalled.
            length = in.available();
            buffer = new byte[length];
            in.read(buffer);
            parcel.unmarshall(buffer, 0, length);
            // unmarshall leaves the position at the end, so it is reset to 0 before readValue.
            // readValue reads the class name written by writeValue in save and then calls CREATOR.
            parcel.setDataPosition(0);
            return (Calvenex)parcel.readValue(Calvenex.class.getClassLoader());
        } finally {
            // Runs on success and on exceptions alike. An exception still propagates to the public
            // readFromFile, which decides whether to fall back.
            parcel.recycle();
            CloseUtils.closeIO(in);
        }
	}

	/**
	 * Always writes PATH_FILE in the current format, so once a save succeeds, readFromFile stops
	 * falling back to the old file. IOExceptions are printed and not rethrown.
	 */
	public void save(Context c) {
		Parcel parcel = Parcel.obtain();
		FileOutputStream out = null;
		try {
			parcel.writeValue(this);
			out = c.openFileOutput(PATH_FILE, Context.MODE_PRIVATE);
			out.write(parcel.marshall());
			out.flush();
			out.close();
		} catch(IOException e) {
			e.printStackTrace();
		} finally {
			parcel.recycle();
			CloseUtils.closeIO(out);
		}
	}

    public Calvenex() {
    }

	public Calvenex(String[] boards) {
		// Starts draw-1 play at a random board in [0, boards.length). draw3 is still false here,
		// so freshGame uses board1Id.
		board1Id = (int) (Math.random()*boards.length);
		board3Id = BOARD_3_START_INDEX;
		freshGame(boards, false);
	}

	public void freshGame(String[] boards, boolean isRandom) {
	    freshGame(boards, isRandom, false);
    }

	void freshGame(String[] boards, boolean isRandom, boolean isVegas) {
        // Vegas and daily modes are not set here: vegasGame and setDaily assign them after this
        // call.
        gameMode = isRandom ? GAME_MODE_RANDOM : GAME_MODE_WINNING;
        boolean shuffle = needShuffle(isRandom, isVegas);
		int[] board;
        // Out-of-range ids wrap before indexing, so an id equal to boards.length starts over
        // rather than throwing.
        if (board3Id >= boards.length) {
            board3Id = BOARD_3_START_INDEX;
        }
        if (board1Id >= boards.length) {
            board1Id = 0;
        }
		if (draw3) {
			board = BoardUtil.parseBoard(boards[board3Id]);
			// The id advances only for an unshuffled deal. A shuffled deal reuses the same board
			// string as its starting order.
			if (!shuffle) {
				board3Id++;
			}
		} else {
			board = BoardUtil.parseBoard(boards[board1Id]);
			if (!shuffle) {
				board1Id++;
			}
		}
		freshGame(board, shuffle);
	}

	public void freshGame(int[] board) {
		freshGame(board, false);
	}

	/**
	 * A 52-card deck is dealt as 1 to 7 cards into columns 0 to 6, which is 28 cards, leaving 24
	 * in the stock. The backups record the starting layout for replayGame.
	 */
	private void freshGame(int[] board, boolean shuffle) {
		ArrayList<Card> deck = deck(board);
        shuffleDeck(deck, shuffle);
		stock = new ArrayList<>();
		waste = new ArrayList<>();
		stock_bk = new ArrayList<>();
		foundation = new ArrayList<>();
		for(int i = 0; i < NUM_FOUNDATIONS; i++) {
			foundation.add(new ArrayList<Card>());
		}
		tableau = new ArrayList<>();
		tableau_bk = new ArrayList<>();
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			tableau.add(new ArrayList<Card>());
			tableau_bk.add(new ArrayList<Card>());
			for(int j = 0; j <= i; j++) {
				tableau.get(i).add(deck.get(0));
				tableau_bk.get(i).add(deck.get(0));
				deck.remove(0);
			}
			// tableau.size() - 1 equals i here because column i was just appended, so this turns
			// up the last of its i + 1 cards.
			tableau.get(i).get(tableau.size() - 1).setFaceUp(true);
		}
		stock.addAll(deck);
		stock_bk.addAll(deck);
		undo = new ArrayList<>();
        actionScores = new ArrayList<>();
        // magicCount, the scores and the Vegas fields are reset. drawMode, draw3, the board ids
        // and the shuffle counters are not.
        magicCount = 0;
		scores = 0;
		times = 0;
		moves = 0;
		stockPasses = 0;
		undos = 0;
		won = false;
		firstAuto = true;
		isDaily = false;
		hintCount = 0;
		isGuide = false;
		continuousHintsList.clear();
		currentContinuousHints = null;
	    vegasCumulative = false;
	    vegasStartScore = 0;
	}

    /**
     * Order matters: freshGame zeroes the score and Vegas fields, and syncVegasSetting then sets
     * scores to addition - 52, e.g. addition 30 gives -22.
     */
    public void vegasGame(String[] boards, boolean isVegasCumulative, int addition) {
        freshGame(boards, true, true);
        syncVegasSetting(GAME_MODE_VEGAS, isVegasCumulative, addition);
    }

	/**
	 * Rebuilds the starting layout from stock_bk and tableau_bk and clears the history.
	 * magicCount, isDaily and the hint chains are left as they were.
	 */
	public void replayGame() {
		waste.clear();
		for(int i = 0; i < NUM_FOUNDATIONS; i++) {
			foundation.get(i).clear();
		}
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			ArrayList<Card> t = tableau.get(i);
			t.clear();
			ArrayList<Card> tab = tableau_bk.get(i);
			for(int j = 0; j < tab.size(); j++) {
				// Backup cards read from a parcel are separate objects from the pile cards, so
				// getCard maps each one to the shared instance in allCards before it is put back.
				Card card = getCard(tab.get(j));
				if(j < tab.size() - 1) {
					card.setFaceUp(false);
				} else {
					card.setFaceUp(true);
				}
				t.add(card);
			}
		}
		stock.clear();
		for(Card card : stock_bk) {
			stock.add(getCard(card));
		}
		undo.clear();
		actionScores.clear();
		scores = 0;
		times = 0;
		moves = 0;
		stockPasses = 0;
		undos = 0;
		won = false;
		firstAuto = true;
		hintCount = 0;
		// A cumulative Vegas replay restarts from the cumulative score GameData holds for this
		// draw count. Other modes pass 0, giving -52 in Vegas and leaving 0 otherwise.
		if (gameMode == GAME_MODE_VEGAS && vegasCumulative) {
			int vegasCumuSaveScore = GameData.getInstance().getVegasCumulativeScore(drawCnt());
			syncVegasSetting(GAME_MODE_VEGAS, vegasCumulative, vegasCumuSaveScore);
		} else {
			syncVegasSetting(gameMode, vegasCumulative, 0);
		}
	}

	public int drawCnt() {
        return draw3 ? 3 : 1;
    }

	public ArrayList<Card> stock() {
		return stock;
	}

	public ArrayList<Card> waste() {
		return waste;
	}

	public ArrayList<Card> foundation(int i) {
		return foundation.get(i);
	}

	public ArrayList<Card> tableau(int i) {
		return tableau.get(i);
	}

	public ArrayList<ArrayList<Card>> getFoundation() {
		return foundation;
	}

	public ArrayList<ArrayList<Card>> getTableau() {
		return tableau;
	}

	public int getScores() {
		return scores;
	}

	public int getTimes() {
		return times;
	}

	/**
	 * Example: at tick 10 with score 7 the score drops to 5; with score 1 it becomes -1, which
	 * setScores clamps to 0.
	 */
	public void plusTimes() {
		times++;
		if(times % 10 == 0) {
		    if (gameMode != GAME_MODE_VEGAS) {
                setScores(scores + SCORE_TIMER);
            }
		}
	}

	public int getMoves() {
		return moves;
	}

	private void plusMoves() {
		moves++;
	}

	public int getStockPasses() {
		return stockPasses;
	}

	public void setStockPasses(int stockPasses) {
		this.stockPasses = stockPasses;
	}

	public int getUndos() {
		return undos;
	}

	public boolean isWon() {
		return won;
	}

	public void setWon(boolean won) {
		this.won = won;
	}

    /**
     * =================================================
     * Current state control
     * =================================================
     */
    /**
	 * True when every tableau column starts face up and stock and waste are small enough to finish.
	 */
	public boolean canAutoComplete() {
		// Only the bottom card of each non-empty column is checked. In Vegas, or in draw-3 outside
		// Vegas, stock and waste must also hold at most one card each; draw-1 outside Vegas
		// ignores them.
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			if(tableau.get(i).size() > 0) {
				if(tableau.get(i).get(0).isFaceUp() == false) {
					return false;
				}
			}
		}
		if (gameMode == GAME_MODE_VEGAS) {
			if (stock.size() > 1 || waste.size() > 1) {
				return false;
			}
		} else {
			if (draw3) {
				if (stock.size() > 1 || waste.size() > 1) {
					return false;
				}
			}
		}
		return true;
	}

	public boolean canDealCard() {
		if (stock.size() > 0) {
			return true;
		}
		return false;
	}

	/**
	 * 判断四个 foundation 是否都已收满 13 张牌
	 */
	public synchronized boolean alreadyDone() {
		for(int i = 0; i < NUM_FOUNDATIONS; i++) {
			if(foundation.get(i).size() != 13) {
				return false;
			}
			if(foundation.get(i).get(foundation.get(i).size() - 1).getRank() != 13) {
				return false;
			}
		}
		return true;
	}

    public boolean isFirstAuto() {
        return firstAuto;
    }

    public void setFirstAuto(boolean firstAuto) {
        this.firstAuto = firstAuto;
    }

    /**
     * =================================================
     * Move
     * =================================================
     */

    @Nullable
    public MoveInfo magic() {
        // Moves one card straight to a foundation. The target is the lowest foundation top card,
        // or an unplayed ace while a foundation is empty, and findMagicCard picks the matching
        // card. The whole move is recorded as one magic undo group.
        List<Card> cards = new ArrayList<>();
        Card magicMinCard = getMagicMinCard();
        if(magicMinCard == null) {
            return null;
        }

        Card magicCard = null;
        // When the lowest target is itself an unplayed ace and a foundation is free, that ace is
        // the card to move.
        if(1 == magicMinCard.getRank() && isFoundationHasEmptyColumn()) {
            magicCard = magicMinCard;
        } else {
            magicCard = findMagicCard(magicMinCard);
        }

        if(magicCard == null) {
            return null;
        }
        // Position and index are taken before any removal, because undo reinserts the card at this
        // index.
        CardPosition position = getCardPosition(magicCard);
        int cardIndex = getCardPositionIndex(magicCard);
        Position from = position.pos;
        Position to = Position.POS_FOUNDATION;
        List<MoveActionExt> swipeActions = new ArrayList<>();
        if(Position.POS_STOCK == from) {
            stock.remove(magicCard);
        }
        if(Position.POS_WASTE == from) {
            waste.remove(magicCard);
        }

        // For a non-ace, getCardColumnIndex finds magicMinCard on its foundation, because a
        // foundation card is in no tableau column.
        int toIdx = CardUtil.isAce(magicCard) ? getEmptyFoundationColIndex() : getCardColumnIndex(magicMinCard);
        foundation.get(toIdx).add(magicCard);


        // This flip goes first in the group, so undo, which walks the group backwards, turns the
        // card down only after putting it back at cardIndex.
        if(!magicCard.isFaceUp()) {
            swipeActions.add(new MoveActionExt(this, Act.ACTION_FACE_UP, from, to, 1, getCardColumnIndex(magicCard), toIdx, cardIndex, true));
            addFaceUpCardEvent(magicCard, true);
        }

        // For a tableau card, getCardColumnIndex still returns its column, because the card sits
        // in both the column and the foundation until the removal below and columns are searched
        // first. For stock and waste cards it returns toIdx.
        MoveActionExt right = new MoveActionExt(this, Act.ACTION_MOVE, from, to, 1, getCardColumnIndex(magicCard), toIdx, cardIndex,true);
        swipeActions.add(right);
        magicCard.setFaceUp(true);
        cards.add(magicCard);

        // The card uncovered below gets a non-magic flip, which undo reverses by turning the
        // column's top card back down.
        if(Position.POS_TABLEAU == from) {
            int tableauIndex = getCardColumnIndex(magicCard);
            tableau.get(tableauIndex).remove(magicCard);
            Card upCard = getTableauTopCard(tableauIndex);
            if(upCard != null && !upCard.isFaceUp()) {
                upCard.setFaceUp(true);
                swipeActions.add(new MoveActionExt(this, Act.ACTION_FACE_UP, from, to, 1, tableauIndex, toIdx, 0, false));
                addFaceUpCardEvent(upCard, false);
            }
        }

        //add swipeActions
        if(swipeActions.size() > 0) {
            // The group always holds the move action, so this branch always runs.
            magicCount++;
            pushAction(swipeActions);
        }

        return new MoveInfo(cards, from, to, false);
    }

    /**
     * Only the fan's first card is checked against column col. Returns false and changes nothing
     * when it does not fit, and records no undo entry.
     */
    public boolean movedFanToTableau(ArrayList<Card> fan, int col) {
        if (canDropFanOnTableau(fan, col)) {
            didDropFanOnTableau(fan, col);
            return true;
        } else {
            return false;
        }
    }

    public boolean movedCardToFoundation(Card card, int col) {
        if (canDropCardOnFoundation(card, col)) {
            didDropCardOnFoundation(card, col);
            return true;
        } else {
            return false;
        }
    }
    /**
     * Auto move card to a suitable foundation or tableau
     *
     * @param card card to move
     */
    @Nullable
    public MoveInfo autoAction(Card card) {
        // Tries foundations first, in order 0 to 3, for a single card and then tableau columns 0
        // to 6. The first legal move is taken and recorded as one undo group.
        if (card == null) {
            return null;
        }
        List<Card> cards = new ArrayList<>();

        // Null for a face-down card, and for a card that is neither on a foundation or tableau nor
        // the waste's top card.
        ArrayList<Card> list = cardListStartWithCard(card);
        if (list == null) {
            return null;
        }

        if (stock.contains(card)) {
            return null;
        }

        int from = -1;
        Position fromPosition = Position.POS_NONE;

        // Later loops overwrite earlier matches, so a card found in several piles takes the last
        // match in the order waste, foundation, tableau.
        if (waste.contains(card)) {
            fromPosition = Position.POS_WASTE;
            from = 0;
        }

        for (int i = 0; i < NUM_FOUNDATIONS; i++) {
            if (foundation.get(i).contains(card)) {
                fromPosition = Position.POS_FOUNDATION;
                from = i;
            }
        }

        for (int i = 0; i < NUM_TABLEAUS; i++) {
            if (tableau.get(i).contains(card)) {
                fromPosition = Position.POS_TABLEAU;
                from = i;
            }
        }

        if (from == -1) return null;

        ArrayList<MoveActionExt> actions = new ArrayList<>();
        //1.consumerFaceUpCardEvent;
        if (list.size() == 1) {
            // Drops flips queued by earlier moves, so the queue afterwards holds only flips from
            // this move.
            consumerFaceUpCardEvent();
            for (int i = 0; i < NUM_FOUNDATIONS; i++) {
                if (movedCardToFoundation(card, i)) {
                    //Foundation
                    Act act = Act.ACTION_MOVE;
                    Position cur = Position.POS_FOUNDATION;
                    int cardncnt = list.size();
                    actions.add(new MoveActionExt(this, act, fromPosition, cur, cardncnt, from, i, 0, false));

                    // Moving from a column can expose a face-down card. It is turned up and
                    // recorded as a second action so undo can turn it back.
                    if (fromPosition == Position.POS_TABLEAU && tableau.get(from).size() > 0) {
                        Card c = tableau.get(from).get(tableau.get(from).size() - 1);
                        if (!c.isFaceUp()) {
                            c.setFaceUp(true);
                            addFaceUpCardEvent(c, false);
                            Act face_up_act = Act.ACTION_FACE_UP;
                            actions.add(new MoveActionExt(this, face_up_act, fromPosition, fromPosition, 1, from, from, 0, false));
                        }
                    }
                    cards.addAll(list);
                    pushAction(actions);
                    return new MoveInfo(cards, fromPosition, cur, false);
                }
            }
        }
        //2.consumerFaceUpCardEvent;
        consumerFaceUpCardEvent();
        // canDropFanOnTableau checks only the fan's first card. A king goes only to an empty
        // column; any other card goes onto a top card one rank higher of the other colour.
        for (int i = 0; i < NUM_TABLEAUS; i++) {
            if (canDropFanOnTableau(list, i)) {
                didDropFanOnTableau(list, i);
                Act act = Act.ACTION_MOVE;
                Position cur = Position.POS_TABLEAU;
                int cardncnt = list.size();
                actions.add(new MoveActionExt(this, act, fromPosition, cur, cardncnt, from, i, 0, false));

                if (fromPosition == cur && tableau.get(from).size() > 0) {
                    Card c = tableau.get(from).get(tableau.get(from).size() - 1);
                    if (!c.isFaceUp()) {
                        c.setFaceUp(true);
                        addFaceUpCardEvent(c, false);
                        Act face_up_act = Act.ACTION_FACE_UP;
                        actions.add(new MoveActionExt(this, face_up_act, fromPosition, fromPosition, 1, from, from, 0, false));
                        // The uncovered card is added to cards before the moved fan.
                        cards.add(c);
                    }
                }
                //Add list
                cards.addAll(list);
                pushAction(actions);
                return new MoveInfo(cards, fromPosition, cur, false);
            }
        }

        return null;

    }

    /**
     * These keys are rank 1 of suits 3, 2, 1 and 0 under the suit * 13 + rank - 1 key used by
     * getCard. getMagicMinCard takes the first of them not already on a foundation.
     */
    private List<Card> getAllAceCards() {
        List<Card> cards = new ArrayList<>();
        cards.add(allCards.get(39));
        cards.add(allCards.get(26));
        cards.add(allCards.get(13));
        cards.add(allCards.get(0));
        return cards;
    }

    private List<Card> getFoundationTopCards() {
        List<Card> cards = new ArrayList<>();
        for (int i = 0; i < NUM_FOUNDATIONS; i++) {
            Card card = getFoundationTopCard(i);
            if (card != null) {
                cards.add(card);
            }
        }
        return cards;
    }

    private Card getFoundationTopCard(int i) {
        if (!foundation.get(i).isEmpty()) {
            return foundation.get(i).get(foundation.get(i).size() - 1);
        }
        return null;
    }

    /**
     * Returns -1 when all four foundations have cards.
     */
    private int getEmptyFoundationColIndex() {
        for (int i = 0; i < NUM_FOUNDATIONS; i++) {
            if (foundation.get(i).isEmpty()) {
                return i;
            }
        }
        return -1;
    }

    private Card getTableauTopCard(int col) {
        if (!isTableauEmpty(col)) {
            ArrayList<Card> list = tableau.get(col);
            return list.get(list.size() - 1);
        }
        return null;
    }

    /**
     * Starts from the lowest foundation top card. While any foundation is empty it is replaced by
     * the first unplayed ace in getAllAceCards order, so it is null only when all foundations are
     * empty and every ace has been played.
     */
    private Card getMagicMinCard() {
        List<Card> foundTopCards = getFoundationTopCards();
        Card magicMinCard = getMinCard(foundTopCards);

        if(isFoundationHasEmptyColumn()) {
            List<Card> aceCards = getAllAceCards();
            for (Card aceCard : aceCards) {
                if (!belongToFoundation(aceCard)) {
                    magicMinCard = aceCard;
                    break;
                }
            }
        }
        return magicMinCard;
    }

    private boolean isFoundationHasEmptyColumn() {
        for (int i = 0; i < NUM_FOUNDATIONS; i++) {
            if (foundation.get(i).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Sorts the given list in place by rank alone. The sort is stable, so equal ranks keep
     * foundation order. Returns null for an empty list.
     */
    private Card getMinCard(List<Card> cards) {
        Collections.sort(cards, (o1, o2) -> Integer.compare(o1.getRank(), o2.getRank()));
        return cards.isEmpty() ? null : cards.get(0);
    }

    /**
     * Returns the index within whichever pile holds the card, searching tableau, foundations,
     * stock and then waste, or -1 if none does.
     */
    private int getCardPositionIndex(Card magicCard) {
        int index;
        for(int i = 0; i < NUM_TABLEAUS; i++) {
            index = tableau.get(i).indexOf(magicCard);
            if(-1 != index) {
                return index;
            }
        }
        for(int i = 0; i < NUM_FOUNDATIONS; i++) {
            index = foundation.get(i).indexOf(magicCard);
            if(-1 != index) {
                return index;
            }
        }
        index = stock.indexOf(magicCard);
        if(-1 != index) {
            return index;
        }
        index = waste.indexOf(magicCard);
        if(-1 != index) {
            return index;
        }
        return -1;
    }

    /**
     * Searches tableau columns left to right, top to bottom in each, then the stock and then the
     * waste. The first card CardUtil.magicMatch accepts wins.
     */
    private Card findMagicCard(Card minCard) {
        for(int i = 0; i < NUM_TABLEAUS; i++) {
            ArrayList<Card> list = tableau.get(i);
            for (Card card : list) {
                if (CardUtil.magicMatch(minCard, card)) {
                    return card;
                }
            }
        }

        for (int i = 0; i < stock.size(); i++) {
            if (CardUtil.magicMatch(minCard, stock.get(i))) {
                return stock.get(i);
            }
        }

        for (int i = 0; i < waste.size(); i++) {
            if (CardUtil.magicMatch(minCard, waste.get(i))) {
                return waste.get(i);
            }
        }

        return null;
    }

    @Nullable
    public MoveInfo undoAction() {

        // Any undo ends the current hint chains, since they no longer match the board.
        continuousHintsList.clear();
        currentContinuousHints = null;
        List<Card> cards = new ArrayList<>();
		if (undo.size() > 0) {
			List<MoveActionExt> actions = undo.get(undo.size() - 1);
			int len = actions.size();
            MoveInfo moveInfo = null;
            // Drops queued flips so the queue afterwards holds only the flips this undo makes.
            List<FaceUpCardEvent> cardEvents = consumerFaceUpCardEvent();
			// Actions are reversed from last to first. Example for a magic group [flip card, move,
			// flip uncovered]: the uncovered card is turned down, then the moved card goes back to
			// cardIndex, then it is turned down there.
			for (int i = len - 1; i >= 0; i--) {
				MoveActionExt action = actions.get(i);
                if(action.getAct() == Act.ACTION_FACE_UP){
                    //Handle face up card undo operation
                    if(action.isMagic()) {
                        // Magic flips locate the card by pile and cardIndex, which holds only
                        // after the move back has put it at that index.
                        Card card;
                        switch (action.getFrom()) {
                            case POS_TABLEAU:
                                card = tableau.get(action.getFromIdx()).get(action.getCardIndex());
                                break;
                            case POS_WASTE:
                                card = waste.get(action.getCardIndex());
                                break;
                            case POS_STOCK:
                                card = stock.get(action.getCardIndex());
                                break;
                            default:
                                throw new IllegalStateException("unknown position: " + action.getFrom());
                        }
                        card.setFaceUp(false);
                        addFaceUpCardEvent(card, true);
                    } else {
                        // A non-magic flip always refers to the top card of the source column.
                        if(action.getFrom() == Position.POS_TABLEAU) {
                            ArrayList<Card> arr = tableau.get(action.getFromIdx());
                            if(arr.size() > 0){
                                Card card = arr.get(arr.size() - 1);
                                card.setFaceUp(false);
                                addFaceUpCardEvent(card, false);
                            }
                        }
                    }
                } else if(action.getAct() == Act.ACTION_MOVE) {
					if(action.getFrom() == Position.POS_TABLEAU) {
						if(action.getTo() == Position.POS_TABLEAU) {
							// Each pass takes the card at index size - cardcnt + j, which stays
							// fixed as the pile shrinks. Example: 3 cards from a column of 8 are
							// taken from index 5 each time, so they return in their original
							// order.
							for(int j = 0; j < action.getCardcnt(); j++) {
								ArrayList<Card> surce = tableau.get(action.getToIdx());
								Card card = surce.get((surce.size() - action.getCardcnt()) + j);
								cards.add(card);
								tableau.get(action.getFromIdx()).add(card);
								tableau.get(action.getToIdx()).remove(card);
							}
						} else if(action.getTo() == Position.POS_FOUNDATION) {
							ArrayList<Card> surce = foundation.get(action.getToIdx());
							if(surce.size() > 0) {
								Card card = surce.get(surce.size() - 1);
								cards.add(card);
                                // Magic moves put the card back at its old index, which may be
                                // under other cards. Plain moves append it.
                                if(action.isMagic()) {
                                    tableau.get(action.getFromIdx()).add(action.getCardIndex(), card);
                                } else {
                                    tableau.get(action.getFromIdx()).add(card);
                                }
								surce.remove(surce.size() - 1);
							}
						}
					} else if(action.getFrom() == Position.POS_FOUNDATION) {
						if(action.getTo() == Position.POS_TABLEAU) {
							ArrayList<Card> surce = tableau.get(action.getToIdx());
							if(surce.size() > 0) {
								cards.add(surce.get(surce.size() - 1));
								foundation.get(action.getFromIdx()).add(surce.get(surce.size() - 1));
								surce.remove(surce.size() - 1);
							}
						} else if(action.getTo() == Position.POS_FOUNDATION) {
							ArrayList<Card> surce = foundation.get(action.getToIdx());
							if(surce.size() > 0) {
								Card card = surce.get(surce.size() - 1);
								cards.add(card);
								foundation.get(action.getFromIdx()).add(card);
								surce.remove(surce.size() - 1);
							}
						}
					} else if(action.getFrom() == Position.POS_STOCK) {
						if(action.getTo() == Position.POS_WASTE) {
                            // Each pass moves the waste's top card to the front of the stock face
                            // down. Example: waste ending A, B, C gives stock A, B, C, ..., the
                            // order before the deal. The loop stops early if the waste empties.
                            List<FaceUpCardEvent> faceUpEvents = consumerFaceUpCardEvent();
							for(int j = 0; j < action.getCardcnt(); j++) {
								int size = waste.size() - 1;
								if(size == -1){
                                    //waste is empty;
                                    break;
                                }
                                cards.add(waste.get(size));
								stock.add(0, waste.get(waste.size() - 1));
								Card card = stock.get(0);
                                card.setFaceUp(false);
                                addFaceUpCardEvent(card, false);
                                waste.remove(waste.size() - 1);


							}
						} else if(action.getTo() == Position.POS_FOUNDATION) {
							ArrayList<Card> surce = foundation.get(action.getToIdx());
							cards.add(surce.get(surce.size() - 1));
                            if(action.isMagic()) {
                                stock.add(action.getCardIndex(), surce.get(surce.size() - 1));
                            } else {
                                throw new RuntimeException("only magic can move to foundation");
                            }
                            surce.remove(surce.size() - 1);
						}
					} else if(action.getFrom() == Position.POS_WASTE) {
						if(action.getTo() == Position.POS_TABLEAU) {
							ArrayList<Card> surce = tableau.get(action.getToIdx());
                            cards.add(surce.get(surce.size() - 1));
							waste.add(surce.get(surce.size() - 1));
							surce.remove(surce.size() - 1);
						} else if(action.getTo() == Position.POS_STOCK) {
							// Reverses collectWasteCardsIntoStock: the stock, which kept waste
							// order, is appended back to the waste face up.
							cards.addAll(stock);
							waste.addAll(stock);
							stock.clear();
                            List<FaceUpCardEvent> cardEvents2 = consumerFaceUpCardEvent();
							for(int j = 0; j < waste.size(); j++) {
                                Card card = waste.get(j);
                                card.setFaceUp(true);
                                addFaceUpCardEvent(card, false);
							}
						} else if(action.getTo() == Position.POS_FOUNDATION) {
							ArrayList<Card> surce = foundation.get(action.getToIdx());
							cards.add(surce.get(surce.size() - 1));
                            if(action.isMagic()) {
                                waste.add(action.getCardIndex(), surce.get(surce.size() - 1));
                            } else {
                                waste.add(surce.get(surce.size() - 1));
                            }
							surce.remove(surce.size() - 1);
						}
					}
                    // Overwritten by each move action, so the result describes the earliest move
                    // in the group, while cards collects every card moved back.
                    moveInfo = new MoveInfo(cards, action.getFrom(), action.getTo(), true);
				}
			}

            // The stored entry is what pushAction actually added. Outside Vegas 2 more is taken.
            // Example: a +10 move at score 30 leaves 18, and setScores clamps below zero.
            int punish = actionScores.get(actionScores.size() - 1);
            if (gameMode == GAME_MODE_VEGAS) {
                //Do nothing
            } else {
                punish += SCORE_UNDO_PUNISH;
            }
            setScores(scores - punish);


			// A move that restored no card, such as a foundation move with an empty pile, does not
			// count toward moves.
			if(cards.size() > 0) {
                plusMoves();
			}
			undo.remove(undo.size() - 1);
			actionScores.remove(actionScores.size() - 1);
			undos++;
            // Each undo group must contain an ACTION_MOVE entry, or this throws
            // NullPointerException.
            Objects.requireNonNull(moveInfo, "move info == null");
            return moveInfo;

		}else
			return null;
	}

    public boolean canUndo() {
		return undo.size() > 0;
	}

	public void resetLastFoundationCard() {
	    mLastFoundationCard = null;
    }

	public Card getLastFoundationCard() {
		return mLastFoundationCard;
	}

	/**
	 * Returns the first ACTION_MOVE in the group, else its first action. An empty list throws.
	 */
	public static MoveActionExt getMainMoveAction(List<MoveActionExt> actions) {
		for (int i = 0; i < actions.size(); i++) {
			MoveActionExt action = actions.get(i);
			if(action.getAct() == Act.ACTION_MOVE) {
			    return action;
            }
		}
        return actions.get(0);
    }

    public static class CardPosition {
        public Position pos;
        public int idx;
        public CardPosition(Position p, int i) {
            pos = p;
            idx = i;
        }
    }

    /**
     * Waste and stock report index 0. For foundations and columns the loops keep going, so a card
     * in both reports its tableau column. Returns null if the card is on no pile.
     */
    public CardPosition getCardPosition(Card card) {
        Position pos = Position.POS_NONE;
        int idx = 0;
        if (waste.contains(card)) {
            pos = Position.POS_WASTE;
        } else if (stock.contains(card)) {
            pos = Position.POS_STOCK;
        } else {
            for (int i = 0; i < NUM_FOUNDATIONS; i++) {
                if (foundation.get(i).contains(card)) {
                    pos = Position.POS_FOUNDATION;
                    idx = i;
                    break;
                }
            }
            for (int i = 0; i < NUM_TABLEAUS; i++) {
                if (tableau.get(i).contains(card)) {
                    pos = Position.POS_TABLEAU;
                    idx = i;
                    break;
                }
            }
        }
        if (pos != Position.POS_NONE) {
            return new CardPosition(pos, idx);
        } else {
            return null;
        }
    }

	/**
	 * The result is either a column index or a foundation index, both starting at 0, so callers
	 * must know which pile type to expect. An ace on no pile gets the first empty foundation;
	 * other stock or waste cards give -1.
	 */
	public int getCardColumnIndex(Card card) {
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			if(tableau.get(i).contains(card)) return i;
		}
		for(int i = 0; i < NUM_FOUNDATIONS; i++) {
			if(foundation.get(i).contains(card)) return i;
		}

        if(1 == card.getRank()) {
            for (int i = 0; i < NUM_FOUNDATIONS; i++) {
                if (foundation.get(i).isEmpty()) {
                    return i;
                }
            }
        }
		return -1;
	}

	/**
	 * Quick play to move a card from tableau to foundation
	 */
	@Nullable
	public MoveInfo quickPlay() {
		// Moves at most one card per call: the first top card, scanning columns left to right,
		// that has a foundation to go on and passes the safety check below.
		ArrayList<Card> matches = new ArrayList<>();
        ArrayList<MoveActionExt> quickActions = new ArrayList<>();
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			if(tableau.get(i).size() > 0) {
				Card card = tableau.get(i).get(tableau.get(i).size() - 1);
				int col = -1;
				if(card.getRank() == 1) {
					for(int j = 0; j < NUM_FOUNDATIONS; j++) {
						if(foundation.get(j).isEmpty()) {
							col = j;
							break;
						}
					}
				} else {
                    // Twos go up without the check. Higher ranks go only when both cards of rank -
                    // 2 in the two suits the code pairs with the card's colour are already on
                    // foundations, e.g. a black 5 needs the rank-3 cards of suits 1 and 2.
                    if (card.getRank() == 2) {
                        //Do nothing
                    } else {
                        Card hiddenCard1;
                        Card hiddenCard2;
                        if(card.isBlack()) {
                            hiddenCard1 = findCard(1, card.getRank() - 2);
                            hiddenCard2 = findCard(2, card.getRank() - 2);
                        } else {
                            hiddenCard1 = findCard(0, card.getRank() - 2);
                            hiddenCard2 = findCard(3, card.getRank() - 2);
                        }
                        if(!belongToFoundation(hiddenCard1) || !belongToFoundation(hiddenCard2)) {
                            continue;
                        }
                    }
                    for (int j = 0; j < NUM_FOUNDATIONS; j++) {
						if (foundation.get(j).size() > 0) {
							Card fCard = foundation.get(j).get(foundation.get(j).size() - 1);
							if(fCard.getRank() + 1 == card.getRank() && fCard.getSuit() == card.getSuit()) {
								col = j;
								break;
							}
						}
					}
				}
				if(col != -1) {
					// The card is moved before the action is recorded, and the recorded source
					// column i is the one the loop found it in.
					didDropCardOnFoundation(card, col);
					matches.add(card);
                    quickActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_FOUNDATION, 1, i, col, 0, false));
					ArrayList<Card> list = tableau(i);
                    Card cardNeedsTurnUp = null;
                    if(list.size() > 0) {
                        cardNeedsTurnUp = list.get(list.size() - 1);
                    }
					// The exposed card's own position is recorded, which is column i, so undo
					// turns down the top card of that column.
					if(cardNeedsTurnUp != null && !cardNeedsTurnUp.isFaceUp()) {
					    CardPosition cardPosition = getCardPosition(cardNeedsTurnUp);
					    Position pos = cardPosition.pos;
					    int idx = cardPosition.idx;
                        cardNeedsTurnUp.setFaceUp(true);
                        addFaceUpCardEvent(cardNeedsTurnUp, false);
                        quickActions.add(new MoveActionExt(this, Act.ACTION_FACE_UP, pos, pos, 1, idx, idx, 0, false));
                    }

                    pushAction(quickActions);
					return new MoveInfo(matches, Position.POS_TABLEAU, Position.POS_FOUNDATION, false);
				}
			}
		}
		return null;
	}

	private Card findCard(int suit, int rank) {
		// Looks up keys 0 to size - 1, which covers every card once all 52 keys are present.
		for (int i = 0; i < allCards.size(); i++) {
			Card card = allCards.get(i);
			if (card.getSuit() == suit && card.getRank() == rank) {
				return card;
			}
		}
		return null;
	}

	public boolean canFlipCard(Card toTurnup) {
		ArrayList<Card> list = tableauWithCard(toTurnup);
		return list != null && list.size() > 0 && list.get(list.size() - 1) == toTurnup;
	}

    /**
     * Turns up the top card of the column containing card, which is that card only when
     * canFlipCard held.
     */
    public void didFlipCard(Card card) {
        ArrayList<Card> list = tableauWithCard(card);
        if(list != null && list.size() > 0) {
            list.get(list.size() - 1).setFaceUp(true);
        }
    }

	private boolean hasEmptyTableauColumn(){
		for (int i = 0; i < NUM_TABLEAUS; i++){
			if (tableau.get(i).isEmpty()){
				return true;
			}
		}
		return false;
	}

	/**
	 * Moves up to drawCnt cards from the stock front to the waste, face up. Example: draw 3 with 2
	 * left deals 2. Records no undo entry itself.
	 */
	public List<Card> didDealCard() {
	    //1. Collect last time face up cards
        consumerFaceUpCardEvent();
	    //2. Deal out new card
		List<Card> dealtCards = new ArrayList<>(3);
		int num = draw3 ? 3 : 1;
		for (int i = 0; i < num; i++) {
			if(!canDealCard()) {
				break;
			}
			Card c = stock.get(0);
			c.setFaceUp(true);
			
			addFaceUpCardEvent(c, false);
			
			waste.add(c);
			stock.remove(c);
            dealtCards.add(c);
		}

		return dealtCards;
	}

	/**
	 * Throws while the stock still has cards. The waste is copied in order and face down, so the
	 * card dealt first comes out first again: waste A, B, C becomes stock A, B, C.
	 */
	public void collectWasteCardsIntoStock() throws Exception {
		if (canDealCard()) {
			throw new Exception("Stock pile is not empty");
		}
		List<FaceUpCardEvent> cardEvents = consumerFaceUpCardEvent();
		int wasteSize = waste.size();
		for(int i = 0; i < wasteSize; i++) {
			Card c = waste.get(i);
			c.setFaceUp(false);
			addFaceUpCardEvent(c, false);
			stock.add(c);
		}
		waste.clear();
	}

	/**
	 * Moves one card per call to a foundation, trying column tops left to right and then the waste
	 * top, with no safety check. Unlike quickPlay, the action is pushed before the card moves.
	 */
	@Nullable
	public MoveInfo completeEach() {
		ArrayList<Card> list = new ArrayList<>();
        ArrayList<MoveActionExt> actions = new ArrayList<>();
        int col = -1;
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			if(!tableau.get(i).isEmpty()) {
				Card card = tableau.get(i).get(tableau.get(i).size() - 1);
				col = -1;
				if(card.getRank() == 1) {
					for(int j = 0; j < NUM_FOUNDATIONS; j++) {
						if(foundation.get(j).isEmpty()) {
							col = j;
							break;
						}
					}
				} else {
					for(int j = 0; j < NUM_FOUNDATIONS; j++) {
						if(foundation.get(j).size() > 0) {
							Card fCard = foundation.get(j).get(foundation.get(j).size() - 1);
							if(fCard.getRank() + 1 == card.getRank() && fCard.getSuit() == card.getSuit()) {
								col = j;
								break;
							}
						}
					}
				}
				if(col != -1) {
					// The waste is tried only when no column top can move.
					actions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_FOUNDATION, 1, i, col, 0, false));
                    pushAction(actions);
					didDropCardOnFoundation(card, col);
					list.add(card);
					return new MoveInfo(list, Position.POS_TABLEAU, Position.POS_FOUNDATION, false);
				}
			}
		}
		if (waste.isEmpty() == false) {
			Card card = waste.get(waste.size() - 1);
			col = -1;
			if(card.getRank() == 1) {
				for(int i = 0; i < NUM_FOUNDATIONS; i++) {
					if(foundation.get(i).size() == 0) {
						col = i;
						break;
					}
				}
			} else {
				for(int i = 0; i < NUM_FOUNDATIONS; i++) {
					if(foundation.get(i).size() > 0) {
						Card fCard = foundation.get(i).get(foundation.get(i).size() - 1);
						if(fCard.getRank() + 1 == card.getRank() && fCard.getSuit() == card.getSuit()) {
							col = i;
							break;
						}
					}
				}
			}
			if(col != -1) {
                actions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_WASTE, Position.POS_FOUNDATION, 1, 0, col, 0, false));
                pushAction(actions);
				didDropCardOnFoundation(card, col);
				list.add(card);
				return new MoveInfo(list, Position.POS_WASTE, Position.POS_FOUNDATION, false);
			}
		}
		return null;
	}

    /**
     * Draw 1 considers every stock card. Draw 3 considers stock indices 2, 5, 8 and so on plus the
     * last card when the count is not a multiple of 3; stock 8 gives 2, 5 and 7. Waste cards at
     * indices num * i - 1 are added too, then each candidate is tested against foundation and
     * tableau tops.
     */
    public boolean hasPlayableStockCard(){
        List<Card> cards = new ArrayList<>();
        int num = draw3 ? 3 : 1;
        int total = waste.size() / num;
        if(draw3){
            int count = stock.size() / num;
            for(int i = 1; i <= count; i++){
                Card card = stock.get(num * i - 1);
                cards.add(card);
            }
            if(stock.size() % num != 0){
                Card card = stock.get(stock.size() - 1);
                cards.add(card);
            }
        }else{
            cards.addAll(stock);
        }
        // When the waste size divides by num, one fewer index is taken. Example: draw 3 with waste
        // 6 uses only index 2; waste 7 uses 2 and 5; draw 1 with waste 4 uses 0, 1 and 2.
        if (waste.size() % num == 0)
            total--;
        for(int i = 1; i <= total; i++){
            Card card = waste.get(num * i - 1);
            cards.add(card);
        }
        for (int i = 0; i < NUM_FOUNDATIONS; ++i) {
            Card topFoundationCard = null;
            if (!foundation.get(i).isEmpty())
                topFoundationCard = foundation.get(i).get(foundation.get(i).size() - 1);
            for (Card card : cards) {
                if (card.getRank() == 1 && topFoundationCard == null)
                    return true;
                if (topFoundationCard != null && card.getSuit() == topFoundationCard.getSuit() && card.getRank() == topFoundationCard.getRank() + 1)
                    return true;
            }
        }
        for (int i = 0; i < NUM_TABLEAUS; ++i) {
            Card topTableauCard = null;
            if (!tableau.get(i).isEmpty())
                topTableauCard = tableau.get(i).get(tableau.get(i).size() - 1);
            for (Card card : cards) {
                if(card.getRank() == 13 && topTableauCard == null)
                    return true;
                else if (topTableauCard != null && card.getRank() + 1 == topTableauCard.getRank() && !card.isSameColor(topTableauCard))
                    return true;
            }

        }
        return false;
    }

	/**
	 * The source is found from the fan's first card and must exist. removeAll then drops the fan
	 * from it, and the fan is appended to col in order.
	 */
	private void didDropFanOnTableau(ArrayList<Card> fan, int col) {
		ArrayList<Card> stack = stackWithCard(fan.get(0));
		stack.removeAll(fan);
		tableau.get(col).addAll(fan);
	}

	private void didDropCardOnFoundation(Card card, int col) {
		mLastFoundationCard = card;
		// The source must be looked up before the card is added, because stackWithCard searches
		// foundations first and would otherwise return the target foundation.
		ArrayList<Card> stack = stackWithCard(card);
		foundation.get(col).add(card);
		stack.remove(card);
	}

	/**
	 * Looks up the source before adding for the same reason, then turns up the new top card of
	 * whichever pile the card left. Records no undo entry.
	 */
	public void didDropCardOnTableau(Card card, int col) {
		ArrayList<Card> stack = stackWithCard(card);
		tableau.get(col).add(card);
		stack.remove(card);
		if (stack.size() > 0) {
			stack.get(stack.size() - 1).setFaceUp(true);
		}
	}

	/**
	 * Returns a new list, so changing it leaves the pile alone. It runs from card to the top of
	 * its pile and is null for a face-down card or a card not found by stackWithCard.
	 */
	public ArrayList<Card> cardListStartWithCard(Card card) {
		if (!card.isFaceUp()) {
			return null;
		}
		ArrayList<Card> fan = null;
		ArrayList<Card> stack = stackWithCard(card);
		if (stack != null) {
			int index = stack.indexOf(card);
			fan = new ArrayList<>(stack.subList(index, stack.size()));
		}
		return fan;
	}

	/**
	 * Search order is foundations, tableau, then the waste top. Stock cards and buried waste cards
	 * give null.
	 */
	private ArrayList<Card> stackWithCard(Card card) {
		ArrayList<Card> stack = foundationWithCard(card);
		if (stack == null) {
			stack = tableauWithCard(card);
		}
		// only the top card of the waste can be moved
		if (stack == null && waste.size() > 0) {
			if (waste.get(waste.size() - 1) == card) {
				stack = waste;
			}
		}
		return stack;
	}

	private ArrayList<Card> foundationWithCard(Card card) {
		for (int i = 0; i < NUM_FOUNDATIONS; i++) {
			if (foundation.get(i).contains(card)) {
				return foundation.get(i);
			}
		}
		return null;
	}

	private ArrayList<Card> tableauWithCard(Card card) {
		for (int i = 0; i < NUM_TABLEAUS; i++) {
			if (tableau.get(i).contains(card)) {
				return tableau.get(i);
			}
		}
		return null;
	}

    /**
     * The group's score is the sum of its action scores. Outside Vegas the stored entry is clamped
     * so the score never drops below 0. Example: at score 3 a -10 group stores -3 and leaves 0,
     * and undo then takes -3 + 2, giving 1.
     */
    public void pushAction(List<MoveActionExt> swipeAction) {
        undo.add(swipeAction);
        int score = 0;
        for (MoveActionExt moveAction : swipeAction) {
            score += moveAction.getScore();
        }
        if (gameMode == GAME_MODE_VEGAS) {
            actionScores.add(score);
        } else {
            if(scores + score >= 0) {
                actionScores.add(score);
            } else {
                actionScores.add(0 - scores);
            }
        }
        setScores(scores + score);
        plusMoves();

        MoveActionExt mainMoveAction = getMainMoveAction(swipeAction);

        // With no chain active, a stored chain whose head equals this move becomes current. It is
        // the same list object, so removing its head changes the stored chain too.
        if (currentContinuousHints == null || currentContinuousHints.isEmpty()) {
            for (int i = 0; i < continuousHintsList.size(); i++) {
                ArrayList<MoveActionExt> continuousHints = continuousHintsList.get(i);
                if (continuousHints.get(0).equals(mainMoveAction)) {
                    currentContinuousHints = continuousHints;
                    currentContinuousHints.remove(0);
                    if (currentContinuousHints.size() > 0) {
                        break;
                    } else {
                        currentContinuousHints = null;
                        continuousHintsList.clear();
                        break;
                    }
                }
            }
        } else {
            // A matching move advances the chain, and one that empties it clears all chains. Any
            // other move abandons every chain.
            if (currentContinuousHints.get(0).equals(mainMoveAction)) {
                currentContinuousHints.remove(0);
                if (currentContinuousHints.size() > 0) {
                    //Do nothing
                } else {
                    currentContinuousHints = null;
                    continuousHintsList.clear();
                }
            } else {
                currentContinuousHints = null;
                continuousHintsList.clear();
            }
        }
	}

	/**
	 * Collects every suggested move without executing any. Chains are recorded for
	 * foundation-to-tableau hints, and the head of the current chain, if any, is moved to the
	 * front.
	 */
	public ArrayList<MoveActionExt> hintActions(boolean isClickHint) {
	    if (isClickHint) {
            hintCount++;
        }
		ArrayList<MoveActionExt> hintActions = new ArrayList<>();
		boolean alreadyFoundAce = false;
		boolean foundEmptyFoundation = false;
		for (int j = 0; j < NUM_FOUNDATIONS; j++) {
			Card fCard = null;
			if (!foundation.get(j).isEmpty()) {
				fCard = foundation.get(j).get(foundation.get(j).size() - 1);
			}
			if (waste.size() > 0) {
				Card wasteCard = waste.get(waste.size() - 1);
				// Only the first empty foundation gets a waste-ace hint, through alreadyFoundAce.
				if (!alreadyFoundAce && wasteCard.getRank() == 1 && fCard == null) {
					hintActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_WASTE, Position.POS_FOUNDATION, 0, 0, j, 0, false));
					alreadyFoundAce = true;
				} else {
					if (fCard != null) {
						if (wasteCard.getSuit() == fCard.getSuit() && wasteCard.getRank() == fCard.getRank() + 1) {
							hintActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_WASTE, Position.POS_FOUNDATION, 1, 0, j, 0, false));
						}
					}
				}
			}

			for(int i = 0; i < NUM_TABLEAUS; i++) {
				if (!tableau.get(i).isEmpty()) {
					Card card = tableau.get(i).get(tableau.get(i).size() - 1);
					// foundEmptyFoundation is set only after an empty foundation has been scanned,
					// so tableau aces are hinted onto the first empty one only.
					if (card.getRank() == 1 && fCard == null && foundEmptyFoundation == false) {
						hintActions.add( new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_FOUNDATION, 1, i, j, 0, false));
					} else {
						if (fCard != null) {
							if (card.getSuit() == fCard.getSuit() && card.getRank() == fCard.getRank() + 1) {
								hintActions.add( new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_FOUNDATION, 1, i, j, 0, false));
							}
						}
					}
				}
			}
			if (fCard == null) {
				foundEmptyFoundation = true;
			}
		}

        //Count columns that are empty or start with a face-up king
        int fullKingCount = 0;
		// Counts columns that are empty or rest on a face-up king and stops at 4. At 4, moving a
		// whole column to empty it is not treated as risk-free.
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			ArrayList<Card> arrayList = tableau(i);
			if (arrayList.isEmpty()) {
				fullKingCount++;
			} else {
				Card columnBaseCard = arrayList.get(0);
				if (columnBaseCard.isFaceUp() && columnBaseCard.getRank() == 13) {
					fullKingCount++;
				}
			}
			if (fullKingCount == 4) break;
		}
        boolean canNotFillEmptyColumns = fullKingCount == 4;

		for(int i = 0; i < NUM_TABLEAUS; i++) {
			ArrayList<Card> arrayList = tableau(i);
			if (arrayList.isEmpty()) {
				//1. Find movable kings from waste
				if (waste.size() > 0) {
					Card wasteCard = waste.get(waste.size() - 1);
					if (wasteCard.getRank() == 13) {
						hintActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_WASTE, Position.POS_TABLEAU, 1, 0, i, 0, false));
					}
				}
				//2. Find movable kings from tableau
				for(int j = 0; j < NUM_TABLEAUS; j++) {
					if (i == j) continue;
					for(int k = 0; k < tableau.get(j).size(); k++) {
						Card card = tableau.get(j).get(k);
						// Index 0 is skipped because moving a king that is already the column base
						// would only leave another empty column.
						if (k == 0) continue;
						if (!card.isFaceUp()) continue;
						if (card.getRank() == 13) {
							// The king moves with every card above it. Example: a king at index 2
							// of a six-card column moves 4 cards.
							hintActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_TABLEAU, tableau.get(j).size() - k, j, i, 0, false));
						}
					}
				}
			} else {
				Card card = arrayList.get(arrayList.size() - 1);
				Card wasteCard = null;
				if (!waste.isEmpty()) {
					wasteCard = waste.get(waste.size() - 1);
				}
				if (wasteCard != null) {
					if ((wasteCard.getRank() + 1 == card.getRank()) && !wasteCard.isSameColor(card)) {
						hintActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_WASTE, Position.POS_TABLEAU, 1, 0, i, 0, false));
					}
				}
				for(int j = 0; j < NUM_TABLEAUS; j++) {
					if (i == j) continue;
					for(int k = 0; k < tableau.get(j).size(); k++) {
						// needCheckFoundation true also accepts a run whose uncovered card could
						// then go to a foundation.
						if (isOtherTableMoveToTable(card, j, k, canNotFillEmptyColumns, true)) {
						    hintActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_TABLEAU, tableau.get(j).size() - k, j, i, 0, false));
						}
                    }
                }
                //Foundation
                for (int a = 0; a < foundation.size(); a++) {
                    ArrayList<Card> foundations = foundation.get(a);
                    if (!foundations.isEmpty()) {
                        Card fCard = foundations.get(foundations.size() - 1);

                        // The foundation card is hinted only if something could follow onto it: a
                        // safe tableau run (makePair) or the waste top (wasteOK).
                        if (isCardToTableAccepted(fCard, card)) {
                            MoveActionExt sureHintAction =
                                    new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_FOUNDATION, Position.POS_TABLEAU, 1, a, i, 0, false);

                            ArrayList<MoveActionExt> candidates = null;
                            // A new chain is recorded only when none is active and no stored chain
                            // already starts with this move.
                            if (currentContinuousHints == null &&
                                    !isContinuousHintsListContain(continuousHintsList, sureHintAction)) {
                                candidates = new ArrayList<>();
                                candidates.add(sureHintAction);
                            }

                            boolean makePair = false;

                            for(int j = 0; j < NUM_TABLEAUS; j++) {
                                if (i == j) continue;
                                for(int k = 0; k < tableau.get(j).size(); k++) {
                                    // Only the first safe run in each column is added, and these
                                    // follow-up moves carry k as their cardIndex.
                                    if (isOtherTableMoveToTable(fCard, j, k, canNotFillEmptyColumns, false)) {
                                        if (candidates != null) {
                                            candidates.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_TABLEAU, tableau.get(j).size() - k, j, i, k, false));
                                        }
                                        makePair = true;
                                        break;
                                    }
                                }
                            }

                            boolean wasteOK = false;
                            // Here, the logic is different from the above,
                            // since the waste card CAN make pair itself.
                            if (wasteCard != null) {
                                if (isCardToTableAccepted(wasteCard, fCard)) {
                                    if (candidates != null) {
                                        candidates.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_WASTE, Position.POS_TABLEAU, 1, 0, i, 0, false));
                                    }
                                    for(int j = 0; j < NUM_TABLEAUS; j++) {
                                        if (i == j) continue;
                                        for(int k = 0; k < tableau.get(j).size(); k++) {
                                            if (isOtherTableMoveToTable(wasteCard, j, k, canNotFillEmptyColumns, false)) {
                                                if (candidates != null) {
                                                    candidates.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_TABLEAU, Position.POS_TABLEAU, tableau.get(j).size() - k, j, i, k, false));
                                                }
                                                break;
                                            }
                                        }
                                    }
                                    wasteOK = true;
                                }
                            }

                            if (makePair || wasteOK) {
                                hintActions.add(new MoveActionExt(this, Act.ACTION_MOVE, Position.POS_FOUNDATION, Position.POS_TABLEAU, 1, a, i, 0, false));
                                if (candidates != null) {
                                    continuousHintsList.add(candidates);
                                }
                            }
                        }
                    }
                }
            }
		}

        // Brings the current chain's next step to the front of the hints.
        if (currentContinuousHints != null && !currentContinuousHints.isEmpty())
        {
            sortMoveActionList(hintActions, currentContinuousHints.get(0));
        }
		return hintActions;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Field order here must match the Parcel constructor exactly. allCards is not written; the
	 * reader rebuilds it from the piles.
	 */
	@Override
	public void writeToParcel(Parcel parcel, int flag) {
		parcel.writeTypedList(stock);
		parcel.writeTypedList(waste);
		for(int i = 0; i < NUM_FOUNDATIONS; i++) {
			parcel.writeTypedList(foundation.get(i));
		}
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			parcel.writeTypedList(tableau.get(i));
		}
		parcel.writeTypedList(stock_bk);
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			parcel.writeTypedList(tableau_bk.get(i));
		}
		parcel.writeInt(undo.size());
		for(int i = 0; i < undo.size(); i++) {
			parcel.writeTypedList(undo.get(i));
		}
		parcel.writeInt(times);
		parcel.writeInt(scores);
		parcel.writeInt(moves);
		parcel.writeInt(stockPasses);
		parcel.writeInt(undos);
		parcel.writeByte((byte)(won ? 1 : 0));
		parcel.writeByte((byte)(firstAuto ? 1 : 0));
		parcel.writeInt(board1Id);
		parcel.writeInt(board3Id);
		parcel.writeInt(gameMode);
		parcel.writeInt(magicCount);
		// The draw mode is written from draw3, not from drawMode.
		parcel.writeInt(draw3 ? DRAW_MODE_3 : DRAW_MODE_1);
		parcel.writeByte((byte)(isDaily ? 1 : 0));
		parcel.writeString(currentSelectedDate);
		parcel.writeInt(hintCount);
		parcel.writeByte((byte)(isGuide ? 1 : 0));
		parcel.writeList(actionScores);
		parcel.writeByte((byte)(vegasCumulative ? 1 : 0));
		parcel.writeInt(vegasStartScore);
	}

	public static final Parcelable.Creator<Calvenex> CREATOR = new Parcelable.Creator<Calvenex>() {

		@Override
		public Calvenex createFromParcel(Parcel parcel) {
			// Locks Calvenex.class, as readFromFile does, so oldVersion cannot change while a game
			// is read.
			synchronized(Calvenex.class) {
				return new Calvenex(parcel, oldVersion);
			}
		}

		@Override
		public Calvenex[] newArray(int i) {
			return new Calvenex[i];
		}
	};

	/**
	 * Reads fields in writeToParcel order. Each pile gets fresh Card objects, and allCards is
	 * rebuilt from the live piles only, so backups are mapped through getCard later.
	 */
	public Calvenex(Parcel parcel, boolean oldVersion) {
		stock = new ArrayList<>();
		parcel.readTypedList(stock, Card.CREATOR);
		waste = new ArrayList<>();
		parcel.readTypedList(waste, Card.CREATOR);
		foundation = new ArrayList<>();
		for(int i = 0; i < NUM_FOUNDATIONS; i++) {
			ArrayList<Card> cards = new ArrayList<>();
			parcel.readTypedList(cards, Card.CREATOR);
			foundation.add(cards);
		}
		tableau = new ArrayList<>();
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			ArrayList<Card> cards = new ArrayList<>();
			parcel.readTypedList(cards, Card.CREATOR);
			tableau.add(cards);
		}
		stock_bk = new ArrayList<>();
		parcel.readTypedList(stock_bk, Card.CREATOR);
		tableau_bk = new ArrayList<>();
		for(int i = 0; i < NUM_TABLEAUS; i++) {
			ArrayList<Card> cards = new ArrayList<>();
			parcel.readTypedList(cards, Card.CREATOR);
			tableau_bk.add(cards);
		}
        int size = parcel.readInt();
		undo = new ArrayList<>();
		// Old entries are converted with cardIndex 0 and magic false, so undoing them follows the
		// non-magic paths.
		if (oldVersion) {
		    for (int j = 0; j < size; j++) {
		        ArrayList<MoveAction> moveActions = new ArrayList<>();
                parcel.readTypedList(moveActions, MoveAction.CREATOR);
                List<MoveActionExt> moveActionExts = new ArrayList<>(moveActions.size());
                for (MoveAction moveAction : moveActions) {
                    moveActionExts.add(new MoveActionExt(this, moveAction.getAct(), moveAction.getFrom(), moveAction.getTo(), moveAction.getCardcnt(), moveAction.getFromIdx(), moveAction.getToIdx(), 0, false));
                }
                undo.add(moveActionExts);
            }
        } else {
            for(int j = 0; j < size; j++) {
                ArrayList<MoveActionExt> list = new ArrayList<>();
                parcel.readTypedList(list, MoveActionExt.CREATOR);
                for (MoveActionExt ext : list) {
                    // Links each action back to this game, since the game itself is not in the
                    // parcel.
                    ext.setGame(this);
                }
                undo.add(list);
            }
        }
        times = parcel.readInt();
		scores = parcel.readInt();
		moves = parcel.readInt();
		stockPasses = parcel.readInt();
		undos = parcel.readInt();
		won = parcel.readByte() == 1;
		firstAuto = parcel.readByte() == 1;
		board1Id = parcel.readInt();
		board3Id = parcel.readInt();

		// Done between reads without consuming parcel data, so the remaining fields still line up.
		allCards = new SparseArray<>();
		for (int i = 0; i < stock.size();i++) {
			Card card1 = stock.get(i);
			allCards.put(card1.getSuit() * 13 + card1.getRank() - 1, card1);
		}
		for (int i = 0; i < waste.size();i++) {
			Card card1 = waste.get(i);
			allCards.put(card1.getSuit() * 13 + card1.getRank() - 1, card1);
		}
		for(int i = 0; i < Calvenex.NUM_FOUNDATIONS; i++) {
			ArrayList<Card> foundVar = foundation(i);
			for (int j = 0; j < foundVar.size(); j ++) {
				Card card1 = foundVar.get(j);
				allCards.put(card1.getSuit() * 13 + card1.getRank() - 1, card1);
			}
		}
		for(int i = 0; i <  Calvenex.NUM_TABLEAUS; i++) {
			ArrayList<Card> tabVar = tableau(i);
			for (int j = 0; j < tabVar.size(); j ++) {
				Card card1 = tabVar.get(j);
				allCards.put(card1.getSuit() * 13 + card1.getRank() - 1, card1);
			}
		}

        gameMode = parcel.readInt();
        magicCount = parcel.readInt();
        draw3 = (drawMode = parcel.readInt()) == DRAW_MODE_3;
        isDaily = parcel.readByte() == 1;
        currentSelectedDate = parcel.readString();
        hintCount = parcel.readInt();
        isGuide = parcel.readByte() == 1;
        actionScores = parcel.readArrayList(Integer.class.getClassLoader());
        // A missing or empty score list is rebuilt from each group's action scores, without the
        // clamping pushAction applies.
        if (actionScores == null || actionScores.size() == 0) {
            actionScores = new ArrayList<>();
            for (List<MoveActionExt> actions : undo) {
                int score = 0;
                for (MoveActionExt action : actions) {
                    score += action.getScore();
                }
                actionScores.add(score);
            }
        }
        vegasCumulative = parcel.readByte() == 1;
        vegasStartScore = parcel.readInt();
    }

    public  void setGuide(boolean isGuide) {
        this.isGuide = isGuide;
	}

	public boolean isGuide() {
	    return isGuide;
    }

	public boolean belongToFoundation(Card card)
	{
		for(int i = 0; i < NUM_FOUNDATIONS; ++i){
			if (foundation.get(i).indexOf(card) >= 0)
				return true;
		}

		return false;
	}

	/**
	 * An ace fits only an empty foundation; any other card fits a non-empty foundation whose top
	 * card is the same suit and one rank lower.
	 */
	private boolean canDropCardOnFoundation(Card card, int col) {
		if(1 == card.getRank()) {
			if (foundation.get(col).size() == 0)
				return true;
		}

		ArrayList<Card> pile = foundation.get(col);
		if(pile.size() > 0) {
			if(card.getSuit() == pile.get(pile.size() - 1).getSuit() && card.getRank() -1 == pile.get(pile.size() - 1).getRank()) {
				return true;
			}
		}

		return false;
	}

	/**
	 * A king needs an empty column; any other card needs a top card one rank higher of the other
	 * colour. A null card is rejected.
	 */
	private boolean canDropCardOnTableau(Card card, int col) {
		if (null == card) return false;

		if(card.getRank() == 13 )
		{
			if(tableau.get(col).size() == 0)
				return true;
		}
		else
		{
			if(tableau.get(col).size() > 0)
				if(!card.isSameColor(tableau.get(col).get(tableau.get(col).size() - 1))
						&& card.getRank() + 1 == tableau.get(col).get(tableau.get(col).size() - 1).getRank()) {
					return true;
				}
		}

		return false;
	}

	private boolean canDropFanOnTableau(ArrayList<Card> fan, int col) {
		return canDropCardOnTableau(fan.get(0), col);
	}


    /**
     * Moves every action equal to actionHead to the front, one at a time; each element is still
     * examined once.
     */
    private void sortMoveActionList(List<MoveActionExt> actions, MoveActionExt actionHead) {
        for (int i = 0; i < actions.size(); i++) {
            MoveActionExt action = actions.get(i);
            if (action.equals(actionHead)) {
                actions.remove(action);
                actions.add(0, action);
            }
        }
    }

    /**
     * The card at elementNumber in column tableauNumber must fit onto topCard. The move is
     * risk-free if it empties the column while not all four empty-or-king columns exist, or if it
     * uncovers a face-down card. Example: a face-up 6 over a face-down card fits a 7 of the other
     * colour.
     */
    private boolean isOtherTableMoveToTable(Card topCard, int tableauNumber, int elementNumber, boolean itIsAllKing, boolean needCheckFoundation) {
        boolean otherTableMoveToMyTable =
                isCardToTableAccepted(tableau.get(tableauNumber).get(elementNumber), topCard);
        if (!otherTableMoveToMyTable) {
            return false;
        }
        boolean riskFree = (elementNumber - 1 < 0 && !itIsAllKing) ||
                (elementNumber - 1 >= 0 && !tableau.get(tableauNumber).get(elementNumber - 1).isFaceUp());
        if (needCheckFoundation) {
            boolean inFoundation = ((elementNumber - 1) >= 0) && isCardToFoundationAccepted(tableau.get(tableauNumber).get(elementNumber - 1));
            return riskFree || inFoundation;
        } else {
            return riskFree;
        }
    }


    /**
     * True when movingCard can go onto targetCard: movingCard face up, one rank lower, other colour.
     * The argument order matters.
     */
    private boolean isCardToTableAccepted(Card movingCard, Card targetCard) {
        return movingCard.isFaceUp() && movingCard.getRank() + 1 == targetCard.getRank() && !movingCard.isSameColor(targetCard);
    }


    public boolean isTableauEmpty(int col){
        return tableau.get(col).isEmpty();
    }

    /**
     * True when some non-empty foundation's top card is the same suit and one rank lower. Empty
     * foundations, and therefore aces, never match.
     */
    private boolean isCardToFoundationAccepted(Card card) {
        for (int i = 0; i < NUM_FOUNDATIONS; i++) {
            if (!foundation.get(i).isEmpty()) {
                Card fCard = foundation.get(i).get(foundation.get(i).size() - 1);
                if (card.getSuit() == fCard.getSuit() && card.getRank() == fCard.getRank() + 1) {
                    return true;
                }
            }
        }
        return false;
    }

	  public void addFaceUpCardEvent(Card card, boolean isMagic){
	      faceUpCardList.add(new FaceUpCardEvent(card, isMagic));
    }

    /**
     * Returns the queued flips in order and empties the queue, so each event is seen once.
     */
    public List<FaceUpCardEvent> consumerFaceUpCardEvent(){
        List<FaceUpCardEvent> temp = new ArrayList<>(faceUpCardList);
        faceUpCardList.clear();
        return temp;
    }

    /**
     * Compares only the first action of each chain.
     */
    private boolean isContinuousHintsListContain(ArrayList<ArrayList<MoveActionExt>> continuousHintsList, MoveActionExt actionExt) {
        for (int i = 0; i < continuousHintsList.size(); i++) {
            ArrayList<MoveActionExt> continuousHints = continuousHintsList.get(i);
            if (continuousHints.get(0).equals(actionExt)) {
                return true;
            }
        }
        return false;
    }

    /**
     * A null board gives an ordered deck built from suits 0 to 3 and ranks 1 to 13. Otherwise
     * value v maps to rank v % 13, with 0 read as 13, and suit v / 13, less one for kings.
     * Example: 26 is rank 13 of suit 1 and 27 is rank 1 of suit 2, matching recordShuffleBoard's
     * suit * 13 + rank.
     */
    private ArrayList<Card> deck(int[] board) {

		ArrayList<Card> deck = new ArrayList<>();
		if (board == null) {
			for (int i=0; i<=3; ++i) {
				for (int j=1; j<=13; ++j) {
					deck.add(getCard(j, i));
				}
			}
		} else {
			for (int i=0; i< board.length; i++) {
				deck.add(getCard(board[i]%13==0?13:board[i]%13,board[i]%13==0?board[i]/13-1:board[i]/13));
			}
		}
		return deck;
	}

    /**
     * Each position i swaps with a random index from i to the end, giving a uniform shuffle, and
     * the new order is then recorded.
     */
    private void shuffleDeck(ArrayList<Card> deck, boolean shuffle) {
    	if(!shuffle) return;
        int bound = deck.size();
        for (int i = 0; i < bound; i++) {
            int ex = (int) (Math.random() * (bound - i)) + i;
            Card card = deck.get(i);
            deck.set(i, deck.get(ex));
            deck.set(ex, card);
        }
        recordShuffleBoard(deck);
    }
    
    /**
     * Sends the last recorded order as a string with spaces removed, such as [27,3,...], flagged
     * by draw mode.
     */
    public void uploadShuffleData() {
    	if(isDraw3()) {
    		NetUtil.uploadShuffleData(true, Arrays.toString(shuffleBoard).replaceAll(" ", ""));
    	}else {
    		NetUtil.uploadShuffleData(false, Arrays.toString(shuffleBoard).replaceAll(" ", ""));
    	}
    }
    
    private void recordShuffleBoard(ArrayList<Card> deck) {
    	for(int i = 0; i < deck.size(); i++) {
    		Card card = deck.get(i);
    		shuffleBoard[i] = card.getSuit() * 13 + card.getRank();
    	}
    }

	/**
	 * Maps a possibly separate Card object to the shared instance with the same rank and suit.
	 */
	private Card getCard(Card card) {
		return getCard(card.getRank(), card.getSuit());
	}

	/**
	 * Example keys: rank 1 of suit 0 is 0 and rank 13 of suit 3 is 51. A cached card is returned
	 * after reuse(), otherwise a new one is stored.
	 */
	public Card getCard(int rank, int suit) {
		int arrayIndex = suit * 13 + rank - 1;
		Card card = allCards.get(arrayIndex);
		if (card != null) {
			card.reuse();
			return card;
		} else {
			card = new Card(rank, suit);
			allCards.put(arrayIndex, card);
			return card;
		}
	}

	public boolean isDaily() {
		return isDaily;
	}

	public boolean isDraw3() {
	   return draw3;
    }

	public String getCurrentSelectedDate() {
		return currentSelectedDate;
	}

	/**
	 * The mode becomes daily challenge whatever flag is passed.
	 */
	public void setDaily(boolean isDaily) {
		this.isDaily = isDaily;
		gameMode = GAME_MODE_DAILY_CHALLENGE;
	}

	/**
	 * Number of times the waste was recycled into the stock
	 */
    public int getStockRecycleCount() {
        int count = 0;
        // Counts undo groups containing a waste-to-stock action, at most one per group, so undone
        // recycles are not counted.
        for (List<MoveActionExt> actionExts : undo) {
            for (MoveAction action : actionExts) {
                if (action.getFrom() == MoveAction.Position.POS_WASTE
                        && action.getTo() == MoveAction.Position.POS_STOCK) {
                    count++;
                    break;
                }
            }
        }
        return count;
    }

    /**
     * Stock + Waste
     */
    public int getStockWasteCount() {
        return stock.size() + waste.size();
    }

    /**
     * Number of magic moves used
     */
    public int getMagicCount() {
        return magicCount;
    }

    /**
     * 0 for a game not read from a parcel, since only the Parcel constructor assigns drawMode.
     */
    public int getDrawMode() {
        return drawMode;
    }

    public void setDraw3(boolean isDraw3) {
	    draw3 = isDraw3;
    }

    public void setCurrentSelectedDate(String selectedDate) {
	    this.currentSelectedDate = selectedDate;
    }

    public int getGameMode() {
        return gameMode;
    }

    public void setGameMode(int gameMode) {
        this.gameMode = gameMode;
    }

    public boolean isVegasCumulative() {
        return vegasCumulative;
    }

    /**
     * The score gained or lost relative to the carried-in amount. Example: start 30 and score -32
     * give -62, which includes the -52 entry cost.
     */
    public int getScoreForVegasCumulativeMode() {
        return scores - vegasStartScore;
    }

    /**
     * Outside Vegas only the three fields change and the score stays. In Vegas the score restarts
     * at vegasStartScore - 52, and cumulative mode also stores it in GameData for this draw count.
     */
    private void syncVegasSetting(int mode, boolean vegasCumulative, int vegasStartScore) {
        this.gameMode = mode;
        this.vegasCumulative = vegasCumulative;
        this.vegasStartScore = vegasStartScore;
        if (mode == GAME_MODE_VEGAS) {
            scores = vegasStartScore + VEGAS_MODE_INIT_SCORE;
            if (vegasCumulative) {
                GameData.getInstance().setVegasCumulativeScore(drawCnt(), scores);
            }
        }
    }

    /**
     * Only Vegas keeps negative scores. Every other mode clamps at 0, so -4 becomes 0.
     */
    private void setScores(int score) {
        scores = score;
        if (gameMode != GAME_MODE_VEGAS && score < 0) {
            scores = 0;
        }
    }
}
