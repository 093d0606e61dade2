package app.randomcore

import kotlin.random.Random

/**
 * A Kotlin [Random] that draws its bits from the java.util.Random that [impl] gives.
 */
abstract class BaseRandom : Random() {
    abstract val impl: java.util.Random

    // The upper bitCount bits of one int, none when bitCount is 0.
    override fun nextBits(bitCount: Int): Int = impl.nextInt().ushr(32 - bitCount) and (-bitCount).shr(31)
}
