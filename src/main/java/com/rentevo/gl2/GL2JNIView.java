package com.rentevo.gl2;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.rentevo.cartoonwars.two.JNINatives;
import com.rentevo.nexus2.NexusTouch;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * The engine's OpenGL ES 2 view: the renderer drives the engine on the GL thread, and touches go to
 * the engine and to the gesture tracker.
 */
public class GL2JNIView extends GLSurfaceView {

	/**
	 * Static, so it outlives a recreated view or activity; a new surface then only resizes the
	 * engine.
	 */
	private static final AtomicBoolean isInitGlView = new AtomicBoolean(false);

	public GL2JNIView(Context context) {
		super(context);
		init();
	}

	public GL2JNIView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		// The client version must be set before setRenderer.
		setEGLContextClientVersion(2);
		setRenderer(new Renderer());
	}

	/**
	 * True once the engine was initialised on the GL thread.
	 */
	public static AtomicBoolean getIsInitGlView() {
		return isInitGlView;
	}

	/**
	 * A move reports every pointer; other actions report the pointer they concern.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The gesture tracker sees every event, before the engine does.
		NexusTouch.onTouchEvent(event);

		int action = event.getActionMasked();
		if (action == MotionEvent.ACTION_MOVE) {
			for (int i = 0; i < event.getPointerCount(); i++) {
				JNINatives.nativeOnTouch(action, event.getX(i), event.getY(i), event.getPointerId(i));
			}
		} else {
			// For down, up and pointer changes, the action index names the pointer that changed.
			int index = event.getActionIndex();
			JNINatives.nativeOnTouch(action, event.getX(index), event.getY(index), event.getPointerId(index));
		}
		return true;
	}

	public static class Renderer implements GLSurfaceView.Renderer {

		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		}

		/**
		 * The first surface initialises the engine; later ones only resize it.
		 */
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			// Runs on the GL thread.
			if (isInitGlView.get()) {
				JNINatives.nativeResize(width, height);
			} else {
				JNINatives.nativeInit(width, height);
				isInitGlView.set(true);
			}
		}

		public void onDrawFrame(GL10 gl) {
			JNINatives.nativeUpdate();
		}
	}
}
