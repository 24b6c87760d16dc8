package com.rentevo.nexus2.ui;

import android.graphics.Canvas;

/**
 * A rectangular area of the UI controller view that draws itself and takes the touches inside it.
 */
public abstract class NeoUIArea {

	public boolean mIsHidden = false;
	public int mStatus = 0;

	protected int mX, mY, mWidth, mHeight;

	public abstract void initialize();

	public abstract void releaseAll();

	public abstract void onDraw(Canvas _canvas);

	public abstract void onAction(int _uiAreaAction, float _px, float _py, int _pointerId);

	public void setPosition(int _x, int _y, int _width, int _height) {
		mX = _x;
		mY = _y;
		mWidth = _width;
		mHeight = _height;
	}

	public void setIsHidden(boolean _isHidden) {
		mIsHidden = _isHidden;
	}

	public boolean isInside(float _px, float _py) {
		// Left and top edges are inside, right and bottom edges outside: x = 10 with width 20
		// takes 10 up to, but not including, 30.
		return _px >= mX && _px < mX + mWidth && _py >= mY && _py < mY + mHeight;
	}
}
