/*
 * Places native movie ad views, one for each appId, inside a single shared FrameLayout laid over
 * the activity's content, and lets native code load, show, hide, play and reposition them. Static
 * entry points post their work to the UI thread and find the view in mNativeAdViewMap.
 * mNativeViewHolderMap keeps each appId's last position and size, and mIsAutoLoad decides whether
 * a finished load starts playback at once. The placement helpers turn game-side sizes into pixels
 * of the window's decor view, and each ends in the private setFrame, which resizes the ad and
 * moves the shared frame. Resume, pause and destroy from the activity go to every view and are
 * recorded so that views created later are brought up to date.
 */
package jp.tjkapp.adfurikun.movienative.cocos2dx;

import android.app.Activity;
import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.HashMap;

import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieError;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdView;
import jp.tjkapp.adfurikunsdk.moviereward.AdfurikunMovieNativeAdViewListener;

public class AdfurikunNativeActivityBridge {
	
	/**
	 * Compared by ordinal with the int sent from native code: 0 is LEFT, 1 is CENTER, 2 is RIGHT,
	 * and any other value leaves the left margin at 0, the same as LEFT.
	 */
	public enum HorizontalGravity {
		LEFT,
		CENTER,
		RIGHT
	}
	
	/**
	 * Matched by ordinal in the same way: 0 is TOP, 1 is CENTER, 2 is BOTTOM, and other values
	 * leave the top margin at 0.
	 */
	public enum VerticalGravity {
		TOP,
		CENTER,
		BOTTOM
	}
	
	/** レイアウト */
	private static int LAYOUT_PATTERN_01 = 1;

	/**
	 * Set by the constructor; every static entry point posts through it and every view is created
	 * with it.
	 */
	private static Activity mActivity = null;

	private static HashMap<String, AdfurikunMovieNativeAdView> mNativeAdViewMap = new HashMap<String, AdfurikunMovieNativeAdView>();

	private static HashMap<String, AdfurikunMovieNativeViewHolder> mNativeViewHolderMap = new HashMap<String, AdfurikunMovieNativeViewHolder>();

	/**
	 * False after init and after each explicit load, and set true after each finished load. So the
	 * first load after either one only hides the view, while a later finished load shows and plays
	 * it at once.
	 */
	private static HashMap<String, Boolean> mIsAutoLoad = new HashMap<String, Boolean>();

	/** playerを配置するフレームレイアウト */
	public static FrameLayout mFrameLayout;

	/** アクティビティのライフサイクル状態を表す定数 */
	private static int LIFECYCLE_START = 1;
	private static int LIFECYCLE_RESUME = 2;
	private static int LIFECYCLE_PAUSE = 3;
	private static int LIFECYCLE_STOP = 4;
	private static int LIFECYCLE_DESTROY = 5;
	/** アクティビティのライフサイクル状態を表す変数 */
	private static int mActivityLifecycleState;

	/** RIな動画のロード完了したことを知らせるコールバック */
	public native static void onNativeMovieAdViewLoadFinish(String appId);

	/** RIな動画のロードに失敗したことを知らせるコールバック */
	public native static void onNativeMovieAdViewLoadError(String appId);

	/**
	 * 初期化信号
	 * @param appId
	 * @param pointX 広告表示位置のX座標。
	 * @param pointY 広告表示位置のY座標。
	 * @param width  広告表示サイズの横幅。
	 * @param height 広告表示サイズの縦幅。
	 */
	public static void initializeWithAppID(final String appId, final int layout,
			final int pointX, final int pointY,
			final int width, final int height) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init(appId, layout, pointX, pointY, width, height);
			}
		});
	}

	/**
	 * 初期化信号
	 * @param appId
	 */
	public static void initializeWithAppID(final String appId, final int layout) {
		// Uses a zero size and position, so the ad is expected to be placed later through one of
		// the setFrame variants.
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				init(appId, layout, 0, 0, 0, 0);
			}
		});
	}

	/**
	 * 初期化
	 */
	protected static void init(String appId, int layout, int pointX, int pointY, int width, int height) {

		/* すでに同じappIdで作られているなら、一旦削除 */
		if(mNativeAdViewMap.containsKey(appId)) {
			// Re-initializing an appId removes the old view from the SDK's layout and drops its
			// holder before the replacement is built.
			AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
			if(nativeAdView != null) {
				/* SDK側にて、レイアウトの削除 (元になっているビューにあるレイアウトを削除) */
				nativeAdView.remove();
				mNativeAdViewMap.remove(appId);
			}
			mNativeViewHolderMap.remove(appId);
		}

		// ビューの生成
		AdfurikunMovieNativeAdView nativeAdView = new AdfurikunMovieNativeAdView(mActivity, width, height);

		nativeAdView.initForCocos2dx(mActivity, appId, layout, null);
		nativeAdView.setNativeAdViewListener(new AdfurikunMovieNativeDelegate(appId));
		mNativeAdViewMap.put(appId, nativeAdView);

		// リスト管理(フレームレイアウトのリスト管理)
		AdfurikunMovieNativeViewHolder nativeViewHolder = new AdfurikunMovieNativeViewHolder(pointX, pointY, width, height);
		mNativeViewHolderMap.put(appId, nativeViewHolder);

		// フレームを作成
		if(mFrameLayout == null) {
			// The frame is made once and shared, so every later init adds its view into this same
			// frame.
			mFrameLayout = new FrameLayout(mActivity);
		}

		// A view can have only one parent, so it is detached from any current parent before it is
		// added to the frame.
		ViewGroup parentView = (ViewGroup) nativeAdView.getParent();
 		if (parentView != null) {
 			parentView.removeView(nativeAdView);
 		}
 		mFrameLayout.addView(nativeAdView);

		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);

		// xとyを使用
		AdfurikunMovieNativeViewHolder holder = mNativeViewHolderMap.get(appId);
		params.leftMargin = holder.getX();
		params.topMargin = holder.getY();

		// The frame is detached and added again with this appId's margins, so each init moves the
		// whole frame; init "A" at (10,20) and then "B" at (0,300) leaves both views at (0,300).
		ViewGroup viewGroup = (ViewGroup) mFrameLayout.getParent();
		if(viewGroup != null) {
			viewGroup.removeView(mFrameLayout);
		}

		mActivity.addContentView(mFrameLayout, params);
		// A new view starts with auto-play off and the frame hidden until showAd or playVideo
		// runs.
		mIsAutoLoad.put(appId, false);
		// UIの非表示
		setFrameLayoutVisible(false);

		// onResumeが既に呼ばれている場合、onResumeを呼ぶ
		if(mActivityLifecycleState == LIFECYCLE_RESUME) {
			nativeAdView.onResume();
		}

		// onPauseが既に呼ばれている場合、onPauseを呼ぶ
		if(mActivityLifecycleState == LIFECYCLE_PAUSE) {
			nativeAdView.onPause();
		}

	}

	/**
	 * FrameLayoutの表示・非表示
	 * @param visible
	 */
	private static void setFrameLayoutVisible(boolean visible) {
		// The frame is null before the first init and after onDestroy, and then nothing changes.
		if(mFrameLayout == null) {
			return;
		}

		if(visible) {
			mFrameLayout.setVisibility(View.VISIBLE);
			// bringToFront raises the frame above the other content views of the activity.
			mFrameLayout.bringToFront();
		} else {
			mFrameLayout.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Load
	 */
	public static void load(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					// 呼び出し
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					if(nativeAdView != null) {
						// An explicit load resets the flag, so the load finish that follows hides
						// the view and does not play it.
						mIsAutoLoad.put(appId, false);
						nativeAdView.load();
					}
				}
			}
		});
	}

	/**
	 * Show
	 * 動画広告表示し、自動再生を行う
	 */
	public static void playVideo(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					// 呼び出し
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					// Adds the view back if disableAd detached it, then makes the whole frame
					// visible, which shows every view in it.
					ViewGroup viewGroup = (ViewGroup) nativeAdView.getParent();

					if(viewGroup == null){
						mFrameLayout.addView(nativeAdView);
					}

					setFrameLayoutVisible(true);

					nativeAdView.showVideo();
					nativeAdView.playVideo();
				}
			}
		});
	}

	/**
	 * 自動リロードを開始
	 * @param appId
	 */
	public static void startAutoReload(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					nativeAdView.startAutoReload();
				}
			}
		});
	}

	/**
	 * 自動リロードを停止
	 * @param appId
	 */
	public static void stopAutoReload(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					nativeAdView.stopAutoReload();
				}
			}
		});
	}

	/**
	 * Pause
	 * 動画広告の再生を一時停止するが、広告は閉じない
	 */
	public static void pauseVideo(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					nativeAdView.pauseVideo();
				}
			}
		});
	}

	/**
	 * Movieリスナー
	 */
	private static class AdfurikunMovieNativeDelegate implements AdfurikunMovieNativeAdViewListener {

		private String mAppId;
		
		public AdfurikunMovieNativeDelegate(String appId) {
			mAppId = appId;
		}
		
		@Override
		public void onNativeMovieAdViewLoadFinish(final String appId) {
			AdfurikunMovieNativeAdView nativeAdView = getAdfurikunNativeAdView(mAppId);
			if(nativeAdView != null) {

				// The view is always hidden first; it plays again only through the auto-play
				// branch below or through playVideo or showAd.
				nativeAdView.hideVideo();

				boolean isAutoLoad = mIsAutoLoad.get(appId);
				if(isAutoLoad) {
					// Show and play are posted to the UI thread, while the hideVideo above runs on
					// the thread that delivered the callback.
					mActivity.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							nativeAdView.showVideo();
							nativeAdView.playVideo();
						}
					});
				}
				// Stored under the appId given by the SDK, and the auto-play check above reads the
				// same key.
				mIsAutoLoad.put(appId, true);
				AdfurikunNativeActivityBridge.onNativeMovieAdViewLoadFinish(mAppId);
			} else {
				// A view that is no longer registered, for example after onDestroy cleared the
				// map, is reported to native code as a load error.
				AdfurikunNativeActivityBridge.onNativeMovieAdViewLoadError(mAppId);
			}
		}

		@Override
		public void onNativeMovieAdViewLoadError(AdfurikunMovieError error, String appId) {
			// 処理失敗を通知
			AdfurikunNativeActivityBridge.onNativeMovieAdViewLoadError(mAppId);
		}
	}

	/**
	 * ビューを取得
	 * @param appId
	 * @return
	 */
	private static AdfurikunMovieNativeAdView getAdfurikunNativeAdView(String appId) {
		if(mNativeAdViewMap.containsKey(appId)) {
			return mNativeAdViewMap.get(appId);
		}
		return null;
	}

	
	/**
	 * コンストラクター
	 * @param activity Cocos2dxActivity
	 */
	public AdfurikunNativeActivityBridge(Activity activity) {
		mActivity = activity;
	}

	/**
	 * Records RESUME before the loop so an init that runs later calls onResume on its new view.
	 */
	public void onResume() {

		mActivityLifecycleState = LIFECYCLE_RESUME;

		if(mNativeAdViewMap.isEmpty()) {
			return;
		}

		for(AdfurikunMovieNativeAdView nativeAdView : mNativeAdViewMap.values()) {
			nativeAdView.onResume();
		}

	}

	public void onPause() {

		if(!mNativeAdViewMap.isEmpty()) {
			for(AdfurikunMovieNativeAdView nativeAdView : mNativeAdViewMap.values()) {
				nativeAdView.onPause();
			}
		}

		mActivityLifecycleState = LIFECYCLE_PAUSE;

	}

	public void onDestroy() {

		if(!mNativeAdViewMap.isEmpty()) {
			for(AdfurikunMovieNativeAdView nativeAdView : mNativeAdViewMap.values()) {
				// Each view is removed from the SDK's layout and the map is emptied; holder and
				// auto-load entries remain until a later init for the same appId overwrites them.
				nativeAdView.remove();
			}
			mNativeAdViewMap.clear();
		}
		// The frame was made with this activity; the next init makes one in the new activity.
		mFrameLayout = null;

		mActivityLifecycleState = LIFECYCLE_DESTROY;

	}

	/**
	 * 広告の非表示に設定
	 * @param appId
	 */
	public static void disableAd(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					// Hides the view and detaches it from the frame; playVideo adds it back, but
					// showAd does not.
					if(mFrameLayout != null) {
						nativeAdView.hideVideo();
						mFrameLayout.removeView(nativeAdView);
					}
				}
			}
		});
	}

	/**
	 * 広告の表示
	 * @param appId
	 */
	public static void showAd(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					setFrameLayoutVisible(true);
					nativeAdView.showVideo();
				}
			}
		});
	}

	/**
	 * 広告の非表示
	 * @param appId
	 */
	public static void hideAd(final String appId) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					// Hides the whole frame, so every view in it becomes invisible, not just this
					// appId's view.
					setFrameLayoutVisible(false);
					nativeAdView.hideVideo();
				}
			}
		});
	}

	/**
	 * フレームの変更(ピクセル指定)
	 * @param appId
	 * @param pointX
	 * @param pointY
	 * @param width
	 * @param height
	 */
	public static void setFrame(final String appId, final int pointX, final int pointY,
			final int width, final int height) {

		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					setFrame(appId, nativeAdView, pointX, pointY, width, height);
				}
			}
		});
	}

	/**
	 * フレームの変更
	 * 画面サイズの割合の指定
	 * @param appId
	 * @param displaySizeW
	 * @param displaySizeH
	 * @param pointX
	 * @param pointY
	 * @param width
	 * @param height
	 */
	public static void setConvertFrame(final String appId,
			final float displaySizeW, final float displaySizeH,
			final float pointX, final float pointY,
			final float width, final float height) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					// The Y value is flipped against the game height before scaling. Example:
					// display 640x960, point (320,800), size 640x100, window 1080x1920 gives
					// finalPointY 160 and rates 0.5, 0.1667, 1.0 and 0.104, so the frame lands at
					// x 540, y 320, size 1080x200.
					float finalPointY = displaySizeH - pointY;

					// ウィンドウサイズの取得
					Point viewSize = getViewSize(mActivity);

					// 横比率・縦比率に変更
					float fixXPositionRate = pointX / displaySizeW;
					float fixYPositionRate = finalPointY / displaySizeH;
					float fixWidthRate = width / displaySizeW;
					float fixHeightRate = height / displaySizeH;

					// Casting to int truncates, so a pixel value of 199.99 becomes 199.
					int fixWidth = (int) (viewSize.x * fixWidthRate);
					int fixHeight = (int) (viewSize.y * fixHeightRate);

					int fixXPosition = (int) (viewSize.x * fixXPositionRate);
					int fixYPosition = (int) (viewSize.y * fixYPositionRate);

					setFrame(appId, nativeAdView,
							fixXPosition, fixYPosition,
							fixWidth, fixHeight);
				}
			}
		});
	}

	/**
	 * フレームの配置
	 * 0-2 : Left <-> center <-> Right
	 * 0-2 : Top  <-> center <-> bottom
	 * 上のように配置。
	 * @param appId
	 * @param displaySizeW
	 * @param displaySizeH
	 * @param width
	 * @param height
	 * @param horizontalGravity
	 * @param verticalGravity
	 */
	public static void setFrameGravity(final String appId,
			final float displaySizeW, final float displaySizeH,
			final float width, final float height,
			final int horizontalGravity, final int verticalGravity) {
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					// ウィンドウサイズの取得
					Point viewSize = getViewSize(mActivity);
					float fixWidthRate = width / displaySizeW;
					float fixHeightRate = height / displaySizeH;
					int fixWidth = (int) (viewSize.x * fixWidthRate);
					int fixHeight = (int) (viewSize.y * fixHeightRate);

					int fixLeftMargin = 0;
					int fixTopMargin = 0;
					// Example: window 1080x1920, display 640x960, size 320x100 gives 540x200;
					// CENTER puts the left margin at 540-270=270, and BOTTOM puts the top margin
					// at 1920-200=1720.
					if(horizontalGravity == HorizontalGravity.CENTER.ordinal()) {
						fixLeftMargin = (int) (viewSize.x * 0.5 - fixWidth * 0.5);
					} else if(horizontalGravity == HorizontalGravity.RIGHT.ordinal()) {
						fixLeftMargin = viewSize.x - fixWidth;
					}

					if(verticalGravity == VerticalGravity.CENTER.ordinal()) {
						fixTopMargin = (int) (viewSize.y * 0.5 - fixHeight * 0.5);
					} else if(verticalGravity == VerticalGravity.BOTTOM.ordinal()) {
						fixTopMargin = viewSize.y - fixHeight;
					}

					setFrame(appId, nativeAdView,
							fixLeftMargin, fixTopMargin,
							fixWidth, fixHeight);
				}
			}
		});
	}

	/**
	 * 横幅に合せフレームの変更
	 * @param appId
	 * @param displaySizeH
	 * @param height
	 * @param verticalGravity  画面の縦方向の位置
	 *               0に設定すると上、1に設定すると中央、2に設定すると下に表示
	 */
	public static void setFitWidthFrame(final String appId, 
			final float displaySizeH,
			final float height,
			final int verticalGravity) { 
		mActivity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if(mNativeAdViewMap.containsKey(appId)) {
					final AdfurikunMovieNativeAdView nativeAdView = mNativeAdViewMap.get(appId);
					// ウィンドウサイズの取得  
					Point viewSize = getViewSize(mActivity); 

					float fixHeightRate = height / displaySizeH;
					// Width is the full window width with no left margin, and only the height is
					// scaled; the vertical placement follows the same rules as setFrameGravity.
					int fixWidth = viewSize.x; 
					int fixHeight = (int) (viewSize.y * fixHeightRate); 

					int fixLeftMargin = 0; 
					int fixTopMargin = 0;  
					if(verticalGravity == VerticalGravity.CENTER.ordinal()) {
						fixTopMargin = (int) (viewSize.y * 0.5 - fixHeight * 0.5);
					} else if(verticalGravity == VerticalGravity.BOTTOM.ordinal()) {
						fixTopMargin = viewSize.y - fixHeight;
					}

					setFrame(appId, nativeAdView,
							fixLeftMargin, fixTopMargin,
							fixWidth, fixHeight);
				}
			}
		});
	}

	/**
	 * フレームの配置
	 * @param appId
	 * @param nativeAdView
	 * @param leftMargin
	 * @param topMargin
	 * @param width
	 * @param height
	 */
	private static void setFrame(String appId,
			AdfurikunMovieNativeAdView nativeAdView,
			int leftMargin, int topMargin,
			int width, int height) {

		// ムービー画面のサイズ変更
		nativeAdView.changeAdSize(width, height);

		if(mFrameLayout != null){
			// These params are the FrameLayout.LayoutParams passed to addContentView in init,
			// which makes the cast hold. Moving the frame moves every view inside it.
			FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mFrameLayout.getLayoutParams();
			lp.leftMargin = leftMargin;
			lp.topMargin = topMargin;

			lp.setMargins(lp.leftMargin, lp.topMargin,
					lp.rightMargin, lp.bottomMargin);

			mFrameLayout.setLayoutParams(lp);

			// The holder now keeps the pixel values, not the game-side values passed to the public
			// setters.
			AdfurikunMovieNativeViewHolder nativeHolder = mNativeViewHolderMap.get(appId);
			if(nativeHolder != null){
				nativeHolder.setX(leftMargin);
				nativeHolder.setY(topMargin);
				nativeHolder.setWidth(width);
				nativeHolder.setHeight(height);
				mNativeViewHolderMap.put(appId, nativeHolder);
			}
		}
	}

	/**
	 * Windowのサイズを取得
	 * @param activity
	 * @return
	 */
	public static Point getViewSize(Activity activity) {
		// The decor view reports 0x0 until the window has been laid out, and then every
		// ratio-based size and position becomes 0.
		Point windowPoint = new Point(0, 0);
		View view = activity.getWindow().getDecorView();
		windowPoint.set(view.getWidth(), view.getHeight());
		return windowPoint;
	}
}
