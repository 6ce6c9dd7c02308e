package com.valsano.qgb.testutil;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.OverScroller;
import android.widget.Scroller;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A finger for the job tests: it presses and types only on what a user can see and reach.
 *
 * {@link #tap(View)} requires the view to be shown, wider and taller than 0 px, brought on screen
 * (an enclosing ScrollView scrolls to it) with its centre inside its window's root view, then
 * touches that point of the window (an activity's, a dialog's or a popup's alike): the view that
 * lies on top there gets the touch, as on a device. A tap takes a tenth of a second and the user
 * looks for more than half a second before the next one, so that a list's item click runs and no
 * tap counts as a double tap. The gestures a tap can't make (a touch off the centre, a hold, a
 * drag, a swipe) make the same checks first. Like a user, the finger waits until the screen has
 * settled before it touches a view or looks for a row: every reply the app waits for handled
 * (BackendStub.awaitReplies), so that no reply refills a list under the finger. It also touches a
 * still screen: Robolectric draws no frames, so a scroll that a view runs from computeScroll (a
 * ScrollView's smooth scroll, a pager's or a swipe menu's) would never move nor end, and a
 * ScrollView takes the next touch as one that stops it. Before each touch the finger runs such
 * scrolls to their end, frame by frame as a device does, and brings the view on screen again
 * until neither a scroll nor a change of layout moves it.
 */
public final class Finger {

    private static final long PRESS_MS = 100;
    private static final long LOOK_MS = 600;
    private static final long FRAME_MS = 16;
    private static final int MAX_FRAMES = 300;
    private static final Map<Class<?>, List<Field>> SCROLLERS = new HashMap<>();

    private Finger() {
    }

    /** Taps the view's centre. */
    public static void tap(View view) {
        View root = reach(view);
        int[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(PRESS_MS));
        touch(root, down, MotionEvent.ACTION_UP, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOOK_MS));
    }

    /** Taps the point that lies at the fractions fx, fy of the view's width and height. */
    public static void tapAt(View view, float fx, float fy) {
        View root = reach(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() * fx;
        float y = at[1] + view.getHeight() * fy;
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, x, y);
        touch(root, down, MotionEvent.ACTION_UP, x, y);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOOK_MS));
    }

    /** Holds the finger on the view's centre for time, runs whileHeld, then lifts it. */
    public static void hold(View view, Duration time, Runnable whileHeld) {
        View root = reach(view);
        int[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idleFor(time);
        whileHeld.run();
        touch(root, down, MotionEvent.ACTION_UP, at[0], at[1]);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOOK_MS));
    }

    /** Drags the finger from the view's centre by dy px (negative: upwards) in two moves, and lifts it. */
    public static void drag(View view, float dy) {
        View root = reach(view);
        int[] at = centre(view);
        long down = SystemClock.uptimeMillis();
        float[] ys = {at[1], at[1] + dy / 2, at[1] + dy, at[1] + dy};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < ys.length; i++) {
            touch(root, down, actions[i], at[0], ys[i]);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(LOOK_MS));
    }

    /** Swipes the finger leftwards across the view's whole width from its right edge (a row's swipe menu). */
    public static void swipeLeft(View view) {
        View root = reach(view);
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float y = at[1] + view.getHeight() / 2f;
        float from = at[0] + view.getWidth() - 2;
        long down = SystemClock.uptimeMillis();
        touch(root, down, MotionEvent.ACTION_DOWN, from, y);
        for (int step = 1; step <= 10; step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            touch(root, down, MotionEvent.ACTION_MOVE, from - (from - at[0]) * step / 10f, y);
        }
        touch(root, down, MotionEvent.ACTION_UP, at[0], y);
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
        settle();
        list.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
        runScrolls(list.getRootView());
        View row = list.getChildAt(position - list.getFirstVisiblePosition());
        assertTrue("row " + position + " of " + list.getCount() + " is not on the list", row != null);
        return row;
    }

    /** Taps the row at position of the list, after the list scrolled to it. */
    public static void tapRow(AbsListView list, int position) {
        tap(row(list, position));
    }

    private static void settle() {
        try {
            assertTrue("the screen settled", BackendStub.awaitReplies());
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Checks that the view is shown and measured, then brings it on screen (an enclosing ScrollView
     * scrolls to it) once every running scroll of its window has ended, again until neither a scroll
     * nor what the looper ran after it moved the view; its centre must then lie inside its window's
     * root view, which is returned.
     */
    private static View reach(View view) {
        settle();
        String name = describe(view);
        assertTrue(name + " is not shown", view.isShown());
        assertTrue(name + " measures " + view.getWidth() + "x" + view.getHeight() + " px",
                view.getWidth() > 0 && view.getHeight() > 0);
        View root = view.getRootView();
        int[] at;
        int[] was;
        int rounds = 0;
        do {
            assertTrue(name + " keeps moving", rounds++ < 10);
            runScrolls(root);
            view.requestRectangleOnScreen(new Rect(0, 0, view.getWidth(), view.getHeight()), true);
            was = centre(view);
            shadowOf(Looper.getMainLooper()).idle();
            at = centre(view);
        } while (!scrolling(root).isEmpty() || at[0] != was[0] || at[1] != was[1]);
        assertTrue(name + " lies off its window (" + at[0] + "," + at[1] + " outside "
                        + root.getWidth() + "x" + root.getHeight() + ")",
                at[0] >= 0 && at[1] >= 0 && at[0] < root.getWidth() && at[1] < root.getHeight());
        return root;
    }

    /**
     * Runs every scroll that a view of the window moves in computeScroll to its end, as a device's
     * frames do: a frame lets its time pass and calls computeScroll on each view whose scroller runs
     * or ran in the frame before (the last call lets a pager finish its page).
     */
    private static void runScrolls(View root) {
        Set<View> last = new LinkedHashSet<>();
        for (int frame = 0; ; frame++) {
            List<View> moving = scrolling(root);
            Set<View> drawn = new LinkedHashSet<>(last);
            drawn.addAll(moving);
            if (drawn.isEmpty()) return;
            assertTrue("a scroll still runs after " + MAX_FRAMES + " frames", frame < MAX_FRAMES);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(FRAME_MS));
            for (View v : drawn) v.computeScroll();
            shadowOf(Looper.getMainLooper()).idle();
            last = new LinkedHashSet<>(moving);
        }
    }

    /** The views of the tree whose Scroller or OverScroller has not finished. */
    private static List<View> scrolling(View root) {
        List<View> found = new ArrayList<>();
        List<View> todo = new ArrayList<>();
        todo.add(root);
        while (!todo.isEmpty()) {
            View v = todo.remove(todo.size() - 1);
            if (isScrolling(v)) found.add(v);
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) todo.add(((ViewGroup) v).getChildAt(i));
            }
        }
        return found;
    }

    private static boolean isScrolling(View v) {
        try {
            for (Field f : scrollersOf(v.getClass())) {
                Object s = f.get(v);
                if (s instanceof Scroller && !((Scroller) s).isFinished()) return true;
                if (s instanceof OverScroller && !((OverScroller) s).isFinished()) return true;
            }
            return false;
        } catch (IllegalAccessException e) {
            throw new AssertionError(e);
        }
    }

    private static List<Field> scrollersOf(Class<?> type) {
        List<Field> fields = SCROLLERS.get(type);
        if (fields == null) {
            fields = new ArrayList<>();
            for (Class<?> c = type; c != null && c != View.class; c = c.getSuperclass()) {
                for (Field f : c.getDeclaredFields()) {
                    if (Scroller.class.isAssignableFrom(f.getType()) || OverScroller.class.isAssignableFrom(f.getType())) {
                        f.setAccessible(true);
                        fields.add(f);
                    }
                }
            }
            SCROLLERS.put(type, fields);
        }
        return fields;
    }

    private static int[] centre(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        at[0] += view.getWidth() / 2;
        at[1] += view.getHeight() / 2;
        return at;
    }

    private static void touch(View root, long down, int action, float x, float y) {
        MotionEvent event = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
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
