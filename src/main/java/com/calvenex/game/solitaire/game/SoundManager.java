/*
 * Plays game sound effects through one lazily built SoundPool. A static block numbers each effect
 * with a small identifier, loadSounds maps identifiers to SoundPool sample ids, and the play
 * methods translate identifiers to samples while honoring the user's sound setting. Samples load
 * asynchronously, so a request for an unloaded sample is kept as a single pending request and
 * started from the load-complete listener. The looping auto-complete sound keeps its stream id so
 * that it can be stopped later.
 */
package com.calvenex.game.solitaire.game;

import android.content.Context;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;
import android.util.SparseBooleanArray;
import android.util.SparseIntArray;

import com.calvenex.game.solitaire.App;
import com.talsaren.calvenex.solitaire.R;

public class SoundManager {

    public static int deal, move1, move2, collect1, collect2, collect3;
    public static int collect4, collect5, collect6, collect7, collect8;
    public static int collect9, collect10, collect11, collect12, collect13;
    public static int coins, hint, magic, win, autoCompleteShow, autoComplete;
    public static int moveSounds[];
    public static int collectSounds[];

    static {
        // Identifiers count up from 1 in order: move1=1, move2=2, collect1..collect13=3..15, and
        // coins=16 through autoComplete=21. deal is not assigned here and stays 0, which is still
        // usable as a SparseIntArray key in loadSounds.
        int sid = 0;
        moveSounds = new int[2];
        moveSounds[0] = move1 = ++sid;
        moveSounds[1] = move2 = ++sid;
        collectSounds = new int[13];
        collectSounds[0] = collect1 = ++sid;
        collectSounds[1] = collect2 = ++sid;
        collectSounds[2] = collect3 = ++sid;
        collectSounds[3] = collect4 = ++sid;
        collectSounds[4] = collect5 = ++sid;
        collectSounds[5] = collect6 = ++sid;
        collectSounds[6] = collect7 = ++sid;
        collectSounds[7] = collect8 = ++sid;
        collectSounds[8] = collect9 = ++sid;
        collectSounds[9] = collect10 = ++sid;
        collectSounds[10] = collect11 = ++sid;
        collectSounds[11] = collect12 = ++sid;
        collectSounds[12] = collect13 = ++sid;
        coins = ++sid;
        hint = ++sid;
        magic = ++sid;
        win = ++sid;
        autoCompleteShow = ++sid;
        autoComplete = ++sid;
    }

    private static volatile SoundManager instance;
    private UserSettings settings;
    private SoundPool soundPool = null;
    private SparseIntArray soundIds;
    private final SparseBooleanArray loadedSamples = new SparseBooleanArray();
    /**
     * -1 means nothing is pending. Only the latest request for an unloaded sample is kept, and it
     * overwrites any earlier one.
     */
    private int pendingIdentifier = -1;
    private float pendingVolume;
    private int pendingLoop;
    private void ensureLoaded() {
        if (soundIds == null) {
            loadSounds();
        }
    }

    public static SoundManager getInstance() {
        if (instance == null) {
            synchronized (SoundManager.class) {
                if (instance == null) {
                    instance = new SoundManager();
                }
            }
        }
        return instance;
    }

    private SoundManager() {
    }

    public void loadSounds() {
        // A second call returns here once the pool exists, so sounds and settings are set up only
        // once.
        if (soundPool != null) {
            return;
        }
        Context context = App.getContext();
        settings = UserSettings.getInstance(context);

        // Lollipop and later use the Builder; older devices use the constructor. Both allow at
        // most 4 simultaneous streams.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            soundPool = new SoundPool.Builder().setMaxStreams(4).build();
        } else {
            soundPool = new SoundPool(4, AudioManager.STREAM_MUSIC, 100);
        }
        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool pool, int sampleId, int status) {
                // Status 0 means success. A sample that fails is never marked loaded, so later
                // requests for it are parked as pending.
                if (status != 0) {
                    return;
                }
                loadedSamples.put(sampleId, true);
                // Plays only if the finished sample is the one the pending request waits for. For
                // example, a pending collect12 maps to the collect_10 sample, so finishing
                // collect_10 releases it.
                if (pendingIdentifier >= 0 && soundIds != null && soundIds.get(pendingIdentifier) == sampleId) {
                    int identifier = pendingIdentifier;
                    pendingIdentifier = -1;
                    int streamId = pool.play(sampleId, pendingVolume, pendingVolume, 1, pendingLoop, 1f);
                    // Records the stream so that stopAutoCompleteLoop can end a loop that started
                    // late.
                    if (identifier == autoComplete) {
                        autoCompleteStreamId = streamId;
                    }
                }
            }
        });

        soundIds = new SparseIntArray();
        soundIds.put(deal, soundPool.load(context, R.raw.deal, 1));
        soundIds.put(move1, soundPool.load(context, R.raw.move_1, 1));
        soundIds.put(move2, soundPool.load(context, R.raw.move_2, 1));
        soundIds.put(collect1, soundPool.load(context, R.raw.collect_1, 1));
        soundIds.put(collect2, soundPool.load(context, R.raw.collect_2, 1));
        soundIds.put(collect3, soundPool.load(context, R.raw.collect_3, 1));
        soundIds.put(collect4, soundPool.load(context, R.raw.collect_4, 1));
        soundIds.put(collect5, soundPool.load(context, R.raw.collect_5, 1));
        soundIds.put(collect6, soundPool.load(context, R.raw.collect_6, 1));
        soundIds.put(collect7, soundPool.load(context, R.raw.collect_7, 1));
        soundIds.put(collect8, soundPool.load(context, R.raw.collect_8, 1));
        soundIds.put(collect9, soundPool.load(context, R.raw.collect_9, 1));
        soundIds.put(collect10, soundPool.load(context, R.raw.collect_10, 1));
        // collect11 through collect13 share the collect_10 sample instead of loading more files.
        soundIds.put(collect11, soundIds.get(collect10));
        soundIds.put(collect12, soundIds.get(collect10));
        soundIds.put(collect13, soundIds.get(collect10));
        soundIds.put(coins, soundPool.load(context, R.raw.coins, 1));
        soundIds.put(hint, soundPool.load(context, R.raw.hint, 1));
        soundIds.put(magic, soundPool.load(context, R.raw.magic, 1));
        soundIds.put(win, soundPool.load(context, R.raw.win, 1));
        soundIds.put(autoCompleteShow, soundPool.load(context, R.raw.auto_complete_show, 1));
        soundIds.put(autoComplete, soundPool.load(context, R.raw.auto_complete, 1));
    }

    public void playAutoCompleteShow() {
        playById(autoCompleteShow);
    }

    int autoCompleteStreamId;
    /**
     * A loop count of -1 repeats indefinitely. If the sample is still loading, 0 is stored here
     * and the listener later stores the real stream id.
     */
    public void playAutoCompleteLoop() {
        autoCompleteStreamId = playLooped(autoComplete, 1f, -1);
    }

    int moveIndex;
    public void playNextMove() {
        playWithVolume(moveSounds[moveIndex], 1f);
        // Alternates between the two move sounds: index 0, 1, 0, 1 and so on.
        moveIndex = (moveIndex + 1) % 2;
    }

    public void playHint() {
        playById(hint);
    }

    public void playMagic() {
        playById(magic);
    }

    public void playCoins() {
        playById(coins);
    }

    public void playDeal() {
        playById(deal);
    }

    public void playWin() {
        playById(win);
    }


    public void stopAutoCompleteLoop() {
        if (soundPool == null) {
            return;
        }
        // Drops a loop that has not started yet, so the listener cannot start it after the stop.
        if (pendingIdentifier == autoComplete) {
            pendingIdentifier = -1;
        }
        soundPool.pause(autoCompleteStreamId);
        // A loop count of 0 lets the current pass play to its end rather than cutting the sound
        // off.
        soundPool.setLoop(autoCompleteStreamId, 0);
        soundPool.resume(autoCompleteStreamId);
    }

    public int playById(int identifier) {
        return playLooped(identifier, 1f, 0);
    }

    public void playCollect(int index) {
        // index is 1-based: playCollect(1) plays collect1 and playCollect(13) plays collect13.
        // Values outside 1..13 are ignored.
        index -= 1;
        if (index >= 0 && index < collectSounds.length) {
            playWithVolume(collectSounds[index], 1f);
        }
    }

    public int playWithVolume(int identifier, float volume) {
        return playLooped(identifier, volume, 0);
    }

    /**
     * ensureLoaded must come first, because loadSounds is what sets settings. Returns 0 when sound
     * is disabled, the pool is absent or the sample is still loading (it then plays once loaded),
     * otherwise the SoundPool stream id.
     */
    public int playLooped(int identifier, float volume, int loop) {
        ensureLoaded();
        if (!settings.isSoundEnabled()) {
            return 0;
        }
        if (soundPool == null) {
            return 0;
        }
        int sampleId = soundIds.get(identifier);
        if (!loadedSamples.get(sampleId)) {
            pendingIdentifier = identifier;
            pendingVolume = volume;
            pendingLoop = loop;
            return 0;
        }
        // Priority 1 and rate 1f (normal speed), with the same volume on the left and right
        // channels.
        return soundPool.play(sampleId, volume, volume, 1, loop, 1f);
    }
}
