/*
 * Chooses the signal-data part for one gate number. A delta gate number is split by ImpactTools
 * into two gate ids, which are both looked up in the model and combined in
 * IbstSignalDataPartDeltaPorteImpact. Any other number is looked up as is and built into
 * IbstSignalDataPartPorteImpact with the linearize flag.
 */
package fr.pelnenia.impact.imagerie.ibst;

import fr.pelnenia.civavisu.src.ibst.IIbstGridPart;
import fr.pelnenia.civavisu.src.ibst.IIbstRayPathPart;
import fr.pelnenia.civavisu.src.ibst.IIbstSignalDataPart;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.IGate;

public class IbstSignalDataPartGateFactory implements IIbstSignalDataPartFactory {
    private final int numPorte;
    private final IRONode<Boolean> linearizeNode;

    public IbstSignalDataPartGateFactory(int numPorte, IRONode<Boolean> linearizeNode) {
        this.numPorte = numPorte;
        this.linearizeNode = linearizeNode;
    }

    public IbstSignalDataPartGateFactory(int numPorte) {
        // Without a linearize node, an external node holding FALSE is used.
        this(numPorte, NodeFactory.getInstance().createExternalNode(Boolean.FALSE));
    }

    @Override
    public IIbstSignalDataPart build(IImmutableModelImpact model, IIbstGridPart ibstGridPart, IIbstRayPathPart ibstRayPathPart) {
        if (ImpactTools.isDeltaGateId(numPorte)) {
            IGate gate1 = model.getGateForId(ImpactTools.getDeltaFirstGateId(numPorte));
            IGate gate2 = model.getGateForId(ImpactTools.getDeltaSecondGateId(numPorte));
            return new IbstSignalDataPartDeltaPorteImpact(model, gate1, gate2);
        }
        IGate gate = model.getGateForId(numPorte);
        // The node is read at each build, so later builds see a changed value; delta parts never
        // use it.
        return new IbstSignalDataPartPorteImpact(model, gate, linearizeNode.getValue());
    }
}
