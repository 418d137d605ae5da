/*
 * Picks battery drawables by building resource names at run time and looking them up with
 * getIdentifier. A level in percent falls into one of ten buckets of ten, and the Anim methods
 * first check a status code: 1 shows an animated charging image, 2, 3 and 4 show fixed images, and
 * any other value shows the level image.
 */
package com.oblatix.util;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import com.oblatix.R;

public class DeviceUtil {

    /**
     * Example: power 1 to 10 gives index 1, 45 gives 5, 100 gives 10, and anything above 100 is
     * clamped to 10; power 0 also gives 1 because integer division truncates toward zero. Power -9
     * or lower yields index 0 or less, with no lower clamp.
     */
    public static int getBatteryImageRes(Context context, int mPower) {
        int index = (mPower - 1) / 10 + 1;
        if (index > 10) {
            index = 10;
        }
        // getIdentifier returns 0 when no drawable has the built name.
        return context.getResources().getIdentifier("battery_s_" + index + "_2x", "drawable", context.getPackageName());
    }

    /**
     * Here mCharging is the status code and batteryStatus is the level, whereas in
     * getBatteryImageResBigAnim batteryStatus is the status code.
     */
    public static void getBatteryImageResAnim(Context context, final ImageView img, int batteryStatus, int mCharging) {
        if (3 == mCharging) {
            img.setImageResource(context.getResources().getIdentifier("battery_no_home", "drawable", context.getPackageName()));

        } else if (2 == mCharging) {
            img.setImageResource(context.getResources().getIdentifier("battery_plug_home", "drawable", context.getPackageName()));

        } else if (1 == mCharging) {
            img.setImageResource(R.drawable.battery_anim_bg_s_2x);
            // Casts the charging drawable to AnimationDrawable; starting is posted to the view's
            // queue so it runs on the UI thread after this call returns.
            final AnimationDrawable drawable = (AnimationDrawable) img
                    .getDrawable();
            if (drawable != null) {
                img.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.start();
                    }
                });
            }
        } else if (4 == mCharging) {
            img.setImageResource(context.getResources().getIdentifier("battery_fault_home", "drawable", context.getPackageName()));

        } else {
            int index = (batteryStatus - 1) / 10 + 1;
            if (index > 10) {
                index = 10;
            }
            img.setImageResource(context.getResources().getIdentifier("battery_s_" + index + "_2x", "drawable", context.getPackageName()));
        }
    }

    public static int getBatteryImageResBig(Context context, int mPower) {
        int index = (mPower - 1) / 10 + 1;
        if (index > 10) {
            index = 10;
        }

        return context.getResources().getIdentifier("battery_" + index + "_2x", "drawable", context.getPackageName());
    }

    /**
     * Same status codes and level buckets as the small version, using drawable names without the
     * _home and _s parts.
     */
    public static void getBatteryImageResBigAnim(Context context, final ImageView img, int power, int batteryStatus) {
        if (3 == batteryStatus) {
            img.setImageResource(context.getResources().getIdentifier("battery_no", "drawable", context.getPackageName()));

        } else if (2 == batteryStatus) {
            img.setImageResource(context.getResources().getIdentifier("battery_plug", "drawable", context.getPackageName()));

        } else if (1 == batteryStatus) {
            img.setImageResource(R.drawable.battery_anim_bg);
            final AnimationDrawable drawable = (AnimationDrawable) img
                    .getDrawable();
            if (drawable != null) {
                img.post(new Runnable() {
                    @Override
                    public void run() {
                        drawable.start();
                    }
                });
            }
        } else if (4 == batteryStatus) {
            img.setImageResource(context.getResources().getIdentifier("battery_fault", "drawable", context.getPackageName()));

        } else {
            int index = (power - 1) / 10 + 1;
            if (index > 10) {
                index = 10;
            }
            img.setImageResource(context.getResources().getIdentifier("battery_" + index + "_2x", "drawable", context.getPackageName()));
        }
    }

}
