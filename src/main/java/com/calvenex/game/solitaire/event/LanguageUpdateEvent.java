package com.calvenex.game.solitaire.event;

/**
 * Holds the text exactly as passed, including null.
 */
public class TextEvent {

    private String text;

    public TextEvent(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

}
