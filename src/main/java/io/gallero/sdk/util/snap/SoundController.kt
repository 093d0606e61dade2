package io.gallero.sdk.util.snap

import android.content.Context
import android.media.MediaPlayer
import android.net.Uri
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import androidx.annotation.RawRes
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import io.gallero.sdk.base.R

/**
 * Useful in deciding whether bleep sound and vibration should be played or not, with lifecycle
 * awareness
 */
class SoundController(context: Context, @RawRes bleepResId: Int = R.raw.bleep) : LifecycleObserver {

    /**
     * Set through setOnBleepCompleteAction. While it is null, nothing runs after a bleep.
     */
    private var bleepCompleteAction: (() -> Unit)? = null

    /**
     * Instantiates a SoundController to control sound and vibration for a given context.
     *
     * @param context the context to use.
     * @param bleepUri the uri of the bleep sound.
     */
    constructor(context: Context, bleepUri: Uri) : this(context) {
        // The primary constructor has already run with the default bleepResId, which stays the
        // fallback sound.
        this.bleepUri = bleepUri
    }

    private val context: Context = context

    private val bleepResId: Int = bleepResId

    private var bleepUri: Uri? = null

    fun releaseMediaPlayer() {
        mediaPlayer?.release()
        mediaPlayer = null
    }

    /**
     * MediaPlayer.create returns null when it cannot load, which triggers the fallback to
     * bleepResId. If that also fails, mediaPlayer stays null and playBleepSound plays no sound.
     */
    fun createMediaPlayer() {
        releaseMediaPlayer()
        val bleepUri = bleepUri
        // Load bleep from bleepUri; if that fails, create the MediaPlayer from bleepResId
        mediaPlayer = bleepUri?.let { MediaPlayer.create(context, it) }?: MediaPlayer.create(context, bleepResId)
    }

    // BleepSound between captures
    var bleepEnabled: Boolean = false
        set(value) {
            // Only a false-to-true change creates a player, so setting true again keeps the
            // existing one. Setting false always releases. The getter returns the old value until
            // field is assigned below.
            if (!bleepEnabled && value) {
                // on enabling load the bleep sound up
                createMediaPlayer()
            } else if (!value) {
                // on disabling release the bleep sound
                releaseMediaPlayer()
            }
            field = value
        }

    fun setOnBleepCompleteAction(onBleepCompleteAction: () -> Unit) {
        this.bleepCompleteAction = onBleepCompleteAction
    }

    private var mediaPlayer: MediaPlayer? = null

    var vibrationEnabled: Boolean = false
        set(value) {
            // Same transition rule as bleepEnabled: the vibrator is looked up only when switching
            // on.
            if (!vibrationEnabled && value) {
                // on enabling init the vibrator
                initVibrator()
            } else if (!value) {
                // on disabling clear the vibrator
                clearVibrator()
            }
            field = value
        }

    @Suppress("DEPRECATION")
    fun initVibrator() {
        // VibratorManager exists from API 31; older versions get the Vibrator service directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            val vibratorManager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE) as VibratorManager
            vibrator = vibratorManager.defaultVibrator
        } else {
            vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        }
    }

    fun clearVibrator() {
        vibrator = null
    }

    private var vibrator: Vibrator? = null

    /**
     * The complete action runs right after playback starts, not when the sound ends. It runs even
     * if both sound and vibration are off.
     */
    fun playBleepSound() {
        // if bleep enabled then play the bleep sound
        if (bleepEnabled) {
            mediaPlayer?.start()
        }
        // if vibration enabled then vibrate
        if (vibrationEnabled) {
            // Null after ON_STOP until ON_START looks it up again.
            vibrator?.let {
                // If android version >= O, use vibrate(VibrationEffect)
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    it.vibrate(VibrationEffect.createOneShot(vibrationDurationMs, VibrationEffect.DEFAULT_AMPLITUDE))
                } else {
                    // If android version < O, use deprecated vibrate() method
                    @Suppress("DEPRECATION")
                    it.vibrate(vibrationDurationMs)
                }
            }
        }

        // bleep complete callback
        bleepCompleteAction?.invoke()
    }

    /**
     * Pairs with release(). Resources are rebuilt on every start from the flags, which ON_STOP
     * leaves unchanged.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun setUp() {
        // if bleep enabled then load bleep sound
        if (bleepEnabled) {
            createMediaPlayer()
        }
        // if vibrate enabled then initialize vibration service
        if (vibrationEnabled) {
            initVibrator()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun release() {
        releaseMediaPlayer()
        clearVibrator()
    }

    companion object {
        /**
         * Length of one vibration pulse in milliseconds.
         */
        const val vibrationDurationMs = 100L
    }
}
