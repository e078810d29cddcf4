/*
 * Connects a native game layer to one interstitial movie ad for each appId. Static entry points
 * called from native code post creation and playback to the activity's UI thread. A per-appId
 * listener sends each SDK event back through a native method tagged with that appId. The
 * activity's lifecycle callbacks go to the instance methods, which record the latest state and
 * pass the callback to every registered ad; initializeWithAppID reads that state so an ad created
 * later is brought up to date. A bridge must be constructed before any static entry point is
 * called, since they all post through the activity it stores.
 */
package jp.tjkapp.adfurikun.movieinterstitial.cocos2dx;

import android.app.Activity;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieInter;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieInterListener;
import jp.tjkapp.adfurikunsdk.moviereward.MovieInterData;

public class AdfurikunInterstitialActivityBridge {
	
	/**
	 * Set only by the constructor and read by every static entry point, so those entry points need
	 * a bridge to be constructed first.
	 */
	private static Activity mActivity = null;

	/** isPrepared reads it on the native thread while the UI thread changes it. */
	private static Map<String, AdfurikunMovieInter> mInterstitialMap = Collections.synchronizedMap(new HashMap<String, AdfurikunMovieInter>());
	
	/** アクティビティのライフサイクル状態を表す変数 */
	private static int mActivityLifecycleState;
	
	/** アクティビティのライフサイクル状態を表す定数 */
	private static int LIFECYCLE_START = 1;
	/**
	 * Only START and RESUME are read, by initializeWithAppID; PAUSE, STOP and DESTROY are recorded
	 * but cause no catch-up.
	 */
	private static int LIFECYCLE_RESUME = 2;
	private static int LIFECYCLE_PAUSE = 3;
	private static int LIFECYCLE_STOP = 4;
	private static int LIFECYCLE_DESTROY = 5;

	
	/**
	 * The work is posted to the UI thread, so the instance exists only after that runnable has
	 * run. Until then, isPrepared returns false for this appId.
	 */
	public static void initializeWithAppID(final String appId) {
		mActivity.runOnUiThread(new Runnable() {

			@Override
			public void run() {

				/* すでに登録されているなら、一旦解除、再登録 */
				if(mInterstitialMap.containsKey(appId)) {
					// The replaced instance is destroyed before the new one is built, so each
					// appId keeps at most one SDK object; initializing "A" twice leaves one
					// instance, and the first one gets onDestroy.
					AdfurikunMovieInter adfurikunMovieInter = mInterstitialMap.remove(appId);
					if(adfurikunMovieInter != null) {
						adfurikunMovieInter.onDestroy();
					}
				}

				// AdfurikunSDK Movieの初期化
				AdfurikunMovieInter adfurikunMovieInter = new AdfurikunMovieInter(appId, mActivity);
				adfurikunMovieInter.setAdfurikunMovieInterListener(new AdfurikunMovieInterDelegate(appId));
				mInterstitialMap.put(appId, adfurikunMovieInter);

				// 現在のライフサイクル状態に合わせて呼び出す
				if((mActivityLifecycleState == LIFECYCLE_START) || (mActivityLifecycleState == LIFECYCLE_RESUME)) {
					adfurikunMovieInter.onStart();
				}

				if(mActivityLifecycleState == LIFECYCLE_RESUME) {
					adfurikunMovieInter.onResume();
				}

			}
		});

	}

	/**
	 * 動画の再生準備完了
	 */
	public static boolean isPrepared(final String appId) {
		// The map is read once on the calling thread, and an unknown appId returns false.
		AdfurikunMovieInter adfurikunMovieInter = mInterstitialMap.get(appId);
		if(adfurikunMovieInter != null) {
			return adfurikunMovieInter.isPrepared();
		} else {
			return false;
		}
	}

	/**
	 * 動画の再生
	 */
	public static void play(final String appId) {
		
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mInterstitialMap.containsKey(appId)) {
					// The instance is looked up on the UI thread, after any initializeWithAppID called
					// before. An unknown appId is a no-op.
					mInterstitialMap.get(appId).play();
				}
			}
		});
		
	}

	/** 再生準備が完了 */
	public native static void onPrepareSuccess(String appId);

	/** 動画の再生が開始された */
	public native static void onStartPlaying(String appId, String network_name);

	/** 動画の再生が完了した */
	public native static void onFinishedPlaying(String appId);

	/** 動画の再生に失敗した */
	public native static void onFailedPlaying(String appId);

	/** 動画広告が閉じられた */
	public native static void onAdClose(String appId);

	/**
	 * コンストラクタ
	 * @param activity Cocos2dxActivity
	 */
	public AdfurikunInterstitialActivityBridge(Activity activity) {
		mActivity = activity;
	}


	/**
	 * The state is recorded before the loop, so an initialization that runs later on the UI thread
	 * sees START even if the map is empty now.
	 */
	public void onStart() {

		mActivityLifecycleState = LIFECYCLE_START;

		if(mInterstitialMap.isEmpty()) {
			return;
		}

		for(AdfurikunMovieInter adfurikunMovieInter : mInterstitialMap.values()) {
			adfurikunMovieInter.onStart();
		}

	}

	public void onResume() {

		mActivityLifecycleState = LIFECYCLE_RESUME;

		if(mInterstitialMap.isEmpty()) {
			return;
		}

		for(AdfurikunMovieInter adfurikunMovieInter : mInterstitialMap.values()) {
			adfurikunMovieInter.onResume();
		}

	}

	/**
	 * Each ad is paused first and the state is recorded afterwards; the order is reversed from
	 * onStart and onResume.
	 */
	public void onPause() {

		if(!mInterstitialMap.isEmpty()) {
			for(AdfurikunMovieInter adfurikunMovieInter : mInterstitialMap.values()) {
				adfurikunMovieInter.onPause();
			}
		}

		mActivityLifecycleState = LIFECYCLE_PAUSE;

	}

	public void onStop() {

		if(!mInterstitialMap.isEmpty()) {
			for(AdfurikunMovieInter adfurikunMovieInter : mInterstitialMap.values()) {
				adfurikunMovieInter.onStop();
			}
		}

		mActivityLifecycleState = LIFECYCLE_STOP;

	}

	/**
	 * Destroys every instance and empties the map, so afterwards isPrepared returns false and play
	 * does nothing for any appId until it is initialized again.
	 */
	public void onDestroy() {

		if(!mInterstitialMap.isEmpty()) {
			for(AdfurikunMovieInter adfurikunMovieInter : mInterstitialMap.values()) {
				adfurikunMovieInter.onDestroy();
			}
			mInterstitialMap.clear();
		}

		mActivityLifecycleState = LIFECYCLE_DESTROY;

	}

	/**
	 * One delegate is made for each SDK instance, and it keeps the appId so native code can tell
	 * which ad raised an event. Only onStartPlaying passes data from MovieInterData, its
	 * adnetworkKey as network_name; the other events pass only the appId.
	 */
	private static class AdfurikunMovieInterDelegate implements AdfurikunMovieInterListener {

		private String mAppId;

		public AdfurikunMovieInterDelegate(String appId) {
			mAppId = appId;
		}
		
	    @Override
	    public void onPrepareSuccess() {
	    	AdfurikunInterstitialActivityBridge.onPrepareSuccess(mAppId);
	    }

	    @Override
	    public void onStartPlaying(MovieInterData data) {
	        AdfurikunInterstitialActivityBridge.onStartPlaying(mAppId, data.adnetworkKey);
	    }

	    @Override
	    public void onFinishedPlaying(MovieInterData data) {
	        AdfurikunInterstitialActivityBridge.onFinishedPlaying(mAppId);
	    }

	    @Override
	    public void onFailedPlaying(MovieInterData data) {
	    	AdfurikunInterstitialActivityBridge.onFailedPlaying(mAppId);
	    }

	    @Override
	    public void onAdClose(MovieInterData data) {
	    	AdfurikunInterstitialActivityBridge.onAdClose(mAppId);
	    }
		
	}
	
}
