/*
 * Trimming geometry given as height, length and angle doubles, fixed at construction with no range
 * or unit checks.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

public class TrimmingState implements IState {
	
	public final double height;
	public final double length;
	public final double angle;
	
	public TrimmingState(final double height, final double length, final double angle) {
		this.height = height;
		this.length = length;
		this.angle = angle;
	}

	public final double getHeight() {
		return height;
	}

	public final double getLength() {
		return length;
	}

	public final double getAngle() {
		return angle;
	}

}
