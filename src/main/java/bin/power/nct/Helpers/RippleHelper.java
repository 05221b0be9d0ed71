package bin.power.nct.Helpers;

import android.annotation.TargetApi;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.RippleDrawable;
import android.view.View;

/**
 * Colour helpers for tinted backgrounds; the ripple needs API 21, so callers check the version.
 */
public class RippleHelper {

    /**
     * Scales red, green and blue by factor and keeps alpha, so .9f gives a slightly darker shade.
     */
    public static int darker(int colour, float factor) {
        int a = Color.alpha(colour);
        int r = (int) (Color.red(colour) * factor);
        int g = (int) (Color.green(colour) * factor);
        int b = (int) (Color.blue(colour) * factor);

        return Color.argb(a, r, g, b);
    }

    /**
     * Replaces the view's background with the colour, rippling in a shade darkened by .8.
     */
    @TargetApi(android.os.Build.VERSION_CODES.LOLLIPOP)
    public static void setViewBackgroundToRipple(View view, int colour) {
        ColorStateList rippleColour = ColorStateList.valueOf(darker(colour, .8f));
        RippleDrawable ripple = new RippleDrawable(rippleColour, new ColorDrawable(colour), null);
        view.setBackground(ripple);
    }
}
