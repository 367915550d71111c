/*
 * Builds a CustomNumberPicker in code with a null attribute set and checks how its inner EditText
 * is styled: a typeface other than the default, 24 sp text and the blue_color colour.
 */
package com.almetra.scoretarot;

import android.graphics.Typeface;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.almetra.scoretarot.Custom.CustomNumberPicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

@RunWith(RobolectricTestRunner.class)
public class CustomNumberPickerTest extends AppTest {

    @Test
    public void itsTextFieldGetsTheFontTheSizeAndTheBlueColour() {
        // MainActivity is only a source of context and resources. The picker is set as its content
        // inside a FrameLayout so that it sits attached to a window.
        MainActivity screen = Robolectric.setupActivity(MainActivity.class);
        CustomNumberPicker picker = new CustomNumberPicker(screen, null);
        FrameLayout holder = new FrameLayout(screen);
        holder.addView(picker);
        screen.setContentView(holder);

        EditText field = null;
        // The field is found by type among the picker's direct children, so the check does not
        // depend on a child's position.
        for (int i = 0; i < picker.getChildCount(); i++) {
            if (picker.getChildAt(i) instanceof EditText) field = (EditText) picker.getChildAt(i);
        }
        assertNotNull(field);
        assertNotNull(field.getTypeface());
        assertNotEquals(Typeface.DEFAULT, field.getTypeface());
        // Scaled pixels convert to pixels by scaledDensity. At a scaledDensity of 1.0 this expects
        // 24 px, within 0.01.
        assertEquals(24f * screen.getResources().getDisplayMetrics().scaledDensity, field.getTextSize(), 0.01f);
        assertEquals(screen.getResources().getColor(R.color.blue_color), field.getCurrentTextColor());
    }
}
