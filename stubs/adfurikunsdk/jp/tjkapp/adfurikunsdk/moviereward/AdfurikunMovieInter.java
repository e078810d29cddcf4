// Stand-in for the ad SDK's interstitial video ad (an ad service, not rebuilt here): it serves no
// real ad. onStart loads one, reported from the main thread; play completes at once.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdfurikunMovieInter {

	/** このスタンドインの広告ネットワークのキー */
	private static final String NETWORK_KEY = "stand-in";

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private AdfurikunMovieInterListener mListener;

	private boolean mPrepared = false;

	private boolean mDestroyed = false;

	public AdfurikunMovieInter(String appId, Activity activity) {
	}

	public void setAdfurikunMovieInterListener(AdfurikunMovieInterListener listener) {
		mListener = listener;
	}

	public boolean isPrepared() {
		return mPrepared;
	}

	public void play() {
		if(mDestroyed || mListener == null) {
			return;
		}
		MovieInterData data = new MovieInterData();
		data.adnetworkKey = NETWORK_KEY;
		if(!mPrepared) {
			mListener.onFailedPlaying(data);
			return;
		}
		mPrepared = false;
		mListener.onStartPlaying(data);
		mListener.onFinishedPlaying(data);
		mListener.onAdClose(data);
		load();
	}

	public void onStart() {
		load();
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onStop() {
	}

	public void onDestroy() {
		mDestroyed = true;
		mPrepared = false;
	}

	/** 広告を読み込み、メインスレッドから準備完了を通知 */
	private void load() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mDestroyed || mPrepared) {
					return;
				}
				mPrepared = true;
				if(mListener != null) {
					mListener.onPrepareSuccess();
				}
			}
		});
	}
}
