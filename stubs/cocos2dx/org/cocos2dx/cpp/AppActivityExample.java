// The start of the plug-in in its cocos2d-x host stand-in: AppActivity starts, then the static API
// is called as the game's C++ code would, printing what comes back. Run it with
// mvn -B test -Dtest=AppActivityExample
package org.cocos2dx.cpp;

import android.view.View;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import jp.tjkapp.adfurikun.movieinterstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;

@RunWith(RobolectricTestRunner.class)
public class AppActivityExample {

	@Test
	public void run() {
		AppActivity activity = Robolectric.buildActivity(AppActivity.class).setup().get();
		System.out.println("view size: " + AdfurikunNativeActivityBridge.getViewSize(activity));

		AdfurikunInterstitialActivityBridge.initializeWithAppID("INTER_A");
		AdfurikunInterstitialActivityBridge.initializeWithAppID("INTER_B");
		after("interstitial initializeWithAppID INTER_A, INTER_B");
		System.out.println("isPrepared INTER_A: " + AdfurikunInterstitialActivityBridge.isPrepared("INTER_A"));
		AdfurikunInterstitialActivityBridge.play("INTER_A");
		after("play INTER_A");

		AdfurikunNativeActivityBridge.initializeWithAppID("NATIVE_A", 1, 10, 20, 160, 90);
		after("native initializeWithAppID NATIVE_A at (10, 20), 160 x 90");
		AdfurikunNativeActivityBridge.load("NATIVE_A");
		after("load NATIVE_A");
		AdfurikunNativeActivityBridge.playVideo("NATIVE_A");
		after("playVideo NATIVE_A");
		// design size 640 x 960, ad 320 x 180, centered horizontally, at the bottom
		AdfurikunNativeActivityBridge.setFrameGravity("NATIVE_A", 640, 960, 320, 180, 1, 2);
		after("setFrameGravity NATIVE_A 640 x 960, 320 x 180, center, bottom");
		AdfurikunNativeActivityBridge.hideAd("NATIVE_A");
		after("hideAd NATIVE_A");
	}

	private static void after(String call) {
		System.out.println(call + " -> " + NativeCallbacks.callbacks());
		FrameLayout frame = AdfurikunNativeActivityBridge.mFrameLayout;
		if(frame != null) {
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) frame.getLayoutParams();
			View adView = frame.getChildAt(0);
			System.out.println("  frame margins (" + params.leftMargin + ", " + params.topMargin + ")"
					+ (frame.getVisibility() == View.VISIBLE ? " visible" : " hidden")
					+ ", ad view " + adView.getLayoutParams().width + " x " + adView.getLayoutParams().height);
		}
	}
}
