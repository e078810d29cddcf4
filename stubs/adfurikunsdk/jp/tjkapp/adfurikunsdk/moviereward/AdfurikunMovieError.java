// Stand-in for the ad SDK's load error type (an ad service, not rebuilt here): the type alone.
package jp.tjkapp.adfurikunsdk.moviereward;

public class AdfurikunMovieError {
}
