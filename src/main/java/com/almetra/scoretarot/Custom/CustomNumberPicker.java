/*
 * Styles the text field of a NumberPicker as the picker builds its children: each addView overload
 * lets the parent attach the child, then passes it to updateView, which sets a font from the app
 * assets, a 24 sp text size and the blue color resource on EditText children only. The two
 * overloads that take layout params load the font into the shared field before styling.
 */
package com.almetra.scoretarot.Custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.almetra.scoretarot.R;

public class CustomNumberPicker extends NumberPicker {
    /**
     * Font applied by updateView; it is assigned only in the addView overloads that take layout
     * params.
     */
    Typeface type;
    public CustomNumberPicker(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    @Override
    public void addView(View child) {
        super.addView(child);
        updateView(child);
    }

    @Override
    public void addView(View child, int index, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        type = Typeface.createFromAsset(getContext().getAssets(),
                "font/savoye.ttf");
        updateView(child);
    }

    @Override
    public void addView(View child, android.view.ViewGroup.LayoutParams params) {
        super.addView(child, params);
        type = Typeface.createFromAsset(getContext().getAssets(),
                "font/savoye.ttf");
        updateView(child);
    }

    private void updateView(View view) {
        if(view instanceof EditText ){

            ((TextView)view).setTypeface(type);
            ((TextView)view).setTextSize(24f);
            ((TextView) view).setTextColor(getResources().getColor(R.color.blue_color));
        }
    }
}
