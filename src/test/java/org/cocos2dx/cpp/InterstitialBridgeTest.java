/*
 * Tests the interstitial bridge's static API under AppActivity's lifecycle: each appId owns one
 * ad, which is prepared only once the main looper runs, and its callbacks reach the C++ side
 * tagged with that appId. callbacks() idles the looper before draining what was recorded, so a
 * bare call runs queued work and discards its output.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.cocos2dx.cpp.NativeCallbacks.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import jp.tjkapp.adfurikun.movieinterstitial.cocos2dx.AdfurikunInterstitialActivityBridge;

public class InterstitialBridgeTest extends HostedBridgeTest {

	@Test
	public void lifecycleReachesEveryInterstitialAndBringsLaterOnesToTheCurrentState() {
		controller.create();
		callbacks();
		AdfurikunInterstitialActivityBridge.initializeWithAppID("LIFE_EARLY");
		// No callback yet: the interstitial only begins loading when the activity's onStart
		// reaches it.
		assertEquals(asList(), callbacks());

		controller.start();
		assertEquals(asList("onPrepareSuccess LIFE_EARLY"), callbacks());

		controller.resume();
		// Added after resume, this ad prepares on the next idle without another onStart.
		AdfurikunInterstitialActivityBridge.initializeWithAppID("LIFE_LATE");
		assertEquals(asList("onPrepareSuccess LIFE_LATE"), callbacks());

		controller.pause().stop().destroy();
		// After destroy neither ad is prepared, and play gives no callback at all, not even
		// onFailedPlaying.
		assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("LIFE_EARLY"));
		assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("LIFE_LATE"));
		AdfurikunInterstitialActivityBridge.play("LIFE_LATE");
		assertEquals(asList(), callbacks());
	}

	@Test
	public void initializeWithAppIdAgainReplacesTheInterstitialOfThatAppId() {
		controller.setup();
		AdfurikunInterstitialActivityBridge.initializeWithAppID("INIT");
		assertEquals(asList("onPrepareSuccess INIT"), callbacks());

		// the new instance is not prepared yet: the old one, prepared, is gone
		AdfurikunInterstitialActivityBridge.initializeWithAppID("INIT");
		assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("INIT"));
		// The replacement prepares on the next idle, after which the appId reads prepared again.
		assertEquals(asList("onPrepareSuccess INIT"), callbacks());
		assertTrue(AdfurikunInterstitialActivityBridge.isPrepared("INIT"));
	}

	@Test
	public void isPreparedOnceTheAdIsReadyAndFalseForAnUnknownAppId() {
		controller.setup();
		AdfurikunInterstitialActivityBridge.initializeWithAppID("READY");
		assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("READY"));
		callbacks();
		assertTrue(AdfurikunInterstitialActivityBridge.isPrepared("READY"));
		assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("READY_NEVER_INITIALIZED"));
	}

	@Test
	public void playPlaysThePreparedAdAndFailsBeforeItIsReady() {
		controller.setup();
		callbacks();
		AdfurikunInterstitialActivityBridge.initializeWithAppID("PLAY");
		AdfurikunInterstitialActivityBridge.play("PLAY");
		// The failed play is reported at once, while the prepare queued by initialize runs only
		// when callbacks() idles, so onFailedPlaying comes first.
		assertEquals(asList("onFailedPlaying PLAY", "onPrepareSuccess PLAY"), callbacks());

		AdfurikunInterstitialActivityBridge.play("PLAY");
		// A played ad is unprepared until its queued reload runs; the start line's second word is
		// the ad network key.
		assertFalse(AdfurikunInterstitialActivityBridge.isPrepared("PLAY"));
		assertEquals("onStartPlaying PLAY stand-in", callbacks().get(0));
		assertTrue(AdfurikunInterstitialActivityBridge.isPrepared("PLAY"));
	}

	@Test
	public void eachAppIdGetsItsOwnTaggedCallbacks() {
		controller.setup();
		callbacks();
		AdfurikunInterstitialActivityBridge.initializeWithAppID("TAG_A");
		AdfurikunInterstitialActivityBridge.initializeWithAppID("TAG_B");
		assertEquals(asList("onPrepareSuccess TAG_A", "onPrepareSuccess TAG_B"), callbacks());

		AdfurikunInterstitialActivityBridge.play("TAG_B");
		// Playing TAG_B reports start, finish, close and a new prepare only for TAG_B, and TAG_A
		// stays prepared.
		assertEquals(asList("onStartPlaying TAG_B stand-in", "onFinishedPlaying TAG_B", "onAdClose TAG_B",
				"onPrepareSuccess TAG_B"), callbacks());
		assertTrue(AdfurikunInterstitialActivityBridge.isPrepared("TAG_A"));
	}
}
