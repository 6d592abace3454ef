/*
 * Provides table-driven approximations of atan2, sine and cosine; both tables are filled once in
 * the static initializer. atan2 folds any point into the first quadrant, looks it up in a 128 by
 * 128 grid of angles, and then restores the sign and quadrant offset. Sine and cosine index one
 * table of sine values in steps of 0.01 degree.
 */
package com.my.tattoo.photos.name.styles.body.editor.touch;

/** Quick math utils which trade precision for speed. */
public class MathUtils {
	public static final int ATAN2_BITS = 7;

	public static final int ATAN2_BITS2 = ATAN2_BITS << 1;
	/**
	 * With 7 bits, ATAN2_BITS2 is 14, the mask 16383, the count 16384 and the grid dimension 128.
	 */
	public static final int ATAN2_MASK = ~(-1 << ATAN2_BITS2);
	public static final int ATAN2_COUNT = ATAN2_MASK + 1;
	public static final int ATAN2_DIM = (int) Math.sqrt(ATAN2_COUNT);
	public static final float ATAN2_DIM_MINUS_1 = ATAN2_DIM - 1;
	public static final float[] atan2 = new float[ATAN2_COUNT];
	public static final float[] sinTable = new float[360 * 100];

	static {
		for (int i = 0; i < ATAN2_DIM; i++) {
			for (int j = 0; j < ATAN2_DIM; j++) {
				float x0 = (float) i / ATAN2_DIM;
				float y0 = (float) j / ATAN2_DIM;
				// Column i holds x = i/128 and row j holds y = j/128; only the ratio of y to x
				// affects the stored angle.
				atan2[j * ATAN2_DIM + i] = (float) Math.atan2(y0, x0);
			}
		}
		for (int i = 0; i < sinTable.length; i++) {
			// Entry i is the sine of i/100 degrees, so the 36000 entries cover one full turn.
			sinTable[i] = (float) Math.sin(i * Math.PI / 18000.0);
		}
	}

	static public final float PI = 3.1415927f;

	/**
	 * Table-based approximation of Math.atan2.
	 */
	static public final float atan2(float y, float x) {
		float add, mul;
		// For x < 0 the result is PI minus the first-quadrant angle a, negated when y < 0, which
		// gives PI - a above the axis and a - PI below it.
		if (x < 0) {
			if (y < 0) {
				y = -y;
				mul = 1;
			} else
				mul = -1;
			x = -x;
			add = -PI;
		} else {
			if (y < 0) {
				y = -y;
				mul = -1;
			} else
				mul = 1;
			add = 0;
		}
		// Scales the larger coordinate to 127, so both indices stay within 0..127. Example:
		// atan2(1, 1) gives indices 127 and 127, which hold PI/4. At (0, 0) the product is NaN,
		// which casts to 0, so the result is 0.
		float invDiv = ATAN2_DIM_MINUS_1 / (x < y ? y : x);
		int xi = (int) (x * invDiv);
		int yi = (int) (y * invDiv);
		return (atan2[yi * ATAN2_DIM + xi] + add) * mul;
	}
	
	 static public float cos (float degrees) {
		// Takes degrees: adding 90 turns cosine into sine, and +0.5 rounds to the nearest
		// hundredth. Example: cos(0) uses index 9000, the sine of 90 degrees, which is 1.
		return sinLookup((int)((degrees + 90f) * 100f + 0.5f));
	}

	static public float sin (float radians) {
		// Takes radians; 5729.5776 is about 18000/PI, which converts radians to hundredths of a
		// degree, truncated toward zero.
		return sinLookup((int)(radians * 5729.5776f));
	}

	
	 static public float sinLookup (int index) {
			// Indices wrap modulo 36000, one full turn; a negative index uses sin(-a) = -sin(a).
			if (index >= 0) {
				return sinTable[index % sinTable.length];
			} else {
				index = -index;
				return -sinTable[index % sinTable.length];
			}
		}
	
}
