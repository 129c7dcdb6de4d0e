/*
 * Replaces the acquisition layouts in the live node tree with those of the analysis Application,
 * then changes the acquisition scan type from the current ImpactNode value. Its context is a
 * ContextLayout whose init and release do nothing, and its prepare and flush steps are empty as
 * well.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 * \class CaptureTransitionRelToAcqLayout
 * <p>
 * Transfere les layouts de l'analyse vers l'acquisition
 */
public class CaptureTransitionRelToAcqLayout extends ACaptureTransitionRelToAcq<CaptureTransitionRelToAcqLayout.ContextLayout> {


	final ImpactNode impactNode;

	public CaptureTransitionRelToAcqLayout(final ICaptureTransitionManager transitionManager, ImpactNode impactNode, Application applicationAnalyse) {
		super(transitionManager, applicationAnalyse);
		this.impactNode = impactNode;
	}

	@Override
	protected ContextLayout buildInternalContext() {
		return new ContextLayout();
	}

	public static class ContextLayout implements ICaptureContextTransition {

		@Override
		public void initContext() {
		}

		@Override
		public void releaseContext() {
		}
	}


	@Override
	protected void prepareInternalTransition() {

	}

	@Override
	public void flushTransition() {
	}

	@Override
	protected void terminateInternalTransition() {

		if (isApplicationAnalyseValid()) {
			Application application = getApplicationAnalyse().get();

			final List<Layout> layouts = application.getFamilleApp().getLayoutAcquisition().getLayouts();

			ListPropertyNode<Layout> layoutsNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
			// Clearing before adding makes the node list match the Application's list in content
			// and order; an empty analysis list leaves no layouts at all.
			layoutsNode.clear();
			for (Layout lay : layouts) {
				layoutsNode.add(lay);
			}
		}

		// Runs outside the validity check, so the scan type change is applied even when there is
		// no analysis Application.
		ImpactTools.changeAcquisitionScanType(impactNode.getValue());
	}

}
