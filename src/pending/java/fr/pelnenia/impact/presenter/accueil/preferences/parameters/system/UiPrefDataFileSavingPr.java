/*
 * Binds the data-file clean-up choice of the shared preferences to its panel: the selector edits
 * the clean-up enum node both ways, and a one-way synchro turns that value into the ON or OFF
 * explanation text. The controls are visible only when the platform provider reports a non-PC
 * target. The context comes from the system preferences presenter, so the choice is saved or
 * reverted by that presenter's validate and cancel.
 */
package fr.pelnenia.impact.presenter.accueil.preferences.parameters.system;

import fr.pelnenia.impact.context.PreferencesContext;
import fr.pelnenia.impact.core.node.BooleanNotNode;
import fr.pelnenia.impact.core.node.model.EnumCleanUpDataFileNode;
import fr.pelnenia.impact.gui.accueil.preferences.parameters.system.UiPrefDataFileSaving;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.preferences.UiPrefSystemPr;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.tools.AContextPresenter;
import fr.pelnenia.impact.presenter.tools.APresenterEx;
import priroVio.gui.lang.LocalizedResources;
import fr.pelnenia.impact.resources.ResourceService;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.IResourceBundle;
import fr.m2m.resources.LocalizedString;

public class UiPrefDataFileSavingPr extends AContextPresenter<UiPrefDataFileSaving, PreferencesContext> {

	/** Resource bundle */
	private static final IResourceBundle RB = ResourceService.getDefault().getBundle();

	public UiPrefDataFileSavingPr(UiPrefDataFileSaving component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		// Registered before the synchros; each control's visibility is tied to the negation of the
		// PC-target node.
		addGuiConstraints();
		// cleanUp On/off
		addSynchro(getCleanUpDataFileSavingNode()
				.createSynchro(getComponent().getCleanUpSelector(), "selectedItem"));
		// explanation String
		addSynchro(getCleanUpDataFileSavingNode().createUniSynchro(getComponent().getExplanationLabel(),
				"localizedString", new AForwardConverter<EnumCleanUpDataFile, ILocalizedString>() {

					@Override
					public ILocalizedString convertForward(EnumCleanUpDataFile arg0) {
						// Null or OFF both show the OFF explanation.
						if ((arg0 != null) && (arg0 == EnumCleanUpDataFile.ON)) {
							return new LocalizedString(RB,
									(LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP_EXPLANATION_ON));
						}

						// Every value other than ON reaches this return, so the label always gets
						// one of the two texts.
						return new LocalizedString(RB,
								(LocalizedResources.Specific.Home.Preferences.SystemParameters.DataFileSaving.LBL_CLEAN_UP_EXPLANATION_OFF));
					}

				}));
	}

	/**
	 * These controls are shown only when the target is not a PC.
	 */
	private void addGuiConstraints() {
		// Each of the four controls gets its own BooleanNotNode over the same PC-target node, so a
		// PC target hides them all together.
		addGuiConstraintDev(getComponent().getCleanUpSelector(), APresenterEx.GuiConstraintType.Visible,
				new BooleanNotNode(getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()));
		addGuiConstraintDev(getComponent().getExplanationLabel(), APresenterEx.GuiConstraintType.Visible,
				new BooleanNotNode(getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()));
		addGuiConstraintDev(getComponent().getCleanUpLabel(), APresenterEx.GuiConstraintType.Visible,
				new BooleanNotNode(getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()));
		addGuiConstraintDev(getComponent().getDataFileSavingLabel(), APresenterEx.GuiConstraintType.Visible,
				new BooleanNotNode(getContext().getPlatformPropertyNodesProvider().getIsPCTargetNode()));
	}

	private EnumCleanUpDataFileNode getCleanUpDataFileSavingNode() {
		// Looked up on each call, so it uses whatever preferences node the shared context holds.
		return getContext().getPreferencesNode().getEnumCleanUpDataFileNode();
	}

	@Override
	protected PreferencesContext createContext() {
		// Shares the parent preferences context so the clean-up choice is saved or cancelled with
		// the other preferences.
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrefSystem(), UiPrefSystemPr.class).getContext();
	}

	/**
	 * There is nothing to prepare, as the model belongs to the parent presenter's context.
	 */
	@Override
	protected void preInitModel() {
	}

}
