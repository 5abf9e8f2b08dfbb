/*
 * Carries one language string, set at construction and returned unchanged by getLanguage.
 */
package com.calvenex.game.solitaire.event;

public class LanguageUpdateEvent {

    private String language;

    public LanguageUpdateEvent(String language) {
        this.language = language;
    }

    public String getLanguage() {
        return language;
    }

}
