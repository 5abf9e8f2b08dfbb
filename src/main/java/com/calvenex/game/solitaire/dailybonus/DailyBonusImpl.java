/*
 * Runs a daily check-in bonus whose state lives in the "daily-bonus" preferences. getStatus first
 * records the request for rate limiting, then takes the stored or newly picked scheme, maps it to
 * a fixed reward list and wraps that list in a status object. Every status object reads and writes
 * the same stored last check-in date and next-reward index, so they all share one streak. checkIn
 * advances that index, wrapping to 0 after the last reward, and then grants the reward.
 */
package com.calvenex.game.solitaire.dailybonus;

import android.content.Context;
import android.content.SharedPreferences;

import com.calvenex.game.solitaire.statistics.Flurry42;
import com.calvenex.game.solitaire.util.AppVersion;
import org.threeten.bp.LocalDate;
import org.threeten.bp.format.DateTimeFormatter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

class DailyBonusImpl implements DailyBonus {

    private static DailyBonusImpl instance = null;

    private final Context context;
    private final SharedPreferences prefs;

    private DailyBonusImpl(Context context) {
        this.context = context;
        prefs = context.getSharedPreferences("daily-bonus", Context.MODE_PRIVATE);
    }

    /**
     * Picks one entry of schemes uniformly at random, with a generator seeded from the current
     * time, so "NONE" is as likely as any other entry.
     */
    private String pickScheme() {
        Random r = new Random(System.currentTimeMillis());
        return schemes[r.nextInt(schemes.length)];
    }

    private boolean isRateLimited() {
        // Check whether user is making requests so frequently (more than
        // twice a day).

        LocalDate today = LocalDate.now();

        String str = prefs.getString("last-request-date", null);
        LocalDate lastDate;
        if (str == null) {
            // With no recorded request the date never equals today, so the count restarts at 1.
            lastDate = LocalDate.MIN;
        } else {
            lastDate = LocalDate.parse(str, DateTimeFormatter.ISO_LOCAL_DATE);
        }

        // Trace for one day: the first call stores 1 and passes, the second reads 1, stores 2 and
        // passes, the third reads 2, stores 3 and is limited.
        int lastCount = prefs.getInt("last-request-count", 0);
        boolean incremental = today.isEqual(lastDate);
        int currentCount;
        if (incremental) {
            currentCount = lastCount + 1;
        } else {
            currentCount = 1;
        }
        // The count is saved even when the request is refused, so every later call that day stays
        // limited, while the first call on a new day resets it to 1.
        prefs.edit().putString("last-request-date", today.format(DateTimeFormatter.ISO_LOCAL_DATE))
            .putInt("last-request-count", currentCount).apply();

        return incremental && lastCount >= 2;
    }

    @Override
    public String getScheme() {
        String scheme = prefs.getString("scheme", null);
        // The scheme is chosen only on the first call and saved, so later calls and restarts keep
        // the same reward set.
        if (scheme == null) {
            scheme = pickScheme();
            // Logged only when a scheme is first picked, with a flag for whether
            // AppVersion.getDayCount exceeds 31.
            Flurry42.logDailyBonusScheme(scheme, AppVersion.getDayCount() > 31);
            prefs.edit().putString("scheme", scheme).apply();
        }
        return scheme;
    }

    /**
     * The context from the first call is kept for all later callers.
     */
    static synchronized DailyBonusImpl getInstance(Context context) {
        if (instance == null) {
            instance = new DailyBonusImpl(context);
        }
        return instance;
    }

    private class DailyBonusStatusImpl implements DailyBonusStatus {

        private final List<Reward> rewards;
        private final LocalDate today;

        DailyBonusStatusImpl(List<Reward> rewards) {
            this.rewards = Collections.unmodifiableList(new ArrayList<>(rewards));
            // Fixed at construction, so a status object kept past midnight still compares against
            // the day it was made.
            today = LocalDate.now();
        }

        /* Returns last date in which user checked-in */
        private LocalDate lastCheckInDate() {
            String str = prefs.getString("last-check-in-data", null);
            LocalDate date;
            if (str == null) {
                date = LocalDate.MIN;
            } else {
                date = LocalDate.parse(str, DateTimeFormatter.ISO_LOCAL_DATE);
            }
            return date;
        }

        @Override
        public List<Reward> getRewards() {
            return rewards;
        }

        @Override
        public boolean hasCheckedInToday() {
            LocalDate lastDate = lastCheckInDate();
            // Also true when the stored date lies after today, for example after the device clock
            // moved back.
            return !lastDate.isBefore(today);
        }

        @Override
        public boolean isCurrentInstant() {
            return getCurrentReward().isInstant();
        }

        @Override
        public int getProgress() {
            LocalDate lastDate = lastCheckInDate();

            // The stored value is the index of the next reward to grant, not of the last one
            // granted.
            int p = prefs.getInt("current-progress", 0);
            if (today.isEqual(lastDate)) {
                // Checked in today, so the current reward is the one just granted: with 7 rewards
                // and a stored 0 after wrapping, this returns 6.
                if (p == 0) {
                    return rewards.size() - 1;
                }
                return p - 1;
            }

            // Missing more than one day resets the streak: after a check-in on the 8th, on the
            // 10th the 9th is after the 8th, so p becomes 0, but on the 9th p is kept. A date of
            // MIN, meaning never checked in, also gives 0.
            if (today.minusDays(1L).isAfter(lastDate)) {
                // reset the progress
                p = 0;
            }

            return p;
        }

        @Override
        public Reward getCurrentReward() {
            return rewards.get(getProgress());
        }

        @Override
        public void checkIn(boolean doubled) {
            if (hasCheckedInToday()) {
                throw new IllegalStateException("can not check in twice");
            }
            int progress = getProgress();
            int nextProgress;
            // Wraps after the last reward: with 7 rewards, progress 6 gives next progress 0.
            if (progress + 1 == rewards.size()) {
                nextProgress = 0;
            } else {
                nextProgress = progress + 1;
            }
            // The new date and index are saved before the reward is granted, so the check-in
            // counts even if applying the reward throws.
            prefs.edit().putString("last-check-in-data", today.format(DateTimeFormatter.ISO_LOCAL_DATE))
                .putInt("current-progress", nextProgress).apply();
            Reward reward = rewards.get(progress);
            reward.apply();
            // A doubled check-in applies the same reward a second time rather than scaling its
            // amount.
            if (doubled) {
                reward.apply();
            }
        }
    }

    private List<Reward> rewardsFor(String scheme) {
        switch (scheme) {
            case "B":
                return Arrays.asList(
                    new CoinReward(context, 5),
                    new GemReward(context, 1),
                    new CoinReward(context, 15),
                    new GemReward(context, 2),
                    new CoinReward(context, 35),
                    new CoinReward(context, 50),
                    new CoinReward(context, 70)
                );
            case "A":
                return Arrays.asList(
                    new CoinReward(context, 5),
                    new CoinReward(context, 10),
                    new CoinReward(context, 15),
                    new CoinReward(context, 25),
                    new CoinReward(context, 35),
                    new CoinReward(context, 50),
                    new CoinReward(context, 70)
                );
            case "C":
                return Arrays.asList(
                    new CoinReward(context, 5),
                    new CoinReward(context, 10),
                    new TimedBoostReward(300000, 1.0f),
                    new CoinReward(context, 25),
                    new TimedBoostReward(300000, 2.0f),
                    new CoinReward(context, 50),
                    new CoinReward(context, 70)
                );
            case "D":
                return Arrays.asList(
                    new CoinReward(context, 5),
                    new CoinReward(context, 15),
                    new CoinReward(context, 25),
                    new CoinReward(context, 35),
                    new CoinReward(context, 45),
                    new CoinReward(context, 60),
                    new CoinReward(context, 80)
                );
            case "TEST":
                return Arrays.asList(
                    new CoinReward(context, 5),
                    new GemReward(context, 1),
                    new TimedBoostReward(300000, 1.0f),
                    new CoinReward(context, 25),
                    new GemReward(context, 3),
                    new TimedBoostReward(300000, 2.0f),
                    new CoinReward(context, 70)
                );
        }
        // A scheme without a case, such as "NONE", has no rewards, and getStatus then returns
        // null.
        return null;
    }

    @Override
    public DailyBonusStatus getStatus() {
        // The rate check runs first, so every request is counted, including those that end with no
        // rewards.
        if (isRateLimited()) {
            return null;
        }
        String scheme = getScheme();
        List<Reward> rewards = rewardsFor(scheme);
        if (rewards == null) {
            return null;
        }
        return new DailyBonusStatusImpl(rewards);
    }

    private static final String[] schemes = new String[] {
        "NONE", "A", "B", "C", "D",
    };
}
