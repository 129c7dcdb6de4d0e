package fr.pelnenia.apiCivaUT.math;

/**
 * Interface to wrap matrix position into CIVA<br>
 * The lower level variables are : x0,y0,z0,ux,uy,uz,vx,vy,vz.
 */
public interface IPosition {

	/**
	 * Builder method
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
	 * @return a new instance of {@link IPosition}
	 */
	static IPosition make(double x0, double y0, double z0, double ux, double uy, double uz, double vx, double vy,
			double vz) {
		// Only the origin and the two vectors u and v are passed in; the w getters have no
		// argument of their own here.
		return new Position(x0, y0, z0, ux, uy, uz, vx, vy, vz);
	}

	/**
	 * @return the position values
	 */
	double[] getValues();

	/**
	 * @return x0 value
	 */
	double getX0();

	/**
	 * @return y0 value
	 */
	double getY0();

	/**
	 * @return z0 value
	 */
	double getZ0();

	/**
	 * @return ux value
	 */
	double getUx();

	/**
	 * @return uy value
	 */
	double getUy();

	/**
	 * @return uz value
	 */
	double getUz();

	/**
	 * @return vx value
	 */
	double getVx();

	/**
	 * @return vy value
	 */
	double getVy();

	/**
	 * @return vz value
	 */
	double getVz();

	/**
	 * @return wx value
	 */
	double getWx();

	/**
	 * @return wy value
	 */
	double getWy();

	/**
	 * @return wz value
	 */
	double getWz();
}
