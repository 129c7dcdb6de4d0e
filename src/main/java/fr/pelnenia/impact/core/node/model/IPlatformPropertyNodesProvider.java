/*
 * Supplies platform-level nodes: read-only flags for a PC target, for screen brightness control
 * and for touchscreen presence. It also gives a writable touchscreen-enabled flag, the touchscreen
 * calibration provider and the current HAL firmware properties.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;

public interface IPlatformPropertyNodesProvider {

    IRONode<Boolean> getIsPCTargetNode();

    ITouchscreenCalibrationPropertyNodesProvider getTouchscreenCalibrationPropertyNodesProvider();

    IRONode<Boolean> getCanSetScreenBritnessNode();

    IRONode<Boolean> getHasTouchscreenNode();

    INode<Boolean> getTouchscreenEnabledNode();

    IRONode<IHALFirmwareProperties> getCurrentHALFwPropertiesNode();
}
