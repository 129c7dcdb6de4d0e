/*
 * Provides boolean nodes that tell whether a linearization mode and a calibration mode are
 * available.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;

public interface ITouchscreenCalibrationPropertyNodesProvider {

    INode<Boolean> getHasLinearizationModeNode();

    INode<Boolean> getHasCalibrationModeNode();
}
