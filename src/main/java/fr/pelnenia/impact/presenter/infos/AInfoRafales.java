/*
 * Base for resumes that cover all salvos at once. listen() walks every salvo and gate index up to
 * the configured maximums and registers each gate list node plus each gate's detection, recording,
 * threshold, synchronization and range nodes as dependencies of the inherited resume. This lets
 * any edit to any gate setting trigger a recomputation.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Rafales;

import javax.swing.JComponent;

/**
 * Base class used to create the resumes of the salvos
 */
public abstract class AInfoRafales extends AInfoTool<RafalesNode, Rafales> {

    public AInfoRafales(IActivity activity, RafalesNode rafalesNode, JComponent componentOwner) {
        super(activity, rafalesNode, componentOwner);
    }

    @Override
    protected void listen() {
        final ListPropertyNode<Rafale> rafaleListNode = getModel().getListRafaleNode();
        // The bound is the maximum salvo count from the application properties, not the list's
        // current size, so getNodeAt is called for every index up to that maximum.
        for (int salvoIndex : MathUtil.count(GekkoUtil.getApplication().getAppProperties().getCountOfSalvoMax())) {
            final RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, salvoIndex);

            final ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
            add(porteListNode);
            // The gate bound also comes from a fixed maximum, here the hardware property, rather
            // than from the size of each salvo's list.
            for (int gateIndex : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                final PorteNode porteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, gateIndex);

                add(porteNode.getDetectionNode()); // Signal detection
                add(porteNode.getEnregistrementNode()); // Recording signal
                add(porteNode.getThresholdNode().getTypeNode()); // Threshold type
                add(porteNode.getThresholdNode().getLevelNode()); // Threshold level
                add(porteNode.getSynchronizationNode()); // Synchronization
                add(porteNode.getRangeNode().getTypeNode()); // Range type
                // Both the sound-path and the depth range bounds are registered, so a switch of
                // range type shows the right bounds whichever kind is active.
                add(porteNode.getRangeNode().getSoundpathRangeNode().getStartNode());
                add(porteNode.getRangeNode().getSoundpathRangeNode().getEndNode());
                add(porteNode.getRangeNode().getDepthRangeNode().getStartNode());
                add(porteNode.getRangeNode().getDepthRangeNode().getEndNode());
            }
        }
    }
}
