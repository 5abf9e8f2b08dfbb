/*
 * Loads the game's sound effects into one SoundPool on a background thread and plays them by the
 * integer keys declared below. Each key maps to the sample ID that SoundPool.load returned. init
 * starts the loading, and every play method ends in playSound(int, float, int), which returns 0
 * until the key-to-sample map has been published. Only the looping auto-complete sound keeps its
 * stream ID, so stopAutoCompleting can end it later.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import com.calvenex.game.solitaire.App;
import com.talsaren.calvenex.solitaire.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Singleton that loads all game sounds into one SoundPool and plays them by their SOUND_ID_ keys.
 * Every play call does nothing and returns 0 until loading has created the pool and all sounds
 * have been queued, or while the sound setting is off.
 */
public class GameAudioManager {

    public static int SOUND_ID_CARD_MOVE_1 = 1;
    public static int SOUND_ID_CARD_MOVE_2 = 2;
    public static int[] SOUND_ID_CARD_MOVES = {1, 2};

    public static int SOUND_ID_COLLECT_1 = 3;
    public static int SOUND_ID_COLLECT_2 = 4;
    public static int SOUND_ID_COLLECT_3 = 5;
    public static int SOUND_ID_COLLECT_4 = 6;
    public static int SOUND_ID_COLLECT_5 = 7;
    public static int SOUND_ID_COLLECT_6 = 8;
    public static int SOUND_ID_COLLECT_7 = 9;
    public static int SOUND_ID_COLLECT_8 = 10;
    public static int SOUND_ID_COLLECT_9 = 11;
    public static int SOUND_ID_COLLECT_10 = 12;
    public static int SOUND_ID_COLLECT_11 = 13;
    public static int SOUND_ID_COLLECT_12 = 14;
    public static int SOUND_ID_COLLECT_13 = 15;
    /**
     * Entry i is played for a collected run of i + 1 cards, and playCardCollect uses the array's
     * length of 13 to bound sizes.
     */
    public static int[] SOUND_ID_COLLECTS = {3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15};

    /**
     * This field has no initializer, so it is 0 and the deal sound is stored under key 0, which no
     * other key uses.
     */
    public static int SOUND_ID_SHUFFLE;
    public static int SOUND_ID_RECEIVE_COIN = 16;
    public static int SOUND_ID_HINT = 17;
    public static int SOUND_ID_MAGIC = 18;
    public static int SOUND_ID_WIN = 19;
    public static int SOUND_ID_AUTO_COMPLETE_SHOW = 20;
    public static int SOUND_ID_AUTO_COMPLETING = 21;

    private SoundPool mSoundPool = null;
    /**
     * Assigned once, after every entry is in place, so a reader sees either null or the complete
     * map; a null here means loading has not finished.
     */
    private volatile Map<Integer, Integer> mSoundPoolMap;
    private CalvenexSettings mSettings;

    private static volatile GameAudioManager sInstance;

    /* private constructor , singleton*/
    private GameAudioManager() { }

    private void checkInit(){
        if (mSoundPoolMap ==null){
            init();
        }
    }

    public static GameAudioManager getInstance() {
        if (sInstance == null) {
            synchronized (GameAudioManager.class) {
                if (sInstance == null) {
                    sInstance = new GameAudioManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        if (mSoundPool != null)
            return;

        new Thread(new Runnable() {
            @Override
            public void run() {
                Context ctx = App.getAppContext();
                // Settings are assigned before the map is published, so playSound can use
                // mSettings whenever it has seen a non-null map.
                mSettings = CalvenexSettings.getInstance(ctx);
                // API 21 and later build the pool with SoundPool.Builder, and older releases use
                // the constructor on the music stream; both allow 4 simultaneous streams.
                if (Build.VERSION.SDK_INT >= 21) {
                    mSoundPool = new SoundPool.Builder().setMaxStreams(4).build();
                } else {
                    mSoundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
                }

                Map<Integer, Integer> soundPoolMap = new HashMap<>();
                // Each load call queues a file and returns its sample ID at once while decoding
                // continues asynchronously, so a play issued too early can stay silent.
                soundPoolMap.put(SOUND_ID_SHUFFLE, mSoundPool.load(ctx, R.raw.deal, 1));
                soundPoolMap.put(SOUND_ID_CARD_MOVE_1, mSoundPool.load(ctx, R.raw.move_1, 1));
                soundPoolMap.put(SOUND_ID_CARD_MOVE_2, mSoundPool.load(ctx, R.raw.move_2, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_1, mSoundPool.load(ctx, R.raw.collect_1, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_2, mSoundPool.load(ctx, R.raw.collect_2, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_3, mSoundPool.load(ctx, R.raw.collect_3, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_4, mSoundPool.load(ctx, R.raw.collect_4, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_5, mSoundPool.load(ctx, R.raw.collect_5, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_6, mSoundPool.load(ctx, R.raw.collect_6, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_7, mSoundPool.load(ctx, R.raw.collect_7, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_8, mSoundPool.load(ctx, R.raw.collect_8, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_9, mSoundPool.load(ctx, R.raw.collect_9, 1));
                soundPoolMap.put(SOUND_ID_COLLECT_10, mSoundPool.load(ctx, R.raw.collect_10, 1));
                // The 11th to 13th collect keys reuse the 10th sample, so runs of 10 or more cards
                // sound the same.
                soundPoolMap.put(SOUND_ID_COLLECT_11, soundPoolMap.get(SOUND_ID_COLLECT_10));
                soundPoolMap.put(SOUND_ID_COLLECT_12, soundPoolMap.get(SOUND_ID_COLLECT_10));
                soundPoolMap.put(SOUND_ID_COLLECT_13, soundPoolMap.get(SOUND_ID_COLLECT_10));
                soundPoolMap.put(SOUND_ID_RECEIVE_COIN, mSoundPool.load(ctx, R.raw.coins, 1));
                soundPoolMap.put(SOUND_ID_HINT, mSoundPool.load(ctx, R.raw.hint, 1));
                soundPoolMap.put(SOUND_ID_MAGIC, mSoundPool.load(ctx, R.raw.magic, 1));
                soundPoolMap.put(SOUND_ID_WIN, mSoundPool.load(ctx, R.raw.win, 1));
                soundPoolMap.put(SOUND_ID_AUTO_COMPLETE_SHOW, mSoundPool.load(ctx, R.raw.auto_complete_show, 1));
                soundPoolMap.put(SOUND_ID_AUTO_COMPLETING, mSoundPool.load(ctx, R.raw.auto_complete, 1));
                // The map is built locally and published only now, so playSound never sees a
                // half-filled map.
                mSoundPoolMap = soundPoolMap;
            }
        }).start();
    }

    public void playAutoCompleteShow(){
        playSound(SOUND_ID_AUTO_COMPLETE_SHOW);
    }

    int autoCompletingStreamId;
    
    public void playAutoCompleting() {
        // A loop count of -1 repeats the sound until stopAutoCompleting or stop ends it.
        autoCompletingStreamId = playSound(SOUND_ID_AUTO_COMPLETING, 1.0f, -1);
    }

    public void playCardCollect(int size) {
        // Sizes count from 1: size 1 plays key 3 and size 13 plays key 15, while 0 or any size
        // above 13 plays nothing.
        int idx = size - 1;
        if (idx>=0 && idx<SOUND_ID_COLLECTS.length)
            playSound(SOUND_ID_COLLECTS[idx], 1.0f);
    }

    int cardMoveIndex = 0;
    public void playCardMove() {
        playSound(SOUND_ID_CARD_MOVES[cardMoveIndex], 1.0f);
        // The pre-increment and modulo 2 flip the index so that 0 becomes 1 and 1 becomes 0, and
        // consecutive moves alternate between the two samples.
        cardMoveIndex = ++cardMoveIndex % 2;
    }

    public void playHint() {
        playSound(SOUND_ID_HINT);
    }

    public void playMagic() {
        playSound(SOUND_ID_MAGIC);
    }

    public void playReceiveCoin() {
        playSound(SOUND_ID_RECEIVE_COIN);
    }

    public void playShuffle() {
        playSound(SOUND_ID_SHUFFLE);
    }

    /**
     * Play a sound with the given soundID
     *
     * @param soundID ID of the sound to play
     */
    public int playSound(int soundID) {
        return playSound(soundID, 1f, 0);
    }

    public void playWin() {
        playSound(SOUND_ID_WIN);
    }

    public void stop(int streamId) {
        if (mSoundPool == null)
            return;
        mSoundPool.stop(streamId);
    }

    public void stopAutoCompleting() {
        if (mSoundPool == null)
            return;
        // Pausing, clearing the loop count and resuming lets the current pass finish instead of
        // cutting the sound off mid-play.
        mSoundPool.pause(autoCompletingStreamId);
        mSoundPool.setLoop(autoCompletingStreamId, 0);
        mSoundPool.resume(autoCompletingStreamId);
    }

    public int playSound(int soundID, float rate){
        return playSound(soundID,rate,0);
    }

    /**
     * Play a sound with the given soundID
     *
     * @param soundID ID of the sound to play
     * @param rate    left and right volume
     * @param loop    -1 for infinite, 0 for none
     */
    public int playSound(int soundID, float rate, int loop) {
        // The map is checked first because it is published after the pool and the settings are
        // assigned, so a non-null map means both are ready.
        if (mSoundPoolMap == null)
            return 0;

        if (mSoundPool == null)
            return 0;

        // The sound setting is read on every call, so switching sound off takes effect without
        // reloading.
        if (!mSettings.isSound())
            return 0;

        if (!mSoundPoolMap.containsKey(soundID))
            return 0;
        // rate is passed as both the left and the right volume, with priority 1 and playback speed
        // 1.0. The result is the new stream ID, or 0 when SoundPool cannot play it.
        return mSoundPool.play(mSoundPoolMap.get(soundID), rate, rate, 1, loop, 1.0f);
    }
}
