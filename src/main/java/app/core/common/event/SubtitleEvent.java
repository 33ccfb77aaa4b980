/*
 * One type carries two kinds of message, told apart by isMeanUpdate: a meaning for the page at
 * position, or a hide flag for all pages.
 */
package app.core.common.event;

/**
 * Posted by LearnActivity to its pages: either a fetched meaning for the page at a position, or
 * (with isMeanUpdate false) whether the meanings are hidden.
 */
public class SubtitleEvent {
    private final boolean meanUpdate;
    private final String mean;
    private final int position;
    /**
     * Not final, because the one-argument constructor can only assign it after delegating with
     * this(...). The three-argument form leaves it false.
     */
    private boolean hide;

    public SubtitleEvent(boolean meanUpdate, String mean, int position) {
        this.meanUpdate = meanUpdate;
        this.mean = mean;
        this.position = position;
    }

    /**
     * Hide form: mean is null and position is -1, so it never targets a page.
     */
    public SubtitleEvent(boolean hide) {
        this(false, null, -1);
        this.hide = hide;
    }

    public boolean isMeanUpdate() {
        return meanUpdate;
    }

    public String getMean() {
        return mean;
    }

    public int getPosition() {
        return position;
    }

    public boolean isHide() {
        return hide;
    }
}
