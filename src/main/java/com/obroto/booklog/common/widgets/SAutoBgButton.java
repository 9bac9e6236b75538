/*
 * Button that wraps any background it is given in a one-layer drawable that darkens while pressed
 * and turns translucent while disabled, so a single image covers every state. setBackground does
 * the wrapping, and the drawable sets its color filter and alpha in onStateChange each time the
 * button's state changes.
 */
package com.obroto.booklog.common.widgets;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.widget.Button;

public class SAutoBgButton extends Button {
	
	public SAutoBgButton(Context context) {
        super(context);
    }
	public SAutoBgButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SAutoBgButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setBackground(Drawable d) {
        // A null background clears it, so there is nothing to wrap.
        d = d == null ? null : new SAutoBgButtonBackgroundDrawable(d);
        // setBackground exists from API 16; older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
            super.setBackground(d);
        else
            super.setBackgroundDrawable(d);
    }

    protected class SAutoBgButtonBackgroundDrawable extends LayerDrawable {
        /**
         * DKGRAY is 0x444444, so each color channel is scaled by 68/255 and then 1 is added: 255
         * becomes 69.
         */
        protected ColorFilter _pressedFilter = new LightingColorFilter(Color.DKGRAY, 1);
        /**
         * 100 of 255, about 39 percent opaque.
         */
        protected int _disabledAlpha = 100;
        protected int _enabledAlpha = 255;
        
        public SAutoBgButtonBackgroundDrawable(Drawable d) {
            super(new Drawable[] { d });
        }

        @Override
        protected boolean onStateChange(int[] states) {
            boolean enabled = false;
            boolean pressed = false;

            for (int state : states) {
                if (state == android.R.attr.state_enabled)
                    enabled = true;
                else if (state == android.R.attr.state_pressed)
                    pressed = true;
            }

            // mutate keeps the filter and alpha changes from spreading to other drawables that
            // share this one's state.
            mutate();
            // Pressed while enabled sets only the filter, keeping the alpha from the last enabled
            // state; a disabled button ignores being pressed.
            if (enabled && pressed) 
                setColorFilter(_pressedFilter);
            else if (!enabled) {
                setColorFilter(null);
                setAlpha(_disabledAlpha);
            } else {
                setColorFilter(null);
                setAlpha(_enabledAlpha);
            }

            invalidateSelf();

            return super.onStateChange(states);
        }

        @Override
        public boolean isStateful() {
            // Returning true makes the view pass state changes to this drawable; without it
            // onStateChange would never run.
            return true;
        }
    }
}
