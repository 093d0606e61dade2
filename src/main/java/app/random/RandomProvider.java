/*
 * Supplies the calling thread's ThreadLocalRandom as BaseRandom's implementation, fetching it on
 * every call rather than caching it, so each thread gets its own generator.
 */
package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.randomcore.BaseRandom;
import kotlin.jvm.internal.Intrinsics;

public final class RandomProvider extends BaseRandom {
    @Override
    public Random getImpl() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        Intrinsics.checkNotNullExpressionValue(threadLocalRandom, "current()");
        return threadLocalRandom;
    }
}
