/*
 * Chooses the trigger type and the trajectory axis types for automatic capture from the kind of
 * coder. A time coder gives time-based settings, and other coders give axis or encoded settings.
 */
package fr.pelnenia.impact.util;

import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CodeurTemps;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TwoAxisCoder;

public class CaptureAutoTools {
	public static MotionTriggerNode.TriggerType getTrajectoryAutoTriggerType(Codeur coder) {
		if (coder instanceof CodeurTemps) {
			return MotionTriggerNode.TriggerType.Time;
		}
		return MotionTriggerNode.TriggerType.Axis;
	}

	public static TrajectoryAxisNode.TrajectoryAxisType getTrajectoryAutoFirstAxisType(Codeur coder) {
		if (coder instanceof CodeurTemps) {
			return TrajectoryAxisNode.TrajectoryAxisType.Time;
		}
		
		return TrajectoryAxisNode.TrajectoryAxisType.Encoded;
	}
	
	public static TrajectoryAxisNode.TrajectoryAxisType getTrajectoryAutoSecondAxisType(Codeur coder, boolean containsTOFD) {
		// A TOFD capture drops the second axis whatever the coder.
		if (containsTOFD) {
			return TrajectoryAxisNode.TrajectoryAxisType.None;
		}

		// Roll-scan coders step the second axis by increment. Two-axis and sinus-arm coders encode
		// it, and any other coder has none.
		if (coder instanceof RollScanCoder) {
			return TrajectoryAxisNode.TrajectoryAxisType.Increment;
		}
		else if ((coder instanceof TwoAxisCoder) || (coder instanceof BrasSinus)) {
			return TrajectoryAxisNode.TrajectoryAxisType.Encoded;
		}
		else {
			return TrajectoryAxisNode.TrajectoryAxisType.None;
		}
	}

}
