package app.core;

/** The activity that hosts the home drawer. */
public interface DrawerHost {
    /** Sends the message on the bus (the menu button's msg_show_draw_layout). */
    void sendMessage(android.os.Message msg);
}
