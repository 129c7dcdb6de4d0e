/*
 * Adds a configurable TOFD gate to the data access: setTofdToolsGate passes the gate id, index,
 * thresholds, wall thickness, detection mode, threshold and straightening types and curve
 * translation in one call, and resetTofdToolsGate takes no arguments.
 */
package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumTofdStraighteningType;

public interface ITofdToolsDataAccess extends IDataAccess {

	public void setTofdToolsGate(final int tofdGateId, final int index, final float thresholdRef, final float thicknessWall,
			final EnumModeDetection modeDetection, final float thresholdValue, final EnumThresholdType thresholdType,
			final EnumTofdStraighteningType tofdStraighteningType, final float curveTranslation);

	public void resetTofdToolsGate();

}
