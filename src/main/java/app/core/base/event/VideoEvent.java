/*
 * Immutable message holding three toggle states (replay, mean, drill) and, optionally, a meaning
 * text tied to one page position. Receivers should read meanText and position only when isActive
 * is true.
 */
package app.core.base.event;

/**
 * Posted by the video activities to their pages: the three toggles, and for an active event the
 * meaning of the video at a position.
 */
public class VideoEvent {
    private final boolean active;
    private final String meanText;
    private final int position;
    private final boolean replay;
    private final boolean mean;
    private final boolean drill;

    public VideoEvent(boolean active, String meanText, int position, boolean replay, boolean mean,
                      boolean drill) {
        this.active = active;
        this.meanText = meanText;
        this.position = position;
        this.replay = replay;
        this.mean = mean;
        this.drill = drill;
    }

    /**
     * Toggle-only form: active is false, meanText is null and position is -1, so its position
     * never matches a real page index.
     */
    public VideoEvent(boolean replay, boolean mean, boolean drill) {
        this(false, null, -1, replay, mean, drill);
    }

    public boolean isActive() {
        return active;
    }

    public String getMeanText() {
        return meanText;
    }

    public int getPosition() {
        return position;
    }

    public boolean isReplay() {
        return replay;
    }

    public boolean isMean() {
        return mean;
    }

    public boolean isDrill() {
        return drill;
    }
}
