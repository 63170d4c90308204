// Stands in for the host's RandomSource, over java.util.Random.
package net.minecraft.util;

import java.util.Random;

/**
 * Only nextInt and nextFloat exist here; the host's interface has many more methods.
 */
public interface RandomSource {
    int nextInt(int bound);

    float nextFloat();

    static RandomSource create() {
        return create(new Random().nextLong());
    }

    static RandomSource create(long seed) {
        Random random = new Random(seed);
        return new RandomSource() {
            @Override
            public int nextInt(int bound) {
                return random.nextInt(bound);
            }

            @Override
            public float nextFloat() {
                return random.nextFloat();
            }
        };
    }
}
