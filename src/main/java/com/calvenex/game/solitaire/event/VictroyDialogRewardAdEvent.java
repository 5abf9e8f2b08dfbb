/*
 * Empty event class whose type alone is the signal; it carries no data.
 */
package com.calvenex.game.solitaire.event;

public class VictroyDialogRewardAdEvent {
}
