/*
 * Drives the game's screen states. It adds a full-screen touch area and looks up the text and
 * number input widgets in the launcher activity's layout. It then shows or hides those widgets,
 * the news view, the live button and the sign-in buttons according to the inherited uiStatus
 * value. Status changes come in through OnUIStatusChange and are handed to the inherited
 * changeUIStatus. setUIState then switches on uiStatus. Widget and keyboard changes are posted
 * through mHandler rather than run directly. onInitialize must run before setUIState or hideAllUI,
 * since fullTouch and the input fields are set there.
 */
package com.rentevo.cartoonwars.two.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.cartoonwars.two.global.R;
import com.rentevo.nexus2.Natives;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.ui.NeoUIArea;
import com.rentevo.nexus2.ui.NeoUIControllerView;
import com.rentevo.nexus2.ui.NexusSound;
import com.rentevo.nexus2.ui.UIEditNumber;
import com.rentevo.nexus2.ui.UIEditText;
import com.rentevo.nexus2.xml.NewsViewTask;

public class CartoonWars2UIControllerView extends NeoUIControllerView {
    /**
     * Set in onInitialize and null before it; every setUIState branch except EXIT calls
     * setIsHidden on it.
     */
    UIFullTouch fullTouch;
    /**
     * Static, so it is shared by every instance and overwritten by each onInitialize with the
     * widget found in the launcher activity's current layout.
     */
    public static UIEditText textInput;
    public static UIEditNumber numberInput;
    private final String helpUrl = "http://www.google.com";
    private final String aboutUrl = "http://www.naver.com";

    /**
     * Created with no Looper argument, so it is bound to the Looper of the thread that constructed
     * this view; posted runnables run there in the order they were posted.
     */
    Handler mHandler = new Handler();
    Handler mHandler2 = new Handler();
    boolean togle;
    private FrameLayout.LayoutParams pl;
    private Context mContext;

    /**
     * Compared only by exact value against uiStatus; the numbering has gaps (19 jumps to 26, then
     * 104 and 105), so no code here relies on ranges.
     */
    public final static int UI_STATUS_LOGO = 0;
    public final static int UI_STATUS_TITLE = 1;
    public final static int UI_STATUS_MAINMENU = 2;
    public final static int UI_STATUS_EDIT = 3;
    public final static int UI_STATUS_HELP = 4;
    public final static int UI_STATUS_ABOUT = 5;
    public final static int UI_STATUS_GAME_LOADING = 6;
    public final static int UI_STATUS_EDITPLAYER = 7;
    public final static int UI_STATUS_CERT_CP_VERIFY = 8;
    public final static int UI_STATUS_SPECIAL = 9;
    public final static int UI_STATUS_RANKING = 10;
    public final static int UI_STATUS_TROPHY = 11;
    public final static int UI_STATUS_CERTIFICATION = 12;
    public final static int UI_STATUS_GAME_DPAD = 13;
    public final static int UI_STATUS_FULLTOUCH = 14;
    public final static int UI_STATUS_GAME_DPAD_MY = 15;
    public final static int UI_STATUS_EDIT_MY_INPUT_VISIBLE = 16;
    public final static int UI_STATUS_EDIT_TEAM_INPUT_VISIBLE = 17;
    public final static int UI_STATUS_EDIT_INPUT_INVISIBLE = 18;
    public final static int UI_STATUS_NEWS = 19;
    public final static int UI_STATUS_EDIT_NUMBER_INPUT_VISIBLE = 26;

    public final static int UI_STATUS_EXIT = 104;
    public final static int UI_STATUS_THANKYOU = 105;


    public CartoonWars2UIControllerView(Context context) {
        super(context);
        mContext = context;
    }

    public CartoonWars2UIControllerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public void onInitialize() {
        // initialize sizes the area to the display before addSubView adds it to subViews, the same
        // list that onDraw and hideAllUI walk.
        fullTouch = new UIFullTouch();
        fullTouch.initialize();
        this.addSubView(fullTouch);

        // Both casts assume the ids in the launcher layout hold these widget types; findViewById
        // looks only in that activity's current content view.
        textInput = (UIEditText) CartoonWars2Launcher.getMyActivity().findViewById(R.id.text_edit);
        numberInput = (UIEditNumber) CartoonWars2Launcher.getMyActivity().findViewById(R.id.number_edit);


        /**
         *
         * MODEL별로 블록 처리 하시면 됩니다~~
         *
         * */

        if (Build.MODEL.equals("Nexus One") || Build.MODEL.equals("PC36100") || Build.MODEL.equals("ADR6300") ||
                Build.MODEL.equals("HTC Desire") || Build.MODEL.equals("LG-SU370")) {
            // A match against this fixed list of model names only prints a banner; no other
            // behavior changes.
            System.out.println("+--------------------------");
            System.out.println("| Start Block");
            System.out.println("+--------------------------");
        }

    }

    /**
     * Each posted run sleeps 10 ms on the handler's thread and then posts itself again. It keeps
     * repeating for as long as getMyActivity returns non-null.
     */
    public void startBlock() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (CartoonWars2Launcher.getMyActivity() != null) {
                    startBlock();
                }
            }
        });
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing happens only in the LOGO status, and only for subViews element 0 when it is not
        // hidden; in every other status this method draws nothing.
        if (this.uiStatus == UI_STATUS_LOGO && subViews != null)
        {
            NeoUIArea _area = subViews.getElement(0);

            if (_area != null) {
                if (!_area.mIsHidden) {
                    _area.onDraw(canvas);
                }
            }
        }
    }


    public void hideAllUI() {
        NeoUIArea _area;
        int _i;
        int _subViewSize = subViews.getElemetsSize();
        for (_i = 0; _i < _subViewSize; _i++) {
            _area = subViews.getElement(_i);

            // Only visible areas change: each is hidden and its mStatus is reset to 0. Both input
            // widgets are then hidden, cleared and have the keyboard dismissed through posted
            // runnables.
            if (_area.mIsHidden == false) {
                _area.setIsHidden(true);
                _area.mStatus = 0;
            }
        }
        setTextInputInvisible();
        setNumberInputInvisible();
    }

    public void setUIState() {
        // Six statuses have their own branch; every other one, EDIT included, only unhides
        // fullTouch. EXIT is the only branch that leaves fullTouch as it is.
        switch (this.uiStatus) {
            case UI_STATUS_LOGO:
                fullTouch.setIsHidden(false);
                ImageView defaultImg = (ImageView) CartoonWars2Launcher.getMyActivity().findViewById(R.id.defaultImg);
                // In the logo status the placeholder image in the launcher layout is hidden.
                defaultImg.setVisibility(View.INVISIBLE);
                break;
            case UI_STATUS_FULLTOUCH:
                // 게임 화면일 경우.
                NewsViewTask.hideNewsView();
                fullTouch.setIsHidden(false);
                RentevoLive.shared().hideLiveButton();
                CartoonWars2Launcher.getMyActivity().hideAllSignButton();

                break;
            case UI_STATUS_NEWS:
                NewsViewTask.showNewsView();
                fullTouch.setIsHidden(false);
                RentevoLive.shared().showLiveButton();
                CartoonWars2Launcher.getMyActivity().showSigninButton();
                break;
            case UI_STATUS_EDIT_MY_INPUT_VISIBLE:
                setTextInputVisible();
                // This runnable is posted after the one queued by setTextInputVisible, so the
                // widget is made visible and focused before it is enabled.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        textInput.setEnabled(true);
                    }
                });
                fullTouch.setIsHidden(false);
                // Unlike the widget changes, the loading dialog is hidden directly on the calling
                // thread.
                Natives.HideLoadingDialog();
                break;
            case UI_STATUS_EDIT_NUMBER_INPUT_VISIBLE:
                setNumberInputVisible();
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        numberInput.setEnabled(true);
                    }
                });
                fullTouch.setIsHidden(false);
                Natives.HideLoadingDialog();
                break;
            case UI_STATUS_EXIT:
                // Exit finishes the launcher activity instead of changing any widget.
                CartoonWars2Launcher.getMyActivity().finish();
                break;
            default:
                fullTouch.setIsHidden(false);
                break;
        }
    }

    public void OnEvent(int _eventId) {
    }

    public boolean onTouchEvent(MotionEvent event) {

        System.out.println("CartoonWars UI Controller onTouchEvent");

        // Every touch is logged, passed to the base class and then reported as consumed by
        // returning true.
        super.onTouchEvent(event);

        return true;
    }

    @Override
    public void OnUIStatusChange(int _status) {
        System.out.println("ZenoniaUIController OnUIStatusChange");
        // Status handling is left to the inherited changeUIStatus.
        changeUIStatus(_status);
    }

    @Override
    public void OnStopSound() {
        NexusSound.stopAllSound();
    }

    @Override
    public void OnVibrate(int _vibrateTime) {
        // The vibration time is passed through unchanged.
        NexusSound.Vibrator(_vibrateTime);

    }

    private void setTextInputVisible() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                textInput.setVisibility(View.VISIBLE);
                textInput.requestFocus();
                InputMethodManager mgr = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                // Flag 0 asks the input method to show the keyboard with neither the implicit nor
                // the forced flag.
                mgr.showSoftInput(textInput, 0);
            }
        });
    }

    private void setTextInputInvisible() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The text widget is checked for null before it is hidden and cleared; the
                // keyboard is dismissed through the widget's window token.
                if (textInput != null) {
                    textInput.setVisibility(View.INVISIBLE);
                    textInput.clearText();
                    InputMethodManager mgr = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(textInput.getWindowToken(), 0);
                }
            }
        });
    }

    private void setNumberInputVisible() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                numberInput.setVisibility(View.VISIBLE);
                numberInput.requestFocus();
                InputMethodManager mgr = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.showSoftInput(numberInput, 0);
            }
        });
    }

    private void setNumberInputInvisible() {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                // The number widget is hidden and cleared in the same order as the text widget,
                // then the keyboard is dismissed.
                numberInput.setVisibility(View.INVISIBLE);
                numberInput.clearText();
                InputMethodManager mgr = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(numberInput.getWindowToken(), 0);
            }
        });
    }
}
