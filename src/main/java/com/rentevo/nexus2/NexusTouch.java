/*
 * Wraps Android gesture recognition for one active instance. Construction loads a gesture library
 * from a raw resource, finds the overlay view in the launcher activity and leaves overlay
 * recognition switched off. When it is switched on, the overlay listener matches each stroke
 * against the library and stores the best name in static state, which getGestureName returns
 * unless custom-gesture mode hands the question to BB_CustomeGesture. The static onTouchEvent
 * feeds motion events to the detector of the most recently constructed instance, whose callbacks
 * record touch points as Vertex entries for the getFling accessors, so an instance must exist
 * before the first event arrives.
 */
package com.rentevo.nexus2;

import android.content.Context;
import android.gesture.Gesture;
import android.gesture.GestureLibraries;
import android.gesture.GestureLibrary;
import android.gesture.GestureOverlayView;
import android.gesture.Prediction;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Toast;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;

import java.util.ArrayList;
import java.util.Iterator;

public class NexusTouch {

	private static Toast toast;

	/**
	 * Default thresholds, in pixels per second and pixels, copied into the working values below.
	 * Because all four fields are static, setSimpleFling on any instance changes them for every
	 * instance.
	 */
	private static  int   SWIPE_THRESHOLE_VELOCITY = 200;
	private static  int   SWIPE_MIN_DISTANCE = 120;

	// 스와이프 정도 결정.
	private static int 	  nThresholdVelocity = SWIPE_THRESHOLE_VELOCITY;
	private static int 	  nMinDistance = SWIPE_MIN_DISTANCE;

	public static final int FLING_BOTH = 0;
	public static final int FLING_HORIZONTAL = 1;
	public static final int FLING_VERTICAL = 2;

	private static final int R_TO_L = 0;
	private static final int L_TO_R = 1;
	private static final int B_TO_T = 2;
	private static final int T_TO_B = 3;
	private int flingDirections = 0;

	/**
	 * isCheckGestureBuilder routes touches to the detector and enables library matching.
	 * isUseCustomeGesture sends touches and name queries to BB_CustomeGesture instead.
	 */
	private static boolean isCheckGestureBuilder = false;
	private static boolean isUseCustomeGesture   = false;

	/**
	 * Shared by all instances. Null means nothing has been recognised since the last clear.
	 */
	private static String gestureName = null;

	private Context context;

	private GestureLibrary gLib;
	private boolean isSingleReact = true;
	private boolean isDoubleTab = false;
	private boolean isShowGestureLine = false;
	/**
	 * The onDown point is stored with draw false to mark the start of a stroke. Later scroll and
	 * up points are stored with draw true.
	 */
	private ArrayList<Vertex> arVertex = new ArrayList<Vertex>();
	private boolean isSimpleFling = false;

	/**
	 * Set in Initialize and used by the static onTouchEvent and the detector callbacks.
	 */
	private static NexusTouch self = null;

	private GestureOverlayView gestures = null;
	private boolean isGesture = false;

	/**
	 * Minimum Prediction.score for a match: a score of 3.2 stores the prediction's name, while 1.5
	 * stores "GESTURE_NONE".
	 */
	private static final double DEFAULT_PREDICTION_LIMIT = 2.0;

	public class Vertex{
		float x,y;
		boolean draw;
		Vertex(float _x, float _y, boolean b){
			x =_x; y= _y; draw = b;
		}
	}

	private GestureOverlayView.OnGesturePerformedListener handleGestureListener = new GestureOverlayView.OnGesturePerformedListener() {
	    public void onGesturePerformed(GestureOverlayView overlay,
	                                   Gesture gesture) {

	    	if(isCheckGestureBuilder && !isUseCustomeGesture) {
	    		Log.i("[NexusTouch Gestures]", "onGesturePerformed in!!!");

		        ArrayList<Prediction> predictions = gLib.recognize(gesture);
		        Log.i("[NexusTouch Gestures]", "onGesturePerformed predictions size : " + predictions.size());

		        if(predictions.size() > 0) {
		        	// recognize returns predictions ordered best first, so index 0 is the
		        	// strongest match. An empty list leaves gestureName unchanged.
		        	Prediction prediction = predictions.get(0);

		        	Log.i("[NexusTouch Gestures]", "onGesturePerformed score : "+prediction.score +", name : "+prediction.name);

			        if(prediction.score >= DEFAULT_PREDICTION_LIMIT) {
			        	gestureName = new String(prediction.name);
			        	Log.i("[NexusTouch Gestures]", "onGesturePerformed name : "+gestureName);
			        }
			        else {
			        	gestureName = new String("GESTURE_NONE");
			        	Log.i("[NexusTouch Gestures]", "onGesturePerformed name : "+gestureName);
			        }
		        }
	        }
	    }
	};

	public NexusTouch(Context context) {
		this.context = context;
		// Requires the launcher activity's layout to contain R.id.gestures; otherwise the lookup
		// yields null and Initialize fails at the first call on the overlay.
		Initialize();
	}

	public static void SetCheckGestureBuilder(boolean bCheck) {
		isCheckGestureBuilder = bCheck;
	}

	public static void SetCheckUseCustomeGesture(boolean bCheck) {
		isUseCustomeGesture = bCheck;
	}

	public void setShowGestureLine(boolean isShowline) {
		isShowGestureLine = isShowline;

		// Only a true value reaches the overlay at once. A false value takes effect at the next
		// setGestureEnable call, which reads isShowGestureLine.
		if(isShowGestureLine && gestures != null) {
			gestures.setGestureVisible(isShowGestureLine);
		}
	}

	public void Initialize() {
		self = this;
		isSingleReact = true;

		System.out.println("gesture library load start!!");

		gLib = GestureLibraries.fromRawResource(context, R.raw.gestures);

		// A failed load is only logged, so later recognition runs against whatever the library
		// holds.
		if (!gLib.load()) {
			Log.w("android.gesture", "could not load gesture library!!");
			System.out.println("could not load gesture library!!");
		}

		System.out.println("gesture library is loaded!!");

		gestures = (GestureOverlayView)CartoonWars2Launcher.getMyActivity().findViewById(R.id.gestures);

		gestures.setGestureStrokeType(GestureOverlayView.GESTURE_STROKE_TYPE_SINGLE);

		// Drawing uncertain strokes in the normal colour keeps a stroke's look unchanged before it
		// is recognised.
		gestures.setUncertainGestureColor(gestures.getGestureColor());
		gestures.setOrientation(GestureOverlayView.ORIENTATION_HORIZONTAL);

		setGestureEnable(false);
	}

	public void setSimpleFling(boolean isSimple, int nVelocityMin, int nDistanceMin) {
		isSimpleFling = isSimple;

		// With isSimple false, the earlier thresholds stay in force.
		if(isSimpleFling) {
			nThresholdVelocity = nVelocityMin;
			nMinDistance = nDistanceMin;
		}
	}

	public void setGestureEnable(boolean isUse) {
		isGesture = isUse;

		if(isUse) {
			gestures.setGestureVisible(isShowGestureLine);
			gestures.addOnGesturePerformedListener(handleGestureListener);

			gestures.setEventsInterceptionEnabled(false);
		}
		else {
			gestures.setEventsInterceptionEnabled(true);
			gestures.setGestureVisible(false);
			// Removes every listener on the overlay, including any added elsewhere. The next
			// enable adds the performed listener again.
			gestures.removeAllOnGesturePerformedListeners();
			gestures.removeAllOnGestureListeners();
		}
	}

	public String getGestureName() {
		if(isUseCustomeGesture) {
			return BB_CustomeGesture.getCustomeGestureName();
		}
		else {
    		return gestureName;
		}
	}

	public void initGestureName() {
		isDoubleTab = false;

		if(gestureName != null)
			gestureName = null;

		if(isUseCustomeGesture) {
			BB_CustomeGesture.initCustomeGestureName();
		}

		// Points are recorded only while both flags are on, so the list needs clearing only then.
		if(isGesture&& isShowGestureLine) {
			arVertex.clear();
		}
	}

	public static boolean onTouchEvent(MotionEvent ev) {
		boolean isGesture = false;

    	// Returns the detector's result in builder mode and false otherwise. Before any instance
    	// is constructed, self is null.
    	if(isCheckGestureBuilder) {
    		isGesture = self.gestureScanner.onTouchEvent(ev);
    	}
    	else {
	    	if(isUseCustomeGesture) {
	    		BB_CustomeGesture.setTouchEvent(ev);
	    	}
    	}

    	return isGesture;
    }

	private class GestureListener extends GestureDetector.SimpleOnGestureListener
	{
		public void onLongPress(MotionEvent e)
		{

		}

		public void onShowPress(MotionEvent e)
		{

		}

	    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
	    	 System.out.println( "****** [NexusTouch][DEBUG] onFling  vX:"+velocityX + ", vY:"+velocityY );

	    	 // Swipe conditions are evaluated, but a detected swipe triggers no action.
	    	 if(isSimpleFling) {
 	    		// Slope dy/dx, where an absolute value above 1 means mostly vertical. Example:
 	    		// from (100,400) to (120,200) gives -200/20 = -10, so the gesture counts as
 	    		// vertical and upward (velocityY < 0), travelling 200 px, which is more than the
 	    		// default 120.
 	    		float angle = (e2.getY() - e1.getY())/(e2.getX()-e1.getX());

 				if(Math.abs(angle) > 1) {
 					if(velocityY < 0.0f) {
 						float vY = e1.getY() - e2.getY();
 						if ( vY > nMinDistance  && Math.abs(velocityY) > nThresholdVelocity)
 						{
 						}
 					}
 					else {
 						float vY = e2.getY() - e1.getY();
 						if ( vY > nMinDistance  && Math.abs(velocityY) > nThresholdVelocity)
 						{
 						}
 					}
 				}
 				else {
 					if(velocityX < 0.0f) {
 						float vX = e1.getX() - e2.getX();
 						if(vX > nMinDistance && Math.abs(velocityX) > nThresholdVelocity)
 						{
 						}
 					}
 					else {
 						float vX = e2.getX() - e1.getX();
 						if(vX > nMinDistance && Math.abs(velocityX) > nThresholdVelocity)
 						{
 						}
 					}
 				}
	    	 }

	    	 // The end point is recorded whether or not simple-fling checking is on.
	    	 NexusTouch.self.onUp(e2.getX(), e2.getY());

	    	 // Returning false reports the event as not consumed.
	    	 return false;
	    }

		public boolean onDoubleTap(MotionEvent e)
		{
			  NexusTouch.self.onDoubleTap((int)e.getX(), (int)e.getY());
			  return false;
		}

		public boolean onDoubleTapEvent(MotionEvent e)
		{
			return false;
		}

		public boolean onDown(MotionEvent e)
		{
			NexusTouch.self.onDown(e.getX(), e.getY());
			return false;
		}

		public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY)
		{
			NexusTouch.self.onScroll(e2.getX(), e2.getY());
			return false;
		}

		public boolean onSingleTapUp(MotionEvent e)
		{
			NexusTouch.self.onSingleTab();
			return false;
		}

		public boolean onSingleTapConfirmed(MotionEvent e)
		{
			NexusTouch.self.onSingleTab();
			return false;
		}
	}

	/**
	 * Field initialisers run before the constructor body, so the detector exists before
	 * Initialize. Because the listener also implements the double-tap interface through
	 * SimpleOnGestureListener, the detector delivers onDoubleTap and onSingleTapConfirmed as well.
	 */
	private final GestureDetector gestureScanner = new GestureDetector(new GestureListener());

	private boolean onSingleTab()
	{
		return false;
	}

	private void initSettingGesture() {
		gestureName = new String("GESTURE_NONE");
	}

	private boolean onDoubleTap(int x, int y)
	{
		return false;
	}

	private void onDown(float x, float y)
	{
		if(isGesture && !isDoubleTab)
		{
			// A new touch discards the previous recognised name.
			if(gestureName != null)
				gestureName = null;

			if(isShowGestureLine) {
				arVertex.clear();
				arVertex.add(new Vertex(x,y,false));
			}
		}
	}

	private void onScroll(float x, float y)
	{
		if(isGesture && isShowGestureLine)
		{
			arVertex.add(new Vertex(x,y,true));
		}
	}

	private void onUp(float x, float y)
	{

		if(isGesture) {
			if(isShowGestureLine) {
				arVertex.add(new Vertex(x,y,true));
			}

			isDoubleTab = false;
		}

	}

	private OnFlingPerformedListener onFlingPerformedListener = null;

	public interface OnFlingPerformedListener {
		public void onFlingPerformed(int direction);
	}

	public void setOnFlingPerformedListener(OnFlingPerformedListener onFlingPerformedListener) {
		this.onFlingPerformedListener = onFlingPerformedListener;
	}

	public void setSingleReact(boolean bF)
	{
		isSingleReact = bF;
	}

	public void setFlingDirections(int nFDs) {
		flingDirections = nFDs;
	}

	public int getFlingDirections() {
		return flingDirections;
	}

	public int getFlingLength() {
		// The number of recorded points, or 0 when nothing has been recorded.
		return  arVertex.isEmpty() ? 0 :arVertex.size();
	}

	// Screen x conversion; currently always 0.
	public int convertScreenX(int x) {
		return 0;
	}

	// Screen y conversion; currently always 0.
	public int convertScreenY(int y) {
		return 0;
	}

	// get Last X of Fling(Drag)
	public int getFlingLastX() {
		// -1 signals that no points are recorded.
		int ret = -1;

		if (!arVertex.isEmpty()) {
			Vertex v = arVertex.get(arVertex.size() - 1);
			ret = convertScreenX((int) v.x);
		}

		return ret;
	}

	// get Last Y of Fling(Drag)
	public int getFlingLastY() {
		int ret = -1;

		if (!arVertex.isEmpty()) {
			Vertex v = arVertex.get(arVertex.size() - 1);

			ret = convertScreenY((int) v.y);
		}

		return ret;
	}

	// get Xs of Fling(Drag)
	public int[] getFlingX() {
		// Returns null, not an empty array, when no points exist; callers must check for it.
		int[] ret = null;

		if (!arVertex.isEmpty()) {
			ret = new int[arVertex.size()];

			int i = 0;
			for (Iterator<Vertex> iterator = arVertex.iterator(); iterator.hasNext();) {
				Vertex v = iterator.next();

				ret[i++] = convertScreenX((int) v.x);
			}
		}

		return ret;
	}

	// get Ys of Fling(Drag)
	public int[] getFlingY() {
		int[] ret = null;

		if (!arVertex.isEmpty()) {
			ret = new int[arVertex.size()];
			int i = 0;

			for (Iterator<Vertex> iterator = arVertex.iterator(); iterator.hasNext();) {
				Vertex v = iterator.next();

				ret[i++] = convertScreenY((int) v.y);
			}
		}

		return ret;
	}
}
