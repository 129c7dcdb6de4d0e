/*
 * Samples a value from two or four neighbouring samples, given a pair of weights per axis. Linear
 * blends them by weight, and Nearest returns the sample with the larger weights. LinearWithBorder
 * accepts Float.NaN for missing samples. It blends with Linear where no sample is missing and
 * falls back to Nearest or a quarter-cell blend otherwise. In filter4, a1/a2 weight the first
 * index of each valNM and b1/b2 the second, so val12 sits at the a1 and b2 side.
 */
package fr.pelnenia.impact.imagerie.algo.common;

public enum MagFilter {
	Linear {
		// Fonctions uniquement appelees si les valeurs sont valides
		@Override
		public float filter2(float a1, float a2, float val1, float val2) {
			// Plain weighted sum with no normalisation, so the weights should sum to 1: a1 = 0.25,
			// a2 = 0.75, val1 = 2, val2 = 6 give 0.5 + 4.5 = 5.
			return val1 * a1 + val2 * a2;
		}

		@Override
		public float filter4(float a1, float a2, float b1, float b2, float val11, float val12, float val21, float val22) {
			// Bilinear blend in which each corner gets the product of its two weights, for example
			// a1 * b2 for val12.
			return a1 * b1 * val11 + a1 * b2 * val12 + a2 * b1 * val21 + a2 * b2 * val22;
		}
	},
	Nearest {
		@Override
		public float filter2(float a1, float a2, float val1, float val2) {
			// A tie goes to val1, and the chosen value is returned even when it is NaN.
			return a1 >= a2 ? val1 : val2;
		}

		@Override
		public float filter4(float a1, float a2, float b1, float b2, float val11, float val12, float val21, float val22) {
			// The same tie rule is applied on each axis, so a point exactly at the centre returns
			// val11.
			if (a1 >= a2)
				return b1 >= b2 ? val11 : val12;
			else
				return b1 >= b2 ? val21 : val22;
		}
	},
	LinearWithBorder {
		// Fonctions appelees l'une des 2/4 valeurs peut etre Float.NaN
		@Override
		public float filter2(float a1, float a2, float val1, float val2) {
			// With a missing value this returns the nearer sample, which is NaN when the missing
			// one is nearer: a1 = 0.6 with val2 NaN gives val1, while a1 = 0.4 gives NaN.
			if (!Float.isNaN(val1) && !Float.isNaN(val2))
				return Linear.filter2(a1, a2, val1, val2);
			else
				return Nearest.filter2(a1, a2, val1, val2);
		}

		// Fonctions appelees l'une des 2/4 valeurs peut etre Float.NaN
		@Override
		public float filter4(float a1, float a2, float b1, float b2, float val11, float val12, float val21, float val22) {
			// Each of the 16 NaN patterns is handled on its own branch. If no sample is valid the
			// result is NaN. A single valid sample goes through Nearest, so the result is NaN
			// outside its own quarter.
			if (Float.isNaN(val11)) {
				if (Float.isNaN(val12)) {
					if (Float.isNaN(val21)) {
						if (Float.isNaN(val22))
							return Float.NaN;
						else
							return Nearest.filter4(a1, a2, b1, b2, val11, val12, val21, val22);
					} else { // val21 valide
						// When only val21 and val22 are valid, a point nearer row 1 (a1 >= a2)
						// gets NaN, and any other point is blended along b between the two.
						if (Float.isNaN(val22))
							return Nearest.filter4(a1, a2, b1, b2, val11, val12, val21, val22);
						else
							return a1 >= a2 ? Float.NaN : Linear.filter2(b1, b2, val21, val22);
					}
				} else { // val12 valide
					if (Float.isNaN(val21)) {
						if (Float.isNaN(val22))
							return Nearest.filter4(a1, a2, b1, b2, val11, val12, val21, val22);
						else
							return b1 >= b2 ? Float.NaN : Linear.filter2(a1, a2, val12, val22);
					} else { // val21 valide
						// With val12 and val21 valid, the cell is cut into four quarters at a =
						// 0.5 and b = 0.5. The quarter nearest val11 yields NaN. Each other
						// quarter doubles its weights and subtracts 1 from the far side, so they
						// span 0..1 inside that quarter. The corners of the quarter are then the
						// real corner, the edge midpoints and the cell centre, which gets the mean
						// of the two diagonal samples.
						if (Float.isNaN(val22))
							if (a1 >= a2) {
								if (b1 >= b2) {
									return Float.NaN;
								} else {
									final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
									// Worked example: a1 = 0.75 and b1 = 0.25 give all four
									// weights 0.5. With val12 = 4 and val21 = 8, valx = 6, and the
									// result is (4 + 4 + 6 + 4) / 4 = 4.5.
									return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1, 2.0f * b2 - 1, val12, val12, valx, val12);
								}
							} else {
								if (b1 >= b2) {
									final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
									return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1 - 1, 2.0f * b2, val21, valx, val21,
											val21);
								} else {
									return Nearest.filter4(a1, a2, b1, b2, val11, val12, val21, val22);
								}
							}
							else { // tout valide
								// Here val22 is also valid. Edge midpoints beside a valid
								// neighbour use the mean, as vala does, while those beside the
								// missing val11 keep val12 or val21 unchanged.
								if (a1 >= a2) {
									if (b1 >= b2) {
										return Float.NaN;
									} else {
										final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
										final float vala = Linear.filter2(0.5f, 0.5f, val12, val22);
										return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1, 2.0f * b2 - 1, val12, val12, valx, vala);
									}
								} else {
									if (b1 >= b2) {
										final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
										final float valb = Linear.filter2(0.5f, 0.5f, val21, val22);
										return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1 - 1, 2.0f * b2, val21, valx, val21, valb);
									} else {
										final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
										final float vala = Linear.filter2(0.5f, 0.5f, val12, val22);
										final float valb = Linear.filter2(0.5f, 0.5f, val21, val22);
										return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1, 2.0f * b2 - 1, valx, vala, valb, val22);
									}
								}
							}
					}
				}
			} else { // val11 valide
				if (Float.isNaN(val12)) {
					if (Float.isNaN(val21)) {
						if (Float.isNaN(val22))
							return Nearest.filter4(a1, a2, b1, b2, val11, val12, val21, val22);
						else
							if (a1 >= a2) {
								if (b1 >= b2) {
									// Only the diagonal val11/val22 is valid. The centre takes
									// their mean, and the quarters next to the missing val12 or
									// val21 yield NaN.
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1 - 1, 2.0f * b2, val11, val11, val11, valx);
								} else
									return Float.NaN;
							} else {
								if (b1 >= b2)
									return Float.NaN;
								else {
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1, 2.0f * b2 - 1, valx, val22, val22, val22);
								}
							}
					} else { // val21 valide
						// With val11 and val21 valid, points on the b1 side are blended along a,
						// and points on the b2 side get NaN.
						if (Float.isNaN(val22))
							if (b1 >= b2)
								return Linear.filter2(a1, a2, val11, val21);
							else
								return Float.NaN;
						else
							// tout valide
							if (a1 >= a2) {
								if (b1 >= b2) {
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									final float vala = Linear.filter2(0.5f, 0.5f, val11, val21);
									return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1 - 1, 2.0f * b2, val11, val11, vala, valx);
								} else
									return Float.NaN;
							} else {
								if (b1 >= b2) {
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									final float vala = Linear.filter2(0.5f, 0.5f, val11, val21);
									final float valb = Linear.filter2(0.5f, 0.5f, val21, val22);
									return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1 - 1, 2.0f * b2, vala, valx, val21, valb);
								} else {
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									final float valb = Linear.filter2(0.5f, 0.5f, val21, val22);
									return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1, 2.0f * b2 - 1, valx, val22, valb, val22);
								}
							}
					}
				} else { // val12 valide
					if (Float.isNaN(val21)) {
						// With only val11 and val12 valid, the row-1 half (a1 >= a2) is blended
						// along b and the other half is NaN.
						if (Float.isNaN(val22))
							return a1 >= a2 ? Linear.filter2(b1, b2, val11, val12) : Float.NaN;
						else
							if (a1 >= a2) {
								if (b1 >= b2) {
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									final float valb = Linear.filter2(0.5f, 0.5f, val11, val12);
									return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1 - 1, 2.0f * b2, val11, valb, val11, valx);
								} else {
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									final float vala = Linear.filter2(0.5f, 0.5f, val12, val22);
									final float valb = Linear.filter2(0.5f, 0.5f, val11, val12);
									return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1, 2.0f * b2 - 1, valb, val12, valx, vala);
								}
							} else {
								if (b1 >= b2)
									return Float.NaN;
								else {
									final float valx = Linear.filter2(0.5f, 0.5f, val11, val22);
									final float vala = Linear.filter2(0.5f, 0.5f, val12, val22);
									return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1, 2.0f * b2 - 1, valx, vala, val22, val22);
								}
							}
					} else { // val21 valide
						if (Float.isNaN(val22))
							if (a1 >= a2) {
								if (b1 >= b2) {
									final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
									final float vala = Linear.filter2(0.5f, 0.5f, val11, val21);
									final float valb = Linear.filter2(0.5f, 0.5f, val11, val12);
									return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1 - 1, 2.0f * b2, val11, valb, vala, valx);
								} else {
									final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
									final float valb = Linear.filter2(0.5f, 0.5f, val11, val12);
									return Linear.filter4(2.0f * a1 - 1, 2.0f * a2, 2.0f * b1, 2.0f * b2 - 1, valb, val12, valx, val12);
								}
							} else {
								if (b1 >= b2) {
									final float valx = Linear.filter2(0.5f, 0.5f, val12, val21);
									final float vala = Linear.filter2(0.5f, 0.5f, val11, val21);
									return Linear.filter4(2.0f * a1, 2.0f * a2 - 1, 2.0f * b1 - 1, 2.0f * b2, vala, valx, val21, val21);
								} else
									return Float.NaN;
							}
						else
							// tout valide
							return Linear.filter4(a1, a2, b1, b2, val11, val12, val21, val22);
					}
				}
			}
		}
	};

	/**
	 * Implementations take paired weights a1/a2 for val1/val2.
	 */
	public abstract float filter2(float a1, float a2, float val1, float val2);

	public abstract float filter4(float a1, float a2, float b1, float b2, float val11, float val12, float val21, float val22);
}
