/*
 * Binds the A-scan preferences panel to the shared preferences node and keeps the display unit in
 * step with the chosen A-scan representation. install() sets up two-way synchros between the
 * representation and signal selectors and their preference nodes. It then registers a trigger that
 * runs whenever the representation node changes. For SOUNDPATH and TRUEDEPTH the trigger writes
 * millimetres into the unit node, and for every other value it writes microseconds. The context
 * comes from the system preferences panel's presenter, so edits land in the same preferences node
 * that presenter uses.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.ut;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.ut.UiPrefAScan;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.uimodel.EnumUnit;

public class UiPrefAScanPr extends
		AContextPresenter<UiPrefAScan, PreferencesContext> {

	// ---------------------------------------------------------------
	// Construction
	// ---------------------------------------------------------------
	public UiPrefAScanPr(final UiPrefAScan component) {
		super(component);
	}

	// ---------------------------------------------------------------
	// Methodes
	// ---------------------------------------------------------------
	@Override
	public void install() {
		super.install();
		addSynchro(getPreferencesNode()
				.getEnumAScanUnitNode()
				.createSynchro(getComponent().getRepresentationSelector(),
						"selectedItem"));
		addSynchro(getPreferencesNode()
				.getSignalFormNode()
				.createSynchro(getComponent().getSignalSelector(),
						"selectedItem"));

		addActivityUpdate(getUnitTrigger());
	}

	/**
	 * Builds the trigger on the first call and caches it, so later calls return the same instance.
	 * For example, selecting TRUEDEPTH sets the unit node to MILIMETER, and any representation
	 * outside the two listed cases sets MICROSECONDS.
	 */
	public AMultiInvalidationTrigger getUnitTrigger() {
		if (unitTrigger == null) {
			unitTrigger = new AMultiInvalidationTrigger() {
				@Override
				protected void invalidated() {
					switch (getPreferencesNode().getEnumAScanUnitNode()
							.getValue()) {
					case SOUNDPATH:
					case TRUEDEPTH:
						getPreferencesNode().getEnumUnitNode().setValue(
								EnumUnit.MILIMETER);
						break;
					default:
						getPreferencesNode().getEnumUnitNode().setValue(
								EnumUnit.MICROSECONDS);
						break;
					}
				}
			};
			// The dependency is added only when the trigger is first built, so calling this getter
			// again does not register the representation node twice.
			unitTrigger.addDependencies(new INodeBinding[] { getPreferencesNode().getEnumAScanUnitNode() });
		}
		return unitTrigger;
	}

	@Override
	protected void preInitModel() {
	}

	// ---------------------------------------------------------------
	// Accesseurs
	// ---------------------------------------------------------------

	private PreferencesNode getPreferencesNode() {
		return getContext().getPreferencesNode();
	}
	
	@Override
	protected PreferencesContext createContext() {
		// Reuses the context of the presenter attached to the system preferences panel instead of
		// building a new one, so this panel reads and writes that presenter's preferences node.
		return ACVPresenter.getUiPresenter(
				getFrameImpact().getUiImpact().getUiPrefSystem(),
				UiPrefSystemPr.class).getContext();
	}
	
	// ---------------------------------------------------------------
	// Variable de la classe
	// ---------------------------------------------------------------
	private AMultiInvalidationTrigger unitTrigger;
}
