/* Stand-in for Unity's UnityPlayer, the game engine's side: it logs each message the SDK sends to the game and keeps it. */
package com.unity3d.player;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {
	/** each message as "object.method(message)" */
	public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

	public static void UnitySendMessage(String object, String method, String message) {
		String text = object + "." + method + "(" + message + ")";
		Log.i("Unity", text);
		messages.add(text);
	}
}
