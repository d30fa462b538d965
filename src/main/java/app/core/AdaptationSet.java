/*
 * Plain data holder for one adaptation set: an id, a track type, the alternative representations a
 * player may switch between, and the descriptor lists read with it.
 */
package app.core;

import java.util.List;

/** A group of interchangeable representations of one track type. */
public class AdaptationSet {
    public final int id;
    public final int type;
    public final List<Representation> representations;
    public final List<?> accessibilityDescriptors;
    public final List<?> supplementalProperties;

    /**
     * Stores the given lists themselves, so later changes made through them show here.
     */
    public AdaptationSet(int id, int type, List<Representation> representations,
                         List<?> accessibilityDescriptors, List<?> supplementalProperties) {
        this.id = id;
        this.type = type;
        this.representations = representations;
        this.accessibilityDescriptors = accessibilityDescriptors;
        this.supplementalProperties = supplementalProperties;
    }
}
