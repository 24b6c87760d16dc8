/*
 * A text field for a short name, kept in sync with the shared uiViewControll.textInputed. After
 * each batch edit it sets the length limit to nLengthMaxText (18) if the text is non-empty ASCII
 * letters and digits, and to half that otherwise, cutting any excess. Done or Enter submits only
 * text of at least 2 characters that is not the literal "Gunner": it stores the text, sends native
 * event 30 and hides the keyboard. Back, or delete on an empty field, hides the keyboard and
 * brings back the news view, the live button and the sign-in button. show and hide switch
 * visibility together with the soft keyboard.
 */
package com.rentevo.nexus2.ui;

import android.content.Context;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.inputmethod.CompletionInfo;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.rentevo.cartoonwars.two.JNINatives;
import com.rentevo.cartoonwars.two.global.CartoonWars2Launcher;
import com.rentevo.nexus2.live.RentevoLive;
import com.rentevo.nexus2.xml.NewsViewTask;

import java.util.regex.Pattern;

public class UIEditText extends EditText {

    public static int nLengthMaxText = 18;
    public static long nEditTextBackEventTime = 0L;

    public UIEditText(Context context) {
        super(context);
        this.setGravity(Gravity.TOP);
    }

    public UIEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.setGravity(Gravity.TOP);
    }


    /* String Set.... */
    public void setText() {
        // This no-argument overload is separate from EditText.setText and copies the shared value
        // back into the field.
        this.setText(CartoonWars2Launcher.uiViewControll.textInputed);
    }

    public void clearText() {
        this.setText("");
    }

    public void onEndBatchEdit() {
        System.out.println("[DEBUG UIEDITTEXT] onEndBatchEdit");
        // The length is taken here so the trim check below compares against the text as it stood
        // before any cut.
        int nLength = getText().length();

        CartoonWars2Launcher.uiViewControll.textInputed = getText().toString();

        // For example, "abc123" passes and gets 18. An empty field, "ab_c" or any non-ASCII text
        // fails and gets 9.
        boolean bEng = checkFormValid(CartoonWars2Launcher.uiViewControll.textInputed);
        if (bEng) {
            this.setTextLength(nLengthMaxText);
        } else {
            this.setTextLength(nLengthMaxText / 2);
            // The filter guards only new input, so text already past the halved limit is cut here.
            if (nLength > nLengthMaxText / 2) {
                // For example, 12 characters with a space gives 12 > 9, so the first 9 are kept
                // and the caret moves to 9.
                this.setText(getText().subSequence(0, nLengthMaxText / 2));
                this.setSelection(nLengthMaxText / 2);
                // This reads the text again so the shared value matches the trimmed text.
                CartoonWars2Launcher.uiViewControll.textInputed = getText().toString();
            }
        }
    }

    public void onCommitCompletion(CompletionInfo text) {
        System.out.println("onCommitCompletion");
    }

    protected void onDetachedFromWindow() {
        System.out.println("onDetachedFromWindow");
        super.onDetachedFromWindow();
    }

    public void onEditorAction(int actionCode) {
        System.out.println("[DEBUG UIEDITTEXT] onEditorAction ----- " + actionCode);

        if (actionCode == EditorInfo.IME_ACTION_DONE) {
            String resultStr = getText().toString();
            // Rejected input is ignored silently, the keyboard stays open and Done gets no default
            // handling.
            if (resultStr != null && !resultStr.equals("Gunner") && resultStr.length() >= 2) {
                System.out.println("[DEBUG UIEDITTEXT] onEditorAction IME_ACTION_DONE" + resultStr);
                CartoonWars2Launcher.uiViewControll.textInputed = resultStr;
                JNINatives.nativeOnEvent(30);
                JNINatives.hideKeyboard();
            }
        } else {
            // Only actions other than Done reach default handling, even when a Done was rejected.
            super.onEditorAction(actionCode);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        System.out.println("[DEBUG UIEDITTEXT] Call onKeyDown() keyCode:" + keyCode + ", event:" + event);
        CartoonWars2Launcher.uiViewControll.textInputed = getText().toString();
        // Delete on empty and Back run the same restore steps, and Back also records its time.
        if ((CartoonWars2Launcher.uiViewControll.textInputed.length() <= 0) && (keyCode == KeyEvent.KEYCODE_DEL)) { // delete on empty input
            JNINatives.hideKeyboard();
            NewsViewTask.showNewsView();
            RentevoLive.shared().showLiveButton();

            CartoonWars2Launcher.getMyActivity().showSigninButton();
        } else if ((CartoonWars2Launcher.uiViewControll.textInputed.length() > 0) && (keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) { // confirm
            JNINatives.hideKeyboard();
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            nEditTextBackEventTime = event.getEventTime();
            JNINatives.hideKeyboard();
            NewsViewTask.showNewsView();
            RentevoLive.shared().showLiveButton();

            CartoonWars2Launcher.getMyActivity().showSigninButton();
        } else if ((CartoonWars2Launcher.uiViewControll.textInputed.length() > 0)
                && keyCode == KeyEvent.KEYCODE_ENTER) {

            // This uses the same check as Done. Accepted text consumes the key, and rejected text
            // leaves the key to default handling.
            String resultStr = getText().toString();
            if (resultStr != null && !resultStr.equals("Gunner") && resultStr.length() >= 2) {
                CartoonWars2Launcher.uiViewControll.textInputed = resultStr;
                JNINatives.nativeOnEvent(30);
                JNINatives.hideKeyboard();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        } else {
            // Keys not matched above are passed on unchanged.
            return super.onKeyDown(keyCode, event);
        }

        // The delete-on-empty, confirm and Back branches end here and consume the key, so default
        // handling never sees them.
        return true;
    }

    public void closeInput() {
        // The keyboard is closed through the native helper, unlike hideInput, which asks the
        // system service directly using this view's window token.
        JNINatives.hideKeyboard();
    }

    public void showInput() {
        InputMethodManager mgr = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT marks the request as not made directly by the user, unlike show(), which
        // passes flag 0.
        mgr.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT);
    }

    public void hideInput() {
        InputMethodManager imm = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }

    public void setTextLength(int nMax) {
        this.setFilters(new InputFilter[]{new InputFilter.LengthFilter(nMax)});
    }

    private boolean checkFormValid(String str) {
        // The * also matches an empty string, so the length check below is what makes empty text
        // fail.
        boolean result = Pattern.matches("^[a-zA-Z0-9]*$", str);
        if (str.length() > 0 && result)
            return true;
        else
            return false;
    }

    public void show() {
        this.setVisibility(VISIBLE);
        // Focus is requested before the keyboard, because the input method serves the focused
        // view.
        this.requestFocus();
        InputMethodManager imm = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this, 0);
    }

    public void hide() {
        this.setVisibility(INVISIBLE);
        // Hiding also empties the field, so the next show starts blank.
        clearText();
        InputMethodManager imm = (InputMethodManager) CartoonWars2Launcher.getMyActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindowToken(), 0);
    }
}
