/*
 * Gates captures until the device has stayed still long enough. A listener on
 * SignificantMoveCatcher records each move's time, and check compares the time since then with
 * delayAfterMove.
 */
package io.gallero.sdk.ui.view.interactor

import android.content.Context
import android.os.SystemClock
import io.gallero.sdk.camera.autosnapping.SignificantMoveCatcher
import io.gallero.sdk.camera.autosnapping.SignificantMoveListener

class ShakePauseController(context: Context) {
    private var lastSignificantMove: Long = SystemClock.elapsedRealtime()
    private val moveCatcher: SignificantMoveCatcher = SignificantMoveCatcher(context.applicationContext)
    var delayAfterMove: Long = 0
    var isEnabled: Boolean = true

    private val moveListener = object : SignificantMoveListener {
        override var moveThreshold = 0.6f
        override fun onSignificantMove() {
            lastSignificantMove = SystemClock.elapsedRealtime()
        }
    }

    fun check(): Boolean {
        // With delayAfterMove 500 and the last move at 1000 ms, check gives false at 1400 and true
        // at 1600.
        return !isEnabled || SystemClock.elapsedRealtime() - lastSignificantMove > delayAfterMove
    }

    fun onPause() {
        moveCatcher.unregisterSignificantMoveListener(moveListener)
    }

    fun onResume() {
        moveCatcher.registerSignificantMoveListener(moveListener)
    }
}
