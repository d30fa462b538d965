/*
 * An immutable value object: all four values are fixed at construction and exposed both as public
 * final fields and through getters.
 */
package app.core;

/** One analytics record: category, action, label and duration (ms). */
public class RecordMessage {
    public final String category;
    public final String action;
    public final String label;
    public final long duration;

    /**
     * No value is checked, so any of the strings may be null.
     */
    public RecordMessage(String category, String action, String label, long duration) {
        this.category = category;
        this.action = action;
        this.label = label;
        this.duration = duration;
    }

    public String getCategory() {
        return category;
    }

    public String getAction() {
        return action;
    }

    public String getLabel() {
        return label;
    }

    public long getDuration() {
        return duration;
    }
}
