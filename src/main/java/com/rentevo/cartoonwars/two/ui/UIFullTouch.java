/*
 * Full-screen touch area sized in initialize to the default display's pixel width and height. It
 * draws nothing and holds nothing to release. onAction passes the touch coordinates to the two
 * convert methods, which return 0, and discards their results.
 */
package com.rentevo.cartoonwars.two.ui;

import android.graphics.Canvas;
import android.util.DisplayMetrics;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.nexus2.ui.NeoUIArea;

public class UIFullTouch extends NeoUIArea {

    @Override
    public void initialize() {
        DisplayMetrics metrics = new DisplayMetrics();
        // The display size is read once here, so the area keeps this size unless initialize runs
        // again.
        CartoonWars2Launcher.getMyActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.setPosition(0, 0, metrics.widthPixels, metrics.heightPixels);
    }

    @Override
    public void releaseAll() {

    }

    @Override
    public void onDraw(Canvas _canvas) {

    }

    public int convertScreenX(int _screenX) {
        return 0;
    }

    public int convertScreenY(int _screenY) {
        return 0;
    }

    @Override
    public void onAction(int _uiAreaAction, float _px, float _py, int _pointerId) {
        // The results of both conversions are not used, so a touch changes nothing in this area.
        convertScreenX((int) _px);
        convertScreenY((int) _py);
    }
}
