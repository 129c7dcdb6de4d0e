/*
 * Presenter for the TFM zone (FTP) settings panel: it binds the FTP node of the current rafale's
 * sweep to the panel's widgets, validates those settings and keeps the wave-type buttons, mode
 * images and selected mode consistent. `install` wires two-way and one-way synchros, listeners and
 * invalidation triggers, and `entryRoutine` clamps the aperture, refreshes which transmission
 * types and modes are allowed, and builds the raypaths if none are stored. A static
 * multi-validator gathers the zone's validators for callers that need them outside the panel. Most
 * nodes, triggers and listeners are created lazily by their getters and cached in fields, so each
 * is built and registered for activity updates once.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp;

import priroVio.gui.buttons.CVButtonGroup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.NavigationCalibrationPAPr;

import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.TfmRaypathAccessor;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.Cao2D5Node;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.DecoupageNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.NozzleNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PieceTeeWeldNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SweepNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.UiFTP;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiBalayageSectorielPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.UiCalibrationBalayagePr;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.DepthTFMValidatorNode;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.PFSValidatorNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.converter.ObjectNonExistenceConverter;
import fr.pelnenia.impact.presenter.converter.unit.PointPerInchConverter;
import fr.pelnenia.impact.swing.panel.ImpactImageGroup;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.Cao2D5;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumRebond;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.FTPTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ImpactUnitTools;
import fr.pelnenia.impact.util.SEETools;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.platform.EnumPlatform;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.logging.Logger;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

import javax.swing.ComboBoxModel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

@SuppressWarnings("unused")
public class UiFTPPr extends ACVPresenter<UiFTP> {
	/**
	 * Shared by every instance and built from whichever rafale is current at the first call; a
	 * later change of current rafale does not rebuild it.
	 */
	private static IMultiValidatorNode validatorNode;

	public static IMultiValidatorNode getValidatorNode() {
		if (validatorNode == null) {
			validatorNode = buildValidatorNode(getCurrentRafaleNode());
		}
		return validatorNode;
	}

	/**
	 * Gathers nine validators over the given rafale: width, height, X offset, skew angle, tee-weld
	 * transducer offset, depth, mode licence, aperture licence and aperture range. It reads the
	 * sweep of the rafale passed in, not the global current one, so it can check a rafale other
	 * than the one on screen. The PFS validator is not part of this aggregate.
	 */
	public static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode) {

		NodeFactory nf = NodeFactory.getInstance();
		IMultiValidatorNode validatorNode = nf.createMultiValidatorNode();

		final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();

		validatorNode.addValidatorNode(ftpNode.getLargeurNode().getValidatorNode());
		validatorNode.addValidatorNode(ftpNode.getHauteurNode().getValidatorNode());
		validatorNode.addValidatorNode(ftpNode.getOffsetXNode().getValidatorNode());
		validatorNode.addValidatorNode(ftpNode.getSkewAngleNode().getValidatorNode());
		validatorNode.addValidatorNode(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(NavigationCalibrationPAPr.getTransducerPositionningNode(rafaleNode)));

		validatorNode.addValidatorNode(buildDepthValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildTFMModeValidatorMode(ftpNode));
		validatorNode.addValidatorNode(ftpNode.getApertureLicenseNode().getValidatorNode());
		validatorNode.addValidatorNode(UiFTPOptionsPr.buildApertureValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(),
				rafaleNode.getTransducerEmissionNode()));
		return validatorNode;
	}

	/**
	 * Null and the two direct modes LL and TT always pass; every other mode passes only while the
	 * full-skip licence feature validator reports true.
	 */
	private static IValidatorNode<EnumFTPMode> buildTFMModeValidatorMode(FTPNode ftpNode) {
		final IValidatorNode<Boolean> licfTFMFullSkipNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_FullSkip)
				.getValidatorNode();
		AValidatorNode<EnumFTPMode> validator = new AValidatorNode<EnumFTPMode>(ftpNode.getModeNode()) {

			@Override
			public boolean verify(EnumFTPMode value) {
				if (value == null) {
					return true;
				}
				switch (value) {
				case LL:
				case TT:
					return true;
				default:
					return licfTFMFullSkipNode.getValue();
				}

			}
		};

		// Without this dependency the validator would only re-check when the mode changes, not
		// when the licence is granted or withdrawn.
		validator.addDependency(licfTFMFullSkipNode);

		return validator;
	}

	/**
	 * Runs checkConfigPWI whenever the emission sweep type changes; see
	 * getConfigPWICoherencyTrigger.
	 */
	private AMultiInvalidationTrigger checkConfigPWITrigger;
	private AComputeNode<Double> zoneStepNode;
	private AValidatorNode<Double> depthValidatorNode;
	private AValidatorNode<Double> pfsValidatorNode;
	/**
	 * Lazily built by getEnabledConversionBtndNode and drives the enabled state of the
	 * convert-mode radio button.
	 */
	IRONode<Boolean> enabledConversionBtndNode;

	public UiFTPPr(UiFTP component) {
		super(component);
	}

	/**
	 * Built once against the rafale current at the first call; install passes it to the depth
	 * field synchro as that field's validator.
	 */
	public AValidatorNode<Double> getDepthValidatorNode() {
		if (this.depthValidatorNode == null) {
			this.depthValidatorNode = buildDepthValidatorNode(getCurrentRafaleNode());
		}
		return this.depthValidatorNode;
	}

	/**
	 * Registered for activity updates only when it is first created, so later calls return the
	 * same registered instance.
	 */
	public AValidatorNode<Double> getPfsValidatorNode() {
		if (this.pfsValidatorNode == null) {
			this.pfsValidatorNode = buildPfsValidatorNode(getPfsNode(), getTransducerNode(), this);
			addActivityUpdate(this.pfsValidatorNode);
		}
		return this.pfsValidatorNode;
	}

	/**
	 * Gets TrueActivity.get() as its activity, whereas the PFS validator is given the presenter
	 * itself as its activity.
	 */
	public static AValidatorNode<Double> buildDepthValidatorNode(final RafaleNode rafaleNode) {
		return new DepthTFMValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getProfondeurNode(), rafaleNode,
				rafaleNode.getTransducerEmissionNode().getSabotNode(), TrueActivity.get());
	}

	public static AValidatorNode<Double> buildPfsValidatorNode(final INumberNode<Double> pfsNode, final TransducerNode transducerNode, IActivity activity) {
		return new PFSValidatorNode(pfsNode, transducerNode, activity);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void install() {
		super.install();
		// Two-way binding between the mode node and the image group selection, so clicking an
		// image writes the mode and a mode change moves the selection.
		addSynchro(getFTPNode().getModeNode().createSynchro(
		    getComponent().getIgMode(),
		    "selectedItem"));

		// Maps Elementary to FMC and Sectorial to SECTORIAL in both directions; any other constant
		// throws UnsupportedOperationException, so a new sweep type or transmission value needs
		// both switches extended.
		addSynchro(getFTPNode().getEmissionSweepNode().getTypeNode().createSynchro(getComponent().getCbxTranmissionType(), "selectedItem", new Converter<SweepNode.SweepType, UiFTP.EnumPWITransmission>() {
			@Override
			public UiFTP.EnumPWITransmission convertForward(SweepNode.SweepType value) {
				switch (value) {
					case Elementary:
						return UiFTP.EnumPWITransmission.FMC;
					case Sectorial:
						return UiFTP.EnumPWITransmission.SECTORIAL;
					default:
						throw new UnsupportedOperationException();
				}
			}

			@Override
			public SweepNode.SweepType convertReverse(UiFTP.EnumPWITransmission value) {
				switch (value) {
					case FMC:
						return SweepNode.SweepType.Elementary;
					case SECTORIAL:
						return SweepNode.SweepType.Sectorial;
					default:
						throw new UnsupportedOperationException();
				}
			}
		}));
		// Colours the same combo from the PWI configuration validator, independently of the value
		// binding above.
		addSynchro(UiFTPOptionsPr.getConfigPWIValidatorNode().createUniColorSynchro(getComponent().getCbxTranmissionType()));

		addSynchro(getFTPNode().getOriginNode().createSynchro(getComponent().getCbxOrigin(), "selectedItem"));

		// Each length field gets its value through a mm/inch node over the model value and its
		// decimal format from preferences; width and height also get their validator colour.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFTPNode().getLargeurNode(), 1, 2).createSynchro(getComponent().getFtfLargeur(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfLargeur(), "decimalFormat"));
		addSynchro(getFTPNode().getLargeurNode().getValidatorNode().createUniColorSynchro(getComponent().getFtfLargeur()));

		addSynchro(NodeFactory.getInstance().createMmInchNode(getFTPNode().getHauteurNode(), 1, 2).createSynchro(getComponent().getFtfHauteur(), "value"));
		addSynchro(getFTPNode().getHauteurNode().getValidatorNode().createUniColorSynchro(getComponent().getFtfHauteur()));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfHauteur(), "decimalFormat"));

		// Depth uses the default mm/inch node and, unlike the other lengths, passes its validator
		// straight to the value synchro.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getFTPNode().getProfondeurNode()).createSynchro(getComponent().getFtfProfondeur(), "value", getDepthValidatorNode()));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfProfondeur(), "decimalFormat"));

		addSynchro(NodeFactory.getInstance().createMmInchNode(getFTPNode().getOffsetXNode(), 1, 2).createSynchro(getComponent().getFtfZoneOffsetX(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfZoneOffsetX(), "decimalFormat"));

		// The field shows the zone step as a point density through getStepConverter rather than as
		// a length.
		addSynchro(getZoneStepNode().createSynchro(getComponent().getFtfStep(), "value", getStepConverter()));

		addSynchro(NodeFactory.getInstance().createMmInchNode(getTransducerPositionningNode().getOffsetNode(), 1, 2).createSynchro(getComponent().getFtfTransducerOffset(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 2).createSynchro(getComponent().getFtfTransducerOffset(), "decimalFormat"));

		// The orientation node is bound to both a text field and a combo, so editing either one
		// updates the other through the node.
		addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getFtfTransducerOrientation(), "value"));
		addSynchro(getTransducerPositionningNode().getOrientationNode().createSynchro(getComponent().getCbxTransducerOrientation(), "selectedItem"));
		addSynchro(getGlobalContext().getPreferencesNode().getDecimalFormatNode(1, 1).createSynchro(getComponent().getFtfTransducerOrientation(), "decimalFormat"));
		// The combo's choices come from the rafales' orientation node, converted by the converter
		// from UiBalayageSectorielPr.
		addSynchro(getOrientationNode().createUniSynchro(getComponent().getCbxTransducerOrientation(), "listModel", UiBalayageSectorielPr.createOrientationConverter()));

		NozzleNode nozzleNode = getGeometrieNode().getNozzleNode();
		UiFTP ui = getComponent();
		// The three pitch-catch widgets are shown or hidden depending on whether a nozzle geometry
		// is set.
		addSynchro(nozzleNode.createUniSynchro(ui.getCpLblPC(), "visible", new ObjectNonExistenceConverter()));
		addSynchro(nozzleNode.createUniSynchro(ui.getCpFtfPC(), "visible", new ObjectNonExistenceConverter()));
		addSynchro(nozzleNode.createUniSynchro(ui.getCpLblUnitPC(), "visible", new ObjectNonExistenceConverter()));

		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblHauteurUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblLargeurUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblOffsetXUnit(), "value"));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblProfondeurUnit(), "value"));

		// The incoming unit value is ignored: the label shows points per inch when inch units are
		// in use and points per millimetre otherwise, including for a null unit.
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblStepUnit(), "value", new AForwardConverterWithNullSource<EnumUnit, EnumUnit>() {

			@Override
			public EnumUnit getValueIfSourceNull() {
				return EnumUnit.POINT_PER_MILIMETER;
			}

			@Override
			public EnumUnit convertForward(EnumUnit value) {
				if (ImpactUnitTools.get().useInch()) {
					return EnumUnit.POINT_PER_INCH;
				}
				return EnumUnit.POINT_PER_MILIMETER;
			}
		}));
		addSynchro(getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(getComponent().getLblTransducerOffsetUnit(), "value"));

		// A separate instance of the same tee-weld offset validator that the static aggregate
		// builds; here it only colours the transducer offset field.
		addSynchro(UiCalibrationBalayagePr.buildOffsetTeeWeldValidatorNode(getTransducerPositionningNode()).createUniColorSynchro(getComponent().getFtfTransducerOffset()));

		// The display mode (PC, EDITION or SELECTION) selects which presentation the three
		// pitch-catch widgets show.
		addSynchro(getDisplayModeNode().createUniSynchro(getComponent().getCpLblPC(), "selectedItem"));
		addSynchro(getDisplayModeNode().createUniSynchro(getComponent().getCpFtfPC(), "selectedItem"));
		addSynchro(getDisplayModeNode().createUniSynchro(getComponent().getCpLblUnitPC(), "selectedItem"));

		// The PFS field edits the transducer's PCS value shifted by twice the front reference,
		// validated by the PFS validator.
		addSynchro(NodeFactory.getInstance().createMmInchNode(getPfsNode()).createSynchro(getComponent().getFtfPFS(), "value", getPfsValidatorNode()));

		// Invalidating right after registration runs checkConfigPWI immediately instead of waiting
		// for the sweep type to change.
		addActivityUpdate(getConfigPWICoherencyTrigger());
		getConfigPWICoherencyTrigger().invalidate();

		// Every node the TFM zone depends on becomes a dependency of the trigger, so any change to
		// the zone clears the stored grid verification.
		for (IRONode<?> node : DependenciesTools.getTFMZoneDependencies(getFTPNode())) {
			getGridVerificationDeleteTrigger().addDependencies(node);
		}

		// The action name is the topic that onBalayageChooseInspectionFace subscribes to.
		addAction("Settings_TFMSettings_ConfigurationTab_InspectionFace", getComponent().getBtnChooseInspectionFace());

		// One-way binding: the wave-type group follows the mode's wave family, and a null mode
		// shows L.
		addSynchro(getFTPNode().getModeNode().createUniSynchro(getComponent().getBgWaveType(), "selectedItem", new AForwardConverterWithNullSource<EnumFTPMode, UiFTP.EnumWaveTypeMode>() {
			@Override
			public UiFTP.EnumWaveTypeMode getValueIfSourceNull() {
				return UiFTP.EnumWaveTypeMode.L;
			}

			@Override
			public UiFTP.EnumWaveTypeMode convertForward(EnumFTPMode value) {
				return getEnumWaveTypeFrom(value);
			}
		}));

		// Image selections in the mode panel are logged by getImageGroupPCL.
		getComponent().getUiFTPPanelImageMode().getIgMode().addPropertyChangeListener("selectedItem", getImageGroupPCL());

		// Reacts when the user picks a wave type and, through entryRoutine, each time the
		// presenter is entered.
		this.pclBgWaveType = new PresenterPropertyChangeListener(this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				update();
			}

			@Override
			protected void entryRoutine() {
				super.entryRoutine();
				update();
			}

			// Only a sweep of FTP kind is affected, so the wave-type buttons of other sweep kinds
			// never rewrite the FTP mode.
			private boolean isFTP() {
				return ImpactTools.isBalayageFTP(getGlobalContext().getCurrentRafaleNode().getValue());
			}

			private void update() {
				if (!isFTP()) {
					return;
				}

				UiFTP.EnumWaveTypeMode enumWaveTypeMode = getComponent().getBgWaveType().getSelectedItem();
				// Switches the image panel to the cards of the selected wave type before a mode of
				// that family is chosen.
				getComponent().getUiFTPPanelImageMode().setSelectedItem(enumWaveTypeMode);
				// When the current mode belongs to another family: with SEE and mode LLT, T gives
				// TT and L gives LL, and Convert keeps LLT. Otherwise the mode at the same card
				// position in the new family is taken; for example, if getIndexOf returns 1 for
				// the current mode, picking L gives LLL.
				if (getEnumWaveTypeFrom(getFTPNode().getModeNode().getValue()) != enumWaveTypeMode) {
					if (SEETools.hasSEE(getCurrentRafaleNode().getValue()) && getFTPNode().getModeNode().getValue() == EnumFTPMode.LLT) {
						if ((enumWaveTypeMode == UiFTP.EnumWaveTypeMode.T)) {
							getFTPNode().getModeNode().setValue(EnumFTPMode.TT);
						} else if ((enumWaveTypeMode == UiFTP.EnumWaveTypeMode.L)) {
							getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
						}
					} else {
						int idx = getComponent().getUiFTPPanelImageMode().getIndexOf(getFTPNode().getModeNode().getValue());
						getFTPNode().getModeNode().setValue(getDefaultEnumFTPModeFrom(enumWaveTypeMode, idx));
					}
				} else {
					// The family already matches, but a tee-weld part still forces the direct mode
					// of that family; Convert leaves the mode unchanged.
					if (getPieceTeeWeldNode().getValue() != null) {
						if ((enumWaveTypeMode == UiFTP.EnumWaveTypeMode.T)) {
							getFTPNode().getModeNode().setValue(EnumFTPMode.TT);
						} else if ((enumWaveTypeMode == UiFTP.EnumWaveTypeMode.L)) {
							getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
						}
					}
				}
			}
		};
		// Registered for activity updates before it is attached to the button group.
		addActivityUpdate(this.pclBgWaveType);
		((CVButtonGroup) (Object) getComponent().getBgWaveType()).addPropertyChangeListener("selectedItem", this.pclBgWaveType);

		addSynchro(getPieceTeeWeldNode().createSynchro(getComponent().getBtnChooseInspectionFace(), "visible", new ObjectExistenceConverter()));

		// The T radio button is enabled only when the material has a non-zero shear wave velocity.
		addSynchro(getShearWaveEnabledNode().createUniSynchro(getComponent().getRbWaveT(), "enabled"));

		addSynchro(getEnabledConversionBtndNode().createUniSynchro(getComponent().getRbConvertMode(), "enabled"));

		// The listener fires only on changes, so the call right after it applies the licence state
		// present at install.
		getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_FullSkip).getValidatorNode().addListener(new ChangeListener<Boolean>() {

			@Override
			public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
				updateFeatureAvailability(newValue);
			}
		});

		updateFeatureAvailability((Boolean) getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_FullSkip).getValidatorNode().getValue());

		// Invalidated at once so that card visibility and the tee-weld mode rule hold from the
		// first display.
		addActivityUpdate(getUpdateModeTrigger());
		getUpdateModeTrigger().invalidate();
	}

	/**
	 * True only when no nozzle, tee-weld or Cao2D5 geometry is set and shear waves are enabled;
	 * otherwise false. It also depends on the FTP node and the sensitivity map, so changes there
	 * recompute it although the result does not read them.
	 */
	public IRONode<Boolean> getEnabledConversionBtndNode() {
		if (this.enabledConversionBtndNode == null) {
			final NozzleNode nozzleNode = getNozzleNode();
			final PieceTeeWeldNode teeWeldNode = getPieceTeeWeldNode();
			final Cao2D5Node<Cao2D5> cao2D5Node = getCao2D5Node();
			this.enabledConversionBtndNode = new AComputeNode<Boolean>(Boolean.class, this, getFTPNode(), nozzleNode, teeWeldNode, cao2D5Node, getShearWaveEnabledNode(),
					getFTPNode().getSensitivityMapNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					if (nozzleNode.getValue() == null && teeWeldNode.getValue() == null && cao2D5Node.getValue() == null) {
						return getShearWaveEnabledNode().getValue();
					}
					return false;
				}
			};
		}
		return this.enabledConversionBtndNode;
	}

	/**
	 * Flags the ten modes that need the full-skip licence; LL and TT are left alone, matching the
	 * mode validator that accepts them without the licence.
	 */
	private void updateFeatureAvailability(boolean licfTFMFullSkipAvailable) {
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLL).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLL).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLLL).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTT).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTT).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTTT).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLT).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LTT).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLL).setFeatureAvailable(licfTFMFullSkipAvailable);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLT).setFeatureAvailable(licfTFMFullSkipAvailable);
	}

	private PresenterPropertyChangeListener pclBgWaveType;
	private PropertyChangeListener imageGroupPCL;

	/**
	 * Logs a command line with a timestamp for each image selection, but only while the
	 * calibration sweep presenter is showing. Each command string is the topic subscribed by the
	 * matching onCalibrationBalayageFTPMode handler below.
	 */
	private PropertyChangeListener getImageGroupPCL() {
		if (this.imageGroupPCL == null) {
			PresenterPropertyChangeListener pcl = new PresenterPropertyChangeListener(this) {

				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					if (!getUiCalibrationBalayagePr().isPresenterShowing()) {
						return;
					}
					String command = null;
					EnumFTPMode focusSelected = getComponent().getUiFTPPanelImageMode().getIgMode().getSelectedItem();
					switch (focusSelected) {
					case LL:
						command = "Settings_TFMSettings_ConfigurationTab_ModeLL";
						break;
					case TT:
						command = "Settings_TFMSettings_ConfigurationTab_ModeTT";
						break;
					case LLL:
						command = "Settings_TFMSettings_ConfigurationTab_ModeLLL";
						break;
					case LLLL:
						command = "Settings_TFMSettings_ConfigurationTab_ModeLLLL";
						break;
					case LLLLL:
						command = "Settings_TFMSettings_ConfigurationTab_ModeLLLLL";
						break;
					case LLT:
						command = "Settings_TFMSettings_ConfigurationTab_ModeLLT";
						break;
					case LTT:
						command = "Settings_TFMSettings_ConfigurationTab_ModeLTT";
						break;
					case TLL:
						command = "Settings_TFMSettings_ConfigurationTab_ModeTLL";
						break;
					case TLT:
						command = "Settings_TFMSettings_ConfigurationTab_ModeTLT";
						break;
					case TTT:
						command = "Settings_TFMSettings_ConfigurationTab_ModeTTT";
						break;
					case TTTT:
						command = "Settings_TFMSettings_ConfigurationTab_ModeTTTT";
						break;
					case TTTTT:
						command = "Settings_TFMSettings_ConfigurationTab_ModeTTTTT";
						break;
					default:
						break;
					}

					if (command != null) {
						Logger.getLogger(this.getClass().getName()).info("COMMAND " + command + " noinfoclass noinfo TIME " + System.currentTimeMillis());
					}
				}
			};

			addActivityUpdate(pcl);
			this.imageGroupPCL = pcl;
		}
		return this.imageGroupPCL;
	}

	/**
	 * Each handler selects its mode in the panel's image group, which fires imageGroupPCL just as
	 * a user click would.
	 */
	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLL")
	public void onCalibrationBalayageFTPModeLL(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LL);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLL")
	public void onCalibrationBalayageFTPModeLLL(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLL);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLLL")
	public void onCalibrationBalayageFTPModeLLLL(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLLL);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLLLL")
	public void onCalibrationBalayageFTPModeLLLLL(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLLLL);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLTT")
	public void onCalibrationBalayageFTPModeLTT(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LTT);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeLLT")
	public void onCalibrationBalayageFTPModeLLT(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.LLT);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTLL")
	public void onCalibrationBalayageFTPModeTLL(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TLL);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTLT")
	public void onCalibrationBalayageFTPModeTLT(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TLT);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTT")
	public void onCalibrationBalayageFTPModeTT(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TT);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTTT")
	public void onCalibrationBalayageFTPModeTTT(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TTT);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTTTT")
	public void onCalibrationBalayageFTPModeTTTT(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TTTT);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_ModeTTTTT")
	public void onCalibrationBalayageFTPModeTTTTT(String topic, Object unused) {
		getComponent().getUiFTPPanelImageMode().getIgMode().setSelectedItem(EnumFTPMode.TTTTT);
	}

	@EventTopicSubscriber(topic = "Settings_TFMSettings_ConfigurationTab_InspectionFace")
	public void onBalayageChooseInspectionFace(String topic, Object data) {
		// Opens the inspection-face popup of the calibration sweep panel.
		getFrameImpact().putPanel(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getChooseInspectionFacePopup());
	}

	AMultiInvalidationTrigger updateModeTrigger;

	/**
	 * Reruns updateMode when the sensitivity map, its reflector type or the emission sweep
	 * changes. The tee-weld node is not a dependency, so a change of geometry alone shows up only
	 * through these nodes or through install.
	 */
	public AMultiInvalidationTrigger getUpdateModeTrigger() {
		if (this.updateModeTrigger == null) {
			this.updateModeTrigger = new AMultiInvalidationTrigger(this) {

				{
					addDependency(getFTPNode().getSensitivityMapNode());
					addDependency(getFTPNode().getSensitivityMapNode().getReflectorTypeNode());
					addDependency(getFTPNode().getEmissionSweepNode());
				}

				@Override
				protected void invalidated() {
					updateMode();
				}
			};
		}
		return this.updateModeTrigger;
	}

	/**
	 * With a tee-weld part, hides the ten indirect and conversion cards and the convert button,
	 * then forces LL or TT from the selected wave type; a Convert selection leaves the mode as it
	 * is.
	 */
	private void updateMode() {
		boolean authorizedSEE = true;
		boolean isTeeWeld = getPieceTeeWeldNode().getValue() != null;
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLL).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLL).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLLLL).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTT).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTT).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TTTTT).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLT).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.TLL).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LTT).setVisible(!isTeeWeld);
		getComponent().getUiFTPPanelImageMode().getImagePanel(EnumFTPMode.LLT).setVisible(!isTeeWeld);
		getComponent().getRbConvertMode().setVisible(!isTeeWeld);

		UiFTP.EnumWaveTypeMode enumWaveTypeMode = getComponent().getBgWaveType().getSelectedItem();
		if (isTeeWeld) {
			if ((enumWaveTypeMode == UiFTP.EnumWaveTypeMode.T)) {
				getFTPNode().getModeNode().setValue(EnumFTPMode.TT);
			} else if ((enumWaveTypeMode == UiFTP.EnumWaveTypeMode.L)) {
				getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
			}
		}
	}

	private PieceTeeWeldNode getPieceTeeWeldNode() {
		return getGeometrieNode().getPieceTeeWeldNode();
	}

	private NozzleNode getNozzleNode() {
		return getGeometrieNode().getNozzleNode();
	}

	private Cao2D5Node<Cao2D5> getCao2D5Node() {
		return getGeometrieNode().getCao2D5Node();
	}

	/**
	 * Single-letter chains give L or T, mixed chains give Convert; e.g. TTT gives T and TLT gives
	 * Convert. An unlisted mode throws.
	 */
	private UiFTP.EnumWaveTypeMode getEnumWaveTypeFrom(EnumFTPMode mode) {
		switch (mode) {
		case LL:
		case LLL:
		case LLLL:
		case LLLLL:
			return UiFTP.EnumWaveTypeMode.L;
		case TT:
		case TTT:
		case TTTT:
		case TTTTT:
			return UiFTP.EnumWaveTypeMode.T;
		case LLT:
		case LTT:
		case TLL:
		case TLT:
			return UiFTP.EnumWaveTypeMode.Convert;
		default:
			throw new RuntimeException("Unknown EnumFTPMode <" + mode + ">");
		}
	}

	/**
	 * Picks the mode at card position 0 to 3 of a family. For Convert the order is TLT, TLL, LTT,
	 * LLT, so index 2 gives LTT. An index outside 0 to 3 for Convert throws.
	 */
	private EnumFTPMode getDefaultEnumFTPModeFrom(UiFTP.EnumWaveTypeMode enumWaveTypeMode, int currentCardIndex) {
		switch (enumWaveTypeMode) {
		case L:
			switch (currentCardIndex) {
			case 0:
				return EnumFTPMode.LL;
			case 1:
				return EnumFTPMode.LLL;
			case 2:
				return EnumFTPMode.LLLL;
			case 3:
				return EnumFTPMode.LLLLL;
			}
		case T:
			switch (currentCardIndex) {
			case 0:
				return EnumFTPMode.TT;
			case 1:
				return EnumFTPMode.TTT;
			case 2:
				return EnumFTPMode.TTTT;
			case 3:
				return EnumFTPMode.TTTTT;
			}
		case Convert:
			switch (currentCardIndex) {
			case 0:
				return EnumFTPMode.TLT;
			case 1:
				return EnumFTPMode.TLL;
			case 2:
				return EnumFTPMode.LTT;
			case 3:
				return EnumFTPMode.LLT;
			}
		}
		throw new RuntimeException("Can not find a default mode");
	}

	private AComputeNode<Boolean> shearWaveEnabledNode;

	/**
	 * True when the material's transverse wave velocity is non-zero, e.g. 0 gives false, which
	 * disables the T radio and, through getEnabledConversionBtndNode, the convert radio.
	 */
	public AComputeNode<Boolean> getShearWaveEnabledNode() {
		if (this.shearWaveEnabledNode == null) {
			this.shearWaveEnabledNode = new AComputeNode<Boolean>(Boolean.class, this) {
				@Override
				protected Boolean computePropertyValue() {
					return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode().getValue().doubleValue() != 0;
				}
			};
			this.shearWaveEnabledNode.addDependency(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getVitesseOndeTNode());
			addActivityUpdate(this.shearWaveEnabledNode);
		}
		return this.shearWaveEnabledNode;
	}

	private IRONode<Converter<Double, Double>> pfsConverterNode;

	/**
	 * A compute node with no dependencies whose value is the single cached PFS converter;
	 * ConvertedDoubleNode takes the converter in this node form.
	 */
	public IRONode<Converter<Double, Double>> getPfsConverterNode() {
		if (this.pfsConverterNode == null) {
			this.pfsConverterNode = new AComputeNode<Converter<Double, Double>>(null, this) {

				{
					addActivityUpdate(this);
				}

				@Override
				protected Converter<Double, Double> computePropertyValue() {
					return getPfsConverter();
				}
			};
		}
		return this.pfsConverterNode;
	}

	private Converter<Double, Double> pfsConverter;

	/**
	 * Forward subtracts twice the front reference and reverse adds it back. For example, with a
	 * front reference of 5, a PCS of 40 shows as 30, and typing 30 stores 40. The front reference
	 * is read at each conversion, so it follows the current transducer.
	 */
	public Converter<Double, Double> getPfsConverter() {
		if (this.pfsConverter == null) {
			this.pfsConverter = new Converter<Double, Double>() {

				@Override
				public Double convertReverse(Double value) {
					return value + 2d * getFrontRef();
				}

				@Override
				public Double convertForward(Double value) {
					return value - 2d * getFrontRef();
				}
			};
		}
		return this.pfsConverter;
	}

	private INumberNode<Double> pfsNode;

	/**
	 * Wraps the PCS node of the transducer positioning through the converter, so edits to the PFS
	 * field are written back as PCS.
	 */
	public INumberNode<Double> getPfsNode() {
		if (this.pfsNode == null) {
			this.pfsNode = new ConvertedDoubleNode(getTransducerPositionningNode().getPcsNode(), getPfsConverterNode());
		}
		return this.pfsNode;
	}

	/**
	 * Reads the current transducer from the global context, not from the rafale this presenter was
	 * installed with.
	 */
	private double getFrontRef() {
		return ImpactTools.computeFrontReference(getGlobalContext().getCurrentTransducerNode().getValue());
	}

	private IRONode<UiFTP.EnumEditionMode> displayModeNode;

	/**
	 * PC when a pitch-catch configuration exists. Otherwise EDITION when there is no external
	 * cylinder and the encoder is neither TwoAxis nor BrasSinus, and SELECTION in all other cases.
	 * Only the pitch-catch node is a dependency, so cylinder or encoder changes alone do not
	 * recompute it.
	 */
	public IRONode<UiFTP.EnumEditionMode> getDisplayModeNode() {
		if (this.displayModeNode == null) {
			this.displayModeNode = new AComputeNode<UiFTP.EnumEditionMode>(UiFTP.EnumEditionMode.class, this) {

				{
					addDependencies(getTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondePitchCatchNode());
					addActivityUpdate(this);
				}

				@Override
				protected UiFTP.EnumEditionMode computePropertyValue() {
					// pitch-catch configuration
					if (getTransducerNode().getSondeNode().getConfigurationSondeNode().getConfigSondePitchCatchNode().getValue() != null) {
						return UiFTP.EnumEditionMode.PC;
					}
					CodeurMecaNode.CoderMecaType coderMecaType = getCodeurMecaNode().getTypeNode().getValue();
					return getGeometrieNode().getCylindreExterneNode().getValue() == null && coderMecaType != CodeurMecaNode.CoderMecaType.TwoAxis && coderMecaType != CodeurMecaNode.CoderMecaType.BrasSinus ? UiFTP.EnumEditionMode.EDITION
							: UiFTP.EnumEditionMode.SELECTION;
				}
			};
		}
		return this.displayModeNode;
	}

	private AForwardConverterWithNullSource<Double, Double> stepConverter;

	/**
	 * Turns a step length into a point density: a step of 0.5 mm gives 2 points per mm, and inch
	 * units then pass the value through PointPerInchConverter. A null or NaN step shows 0.
	 */
	private AForwardConverterWithNullSource<Double, Double> getStepConverter() {
		if (this.stepConverter == null) {
			this.stepConverter = new AForwardConverterWithNullSource<Double, Double>() {

				@Override
				public Double getValueIfSourceNull() {
					return 0d;
				}

				@Override
				public Double convertForward(Double value) {
					if (Double.isNaN(value.doubleValue())) {
						return 0d;
					}
					double val = 1d / value;
					if (ImpactUnitTools.get().useInch()) {
						val = PointPerInchConverter.get().convertForward(val);
					}

					return val;
				}
			};
		}
		return this.stepConverter;
	}

	public IAcquisitionController getAppController() {
		return GekkoUtil.getApplication().getControleAcquisition();
	}

	/**
	 * These helpers resolve the chain from the global context on every call, so they always follow
	 * the rafale that is current at that moment.
	 */
	private static PieceParametriqueNode getPieceParametriqueNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	private static GeometrieNode getGeometrieNode() {
		return getPieceParametriqueNode().getGeometrieNode();
	}

	private static CodeurMecaNode getCodeurMecaNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
	}

	private static FTPNode getFTPNode() {
		return getBalayageNode().getFTPNode();
	}

	private static CalibrationBalayageNode getCalibrationBalayageNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

	private static BalayageNode<Balayage> getBalayageNode() {
		return getCalibrationBalayageNode().getBalayageNode();
	}

	private static TransducerNode getTransducerNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode();
	}

	/**
	 * Instance method because it uses getCurrentRafaleNode, unlike the static helpers around it.
	 */
	private TransducerPositionningNode getTransducerPositionningNode() {
		return NavigationCalibrationPAPr.getTransducerPositionningNode(getCurrentRafaleNode());
	}

	private static EnumOrientationNode getOrientationNode() {
		return getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getOrientationNode();
	}

	@Override
	protected void preInitModel() {
		if (ImpactTools.isDecoupageMatriciel(getTransducerNode().getValue())) {
			getFTPNode().getFirstElementNode().setValue(1);
			getFTPNode().getApertureNode().setValue(ImpactTools.computeNbElements(getTransducerNode().getValue()));
		}

	}

	/**
	 * Built once by UiFTPOptionsPr from the FTP node and its info node, and shown through
	 * getStepConverter.
	 */
	private AComputeNode<Double> getZoneStepNode() {
		if (this.zoneStepNode == null) {
			this.zoneStepNode = UiFTPOptionsPr.createZoneStepNode(this, getFTPNode(), getFTPNode().getFtpInfoNode());
		}
		return this.zoneStepNode;
	}

	@Override
	protected void entryRoutine() {
		super.entryRoutine();
		checkAperture();

		checkConfigPWI();

		if (getFTPNode().getValue() != null && getFTPNode().getRaypathsNode().getValue() == null) {
			double skewAngle = getTransducerNode().getSondeNode().getDecoupageNode().getDecoupageTypeNode().getValue() == DecoupageNode.DecoupageType.DecMultiMatriciel ? getFTPNode().getSkewAngleNode().getValue()
					.doubleValue() : 0;
			getFTPNode()
					.getRaypathsNode()
					.setValue(
							RaypathContainer.build(new TfmRaypathAccessor(getFTPNode().getFtpInfoNode().getValue(), getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
									.getPieceParametriqueNode().getGeometrieNode().getValue(), getGlobalContext().getImpactNode()
									.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getMateriauNode().getValue(), getFTPNode().getLargeurNode().getValue().doubleValue(), getFTPNode().getModeNode()
									.getValue(), getFTPNode().getOffsetXNode().getValue().doubleValue(), skewAngle)));
		}

	}

	/**
	 * The maximum is the smaller of the platform's aperture limit and the reception transducer's
	 * element count. For example, a limit of 64, 32 elements and an aperture of 48 set the
	 * aperture to 32 and the first element to 1. An aperture already within the maximum, and its
	 * first element, are left untouched.
	 */
	private void checkAperture() {
		if (getFTPNode().getValue() == null) {
			return;
		}
		int nbElement = ImpactTools.computeNbElements(getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode().getValue());
		int apertureMaxForCurrentPlatform = UiFTPOptionsPr.buildApertureValidatorNode(getBalayageNode(), getTransducerNode()).getMaxValue();

		int apertureMax = Math.min(apertureMaxForCurrentPlatform, nbElement);
		if (getFTPNode().getApertureNode().getValue() > apertureMax) {
			getFTPNode().getApertureNode().setValue(apertureMax);
			getFTPNode().getFirstElementNode().setValue(1);
		}
	}

	/**
	 * Marks each transmission type active only if the platform allows it (sectorial is refused on
	 * the two platform values tested below) and it matches both the specimen and the emission
	 * transducer. Nozzle, tee-weld and Cao2D5 geometries then allow direct modes only.
	 */
	private void checkConfigPWI() {
		PieceParametrique specimen = getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
		ComboBoxModel<UiFTP.EnumPWITransmission> model = getComponent().getCbxTranmissionType().getListModel();
		for (int i = 0; i < model.getSize(); i++) {
			UiFTP.EnumPWITransmission item = model.getElementAt(i);
			boolean valid = true;
			boolean isMantis = getApplication().getHAL().getPlatform() == EnumPlatform.MANTIS || getApplication().getHAL().getPlatform() == EnumPlatform.MANTIS_EMU;
			if (isMantis) {
				valid &= item != UiFTP.EnumPWITransmission.SECTORIAL;
			}
			valid &= ImpactTools.matchPWIwithSpecimen(item == UiFTP.EnumPWITransmission.SECTORIAL, specimen);
			valid &= ImpactTools.matchPWIwithTransducer(item == UiFTP.EnumPWITransmission.SECTORIAL, getCurrentRafaleNode().getTransducerEmissionNode().getValue());
			item.setActive(valid);

		}

		// For those geometries, disables every card except LL and TT, plus the convert radio.
		Geometrie geometrie = specimen.getGeometrie();
		boolean directModeOnly = ImpactTools.isNozzle(geometrie) || ImpactTools.isPieceTeeWeld(geometrie) || ImpactTools.isCao2D5(geometrie);
		ImpactImageGroup<EnumFTPMode> igMode = getComponent().getIgMode();

		igMode.getImageForValue(EnumFTPMode.LLL).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.LLLL).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.LLLLL).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.TTT).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.TTTT).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.TTTTT).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.LTT).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.TLL).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.TLT).setEnabled(!directModeOnly);
		igMode.getImageForValue(EnumFTPMode.LLT).setEnabled(!directModeOnly);
		getComponent().getRbConvertMode().setEnabled(!directModeOnly);

		// A non-direct mode is reset to the direct mode of its first wave: LLT becomes LL and TLT
		// becomes TT.
		if (directModeOnly && getFTPNode().getValue() != null && FTPTools.getTypeRebond(getFTPNode().getModeNode().getValue()) != EnumRebond.DIRECT) {
			if (FTPTools.getTypeOfFirstWave(getFTPNode().getModeNode().getValue()) == EnumTypeOnde.ONDE_L) {
				getFTPNode().getModeNode().setValue(EnumFTPMode.LL);
			} else {
				getFTPNode().getModeNode().setValue(EnumFTPMode.TT);
			}
		}
	}

	/**
	 * Depends only on the emission sweep type node; install also invalidates it once.
	 */
	private AMultiInvalidationTrigger getConfigPWICoherencyTrigger() {
		if (this.checkConfigPWITrigger == null) {
			this.checkConfigPWITrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					checkConfigPWI();
				}
			};
			this.checkConfigPWITrigger.addDependencies(getFTPNode().getEmissionSweepNode().getTypeNode());
		}

		return this.checkConfigPWITrigger;
	}

	private AMultiInvalidationTrigger gridVerificationDeleteTrigger;

	/**
	 * Clears the grid verification on any zone change unless the calibration sweep presenter's
	 * state is CANCEL, so changes made while cancelling do not discard it.
	 */
	public AMultiInvalidationTrigger getGridVerificationDeleteTrigger() {
		if (this.gridVerificationDeleteTrigger == null) {
			this.gridVerificationDeleteTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					if (getUiCalibrationBalayagePr().getState() != ACVPresenter.PresenterExitState.CANCEL) {
						getFTPNode().getGridVerificationNode().setValue(null);
					}
				}
			};
		}
		return this.gridVerificationDeleteTrigger;
	}

	/**
	 * Looks the presenter up from the frame on each call instead of caching it.
	 */
	private UiCalibrationBalayagePr getUiCalibrationBalayagePr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class);
	}
}
