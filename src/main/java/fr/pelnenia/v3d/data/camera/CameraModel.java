/*
 * Immutable camera snapshot of position, focal point, view-up direction and parallel scale.
 * Changes produce new instances through the copy-with methods. Equality and hashing compare all
 * four fields and accept null ones.
 */
package fr.pelnenia.v3d.data.camera;

import fr.pelnenia.math.geom3d.Direction3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Vecteur3D;

public final class CameraModel {

	private final Point3D position;

	private final Point3D focalPoint;

	private final Direction3D viewUp;

	private final double parallelScale;

	public CameraModel(Point3D position, Point3D focalPoint, Direction3D viewUp, double parallelScale) {
		this.position = position;
		this.focalPoint = focalPoint;
		this.viewUp = viewUp;
		this.parallelScale = parallelScale;
	}

	public Point3D getPosition() {
		return position;
	}

	public Point3D getFocalPoint() {
		return focalPoint;
	}

	public Direction3D getViewUp() {
		return viewUp;
	}

	public double getParallelScale() {
		return parallelScale;
	}

	/**
	 * The direction points from the position toward the focal point and is computed again on each
	 * call.
	 */
	public Direction3D getCameraDirection() {
		return new Direction3D(new Vecteur3D(position, focalPoint));
	}

	/**
	 * No copy-with method exists for the parallel scale; build a new CameraModel to change it.
	 */
	public CameraModel getModelWithNewPosition(Point3D position) {
		return new CameraModel(position, focalPoint, viewUp, parallelScale);
	}

	public CameraModel getModelWithNewFocalPoint(Point3D focalPoint) {
		return new CameraModel(position, focalPoint, viewUp, parallelScale);
	}

	public CameraModel getModelWithNewViewUp(Direction3D viewUp) {
		return new CameraModel(position, focalPoint, viewUp, parallelScale);
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((focalPoint == null) ? 0 : focalPoint.hashCode());
		long temp;
		// The scale enters the hash by folding the upper and lower 32 bits of its bit pattern with
		// XOR, the same as Double.hashCode.
		temp = Double.doubleToLongBits(parallelScale);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((position == null) ? 0 : position.hashCode());
		result = prime * result + ((viewUp == null) ? 0 : viewUp.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CameraModel other = (CameraModel) obj;
		if (focalPoint == null) {
			if (other.focalPoint != null)
				return false;
		} else if (!focalPoint.equals(other.focalPoint))
			return false;
		// Comparing bit patterns makes NaN equal to NaN but makes 0.0 differ from -0.0, which
		// matches hashCode.
		if (Double.doubleToLongBits(parallelScale) != Double.doubleToLongBits(other.parallelScale))
			return false;
		if (position == null) {
			if (other.position != null)
				return false;
		} else if (!position.equals(other.position))
			return false;
		if (viewUp == null) {
			if (other.viewUp != null)
				return false;
		} else if (!viewUp.equals(other.viewUp))
			return false;
		return true;
	}

}
