/*
 * Holds nine doubles set once by the constructor: coord, then a first group of time and three
 * coordinates, then a last group of time and three coordinates. Each getter returns its field
 * unchanged, and nothing here relates the two groups to each other.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class PseudoShotState implements IState {

	public final double coord;
	public final double firstTime;
	public final double fisrtX;
	public final double fisrtY;
	public final double fisrtZ;
	public final double lastTime;
	public final double lastX;
	public final double lastY;
	public final double lastZ;

	/**
	 * All nine parameters are doubles in the order coord, first time, X, Y, Z, last time, X, Y, Z.
	 * Any swap compiles, so callers have to keep this order exactly.
	 */
	public PseudoShotState(double coord, double firstTime, double fisrtX, double fisrtY, double fisrtZ, double lastTime, double lastX, double lastY, double lastZ) {
		this.coord = coord;
		this.firstTime = firstTime;
		this.fisrtX = fisrtX;
		this.fisrtY = fisrtY;
		this.fisrtZ = fisrtZ;
		this.lastTime = lastTime;
		this.lastX = lastX;
		this.lastY = lastY;
		this.lastZ = lastZ;
	}

	public final double getCoord() {
		return coord;
	}

	public final double getFirstTime() {
		return firstTime;
	}

	public final double getFisrtX() {
		return fisrtX;
	}

	public final double getFisrtY() {
		return fisrtY;
	}

	public final double getFisrtZ() {
		return fisrtZ;
	}

	public final double getLastTime() {
		return lastTime;
	}

	public final double getLastX() {
		return lastX;
	}

	public final double getLastY() {
		return lastY;
	}

	public final double getLastZ() {
		return lastZ;
	}

}
