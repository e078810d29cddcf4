// Stand-in for the ad SDK's interstitial listener (an ad service, not rebuilt here).
package jp.tjkapp.adfurikunsdk.moviereward;

public interface AdfurikunMovieInterListener {

	void onPrepareSuccess();

	void onStartPlaying(MovieInterData data);

	void onFinishedPlaying(MovieInterData data);

	void onFailedPlaying(MovieInterData data);

	void onAdClose(MovieInterData data);
}
