package app.core;

/** The player part of the main activity. */
public class PlayerManager {
}
