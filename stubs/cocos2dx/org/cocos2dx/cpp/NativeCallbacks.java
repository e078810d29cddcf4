// Stand-in for the cocos2d-x game's C++ side (a host, not rebuilt here): the bridges' shadows
// record each native callback here, one line of its name and arguments, in order.
package org.cocos2dx.cpp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class NativeCallbacks {

	private static final List<String> RECORDED = new ArrayList<String>();

	static void record(String... nameAndArguments) {
		RECORDED.add(String.join(" ", nameAndArguments));
	}

	/** Idles the main looper and returns the callbacks recorded since the last call. */
	public static List<String> callbacks() {
		shadowOf(Looper.getMainLooper()).idle();
		List<String> recorded = new ArrayList<String>(RECORDED);
		RECORDED.clear();
		return recorded;
	}
}
