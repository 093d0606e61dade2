/*
 * Watches the accelerometer and tells one registered listener when the phone moves sharply. The
 * change in acceleration magnitude between readings is added into a decaying sum, and a sum above
 * the listener's threshold fires onSignificantMove. Registering a new listener starts sensor
 * updates; unregistering drops the listener and stops them.
 */
package io.gallero.sdk.camera.autosnapping

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager

/**
 * Observer that detects significant phone moves to cancel snapping if necessary
 *
 * @param context the application context to access phone sensors
 */
@Suppress("DEPRECATION")
internal class SignificantMoveCatcher(
        context: Context
) : SensorEventListener {
    private val sensorManager: SensorManager = context.getSystemService(Context.SENSOR_SERVICE) as SensorManager
    private val accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    private var listener: SignificantMoveListener? = null

    private var smoothedMovement: Float = 0.0f
    /**
     * Both magnitudes start at standard gravity, so for a phone at rest the first reading gives a
     * change near zero rather than a jump of about 9.8.
     */
    private var currentMagnitude: Float = SensorManager.GRAVITY_EARTH
    private var previousMagnitude: Float = SensorManager.GRAVITY_EARTH

    private fun startListening() {
        accelerometer?.also { accelerometer ->
            sensorManager?.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI)
        }
    }

    private fun stopListening() {
        sensorManager?.unregisterListener(this)
    }

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {
    }

    override fun onSensorChanged(event: SensorEvent?) {
        event?.run {
            if (sensor.type == Sensor.TYPE_ACCELEROMETER) {
                val (x,y,z) = values.clone()

                previousMagnitude = currentMagnitude
                currentMagnitude = Math.sqrt(x * x + y * y + z * z.toDouble()).toFloat()

                val movement = currentMagnitude - previousMagnitude
                // Each step keeps 90% of the old sum and adds the new change. For example, a sum
                // of 0.5 and a change of 0.2 gives 0.65.
                smoothedMovement = smoothedMovement * 0.9f + movement

                // With no listener the threshold falls back to Float.MAX_VALUE, so nothing fires.
                if (smoothedMovement > listener?.moveThreshold ?: Float.MAX_VALUE) {
                    listener?.onSignificantMove()
                }
            }
        }
    }

    fun registerSignificantMoveListener(listener: SignificantMoveListener?) {
        listener?.run {
            if (this@SignificantMoveCatcher.listener != this) {
                this@SignificantMoveCatcher.listener = listener
                startListening()
            }
        }
    }

    fun unregisterSignificantMoveListener(listener: SignificantMoveListener?) {
        this.listener = null
        stopListening()
    }
}
