/*
 * Holds one quest's fixed type, target and point reward, plus its progress, the only mutable
 * field, which is package-private.
 */
package dailyquest;

/** One daily quest: reach target in its type to earn points. */
public class Quest {
    private final QuestType type;
    private final float target;
    private final int points;
    float progress;

    Quest(QuestType type, float target, int points) {
        this.type = type;
        this.target = target;
        this.points = points;
    }

    public QuestType getType() {
        return type;
    }

    public float getTarget() {
        return target;
    }

    public float getProgress() {
        // Capped at target, so progress 7 against target 5 reads 5, while isCompleted still
        // compares the raw value.
        return Math.min(progress, target);
    }

    public int getPoints() {
        return points;
    }

    public boolean isCompleted() {
        return progress >= target;
    }
}
