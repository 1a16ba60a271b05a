/*
 * Four-digit PIN entry: a hidden edit field takes the typed text and four text views mirror its
 * length as dots. Every text change repaints all four slots, and when the length reaches four the
 * listener receives Utils.md5 of the entered text rather than the text itself.
 */
package com.dranotro.android.utils.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.animation.Animation;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindAnim;
import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnTextChanged;

import com.dranotro.android.R;
import com.dranotro.android.utils.Keyboards;
import com.dranotro.android.utils.Utils;

public class PinInputView extends RelativeLayout {

    private static final String DOT = "\u2022";
    @BindViews({R.id.pin_char_0, R.id.pin_char_1, R.id.pin_char_2, R.id.pin_char_3}) TextView[] mPinChars;
    @BindView(R.id.pin_fake) EditText mPinFake;
    @BindAnim(R.anim.shake) Animation mShakeAnimation;
    /**
     * May stay null; the PIN is then still shown as dots but no one is told it is complete.
     */
    private OnPinCompleteListener mListener;

    public PinInputView(Context context, AttributeSet attrs) {
        super(context, attrs);

        LayoutInflater.from(context).inflate(R.layout.pin_input, this, true);
        ButterKnife.bind(this);
    }

    public void setOnPinCompleteListener(OnPinCompleteListener listener) {
        mListener = listener;
    }

    public void focus() {
        mPinFake.requestFocus();
        Keyboards.showKeyboard(mPinFake);
    }

    public void clear() {
        // Emptying the field fires a text change that blanks all four slots.
        mPinFake.setText("");
    }

    public void error() {
        // Clears before shaking, so the slots are already empty while the view shakes.
        clear();
        startAnimation(mShakeAnimation);
    }

    @OnTextChanged(R.id.pin_fake) void onPinTextChanged(CharSequence s) {
        int len = s.length();
        // Filled slots get a dot and the rest are blanked: a length of 2 gives two dots and two
        // empty slots.
        for (int i = 0; i < len; i++) mPinChars[i].setText(DOT);
        for (int i = len, cnt = mPinChars.length; i < cnt; i++) mPinChars[i].setText("");
        if (len == 4) {
            if (mListener != null) mListener.onPinComplete(Utils.md5(s.toString()));
        }
    }

    public interface OnPinCompleteListener {
        void onPinComplete(String input);
    }

}
