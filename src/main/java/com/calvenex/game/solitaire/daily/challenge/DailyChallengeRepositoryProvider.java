/*
 * Returns the repository instance held in DailyChallengeRepositoryImpl's InstanceHolder, the same
 * static field on every call.
 */
package com.calvenex.game.solitaire.daily.challenge;

public final class DailyChallengeRepositoryProvider {

    public static DailyChallengeRepository getRepository() {
        return DailyChallengeRepositoryImpl.InstanceHolder.instance;
    }

}
