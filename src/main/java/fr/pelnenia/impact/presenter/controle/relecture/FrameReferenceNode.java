package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.access.raypath.IRaypathProvider;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.AnalysisTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.m2m.capture.collection.list.IntList;
import fr.m2m.hal.access.ITriggerAccess;

import java.io.IOException;

/**
 * This node provides the transform matrix corresponding to the cursors nodes.
 *
 */
public class FrameReferenceNode extends AComputeNode<Repere3D> {

	/**
	 * Initializes this node with all dependencies.
	 * @param frameIdNode the node computing the current FrameId
	 * @param triggerAccessNode the node providing the trigger accessor
	 * @param raypathProviderNode the node computing the current RaypathProvider
	 * @param rafaleNode the node providing the emission transducer
	 * @param offsetNode the node containing the group and transducer offsets
	 */
	public FrameReferenceNode(IRONode<Integer> frameIdNode, IRONode<ITriggerAccess> triggerAccessNode, IRONode<IRaypathProvider> raypathProviderNode, RafaleNode rafaleNode, AnalysisOffsetNode offsetNode) {
		super(Repere3D.class);
		this.frameIdNode = frameIdNode;
		this.triggerAccessNode = triggerAccessNode;
		this.raypathProviderNode = raypathProviderNode;
		// The transducer is chosen once, at construction, from the emission transducer node; a
		// later change to it is not followed.
		AnalysisTransducerReferenceNode transducerReferenceNode = offsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());
		addDependency(frameIdNode);
		addDependency(triggerAccessNode);
		addDependency(raypathProviderNode);
		// The offset and orientation nodes are dependencies only to trigger recomputation;
		// computePropertyValue does not read them.
		addDependency(offsetNode.getGroupReferenceNode().getIndexOffsetNode());
		addDependency(offsetNode.getGroupReferenceNode().getScanOffsetNode());
		addDependency(offsetNode.getTrajectoryNode().getOrientationNode());
		addDependency(transducerReferenceNode.getIndexOffsetNode());
		addDependency(transducerReferenceNode.getScanOffsetNode());
		addDependency(transducerReferenceNode.getOrientationNode());
	}

	private final IRONode<Integer> frameIdNode;
	private final IRONode<ITriggerAccess> triggerAccessNode;
	private final IRONode<IRaypathProvider> raypathProviderNode;

	@Override
	protected Repere3D computePropertyValue() {
		// Unboxing fails when the frame id is null; FrameIdNode can yield -1, which the contains
		// check below filters out.
		int frameId = frameIdNode.getValue();
		ITriggerAccess triggerAccess = triggerAccessNode.getValue();
		IRaypathProvider raypathProvider = raypathProviderNode.getValue();
		if (triggerAccess.getFrameIds().contains(frameId)) {
			try {
				float timer = triggerAccess.getTimer(frameId);
				IntList coders = triggerAccess.getCoders(frameId);
				return Repere3D.fromArray(raypathProvider.getRepereTransducer(timer, coders));
			} catch (IOException e) {
				throw new RuntimeException(e);
			}
		}
		return null;
	}


}
