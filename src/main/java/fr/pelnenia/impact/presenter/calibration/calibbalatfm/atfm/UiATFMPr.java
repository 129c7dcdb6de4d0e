/*
 * Binds the ATFM calibration panel to the ATFM settings of the current rafale and shows which of
 * them are valid. install() wires each zone field, option field and combo to its node, with
 * millimetre/inch conversion, decimal formats and unit labels taken from the preferences. A shared
 * listener clears the computed laws whenever a zone or option value changes. The static accessors
 * walk the global context again on every call, so they follow whichever rafale is current. The
 * static validator is the exception: it is built once, from the rafale current at its first call,
 * and then kept.
 */
package fr.pelnenia.impact.presenter.calibration.calibbalatfm.atfm;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.OptionsATFMNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.calibration.calibbalatfm.atfm.UiATFM;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.license.LICFeature;

import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.List;

public class UiATFMPr extends ACVPresenter<UiATFM> {

	/** L'état valid si tout est ok, invalid si erreur, il contient le message d'erreur associé. */
	private static IMultiValidatorNode validatorNode;
	/**
	 * Listener created on first use and registered on every zone value and on the options node, so
	 * a single instance invalidates the laws for all of them.
	 */
	private PresenterPropertyChangeListener deleteLawsPCL;
	/**
	 * Computed flag that shows or hides the advanced ATFM settings; created once by
	 * getAtfmAdvancedSettingsVisibleNode().
	 */
	private IRONode<Boolean> atfmAdvancedSettingsVisibleNode;

	/**
	 * Builds the validator only when the static field is still null. Every later call, from any
	 * presenter instance, gets the same object, holding validators of the rafale that was current
	 * at the first call.
	 */
	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null)
			validatorNode = buildValidatorNode(getCurrentRafaleNode());
		return validatorNode;
	}

	/**
	 * Renvoie le multivalidateur de l'ATFM.
	 * 
	 * @param rafaleNode : noeud de rafale à considérer
	 */
	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode) {
		// Each call returns a new aggregate, so callers that pass another rafale get their own
		// validator and do not touch the cached static one.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// The nine validators added below cover the five profile-zone values, including the
		// display flag, and the four inspection-zone values.
		ATFMNode atfmNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
		validatorNode.addValidatorNode(atfmNode.getZoneProfileWidthNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getZoneProfileHeightNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getZoneProfileDepthNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getZoneProfileXOffsetNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getDisplayImageZoneProfileNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getZoneInspectionWidthNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getZoneInspectionHeightNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getZoneInspectionDepthNode().getValidatorNode());
		validatorNode.addValidatorNode(atfmNode.getZoneInspectionXOffsetNode().getValidatorNode());
		
		// This walks the same path again to reach the options node. The nine validators that
		// follow cover interpolation X/Z and XZ distribution for both water and material zones,
		// plus the polynom range, polynom order and amplitude threshold, which exist for the water
		// zone only.
		OptionsATFMNode optionsAtfmNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getOptionsATFMNode();
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getInterpolationXNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getInterpolationZNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getDistributionXZNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getMaterialZoneNode().getInterpolationXNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getMaterialZoneNode().getInterpolationZNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getMaterialZoneNode().getDistributionXZNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getProfilerPolynomRangeNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getProfilerPolynomOrderNode().getValidatorNode());
		validatorNode.addValidatorNode(optionsAtfmNode.getWaterZoneNode().getProfilerAmplitudeThresholdNode().getValidatorNode());
		return validatorNode;
	}

	public UiATFMPr(UiATFM component) {
		super(component);
	}

	@Override
	public void install() {
		// The base install runs first, before any of the synchros below are added.
		super.install();
		// The selector is bound both ways to the profile enable flag. The four uni synchros that
		// follow push that flag into the enabled state of the profile fields, so turning the
		// profile off greys them out.
		addSynchro(getProfileEnableNode().createSynchro(getComponent().getProfileEnableSelector(), "selectedItem"));
		addSynchro(getProfileEnableNode().createUniSynchro(getComponent().getFtfZoneProfileWidth(), "enabled"));
		addSynchro(getProfileEnableNode().createUniSynchro(getComponent().getFtfZoneProfileHeight(), "enabled"));
		addSynchro(getProfileEnableNode().createUniSynchro(getComponent().getFtfZoneProfileXOffset(), "enabled"));
		addSynchro(getProfileEnableNode().createUniSynchro(getComponent().getFtfZoneProfileDepth(), "enabled"));
		// Each zone value is wrapped in a millimetre/inch node before it is bound. The (1, 2) pair
		// is the same one passed to the decimal format nodes below, so the displayed value and its
		// format stay consistent.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneProfileWidthNode(), 1, 2).createSynchro(getComponent().getFtfZoneProfileWidth(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneProfileHeightNode(), 1, 2).createSynchro(getComponent().getFtfZoneProfileHeight(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneProfileDepthNode(), 1, 2).createSynchro(getComponent().getFtfZoneProfileDepth(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneProfileXOffsetNode(), 1, 2).createSynchro(getComponent().getFtfZoneProfileXOffset(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneInspectionWidthNode(), 1, 2).createSynchro(getComponent().getFtfZoneInspectionWidth(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneInspectionHeightNode(), 1, 2).createSynchro(getComponent().getFtfZoneInspectionHeight(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneInspectionDepthNode(), 1, 2).createSynchro(getComponent().getFtfZoneInspectionDepth(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getATFMNode().getZoneInspectionXOffsetNode(), 1, 2).createSynchro(getComponent().getFtfZoneInspectionXOffset(), "value"));
		addSynchro(NodeFactory.getInstance().createMmInchNode(getTransducerPositionningNode().getOffsetNode(), 1, 2).createSynchro(getComponent().getFtfTransducerOffset(), "value"));
		// Every converted field also gets its decimal format from the preferences, so it is
		// redrawn when the format preference changes.
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfTransducerOffset(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneProfileWidth(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneProfileHeight(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneProfileDepth(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneProfileXOffset(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneInspectionXOffset(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneInspectionWidth(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneInspectionHeight(), "DecimalFormat"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneInspectionDepth(), "DecimalFormat"));
		// Only the edition mode from getTransducerOrientationEditionModeNode() is pushed to this
		// panel, which switches between free entry and selection depending on whether the geometry
		// is cylindric.
		addSynchro(getTransducerOrientationEditionModeNode().createUniSynchro(getComponent().getCplTransducerOrientation(), "selectedItem"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 1).createSynchro(getComponent().getFtfTransducerOrientation(), "decimalFormat"));
		// The orientation node is bound to both the text field and the combo. An edit in either
		// one goes through the node and so updates the other.
		addSynchro(getTransducerPositionningNode().getOrientationNode()
				.createSynchro(getComponent().getFtfTransducerOrientation(), "value"));// Edition du transducer orientation
		addSynchro(getTransducerPositionningNode().getOrientationNode()
				.createSynchro(getComponent().getCbxTransducerOrientation(), "selectedItem"));// editer l'orientation via la combo
		// A change to any zone dimension or offset, or to the ATFM options, makes the previously
		// computed laws and raypaths obsolete.
		getATFMNode().getZoneProfileWidthNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getZoneProfileHeightNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getZoneProfileDepthNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getZoneProfileXOffsetNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getZoneInspectionWidthNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getZoneInspectionHeightNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getZoneInspectionDepthNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getZoneInspectionXOffsetNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		getATFMNode().getOptionsATFMNode().addPropertyChangeListener("value", getDeleteLawsPCL());
		// Each unit label follows the preferred distance unit, so it matches the millimetre/inch
		// conversion applied to its field.
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblInspectionHauteurUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblInspectionLargeurUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblInspectionOffsetXUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblInspectionProfondeurUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblProfileHauteurUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblProfileLargeurUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblProfileOffsetXUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblProfileProfondeurUnit(), "value")
		);
		addSynchro(
			getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblTransducerOffsetUnit(), "value")
		);

		addGuiConstraints();
		// The models are filled before the combo bindings that follow, which set selectedItem from
		// the option nodes.
		getComponent().fillModels();
		
		addSynchro(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getDistributionXZNode().createSynchro(getComponent().getFtfWaterDistributionXZ(), "value"));
		addSynchro(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationXNode().createSynchro(getComponent().getCbxWaterInterpolationX(), "selectedItem"));
		addSynchro(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getInterpolationZNode().createSynchro(getComponent().getCbxWaterInterpolationZ(), "selectedItem"));
		addSynchro(getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getDistributionXZNode().createSynchro(getComponent().getFtfMaterialDistributionXZ(), "value"));
		addSynchro(getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationXNode().createSynchro(getComponent().getCbxMaterialInterpolationX(), "selectedItem"));
		addSynchro(getATFMNode().getOptionsATFMNode().getMaterialZoneNode().getInterpolationZNode().createSynchro(getComponent().getCbxMaterialInterpolationZ(), "selectedItem"));
		addSynchro(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getProfilerPolynomOrderNode().createSynchro(getComponent().getFtfProfilerPolynomOrder(), "value"));
		addSynchro(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getProfilerPolynomRangeNode().createSynchro(getComponent().getFtfProfilerPolynomRange(), "value"));
		addSynchro(getATFMNode().getOptionsATFMNode().getWaterZoneNode().getProfilerAmplitudeThresholdNode().createSynchro(getComponent().getFtfProfilerAmplitudeThreshold(), "value"));
		// Fixed resolution factors. The slider works on indexes into this list rather than on the
		// factors themselves.
		final List<Double> atfmResolutionFactorList = Arrays.asList(Double.valueOf(0.25D), Double.valueOf(0.5D), Double.valueOf(0.75D), Double.valueOf(1D));
		// With four factors the slider maximum is 3, one position per factor.
		getComponent().getResolutionSlider().setMaximum(atfmResolutionFactorList.size() - 1);
		addSynchro(getATFMNode().getResolutionNode().createSynchro(getComponent().getResolutionSlider(), "value", new AConverterWithNullSource<Double, Integer>() {
			// Searches the list in order with a 0.01 tolerance. For example, 0.499 gives index 1,
			// while 0.6 matches nothing and gives -1.
			private int getIndexValue(double value) {
				int idx = 0;
				for (Double resolutionAvailable : atfmResolutionFactorList) {
					if (Math.abs(resolutionAvailable.doubleValue() - value) < 0.01D) {
						return idx;
					}
					idx++;
				}
				return -1;
			}

			@Override
			public Integer convertForward(Double resolution) {
				// A factor that is not in the list places the slider on the index of 1.0, which is
				// 3. The node itself keeps its value until the user moves the slider.
				int idx = getIndexValue(resolution.doubleValue());
				if (idx == -1) { // Valeur non prise en compte (faut-il afficher en rouge le texte correspondant ?)
					idx = getIndexValue(1D);
				}
				return Integer.valueOf(idx);
			}

			@Override
			public Double convertReverse(Integer value) {
				// The slider index goes straight back to its factor; index 2, for example, writes
				// 0.75 into the resolution node.
				return atfmResolutionFactorList.get(value);
			}

			@Override
			public Integer getValueIfSourceNull() {
				// A null resolution shows as the 1.0 position, index 3, the same fallback
				// convertForward uses for unknown factors.
				return getIndexValue(1D);
			}
		}));
	}

	/**
	 * Gives true when the application's debug display flag is on or the development license
	 * feature is enabled. Either one is enough to show the advanced settings.
	 */
	private IRONode<Boolean> getAtfmAdvancedSettingsVisibleNode() {
		if (atfmAdvancedSettingsVisibleNode == null) {
			AComputeNode<Boolean> node = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					// Both sources are declared as dependencies so the value is computed again
					// whenever either of them changes.
					addDependency(getApplication().getAppPropertyNodesProvider().getShowDebugAppNode());
					addDependency(getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Dev));
				}

				@Override
				protected Boolean computePropertyValue() {
					return getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()
							|| getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Dev).getValue();
				}
			};
			// The node is stored before it is registered, so later calls reuse it and never
			// register it a second time.
			atfmAdvancedSettingsVisibleNode = node;
			addActivityUpdate(node);
		}
		return atfmAdvancedSettingsVisibleNode;
	}
	
	private void addGuiConstraints() {
		// The panel reads this flag through its "atfmAdvancedSettingsVisible" property. The
		// binding only goes from node to component.
		addSynchro(getAtfmAdvancedSettingsVisibleNode().createUniSynchro(getComponent(), "atfmAdvancedSettingsVisible"));
	}
	
	@Override
	protected void preInitModel() {
		// The profile zone image is always shown when the model is initialised, whatever value it
		// held before.
		getATFMNode().getDisplayImageZoneProfileNode().setValue(true);
	}

	/**
	 * On any registered change, the laws are marked invalid and the reglages and raypaths nodes
	 * are set to null, so a new computation is needed before they can be used again.
	 */
	private PresenterPropertyChangeListener getDeleteLawsPCL() {
		if (deleteLawsPCL == null) {
			deleteLawsPCL = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
					getATFMNode().getLawsValidityNode().setValue(Boolean.FALSE);
					getATFMNode().getReglagesNode().setValue(null);
					getATFMNode().getRaypathsNode().setValue(null);
				}
			};
		}
		return deleteLawsPCL;
	}

	private AComputeNode<UiATFM.EnumEditionMode> transducerOrientationEditionModeNode;
	private INode<Boolean> profileEnableNode;

	/**
	 * Gives SELECTION when the piece geometry is cylindric and EDITION otherwise. The geometry
	 * dependency is added after construction so that a change of geometry recomputes the mode.
	 */
	private AComputeNode<UiATFM.EnumEditionMode> getTransducerOrientationEditionModeNode() {
		if (transducerOrientationEditionModeNode == null) {
			transducerOrientationEditionModeNode = new AComputeNode<UiATFM.EnumEditionMode>(UiATFM.EnumEditionMode.class) {
				@Override
				protected UiATFM.EnumEditionMode computePropertyValue() {
					return ImpactTools.isCylindric(getGeometrieNode().getValue()) ?
							UiATFM.EnumEditionMode.SELECTION : UiATFM.EnumEditionMode.EDITION;
				}
			};
			transducerOrientationEditionModeNode.addDependency(getGeometrieNode());
		}
		return transducerOrientationEditionModeNode;
	}
	
	/**
	 * Tronque la valeur value à nbDigit après la virgule.
	 *
	 * @param value  : La valeur à tronquer.
	 * @param nbDigit : Le nombre de chiffres à conserver après la virgule.
	 * @return La valeur tronquée.
	 */
	protected static double truncateValue(final double value, final int nbDigit) {
		// The value is scaled, cut to a long, then scaled back, which truncates toward zero. For
		// example, 3.14159 with 2 digits gives 314.159, then 314, then 3.14, and -3.149 gives
		// -3.14.
		final double p = Math.pow(10,nbDigit);
		return (long)(value*p)/p;
	}

	public IAcquisitionController getAppController() {
		// The acquisition controller comes from the global application object, not from this
		// presenter's component.
		return GekkoUtil.getApplication().getControleAcquisition() ;
	}

	private static PieceParametriqueNode getPieceParametriqueNode() {
		// The piece is looked up from the global context on each call, so geometry changes made
		// elsewhere are seen here.
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}
	
	private static GeometrieNode getGeometrieNode() {
		return getPieceParametriqueNode().getGeometrieNode();
	}
	
	/**
	 * Renvoie le noeud de l'ATFM de la rafale courante.
	 */
	private static ATFMNode getATFMNode() {
		// Each call resolves the ATFM node through the rafale that is current at call time, which
		// is why the bindings in install() follow the rafale current when install() runs.
		return getBalayageNode().getATFMNode();
	}

	/**
	 * Renvoie le noeud courant du calibrage de balayage.
	 */
	private static CalibrationBalayageNode getCalibrationBalayageNode() {
		// The chain starts from the current rafale, so the result changes when another rafale
		// becomes current.
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	/**
	 * @return le noeud du balayage courant
	 */
	private static BalayageNode<Balayage> getBalayageNode() {
		// Gives the scan node holding the ATFM settings and is used only by getATFMNode().
		return getCalibrationBalayageNode().getBalayageNode();
	}
	
	private static TransducerNode getTransducerNode() {
		// Transducer settings are taken from the emission transducer of the current rafale.
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
	}
	
	private static TransducerPositionningNode getTransducerPositionningNode() {
		// Gives the node that holds the transducer offset and orientation bound in install().
		return getTransducerNode().getTransducerPositionningNode();
	}

	/**
	 *
	 * le noeud de l'état d'activation du profile
	 */
	public INode<Boolean> getProfileEnableNode() {
		// Created on first use with TRUE, so the profile fields start enabled. The flag belongs to
		// this presenter and is not taken from the ATFM node.
		if (profileEnableNode == null)
			profileEnableNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);
		return profileEnableNode;
	}
}
