/*
 * Copies gate settings from the analysis Application onto the PorteNode of each rafale in the
 * calibration tree, and on flush clears the soft-gate map of the acquisition layout.
 * terminateInternalTransition walks rafales by index i and portes by index j, and asks GateTools
 * for the SoftGate at (i, j). A null answer leaves that porte node untouched, so only gates the
 * Application actually defines are overwritten.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoftGate;
import fr.pelnenia.impact.util.GateTools;

/**
 * \class CaptureTransitionRelToAcqGate
 * <p>
 * Transfert des regles grossieres de portes
 */
public class CaptureTransitionRelToAcqGate extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {


	final ImpactNode impactNode;

	public CaptureTransitionRelToAcqGate(final ICaptureTransitionManager transitionManager, ImpactNode impactNode, Application applicationAnalyse) {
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

		// Only empties the acquisition layout's soft-gate map; gate values are written in
		// terminateInternalTransition, not here.
		impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().clearElements();

	}

	@Override
	protected void terminateInternalTransition() {

		if (isApplicationAnalyseValid()) {

			// The node tree sets both loop bounds, so gates that exist only in the analysis
			// Application are never reached; for example, 2 rafales of 3 portes give 6 GateTools
			// lookups.
			for (int i = 0; i < impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().size(); i++) {

				RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, i);

				for (int j = 0; j < rafaleNode.getPortesNode().getListPorteNode().size(); j++) {

					PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, j);

					SoftGate softGate = GateTools.getSoftGateFrom(getApplicationAnalyse().get(), i, j);
					if (softGate != null) {
						updatePorteNodeFromSoftGate(porteNode, softGate);
					}
				}
			}

		}
	}

	/**
	 * Sets five child nodes of porteNode (range, threshold, detection, color, synchronization)
	 * from the matching SoftGate getters, one by one in this order.
	 */
	private static void updatePorteNodeFromSoftGate(PorteNode porteNode, SoftGate softGate) {

		porteNode.getRangeNode().setValue(softGate.getRange());
		porteNode.getThresholdNode().setValue(softGate.getThreshold());
		porteNode.getDetectionNode().setValue(softGate.getDetection());
		porteNode.getColorNode().setValue(softGate.getColor());
		porteNode.getSynchronizationNode().setValue(softGate.getSynchonization());

	}

}
