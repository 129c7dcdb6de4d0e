/*
 * Produces one straight three-point raypath per X pixel of the FTP grid, spread evenly across
 * width, then placed by xOffset and rotated about Z by angle in degrees. Each getter fills the
 * shared (x, y, z, time) cache through selectRaypath. The cache is rebuilt only when the raypath
 * index changes, so consecutive reads of one raypath reuse the transformed points.
 */
package fr.pelnenia.impact.core;

import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Materiau;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public class TfmRaypathAccessor implements RaypathContainer.IRaypathAccessor {

	private static final int MAX_HEIGHT = 100 * 10;
	private static final int MAX_LENGTH = 1000 * 100;

	private final FtpInfo ftpInfo;
	private final Geometrie geometrie;
	private final Materiau materiau;
	private final double width;
	private final EnumFTPMode mode;
	private final double xOffset;
	private final double angle;
	private final double[] cache = new double[3 * 4];

	/**
	 * Index of the raypath currently held in cache; -1 means none has been built yet.
	 */
	private int currentIndex = -1;

	public TfmRaypathAccessor(FtpInfo ftpInfo, Geometrie geometrie, Materiau materiau, double width, EnumFTPMode mode, double xOffset, double angle) {
		this.ftpInfo = ftpInfo;
		this.geometrie = geometrie;
		this.materiau = materiau;
		this.width = width;
		this.mode = mode;
		this.xOffset = xOffset;
		this.angle = angle;
	}

	@Override
	public int getRaypathCount() {
		return this.ftpInfo.getCountOfPixelX();
	}

	@Override
	public int getPointCount(int raypathIndex) {
		return 3;
	}

	private void selectRaypath(int raypathIndex) {
		if (this.currentIndex != raypathIndex) {
			// Construction d'un trajet rectiligne, puis placement selon la géométrie
			final double x = this.width * (((double) raypathIndex / (this.ftpInfo.getCountOfPixelX() - 1)) - 0.5);
			this.cache[0 * 4 + 0] = x;
			this.cache[0 * 4 + 1] = 0;
			this.cache[0 * 4 + 2] = -MAX_HEIGHT;
			// Times carry the sign of z: the top point gets a negative time and the bottom one a
			// positive time, each computed as twice the distance over the specimen speed times
			// 0.001.
			this.cache[0 * 4 + 3] = -2 * MAX_HEIGHT / (FTPTools.getSpecimenSpeed(this.materiau, this.mode) * 0.001);

			this.cache[1 * 4 + 0] = x;
			this.cache[1 * 4 + 1] = 0;
			this.cache[1 * 4 + 2] = 0;
			this.cache[1 * 4 + 3] = 0;

			this.cache[2 * 4 + 0] = x;
			this.cache[2 * 4 + 1] = 0;
			this.cache[2 * 4 + 2] = MAX_LENGTH;
			this.cache[2 * 4 + 3] = 2 * MAX_LENGTH / (FTPTools.getSpecimenSpeed(this.materiau, this.mode) * 0.001);

			Transformation3D transform = Transformation3D.identity();
			// On an external cylinder oriented ALONG, xOffset acts as an arc length, turned into
			// an angle of xOffset / radius radians about an axis parallel to Y at distance radius;
			// radius 50 and xOffset 10 give 0.2 rad. Other geometries get a plain X translation.
			if (this.geometrie instanceof CylindreExterne && ((CylindreExterne) this.geometrie).getOrientation() == EnumOrientation.ALONG) {
				final double radius = ((CylindreExterne) this.geometrie).getRayonExterne();
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.mult(radius)));
				transform = transform.mult(Transformation3D.rotation(Vecteur3D.VY.inv(), this.xOffset / radius));
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VZ.inv().mult(radius)));
			} else {
				transform = transform.mult(Transformation3D.translation(Vecteur3D.VX.mult(this.xOffset)));
			}
			transform = transform.mult(Transformation3D.rotation(Vecteur3D.VZ, Math.toRadians(this.angle)));
			transform.applyOnPoints(this.cache, 0, 3, 4);
			// Set only after the transform has been applied, so the index never points at
			// untransformed points.
			this.currentIndex = raypathIndex;
		}
	}

	@Override
	public double getX(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 0];
	}

	@Override
	public double getY(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 1];
	}

	@Override
	public double getZ(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 2];
	}

	@Override
	public double getTime(int raypathIndex, int pointIndex) {
		this.selectRaypath(raypathIndex);
		return this.cache[4 * pointIndex + 3];
	}

}
