/*
 * Registers what a single-salvo resume depends on. listen() adds the salvo node, its gate list
 * node and, for each gate, the detection, recording, threshold type and level, synchronization and
 * sound-path range nodes, so a change to any of them invalidates the cached resume text.
 */
package fr.pelnenia.impact.presenter.infos;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;

import javax.swing.JComponent;

abstract class AInfoRafale extends AInfoTool<RafaleNode, Rafale> {
    AInfoRafale(IActivity activity, RafaleNode node, JComponent componentOwner) {
        super(activity, node, componentOwner);
    }

    @Override
    protected void listen() {
        RafaleNode rafale = getModel();
        add(rafale);
        add(rafale.getPortesNode().getListPorteNode());

        // The gates are read once, when listen() runs; changes to the list itself reach the resume
        // through the gate list node added just above.
        for (INode<Porte> porte : rafale.getPortesNode().getListPorteNode().createListOfNode(Porte.class)) {
            PorteNode por = (PorteNode) porte;
            add(por);
            add(por.getDetectionNode());
            add(por.getEnregistrementNode());
            add(por.getThresholdNode().getTypeNode());
            add(por.getThresholdNode().getLevelNode());
            add(por.getSynchronizationNode());
            add(por.getRangeNode().getSoundpathRangeNode());
        }
    }
}
