/*
 * A lazily created singleton whose game start and game end callbacks have empty bodies, so calling
 * them has no effect.
 */
package com.calvenex.game.solitaire.game;

public class GameLifeEvent {
    
    private static volatile GameLifeEvent sInstance;

    /* private constructor , singleton*/
    private GameLifeEvent() {
    }
    
    public static GameLifeEvent getInstance() {
        if (sInstance == null) {
            synchronized (GameLifeEvent.class) {
                if (sInstance == null) {
                    sInstance = new GameLifeEvent();
                }
            }
        }
        return sInstance;
    }
    
    public void onGameEnd(Calvenex game, boolean won) {
    }
    
    public void onGameStart(Calvenex game) {
    }
}
