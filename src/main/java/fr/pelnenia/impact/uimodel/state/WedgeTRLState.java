/*
 * Holds a fixed snapshot of wedge settings as an IState: roof angle, gap, squint, the invertDec
 * flag and a dual numbering mode, all set once and read through public final fields or matching
 * getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;

/**
 * 
 * State class created in order to make redo undo for this state
 *
 */
public class WedgeTRLState implements IState {
	// Fields with finals//

	public final double roofAngle;

	public final double gap;

	public final double squint;

	public final boolean invertDec;

	public final EnumNumberingDual numberingMode;

	// Constructor//
	public WedgeTRLState(final double roofAngle, final double gap, final double squint, final boolean invertDec,
			final EnumNumberingDual numberingMode) {
		// Values are stored exactly as passed, with no range or null check, so getNumberingMode
		// can return null.
		this.roofAngle = roofAngle;
		this.gap = gap;
		this.squint = squint;
		this.invertDec = invertDec;
		this.numberingMode = numberingMode;
	}

	// Getters//

	public final double getRoofAngle() {
		return roofAngle;
	}

	public final double getGap() {
		return gap;
	}

	public final double getSquint() {
		return squint;
	}

	public final boolean getInvertDec() {
		return invertDec;
	}

	public final EnumNumberingDual getNumberingMode() {
		return numberingMode;
	}

}
