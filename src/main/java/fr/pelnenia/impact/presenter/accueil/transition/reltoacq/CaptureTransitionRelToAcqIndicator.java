/*
 * Moves the acquisition indicators of the analysis Application into the live indicator nodes, and
 * on flush resets each dynamic value of the acquisition layout to 1.0. terminateInternalTransition
 * first grows the node list with indicators from the model factory until it is at least as long as
 * the Application's list. It then walks the nodes and gives each one the indicator at the same
 * position.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Indicator;

import java.util.List;

/**
 * \class CaptureTransitionRelToAcqIndicator
 * <p>
 * Transfert des indicatores de l'acquisition
 */
public class CaptureTransitionRelToAcqIndicator extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {

	final ImpactNode impactNode;


	public CaptureTransitionRelToAcqIndicator(final ICaptureTransitionManager transitionManager, ImpactNode impactNode, Application applicationAnalyse) {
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

		// Entries are overwritten, not removed, so the list keeps its size; a list of 3 values
		// becomes [1.0, 1.0, 1.0].
		List<Double> dynamicList = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicListNode().getObservableList();
		for (int i = 0; i < dynamicList.size(); i++) {
			dynamicList.set(i, 1.0D);
		}

	}

	@Override
	protected void terminateInternalTransition() {

		if (isApplicationAnalyseValid()) {
			Application application = getApplicationAnalyse().get();

			final List<Indicator> indicators = application.getFamilleApp().getLayoutAcquisition().getIndicators();

			ListPropertyNode<Indicator> indicatorNodes = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getIndicatorsNode();

			// Growing the node list first gives every analysis indicator a node to land in; for
			// example, 2 nodes and 5 indicators add 3 factory-made indicators. A longer node list
			// is never shrunk here.
			while (indicatorNodes.size() < indicators.size()) {
				indicatorNodes.add(GekkoUtil.getApplication().getImpactModelFacade().getFactoryModel().createIndicator());
			}

			// Assigns indicators by position; if the node list is longer than the indicator list,
			// the surplus nodes are left as they are.
			ForEachProcedures.forEachNodes(Indicator.class, indicatorNodes, new ForEachProcedures.IForEachProcess<IndicatorNode>() {

				// Position counter held in the anonymous class so that it persists between
				// processItem calls.
				int i = 0;

				@Override
				public ForEachProcedures.IForEachProcess.ProcessState processItem(IndicatorNode indicatorNode) {
					// Ends the walk once every indicator has been placed; with 5 nodes and 3
					// indicators, the fourth call returns BREAK.
					if (i >= indicators.size()) {
						return ForEachProcedures.IForEachProcess.ProcessState.BREAK;
					}
					indicatorNode.setValue(indicators.get(i++));
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}

			});


		}
	}


}
