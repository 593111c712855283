package app.client.core.ui;

import app.support.Logger;

/** A short message to the player, centred on the screen. */
public class Prompt {
    public static void show(String text) {
        Logger.showToastCentered(text);
    }
}
