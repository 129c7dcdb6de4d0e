/*
 * Builds a RaypathProvider from seven input nodes and rebuilds it when any of them changes. The
 * synchro flag chooses which patchwork the provider exposes and whether it reads synchronized
 * raypaths.
 */
package fr.pelnenia.impact.access.raypath;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.Patchwork;

public class RaypathProviderNode extends AComputeNode<IRaypathProvider> {
	private final IRONode<IRaypathReferenceComputer> referenceComputerNode;
	private final IRONode<RaypathContainer> raypathsNode;
	private final IRONode<Patchwork> patchworkNode;
	private final IRONode<Patchwork> synchronizedPatchworkNode;
	private final IRONode<EnumReflexionDisplay> reflexionDisplayNode;
	private final IRONode<Integer> skipCountNode;
	private final IRONode<Boolean> synchroNode;

	public RaypathProviderNode(IRONode<IRaypathReferenceComputer> referenceComputerNode, IRONode<RaypathContainer> raypathsNode, IRONode<Patchwork> patchworkNode, IRONode<Patchwork> synchronizedPatchworkNode, IRONode<EnumReflexionDisplay> reflexionDisplayNode, IRONode<Integer> skipCountNode, IRONode<Boolean> synchroNode) {
		super(IRaypathProvider.class);
		this.referenceComputerNode = referenceComputerNode;
		this.raypathsNode = raypathsNode;
		this.patchworkNode = patchworkNode;
		this.synchronizedPatchworkNode = synchronizedPatchworkNode;
		this.reflexionDisplayNode = reflexionDisplayNode;
		this.skipCountNode = skipCountNode;
		this.synchroNode = synchroNode;

		addDependency(referenceComputerNode);
		addDependency(raypathsNode);
		addDependency(patchworkNode);
		addDependency(synchronizedPatchworkNode);
		addDependency(reflexionDisplayNode);
		addDependency(skipCountNode);
		addDependency(synchroNode);
	}

	@Override
	protected IRaypathProvider computePropertyValue() {
		IRaypathReferenceComputer referenceComputer = referenceComputerNode.getValue();
		RaypathContainer raypaths = raypathsNode.getValue();
		Patchwork patchwork = patchworkNode.getValue();
		Patchwork synchronizedPatchwork = synchronizedPatchworkNode.getValue();
		EnumReflexionDisplay reflexionDisplay = reflexionDisplayNode.getValue();
		// The skip count is unboxed, so this node must hold a non-null value.
		int skipCount = skipCountNode.getValue();
		// A missing synchro value counts as false.
		boolean synchro = synchroNode.getValue() != null ? synchroNode.getValue() : false;

		// Only the container is required; the reference computer, patchworks and reflexion display
		// may be null and are passed through as they are.
		if(raypaths != null) {
			// With synchro true the synchronized patchwork is passed, otherwise the plain one; for
			// example synchro true with a skip count of 2 gives a provider reading synchronized
			// raypaths up to segment 5 when reflexion display is neither SPECIMEN_MIRROR nor NONE.
			return new RaypathProvider(referenceComputer, raypaths, synchro ? synchronizedPatchwork : patchwork, reflexionDisplay, skipCount, synchro);
		}
		return null;
	}
}
