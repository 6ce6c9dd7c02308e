package com.valsano.qgb.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;

import java.time.Duration;

/**
 * A finger for the job tests: it presses and types only on what a user can see and reach.
 *
 * {@link #tap(View)} requires the view to be shown, wider and taller than 0 px, brought on screen
 * (an enclosing ScrollView scrolls to it) with its centre inside its window's root view, then
 * touches that point of the window (an activity's, a dialog's or a popup's alike): the view that
 * lies on top there gets the touch, as on a device. A tap takes a tenth of a second and the user
 * looks for more than half a second before the next one, so that a list's item click runs and no
 * tap counts as a double tap.
 */
public final class Finger {

    private static final long PRESS_MS = 100;
    private static final long LOOK_MS = 600;

    private Finger() {
    }

    /** Taps the view's centre. */
    public static void tap(View view) {
        View root = reach(view);
        int[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(root, down, down, MotionEvent.ACTION_DOWN, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PRESS_MS));
        touch(root, down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOOK_MS));
    }

    /** Types text into a field the user can reach (its old text replaced). */
    public static void type(EditText field, CharSequence text) {
        reach(field);
        field.setText(text);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Presses the view long, after the same checks as a tap. */
    public static void longPress(View view) {
        reach(view);
        view.performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Scrolls the list to the row at position (of its adapter) and returns the row's view. */
    public static View row(AbsListView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " of " + list.getCount() + " is not on the list", row != null);
        return row;
    }

    /** Taps the row at position of the list, after the list scrolled to it. */
    public static void tapRow(AbsListView list, int position) {
        tap(row(list, position));
    }

    private static View reach(View view) {
        shadowOf(Looper.getMainLooper()).idle();
        String name = describe(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " measures " + view.getWidth() + "x" + view.getHeight() + " px",
                view.getWidth() > 0 && view.getHeight() > 0);
        view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
        shadowOf(Looper.getMainLooper()).idle();
        View root = view.getRootView();
        int[] at = centre(view);
        assertTrue(name + " lies off its window (" + at[0] + "," + at[1] + " outside "
                        + root.getWidth() + "x" + root.getHeight() + ")",
                at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight());
        return root;
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        return at;
    }

    private static void touch(View root, long down, long time, int action, int[] at) {
        MotionEvent event = MotionEvent.obtain(down, time, action, at[0], at[1], 0);
        root.dispatchTouchEvent(event);
        event.recycle();
    }

    private static String describe(View view) {
        String name = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            try {
                name += " " + view.getResources().getResourceEntryName(view.getId());
            } catch (RuntimeException ignored) {
                // an id made in code
            }
        }
        return name;
    }
}
