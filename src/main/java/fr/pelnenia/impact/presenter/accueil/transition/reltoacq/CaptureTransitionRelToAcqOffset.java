/*
 * Carries the motion offsets saved in the analysis Application back into the motion settings and
 * transducers of the live tree. On flush it stores an offset built from the current ImpactNode
 * value in the acquisition layout. terminateInternalTransition copies the trajectory first, then
 * the group index and scan offsets, then each transducer reference by position when the counts
 * match. From each reference it derives the transducer's total offset along the trajectory
 * orientation. Each missing part of the AnalysisOffset is skipped on its own rather than ending
 * the whole copy.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.AnalysisOffset;
import fr.pelnenia.impact.uimodel.AnalysisTransducerReference;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ObjectFactoryEx;

/**
 * \class CaptureTransitionRelToAcqOffset
 * <p>
 * Transfere les offset
 */
public class CaptureTransitionRelToAcqOffset extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {


	final ImpactNode impactNode;

	public CaptureTransitionRelToAcqOffset(final ICaptureTransitionManager transitionManager, ImpactNode impactNode, Application applicationAnalyse) {
		super(transitionManager, applicationAnalyse);
		this.impactNode = impactNode;
	}

	@Override
	protected ICaptureContextTransition buildInternalContext() {
		return ICaptureContextTransition.DEFAULT_CONTEXT;
	}

	@Override
	protected void prepareInternalTransition() {

	}

	@Override
	public void flushTransition() {

		// The stored offset is computed by ObjectFactoryEx.cloneOffset from the whole ImpactNode
		// value, not from a child node.
		impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getOffsetNode().setValue(ObjectFactoryEx.cloneOffset(impactNode.getValue()));

	}

	@Override
	protected void terminateInternalTransition() {

		if (isApplicationAnalyseValid()) {
			Application application = getApplicationAnalyse().get();

			final AnalysisOffset analysisOffset = application.getFamilleApp().getLayoutAcquisition().getAnalysisOffset();


			if (analysisOffset != null) {

				final MotionTrajectory trajectory = analysisOffset.getTrajectory();
				if (trajectory != null) {

					// Written before the transducer loop below, which reads its orientation from
					// this same trajectory node.
					impactNode.getReglageNode().getMotionNode().getTrajectoryNode().setValue(trajectory.deepClone());
				}

				if (analysisOffset.getGroupReference() != null) {

					impactNode.getReglageNode().getMotionNode().getReferencesNode().getGroupReferenceNode().getIndexOffsetNode().setValue(analysisOffset.getGroupReference().getIndexOffset());
					impactNode.getReglageNode().getMotionNode().getReferencesNode().getGroupReferenceNode().getScanOffsetNode().setValue(analysisOffset.getGroupReference().getScanOffset());
				}

				//transducerReference
				if ((analysisOffset.getMapTransducerReference() != null) && (analysisOffset.getMapTransducerReference().getTransducerReference() != null)) {

					// References are matched to transducers by position only, so a count mismatch
					// skips every transducer update; for example, 4 transducers and 3 references
					// copy nothing.
					if (impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode().size() == analysisOffset.getMapTransducerReference().getTransducerReference().size()) {


						ForEachProcedures.forEachNodes(Transducer.class, impactNode.getPrepVerifNode().getTransducersNode().getListTransducerNode(), new ForEachProcedures.IForEachProcess<TransducerNode>() {

							// Index into the reference list, moved on once for each transducer
							// node visited.
							int i = 0;

							@Override
							public ForEachProcedures.IForEachProcess.ProcessState processItem(TransducerNode transducerNode) {


								// The acquisition reference node is looked up using the transducer
								// node as the key.
								AcquisitionTransducerReferenceNode transducerReferenceNode = impactNode.getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);

								AnalysisTransducerReference ref = analysisOffset.getMapTransducerReference().getTransducerReference().get(i++);
								transducerReferenceNode.getIndexOffsetNode().setValue(ref.getIndexOffset());
								transducerReferenceNode.getScanOffsetNode().setValue(ref.getScanOffset());
								transducerReferenceNode.getOrientationNode().setValue(ref.getOrientation());

								// C'est l'offset total dans Impact (l'offset du groups+l'offset du traducteur)
								double offset;
								// Example: ALONG with a reference index offset of 5.0 and a group
								// index offset of 12.5 gives 17.5; ACROSS adds the two scan
								// offsets in the same way.
								switch (impactNode.getReglageNode().getMotionNode().getTrajectoryNode().getOrientationNode().getValue()) {
									case ALONG:
										// A missing group reference contributes no group offset.
										offset = ref.getIndexOffset() + (analysisOffset.getGroupReference() != null ? analysisOffset.getGroupReference().getIndexOffset() : 0d);
										break;

									case ACROSS:
										offset = ref.getScanOffset() + (analysisOffset.getGroupReference() != null ? analysisOffset.getGroupReference().getScanOffset() : 0d);
										break;

									default:
										// Any other orientation throws from inside the walk, after
										// the trajectory, group offsets and earlier transducers
										// have already been written.
										throw new UnsupportedOperationException();
								}

								// The transducer's positioning gets the combined offset, while the
								// reference node above keeps the separate index and scan parts.
								transducerNode.getTransducerPositionningNode().getOffsetNode().setValue(offset);
								transducerNode.getTransducerPositionningNode().getOrientationNode().setValue(ref.getOrientation());


								return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
							}
						});


					}
				}
			}
		}
	}
}
