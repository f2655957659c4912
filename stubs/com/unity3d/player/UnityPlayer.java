// Stand-in for the Unity engine's UnityPlayer (the engine is not to be had here): it records each
// message sent to the game and prints it, so the example and the tests can read them.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /** The message texts, in the order they were sent. */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(message);
        System.out.println("UnitySendMessage(" + gameObject + ", " + method + ") " + message);
    }
}
