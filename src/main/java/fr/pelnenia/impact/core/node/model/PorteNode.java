/*
 * Gate node implementing IGateNode. It resolves the detection, synchronisation and recording enum
 * children, the colour, id and synchroId integers, and the range and threshold children, each by
 * key. The enclosing burst section is found through RootNodeUtilities, and the floating gate node
 * is built apart from this node's children.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.uimodel.EnumModeDetection;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FloatingGate;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Range;
import fr.pelnenia.impact.uimodel.Threshold;

public class PorteNode extends APropertyNode<Porte> implements IGateNode<Porte> {

    public PorteNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Porte> type)
    {
        super(parentNode, keyProperty, type);
    }
    
    /**
     * The cast expects the child built for an EnumModeDetection to be an EnumModeDetectionNode,
     * and the same holds for the two enum accessors that follow.
     */
    @Override
    public EnumModeDetectionNode getDetectionNode()
    {
        return (EnumModeDetectionNode) getChildNode("detection", EnumModeDetection.class);
    }

    @Override
    public EnumTypeSynchronisationNode getSynchronizationNode()
    {
        return (EnumTypeSynchronisationNode) getChildNode("synchronisation", EnumTypeSynchronisation.class);
    }
    
    public EnumTypeEnregistrementNode getEnregistrementNode()
    {
        return (EnumTypeEnregistrementNode) getChildNode("enregistrement", EnumTypeEnregistrement.class);
    }

    /**
     * The interface accessor for the colour reads the key couleur.
     */
    @Override
    public IntegerPropertyNode getColorNode()
    {
        return getIntegerNode("couleur");
    }

    @Override
    public final RangeNode getRangeNode()
    {
        return (RangeNode) getChildNode("range", Range.class);
    }

    @Override
    public final ThresholdNode getThresholdNode()
    {
        return (ThresholdNode) getChildNode("threshold", Threshold.class);
    }
    
    public IntegerPropertyNode getIdNode()
    {
        return getIntegerNode("id");
    }
    
    /** Propriété dans la porte qui permet de repérer la porte synchronisée par une autre porte. */
    @Override
    public IntegerPropertyNode getSynchroIdNode() {
        return getIntegerNode("synchroId");
    }

    /** Section Rafale à laquelle fait partie cette porte */
    public RafaleNode getRafaleNode() {
        // The search is delegated to RootNodeUtilities and starts from this node, so the section
        // returned depends on where this gate sits in the tree.
        return RootNodeUtilities.getRafaleNode(this);
    }

    @Override
    public IFloatingGateNode getFloatingGateNode() {
        // Built on the first call and reused afterwards. It gets a null parent and a null key
        // property, so unlike the other accessors it does not come from this node's child lookup.
        if(floatingGateNode == null) {
            floatingGateNode = new FloatingGateNode(null,null,FloatingGate.class);
        }
        return floatingGateNode;
    }
    
    /**
     * Holds the floating gate node; it stays null until getFloatingGateNode is first called.
     */
    private IFloatingGateNode floatingGateNode;
}
