package app.core;

/** Told of the data a MediaSource transfers; implemented by the library's caller. */
public interface DataTransferListener {
}
