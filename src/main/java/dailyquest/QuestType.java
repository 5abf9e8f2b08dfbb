package dailyquest;

/** What a daily quest counts. */
public enum QuestType {
    Win, WinStreak, PlayedTime, UseHint, UseUndo, UseMagic
}
