package com.ixvino.utils;

import java.util.Random;

public class Utils {

	private static final Random random = new Random();

	/**
	 * A random number from min to max, both included.
	 */
	public static int randInt(int min, int max) {
		return random.nextInt(max - min + 1) + min;
	}

	/**
	 * The text with its first letter in upper case; null and "" are returned as they are.
	 */
	public static String capitalizeFirst(String text) {
		if (text == null || text.isEmpty())
			return text;
		return text.substring(0, 1).toUpperCase() + text.substring(1);
	}
}
