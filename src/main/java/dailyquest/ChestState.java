package dailyquest;

/** The state of a daily quest chest. */
public enum ChestState {
    Closed, CanOpen, Opened
}
