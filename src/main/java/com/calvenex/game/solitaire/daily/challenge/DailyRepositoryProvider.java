/*
 * Returns the single DailyRepositoryImpl instance, created on first call through its holder.
 */
package com.calvenex.game.solitaire.daily.challenge;

public final class DailyRepositoryProvider {

  public static DailyRepository getRepository() {
    return DailyRepositoryImpl.InstanceHolder.instance;
  }
}
