package chest;

/**
 * The daily quest chests. Passed between screens as ordinals, so the order is fixed.
 */
public enum ChestType {
    Daily1,
    Daily2,
    Daily3,
    Weekly,
    Monthly
}
