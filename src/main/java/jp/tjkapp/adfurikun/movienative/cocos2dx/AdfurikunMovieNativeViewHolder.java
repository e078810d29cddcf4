/*
 * Holds one ad frame as four mutable ints, a position (x, y) and a size (width, height), all set
 * by the constructor; x and y can also be read back through getters.
 */
package jp.tjkapp.adfurikun.movienative.cocos2dx;

/**
 * appIdごとのフレーム (位置とサイズ)
 */
public class AdfurikunMovieNativeViewHolder {

	private int mX;
	private int mY;
	private int mWidth;
	private int mHeight;

	public AdfurikunMovieNativeViewHolder(int x, int y, int width, int height) {
		mX = x;
		mY = y;
		mWidth = width;
		mHeight = height;
	}

	public int getX() {
		return mX;
	}

	public void setX(int x) {
		mX = x;
	}

	public int getY() {
		return mY;
	}

	public void setY(int y) {
		mY = y;
	}

	public void setWidth(int width) {
		mWidth = width;
	}

	public void setHeight(int height) {
		mHeight = height;
	}
}
