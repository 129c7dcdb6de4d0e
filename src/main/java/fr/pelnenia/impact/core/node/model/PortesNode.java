/*
 * Exposes the gate-configuration step of the model as typed child nodes: the list of ordinary
 * gates, a separate synchro gate, start and depth values, gain, two flags, and a PRF value read
 * from the enclosing burst node rather than stored here. getGateNode and getGateIds work together
 * to map a gate id to its node. The synchro id goes to the dedicated child, and every other id
 * goes to the gate list.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.validator.builders.RootNodeUtilities;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.HashSet;
import java.util.Set;

public class PortesNode extends EtapeNode<Portes> implements INavigationParameterNodes, IGateListNode<Porte>{ 

    public PortesNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<Portes> type) {
        super(parentNode, keyProperty, type);
    }

    public final ListPropertyNode<Porte> getListPorteNode(){
        return getChildListNode("porte", Porte.class);
    }
    
    public final PorteNode getPorteSynchroNode(){
        return (PorteNode)getChildNode("porteSynchro", Porte.class);
    }    
    
    @Override
    public DoublePropertyNode getDepartNode() {
        return getDoubleNode("depart");
    }

    @Override
    public DoublePropertyNode getProfondeurNode() {
        return getDoubleNode("profondeur");
    }

    @Override
    public GainNode getGainNode() {
        return (GainNode) getChildNode("gain", Gain.class);
    }

    public BooleanPropertyNode getEnregistrementPorteNumNode() {
        return getBooleanNode("enregistrementPorteNum");
    }

    public BooleanPropertyNode getLinearizeNode() {
        return getBooleanNode("linearize");
    }

    public RafaleNode getRafaleNode() {
        return RootNodeUtilities.getRafaleNode(this);
    }

    @Override
    public DoublePropertyNode getPRFNode() {
        // PRF is not a child of this node: the chain finds the burst node from this node's place
        // in the tree and reads the PRF from its acquisition parameters.
        return getRafaleNode().getRafaleParamAcqNode().getPRFNode();
    }

    @Override
    public IGateNode<Porte> getGateNode(int gateId) {
        // id 31 designates the synchro gate
        if(gateId == ModelConstants.SYNCHRO_GATE_ID){
            return getPorteSynchroNode();
        }else{
            // Any other id is passed unchanged to getNodeAt on the gate list, so gate ids and list
            // positions must line up; the result is cast to PorteNode.
            return (PorteNode)getListPorteNode().getNodeAt(Porte.class, gateId);
        }
    }
    
    /**
     * Filled on the first call to getGateIds and reused afterwards, so a later change of the
     * hardware gate maximum is not reflected.
     */
    private Set<Integer> gateIds;

    @Override
    public Set<Integer> getGateIds(){
        // The set holds the synchro id plus each value MathUtil.count yields for the hardware gate
        // maximum; because it is a HashSet, an overlap with the synchro id is stored once.
        if(gateIds == null){
            gateIds = new HashSet<>();
            gateIds.add(ModelConstants.SYNCHRO_GATE_ID);
            for (int i:MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
                gateIds.add(i);
            }
            return gateIds;
        }
        return gateIds;
    }    
}
