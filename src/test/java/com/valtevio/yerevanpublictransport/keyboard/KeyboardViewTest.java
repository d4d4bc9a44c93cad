/*
 * Robolectric tests of both keyboard facades: the platform view wrapped through
 * KeyboardView.createInstance, and the overriden view wrapped directly by KeyboardViewGingerBread.
 * Each test attaches its view to an activity and sets a QWERTY keyboard taken from platform
 * resources. It then taps the first key with synthetic touch events and checks the reported code
 * in the keys list. The second test also draws onto a bitmap canvas and inspects the recorded text
 * calls for the label and its typeface.
 */
package com.valtevio.yerevanpublictransport.keyboard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.inputmethodservice.Keyboard;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Keys that the keyboard view reports reach the facade's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardViewTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * The platform's own password_kbd_qwerty layout is found by name, so the tests need no
     * keyboard XML of their own.
     */
    private final Keyboard keyboard = new Keyboard(context, context.getResources()
            .getIdentifier("password_kbd_qwerty", "xml", "android"));
    /**
     * This list collects the codes seen by the first listener in each test. JUnit builds a new
     * instance per test method, so the list starts empty every time.
     */
    private final List<Integer> keys = new ArrayList<>();

    /** Shows the view on a screen, as a layout would. */
    private static <T extends View> T shown(T view) {
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(view);
        // Runs the work that setContentView posted to the main looper before the test touches the
        // view.
        shadowOf(Looper.getMainLooper()).idle();
        return view;
    }

    /** Taps the first key of the view as a finger does and returns its code. */
    private int tapFirstKey(View view) {
        Keyboard.Key key = keyboard.getKeys().get(0);
        long now = SystemClock.uptimeMillis();
        // The tap aims at the key's centre: a key at x=0 with width 100 gives x=50, so the tap
        // falls inside it.
        float x = key.x + key.width / 2f, y = key.y + key.height / 2f;
        view.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event 10 ms later at the same point completes the tap, which makes the view
        // report the key.
        view.onTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
        // Returns the key's primary code, the value that onKey receives as primaryCode.
        return key.codes[0];
    }

    @Test
    public void platformViewKeysReachTheListenerThroughCreateInstance() {
        android.inputmethodservice.KeyboardView view = shown(new android.inputmethodservice.KeyboardView(context, null));
        KeyboardView facade = KeyboardView.createInstance(view);
        facade.setKeyboard(keyboard);
        assertSame(keyboard, view.getKeyboard());
        // Reading the visibility back from the platform view shows the facade delegates instead of
        // keeping its own state. The view is made visible again before any tapping.
        facade.setVisibility(View.GONE);
        assertEquals(View.GONE, view.getVisibility());
        facade.setVisibility(View.VISIBLE);

        // A lambda compiles here, which means the facade's listener type has a single abstract
        // method.
        facade.setOnKeyboardActionListener((primaryCode, keyCodes) -> keys.add(primaryCode));
        int code = tapFirstKey(view);
        assertEquals(code, (int) keys.get(0));

        List<Integer> redirected = new ArrayList<>();
        // The second listener replaces the first, and after null a tap reaches neither one. So
        // each list holds exactly one code.
        facade.setOnKeyboardActionListener((primaryCode, keyCodes) -> redirected.add(primaryCode));
        tapFirstKey(view);
        facade.setOnKeyboardActionListener(null);
        tapFirstKey(view);
        assertEquals(1, keys.size());
        assertEquals(1, redirected.size());
    }

    @Test
    public void overridenViewForwardsKeysAndDrawsLabelsInItsTypeface() {
        com.valtevio.yerevanpublictransport.keyboard.overriden.KeyboardView view =
                shown(new com.valtevio.yerevanpublictransport.keyboard.overriden.KeyboardView(context, null));
        // This wraps the overriden view directly instead of going through createInstance.
        KeyboardView facade = new KeyboardViewGingerBread(view);
        facade.setKeyboard(keyboard);
        facade.setOnKeyboardActionListener((primaryCode, keyCodes) -> keys.add(primaryCode));
        assertEquals(tapFirstKey(view), (int) keys.get(0));

        Typeface typeface = Typeface.createFromAsset(context.getAssets(), "fonts/Arnamu.ttf");
        facade.setTypeface(typeface);
        // The canvas is given a bitmap the keyboard's size to draw into. Its shadow records each
        // drawText call together with the paint used.
        Canvas canvas = new Canvas(Bitmap.createBitmap(keyboard.getMinWidth(), keyboard.getHeight(), Bitmap.Config.ARGB_8888));
        view.draw(canvas);
        assertTrue(shadowOf(canvas).getTextHistoryCount() > 0);
        // Text event 0 is the first key's label because onDraw walks getKeys in order. This relies
        // on that key having a label.
        assertEquals(keyboard.getKeys().get(0).label.toString(), shadowOf(canvas).getDrawnTextEvent(0).text);
        // The typeface is compared by identity, so it must be the very object passed to
        // setTypeface.
        assertSame(typeface, shadowOf(canvas).getDrawnTextEvent(0).paint.getTypeface());
    }
}
