package com.prirotia.weblinks;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A TextView that types its text out one character per delay.
 */
public class TypeWriterTextView extends AppCompatTextView {
    private CharSequence text;
    private int index;
    private long delay = 150;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable characterAdder = new Runnable() {
        @Override
        public void run() {
            // Text set from elsewhere meanwhile (a chosen zone, say) ends the typing.
            if (!TextUtils.equals(getText(), text.subSequence(0, index))) {
                return;
            }
            setText(text.subSequence(0, ++index));
            if (index < text.length()) {
                handler.postDelayed(characterAdder, delay);
            }
        }
    };

    public TypeWriterTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCharacterDelay(long millis) {
        delay = millis;
    }

    /** Starts typing the text again from its first character. */
    public void displayTextWithAnimation(CharSequence text) {
        this.text = text;
        index = 0;
        setText("");
        handler.removeCallbacks(characterAdder);
        handler.postDelayed(characterAdder, delay);
    }
}
