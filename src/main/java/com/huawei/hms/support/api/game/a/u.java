package com.huawei.hms.support.api.game.a;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * The small window: a round placeholder with a red dot in its corner. It hides while the game box
 * shows its own buoy.
 */
class u extends FrameLayout {

    private final View b;

    u(Context context) {
        super(context);
        // Blue placeholder circle; the dot starts hidden.
        setBackground(a(Color.rgb(0x1E, 0x88, 0xE5)));
        b = new View(context);
        b.setBackground(a(Color.RED));
        b.setVisibility(View.GONE);
        // 12 dp: at density 3, 36 px square.
        int dot = (int) (12 * context.getResources().getDisplayMetrics().density);
        addView(b, new FrameLayout.LayoutParams(dot, dot, Gravity.RIGHT | Gravity.TOP));
    }

    private static GradientDrawable a(int color) {
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.OVAL);
        shape.setColor(color);
        return shape;
    }

    void a(WindowManager.LayoutParams params) {
        // Square, 48 dp a side: at density 2, 96 px.
        params.width = (int) (48 * getResources().getDisplayMetrics().density);
        params.height = params.width;
    }

    /**
     * Shown unless the game box shows its buoy.
     */
    void a() {
        setVisibility(k.a().g() ? View.GONE : View.VISIBLE);
    }

    void a(boolean hideRed) {
        // true hides the red dot and false shows it; the window's own visibility is left alone.
        b.setVisibility(hideRed ? View.GONE : View.VISIBLE);
    }
}
