/*
 * Lets a manifest type produce a copy restricted to chosen ExoPlayer StreamKeys.
 */
package app.core;

import com.google.android.exoplayer2.offline.StreamKey;

import java.util.List;

/** A manifest that can be copied down to the streams named by a list of keys. */
public interface Filterable<T> {
    T copy(List<StreamKey> streamKeys);
}
