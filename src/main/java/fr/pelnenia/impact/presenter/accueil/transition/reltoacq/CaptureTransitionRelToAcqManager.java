/*
 * Builds and drives the chain of transitions that go from analysis back to acquisition. The
 * constructor reads one Application through cloneValue on the global ApplicationNode and passes
 * that same instance, with the global ImpactNode, to ten transitions. prepareTransition,
 * terminateTransition and flushTransition each call the same method on every transition in list
 * order, so Gate always runs before Layout, Offset and the rest. The manager also acts as its own
 * callback, and releaseRessources empties the list.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.presenter.accueil.transition.CaptureTransitionManagerEdt;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.m2m.resources.IImpactModelEntry;

import java.util.ArrayList;
import java.util.List;

/**
 * \class CaptureTransitionRelToAcqManager
 * <p>
 * transition de l'analyse vers l'acquisition
 */
public class CaptureTransitionRelToAcqManager implements ICaptureTransitionManager, ICaptureCallBackTransition {

	/**
	 * Wraps the new manager in CaptureTransitionManagerEdt; callers receive the wrapper, not this
	 * class.
	 */
	public static ICaptureTransitionManager buildManagerRelToAcq(IImpactModelEntry inspectionDataFile) {
		CaptureTransitionRelToAcqManager captureTMRC = new CaptureTransitionRelToAcqManager(inspectionDataFile);
		return new CaptureTransitionManagerEdt(captureTMRC);
	}

	private final List<ICaptureTransition> listTransitions = new ArrayList<>();

	protected CaptureTransitionRelToAcqManager(IImpactModelEntry inspectionDataFile) {

		//model global
		Application analyse = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().cloneValue();

		//gate
		listTransitions.add(new CaptureTransitionRelToAcqGate(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//tofd
		listTransitions.add(new CaptureTransitionRelToAcqTOFD(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//specimen
		listTransitions.add(new CaptureTransitionRelToAcqSpecimen(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//layout
		listTransitions.add(new CaptureTransitionRelToAcqLayout(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//offset
		listTransitions.add(new CaptureTransitionRelToAcqOffset(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//indicator
		listTransitions.add(new CaptureTransitionRelToAcqIndicator(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//palette
		listTransitions.add(new CaptureTransitionRelToAcqPalette(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//recording
		listTransitions.add(new CaptureTransitionRelToAcqRecording(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//signalform
		listTransitions.add(new CaptureTransitionRelToAcqSignalForm(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));

		//view tools
		listTransitions.add(new CaptureTransitionRelToAcqViewTools(this, DefaultContext.getGlobalContext().getImpactNode(), analyse));
	}

	@Override
	public ICaptureCallBackTransition buildCallBackTransition() {
		return this;
	}

	@Override
	public void addCaptureTransition(ICaptureTransition transition) {
		listTransitions.add(transition);
	}

	@Override
	public void removeCaptureTransition(ICaptureTransition transition) {
		// List.remove drops only the first equal entry, so a transition added twice still runs
		// once per phase afterwards.
		listTransitions.remove(transition);
	}

	@Override
	public void prepareTransition() {
		for (ICaptureTransition transition : listTransitions) {
			transition.prepareTransition();
		}
	}

	@Override
	public void terminateTransition() {

		for (ICaptureTransition transition : listTransitions) {
			transition.terminateTransition();
		}
	}

	@Override
	public void flushTransition() {

		for (ICaptureTransition transition : listTransitions) {
			transition.flushTransition();
		}

	}

	@Override
	public boolean isDefaultTransition() {
		return false;
	}

	@Override
	public void releaseRessources() {
		// After this, every phase method loops over an empty list and does nothing until
		// transitions are added again.
		listTransitions.clear();
	}


}
