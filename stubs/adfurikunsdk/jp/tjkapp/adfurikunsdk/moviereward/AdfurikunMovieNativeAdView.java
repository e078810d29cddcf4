// Stand-in for the ad SDK's native video ad view (an ad service, not rebuilt here): a plain View
// that plays no real video. Each load reports from the main thread.
package jp.tjkapp.adfurikunsdk.moviereward;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

public class AdfurikunMovieNativeAdView extends View {

	/** 自動リロードの間隔 */
	private static final long AUTO_RELOAD_INTERVAL_MS = 30000;

	private final Handler mHandler = new Handler(Looper.getMainLooper());

	private final Runnable mAutoReload = new Runnable() {
		@Override
		public void run() {
			load();
			mHandler.postDelayed(this, AUTO_RELOAD_INTERVAL_MS);
		}
	};

	private String mAppId;

	private AdfurikunMovieNativeAdViewListener mListener;

	private boolean mPlaying = false;

	/** onPauseで一時停止中 */
	private boolean mPaused = false;

	public AdfurikunMovieNativeAdView(Context context, int width, int height) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(width, height));
	}

	public void initForCocos2dx(Activity activity, String appId, int layout, AdfurikunMovieNativeAdViewListener listener) {
		mAppId = appId;
		mListener = listener;
		load();
	}

	public void setNativeAdViewListener(AdfurikunMovieNativeAdViewListener listener) {
		mListener = listener;
	}

	public void load() {
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if(mListener == null) {
					return;
				}
				if(TextUtils.isEmpty(mAppId)) {
					mListener.onNativeMovieAdViewLoadError(new AdfurikunMovieError(), mAppId);
				} else {
					mListener.onNativeMovieAdViewLoadFinish(mAppId);
				}
			}
		});
	}

	public void showVideo() {
		setVisibility(View.VISIBLE);
	}

	public void hideVideo() {
		setVisibility(View.INVISIBLE);
	}

	public void playVideo() {
		mPlaying = true;
	}

	public void pauseVideo() {
		mPlaying = false;
	}

	/** 再生中か (onPauseで止まっている間はfalse) */
	public boolean isPlaying() {
		return mPlaying && !mPaused;
	}

	public void startAutoReload() {
		mHandler.removeCallbacks(mAutoReload);
		mHandler.postDelayed(mAutoReload, AUTO_RELOAD_INTERVAL_MS);
	}

	public void stopAutoReload() {
		mHandler.removeCallbacks(mAutoReload);
	}

	public void changeAdSize(int width, int height) {
		ViewGroup.LayoutParams params = getLayoutParams();
		params.width = width;
		params.height = height;
		setLayoutParams(params);
	}

	/** 親ビューから外し、以後は何も通知しない */
	public void remove() {
		stopAutoReload();
		mListener = null;
		ViewGroup parent = (ViewGroup) getParent();
		if(parent != null) {
			parent.removeView(this);
		}
	}

	public void onPause() {
		mPaused = true;
	}

	public void onResume() {
		mPaused = false;
	}
}
