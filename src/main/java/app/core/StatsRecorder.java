/*
 * Appends each record to an in-memory list and logs it as category/action/label/duration; the
 * three-argument form records a duration of 0.
 */
package app.core;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/** Keeps the app's usage records (category, action, label, duration) and logs each. */
public class StatsRecorder {
    public final List<RecordMessage> records = new ArrayList<>();

    public void record(String category, String action, String label) {
        record(category, action, label, 0L);
    }

    /**
     * duration is a boxed Long, so null is accepted and logged as "null".
     */
    public void record(String category, String action, String label, Long duration) {
        RecordMessage message = new RecordMessage(category, action, label, duration);
        records.add(message);
        Log.i("StatsRecorder", category + "/" + action + "/" + label + "/" + duration);
    }
}
