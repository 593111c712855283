package app.core;

/** The popup the app shows over the game, null when none: with one open the game counts as in the background (JS onBackgroundChange). */
public class PopupHolder {
    public static Object current;
}
