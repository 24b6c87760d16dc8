package com.rentevo.nexus2.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.rentevo.cartoonwars.two.GunnerSound;
import com.rentevo.nexus2.Natives;

/**
 * Base of the game's UI controller: keeps the UI status the engine sets and the areas that take
 * touches; the subclass decides what each status shows.
 */
public abstract class NeoUIControllerView extends View implements Natives.UIListener {

	public String textInputed = "";
	public String numberInputed = "";

	protected int uiStatus = 0;
	protected NeoUIList subViews = new NeoUIList();

	private final GunnerSound sound = new GunnerSound();

	public NeoUIControllerView(Context context) {
		super(context);
	}

	public NeoUIControllerView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public abstract void hideAllUI();

	public abstract void setUIState();

	public void addSubView(NeoUIArea _area) {
		subViews.addElement(_area);
	}

	/**
	 * Stores the status and applies it: every area is hidden first, then the subclass shows what
	 * the status needs.
	 */
	public void changeUIStatus(int _status) {
		// The status is stored before setUIState, which reads it.
		uiStatus = _status;
		hideAllUI();
		setUIState();
		// postInvalidate also works off the UI thread, for example from engine calls.
		postInvalidate();
	}

	/**
	 * Each shown area under the touch gets the action.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only the pointer at the action index is used. For a move that is index 0, so other
		// moving fingers are not reported.
		int index = event.getActionIndex();
		float x = event.getX(index);
		float y = event.getY(index);
		// Overlapping areas all get the action, in the order they were added.
		for (int i = 0; i < subViews.getElemetsSize(); i++) {
			NeoUIArea area = subViews.getElement(i);
			if (!area.mIsHidden && area.isInside(x, y)) {
				area.onAction(event.getActionMasked(), x, y, event.getPointerId(index));
			}
		}
		return true;
	}

	public void OnSoundPlay(int sndID, int vol, boolean isLoop) {
		sound.playSound(sndID, vol, isLoop);
	}

	public void OnEvent(int _event) {
	}
}
