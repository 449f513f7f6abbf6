package app.timessquare;

/**
 * Enum used to mark cells in a range as selected.
 */
public enum RangeState {
    /**
     * Constant order fixes each ordinal; reordering changes any ordinal-based check.
     */
    NONE, FIRST, MIDDLE, LAST;
}
