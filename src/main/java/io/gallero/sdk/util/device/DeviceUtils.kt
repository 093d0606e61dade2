package io.gallero.sdk.util.device

import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager

/**
 * Questions about the device's state.
 */
class DeviceUtils(private val context: Context) {

    /**
     * Whether the device is plugged in, from the sticky battery broadcast.
     */
    fun isDeviceOnCharger(): Boolean {
        val battery = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
        return (battery?.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) ?: 0) != 0
    }
}
