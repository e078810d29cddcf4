// Stand-in for the ad SDK's playback data (an ad service, not rebuilt here).
package jp.tjkapp.adfurikunsdk.moviereward;

public class MovieInterData {

	/** 広告ネットワークのキー */
	public String adnetworkKey;
}
