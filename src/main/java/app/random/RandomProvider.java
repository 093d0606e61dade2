package app.random;

import java.util.Random;
import java.util.concurrent.ThreadLocalRandom;

import app.randomcore.BaseRandom;
import app.util.Checks;

public final class RandomProvider extends BaseRandom {
    @Override
    public Random getImpl() {
        ThreadLocalRandom threadLocalRandom = ThreadLocalRandom.current();
        Checks.checkNotNullExpressionValue(threadLocalRandom, "current()");
        return threadLocalRandom;
    }
}
