/*
 * Edit context for a Beam built by AImpactContext around a BeamNode; getBeamNode casts the clone
 * node back to BeamNode so the gain is edited on the clone.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.model.BeamNode;
import fr.pelnenia.impact.uimodel.Beam;

public class BeamEditContext  extends AImpactContext<Beam> {

    public BeamEditContext(BeamNode beamNode) {
        super(beamNode,Beam.class);
    }

    public BeamNode getBeamNode(){
        return (BeamNode) getCloneNode();
    }

    public INumberNode<Double> getGainNode() {
        return getBeamNode().getGainNode();
    }

}
