/*
 * Extends IDataAccess with two operations, each returning a boolean: one sets a soft gate from a
 * range, a detection mode, a threshold, a lower band width, a gate structure and two float lists,
 * and one resets it.
 */
package fr.pelnenia.impact.access.dataAccess.base;

import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.m2m.capture.collection.list.FloatList;

public interface ISoftGateDataAccess extends IDataAccess {

	public boolean setSoftGate(Range range, EnumModeDetection modeDetection, Threshold threshold,
			double lowerBandWidth, FloatingGateStruct tofSoftGate, FloatList tofAStart, FloatList tofAEnd);

	public boolean resetSoftGate();

}
