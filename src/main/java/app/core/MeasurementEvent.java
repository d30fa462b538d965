/*
 * Mutable form of a measurement event: name, origin, params Bundle and timestamp. fromEventData
 * builds one from a zzar through the constructor, and toEventData builds a new zzar from the
 * current fields with a copied Bundle.
 */
package app.core;

import android.os.Bundle;

import com.google.android.gms.measurement.internal.zzam;
import com.google.android.gms.measurement.internal.zzar;

/**
 * Public mutable fields; the constructor alone keeps params non-null.
 */
public final class MeasurementEvent {
    /**
     * Going through the constructor means a null Bundle from event.b.s() becomes an empty one.
     */
    public static MeasurementEvent fromEventData(zzar event) {
        String eventName = event.a;
        String eventOrigin = event.c;
        Bundle eventParams = event.b.s();
        long eventTimestamp = event.d;
        return new MeasurementEvent(eventName, eventOrigin, eventParams, eventTimestamp);
    }

    public final zzar toEventData() {
        // The record's Bundle is copied so the returned event does not share its top-level
        // mappings.
        Bundle paramsCopy = new Bundle(this.params);
        zzam eventParams = new zzam(paramsCopy);
        long eventTimestamp = this.timestamp;
        // zzar takes params before origin, unlike this class's constructor, which takes origin
        // first.
        return new zzar(this.name, eventParams, this.origin, eventTimestamp);
    }

    public MeasurementEvent(String name, String origin, Bundle params, long timestamp) {
        this.name = name;
        this.origin = origin;
        Object paramsOrEmpty;
        // A null params becomes an empty Bundle, so a freshly built record never has null params.
        if (params == null) {
            paramsOrEmpty = new Bundle();
        } else {
            paramsOrEmpty = params;
        }

        this.params = (Bundle)paramsOrEmpty;
        this.timestamp = timestamp;
    }

    @Override
    public final String toString() {
        String originText = this.origin;
        String nameText = this.name;
        String paramsText = String.valueOf(this.params);
        int originLength = String.valueOf(originText).length();
        // 21 is the fixed text: "origin=" 7 + ",name=" 6 + ",params=" 8. A null origin or name
        // counts as "null", 4 chars. With origin "app", name "e" and a 10-char params text,
        // capacity is 21+3+1+10=35.
        int capacity = 21 + originLength + String.valueOf(nameText).length() + String.valueOf(paramsText).length();
        StringBuilder builder = new StringBuilder(capacity);
        // append returns the same builder, so prefixed and builder are one object and builder
        // holds the whole text.
        StringBuilder prefixed = builder.append("origin=");
        prefixed.append(originText).append(",name=").append(nameText).append(",params=").append(paramsText);
        return builder.toString();
    }

    public String name;
    public String origin;
    public Bundle params;
    public long timestamp;
}
