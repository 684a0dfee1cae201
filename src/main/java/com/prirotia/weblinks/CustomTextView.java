/*
 * Declares a text view that adds nothing to AppCompatTextView: its three constructors pass their
 * arguments straight to the matching superclass constructors.
 */
package com.prirotia.weblinks;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class CustomTextView extends AppCompatTextView {

	public CustomTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);


	}

	public CustomTextView(Context context, AttributeSet attrs) {
		super(context, attrs);


	}

	public CustomTextView(Context context) {
		super(context);


	}

}
