package styleable;

import com.talsaren.calvenex.solitaire.R;

/**
 * The custom views' attribute sets (res/values/ui2_journey.xml); the views read them by index.
 */
public final class JourneyLevelStyleable {
    /** JourneyLevelView: 0 background style. */
    public static final int[] attrs = R.styleable.JourneyLevelView;
    /** FilledImageView: 0 clockwise, 1 fill amount, 3 fill style, 4 fill origin. */
    public static final int[] FILLED_IMAGE_VIEW = R.styleable.FilledImageView;
    /** UI2_VictoryResultItemView: 0 result type. */
    public static final int[] ITEM_VIEW_ATTRS = R.styleable.UI2_VictoryResultItemView;
    /** UI2_VictoryResultItemView2: 0 result type. */
    public static final int[] ITEM_VIEW2_ATTRS = R.styleable.UI2_VictoryResultItemView2;

    private JourneyLevelStyleable() {
    }
}
