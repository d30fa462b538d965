package app.core;

/** A period a MediaSource creates for a MediaPeriodId and later releases. */
public interface MediaPeriodItem {
}
