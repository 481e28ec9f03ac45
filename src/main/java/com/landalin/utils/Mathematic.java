package com.landalin.utils;

import java.util.Random;

public class Mathematic {

	private static final Random rnd = new Random();

	/**
	 * A random int from min to max, both included. With max below min the two swap roles, so
	 * rndRange(5, 2) gives 2 to 5.
	 */
	public static int rndRange(int min, int max) {
		return Math.min(min, max) + rnd.nextInt(Math.abs(max - min) + 1);
	}
}
