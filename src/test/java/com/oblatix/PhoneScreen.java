package com.oblatix;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * A page as a user on a phone sees and touches it (tests run with
 * {@code @Config(qualifiers = "w411dp-h891dp-port-xxhdpi")} and {@code @GraphicsMode(NATIVE)}, the activity
 * built with {@code setup().visible()}): where a view is on the screen, and a tap there.
 */
public final class PhoneScreen {

    private PhoneScreen() {
    }

    /** The view's place on the screen, empty when it or a parent is hidden or it has no size. */
    public static Rect placeOf(View view) {
        Rect place = new Rect();
        if (!view.isShown() || !view.getGlobalVisibleRect(place)) {
            place.setEmpty();
        }
        return place;
    }

    /**
     * Touches the middle of the view's place: ACTION_DOWN then ACTION_UP given to the window's decor view, as a
     * finger does. Returns false, touching nothing, when the view can't be seen.
     */
    public static boolean tap(Activity activity, View view) {
        shadowOf(Looper.getMainLooper()).idle();
        Rect place = placeOf(view);
        if (place.isEmpty()) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int[] origin = new int[2];
        decor.getLocationOnScreen(origin);
        tapAt(decor, place.exactCenterX() - origin[0], place.exactCenterY() - origin[1]);
        return true;
    }

    /** A finger's tap at (x, y) of a window's root view, such as a popup's: ACTION_DOWN then ACTION_UP. */
    public static void tapAt(View root, float x, float y) {
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        MotionEvent release = MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(press);
        root.dispatchTouchEvent(release);
        press.recycle();
        release.recycle();
        // a list or menu clicks its row once the row has shown pressed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getPressedStateDuration()));
    }

    /** Whether a drawable, in its current state (a selector's chosen item), shows the given picture. */
    public static boolean showsPicture(Drawable drawable, int picture) {
        Bitmap shown = ((BitmapDrawable) drawable.getCurrent()).getBitmap();
        return shown.sameAs(((BitmapDrawable) RuntimeEnvironment.getApplication().getDrawable(picture)).getBitmap());
    }

    /** Draws the window as shown into target/screens/NAME.png, for a person to look at. */
    public static File draw(Activity activity, String name) throws Exception {
        return draw(activity.getWindow().getDecorView(), name);
    }

    /** Draws a window's root view, such as a popup's, into target/screens/NAME.png. */
    public static File draw(View decor, String name) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
