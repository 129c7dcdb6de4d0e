package fr.pelnenia.civavisu.core.graph.image.algo;

/**
 * Helpers to draw a value grid (irregular node coordinates) smoothly: bilinear interpolation
 * inside each cell between four nodes, and the pixel span of a cell.
 */
public final class SmoothAlgoUtil {

	private SmoothAlgoUtil() {
	}

	/** Grid of nx * ny nodes, at abscissas getX(i) and ordinates getY(j). */
	public interface IDataAccessor {

		/**
		 * These methods throw InterruptedException so that a long read can be cancelled.
		 */
		int getNx() throws InterruptedException;

		int getNy() throws InterruptedException;

		double getX(int i) throws InterruptedException;

		double getY(int j) throws InterruptedException;

		double getValue(int i, int j) throws InterruptedException;
	}

	/** Node coordinates and values of a grid, read once. */
	public static final class Interpolant {

		public final double[] coordx;
		public final double[] coordy;
		private final double[][] values;

		Interpolant(final double[] coordx, final double[] coordy, final double[][] values) {
			// The arrays are kept as given, not copied.
			this.coordx = coordx;
			this.coordy = coordy;
			this.values = values;
		}

		/**
		 * Bilinear value at (x, y) in the cell between nodes (i, j) and (i + 1, j + 1). A point
		 * outside the cell takes the value of the nearest point of its border.
		 */
		public double evaluate(final int i, final int j, final double x, final double y) {
			// Requires 0 <= i < nx - 1 and 0 <= j < ny - 1, or the i + 1 and j + 1 reads go out of
			// bounds. Example: coordx[i] = 2, coordx[i + 1] = 4, x = 3 give tx = 0.5.
			final double tx = fraction(coordx[i], coordx[i + 1], x);
			final double ty = fraction(coordy[j], coordy[j + 1], y);
			return (1 - tx) * (1 - ty) * values[i][j] + tx * (1 - ty) * values[i + 1][j]
					+ (1 - tx) * ty * values[i][j + 1] + tx * ty * values[i + 1][j + 1];
		}

		private static double fraction(final double c0, final double c1, final double c) {
			// Coincident nodes would divide by zero; fraction 0 takes the value of the first node.
			if (c1 == c0) {
				return 0.;
			}
			final double t = (c - c0) / (c1 - c0);
			// Clamped to 0 to 1, so a point outside the cell takes the value at the nearest
			// border.
			return t < 0. ? 0. : (t > 1. ? 1. : t);
		}
	}

	/**
	 * Pixels covered by an interval: pixels begin to end, of which the first has the fraction
	 * beginexcluded outside the interval and the last the fraction endexcluded. begin > end when no
	 * pixel is covered.
	 */
	public static final class Scanning {
		public int begin;
		public int end;
		public double beginexcluded;
		public double endexcluded;
	}

	public static Interpolant computeInterpolant(final IDataAccessor acc) throws InterruptedException {
		final int nx = acc.getNx();
		final int ny = acc.getNy();
		final double[] coordx = new double[nx];
		final double[] coordy = new double[ny];
		// Indexed [i][j], x index first, as in evaluate.
		final double[][] values = new double[nx][ny];
		for (int i = 0; i < nx; i++) {
			coordx[i] = acc.getX(i);
		}
		for (int j = 0; j < ny; j++) {
			coordy[j] = acc.getY(j);
		}
		for (int i = 0; i < nx; i++) {
			for (int j = 0; j < ny; j++) {
				values[i][j] = acc.getValue(i, j);
			}
		}
		return new Interpolant(coordx, coordy, values);
	}

	/**
	 * Pixels of a line of size pixels covered by the interval [c0, c1], pixel k spanning
	 * [origin + k * step, origin + (k + 1) * step] (step may be negative). Pixels outside the line
	 * are left out.
	 */
	public static Scanning computeScanning(final double c0, final double c1, final double origin,
			final double step, final int size) {
		// Pixel positions may come out in either order when step is negative; min and max below
		// put them in order.
		final double p0 = (c0 - origin) / step;
		final double p1 = (c1 - origin) / step;
		final double lo = Math.min(p0, p1);
		final double hi = Math.max(p0, p1);
		final Scanning s = new Scanning();
		// Example: c0 = 1.25, c1 = 3.5, origin 0, step 1 give begin 1, end 3, beginexcluded 0.25,
		// endexcluded 0.5.
		s.begin = (int) Math.floor(lo);
		// When hi is a whole number, end is the pixel before it and endexcluded is 0.
		s.end = (int) Math.ceil(hi) - 1;
		s.beginexcluded = lo - s.begin;
		s.endexcluded = (s.end + 1) - hi;
		// A pixel clipped at the line edge counts as fully covered, so its excluded fraction is
		// reset to 0.
		if (s.begin < 0) {
			s.begin = 0;
			s.beginexcluded = 0.;
		}
		// When the interval lies wholly outside the line, begin ends up greater than end and no
		// pixel is covered.
		if (s.end > size - 1) {
			s.end = size - 1;
			s.endexcluded = 0.;
		}
		return s;
	}
}
