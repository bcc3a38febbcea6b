/*
 * Returns a random int in [0, bound) from a new Random on each call; bound must be positive.
 */
package com.norvino.utility;

import java.util.Random;

public class RandomManager {
    private static String TAG = RandomManager.class.getSimpleName();

    public static int getRandom(int bound){
    	Random random = new Random();
    	return random.nextInt(bound);
    }
}
