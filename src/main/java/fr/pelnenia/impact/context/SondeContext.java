/*
 * Edit context for the probe of the transducer that the global context holds as current when the
 * context is constructed; getSondeNode returns the base class clone.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.SondeNode;
import fr.pelnenia.impact.uimodel.Sonde;

public class SondeContext extends AImpactContext<Sonde>{

	public SondeContext() {
		super(DefaultContext.getGlobalContext().getCurrentTransducerNode().getSondeNode(),Sonde.class);
	}
	
	public SondeNode getSondeNode() {
		return (SondeNode)getCloneNode();
	}
}
