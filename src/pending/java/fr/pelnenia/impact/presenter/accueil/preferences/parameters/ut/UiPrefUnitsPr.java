/*
 * Binds the units preferences panel's distance and amplitude selectors to the matching unit nodes
 * of the shared preferences node. It also repaints the palette panel inside the UT parameters
 * panel whenever the amplitude unit changes, so the palettes redraw with the new unit. The trigger
 * is created lazily by its getter, but its dependency on the amplitude unit node is attached in
 * install() before it is registered as an activity update. The context is taken from the system
 * preferences panel's presenter.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.ut;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefUnits;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;

public class UiPrefUnitsPr extends AContextPresenter<UiPrefUnits, PreferencesContext> {

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	public UiPrefUnitsPr(UiPrefUnits component) {
		super(component);
		// Nothing here
	}

	// ---------------------------------------------------------------
	// Méthodes
	// ---------------------------------------------------------------	
	private AMultiInvalidationTrigger getPaletteTrigger() {
		if (paletteTrigger == null)
			paletteTrigger = new AMultiInvalidationTrigger(this) {
			@Override
			protected void invalidated() {
				// Reaches the palette panel through the frame's component tree and only repaints
				// it; no preference node is written here.
				getFrameImpact().getUiImpact().getUiPrefSystem().getUTParametersPanel().getPalettePanel().repaint();
			}
		};
		return paletteTrigger;
	}

	@Override
	public void install() {
		super.install();

		addSynchro(getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getDistanceSelector(), "selectedItem"));
		addSynchro(getPreferencesNode().getAmpUnitNode().createSynchro(getComponent().getAmplitudeSelector(), "selectedItem"));
		// The amplitude unit node is the only dependency, so the repaint runs on amplitude unit
		// changes but not on distance unit changes.
		getPaletteTrigger().addDependencies(new INodeBinding[] { getPreferencesNode().getAmpUnitNode() });
		addActivityUpdate(getPaletteTrigger());
	}

	@Override
	protected void preInitModel() {
		// Nothing here
	}

	// ---------------------------------------------------------------
	// Accesseurs
	// ---------------------------------------------------------------
	public PreferencesNode getPreferencesNode() {
		// Public, unlike the private accessor in the other presenters, so other code can reach
		// this presenter's preferences node.
		return getContext().getPreferencesNode();
	}
	
	@Override
	protected PreferencesContext createContext() {
		return ACVPresenter.getUiPresenter(
				getFrameImpact().getUiImpact().getUiPrefSystem(),
				UiPrefSystemPr.class).getContext();
	}
	
	// ---------------------------------------------------------------
	// Variable de la classe
	// ---------------------------------------------------------------
	private AMultiInvalidationTrigger paletteTrigger;
}
