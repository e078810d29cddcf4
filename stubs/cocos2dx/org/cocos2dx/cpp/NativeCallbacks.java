// Stand-in for the cocos2d-x game's C++ side (a host, not rebuilt here): the bridges' shadows
// record each native callback here, one line of its name and arguments, in order.
package org.cocos2dx.cpp;

import java.util.ArrayList;
import java.util.List;

public class NativeCallbacks {

	public static final List<String> RECORDED = new ArrayList<String>();

	static void record(String... nameAndArguments) {
		RECORDED.add(String.join(" ", nameAndArguments));
	}
}
