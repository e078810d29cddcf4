// Stand-in for the cocos2d-x game's activity (cocos2d-x is a host, not rebuilt here): it creates
// both bridges and forwards its lifecycle to them, as a game's activity does.
package org.cocos2dx.cpp;

import android.app.Activity;
import android.os.Bundle;

import jp.tjkapp.adfurikun.movieinterstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;

public class AppActivity extends Activity {

	private AdfurikunInterstitialActivityBridge mInterstitialBridge;

	private AdfurikunNativeActivityBridge mNativeBridge;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInterstitialBridge = new AdfurikunInterstitialActivityBridge(this);
		mNativeBridge = new AdfurikunNativeActivityBridge(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mInterstitialBridge.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mInterstitialBridge.onResume();
		mNativeBridge.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mInterstitialBridge.onPause();
		mNativeBridge.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mInterstitialBridge.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mInterstitialBridge.onDestroy();
		mNativeBridge.onDestroy();
	}
}
