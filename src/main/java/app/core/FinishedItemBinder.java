package app.core;

/** A finished download (type 7): title and file size; a tap plays it, a long press offers deleting it. */
public class FinishedItemBinder extends WaitingItemBinder {
}
