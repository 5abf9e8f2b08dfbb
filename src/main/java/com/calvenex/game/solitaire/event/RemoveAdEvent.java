/*
 * Event for the remove-ads payment, carrying one mutable flag that marks a new purchase.
 */
package com.calvenex.game.solitaire.event;

/**
 * 去除广告付费事件
 */
public class RemoveAdEvent {

    private boolean isNewPurchase;

    public RemoveAdEvent(boolean newPurchaseRemoveAd) {
        this.isNewPurchase = newPurchaseRemoveAd;
    }

    public boolean isNewPurchase() {
        return isNewPurchase;
    }

    public void setNewPurchase(boolean isNewPurchase) {
        this.isNewPurchase = isNewPurchase;
    }
}
