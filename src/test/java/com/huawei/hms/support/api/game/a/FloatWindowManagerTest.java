/*
 * Robolectric tests that show the window on a resumed activity and then inspect the views of type
 * u held by Robolectric's window manager: their count, layout position, visibility and first
 * child. The static fields of h and what is reached through k.a() carry over between tests, so
 * setUp and tearDown set them back. Each call that may post work is followed by idling the main
 * looper, so that work has run before any assertion.
 */
package com.huawei.hms.support.api.game.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;

import com.huawei.hms.support.api.game.b.h;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

@RunWith(RobolectricTestRunner.class)
public class FloatWindowManagerTest {
    private Activity activity;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it has a window manager
        // for views to be added to.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // answer() and the red-dot test change these fields, so every test starts them at 0.
        h.retCode = 0;
        h.isNeedRed = 0;
    }

    @After
    public void tearDown() {
        k.a().c();
        k.a().c(false);
        k.a().b(0);
        k.a().k();
        // Idling the looper runs whatever the calls above posted now, rather than letting it run
        // during the next test.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private List<u> show() {
        // Idles the looper after the call so that work it posted to the main thread runs before
        // windows() reads the views.
        k.a().b(activity, "client", "token", "app");
        shadowOf(Looper.getMainLooper()).idle();
        return windows();
    }

    /**
     * Keeps only the views of type u among all the views the window manager records, so that any
     * other window does not affect the counts.
     */
    private List<u> windows() {
        List<u> windows = new ArrayList<>();
        ShadowWindowManagerImpl windowManager = Shadow.extract(activity.getWindowManager());
        for (View view : windowManager.getViews()) {
            if (view instanceof u) {
                windows.add((u) view);
            }
        }
        return windows;
    }

    /**
     * Stores the code on h before the call with 1 and then idles, so a test can feed either a
     * number or null and observe how the window reacts.
     */
    private void answer(Integer retCode) {
        h.retCode = retCode;
        k.a().a(activity, 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showAddsOneWindowAtTheStoredOrDefaultPosition() {
        // With c(true) no u view appears. After c(false), two shows in a row still leave exactly
        // one view, so a repeated show does not stack windows.
        k.a().c(true);
        assertTrue(show().isEmpty());
        k.a().c(false);
        show();
        List<u> windows = show();
        assertEquals(1, windows.size());
        // Robolectric's screen: 320 x 470 px, status bar 24 px; by default at the left edge, a quarter down.
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) windows.get(0).getLayoutParams();
        // The default position is x 0 and y 117, which is a quarter of the 470 px height (117.5)
        // cut down to whole pixels.
        assertEquals(0, params.x);
        assertEquals(117, params.y);

        // After c() and the stored fractions of 0.5, the next show is expected at 0.5 × 320 = 160
        // and at 0.5 × 470 = 235 less the 24 px status bar, which is 211.
        k.a().c();
        activity.getSharedPreferences("hms_game_buoy", 0).edit().putFloat("x", 0.5f).putFloat("y", 0.5f).commit();
        params = (WindowManager.LayoutParams) show().get(0).getLayoutParams();
        assertEquals(160, params.x);
        assertEquals(235 - 24, params.y);
    }

    @Test
    public void hideRemovesTheWindowAndTheNextShowBuildsANewOne() {
        u first = show().get(0);
        // After a(activity) the window manager holds no u view. The next show adds a different
        // instance, so the old view is not reused.
        k.a().a(activity);
        assertTrue(windows().isEmpty());
        List<u> windows = show();
        assertEquals(1, windows.size());
        assertNotSame(first, windows.get(0));
    }

    @Test
    public void gameBoxAnswersSetTheShownStateAndTheRedDot() {
        u window = show().get(0);
        // A code of 0 gives g() true and hides the window (GONE); a code of 2 gives g() false and
        // makes it VISIBLE again.
        answer(0);
        assertTrue(k.a().g());
        assertEquals(View.GONE, window.getVisibility());
        answer(2);
        assertFalse(k.a().g());
        assertEquals(View.VISIBLE, window.getVisibility());

        answer(0);
        // After another 0, a(Context) returns g() to false and the window to VISIBLE.
        k.a().a((Context) activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(k.a().g());
        assertEquals(View.VISIBLE, window.getVisibility());

        // With isNeedRed at 1, b(Context) leaves the first child visible. After b(5), the same
        // call hides that child.
        h.isNeedRed = 1;
        k.a().b((Context) activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, window.getChildAt(0).getVisibility());
        k.a().b(5);
        k.a().b((Context) activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, window.getChildAt(0).getVisibility());
    }

    @Test
    public void answerWithoutRetCodeChangesNothing() {
        u window = show().get(0);
        answer(0);
        // Unlike in the previous test, a(Context) after the null answer leaves g() true and the
        // window GONE.
        answer(null);
        k.a().a((Context) activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(k.a().g());
        assertEquals(View.GONE, window.getVisibility());
    }
}
