package fr.pelnenia.civa.math;

import java.io.Serializable;

/**
 * Class that manage coordinate system association (change).
 * <p> it is defined by three vector (U, V, W) and a zero
 * Attention : problemes de precision numérique
 * </p>
 */
public class CoordSystemImm implements Serializable {

	private static final long serialVersionUID = -2849807909709539923L;

	/**
	 * Identity system: origin at zero and U, V, W along the x, y and z axes, so transform leaves
	 * points unchanged apart from rounding.
	 */
	public static final CoordSystemImm OXYZ = new CoordSystemImm(0, 0, 0, 1, 0, 0, 0, 1, 0, 0, 0, 1);

	/**
	 * Tolerance for the unit-length and dot-product tests in checkOrthonormal only; the
	 * constructors never call those tests.
	 */
	private static final double EPSILON = 0.00001;

	private final double x0, y0, z0;
	private final double ux, uy, uz, vx, vy, vz, wx, wy, wz;

	/**
	 * Create a coordinate system change.
	 * Best practice: Usually given vector are ortho-normal in sight to prevent
	 * numeric errors.
	 * @param x0
	 * @param y0
	 * @param z0
	 * @param ux
	 * @param uy
	 * @param uz
	 * @param vx
	 * @param vy
	 * @param vz
	 * @param wx
	 * @param wy
	 * @param wz
	 */
	public CoordSystemImm(
			double x0, double y0, double z0,
			double ux, double uy, double uz,
			double vx, double vy, double vz,
			double wx, double wy, double wz) throws IllegalArgumentException {

		// Every component is truncated to 6 decimals, so two systems built from inputs that differ
		// only beyond that digit compare equal and share a hash code.
		this.ux = round(ux); this.uy = round(uy); this.uz = round(uz);
		this.vx = round(vx); this.vy = round(vy); this.vz = round(vz);
		this.wx = round(wx); this.wy = round(wy); this.wz = round(wz);

		this.x0 = round(x0); this.y0 = round(y0); this.z0 = round(z0);
	}

	/**
	 * Create a coordinate system change.
	 * Best practice: Usually given vector are ortho-normal in sight to prevent
	 * numeric errors.
	 * @param coords [x0,y0,z0, ux,uy,uz, vx,vy,vz, wx,wy,wz]
	 */
	public CoordSystemImm(double[] coords)throws IllegalArgumentException {
		// The array must hold at least 12 values, otherwise ArrayIndexOutOfBoundsException; extra
		// values are ignored.
		this(coords[0], coords[1], coords[2],
				coords[3], coords[4], coords[5],
				coords[6], coords[7], coords[8],
				coords[9], coords[10], coords[11]);
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		final StringBuffer tmp = new StringBuffer( getClass().getName() );
		tmp.append("[");
		tmp.append("x0=").append(x0).append(",");
		tmp.append("y0=").append(y0).append(",");
		tmp.append("z0=").append(z0).append(",");
		tmp.append("ux=").append(ux).append(",");
		tmp.append("uy=").append(uy).append(",");
		tmp.append("uz=").append(uz).append(",");
		tmp.append("vx=").append(vx).append(",");
		tmp.append("vy=").append(vy).append(",");
		tmp.append("vz=").append(vz).append(",");
		tmp.append("wx=").append(wx).append(",");
		tmp.append("wy=").append(wy).append(",");
		tmp.append("wz=").append(wz).append("]");
		return tmp.toString();
	}

	/**
	 * Round function (up to 6 digits after ',')
	 * @param toRound
	 * @return toRound rounded
	 */
	private static double round(double toRound) {
		// Casting to long truncates toward zero rather than rounding: 1.2345679 gives 1.234567 and
		// -1.2345679 gives -1.234567. Values beyond about 9.2e12 saturate at the long range.
		final long res = (long) (toRound * 1000000); // keep 6 digits
		return res / 1000000.d;
	}

	/**
	 * first vector's first dimension
	 * @return ux
	 */
	public double getUx() {
		return ux;
	}
	/**
	 * first vector's second dimension
	 * @return uy
	 */
	public double getUy() {
		return uy;
	}
	/**
	 * first vector's third dimension
	 * @return uz
	 */
	public double getUz() {
		return uz;
	}

	/**
	 * second vector's first dimension
	 * @return vx
	 */
	public double getVx() {
		return vx;
	}
	/**
	 * second vector's second dimension
	 * @return vy
	 */
	public double getVy() {
		return vy;
	}
	/**
	 * second vector's third dimension
	 * @return vz
	 */
	public double getVz() {
		return vz;
	}

	/**
	 * third vector's first dimension
	 * @return wx
	 */
	public double getWx() {
		return wx;
	}
	/**
	 * third vector's second dimension
	 * @return wy
	 */
	public double getWy() {
		return wy;
	}
	/**
	 * third vector's third dimension
	 * @return wz
	 */
	public double getWz() {
		return wz;
	}
	/**
	 * the system origin projection on first coordinate system
	 * @return x0
	 */
	public double getX0() {
		return x0;
	}
	/**
	 * the system origin projection on second coordinate system
	 * @return y0
	 */
	public double getY0() {
		return y0;
	}
	/**
	 * the system origin projection on third coordinate system
	 * @return z0
	 */
	public double getZ0() {
		return z0;
	}

	/**
	 * Transforms in place nbPts points, stored as (x,y,z) triples in pts,
	 * starting at point index offset, into this coordinate system.
	 * @param pts the point coordinates
	 * @param nbPts the number of points to transform
	 * @param offset the index of the first point to transform
	 */
	public void transform(double[] pts, int nbPts, int offset) {
		for (int i = 0; i < nbPts; i++) {
			// Points are packed as x,y,z triples, so point i+offset starts at array index
			// 3*(i+offset); pts needs at least 3*(offset+nbPts) entries.
			final int idx = (i + offset) * 3;
			// The offset from the origin is truncated to 6 decimals before projection, but the
			// projected result is not rounded again.
			final double x = round(pts[idx + 0] - x0);
			final double y = round(pts[idx + 1] - y0);
			final double z = round(pts[idx + 2] - z0);
			// Each new coordinate is the dot product of the shifted point with U, V or W, so with
			// axes that are not orthonormal the result is not a true change of frame.
			pts[idx + 0] = ux * x + uy * y + uz * z;
			pts[idx + 1] = vx * x + vy * y + vz * z;
			pts[idx + 2] = wx * x + wy * y + wz * z;
		}
	}

	/**
	 * Check u,v,w orthonormal
	 * @param coords [x0,y0,z0, ux,uy,uz, vx,vy,vz, wx,wy,wz]
	 * @throws IllegalArgumentException if coords not orthonormal
	 */
	public static void checkOrthonormal(double[] coords)throws IllegalArgumentException {
		// Only coords[3..11] matter to the check; the origin values are passed along but not
		// tested.
		checkOrthonormal(coords[0], coords[1], coords[2],
						coords[3], coords[4], coords[5],
						coords[6], coords[7], coords[8],
						coords[9], coords[10], coords[11]);
	}

	/**
	 * Check (u,v,w) orthonormal
	 * @param x0
	 * @param y0
	 * @param z0
	 * @param ux
	 * @param uy
	 * @param uz
	 * @param vx
	 * @param vy
	 * @param vz
	 * @param wx
	 * @param wy
	 * @param wz
	 * @throws IllegalArgumentException in case of vectors u, v or w is not an ortho-normal trihedre
	 */
	public static void checkOrthonormal(
			double x0, double y0, double z0,
			double ux, double uy, double uz,
			double vx, double vy, double vz,
			double wx, double wy, double wz) throws IllegalArgumentException {

		// Check unit vectors
		if(Math.abs(ux  * ux  + uy  * uy  + uz  * uz  - 1) > EPSILON) {
			throw new IllegalArgumentException();
		}
		if(Math.abs(vx  * vx  + vy  * vy  + vz  * vz  - 1) > EPSILON) {
			throw new IllegalArgumentException();
		}
		if(Math.abs(wx  * wx  + wy  * wy  + wz  * wz  - 1) > EPSILON) {
			throw new IllegalArgumentException();
		}
		// Check ortho-normality
		if(Math.abs(ux  * vx  + uy  * vy  + uz  * vz  - 0) > EPSILON) {
			throw new IllegalArgumentException();
		}
		if(Math.abs(ux  * wx  + uy  * wy  + uz  * wz  - 0) > EPSILON) {
			throw new IllegalArgumentException();
		}
		if(Math.abs(vx  * wx  + vy  * wy  + vz  * wz  - 0) > EPSILON) {
			throw new IllegalArgumentException();
		}
		// Check direction
		if( (uy * vz - uz * vy) * wx +
			(uz * vx - ux * vz) * wy +
			(ux * vy - uy * vx) * wz < 0 ) {
			throw new IllegalArgumentException();
		}
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		long temp;
		// Built from the same twelve fields as equals, so equal objects give equal hash codes.
		temp = Double.doubleToLongBits(ux);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(uy);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(uz);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(vx);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(vy);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(vz);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(wx);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(wy);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(wz);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(x0);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(y0);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(z0);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}

	/* (non-Javadoc)
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) { return true; }
		if (obj == null) { return false; }
		if (getClass() != obj.getClass()) { return false; }
		CoordSystemImm other = (CoordSystemImm) obj;
		// Bitwise comparison through doubleToLongBits makes 0.0 and -0.0 differ and NaN equal to
		// itself, matching hashCode.
		if (Double.doubleToLongBits(ux) != Double.doubleToLongBits(other.ux)) { return false; }
		if (Double.doubleToLongBits(uy) != Double.doubleToLongBits(other.uy)) { return false; }
		if (Double.doubleToLongBits(uz) != Double.doubleToLongBits(other.uz)) { return false; }
		if (Double.doubleToLongBits(vx) != Double.doubleToLongBits(other.vx)) { return false; }
		if (Double.doubleToLongBits(vy) != Double.doubleToLongBits(other.vy)) { return false; }
		if (Double.doubleToLongBits(vz) != Double.doubleToLongBits(other.vz)) { return false; }
		if (Double.doubleToLongBits(wx) != Double.doubleToLongBits(other.wx)) { return false; }
		if (Double.doubleToLongBits(wy) != Double.doubleToLongBits(other.wy)) { return false; }
		if (Double.doubleToLongBits(wz) != Double.doubleToLongBits(other.wz)) { return false; }
		if (Double.doubleToLongBits(x0) != Double.doubleToLongBits(other.x0)) { return false; }
		if (Double.doubleToLongBits(y0) != Double.doubleToLongBits(other.y0)) { return false; }
		if (Double.doubleToLongBits(z0) != Double.doubleToLongBits(other.z0)) { return false; }
		return true;
	}
}
