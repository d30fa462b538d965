package app.core;

/** The activity that hosts the home drawer. */
public interface DrawerHost {
}
