/*
 * Runs execute at most once per schedule: schedule raises a pending flag, and runIfPending clears
 * it before calling execute.
 */
package com.calvenex.game.solitaire.experiment;

public abstract class DeferredAction {
    private boolean pending;

    public void runIfPending() {
        if (pending) {
            pending = false;
            execute();
        }
    }

    protected abstract void execute();

    protected void schedule() {
        pending = true;
    }
}
