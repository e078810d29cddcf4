// Stand-in for the ad SDK's native ad view listener (an ad service, not rebuilt here).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieNativeAdViewListener {

	void onNativeMovieAdViewLoadFinish(String appId);

	void onNativeMovieAdViewLoadError(AdfurikunMovieError error, String appId);
}
