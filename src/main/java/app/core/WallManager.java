package app.core;

/** The intro wall's manager part. */
public class WallManager {
}
