/*
 * Drives the ATFM options popup of the scan calibration by editing a working copy of the current
 * scan's ATFM node and writing it back only on Validate. preEntryRoutine clones the live node into
 * the local copy. install then binds the copy's water-zone, material-zone, profiler and resolution
 * nodes to the popup fields, and registers the Validate and Cancel buttons, whose topics reach the
 * two subscriber methods. Both handlers close the popup and set the local copy's value to null, so
 * the next entry has to clone again. A static multi-validator groups the validators of the live
 * options nodes.
 */
package fr.pelnenia.impact.presenter.calibration.calibbalatfm;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.OptionsATFMNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.UiBalayageATFMOptions;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.presenter.tools.APresenter;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.m2m.capture.license.LICFeature;

import java.util.Arrays;
import java.util.List;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiBalayageATFMOptionsPr extends APresenter<UiBalayageATFMOptions> {
	/**
	 * Static cache shared by every instance. It is built on the first getValidatorNode call from
	 * the rafale node that is current at that moment, and nothing here rebuilds it later.
	 */
	private static IMultiValidatorNode validatorNode;

	public UiBalayageATFMOptionsPr(IGlobalContext context, UiBalayageATFMOptions component) {
		super(context, component);
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
	}

	@Override
	protected void preEntryRoutine() {
		// Clone Node
		getLocalATFMNode().setValue(getATFMNode().cloneValue());
	}

	@Override
	protected void validateModel() {
	}

	// Working copy of the ATFM node, edited by the popup and applied on validation.
	private ATFMNode localAtfmNode;

	/**
	 * Lazily creates a detached ATFM property node with null first arguments. The same instance is
	 * kept across popup openings, and only its value is replaced by preEntryRoutine and by the
	 * handlers.
	 */
	public ATFMNode getLocalATFMNode() {
		if (localAtfmNode == null) {
			localAtfmNode = ((ATFMNode) NodeFactory.getInstance().createPropertyNode(null, null, ATFM.class));
		}
		return localAtfmNode;
	}

	@Override
	protected void preInitModel() {

	}
	
	public static IMultiValidatorNode getValidatorNode() {
		if (UiBalayageATFMOptionsPr.validatorNode == null) {
			UiBalayageATFMOptionsPr.validatorNode = buildValidatorNode(getCurrentRafaleNode());
		}
		return UiBalayageATFMOptionsPr.validatorNode;
	}
	
	/**
	 * Groups nine validator nodes into one multi-validator: X and Z interpolation and XZ
	 * distribution for both the water and material zones, plus the water zone's polynom range,
	 * polynom order and amplitude threshold. They are taken from the given rafale's live ATFM
	 * options, not from the popup's local copy.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		OptionsATFMNode optionsAtfmNode = rafaleNode
				.getCalibrationTirsNode()
				.getCalibrationBalayageNode()
				.getBalayageNode()
				.getATFMNode()
				.getOptionsATFMNode();
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getInterpolationXNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getInterpolationZNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getDistributionXZNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getMaterialZoneNode().getInterpolationXNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getMaterialZoneNode().getInterpolationZNode().getValidatorNode());
		validatorNode
				.addValidatorNode(optionsAtfmNode.getMaterialZoneNode().getDistributionXZNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getProfilerPolynomRangeNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getProfilerPolynomOrderNode().getValidatorNode());
		validatorNode
				.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getProfilerAmplitudeThresholdNode().getValidatorNode());
		return validatorNode;
	}

	@Override
	public void install() {
		// installation de la capture des événements et synchro du view model
		super.install();
		// The advanced-settings visibility binding is installed before the value synchros, and the
		// combo boxes are filled before their selectedItem synchros are added below.
		addGuiConstraints();
		// Fill comboboxes
		getComponent().fillModels();

		// Le bouton de valider
		addAction("Settings_ATFMSettings_ATFMOptionsPopup_Validate", getComponent().getBtnValider());
		// Le bouton d'annulation
		addAction("Settings_ATFMSettings_ATFMOptionsPopup_Cancel", getComponent().getBtnAnnuler());

		// la synchro des valeurs

		// /////////////// Eau ///////////////

		// Distribution XZ
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getWaterZoneNode().getDistributionXZNode()
				.createSynchro(getComponent().getFtfWaterDistributionXZ(), "value"));

		// Interpolations : x z
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationXNode()
				.createSynchro(getComponent().getCbxWaterInterpolationX(), "selectedItem"));
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationZNode()
				.createSynchro(getComponent().getCbxWaterInterpolationZ(), "selectedItem"));

		// ////////////////// Matière ///////////////

		// Distribution XZ
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getMaterialZoneNode().getDistributionXZNode()
				.createSynchro(getComponent().getFtfMaterialDistributionXZ(), "value"));

		// Interpolations : x z
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationXNode()
				.createSynchro(getComponent().getCbxMaterialInterpolationX(), "selectedItem"));
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationZNode()
				.createSynchro(getComponent().getCbxMaterialInterpolationZ(), "selectedItem"));

		// ############################## Options avancées
		// ################################

		// pour le profilage sur l'eau
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getWaterZoneNode().getProfilerPolynomOrderNode()
				.createSynchro(getComponent().getFtfProfilerPolynomOrder(), "value"));
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getWaterZoneNode().getProfilerPolynomRangeNode()
				.createSynchro(getComponent().getFtfProfilerPolynomRange(), "value"));
		this.addSynchro(this.getLocalATFMNode().getOptionsATFMNode().getWaterZoneNode()
				.getProfilerAmplitudeThresholdNode()
				.createSynchro(getComponent().getFtfProfilerAmplitudeThreshold(), "value"));

		// Resolution
		List<Double> atfmResolutionFactorList = Arrays.asList(0.25, 0.5, 0.75, 1.0);
		// Slider indices 0 to 3 stand for the four factors in list order, so the maximum is size
		// minus 1, which is 3.
		getComponent().getResolutionSlider().setMaximum(atfmResolutionFactorList.size() - 1);
		this.addSynchro(this.getLocalATFMNode().getResolutionNode().createSynchro(
				getComponent().getResolutionSlider(), "value",
				new AConverterWithNullSource<Double, Integer>() {
					// Linear search with a 0.01 tolerance. For example, 0.5 gives index 1, 1.0
					// gives 3, and 0.6 matches nothing and gives -1.
					private int getIndexValue(double value) {
						int idx = 0;
						for (Double resolutionAvailable : atfmResolutionFactorList) {
							if (Math.abs(resolutionAvailable - value) < 0.01) {
								return idx;
							}
							idx++;
						}
						return -1;
					}
					@Override
					public Integer convertForward(Double resolution) {
						int idx = getIndexValue(resolution);
						// A factor that is not in the list is shown at the index of 1.0. For
						// example, 0.6 displays as slider position 3.
						if (idx == -1) {
							return getIndexValue(1.);
						}
						return idx;
					}

					@Override
					public Double convertReverse(Integer value) {
						// The slider index is used directly as the list index, and the maximum set
						// above keeps it at 3 or less.
						return atfmResolutionFactorList.get(value);
					}

					@Override
					public Integer getValueIfSourceNull() {
						// A null resolution shows the slider at the 1.0 position, which is index
						// 3.
						return getIndexValue(1.);
					}
				}));

	}

	/**
	 * Cached computed flag for whether the advanced profiler settings are visible. It is created
	 * on first access.
	 */
	private IRONode<Boolean> atfmAdvancedSettingsVisibleNode;

	private IRONode<Boolean> getAtfmAdvancedSettingsVisibleNode() {
		if (atfmAdvancedSettingsVisibleNode == null) {
			// Recomputed whenever the show-debug application property or the developer license
			// feature changes. It is true as soon as either one is true.
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(
							APresenter.getApplication().getAppPropertyNodesProvider().getShowDebugAppNode());
					addDependency(APresenter.getApplication().getLicenseManager().getLicenseFeatureNode()
							.getFeatureNode(LICFeature.LICF_Dev));
				}

				@Override
				protected Boolean computePropertyValue() {
					return APresenter.getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()
							|| APresenter.getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Dev).getValue();
				}
			};
			atfmAdvancedSettingsVisibleNode = node;
			// Registered only once, because later calls return the cached node.
			addActivityUpdate(node);
		}
		return this.atfmAdvancedSettingsVisibleNode;
	}

	private void addGuiConstraints() {
		// One-way binding, so the component's atfmAdvancedSettingsVisible property follows the
		// node and is never written back.
		addSynchro(getAtfmAdvancedSettingsVisibleNode().createUniSynchro(getComponent(), "atfmAdvancedSettingsVisible"));
	}

	@EventTopicSubscriber(topic = "Settings_ATFMSettings_ATFMOptionsPopup_Validate")
	public void onBalayageATFMOptionsValider(String topic, UiBalayageATFMOptionsPr data) {

		// Only the options and the resolution are copied to the live node, and other parts of the
		// ATFM node keep their values. The copy has to happen before the local value is set to
		// null, or null values would be written.
		getATFMNode().getOptionsATFMNode().setValue(getLocalATFMNode().getOptionsATFMNode().getValue());
		getATFMNode().getResolutionNode().setValue(getLocalATFMNode().getResolutionNode().getValue());
		this.closePopup();
		this.getLocalATFMNode().setValue(null);
	}

	/**
	 * Resolved through the context on each call, so it always targets the currently selected
	 * rafale node.
	 */
	private ATFMNode getATFMNode() {
		return getContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
				.getBalayageNode().getATFMNode();
	}

	@EventTopicSubscriber(topic = "Settings_ATFMSettings_ATFMOptionsPopup_Cancel")
	public void onBalayageATFMOptionsClose(String topic, UiBalayageATFMOptionsPr data) {
		// Cancel discards the edits: nothing is copied back before the working copy's value is
		// cleared.
		this.closePopup();
		this.getLocalATFMNode().setValue(null);
	}

	private void closePopup() {
		getFrameImpact().removePanel(this.getComponent());
	}

}
