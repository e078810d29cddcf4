// Stand-in for the C++ side of the cocos2d-x game (a host, not rebuilt here): implements the
// interstitial bridge's native callbacks by recording them in NativeCallbacks.
package org.cocos2dx.cpp;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import jp.tjkapp.adfurikun.movieinterstitial.cocos2dx.AdfurikunInterstitialActivityBridge;

@Implements(AdfurikunInterstitialActivityBridge.class)
public class ShadowAdfurikunInterstitialActivityBridge {

	@Implementation
	protected static void onPrepareSuccess(String appId) {
		NativeCallbacks.record("onPrepareSuccess", appId);
	}

	@Implementation
	protected static void onStartPlaying(String appId, String network_name) {
		NativeCallbacks.record("onStartPlaying", appId, network_name);
	}

	@Implementation
	protected static void onFinishedPlaying(String appId) {
		NativeCallbacks.record("onFinishedPlaying", appId);
	}

	@Implementation
	protected static void onFailedPlaying(String appId) {
		NativeCallbacks.record("onFailedPlaying", appId);
	}

	@Implementation
	protected static void onAdClose(String appId) {
		NativeCallbacks.record("onAdClose", appId);
	}
}
