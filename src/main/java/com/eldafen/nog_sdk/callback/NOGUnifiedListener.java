package com.eldafen.nog_sdk.callback;

import com.eldafen.nog_sdk.NOGEnumerate;

import java.util.HashMap;

/**
 * The game's one listener for SDK events that no single call is waiting for (a phone already
 * bound, a phone just bound): the event, a message and its values by name.
 */
public interface NOGUnifiedListener {

    void callback(NOGEnumerate nogEnumerate, String msg, HashMap<String, Object> data);
}
