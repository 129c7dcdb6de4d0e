package fr.pelnenia.apiCivaUT.math;

public class PositionFactory {
		
		/**
		 * place, vecII, vecIJ en
		 * 
		 * @param x0
		 * @param y0
		 * @param z0
		 * @param ux
		 * @param uy
		 * @param uz
		 * @param vx
		 * @param vy
		 * @param vz
		 * @return une position
		 */
		public static IPosition make(final double x0, final double y0, final double z0, final double ux, final double uy,
				final double uz, final double vx, final double vy, final double vz) {
	
			// The arguments are handed to Position unchanged, in the same order.
			return new Position(x0, y0, z0, ux, uy, uz, vx, vy, vz);
		}
	
		/**
		 * 
		 * @param rep
		 *            rep[0..2] place, rep[3...5] vecII, rep[6...8] vecU
		 * @return une position
		 */
		public static IPosition make(final double[] rep) {
	
			
			// The array needs at least nine entries; it is read as origin (0..2), then the first
			// vector (3..5), then the second vector (6..8).
			return new Position(rep[0], rep[1], rep[2], rep[3], rep[4], rep[5], rep[6], rep[7], rep[8]);
		}
}
