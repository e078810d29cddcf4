// Stand-in for the C++ side of the cocos2d-x game (a host, not rebuilt here): implements the
// native ad bridge's native callbacks by recording them in NativeCallbacks.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;

@Implements(AdfurikunNativeActivityBridge.class)
public class ShadowAdfurikunNativeActivityBridge {

	@Implementation
	protected static void onNativeMovieAdViewLoadFinish(String appId) {
		NativeCallbacks.record("onNativeMovieAdViewLoadFinish", appId);
	}

	@Implementation
	protected static void onNativeMovieAdViewLoadError(String appId) {
		NativeCallbacks.record("onNativeMovieAdViewLoadError", appId);
	}
}
