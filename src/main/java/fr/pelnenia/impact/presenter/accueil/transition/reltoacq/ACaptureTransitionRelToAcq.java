/*
 * Base for the steps that carry settings from an analysis Application back into the acquisition
 * side; it holds that Application, which may be null, and gives it to subclasses.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.presenter.accueil.transition.ACaptureTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;

import java.util.Optional;

/**
 * \class ACaptureTransitionRelToAcq
 * <p>
 * Transition de la capture du singleton context.Impact à partir d'une application d'analyse
 */

public abstract class ACaptureTransitionRelToAcq<_C_ extends ICaptureContextTransition> extends ACaptureTransition<_C_> {

	/**
	 * Null is allowed, in which case getApplicationAnalyse returns an empty Optional; the
	 * subclasses here check isApplicationAnalyseValid before calling get on it.
	 */
	final Application applicationAnalyse;

	public ACaptureTransitionRelToAcq(final ICaptureTransitionManager captureTransitionManager, Application applicationAnalyse) {
		super(captureTransitionManager);

		this.applicationAnalyse = applicationAnalyse;

	}

	protected Optional<Application> getApplicationAnalyse() {
		return Optional.ofNullable(this.applicationAnalyse);
	}

	protected boolean isApplicationAnalyseValid() {
		return this.applicationAnalyse != null;
	}
}
