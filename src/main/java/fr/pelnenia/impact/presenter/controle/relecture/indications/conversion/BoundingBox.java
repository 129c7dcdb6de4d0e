/*
 * Collects the extent of one indication as eight independent min/max pairs of doubles: three in
 * space and five along the acquisition axes, each written through its own setter. Nothing ties a
 * min to its max, so a caller may set them in any order, and no check keeps a min at or below its
 * max. A bound never set stays 0.0, the Java default for a double field, so an untouched pair
 * reads as the single point 0.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications.conversion;

/**
 * Bounding box of an indication read from a CIVA indication file: its extent in space (x, y, z)
 * and along the acquisition axes (increment, scanning, sequence, shot, time).
 */
public class BoundingBox {

	private double xMin;
	private double xMax;
	private double yMin;
	private double yMax;
	private double zMin;
	private double zMax;
	/**
	 * The acquisition-axis bounds are doubles like the spatial ones, so axes that count steps,
	 * such as shot or sequence, are stored without rounding.
	 */
	private double incMin;
	private double incMax;
	private double scanningMin;
	private double scanningMax;
	private double seqMin;
	private double seqMax;
	private double shotMin;
	private double shotMax;
	private double timeMin;
	private double timeMax;

	public void setxMin(double xMin) {
		this.xMin = xMin;
	}

	public void setxMax(double xMax) {
		this.xMax = xMax;
	}

	public void setyMin(double yMin) {
		this.yMin = yMin;
	}

	public void setyMax(double yMax) {
		this.yMax = yMax;
	}

	public void setzMin(double zMin) {
		this.zMin = zMin;
	}

	public void setzMax(double zMax) {
		this.zMax = zMax;
	}

	public void setIncMin(double incMin) {
		this.incMin = incMin;
	}

	public void setIncMax(double incMax) {
		this.incMax = incMax;
	}

	public void setScanningMin(double scanningMin) {
		this.scanningMin = scanningMin;
	}

	public void setScanningMax(double scanningMax) {
		this.scanningMax = scanningMax;
	}

	public void setSeqMin(double seqMin) {
		this.seqMin = seqMin;
	}

	public void setSeqMax(double seqMax) {
		this.seqMax = seqMax;
	}

	public void setShotMin(double shotMin) {
		this.shotMin = shotMin;
	}

	public void setShotMax(double shotMax) {
		this.shotMax = shotMax;
	}

	public void setTimeMin(double timeMin) {
		this.timeMin = timeMin;
	}

	public void setTimeMax(double timeMax) {
		this.timeMax = timeMax;
	}

}
