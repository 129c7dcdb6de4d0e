/*
 * Edits a Nozzle through AImpactContext while keeping alongside it the nozzle weld node given at
 * construction.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.NozzleWeldNode;
import fr.pelnenia.impact.uimodel.Nozzle;
import fr.pelnenia.impact.uimodel.NozzleWeld;

public class NozzleContext extends AImpactContext<Nozzle> {

	/**
	 * Weld associated to this Nozzle
	 */
	private final NozzleWeldNode<NozzleWeld> nozzleWeldNode;
	
	/**
	 * The weld node is stored as given, unlike the nozzle, which is reached through the base class
	 * clone.
	 */
	public NozzleContext(INode<Nozzle> node, NozzleWeldNode<NozzleWeld> nozzleWeldNode) {
		super(node, Nozzle.class);
		this.nozzleWeldNode = nozzleWeldNode;
	}
	
	public NozzleNode getNozzleNode() {
		return (NozzleNode) getCloneNode();
	}
	
	public NozzleWeldNode<NozzleWeld> getNozzleWeldNode() {
		return nozzleWeldNode;
	}
	
}
