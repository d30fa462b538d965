package app.core;

/** Hands out the media buffers a created period fills; supplied by the library's caller. */
public interface BufferAllocator {
}
