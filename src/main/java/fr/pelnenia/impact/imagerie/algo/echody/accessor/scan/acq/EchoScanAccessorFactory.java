/*
 * Creates EchoScanAccessor instances for a fixed salvo and gate. Each instance is built from the
 * current immutable model and the frame reader manager's data accessor provider. The factory
 * reports the immutable model node as its only pre-build dependency and has no build dependencies.
 */
package fr.pelnenia.impact.imagerie.algo.echody.accessor.scan.acq;

import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.progressive.IProgressiveTopEchoAccessor;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;

import java.util.ArrayList;
import java.util.List;

public class EchoScanAccessorFactory implements IAccessorFactory<IProgressiveTopEchoAccessor> {

	private final IModelImpact modelImpact;
	private final FrameReaderManager frameReaderManager;
	private final int salvoId;
	private final int gateId;
	private final List<INodeBinding<?>> preBuildDependingNodes = new ArrayList<>();
	private final List<INodeBinding<?>> buildDependingNodes = new ArrayList<>();

	public EchoScanAccessorFactory(IModelImpact modelImpact, FrameReaderManager frameReaderManager, int salvoId, int gateId) {
		this.modelImpact = modelImpact;
		this.frameReaderManager = frameReaderManager;
		this.salvoId = salvoId;
		this.gateId = gateId;

		// Registered once here. Both dependency lists are returned directly rather than wrapped,
		// so a caller that modifies them changes this factory's reported dependencies.
		this.preBuildDependingNodes.add(modelImpact.getImmutableModelImpactNode());
	}
	
	@Override
	public IProgressiveTopEchoAccessor create() {
		// The model is read at creation rather than at construction, so each accessor gets the
		// model value current at that moment.
		return new EchoScanAccessor(modelImpact.getImmutableModelImpactNode().getValue(), frameReaderManager.getDataAccessorProvider(), salvoId, gateId);
	}

	@Override
	public List<INodeBinding<?>> getPreBuildDependencies() {
		return preBuildDependingNodes;
	}

	@Override
	public List<INodeBinding<?>> getBuildDependencies() {
		return buildDependingNodes;
	}

}
