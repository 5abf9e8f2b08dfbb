package stats;

/**
 * A victory's result against the player's records.
 */
public class ResultStats {

    /**
     * The widest period whose best the result beat; None when it beat no record.
     */
    public enum BestCategory {
        None,
        Daily,
        Weekly,
        Monthly,
        Yearly,
        AllTime
    }
}
