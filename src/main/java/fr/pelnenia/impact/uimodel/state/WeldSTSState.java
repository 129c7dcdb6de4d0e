package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumOrientationWeld;
import fr.pelnenia.impact.uimodel.EnumThicknessType;

/**
 * State class for Weld
 *
 */
public class WeldSTSState extends WeldState {
	// Variables//

	public final EnumOrientationWeld orientation;

	public final TrimmingState trimming;

	public final EnumThicknessType thicknessType;

	/**
	 * Both thicknesses are stored whatever thicknessType says. Nothing here checks their sign or
	 * how they relate.
	 */
	public final double thickness1;

	public final double thickness2;

	public final ChamferState chamfer;

	public final HazState haz;

	/**
	 * Constructor of the Weld
	 *
	 * @param orientation
	 *                      : Orientation of the weld
	 * @param trimming
	 *                      : Trimming parameters
	 * @param thicknessType
	 *                      : Enum: thickness by side 1 or side 2
	 * @param thickness1
	 *                      : Component thickness side 1
	 * @param thickness2
	 *                      : Component thickness side 2
	 * @param chamfer
	 *                      : Chamfer
	 * @param haz
	 *                      : Heat affected zone
	 */
	public WeldSTSState(final EnumOrientationWeld orientation, final TrimmingState trimming,
			final EnumThicknessType thicknessType, final double thickness1, final double thickness2,
			final ChamferState chamfer, final HazState haz) {
		// The trimming, chamfer and heat affected zone states are kept by reference, not copied.
		// This state is only as immutable as those objects are.
		super();
		this.orientation = orientation;
		this.trimming = trimming;
		this.thicknessType = thicknessType;
		this.thickness1 = thickness1;
		this.thickness2 = thickness2;
		this.chamfer = chamfer;
		this.haz = haz;
	}

	// Getters//
	public final EnumOrientationWeld getOrientation() {
		return orientation;
	}

	public final TrimmingState getTrimming() {
		return trimming;
	}

	public final EnumThicknessType getThicknessType() {
		return thicknessType;
	}

	public final double getThickness1() {
		return thickness1;
	}

	public final double getThickness2() {
		return thickness2;
	}

	public final ChamferState getChamfer() {
		return chamfer;
	}

	public final HazState getHaz() {
		return haz;
	}

}
