/*
 * Binds the TCG preferences panel's level and precision fields to the gain threshold and gain
 * precision nodes of the shared preferences node, using two-way synchros on each field's value
 * property set up in install(). The context is borrowed from the system preferences panel's
 * presenter, so edits here are seen by that presenter.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.ut;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefTCG;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiPrefTCGPr extends AContextPresenter<UiPrefTCG, PreferencesContext> {

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	public UiPrefTCGPr(UiPrefTCG component) { super(component); }

	// ---------------------------------------------------------------
	// Méthodes
	// ---------------------------------------------------------------
	@Override
	public void install() {
		super.install();
		// Two-way binding, so a value entered in the level field updates the gain threshold node,
		// and a node change refills the field.
		addSynchro(getPreferencesNode().getSeuilGainNode().createSynchro(getComponent().getLevelField(),"value"));
		addSynchro(getPreferencesNode().getPrecisionGainNode().createSynchro(getComponent().getPrecField(),"value"));
	}

	@Override
	protected void preInitModel() {
		// Nothing here
	}

	// ---------------------------------------------------------------
	// Accesseurs
	// ---------------------------------------------------------------	
	private PreferencesNode getPreferencesNode() {
		return getContext().getPreferencesNode();
	}

	@Override
	protected PreferencesContext createContext() {
		// Reuses the system preferences presenter's context instead of creating one, so no
		// separate preferences state exists for this panel.
		return ACVPresenter.getUiPresenter(
				getFrameImpact().getUiImpact().getUiPrefSystem(),
				UiPrefSystemPr.class).getContext();
	}
}
