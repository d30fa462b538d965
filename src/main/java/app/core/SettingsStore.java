package app.core;

/** The settings store part. */
public class SettingsStore {
}
