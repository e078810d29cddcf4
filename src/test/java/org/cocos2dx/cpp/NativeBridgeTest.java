/*
 * Tests the native ad bridge's static API under AppActivity's lifecycle. Each initialized appId
 * adds one ad view to a single FrameLayout on the activity's content view; the frame's left and
 * top margins place the ads and each view's layout params size it, as assertFrame checks.
 * callbacks() idles the main looper before draining; the reload test advances the looper clock
 * instead.
 */
package org.cocos2dx.cpp;

import static java.util.Arrays.asList;
import static org.cocos2dx.cpp.NativeCallbacks.callbacks;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import java.time.Duration;

import org.junit.Test;

import jp.tjkapp.adfurikun.movieinterstitial.cocos2dx.AdfurikunInterstitialActivityBridge;
import jp.tjkapp.adfurikun.movienative.cocos2dx.AdfurikunNativeActivityBridge;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;

public class NativeBridgeTest extends HostedBridgeTest {

	/** Starts the activity and initializes appId at (0, 0), 100 x 50; returns its ad view. */
	private AdfurikunMovieNativeAdView startWithAd(String appId) {
		controller.setup();
		AdfurikunNativeActivityBridge.initializeWithAppID(appId, 1, 0, 0, 100, 50);
		assertEquals(asList("onNativeMovieAdViewLoadFinish " + appId), callbacks());
		return adView(0);
	}

	/**
	 * Views sit in the shared frame in the order added; a reinitialized appId's new view goes to
	 * the end, as the init test shows.
	 */
	private static AdfurikunMovieNativeAdView adView(int index) {
		return (AdfurikunMovieNativeAdView) AdfurikunNativeActivityBridge.mFrameLayout.getChildAt(index);
	}

	private static FrameLayout.LayoutParams frameParams() {
		// Placement lives in the frame's own margins, so the cast needs the frame's parent to give
		// it FrameLayout params.
		return (FrameLayout.LayoutParams) AdfurikunNativeActivityBridge.mFrameLayout.getLayoutParams();
	}

	private static void assertFrame(AdfurikunMovieNativeAdView view, int left, int top, int width, int height) {
		assertEquals(asList(left, top, width, height), asList(frameParams().leftMargin, frameParams().topMargin,
				view.getLayoutParams().width, view.getLayoutParams().height));
	}

	@Test
	public void lifecycleReachesEveryViewAndALaterViewGetsTheCurrentState() {
		AdfurikunMovieNativeAdView view = startWithAd("LIFE_EARLY");
		AdfurikunNativeActivityBridge.playVideo("LIFE_EARLY");
		controller.pause();
		// Pause reaches a view that was playing, so it reports not playing.
		assertFalse(view.isPlaying());

		// This view is made while the activity is paused, so playVideo leaves it not playing until
		// resume.
		AdfurikunNativeActivityBridge.initializeWithAppID("LIFE_LATE", 1);
		AdfurikunNativeActivityBridge.playVideo("LIFE_LATE");
		callbacks();
		AdfurikunMovieNativeAdView lateView = adView(1);
		assertFalse(lateView.isPlaying());

		controller.resume();
		assertTrue(view.isPlaying());
		// One resume restarts both the earlier view and the one added during pause.
		assertTrue(lateView.isPlaying());

		controller.pause().stop().destroy();
		assertNull(view.getParent());
		assertNull(lateView.getParent());
	}

	@Test
	public void initializeWithAppIdAddsHiddenViewsToOneSharedFrameAndReplacesOnReinit() {
		controller.setup();
		AdfurikunNativeActivityBridge.initializeWithAppID("INIT_SIX", 1, 12, 34, 100, 50);
		callbacks();
		FrameLayout frame = AdfurikunNativeActivityBridge.mFrameLayout;
		assertSame(controller.get().findViewById(android.R.id.content), frame.getParent());
		// The frame hangs directly off the content view and starts invisible.
		assertEquals(View.INVISIBLE, frame.getVisibility());
		AdfurikunMovieNativeAdView view = adView(0);
		assertFrame(view, 12, 34, 100, 50);

		AdfurikunNativeActivityBridge.initializeWithAppID("INIT_TWO", 1);
		callbacks();
		// The two-argument overload gives size 0 x 0, and since the margins belong to the shared
		// frame, they move back to (0, 0) for every view.
		assertFrame(adView(1), 0, 0, 0, 0);

		AdfurikunNativeActivityBridge.initializeWithAppID("INIT_SIX", 1, 1, 2, 30, 40);
		callbacks();
		assertNull(view.getParent());
		assertEquals(2, frame.getChildCount());
		// Reinit detaches the old INIT_SIX view and appends a new one at index 1.
		assertFrame(adView(1), 1, 2, 30, 40);
	}

	@Test
	public void theFirstLoadFinishAfterInitOrLoadOnlyHidesAndLaterOnesShowAndPlay() throws InterruptedException {
		AdfurikunMovieNativeAdView view = startWithAd("LOAD");
		assertEquals(View.INVISIBLE, view.getVisibility());
		// The first load finish after initialization leaves the view hidden and not playing.
		assertFalse(view.isPlaying());

		// a load that the ad SDK starts itself
		view.load();
		assertEquals(asList("onNativeMovieAdViewLoadFinish LOAD"), callbacks());
		assertEquals(View.VISIBLE, view.getVisibility());
		// A load not started through the bridge shows the view and plays it.
		assertTrue(view.isPlaying());

		AdfurikunNativeActivityBridge.load("LOAD");
		assertEquals(asList("onNativeMovieAdViewLoadFinish LOAD"), callbacks());
		// load() through the bridge counts as a first load again, so the view is hidden once more.
		assertEquals(View.INVISIBLE, view.getVisibility());

		// the game thread loads right after initializing, before the UI thread has made the view
		Thread game = new Thread(() -> {
			AdfurikunNativeActivityBridge.initializeWithAppID("LOAD_GAME", 1);
			AdfurikunNativeActivityBridge.load("LOAD_GAME");
		});
		game.start();
		game.join();
		// Even though load runs before the UI thread has made the view, both the initialize load
		// and this one report.
		assertEquals(asList("onNativeMovieAdViewLoadFinish LOAD_GAME", "onNativeMovieAdViewLoadFinish LOAD_GAME"),
				callbacks());
	}

	@Test
	public void aFailedLoadReportsTheLoadError() {
		controller.setup();
		AdfurikunNativeActivityBridge.initializeWithAppID("", 1);
		// An empty appId makes the load fail, and the error line records that empty appId after
		// the name.
		assertEquals(asList("onNativeMovieAdViewLoadError "), callbacks());
	}

	@Test
	public void playVideoShowsTheFrameAndPlaysAndReattachesADisabledView() {
		AdfurikunMovieNativeAdView view = startWithAd("PLAY");
		AdfurikunNativeActivityBridge.disableAd("PLAY");
		assertNull(view.getParent());

		AdfurikunNativeActivityBridge.playVideo("PLAY");
		// playVideo re-adds the disabled view to the shared frame and makes frame and view
		// visible.
		assertSame(AdfurikunNativeActivityBridge.mFrameLayout, view.getParent());
		assertEquals(View.VISIBLE, AdfurikunNativeActivityBridge.mFrameLayout.getVisibility());
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(view.isPlaying());
	}

	@Test
	public void autoReloadLoadsEveryThirtySecondsUntilStopped() {
		AdfurikunMovieNativeAdView view = startWithAd("RELOAD");
		AdfurikunNativeActivityBridge.startAutoReload("RELOAD");
		// 30 s of looper time runs the reload once; it shows and plays the view, unlike the first
		// load after init.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertEquals(asList("onNativeMovieAdViewLoadFinish RELOAD"), callbacks());
		assertTrue(view.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		// The reload schedules itself again, so the next 30 s gives one more finish.
		assertEquals(asList("onNativeMovieAdViewLoadFinish RELOAD"), callbacks());

		AdfurikunNativeActivityBridge.stopAutoReload("RELOAD");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
		assertEquals(asList(), callbacks());
	}

	@Test
	public void pauseVideoPausesPlayback() {
		AdfurikunMovieNativeAdView view = startWithAd("PAUSE");
		AdfurikunNativeActivityBridge.playVideo("PAUSE");
		AdfurikunNativeActivityBridge.pauseVideo("PAUSE");
		assertFalse(view.isPlaying());
	}

	@Test
	public void showAdHideAdAndDisableAd() {
		AdfurikunMovieNativeAdView view = startWithAd("SHOW");
		FrameLayout frame = AdfurikunNativeActivityBridge.mFrameLayout;
		AdfurikunNativeActivityBridge.showAd("SHOW");
		assertEquals(asList(View.VISIBLE, View.VISIBLE), asList(frame.getVisibility(), view.getVisibility()));

		AdfurikunNativeActivityBridge.hideAd("SHOW");
		// showAd and hideAd switch the frame and the view together.
		assertEquals(asList(View.INVISIBLE, View.INVISIBLE), asList(frame.getVisibility(), view.getVisibility()));

		AdfurikunNativeActivityBridge.showAd("SHOW");
		AdfurikunNativeActivityBridge.disableAd("SHOW");
		assertEquals(View.INVISIBLE, view.getVisibility());
		assertNull(view.getParent());
		// showAd does not re-attach a disabled view
		AdfurikunNativeActivityBridge.showAd("SHOW");
		assertNull(view.getParent());
	}

	/** Robolectric's default screen: the decor view is 320 x 470. */
	@Test
	public void frameSettersResizeTheAdAndMoveTheFrameFromTheViewSize() {
		AdfurikunMovieNativeAdView view = startWithAd("FRAME");
		assertEquals(320, AdfurikunNativeActivityBridge.getViewSize(controller.get()).x);
		assertEquals(470, AdfurikunNativeActivityBridge.getViewSize(controller.get()).y);

		AdfurikunNativeActivityBridge.setFrame("FRAME", 5, 6, 70, 80);
		assertFrame(view, 5, 6, 70, 80);

		// design size 640 x 960; Y 240 from the bottom is 720 from the top, a rate of 0.75
		AdfurikunNativeActivityBridge.setConvertFrame("FRAME", 640, 960, 160, 240, 320, 480);
		// Scaling 640 x 960 to 320 x 470: left 160 x 0.5 = 80, width 320 x 0.5 = 160, height 480 x
		// 470 / 960 = 235, top 0.75 x 470 = 352.5, cut to 352.
		assertFrame(view, 80, 352, 160, 235);

		AdfurikunNativeActivityBridge.setFitWidthFrame("FRAME", 960, 480, 2);
		// The ad spans the full 320 width; height 480 x 470 / 960 = 235, and gravity 2 sets the
		// top at 470 - 235 = 235.
		assertFrame(view, 0, 235, 320, 235);
	}

	@Test
	public void setFrameGravityPlacesTheAdByEachGravityValue() {
		AdfurikunMovieNativeAdView view = startWithAd("GRAVITY");
		// the ad is 160 x 235 on the 320 x 470 view
		int[][] gravityAndMargins = {
				{0, 0, 0, 0}, {1, 1, 80, 117}, {2, 2, 160, 235}, {3, 3, 0, 0}};
		for(int[] row : gravityAndMargins) {
			AdfurikunNativeActivityBridge.setFrameGravity("GRAVITY", 640, 960, 320, 480, row[0], row[1]);
			// Gravity 0 puts the ad at margin 0, 1 centers it ((320 - 160) / 2 = 80, (470 - 235) /
			// 2 = 117.5 cut to 117), 2 puts it at the far edge (160, 235), and 3 gives 0 as 0
			// does.
			assertFrame(view, row[2], row[3], 160, 235);
		}
	}

	@Test
	public void staticCallsForAnAppIdNeverInitializedChangeNothingAndReportNothing() {
		AdfurikunMovieNativeAdView view = startWithAd("KNOWN");
		String never = "NEVER_INITIALIZED";
		AdfurikunInterstitialActivityBridge.play(never);
		AdfurikunNativeActivityBridge.load(never);
		AdfurikunNativeActivityBridge.playVideo(never);
		AdfurikunNativeActivityBridge.startAutoReload(never);
		AdfurikunNativeActivityBridge.stopAutoReload(never);
		AdfurikunNativeActivityBridge.pauseVideo(never);
		AdfurikunNativeActivityBridge.showAd(never);
		AdfurikunNativeActivityBridge.hideAd(never);
		AdfurikunNativeActivityBridge.disableAd(never);
		AdfurikunNativeActivityBridge.setFrame(never, 5, 6, 70, 80);
		AdfurikunNativeActivityBridge.setConvertFrame(never, 640, 960, 160, 240, 320, 480);
		AdfurikunNativeActivityBridge.setFrameGravity(never, 640, 960, 320, 480, 2, 2);
		AdfurikunNativeActivityBridge.setFitWidthFrame(never, 960, 480, 2);
		// 30 s of looper time would let an auto-reload started by the calls above fire before the
		// checks.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));

		assertEquals(asList(), callbacks());
		assertFalse(AdfurikunInterstitialActivityBridge.isPrepared(never));
		assertEquals(View.INVISIBLE, AdfurikunNativeActivityBridge.mFrameLayout.getVisibility());
		assertSame(AdfurikunNativeActivityBridge.mFrameLayout, view.getParent());
		assertFrame(view, 0, 0, 100, 50);
	}
}
