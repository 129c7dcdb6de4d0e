/*
 * Adds to the read-only model its facade, Civa services and transducer nodes, plus a node holding
 * an IImmutableModelImpact that createImmutableModelImpact builds and updateImmutableModelImpact
 * takes back.
 */
package fr.pelnenia.impact.model.data;

import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.TransducerNode;

public interface IModelImpact extends IImmutableModelImpact {
	
	public IFacade getImpactModelFacade();
	
	public IServicesCivaModelImpact getServicesCiva();

	public IImmutableModelImpact createImmutableModelImpact();
	
	public TransducerNode getTransducerNode(EnumModeER modemode);

	public IRONode<IImmutableModelImpact> getImmutableModelImpactNode();

	public void updateImmutableModelImpact(IImmutableModelImpact impactSettings);
}
