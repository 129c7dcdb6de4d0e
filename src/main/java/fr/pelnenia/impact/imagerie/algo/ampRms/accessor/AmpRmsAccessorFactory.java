/*
 * Creates AmpRmsAccessor instances for a fixed salvo and gate. On each create call it reads the
 * current immutable model and shot index from their nodes. It declares as pre-build dependencies
 * the shot index, immutable model, digit delay and range nodes. Models flagged FTP or ATFM are
 * refused with UnsupportedOperationException.
 */
package fr.pelnenia.impact.imagerie.algo.ampRms.accessor;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Implémentation de la factory d'accesseurs à la valeur Amplitude RMS.
 * 
 */

public class AmpRmsAccessorFactory implements IAmpRmsAccessorFactory {

	private final FrameReaderManager frameReaderManager;
	private final IModelImpact modelImpact;
	private final IRONode<Integer> shotIndexNode;
	/**
	 * Filled once in the constructor and never changed afterwards.
	 */
	private final List<IRONode<?>> dependingNodes = new ArrayList<>();
	private final int salvoId;
	private final int gateId;
		
	public AmpRmsAccessorFactory(IModelImpact modelImpact, IIbstViewContextImpact viewContext, FrameReaderManager frameReaderManager, IRONode<Integer> shotIndexNode, int salvoId, int gateId) {
		this.frameReaderManager = frameReaderManager;
		this.modelImpact = modelImpact;
		this.salvoId = salvoId;
		this.gateId = gateId;
		this.shotIndexNode = shotIndexNode;
		// The digit delay and range nodes are listed even though create does not read them, so
		// changes to them are still declared as dependencies.
		this.dependingNodes.add(shotIndexNode);
		this.dependingNodes.add(modelImpact.getImmutableModelImpactNode());
		this.dependingNodes.add(modelImpact.getDigitDelayNode());
		this.dependingNodes.add(modelImpact.getRangeNode());
	}
	
	@Override
	public IAmpRmsAccessor create() {
		IImmutableModelImpact immutableModelImpact = this.modelImpact.getImmutableModelImpactNode().getValue();
		// Auto-unboxed from the node, so a null shot index makes this line throw
		// NullPointerException.
		int shotIndex = this.shotIndexNode.getValue();
		// Neither FTP nor ATFM models get an accessor from this factory; callers must avoid create
		// for them.
		if (immutableModelImpact.isFTP() || immutableModelImpact.isATFM()) {
			throw new UnsupportedOperationException();
		} else {
			return new AmpRmsAccessor(immutableModelImpact, this.frameReaderManager.getDataAccessorProvider(), shotIndex, this.salvoId, this.gateId);
		}
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		// Returned as a read-only view, so callers cannot alter the dependency list.
		return Collections.unmodifiableList(this.dependingNodes);
	}

}
