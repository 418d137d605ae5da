/*
 * Opens a given activity with a Parceler-wrapped DeviceConfigPrama under the same extra key string
 * that ActivityUtil uses.
 */
package com.videogo.add.device;

import android.content.Context;
import android.content.Intent;

import com.videogo.pre.model.device.DeviceConfigPrama;

import org.parceler.Parcels;

public class ActivitiUtil {

    public static final String EXTRA_DEVICECONFIGPRAMA = "com.annkenova.EXTRA_DEVICECONFIGPRAMA";

    public static void startActivityWithParams(Context context, Class activity, DeviceConfigPrama deviceConfigPrama) {
        Intent intent = new Intent(context, activity);
        intent.putExtra(EXTRA_DEVICECONFIGPRAMA, Parcels.wrap(deviceConfigPrama));
        context.startActivity(intent);
    }
}
