package app.core;

/** The state of the player screen. */
public class PlayerState {
}
