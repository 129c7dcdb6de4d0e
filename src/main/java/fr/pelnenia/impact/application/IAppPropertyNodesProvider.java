/*
 * Gives the application's settings as observable nodes, with each Boolean flag as a read-only node
 * and the two sample-count limits as INode values.
 */
package fr.pelnenia.impact.application;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;

public interface IAppPropertyNodesProvider {

    IRONode<Boolean> getDevModeEnabledNode();

    IRONode<Boolean> getWindowDecoratedNode();

    IRONode<Boolean> getShowMemoryInfoNode();

    IRONode<Boolean> getEnableKeyboardShortCutsNode();

    IRONode<Boolean> getShowDebugAppNode();

    IRONode<Boolean> getShowUserManagementNode();

    IRONode<Boolean> getServiceBatteryEnableNode();

    IRONode<Boolean> getSDTServerEnableNode();

    IRONode<Boolean> getRemoteServerEnableNode();

    /**
     * This one and getMaxTCGSampleCountNode return INode rather than IRONode, unlike every other
     * getter here.
     */
    INode<Integer> getMaxDScanSampleCountNode();

    INode<Integer> getMaxTCGSampleCountNode();

    IRONode<Boolean> getIsPCTargetNode();
}
