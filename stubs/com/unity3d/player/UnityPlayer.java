// Stand-in for Unity's UnityPlayer: Unity is the host that loads this plug-in, and no registry
// serves it. It keeps each message it is sent, in order, as "<object>.<method>: <text>".
package com.unity3d.player;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class UnityPlayer {
    public static final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

    /**
     * Only queues text; Unity calls that GameObject's method.
     */
    public static void UnitySendMessage(String gameObject, String method, String message) {
        messages.add(gameObject + "." + method + ": " + message);
    }
}
