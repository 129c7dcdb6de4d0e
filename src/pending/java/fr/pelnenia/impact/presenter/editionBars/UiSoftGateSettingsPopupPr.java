/*
 * Drives the soft-gate settings popup and the floating-gate popup nested inside it. Buttons
 * publish event-bus topics, and the handlers below show, close, commit or roll back the edits.
 * install() gives the floating-gate min and max level nodes validators, and two listeners keep
 * each node's validator tied to the other's current value. Computed nodes set which buttons are
 * enabled, and opening the floating popup saves both levels so its Cancel can restore them. The
 * context wraps the soft-gate edition bar's context, and main Validate and Cancel commit or undo
 * it only while that bar is showing.
 */
package fr.pelnenia.impact.presenter.editionBars;
import priroVio.presenter.editionBars.AGateSettingsPopupPr;

import fr.pelnenia.impact.context.GateSettingsContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateSettingsPopup;
import fr.pelnenia.impact.gui.editionBars.UiSoftGateSettingsPopup.FloatingType;
import fr.m2m.capture.license.LICFeature;

import javafx.beans.InvalidationListener;
import javafx.beans.Observable;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

public class UiSoftGateSettingsPopupPr extends AGateSettingsPopupPr<UiSoftGateSettingsPopup> {

	public UiSoftGateSettingsPopupPr(IGlobalContext context, UiSoftGateSettingsPopup component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();

		addAction("Analysis_SoftGateEditionSettings_Validate", getComponent().getBtnValider());
		addAction("Analysis_SoftGateEditionSettings_Cancel", getComponent().getBtnAnnuler());
		addAction("Analysis_SoftGateEditionSettings_Floating", getComponent().getBtnFloating());

		addAction("Analysis_SoftGateEditionSettings_Floating_OK", getComponent().getFloatingGatePopup().getBtnValider());
		addAction("Analysis_SoftGateEditionSettings_Floating_Cancel", getComponent().getFloatingGatePopup().getBtnAnnuler());

		// Both nodes start with the same first argument, half of GainSoftMax (a GainSoftMax of 40
		// gives 20). The listeners below replace these validators as soon as either level changes,
		// or when the floating popup opens.
		getContext().getFloatingGateMaxLevelNode().setDefaultValidator(new BasicDoubleValidator(getAppProperties().getGainSoftMax() / 2.0, getAppProperties().getGainSoftMin(), 0.1));
		getContext().getFloatingGateMinLevelNode().setDefaultValidator(new BasicDoubleValidator(getAppProperties().getGainSoftMax() / 2.0, getAppProperties().getGainSoftMin(), 0.1));

		// Each listener is attached to one node but rewrites the validator of the other node.
		getContext().getFloatingGateMaxLevelNode().addListener(listenerMax);
		getContext().getFloatingGateMinLevelNode().addListener(listenerMin);

		// Floating gate
		addSynchro(getFloatingPopupValidEnabledNode().createUniSynchro(getComponent().getFloatingGatePopup().getBtnValider(), "enabled"));
		// These two-way synchros let text typed in the popup fields update the level nodes, and
		// let node changes show in the fields.
		addSynchro(getContext().getFloatingGateMaxLevelNode().createSynchro(getComponent().getFloatingGatePopup().getTxtMaxLevel(), "value"));
		addSynchro(getContext().getFloatingGateMinLevelNode().createSynchro(getComponent().getFloatingGatePopup().getTxtMinLevel(), "value"));

		addSynchro(getFloatingGateEnabledNode().createUniSynchro(getComponent().getBtnFloating(), "enabled"));
		// Only the license feature decides floatingGateEnabled on the component, whatever the
		// activate node holds.
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_FloatingGate).createUniSynchro(getComponent(), "floatingGateEnabled"));

		// This links the activate node to the radio-button group. Forward maps true to Activated,
		// and reverse maps only Activated to true, so Deactivated or anything else becomes false.
		addSynchro(((GateSettingsContext) getContext()).getFloatingGateActivateNode().createSynchro(getComponent().getBgFloating(), "selectedItem", new Converter<Boolean, FloatingType>() {

			@Override
			public FloatingType convertForward(Boolean activated) {
				return activated ? FloatingType.Activated : FloatingType.Deactivated;
			}

			@Override
			public Boolean convertReverse(FloatingType type) {
				if (type == FloatingType.Activated) {
					return true;
				}
				return false;
			}

		}));
	}

	/**
	 * When the max level changes, the min node's validator takes the current max level as its
	 * first argument, in place of GainSoftMax/2.
	 */
	private final InvalidationListener listenerMax = new InvalidationListener() {

		@Override
		public void invalidated(Observable observable) {
			getContext().getFloatingGateMinLevelNode()
					.setDefaultValidator(new BasicDoubleValidator(getContext().getFloatingGateMaxLevelNode()
							.getValue(), getAppProperties().getGainSoftMin(), 0.1));
		}
	};

	/**
	 * This mirrors listenerMax. The max node keeps GainSoftMax as its first argument and takes the
	 * current min level as its second, in place of GainSoftMin.
	 */
	private final InvalidationListener listenerMin = new InvalidationListener() {

		@Override
		public void invalidated(Observable observable) {
			getContext().getFloatingGateMaxLevelNode()
					.setDefaultValidator(new BasicDoubleValidator(getAppProperties().getGainSoftMax(), getContext().getFloatingGateMinLevelNode()
							.getValue(), 0.1));
		}

	};

	private IRONode<Boolean> floatingGateEnabledNode;

	private IRONode<Boolean> floatingPopupValidEnabledNode;

	/**
	 * These hold the levels saved when the floating popup opened, and Floating_Cancel writes them
	 * back.
	 */
	transient double saveMaxLevel;

	transient double saveMinLevel;

	/**
	 * This node is built lazily on first use, with the activate node and the license node as its
	 * sources. Its result is false whenever the license feature is off, and otherwise it is the
	 * activate node's value.
	 */
	private IRONode<Boolean> getFloatingGateEnabledNode() {
		if (floatingGateEnabledNode == null) {
			floatingGateEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, ((GateSettingsContext) getContext()).getFloatingGateActivateNode(), getLicenseFeatureNode(LICFeature.LICF_Analyze_FloatingGate)) {

				@Override
				protected Boolean computePropertyValue() {
					boolean featureAvailable = getLicenseFeatureNode(LICFeature.LICF_Analyze_FloatingGate).getValue();
					if (featureAvailable) {
						return ((GateSettingsContext) getContext()).getFloatingGateActivateNode().getValue();
					} else {
						return false;
					}
				}
			};
		}
		return floatingGateEnabledNode;
	}

	/**
	 * The popup's OK button is enabled only when both level validators report true, so one failing
	 * field disables it.
	 */
	private IRONode<Boolean> getFloatingPopupValidEnabledNode() {
		if (floatingPopupValidEnabledNode == null) {
			floatingPopupValidEnabledNode = new AComputeNode<Boolean>(Boolean.class, this, getContext().getFloatingGateMinLevelNode().getValidatorNode(), getContext().getFloatingGateMaxLevelNode().getValidatorNode()) {

				@Override
				protected Boolean computePropertyValue() {
					return getContext().getFloatingGateMinLevelNode().getValidatorNode().getValue() && getContext().getFloatingGateMaxLevelNode().getValidatorNode().getValue();
				}
			};
		}
		return floatingPopupValidEnabledNode;
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionSettings_Floating")
	public void onSoftGateEditionFloating(String topic, Object data) {
		// Calling both listeners first rebuilds both validators from the current levels before the
		// popup is shown.
		listenerMin.invalidated(null);
		listenerMax.invalidated(null);
		getFrameImpact().putPanel(getComponent().getFloatingGatePopup());

		// The save happens on every open, so Cancel reverts only the edits made during this visit.
		saveMaxLevel = getContext().getFloatingGateMaxLevelNode().getValue();
		saveMinLevel = getContext().getFloatingGateMinLevelNode().getValue();
	}

	@Override
	protected void entryRoutine() {
		// The radio buttons are set directly from the activate node each time the popup is
		// entered.
		boolean actif = ((GateSettingsContext) getContext()).getFloatingGateActivateNode().getValue();
		getComponent().getRdbFloatingYes().setSelected(actif);
		getComponent().getRdbFloatingNo().setSelected(!actif);
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionSettings_Floating_OK")
	public void onSoftGateEditionFloatingOk(String topic, Object data) {
		// OK only closes the popup and keeps the edited levels in the nodes.
		getFrameImpact().removePanel(getComponent().getFloatingGatePopup());
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionSettings_Floating_Cancel")
	public void onSoftGateEditionFloatingCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getFloatingGatePopup());
		getContext().getFloatingGateMaxLevelNode().setValue(saveMaxLevel);
		getContext().getFloatingGateMinLevelNode().setValue(saveMinLevel);
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionSettings_Validate")
	public void onSoftGateEditionSettingsValidate(String topic, Object data) {
		// The context is committed only while the edition bar is showing, but the popup closes in
		// both cases.
		if (getUiSoftGateEditionBarPr().isPresenterShowing()) {
			getContext().validate();
		}
		getFrameImpact().removePanel(getComponent());
	}

	@EventTopicSubscriber(topic = "Analysis_SoftGateEditionSettings_Cancel")
	public void onSoftGateEditionSettingsCancel(String topic, Object data) {
		// Undo follows the same rule, and the panel is removed whether or not undo ran.
		if (getUiSoftGateEditionBarPr().isPresenterShowing()) {
			getContext().undo();
		}
		getFrameImpact().removePanel(getComponent());
	}

	private UiSoftGateEditionBarPr getUiSoftGateEditionBarPr() {
		return getPresenter(getFrameImpact().getUiSoftGateEditionBar(), UiSoftGateEditionBarPr.class);
	}

	@Override
	protected GateSettingsContext createContext() {
		// The settings context is built on top of the edition bar presenter's context.
		return new GateSettingsContext(getUiSoftGateEditionBarPr().getContext());
	}

}
