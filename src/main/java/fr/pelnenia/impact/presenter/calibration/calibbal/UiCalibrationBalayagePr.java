/*
 * Drives the sweep (focal law) calibration step for the current salvo and keeps the law-related
 * parts of the model consistent while the user edits them. On install it binds widgets to nodes of
 * the salvo's CalibrationBalayageNode, and it registers triggers and listeners that clear computed
 * laws, raypaths and settings whenever a parameter they depend on changes. Validator nodes combine
 * these checks to enable the compute, OK and grid verification buttons, and they gate acquisition
 * in checkConfiguration. Entry records baselines (modification nodes, the signal form on entry).
 * Every exit goes through exitPresenter, which stops acquisition, deletes the 3D scan and then
 * runs valider or undo before reopening the calibration resume wizard. The 3D view and its view
 * contexts are built lazily in createScans and getViewContext and released together in
 * deleteScans.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.popups.CVMessagePopup;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.NavigationCalibrationPAPr;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.viewEssentials.common.bscan.BScan3DShaderViewEssentials;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.SEEPropertiesManager;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorActivity;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.ModificationNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NodeStatus;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.node.ValidityNode;
import fr.pelnenia.impact.core.node.model.ApertureNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationTirsNode;
import fr.pelnenia.impact.core.node.model.EnumEtatEtapeNode;
import fr.pelnenia.impact.core.node.model.EnumOrientationNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.GeometrieNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.SabotInclineNode;
import fr.pelnenia.impact.core.node.model.SabotPlatNode;
import fr.pelnenia.impact.core.node.model.SectorialSweepNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.exceptions.UnknownModeException;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.calibbal.UiCalibrationBalayage;
import fr.pelnenia.impact.gui.tools.popup.CancelTCGYesNoPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.ISrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChild;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFTPFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeMultiPlanFactory;
import fr.pelnenia.impact.imagerie.ibst.provider.FtpInfoProvider;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentials3D;
import fr.pelnenia.impact.imagerie.vue.view3d.AViewAlgo3D;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.UiCustomSectorialTFMPopupPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.UiFTPOptionsPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.ftp.UiFTPPr;
import fr.pelnenia.impact.presenter.calibration.calibbal.validators.ApertureValidatorNode;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.ObjectExistenceConverter;
import fr.pelnenia.impact.presenter.prepverif.piece.teeweld.TeeWeldOffsetValidatorNode;
import fr.pelnenia.impact.presenter.tools.CancelProcedures;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.navigation.node.MaxDigitDepthNode;
import fr.pelnenia.impact.presenter.tools.navigation.node.MinDigitDepthNode;
import fr.pelnenia.impact.scanServices.TransformService;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.BeamCharacteristics;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Decoupage;
import fr.pelnenia.impact.uimodel.DepthRange;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumOrigin;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumRepereSabot;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Portes;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SabotIncline;
import fr.pelnenia.impact.uimodel.SabotPlat;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.WeldSTS;
import fr.pelnenia.impact.util.IRaysStateInfo;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactReferenceTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.NativeRaypathTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.pelnenia.impact.util.RaysStateInfo;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.v3d.context.V3DImpactBalayageContext;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Container;
import java.awt.event.KeyEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.nio.ByteBuffer;
import java.text.DecimalFormat;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeoutException;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

/**
 * The generic argument ties the presenter to the sweep calibration component, so getComponent()
 * returns its buttons, popups and scan pane.
 */
public class UiCalibrationBalayagePr extends NavigationCalibrationPAPr<UiCalibrationBalayage> {
	/**
	 * Narrower aggregate than localValidatorNode: checkConfiguration and the desorientation
	 * trigger read it to decide whether the current values can be acquired with.
	 */
	private IMultiValidatorNode localSettingsValidatorNode;
	/**
	 * Broader aggregate that drives the OK button through btnValiderEnableNode and is also the
	 * validator dependency of the inherited settings trigger.
	 */
	private IMultiValidatorNode localValidatorNode;
	/**
	 * Signal form of the salvo when the step was entered; envelope-off restores it unless it was
	 * itself ENVELOPE.
	 */
	private EnumSignalForm signalFormEntryState;
	/**
	 * Kept across scan recreations so createScans reuses it; only deleteScans releases it and sets
	 * it back to null.
	 */
	private V3DImpactBalayageContext context3D;

	/**
	 * All wiring is deferred to install and to lazy getters, so the constructor only hands the
	 * component to the base presenter.
	 */
	public UiCalibrationBalayagePr(UiCalibrationBalayage component) {
		super(component);
	}

	/**
	 * Built on first use; its value reports whether raypaths, start or depth changed since its
	 * last init(), which resetAllIsModifiedNodes performs on each entry.
	 */
	private ModificationNode modificationAVGNode = null;

	/**
	 * Together with the config and gain modification nodes, this decides whether validating must
	 * ask about, or cancel, an AVG amplitude calibration.
	 */
	private ModificationNode getModificationAVGNode() {
		if (modificationAVGNode == null) {
			modificationAVGNode = new ModificationNode(this);
			modificationAVGNode.addDependencies(getBalayageNode().getRaypathsNode());
			modificationAVGNode.addDependencies(getCalibrationBalayageNode().getDepartNode());
			modificationAVGNode.addDependencies(getCalibrationBalayageNode().getProfondeurNode());
		}
		return modificationAVGNode;
	}

	/**
	 * computeMode never returns None; createCamera3D throws for it, so None only exists as an
	 * unused enum value of the node's type.
	 */
	public static enum Mode {
		None, BScanSectoriel, BScanElectronique, BScanCompound, CIVALAWS, FTP
	}

	/**
	 * Set by createScans and cleared by deleteScans; many callbacks test it for null because they
	 * may run while no scan exists.
	 */
	private IImpactViewVTK3D view3D = null;
	/**
	 * For FTP sweeps this is the only context; otherwise it is a child of parentViewContext, and
	 * deleteScans closes the source node of each.
	 */
	private IIbstViewContextImpact viewContext = null;
	private IIbstViewContextImpact parentViewContext;
	private ISrcNodeFactory srcNodeFactory;
	/**
	 * Built lazily by getModeNode and recomputed whenever the sweep node changes.
	 */
	private AComputeNode<Mode> modeNode;

	private PropertyTypeNode<UiCalibrationBalayage.EnumTypeBalayage, Balayage> typeNode;

	/**
	 * Public so other code can observe the sweep kind; enabledDelayDepthGainNode reads it through
	 * the registered presenter of the component.
	 */
	public AComputeNode<Mode> getModeNode() {
		if (modeNode == null) {
			modeNode = new AComputeNode<Mode>(Mode.class) {
				@Override
				protected Mode computePropertyValue() {
					return computeMode();
				}

			};
			// Only the sweep node is a dependency, so the mode follows type switches made through
			// the type combo.
			modeNode.addDependency(getBalayageNode());
		}
		return modeNode;
	}

	/**
	 * Value turns true once any listed node changes after init(); entryRoutine and preInitModel
	 * call init() unless the step is being re-entered from grid verification. A true value means
	 * the beam configuration changed: validation then cancels TCG and beam balancing, and
	 * createDataProducer drops DAC curves.
	 */
	protected ModificationNode getModifConfigNode() {
		if (modifConfigNode == null) {
			// Uses TrueActivity rather than this presenter, so changes are recorded even while the
			// presenter is not active.
			modifConfigNode = new ModificationNode(TrueActivity.get());
			modifConfigNode.addDependencies(getBalayageSectorielNode().getNbTirNode());
			modifConfigNode.addDependencies(getBalayageElectroniqueNode().getNbTirNode());
			modifConfigNode.addDependencies(getBalayageCompoundNode().getNbTirNode());
			modifConfigNode.addDependencies(getFTPNode().getNbPixelsNode());
			modifConfigNode.addDependencies(getFTPNode().getResolutionNode());
			modifConfigNode.addDependencies(getBalayageNode().getBalayageImportCivaLawsNode().getNbTirNode());
			modifConfigNode.addDependencies(getFTPNode().getPCINode());
			modifConfigNode.addDependencies(getFTPNode().getEmissionSweepNode());
			modifConfigNode.addDependencies(getFTPNode().getModeNode());
			modifConfigNode.addDependencies(getFTPNode().getTypeOndeNode());
			modifConfigNode.addDependencies(getFTPNode().getOffsetXNode());
			modifConfigNode.addDependencies(getBalayageSectorielNode().getTypeOndeNode());
			modifConfigNode.addDependencies(getBalayageElectroniqueNode().getTypeOndeNode());
			modifConfigNode.addDependencies(getBalayageCompoundNode().getTypeOndeNode());
		}
		return modifConfigNode;
	}

	/**
	 * The checks run in a fixed order: an FTP value wins, then electronic, sectorial, imported
	 * laws and compound; if none is set the call throws. As a side effect it sets the panel title,
	 * so the title follows each recomputation of the mode node.
	 */
	private Mode computeMode() {
		boolean isCivaLaws = getBalayageNode().getValue() instanceof BalayageImportCivaLaws;
		Mode result;
		if (isFTP()) {
			result = Mode.FTP;
			// The title set here has no salvo name; updateAssistantName, run at the end of
			// entryRoutine, replaces it with the salvo-prefixed form.
			getComponent().setPanelTitle(createLS(LocalizedResources.Specific.Settings.LBL_TFM_CALIBRATION));
		} else {
			getComponent().setPanelTitle(createLS(LocalizedResources.Specific.Settings.LBL_FOCAL_LAWS));
			if (isElectronique()) {
				result = Mode.BScanElectronique;
			} else if (isSectoriel()) {
				result = Mode.BScanSectoriel;
			} else if (isCivaLaws) {
				result = Mode.CIVALAWS;
			} else if (isCompound()) {
				result = Mode.BScanCompound;
			} else {
				// Reached when the sweep node holds no recognised kind, for example while the
				// sweep value is null.
				throw new UnsupportedOperationException();
			}
		}
		return result;
	}

	private IRONode<Boolean> enableComputeButtonNode;
	private IRONode<Boolean> focusingVisibleNode;
	private IRONode<Boolean> ftpOptionsVisibleNode;

	/**
	 * Both triggers are created lazily; focusingTrigger gets its dependencies in install, while
	 * desorientationTrigger declares them itself.
	 */
	private AMultiInvalidationTrigger focusingTrigger;
	private AMultiInvalidationTrigger desorientationTrigger;

	/**
	 * Maps each monitored node to the listener linkIsModifiedNode attached; linking the same node
	 * twice replaces the stored listener but leaves the first one attached.
	 */
	private final HashMap<INode<?>, PropertyChangeListener> nodeMonitoredPCLMap = new HashMap<INode<?>, PropertyChangeListener>();

	/**
	 * Null while the step is in use; exitPresenter sets it before undo or valider run, and
	 * onSettingsTriggerInvalidation_cancel vetoes settings work while it is non-null. entryRoutine
	 * resets it to null.
	 */
	private PresenterExitState state = null;

	private ModificationNode modifConfigNode;

	/**
	 * Cleared only by the grid verification exit so the following leaveRoutine keeps the edits and
	 * the next entry keeps the config baseline; entryRoutine sets it back to true after using it.
	 */
	private boolean discardEnabled = true;

	/**
	 * Holds the settings checks plus the salvo-wide validator, the PRF and PRF license validators
	 * and the FTP aperture license; every part must pass for the OK button to enable.
	 */
	private IMultiValidatorNode getLocalValidatorNode() {
		if (localValidatorNode == null) {
			localValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			localValidatorNode.addValidatorNode(getLocalSettingsValidatorNode());
			localValidatorNode.addValidatorNode(getValidatorNode(getCurrentRafaleNode()));
			localValidatorNode.addValidatorNode(getPrfValidatorNode());
			localValidatorNode.addValidatorNode(getPrfLicenseValidatorNode());
			localValidatorNode.addValidatorNode(getFTPNode().getApertureLicenseNode().getValidatorNode());
			
		}
		return localValidatorNode;
	}

	/**
	 * Static, so every presenter instance shares one validator per salvo node; entries are added
	 * on first request and reused afterwards.
	 */
	private final static Map<RafaleNode, IMultiValidatorNode> validatorsMap = new HashMap<>();

	/**
	 * undo calls this to re-check a VALIDE step after rollback, and the local validators include
	 * it for the current salvo.
	 */
	public static IMultiValidatorNode getValidatorNode(RafaleNode rafaleNode) {
		IMultiValidatorNode validatorNode = validatorsMap.get(rafaleNode);
		if (validatorNode == null) {
			validatorNode = buildValidatorNode(rafaleNode);
			validatorsMap.put(rafaleNode, validatorNode);
		}
		return validatorNode;
	}

	/**
	 * Checks start, depth and gain, the shot count of each sweep kind, the salvo validator, PRF
	 * license, aperture license and the digitization range of the depth. Unlike localValidatorNode
	 * it has no plain PRF validator.
	 */
	private IMultiValidatorNode getLocalSettingsValidatorNode() {
		if (localSettingsValidatorNode == null) {
			localSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
			localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getDepartNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getProfondeurNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getGainNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getNbTirNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getBalayageNode().getBalayageCompoundNode().getNbTirNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getNbTirNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getCalibrationBalayageNode().getBalayageNode().getBalayageImportCivaLawsNode().getNbTirNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getValidatorNode(getCurrentRafaleNode()));
			localSettingsValidatorNode.addValidatorNode(getPrfLicenseValidatorNode());
			localSettingsValidatorNode.addValidatorNode(getFTPNode().getApertureLicenseNode().getValidatorNode());
			localSettingsValidatorNode.addValidatorNode(buildDigitRangeValidityNode(getCurrentRafaleNode()));
		}
		return localSettingsValidatorNode;
	}

	/**
	 * Static so it can be built for any salvo, not just the current one; it aggregates the sweep
	 * node validator, the sub-presenters' validators and the TOF, settings, raypath and digit
	 * range checks of that salvo.
	 */
	private static IMultiValidatorNode buildValidatorNode(final RafaleNode rafaleNode) {
		// The activity makes the aggregate active only while the salvo has a sweep calibration
		// value, and the calibration node itself is reported as the node whose changes switch that
		// activity.
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode(new IValidatorActivity() {
			final CalibrationBalayageNode calibrationBalayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();

			@Override
			public boolean isActive() {
				return calibrationBalayageNode.getValue() != null;
			}

			@Override
			public IRONode<?> getActivityNode() {
				return calibrationBalayageNode;
			}

		});
		validatorNode.addValidatorNode(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getValidatorNode());
		validatorNode.addValidatorNode(UiScanFocusingPr.buildValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(UiScanConfigurationPr.buildValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(UiFTPPr.buildValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(UiFTPOptionsPr.buildValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildFTPTOFValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildReglagesValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildRaypathValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildDigitRangeValidityNode(rafaleNode));
		return validatorNode;
	}
	
	/**
	 * Validates the sweep depth against bounds derived from the reception sampling frequency. For
	 * TFM (FTP value present) the upper bound becomes the FTP computed range while the lower bound
	 * stays the sampling-based minimum.
	 */
	private static IValidityNode buildDigitRangeValidityNode(RafaleNode rafaleNode){
		IRONode<Double> profondeurNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getProfondeurNode();
		IRONode<Double> samplingFrequencyNode = rafaleNode.getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
		IRONode<Double> minNode = new MinDigitDepthNode(samplingFrequencyNode);
		IRONode<Double> maxNode = new MaxDigitDepthNode(samplingFrequencyNode);
		IRONode<Boolean> isFirmwareSelectedNode = DefaultContext.getGlobalContext().getIsFirmwareSelectedNode();
		final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
		// The validator is itself a computed node, so the bounds follow changes of sampling
		// frequency, firmware selection, FTP presence and computed range without rebuilding the
		// validity node.
		IRONode<INumberValidator<Double>> validatorNode = new AComputeNode<INumberValidator<Double>>(null){
			
			// Dependencies
			{
				addDependency(minNode);
				addDependency(maxNode);
				addDependency(isFirmwareSelectedNode);
				addDependency(ftpNode);
				addDependency(ftpNode.getRangeComputedNode());
			}

			@Override
			protected INumberValidator<Double> computePropertyValue() {
				// The upper bound is passed first and the lower bound second; without a selected
				// firmware the validator is null.
				if(ftpNode.getValue() != null) {
					return (isFirmwareSelectedNode.getValue() ? new BasicDoubleValidator(ftpNode.getRangeComputedNode().getValue(), minNode.getValue(), 0d) : null);
				}
				return (isFirmwareSelectedNode.getValue() ? new BasicDoubleValidator(maxNode.getValue(), minNode.getValue(), 0d) : null);
			}
		};
		// Pairs the depth node with the changing validator; the same builder is reused by the
		// local settings aggregate and by getRangeEnableNode.
		return new ValidityNode<>(profondeurNode, validatorNode);		
	}

	/**
	 * Passes when the salvo has no FTP value; otherwise the time-of-flight buffer must already be
	 * computed.
	 */
	private static IValidatorNode<?> buildFTPTOFValidatorNode(final RafaleNode rafaleNode) {
		final CalibrationBalayageNode calibrationBalayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();
		final FTPNode ftpNode = calibrationBalayageNode.getBalayageNode().getFTPNode();
		IValidatorNode<?> result = new AValidatorNode<java.nio.ByteBuffer>(ftpNode.getTOFNode()) {

			@Override
			public boolean verify(ByteBuffer value) {
				// A missing FTP value means a conventional sweep, which needs no TOF table.
				if (ftpNode.getValue() == null) {
					return true;
				}				
				return ftpNode.getTOFNode().getValue() != null;
			}
		};
		return result;
	}

	/**
	 * Tee weld offset check built from the given positioning node and the current transducer node
	 * returned by getTransducerNode.
	 */
	public static AValidatorNode<Double> buildOffsetTeeWeldValidatorNode(TransducerPositionningNode transducerPositionningNode){
		return new TeeWeldOffsetValidatorNode(transducerPositionningNode.getOffsetNode(), getTransducerNode(), transducerPositionningNode);
	}
	
	/**
	 * Passes with no sweep value; otherwise the computed settings object must exist.
	 */
	private static IValidatorNode<?> buildReglagesValidatorNode(final RafaleNode rafaleNode) {
		final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		IValidatorNode<?> result = new AValidatorNode<Reglages>(balayageNode.getReglagesNode()) {

			@Override
			public boolean verify(Reglages value) {
				if (balayageNode.getValue() == null) {
					return true;
				}				
				return balayageNode.getReglagesNode().getValue() != null;
			}
		};
		return result;
	}

	/**
	 * Raypaths are required only for sweeps that produce them: no sweep, imported laws, ATFM and
	 * FTP without a sectorial emission sweep all pass without raypaths.
	 */
	private static IValidatorNode<?> buildRaypathValidatorNode(final RafaleNode rafaleNode) {
		final BalayageNode<Balayage> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
		IValidatorNode<?> result = new AValidatorNode<RaypathContainer>(balayageNode.getRaypathsNode()) {

			@Override
			public boolean verify(RaypathContainer value) {
				if (balayageNode.getValue() == null) {
					return true;
				}
				if (balayageNode.getBalayageImportCivaLawsNode().getValue() != null) {
					return true;
				} else if (balayageNode.getATFMNode().getValue() != null) {
					return true;
				} else if (balayageNode.getFTPNode().getValue() != null && balayageNode.getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getValue() == null) {
					return true;
				}
				
				return balayageNode.getRaypathsNode().getValue() != null;
			}
		};
		return result;
	}

	/**
	 * The step shows a single 3D scan pane, the one createScans fills.
	 */
	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getFormulaireImage3D() };
	}

	// /////////////////////////////////////////////////////
	// Evenements formulaire
	// /////////////////////////////////////////////////////

	@EventTopicSubscriber(topic="Settings_FocalLaws_Grid_Verification")
	public void onGridVerification(String topic, Object data) {
		// Grid verification keeps the edits: the verification node is saved, discard is switched
		// off and the step is left without valider or undo running.
		getFTPNode().getGridVerificationNode().save();
		// Makes the coming leaveRoutine skip discard and the next entryRoutine skip the config
		// baseline reset, so the state is found unchanged when returning.
		discardEnabled = false;
		// Acquisition still stops and scans are deleted, but with toResumeCalibration false the
		// model is neither validated nor rolled back.
		exitPresenter(PresenterExitState.VALIDATE, false);
		// exitPresenter has just opened the resume wizard; this call replaces it with the grid
		// verification wizard.
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.GridVerification, true);
	}

	@EventTopicSubscriber(topic="Settings_SweepCalibration_Cancel")
	public void onCalibrationBalayageAnnuler(String topic, Object data) {
		// Passing true makes exitPresenter run undo, rolling back all edits made in this step.
		exitPresenter(PresenterExitState.CANCEL, true);
	}

	@EventTopicSubscriber(topic="Settings_SweepCalibration_Validate")
	public void onCalibrationBalayageValider(final String topic, Object data) {
		// Decides whether validation needs a confirmation. A config change with TCG shows the PCI
		// or the TCG popup, and a config change with beam balancing shows the beam balancing
		// popup. With nothing changed, or without AVG, it validates at once; otherwise AVG is
		// affected and a popup is shown. Example: config unchanged, gain changed and an AVG
		// reference set lead to the final branch.
		if (getModifConfigNode().getValue() && hasTCG()) {
			if (ImpactTools.isPCI(getCurrentRafaleNode().getValue())) {
				getFrameImpact().putPanel(getComponent().getCancelPciTcgYesNoPopup());
			} else {
				getComponent().getCancelTCGYesNoPopup().setMode(CancelTCGYesNoPopup.Mode.CALIBRATION_AMPLITUDE);
				getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
			}
			// The popup's own handlers perform the exit later, so the request started by this
			// topic is completed here while the popup stays open.
			RequestServiceProvider.getInstance().complete(topic);
		} else if (getModifConfigNode().getValue() && hasBalancedBeam()) {
			getComponent().getCancelTCGYesNoPopup().setMode(CancelTCGYesNoPopup.Mode.BEAM_BALANCING);
			getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
			RequestServiceProvider.getInstance().complete(topic);
		} else if ((!getModifConfigNode().getValue() && !getModifGainNode().getValue() && !getModificationAVGNode().getValue()) || !hasAVG()) {
			exitPresenter(PresenterExitState.VALIDATE, true);
		} else {
			
			// Without electronic depth focusing and without sectorial focalisation the popup uses
			// the amplitude calibration wording; otherwise it uses the AVG-incompatible wording.
			if(getCalibrationBalayageNode().getBalayageNode().getBalayageElectroniqueNode().getProfondeurBENode().getValue() == null &&
					getCalibrationBalayageNode().getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getValue() == null){
				getComponent().getCancelTCGYesNoPopup().setMode(CancelTCGYesNoPopup.Mode.CALIBRATION_AMPLITUDE);
			}else{
				getComponent().getCancelTCGYesNoPopup().setMode(CancelTCGYesNoPopup.Mode.AVG_INCOMPATIBLE);
			}

			getFrameImpact().putPanel(getComponent().getCancelTCGYesNoPopup());
			RequestServiceProvider.getInstance().complete(topic);	
		}
	}

	/**
	 * Invalidates the validated gates of an L0 sweep when one of them uses a depth range.
	 */
	private void invalidL0DepthGates() {
		// Only an L0 sweep with gates already VALIDE is checked; the first gate with a DepthRange
		// marks the gates NONVALIDE and stops the scan, and a null gate list changes nothing.
		RafaleNode rafaleNode = getGlobalContext().getCurrentRafaleNode();
		PortesNode portesNode = rafaleNode.getPortesNode();
		EnumEtatEtapeNode etatPortesNode = portesNode.getEtatNode();
		if (rafaleNode.getIsBalayageL0Node().getValue() && (etatPortesNode.getValue() == EnumEtatEtape.VALIDE)) {
			Portes portes = portesNode.getValue();
			if (portes != null) {
				for (Porte porte : portes.getPorte()) {					
					if (porte.getRange() instanceof DepthRange) {
						etatPortesNode.setValue(EnumEtatEtape.NONVALIDE);
						return;
					}
				}
			}
		}
	}



	/**
	 * Switch to envelope mode
	 */
	@EventTopicSubscriber(topic="Settings_FocalLaws_EnvelopeOn")
	public void onCalbrationBalayageEnvelopeOn(final String topic, Object data) {
		// Works on the local signal form only; the salvo's signal form is updated by
		// onEnvelopeBtnChange, possibly after a confirmation popup.
		if(getLocalSignalFormNode().getValue() != EnumSignalForm.ENVELOPE){
			getLocalSignalFormNode().setValue(EnumSignalForm.ENVELOPE);
			onEnvelopeBtnChange();
		}else{
			// When the form is already ENVELOPE nothing changes, and the frame leaves processing
			// mode for this topic.
			getFrameImpact().exitProcessingMode(topic);
		}
	}

	/**
	 * Switch to wave mode
	 */
	@EventTopicSubscriber(topic="Settings_FocalLaws_EnvelopeOff")
	public void onCalbrationBalayageEnvelopeOff(final String topic, Object data) {
		// Turning envelope off returns to the form recorded on entry, or to WAVE when the step was
		// entered in envelope. Example: entered with WAVE, switched on, then off restores WAVE.
		if(getLocalSignalFormNode().getValue() == EnumSignalForm.ENVELOPE){
			// Without this check, leaving envelope after entering in envelope would set ENVELOPE
			// again.
			if(signalFormEntryState != EnumSignalForm.ENVELOPE){
				getLocalSignalFormNode().setValue(signalFormEntryState);
			}else{
				getLocalSignalFormNode().setValue(EnumSignalForm.WAVE);
			}
			onEnvelopeBtnChange();
		}else{
			getFrameImpact().exitProcessingMode(topic);
		}
	}

	/**
	 * Cancel and return to A-scan presentation. 
	 * This was confirmed by pressing No to presenter user question
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic="Settings_SweepCalibration_WarningCancelTCGPopup_No")
	public void onCalibrationBalayageCancelTCGYesNoPopupNo(String topic, Object data) {
	    // The popup is removed first so it does not stay on the frame after the exit deletes the
	    // scan.
	    getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
	    exitPresenter(PresenterExitState.CANCEL, true);
	}

	/**
	 * Closes the popup and stays on the sweep law presentation.
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic="Settings_SweepCalibration_WarningCancelTCGPopup_Cancel")
	public void onCalibrationBalayageCancelTCGYesNoPopupCancel(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
	}

	@EventTopicSubscriber(topic="Settings_SweepCalibration_WarningCancelTCGPopup_Validate")
	public void onCalibrationBalayageCancelTCGYesNoPopupValider(String topic, Object data) {
		// Confirms the warning: valider runs and cancels the TCG, beam balancing or AVG
		// calibrations that depend on the changed values.
		getFrameImpact().removePanel(getComponent().getCancelTCGYesNoPopup());
		exitPresenter(PresenterExitState.VALIDATE, true);
	}

	@EventTopicSubscriber(topic="Settings_CancelPciTcgPopup_No")
	public void onCalibrationBalayageCancelPciTcgCancel(String topic, Object data) {
		// Only closes the PCI warning; the step stays open with its edits.
		getFrameImpact().removePanel(getComponent().getCancelPciTcgYesNoPopup());
	}

	@EventTopicSubscriber(topic="Settings_CancelPciTcgPopup_Yes")
	public void onCalibrationBalayageCancelPciTcgYes(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getCancelPciTcgYesNoPopup());
		// The grid verification of the FTP is cancelled before validating, since the confirmed
		// change invalidates it.
		CancelProcedures.cancelGridVerification(getFTPNode().getValue());
		exitPresenter(PresenterExitState.VALIDATE, true);
	}

	/**
	 * Maps the signal form to the envelope button state: only ENVELOPE selects it.
	 */
	private boolean isEnvelopeEnable(EnumSignalForm newState) {
		return newState == EnumSignalForm.ENVELOPE;
	}

	/***
	 * Triggering when signal form button change in local only
	 */
	private void onEnvelopeBtnChange()
	{
		// Acts only when the envelope button and the local form disagree. If the grid verification
		// is calibrated the change must be confirmed by a popup; otherwise the local form is
		// committed at once to the salvo's signal form node. A null calibrated flag counts as not
		// calibrated.
		if (getComponent().getBtnEnvelope().getSelectedItem().booleanValue() != isEnvelopeEnable(getLocalSignalFormNode().getValue())) {
			if (getFTPNode().getGridVerificationNode().getCalibratedNode().getValue() != null && getFTPNode().getGridVerificationNode().getCalibratedNode().getValue()) {
				getFrameImpact().putPanel(getCancelGridVerifYesNoPopup());
			} else {
				// Commits the local choice to the salvo, which the envelope synchro made in
				// install also reflects.
				getEnumSignalFormNode().setValue(getLocalSignalFormNode().getValue());
			}
		}

	}

	private CVMessagePopup cancelGridVerifYesNoPopup;

	/**
	 * Built once. The first runnable (confirm) commits the local form and aligns the button with
	 * it; the second (decline) sets the button to the opposite of the local form, leaving the
	 * salvo's signal form unchanged.
	 */
	private CVMessagePopup getCancelGridVerifYesNoPopup() {
		if (cancelGridVerifYesNoPopup == null) {
			cancelGridVerifYesNoPopup = getComponent().createCancelGridVerifYesNoPopup(new Runnable() {
				@Override
				public void run() {
					getEnumSignalFormNode().setValue(getLocalSignalFormNode().getValue());
					getComponent().getBtnEnvelope().setSelectedItem(isEnvelopeEnable(getLocalSignalFormNode().getValue()));
				}
			}, new Runnable() {
				@Override
				public void run() {
					getComponent().getBtnEnvelope().setSelectedItem(!isEnvelopeEnable(getLocalSignalFormNode().getValue()));
				}
			});
		}
		return cancelGridVerifYesNoPopup;
	}

	/**
	 * TCG presence is read from the amplitude calibration of the current salvo.
	 */
	private boolean hasTCG() {
		return ImpactCalibrationTools.hasTCG(getCurrentRafaleNode().getCalibrationAmplitudeNode().getValue());
	}

	private boolean hasBalancedBeam() {
		return ImpactCalibrationTools.hasBalancedBeam(getGlobalContext().getCurrentRafaleNode().getValue());
	}

	/**
	 * AVG counts as present only when the AVG calibration reference is set.
	 */
	private boolean hasAVG() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getAVGNode().getCalibrationAVGRefNode().getValue() != null;
	}

	/**
	 * Every exit goes through here. A repeated call with the same state skips the stop, delete and
	 * resume block but still navigates. Example: a second validate after a grid verification exit
	 * finds state VALIDATE and only reopens the resume wizard.
	 */
	private void exitPresenter(PresenterExitState state, boolean toResumeCalibration) {
		// Last values of the calibration and signal form nodes are cleared on each exit, before
		// any undo or valider runs.
		getCalibrationBalayageNode().clearLastValues();
		getEnumSignalFormNode().clearLastValues();
		if (this.state != state) {
			// On cancel, listening is switched off before undo rolls values back.
			if(state == PresenterExitState.CANCEL){
				setListening(false);
			}
			// Acquisition stops and the scan is deleted before the model is changed by undo or
			// valider.
			stopAcquisition();
			deleteScans();
			
			// State is recorded before undo or valider, so settings invalidations fired by their
			// changes are vetoed by onSettingsTriggerInvalidation_cancel.
			this.state = state;
			if (toResumeCalibration) {
				if (state == PresenterExitState.CANCEL) {
					undo();
				} else {
					valider();
				}
			}
		}
		
		// Runs whether or not the block above ran, so the user always returns to the resume wizard
		// with the calibration button selected.
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
		getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);

	}
	public PresenterExitState getState() {
		return state;
	}

	/**
	 * Commits the step. Dependent calibrations are cancelled when the configuration changed: TCG
	 * when DAC exists, beam balancing when balanced, AVG when any of the three modification flags
	 * is set. Imported laws get their gates reset when needed and amplitude calibration off. Then
	 * the step is marked VALIDE and the reference orientation and S-scan transform are updated.
	 */
	private void valider() {
		// Runs first so the later checks see the updated gain, delay and depth.
		updateGainDelayDepth();
		if (ImpactCalibrationTools.hasDac(getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getValue())) {
			if (getModifConfigNode().getValue()) {
				CancelProcedures.cancelCalibrationAmplitudeTCGCurrentRafale();
			}
		}
		if (ImpactCalibrationTools.hasBalancedBeam(getGlobalContext().getCurrentRafaleNode().getValue())) {
			if (getModifConfigNode().getValue()) {
				CancelProcedures.cancelBeamBalancingCurrentRafale();
			}
		}
		if ((getModifConfigNode().getValue() || getModifGainNode().getValue() || getModificationAVGNode().getValue()) && hasAVG()) {
			CancelProcedures.cancelCalibrationAmplitudeAVGCurrentRafale();
		}
		// Only imported-law salvos get this gate handling; depth-range and synchronised gates are
		// replaced by one default gate.
		if (ImpactTools.isBalayageImportCivaLaws(getGlobalContext().getCurrentRafaleNode().getValue())) {
			AnalyserGate analyserGate = analyseGates();
			if (analyserGate.hasGateModeDepth || analyserGate.hasGateSynchro) {
				// The whole gate list is cleared, not only the offending gates, and the synchro
				// gate is removed when one existed.
				getGlobalContext().getCurrentRafaleNode().getPortesNode().getListPorteNode().clear();
				if (analyserGate.hasGateSynchro) {
					getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().setValue(null);
				}
				CancelProcedures.cancelPortesCurrentRafale();
				
				PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
				final double DEFAULT_GATES_WIDTH_RATIO = 0.5;
				// The default gate spans the middle half of the gates' start and depth window; the
				// ratio 0.5 is passed as the width ratio. Example: start 10 and depth 40 give a
				// gate from 20 to 40.
				double t0 = portesNode.getDepartNode().getValue();
				double prof = portesNode.getProfondeurNode().getValue();
				Porte porte = ObjectFactoryEx.createPorte(t0 + 0.25 * prof, t0 + 0.75 * prof, DEFAULT_GATES_WIDTH_RATIO, UiColorFactory.General.Gate.GATE_1);
				portesNode.getListPorteNode().add(porte);
			}
			// Imported-law salvos leave this step with amplitude calibration switched off.
			getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().setValue(false);
		}
		// VALIDE is set before validIndexOffset and the orientation update, which follow in that
		// order.
		getCalibrationBalayageNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
		validIndexOffset();
		double orientation = getCurrentRafaleTransducerPositionningNode().getOrientationNode().getValue();
		// The reference transducer orientation is only written when it differs, which avoids a
		// needless change event.
		if(getCurrentRafaleTransducerReferenceNode().getOrientationNode().getValue() != orientation) {
			getCurrentRafaleTransducerReferenceNode().getOrientationNode().setValue(orientation);
		}
		// The S-scan transform of the current salvo index follows the validated orientation.
		TransformService.changeSScanTransform(getGlobalContext().getImpactNode(), orientation, getGlobalContext().getCurrentRafaleIndexProperty().getValue());
		RafaleNode rafaleNode = getGlobalContext().getCurrentRafaleNode();
		// Linearization of gates is kept only for L0 sweeps.
		if (!ImpactTools.isBalayageL0(rafaleNode.getValue())) {
			rafaleNode.getPortesNode().getLinearizeNode().setValue(false);
		}
		// Last, so it inspects the gate list after any reset done above for imported laws.
		invalidL0DepthGates();
	}

	/**
	 * Rolls back signal form, sweep calibration, amplitude calibration and positioning. A
	 * previously VALIDE step becomes NONVALIDE when the salvo validator now fails; ENATTENTE and
	 * NONVALIDE states are left as they are.
	 */
	private void undo() {
		getEnumSignalFormNode().undo();
		getCalibrationBalayageNode().undo();
		getCurrentRafaleNode().getCalibrationAmplitudeNode().undo();
		getCurrentRafaleTransducerPositionningNode().undo();
		if (getCalibrationBalayageNode().getEtatNode().getValue() != EnumEtatEtape.ENATTENTE) {
			if (getCalibrationBalayageNode().getEtatNode().getValue() == EnumEtatEtape.VALIDE) {
				if (!getValidatorNode(getCurrentRafaleNode()).getValue()) {
					getCalibrationBalayageNode().getEtatNode().setValue(EnumEtatEtape.NONVALIDE);
				}
			}
		}
		// Runs after the rollback so gain, delay and depth follow the restored values.
		updateGainDelayDepth();
	}

	/////
	// Evenements calcul loi
	// /////////////////////////////////////////////////////

	@EventTopicSubscriber(topic="Settings_FocalLaws_ComputeLaws")
	public void onCalculLois(final String topic, Object data) {
		computeLaws(topic);
	}
	

	private void computeLaws(final String topic) {
		// Acquisition stops and the frame enters processing mode before the computation is
		// requested; onSettingsTriggerInvalidation_end leaves processing mode once the result
		// arrives and shows an error popup on failure.
		stopAcquisition();
		getFrameImpact().enterProcessingMode();
		getModelImpact().getServicesCiva().calculerLoisEtTrajet();			
	}

	// /////////////////////////////////////////////////////
	// Implementation CDA
	// /////////////////////////////////////////////////////

	
	@Override
	protected void startAcquisition() {
		// The percent (TFM gain adjust) button is usable only while acquisition runs;
		// stopAcquisition disables it again.
		super.startAcquisition();
		getComponent().getBtnPercent().setEnabled(true);
	}

	@Override
	protected void stopAcquisition() {
		super.stopAcquisition();
		getComponent().getBtnPercent().setEnabled(false);
	}

	private boolean checkSEE(){
		
		// Salvos without SEE pass; salvos with SEE need SEE data before configuration is accepted.
		boolean hasSee = SEETools.hasSEE(getCurrentRafaleNode().getValue());
		
		if(hasSee){
			return SEETools.hasSEEData(getCurrentRafaleNode().getValue());
		}else{
			return true;
		}
	}

	@Override
	protected boolean checkConfiguration() {
		// Acquisition is refused while the delete-laws trigger is invalidating, when the local
		// settings fail, or when required SEE data is missing.
		return !getDeleteLawsTrigger().isInvalidating() && getLocalSettingsValidatorNode().getValue() && checkSEE();
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_PosBal;
	}

	@Override
	public IView getViewFromId(String idView) {		
		// Only the single 3D view id is known; any other id throws.
		switch (idView) {
		case IBST_VIEW3D_ID:
			return view3D;
		default:
			throw new UnsupportedOperationException();
		}
	}

	@Override
	public String getIdFromView(IView view) {
		// The reverse lookup compares by identity with the current 3D view and throws for any
		// other view.
		if (view == view3D) {
			return IBST_VIEW3D_ID;
		} else {
			throw new UnsupportedOperationException();
		}
	}

	// /////////////////////////////////////////////////////
	// Temps entrée - sortie

	public void setPlanDesorientation(int numPlan) {
		// The third cursor of the view context holds the displayed plane; without a context the
		// call does nothing.
		if (viewContext != null) {
			viewContext.getCurseurs()[2].setValue(numPlan);
		}
	}

	/**
	 * Returns 0 when no context exists, which createScans then uses as the skew index.
	 */
	protected int getNumPlan() {
		if (viewContext == null) {
			return 0;
		}
		return viewContext.getCurseurs()[2].getValue().intValue();
	}



	/**
	 * Id shared by getViewFromId, getIdFromView and the scan pane registration.
	 */
	private final static String IBST_VIEW3D_ID = "view3D";

	@Override
	protected void createScans() {
		IViewEssentials3D viewEssentials = null;
		IActivity activity = this;
		// Read before the view is rebuilt so a recreated view keeps the displayed plane.
		int skewIndex = getNumPlan();
		// Kept from any earlier scan; deleteScans is the only place that releases it.
		if (context3D == null) {
			context3D = new V3DImpactBalayageContext(activity, getGlobalContext(), getAcquisitionRunningNode());
		}
		// The view context comes from getViewContext, which builds FTP or multi-plan sources on
		// demand; 0.55 is the zoom given to the initial camera.
		viewEssentials = new BScan3DShaderViewEssentials(getViewContext(), getFrameReaderManager(), getModelImpact(), getGlobalContext().getCurrentRafaleIndexProperty().getValue(), ModelConstants.NUMERIZATION_GATE_ID, skewIndex, activity, context3D, createCamera3D(0.55), true);
		// Listening is suspended only for view creation and resumed right after.
		setListening(false); // stop events before creating vtk
		view3D = viewEssentials.createView();
		setListening(true);  // continue events
		// The view is registered with the base presenter and activated before it is placed in the
		// scan pane under its id.
		setViews(view3D);
		view3D.setActive(true);
		getComponent().getFormulaireImage3D().setScanView(view3D, getIdFromView(view3D), null);
		// Called for its side effect: the camera trigger and its dependencies are created on the
		// first call only.
		getCameraTrigger();

	}

	@Override
	protected void createEmptyScans() {
		// Empty scans are built exactly like real ones.
		createScans();
	}

	@Override
	protected void entryRoutine() {
		// State is reset first so settings invalidations are no longer vetoed once the base entry
		// runs.
		state = null;
		super.entryRoutine();
		getComponent().getPanelParametreBalayage().setSelectedItem(UiCalibrationBalayage.EnumLawsTab.CONFIGURATION);
			// Model mode and the delay, depth and gain baselines are set only for non-FTP sweeps.
			if (!isFTP()) {
				getGlobalContext().getModelModeNode().setValue(getCurrentMode());
				getModifDelayDepthNode().init();
				getModifGainNode().init();	
			}
			// The percent button is shown only for FTP sweeps; startAcquisition and
			// stopAcquisition control whether it is enabled.
			getComponent().getBtnPercent().setVisible(isFTP());
		resetAllIsModifiedNodes();
		// Runs before the signal display check, so laws cancelled for too large a TFM depth are
		// not displayed.
		checkTFMDepth();
		if (getBalayageNode().getLawsValidityNode().getValue()) {
			DefaultContext.getGlobalContext().displaySignal(true);
		}
		// Entry state is captured from the salvo and copied to the local node that the envelope
		// buttons edit.
		signalFormEntryState = getCurrentRafaleNode().getEnumSignalFormNode().getValue();
		getLocalSignalFormNode().setValue(signalFormEntryState);
		// PCI is disabled on a desktop platform and shown only for FTP sweeps.
		getComponent().getBtnPCI().setEnabled(!(getApplication().getHAL().getPlatform().isDesktop()));
		getComponent().getBtnPCI().setVisible(ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue()));
		
		// An FTP sensitivity map without its SeeBB value makes the SEE trigger of salvo index 0
		// recompute.
		if(getFTPNode().getValue() != null && getFTPNode().getSensitivityMapNode().getValue() != null){
			if(getFTPNode().getSensitivityMapNode().getSeeBBNode().getValue() == null){
				getComputeSeeTrigger(0).invalidate();
			}
		}
		// Skipped when coming back from grid verification, so the earlier config change still
		// counts at validation.
		if(discardEnabled) getModifConfigNode().init();
		// Restores the default so the next normal exit discards again.
		discardEnabled = true;
		updateAssistantName();
	}

	/**
	 * For TFM, the depth must fit within the firmware's maximum sample count at the reception
	 * sampling frequency; otherwise the laws of the current salvo are cancelled. Example: a
	 * maximum of 4000 samples at frequency 100 allows depth up to 40, so a depth of 45 cancels the
	 * laws.
	 */
	private void checkTFMDepth() {
		if(isFTP()) {
			double samplingFrequency = getCurrentRafaleNode().getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
			double depth = getCalibrationBalayageNode().getProfondeurNode().getValue();
			IGekkoFwTFMProperties fwProperties = getApplication().getHAL().getFirmwareProperties().asFwTFMProperties();
			if(depth > (double)fwProperties.getTFMSampleCountMax()/samplingFrequency) {
				CancelProcedures.cancelLawsCurrentRafale();
			}
		}
	}

	/**
	 * Releases everything createScans and getViewContext built, so the next createScans starts
	 * from new contexts. The pane is detached before the view is removed from the view manager.
	 */
	private void deleteScans() {
		IAcquisitionController appController = getAppController();
		getComponent().getFormulaireImage3D().setScanView(null, null, null);
		if (view3D != null) {
			// Removal is pushed as a graphic task and waited for before resources are released.
			appController.pushTaskAndWait(GraphicTaskFactory.removeView(appController.getViewManager(), view3D));
			if (view3D instanceof IReleaseResources) {
				((IReleaseResources) view3D).releaseResources();
			} else {
				System.err.println("No resource released !");
			}
			view3D = null;
		}
		// The 3D context is only freed here, not in createScans, which reuses it.
		if (context3D != null) {
			context3D.releaseResources();
			context3D = null;
		}
		// Both source nodes are closed: the parent exists only for non-FTP sweeps, and the child
		// context owns its own source factory.
		if (parentViewContext != null) {
			((ADataNode) parentViewContext.getSourceNode()).close();
			parentViewContext = null;
		}
		if (viewContext != null) {
			((ADataNode) viewContext.getSourceNode()).close();
			viewContext = null;
		}
		// Nulling the factory and reset node ties them to the deleted contexts; getViewContext
		// creates new ones.
		srcNodeFactory = null;
		resetNode = null;
		clearViews();
	}

	@Override
	public void install() {
		// Wires all bindings, triggers and listeners once; entryRoutine only refreshes state. Many
		// getters here create their nodes on first call, so the order of registrations follows
		// their use.
		super.install();
		// The laws display shortcut is registered for the L key and only acts while this presenter
		// is active.
		KeyboardShortcuts.addKeyboardShorcut("Show laws",true, true, true, KeyEvent.VK_L, new Runnable() {			
			@Override
			public void run() {
				if (isActive() == true)
					getModelImpact().getServicesCiva().afficherLoisEtTrajet();				
			}
		});
		getComponent().getFormulaireImage3D().setRafaleNode(getCurrentRafaleNode());
		initIsModifiedNode();
		// Each button publishes the topic handled by the matching EventTopicSubscriber method.
		addAction("Settings_FocalLaws_EnvelopeOn", getComponent().getBtnEnvelopeOn());
		addAction("Settings_FocalLaws_EnvelopeOff", getComponent().getBtnEnvelopeOff());
		addAction("Settings_FocalLaws_ComputeLaws", getComponent().getBtnCalcLois());
		addAction("Settings_FocalLaws_Grid_Verification", getComponent().getBtnGridVerification());
		addAction("Settings_SweepCalibration_Cancel", getComponent().getBtnCancel());
		addAction("Settings_SweepCalibration_Validate", getComponent().getBtnOk());
		addAction("Settings_TFMSettings_Adjust", getComponent().getBtnPercent());

		// The cancel topics of the TCG popup are mapped to its cancel button.
		addAction("Settings_SweepCalibration_WarningCancelTCGPopup_No", getComponent().getCancelTCGYesNoPopup().getBtnCancel());
		addAction("Settings_SweepCalibration_WarningCancelTCGPopup_Validate", getComponent().getCancelTCGYesNoPopup().getBtnOk());
		addAction("Settings_SweepCalibration_WarningCancelTCGPopup_Cancel", getComponent().getCancelTCGYesNoPopup().getBtnCancel());
		addAction("Settings_CancelPciTcgPopup_Yes", getComponent().getCancelPciTcgYesNoPopup().getBtnOk());
		addAction("Settings_CancelPciTcgPopup_No", getComponent().getCancelPciTcgYesNoPopup().getBtnCancel());

		// Envelope parameter widget and salvo signal form stay in sync both ways: ENVELOPE shows
		// as true and any other form as false, while true writes ENVELOPE and false writes WAVE. A
		// null form shows as false.
		addSynchro(getEnumSignalFormNode().createSynchro(getComponent().getEnvelopeParameter(), "selectedItem", new AForwardConverterWithNullSource<EnumSignalForm, Boolean>(){


			@Override
			public Boolean convertForward(EnumSignalForm signalForm) {
				if (signalForm == EnumSignalForm.ENVELOPE) {
					return true;
				} else {
					return false;
				}
			}

			@Override
			public EnumSignalForm convertReverse(Boolean value) {
				if (value) {
					return EnumSignalForm.ENVELOPE;
				} else {
					return EnumSignalForm.WAVE;
				}
			}

			@Override
			public Boolean getValueIfSourceNull() {
				return false;
			}
		}));
		// The type combo edits the sweep kind two-way; the parameter panels follow it one-way.
		addSynchro(getTypeNode().createSynchro(getComponent().getUiScanConfiguration().getCbxScanType(), "selectedItem"));
		addSynchro(getTypeNode().createUniSynchro(getComponent().getUiScanConfiguration().getPanelScanTypeParameters(), "selectedItem"));
		addSynchro(getTypeNode().createUniSynchro(getComponent().getUiScanFocusing().getPanelScanFocusingParameters(), "selectedItem"));
		addSynchro(UiScanFocusingPr.getValidatorNode().createUniSynchro(getComponent().getBtnFocusing(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(UiScanConfigurationPr.getValidatorNode().createUniSynchro(getComponent().getBtnConfiguration(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(UiFTPPr.getValidatorNode().createUniSynchro(getComponent().getBtnConfiguration(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(UiFTPOptionsPr.getValidatorNode().createUniSynchro(getComponent().getBtnFTPOptions(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(getEnableComputeButtonNode().createUniSynchro(getComponent().getBtnCalcLois(), "todo"));
		addSynchro(getEnableComputeButtonNode().createUniSynchro(getComponent().getBtnCalcLois(), "enabled"));
		// Built here rather than lazily, since the OK button synchros need it at install time.
		initBtnValiderSynchro();
		// Any listed sectorial, electronic or compound parameter change invalidates the laws
		// through the delete-laws trigger.
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getElementCountNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getApertureNode().getStandardApertureNode().getFirstElementNode());
		// Custom aperture element lists are watched by a list listener because their additions and
		// removals are list events, not value changes.
		getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getEmissionElementsNode().addObservableListListener(getDeleteLawsPCLFromList());
		getBalayageSectorielNode().getApertureNode().getCustomApertureNode().getReceptionElementsNode().addObservableListListener(getDeleteLawsPCLFromList());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getPasAngulaireNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getAngleDebutNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getAngleFinNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getFocalisationNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getTypeOndeNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getDesorientationNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getDesorientationNode().getAngleDebutNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getDesorientationNode().getAngleFinNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getDesorientationNode().getPasAngulaireNode());
		getDeleteLawsTrigger().addDependency(getBalayageSectorielNode().getDesorientationNode().getNbPlanNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getOuvertureNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getPremierElementNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getPasNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getAngleNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getDernierElementNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getTypeOndeNode());
		getDeleteLawsTrigger().addDependency(getBalayageElectroniqueNode().getProfondeurBENode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getOuvertureNode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getPremierElementNode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getDernierElementNode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getResolutionNode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getAngleDebutNode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getAngleFinNode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getFocalisationNode());
		getDeleteLawsTrigger().addDependency(getBalayageCompoundNode().getTypeOndeNode());
		
		// Whole nodes are added alongside their sub-nodes so a replaced focalisation object also
		// invalidates the laws.
		getDeleteLawsTrigger().addDependencies(
				getBalayageNode().getBalayageElectroniqueNode(),
				getBalayageNode().getBalayageElectroniqueNode().getProfondeurBENode(),
				getBalayageNode().getBalayageElectroniqueNode().getProfondeurBENode().getProfondeurNode(),
				getBalayageNode().getBalayageSectorielNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode(),
				getBalayageNode().getBalayageSectorielNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode(),
				getBalayageNode().getBalayageCompoundNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurDebutNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationProfondeurNode().getProfondeurFinNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationParcoursUTNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationParcoursUTNode().getProfondeurTrajetNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().getDistanceDebutNode(),
				getBalayageNode().getBalayageCompoundNode().getFocalisationNode().getFocalisationDistanceNode().getAngleInclinaisonNode()
		);	
		
		// Positioning changes only delete laws for tee weld or 2.5D geometries, as the trigger
		// checks.
		getDeleteLawsPositionningTrigger().addDependencies(getTransducerPositionningNode().getEnumInspectionFaceNode(),
				getTransducerPositionningNode().getOffsetNode(), getTransducerPositionningNode().getOrientationNode());
		// FTP zone and emission parameters go through a listener that cancels TFM laws instead of
		// the generic delete trigger.
		getFTPNode().getOriginNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getLargeurNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getHauteurNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getResolutionNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getSizeModeNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getProfondeurNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getOffsetXNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getModeNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getSkewAngleNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getModeNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getFtpInfoNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getApertureNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getFirstElementNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getBoostEnabledNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getEmissionSweepNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getEmissionSweepNode().getTypeNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getInitialAngleNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getFinalAngleNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getAngleStepNode().addPropertyChangeListener("value", getDeleteLawsFTP());
		// A change of the PCS value cancels the laws of every salvo that uses this transducer.
		getTransducerPositionningNode().getPcsNode().addPropertyChangeListener("value", getDeleteLawsAllSalvoForTransducer());

		// Positioning, laws validity and FTP zone changes rerun the focusing computation; the
		// shared focusing dependencies are added last.
		getFocusingTrigger().addDependency(getTransducerPositionningNode().getPcsNode());
		getFocusingTrigger().addDependency(getTransducerPositionningNode().getOffsetNode());
		getFocusingTrigger().addDependency(getTransducerPositionningNode().getOrientationNode());
		getFocusingTrigger().addDependency(getTransducerPositionningNode().getEnumInspectionFaceNode());
		getFocusingTrigger().addDependency(getBalayageNode().getLawsValidityNode());
		getFocusingTrigger().addDependency(getFTPNode().getOriginNode());
		getFocusingTrigger().addDependency(getFTPNode().getOffsetXNode());
		getFocusingTrigger().addDependency(getFTPNode().getProfondeurNode());
		getFocusingTrigger().addDependency(getFTPNode().getLargeurNode());
		getFocusingTrigger().addDependency(getFTPNode().getHauteurNode());
		getFocusingTrigger().addDependencies(DependenciesTools.getFocusingDependencies(getCalibrationBalayageNode()));
		// Invalidated once so the focusing logic runs right after install.
		getFocusingTrigger().invalidate();
		// The compute button's value follows the salvo type (FTP or sectorial/electronic).
		addSynchro(getTypeRafaleNode().createUniSynchro(getComponent().getBtnCalcLois(), "value"));
		addSynchro(getFocusingVisibleNode().createUniSynchro(getComponent().getBtnFocusing(), "visible"));
		addSynchro(getFTPOptionsVisibleNode().createUniSynchro(getComponent().getBtnFTPOptions(), "visible"));
		// Registers the desorientation trigger for activity updates; the getter creates it with
		// its own dependencies.
		addActivityUpdate(getDesorientationTrigger());

		ForwardBooleanConverterWithNullSource forwardBooleanConverterWithNullSource = new ForwardBooleanConverterWithNullSource(false); // comportement par defaut si value est null : true => false
		// The grid verification button shows the calibrated flag, treating null as not selected.
		addSynchro(getFTPNode().getGridVerificationNode().getCalibratedNode().createUniSynchro(getComponent().getBtnGridVerification(), "selected", forwardBooleanConverterWithNullSource));
		addSynchro(getFTPNode().createUniSynchro(getComponent().getBtnGridVerification(), "visible", new ObjectExistenceConverter()));
		addSynchro(getGridVerificationEnableNode().createUniSynchro(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getBtnGridVerification(), "enabled"));
		// PCI button and FTP PCI flag stay in sync both ways. Writing from the button also sets
		// the filter flag to the same value; enabling PCI forces ENVELOPE and switches amplitude
		// calibration off. A null value has no side effect.
		addSynchro(getFTPNode().getPCINode().createSynchro(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getBtnPCI(), "selectedItem", new Converter<Boolean, Boolean>(){

			@Override
			public Boolean convertForward(Boolean value) {
				return value;
			}

			@Override
			public Boolean convertReverse(Boolean value) {
				if (value != null) {
					getFTPNode().getFilterEnabledNode().setValue(value);
					if(value) {
						getEnumSignalFormNode().setValue(EnumSignalForm.ENVELOPE);
						getCurrentRafaleNode().getCalibrationAmplitudeNode().getOnNode().setValue(false);
					}
				}
				return value;
			}

		}));
		// Envelope controls are disabled for PCI salvos through getEnabledEnveloppeNode.
		addSynchro(getEnabledEnveloppeNode().createUniSynchro(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getEnvelopeParameter(), "enabled"));
		addSynchro(getFTPNode().getFilterEnabledNode().createSynchro(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getBtnPCIFilter(), "selectedItem"));
		// Each salvo index gets its SEE trigger with the SEE dependencies of that salvo's FTP
		// node, so any salvo's change recomputes its own SEE.
		for (Integer salvoIdx : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
			RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoIdx);
			for (IRONode<?> node : DependenciesTools.getSEEDependencies(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode())) {
				getComputeSeeTrigger(salvoIdx).addDependency(node);
			}
		}

		addActivityUpdate(getDisplaySensitivityLabelTrigger());
		installWidgetConstraints();
		// When the raypaths change, the start is raised to the largest raypath time offset.
		pclRaypath = new PresenterPropertyChangeListener(this){

			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				updateTimeOffset();
			}};
			getBalayageNode().getRaypathsNode().addPropertyChangeListener("value", pclRaypath);
			// Configuration panels are always visible in this step.
			addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
			// The depth lamp appears only for TFM salvos.
			addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthLampVisibility",new ForwardBooleanConverterWithNullSource()));
			// Depth lamp field edits the soundpath range two-way; its format and unit label follow
			// the presenter's nodes.
			addSynchro(getSoundpathRangeNode().createSynchro(getComponent().getDepthLampField(), "value"));
			addSynchro(getDistanceDFNode().createSynchro(getComponent().getDepthLampField(), "decimalFormat"));
			addSynchro(getSoundpathUnitNode().createUniSynchro(getComponent().getDepthLampUnitLabel(), "value"));
			addSynchro(getAutoRangeNode().createSynchro(getComponent().getDepthLampButton(), "selected"));

			// Auto range and computed range changes both reapply the range; the direct call
			// applies it once right away with a null event.
			getAutoRangeNode().addPropertyChangeListener("value", listenerRangeFtp);
			getRangeComputedNode().addPropertyChangeListener("value", listenerRangeFtp);
			listenerRangeFtp.propertyChange(null);
	}

	private IRONode<Boolean> enabledDelayDepthGainNode;
	private IRONode<Boolean> enabledDepthLampNode;
	/**
	 * Delay, depth and gain fields are disabled for imported laws; the depth lamp field is enabled
	 * only for TFM without auto range, and its button only for TFM.
	 */
	private void installWidgetConstraints() {
		addSynchro(getEnabledDelayDepthGainNode().createUniSynchro(getComponent().getDelayField(), "enabled"));
		addSynchro(getEnabledDelayDepthGainNode().createUniSynchro(getComponent().getDepthField(), "enabled"));
		addSynchro(getEnabledDelayDepthGainNode().createUniSynchro(getComponent().getGainRefField(), "enabled"));
		
		addSynchro(getEnabledDepthLampNode().createUniSynchro(getComponent().getDepthLampField(), "enabled"));
		addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent().getDepthLampButton(), "enabled"));
	}

	private IRONode<Boolean> getEnabledDelayDepthGainNode() {
		if (enabledDelayDepthGainNode == null) {
			// Reads the mode node of the presenter registered for the sweep calibration component,
			// recomputing on its changes and on activity updates.
			enabledDelayDepthGainNode = new AComputeNode<Boolean>(Boolean.class, this, getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).getModeNode()) {
				{
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {					
					// Everything except Mode.CIVALAWS enables the fields.
					return !(getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class).getModeNode().getValue() == Mode.CIVALAWS);
				}
			};

		}
		return enabledDelayDepthGainNode;
	}			

	private IRONode<Boolean> getEnabledDepthLampNode() {
		if (enabledDepthLampNode == null) {
			// Enabled only when the salvo is TFM and auto range is off.
			enabledDepthLampNode = new AComputeNode<Boolean>(Boolean.class, this, getGlobalContext().getCurrentRafaleNode().getIsTfmNode(), getAutoRangeNode()) {
				{
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					return getGlobalContext().getCurrentRafaleNode().getIsTfmNode().getValue() && !getAutoRangeNode().getValue();
				}
			};

		}
		return enabledDepthLampNode;
	}

	@Override
	protected IRONode<Double> buildTimeRangeMaxNode(){
		if (timeRangeMaxNode == null) {
			timeRangeMaxNode = new SwitchedRONode<Boolean, Double>(Double.class, getGlobalContext().getCurrentRafaleNode().getIsTfmNode()){{
				addRefNode(false, getTimeRangeMaxInternalNode());
				addRefNode(true, getRangeComputedNode());
			}};
		}
		return timeRangeMaxNode;
	}	

	private IRONode<Double> timeRangeMaxNode;
	private IRONode<Double> maxDigitDepthNode;

	private IRONode<Double> getTimeRangeMaxInternalNode() {
		if (maxDigitDepthNode == null) {
			// Registered for activity updates and updated once immediately so it holds a value
			// before any activity change.
			maxDigitDepthNode = new MaxDigitDepthNode(getSamplingFrequencyNode(), getActivity()){{
				getActivity().addActivityUpdate(this);
				update(getActivity());
			}};
		}
		return maxDigitDepthNode;
	}

	private PresenterPropertyChangeListener pclRaypath;
	private IRONode<Boolean> enabledEnveloppeNode;
	private IRONode<Boolean> rangeEnableNode;
	private IRONode<Boolean> gridVerificationEnableNode;


	/**
	 * For non-FTP raypaths, the start is raised to the largest time at point 0 of each raypath
	 * fetched with index 3; it is never lowered. Example: offsets 2.1, 3.4 and 2.8 raise a start
	 * of 1.0 to 3.4, while a start of 5 stays.
	 */
	private void updateTimeOffset() {
		RaypathContainer raypaths = getBalayageNode().getRaypathsNode().getValue();
		double maxTimeOffset = 0D;
		if(raypaths != null){
			// FTP sweeps skip the scan, so the maximum stays 0 and the start only changes if it is
			// negative.
			if(getBalayageNode().getFTPNode().getValue() == null){
				int raypathCount = raypaths.getRaypathCount();
				for (int raypathIndex = 0; raypathIndex < raypathCount; raypathIndex++) {

					double timeOffset = raypaths.getRaypath(raypathIndex, 3).getTime(0);
					if(timeOffset > maxTimeOffset){
						maxTimeOffset = timeOffset;
					}
				}
			}
		}

		if(getNavigationParametersNode().getDepartNode().getValue() < maxTimeOffset){
			getNavigationParametersNode().getDepartNode().setValue(maxTimeOffset);
		}
	}


	@Override
	protected IActivity getActivity() {
		return getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationBalayage(), UiCalibrationBalayagePr.class);
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		// This step never linearizes and has no synchro gate, so these inherited hooks return
		// constant false and zero nodes.
		return NodeFactory.getInstance().getFalseConstNode();
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}
	
	protected IRONode<Double> getSynchroEndNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		// No gates are used in this step; a new external node holding 0 is created on each call.
		return NodeFactory.getInstance().<Integer>createExternalNode(0);
	}

	/**
	 * Shared placeholder returned for every gate index and for the synchro gate.
	 */
	private final PorteNode emptyGateNode =  new PorteNode(null, null, Porte.class);
	private INode<Boolean> autoRangeNode;
	private INode<Double> rangeComputedNode;
	
	@Override
	protected PorteNode getGateNode(int gateIndex){
		return emptyGateNode;
	}

	@Override
	protected PorteNode getSynchroGateNode(){
		return emptyGateNode;
	}
	

	private INode<Boolean> getAutoRangeNode() {
		if (autoRangeNode == null) {
			// For TFM salvos this forwards to the FTP auto range flag; for false or null it uses a
			// constant false node.
			autoRangeNode = new SwitchedNode<Boolean, Boolean>(Boolean.class, getGlobalContext().getCurrentRafaleNode().getIsTfmNode()) {
				{
					addRefNode(true, getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getAutoRangeNode());
					addRefNode(false, NodeFactory.getInstance().createExternalNode(false));
					addRefNode(null, NodeFactory.getInstance().createExternalNode(false));
				}
			};
		}
		return autoRangeNode;
	}

	/**
	 * TFM salvos read the FTP computed range; otherwise a fixed 20 is used.
	 */
	private INode<Double> getRangeComputedNode() {
		if (rangeComputedNode == null) {
			rangeComputedNode = new SwitchedNode<Boolean, Double>(Double.class, getGlobalContext().getCurrentRafaleNode().getIsTfmNode()) {
				{
					addRefNode(true, getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getRangeComputedNode());
					addRefNode(false, NodeFactory.getInstance().createExternalNode(20D));
					addRefNode(null, NodeFactory.getInstance().createExternalNode(20D));
				}
			};
		}
		return rangeComputedNode;
	}

	/**
	 * When auto range is on, the computed range is copied into the navigation depth. Example: auto
	 * on and computed 35 set the depth to 35; non-TFM salvos have auto range false and nothing
	 * changes.
	 */
	final PresenterPropertyChangeListener listenerRangeFtp = new PresenterPropertyChangeListener(this) {

		@Override
		protected void propertyChangeRoutine(PropertyChangeEvent evt) {
			// The null check matters because a switched node can yield null before its key is set.
			if(getAutoRangeNode().getValue() != null && getAutoRangeNode().getValue()) {
				getNavigationParametersNode().getProfondeurNode().setValue(getRangeComputedNode().getValue());
			}
		}
	};

	/**
	 * Public so other components can bind it; envelope controls are disabled while the salvo is
	 * PCI.
	 */
	public IRONode<Boolean> getEnabledEnveloppeNode() {
		if (enabledEnveloppeNode == null) {
			enabledEnveloppeNode = new AComputeNode<Boolean>(Boolean.class, this) {
				{
					addDependency(getFTPNode().getPCINode());
					addActivityUpdate(this);
				}
				@Override
				protected Boolean computePropertyValue() {
					if (ImpactTools.isPCI(getCurrentRafaleNode().getValue())) {
						return false;
					} else {
						return true;
									
					}
				}
			};
		}
		return enabledEnveloppeNode;
	}

	private IRONode<Boolean> getRangeEnableNode() {
		if (rangeEnableNode == null) {
			// Built from a fresh digit range validity node for the current salvo rather than the
			// one in the local settings aggregate.
			IValidityNode validityNode = buildDigitRangeValidityNode(getCurrentRafaleNode());
			
			rangeEnableNode = new AComputeNode<Boolean>(Boolean.class, validityNode) {
				@Override
				protected Boolean computePropertyValue() {
					Object value = validityNode.getValue();
					// Only a Boolean false disables; null or any other value counts as enabled.
					if (value instanceof Boolean && !((Boolean) value).booleanValue()) {
						return false;
					}
					return true;
				}
			};
		}
		return rangeEnableNode;
	}

	/**
	 * Grid verification needs valid laws, a valid range and computed settings; while law validity
	 * or range state is null the button stays enabled. Example: laws valid, range valid and
	 * settings null give false.
	 */
	private IRONode<Boolean> getGridVerificationEnableNode() {
		if (gridVerificationEnableNode == null) {
			gridVerificationEnableNode = new AComputeNode<Boolean>(Boolean.class, getBalayageNode().getLawsValidityNode(), getRangeEnableNode(), getBalayageNode().getReglagesNode()) {
				@Override
				protected Boolean computePropertyValue() {
					Boolean lawValid = getBalayageNode().getLawsValidityNode().getValue();
					boolean reglageValid = getBalayageNode().getReglagesNode().getValue() != null;
					Boolean rangeValid = getRangeEnableNode().getValue();

					if (lawValid == null || rangeValid == null) {
						return true;
					}
					if (!lawValid || !rangeValid || !reglageValid) {
						return false;
					}
					return true;
				}
			};
		}
		return gridVerificationEnableNode;
	}

	@EventTopicSubscriber (topic="Settings_FocalLaws_TFM_Configuration")
	public void onTFMConfiguration(String topic, Object object) {
		// Both TFM tab topics only change the selected tab node.
		getSelectedTabNode().setValue(UiCalibrationBalayage.EnumLawsTab.CONFIGURATION);
	}
	
	@EventTopicSubscriber(topic="Settings_FocalLaws_TFM_Options")
	public void onTFMOptions(String topic, Object object) {
		getSelectedTabNode().setValue(UiCalibrationBalayage.EnumLawsTab.TFM_OPTIONS);
	}

	private AComputeNode<UiCalibrationBalayage.EnumTypeRafale> typeRafaleNode;

	/**
	 * Only an FTP sweep yields FTP; every other kind, including imported laws and null, maps to
	 * the sectorial/electronic type.
	 */
	private IRONode<UiCalibrationBalayage.EnumTypeRafale> getTypeRafaleNode() {
		if (typeRafaleNode == null) {
			typeRafaleNode = new AComputeNode<UiCalibrationBalayage.EnumTypeRafale>(UiCalibrationBalayage.EnumTypeRafale.class) {
				{
					addDependency(getBalayageNode());
				}
				@Override
				protected UiCalibrationBalayage.EnumTypeRafale computePropertyValue() {
					if (getBalayageNode().getValue() instanceof FTP) {
						return UiCalibrationBalayage.EnumTypeRafale.FTP;
					}
					return UiCalibrationBalayage.EnumTypeRafale.BALAYAGE_SECTORIEL_ELECTRONIQUE;
				}
			};
		}
		return typeRafaleNode;

	}

	/**
	 * Focusing applies to electronic, sectorial and compound sweeps and never to imported laws or
	 * FTP.
	 */
	public IRONode<Boolean> getFocusingVisibleNode() {
		if (focusingVisibleNode == null) {
			focusingVisibleNode = new AComputeNode<Boolean>(Boolean.class, this, getBalayageNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return (ImpactTools.isBalayageElectronique(getCurrentRafaleNode().getValue()) || ImpactTools.isBalayageSectoriel(getCurrentRafaleNode().getValue()) || ImpactTools.isBalayageCompound(getCurrentRafaleNode().getValue())) && !ImpactTools.isBalayageImportCivaLaws(getCurrentRafaleNode().getValue()) && !ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue());
				}
			};
		}
		return focusingVisibleNode;
	}

	public IRONode<Boolean> getFTPOptionsVisibleNode() {
		if (ftpOptionsVisibleNode == null) {
			ftpOptionsVisibleNode = new AComputeNode<Boolean>(Boolean.class, this, getBalayageNode()) {
				{
					addActivityUpdate(this);
				}

				@Override
				protected Boolean computePropertyValue() {
					return ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue());
				}
			};
		}
		return ftpOptionsVisibleNode;
	}

	/**
	 * Reacts to the desorientation start and end angles and to the local settings validity; it
	 * moves the displayed plane only when the settings are valid.
	 */
	private AMultiInvalidationTrigger getDesorientationTrigger() {
		if (desorientationTrigger == null) {
			desorientationTrigger = new AMultiInvalidationTrigger(this) {

				{
					addDependencies(getBalayageSectorielNode().getDesorientationNode().getAngleDebutNode());
					addDependencies(getBalayageSectorielNode().getDesorientationNode().getAngleFinNode());
					addDependencies(getLocalSettingsValidatorNode());
				}

				@Override
				protected void invalidated() {
					if (getLocalSettingsValidatorNode().getValue()) {
						updatePlanDesorientation();
					}
				}
			};
		}
		return desorientationTrigger;
	}

	private void updatePlanDesorientation() {
		Desorientation desorientation = getBalayageSectorielNode().getDesorientationNode().getValue();
		// The plane chosen for desorientation value 0 becomes the view's plane through the third
		// cursor.
		setPlanDesorientation(ServicesCivaModel.selectPlan(desorientation, 0D));
	}

	/**
	 * Maps each EnumTypeBalayage to its Balayage class; when the user switches type, the factory
	 * builds a default sweep for the current transducer.
	 */
	public PropertyTypeNode<UiCalibrationBalayage.EnumTypeBalayage, Balayage> getTypeNode() {
		if (typeNode == null) {
			typeNode = new PropertyTypeNode<>(UiCalibrationBalayage.EnumTypeBalayage.class, getBalayageNode(), new PropertyTypeNode.IPropertyTypeObjectFactory<Balayage>() {
				@SuppressWarnings("unchecked")
				@Override
				public <T extends Balayage> T createObject(Class<T> cl, Balayage lastValue) {
					Balayage newValue;
					// Checked with isAssignableFrom, so subclasses of a listed class also match.
					if (BalayageSectoriel.class.isAssignableFrom(cl)) {
						newValue = ObjectFactoryEx.createBalayageSectoriel(getTransducerNode().getValue());
					} else if (BalayageElectronique.class.isAssignableFrom(cl)) {
						newValue = ObjectFactoryEx.createBalayageElectronique(getTransducerNode().getValue());
						// Electronic and compound sweeps get their last element, and for compound
						// the aperture, adjusted to the transducer's element count.
						checkLastElement(getTransducerNode().getValue(), newValue);
					} else if (BalayageCompound.class.isAssignableFrom(cl)) {
						newValue = ObjectFactoryEx.createBalayageCompound(getTransducerNode().getValue());
						checkLastElement(getTransducerNode().getValue(), newValue);
					} else if (BalayageImportCivaLaws.class.isAssignableFrom(cl)) {
						// Imported laws need no transducer to be created.
						newValue = ObjectFactoryEx.createBalayageImportCivaLaws();
					} else if (FTP.class.isAssignableFrom(cl)) {
						newValue = ObjectFactoryEx.createFTP(getTransducerNode().getValue());
					} else {
						// Any class outside the registered ones throws.
						throw new UnknownModeException();
					}
					if (ImpactTools.isNozzle(getPieceParametriqueNode().getGeometrieNode().getValue())) {
					}
					return (T) newValue;
				}
			}, false);
			typeNode.addType(UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL, BalayageSectoriel.class);
			typeNode.addType(UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE, BalayageElectronique.class);
			typeNode.addType(UiCalibrationBalayage.EnumTypeBalayage.COMPOUND, BalayageCompound.class);
			typeNode.addType(UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS, BalayageImportCivaLaws.class);
			typeNode.addType(UiCalibrationBalayage.EnumTypeBalayage.FTP, FTP.class);
		}
		return typeNode;
	}

	/**
	 * Sets the last element from the transducer element count, halved for TRL transducers; a TRL
	 * compound also gets a quarter of the count as aperture. Example: 64 elements on a TRL give
	 * electronic last 32, and compound aperture 16 with last 32; integer division makes 30
	 * elements give 7 and 15.
	 */
	private void checkLastElement(Transducer trans, Balayage newBalayage) {
		int nbElements = ImpactTools.computeNbElements(trans);
		boolean isTRL = ImpactTools.isTRL(trans);
		if (newBalayage instanceof BalayageElectronique) {
			if (isTRL) {
				((BalayageElectronique) newBalayage).setDernierElement(nbElements / 2);
			} else {
				((BalayageElectronique) newBalayage).setDernierElement(nbElements);
			}
		} else if (newBalayage instanceof BalayageCompound) {
			if (isTRL) {
				((BalayageCompound) newBalayage).setOuverture(nbElements / 4);
				((BalayageCompound) newBalayage).setDernierElement(nbElements / 2);
			} else {
				((BalayageCompound) newBalayage).setDernierElement(nbElements);
			}
		}
	}

	private IRONode<Boolean> btnValiderEnableNode;

	private void initBtnValiderSynchro() {
		btnValiderEnableNode = new AComputeNode<Boolean>(Boolean.class, this) {
			{
				addActivityUpdate(this);
				addDependency(getLocalValidatorNode());
				addDependency(getLawsComputationInProgressNode());
			}

			@Override
			protected Boolean computePropertyValue() {
				// A laws computation in progress blocks validation even when every value is valid.
				return getLocalValidatorNode().getValue() && getLawsComputationInProgressNode().getValue() != ServicesCivaModel.ResultStatus.InProgress;
			}
		};
		addSynchro(btnValiderEnableNode.createUniSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(btnValiderEnableNode.createUniSynchro(getComponent().getBtnOk(), "todo"));
	}

	/**
	 * Reads the global current transducer, not the salvo's emission or reception transducer.
	 */
	public Transducer getTransducer() {
		return getGlobalContext().getCurrentTransducerNode().getValue();
	}

	@Override
	public Gain getGain() {
		return getCalibrationBalayageNode().getGainNode().getValue();
	}

	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		final GainNode gainNode = getCalibrationBalayageNode().getGainNode();
		return Arrays.asList(new IRONode<?>[] { 
				gainNode, 
				gainNode.getGainAnaElementaireNode(),
				gainNode.getGainNumSommeNode(),
				
		});
		}

	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		final BalayageNode<?> balayageNode = getCalibrationBalayageNode().getBalayageNode();
		return Arrays.asList(new IRONode<?>[] { 
				balayageNode.getFTPNode().getTOFNode(),
				balayageNode.getFTPNode().getFtpInfoNode(),
				balayageNode.getFTPNode().getTofERIdenticalNode(),
				balayageNode.getFTPNode().getPCINode(),
				balayageNode.getFTPNode().getFilterEnabledNode(),
				balayageNode.getReglagesNode(),
				balayageNode.getRaypathsNode(), 
				DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode(),
				DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode(),				
				getCalibrationBalayageNode().getDepartNode(), 
				getCalibrationBalayageNode().getProfondeurNode(), 
				getLawsComputationInProgressNode(), 
				getCalibrationBalayageNode().getPRFNode() });
			}

	@Override
	protected Collection<IRONode<? extends Boolean>> getSettingsTriggerValidatorDependencies() {
		// The settings trigger is gated by the same validator that enables the OK button.
		return Arrays.asList(new IRONode[] { getLocalValidatorNode() });
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		// Settings work is vetoed while focusing or laws are computing, once an exit has begun, or
		// when no firmware is open.
		return getFocusingModelComputationStatusNode().getValue() == ServicesCivaModel.ResultStatus.InProgress 
				|| getLawsComputationInProgressNode().getValue() == ServicesCivaModel.ResultStatus.InProgress 
				|| state != null 
				|| !getApplication().getHAL().isFirmwareOpened();
	}

	@Override
	protected void onSettingsTriggerInvalidation_stopAcquisition() {
		// Before stopping, the view is painted immediately and auto repaint is enabled again; this
		// assumes the 3D view is an AViewAlgo3D.
		AViewAlgo3D<?> view = (AViewAlgo3D<?>) view3D;
		if (view != null) {
			view.getView3DVTK().paintImmediately();
			view.getView3DVTK().setAutoRepaintEnabled(true);
		}
		stopAcquisition();
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		// Scans must be created whenever no 3D view exists.
		return view3D == null;
	}

	@Override
	protected void onSettingsTriggerInvalidation_startAcquisition() {
		// Auto repaint is disabled while acquisition drives the view; the stop hook enables it
		// again.
		AViewAlgo3D<?> view = (AViewAlgo3D<?>) view3D;
		view.getView3DVTK().setAutoRepaintEnabled(false);
		startAcquisition();
	}

	@Override
	protected void onSettingsTriggerInvalidation_end(boolean acquisitionMode) {
		// Only a computation started from processing mode shows a result popup: TFM shows the
		// too-many-samples popup on Fail, and other sweeps show the compute error unless laws
		// passed and focusing did not fail.
		if (getFrameImpact().isProcessing()) {
				getFrameImpact().exitProcessingMode();			
				if (isFTP()) {
					if (getLawsComputationInProgressNode().getValue() == ServicesCivaModel.ResultStatus.Fail) {
						getFrameImpact().putPanel(getComponent().getTooManySamplesPopupOk());
					}
				} else {
					if (getLawsComputationInProgressNode().getValue() != ServicesCivaModel.ResultStatus.Pass || getFocusingModelComputationStatusNode().getValue() == ServicesCivaModel.ResultStatus.Fail) {
						getFrameImpact().putPanel(getComponent().getComputeErrorMsgPopup());
					} else if (!acquisitionMode) {
						// The new laws' settings were refused: in AUTO the PRF follows the reported acquisition
						// information, which only made settings or a screen entry refresh. It is reported now from
						// the new laws, as an entry does (later: a remake nested in this one is dropped), and the new
						// PRF remakes the settings.
						SwingUtilities.invokeLater(() -> getApplication().updateAcquisitionInformation());
					}
				}
		}
		// Outside acquisition no frames arrive to redraw, so a repaint is requested explicitly.
		if (!acquisitionMode) {
			requestV3DRepaint();
		}
	}

	/**
	 * Deferred to the Swing thread; the view is read when the task runs, so a view deleted in
	 * between is skipped, and any error during repaint is swallowed.
	 */
	private void requestV3DRepaint() {
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {
				try {
					IView v3d = UiCalibrationBalayagePr.this.view3D;
					if (v3d != null) {
						v3d.requestRepaint();
					}
				} catch (Throwable th) {

				}
			}
		});
	}

	/**
	 * For external cylinders only, the skew is snapped to the nearest value allowed by the salvo
	 * orientation. Example: a skew of -30 reduces to 330, giving 0 for ACROSS and 270 for ALONG;
	 * 120 gives 180 for ACROSS and 90 for ALONG.
	 */
	public static void adjustTransducerPositionning(TransducerPositionningNode transducerPositionningNode, GeometrieNode geometrieNode,EnumOrientationNode orientationNode) {
		Geometrie geometrie = geometrieNode.getValue();
		if (geometrie instanceof CylindreExterne) {
			double skew = MathUtil.modulo(transducerPositionningNode.getOrientationNode().getValue(), 0D, 360D);
			EnumOrientation orientation = orientationNode.getValue();
			switch (orientation) {
			case ACROSS: {
				// ACROSS keeps 0 or 180: angles from 90 up to but not including 270 go to 180.
				if ((skew >= 90) && (skew < 270)) {
					transducerPositionningNode.getOrientationNode().setValue(180D);
				} else {
					transducerPositionningNode.getOrientationNode().setValue(0D);
				}
			}
			break;
			case ALONG: {
				// ALONG keeps 90 or 270, split at 180.
				if (skew >= 180) {
					transducerPositionningNode.getOrientationNode().setValue(270D);
				} else {
					transducerPositionningNode.getOrientationNode().setValue(90D);
				}
			}
			break;
			// Any orientation other than ACROSS or ALONG throws, but only for external cylinders.
			default:
				throw new UnsupportedOperationException();
			}
		}
	}

	@Override
	protected void preInitModel() {
		// Prepares the model before the step shows: config baseline, snapped orientation and, for
		// a step not yet VALIDE, apertures reset to fit the transducer.
		if (discardEnabled) {
			getModifConfigNode().init();
		}
		adjustTransducerPositionning(getCurrentRafaleTransducerPositionningNode(),getGeometrieNode(), getRafalesNode().getOrientationNode());
		// A VALIDE step keeps its sweep exactly; only steps not yet validated have their apertures
		// adjusted.
		if (getCalibrationBalayageNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
			TransducerNode transducerNode = getCurrentRafaleNode().getTransducerEmissionNode();
			CalibrationTirsNode<CalibrationTirs> calibrationTirsNode = getCurrentRafaleNode().getCalibrationTirsNode();
			BalayageNode<?> balayageNode = calibrationTirsNode.getCalibrationBalayageNode().getBalayageNode();
			int nbElements = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode().getNbElementsNode().getValue();

			if (balayageNode.getBalayageSectorielNode().getValue() != null) {
				// A custom sectorial aperture is reset to Standard, its last values cleared before
				// the type changes.
				if (balayageNode.getBalayageSectorielNode().getApertureNode().getTypeNode().getValue() == ApertureNode.ApertureType.Custom) {
					balayageNode.getBalayageSectorielNode().getApertureNode().clearLastValues();
					balayageNode.getBalayageSectorielNode().getApertureNode().getTypeNode().setValue(ApertureNode.ApertureType.Standard);
				}
			}

			if (balayageNode.getBalayageElectroniqueNode().getValue() != null) {
				// Electronic sweeps whose last element exceeds the element count are reset to the
				// full range from 1 to that count; compound sweeps are only checked when there is
				// no electronic sweep.
				if (balayageNode.getBalayageElectroniqueNode().getDernierElementNode().getValue() > nbElements) {
					balayageNode.getBalayageElectroniqueNode().getPremierElementNode().setValue(1);
					balayageNode.getBalayageElectroniqueNode().getDernierElementNode().setValue(nbElements);
				}
			} else {
				if (balayageNode.getBalayageCompoundNode().getValue() != null) {
					if (balayageNode.getBalayageCompoundNode().getDernierElementNode().getValue() > nbElements) {
						balayageNode.getBalayageCompoundNode().getPremierElementNode().setValue(1);
						balayageNode.getBalayageCompoundNode().getDernierElementNode().setValue(nbElements);
					}
				} 
			}
		}
		// When reflection is not enabled for this specimen and salvo, skips are set to 0 and
		// reflection display to NONE.
		if (!ImpactTools.isReflectionEnabled(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue(), getCurrentRafaleNode().getValue())) {
			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().setValue(0);
			DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.NONE);
		}
	}

	/**
	 * Carries the result of updateDelayRangePWI to updateSectorialAngle: the emission reference
	 * point, the zone positions as flat x, y, z triples, wedge and specimen speeds, and the FTP
	 * info.
	 */
	private static class AnglePWIParameter {
		double[] pts1;
		double[] positions;
		double wedgeSpeed;
		double specimenSpeed;
		FtpInfo ftpInfo;
	}
	
	/**
	 * Builds the PWI inputs from the aperture centre and the FTP zone geometry. Element count and
	 * inversion come from the salvo's emission transducer, while dicing and wedge data come from
	 * the current transducer node. The reference point is placed in the specimen-centre frame and
	 * the zone positions are computed in the area frame shifted by the wedge offset.
	 */
	public static AnglePWIParameter updateDelayRangePWI(RafaleNode rafaleNode, PieceParametriqueNode pieceParametriqueNode) {
		CalibrationBalayageNode calibrationBalayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode();
		FTP ftp = calibrationBalayageNode.getBalayageNode().getFTPNode().getValue();
		int aperture = ftp.getAperture();
		int firstElement = ftp.getFirstElement();
		TransducerNode transducerEmissionNode = rafaleNode.getTransducerEmissionNode();
		boolean inverted = transducerEmissionNode.getSondeNode().getDecoupageNode().getDecMultiNode().getXInvertionNode().getValue();
		int nbElements = ImpactTools.computeNbElements(transducerEmissionNode.getValue());
		// With inverted X the first element is mirrored. Example: 64 elements and first element 10
		// become 54.
		if (inverted) {
			firstElement = nbElements - firstElement;
		}
		Decoupage dec = getTransducerNode().getSondeNode().getDecoupageNode().getValue();
		double pitch;
		double gap;
		double midDicing;
		int centerApertureElement;
		// The aperture centre lies half an aperture after the first element, or before it when
		// inverted. Example: first 10 with aperture 16 gives 18; inverted, 54 gives 46.
		if (inverted) {
			centerApertureElement = firstElement - aperture / 2;
		} else {
			centerApertureElement = firstElement + aperture / 2;								
		}

		double referenceWedgeOffset = 0D;
		// Only linear and matrix dicing are handled; for a matrix the length-axis pitch, gap and
		// count are used, and other dicing types throw.
		if (dec instanceof DecMultiLineaire) {
			pitch = ((DecMultiLineaire) dec).getPitch();
			gap = ((DecMultiLineaire) dec).getEspaceInter();
			// Half the active length. Example: pitch 0.6, 64 elements and gap 0.1 give (38.4 -
			// 0.1) / 2 = 19.15.
			midDicing = ((pitch * ((DecMultiLineaire) dec).getNbElements() - gap) / 2);
		} else if (dec instanceof DecMultiMatriciel) {
			pitch = ((DecMultiMatriciel) dec).getPitchLongueur();
			gap = ((DecMultiMatriciel) dec).getEspaceInterLongueur();
			midDicing = ((pitch * ((DecMultiMatriciel) dec).getNbEltLongueur() - gap) / 2);
		} else {
			throw new UnsupportedOperationException();
		}

		// A front reference uses half the dicing without a wedge, the A dimension of an angled
		// wedge or half a flat wedge's length.
		if (getTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().getValue() == EnumRepereSabot.AVANT) {
			if (getTransducerNode().getSabotNode().getValue() == null) {
				referenceWedgeOffset = midDicing;
			} else if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getValue() instanceof SabotIncline) {
				referenceWedgeOffset = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode().getValue();
			} else if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getValue() instanceof SabotPlat) {
				referenceWedgeOffset = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getLongueurNode().getValue() / 2;	    				
			}
		} else if (getTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().getValue() == EnumRepereSabot.ARRIERE) {
			// A rear reference negates half the dicing or half the flat wedge length; an angled
			// wedge leaves the offset at 0.
			if (getTransducerNode().getSabotNode().getValue() == null) {
				referenceWedgeOffset = -1 * midDicing;
			} else if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getValue() instanceof SabotPlat) {
				referenceWedgeOffset = -1  * getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode().getLongueurNode().getValue() / 2;	    				
			}
		}				

		// Pitch-catch adds half the PCS of the emission transducer's positioning.
		if (ImpactTools.isPitchCatch(getTransducerNode().getValue())) {
			TransducerPositionningNode transducerPositionningNode = getCalibrationNode().getRafalesNode().getMapTransducerPositionningNode().getElementNode(transducerEmissionNode);
			referenceWedgeOffset += (transducerPositionningNode.getPcsNode().getValue() / 2);		
		} 

		// Longitudinal waves use the L velocity and any other wave type the T velocity.
		EnumTypeOnde waveType = ImpactTools.getTypeOnde(rafaleNode.getValue());
		double specimenSpeed = 0D;
		if (waveType == EnumTypeOnde.ONDE_L) {
			specimenSpeed =  pieceParametriqueNode.getMateriauNode().getVitesseOndeLNode().getValue() / 1000D; // mm.microsecond-1
		} else {
			specimenSpeed = pieceParametriqueNode.getMateriauNode().getVitesseOndeTNode().getValue() / 1000D;  // mm.microsecond-1
		}			
		
		// point offset
		double wedgeSpeed = 0D;
		double x = 0D, y = 0D, wedgeAngle = 0D;

		// point 1
		double centerApertureToCenterDicingLength = ((nbElements / 2) - centerApertureElement) * pitch;		
		// The aperture centre's distance from the dicing centre along the array uses integer n/2.
		// Example: 64 elements, centre 18 and pitch 0.6 give 14 x 0.6 = 8.4.
		if (getTransducerNode().getSabotNode().getValue() != null) {
			// On an angled wedge the dicing centre sits at hA along the tilted axis, and the
			// aperture centre is moved along the tilted array. Example: angle 30, hA 10 and
			// distance 8.4 give x = 5 + 7.27 = 12.27 and y = 8.66 - 4.2 = 4.46.
			if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getValue() instanceof SabotIncline) {
				wedgeSpeed = getTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue() / 1000D;
				SabotInclineNode angledWedge = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode();
				wedgeAngle = angledWedge.getAngleNode().getValue();
				double hA = angledWedge.getHaNode().getValue();
				double sinWedgeAngle = Math.sin(Math.toRadians(wedgeAngle));
				double cosWedgeAngle = Math.cos(Math.toRadians(wedgeAngle));
				double centerX = hA * sinWedgeAngle;
				double centerY = hA * cosWedgeAngle; 
				x = centerX + centerApertureToCenterDicingLength * cosWedgeAngle;
				y = centerY - centerApertureToCenterDicingLength * sinWedgeAngle;
			} else if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getValue() instanceof SabotPlat) {
				wedgeSpeed = getTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue() / 1000D;		    				
				SabotPlatNode flatWedge = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotPlatNode();
				// A flat wedge keeps the along-array distance as x and uses the wedge height as y.
				x = centerApertureToCenterDicingLength;
				y = flatWedge.getHauteurNode().getValue();
			} else {
				throw new UnsupportedOperationException();
			}
		} else {
			// Without a wedge the point lies on the surface, so y is 0.
			x = centerApertureToCenterDicingLength;
			y = 0D;
		}

		// point offset with wedge offset to zero
		double[] pts1 = new double[] {-x, 0, -y};

		// The emission point (-x, 0, -y) is then mapped into the specimen-centre frame built from
		// the simplified specimen.
		PieceParametrique pieceSimple = ServicesCivaModel
				.computePieceSimple(pieceParametriqueNode.getValue());

		Transformation3D transformToSpecimenCenter = Transformation3D
				.repere(ImpactReferenceTools
						.computeSpecimenOriginReference(
								pieceSimple,
								EnumOrigin.SPECIMEN_CENTER));

		transformToSpecimenCenter.applyOnPoints(pts1, 0, 1, 1);

		FtpInfo ftpInfo = ftp.getFtpInfo();

		PieceParametrique piece = pieceParametriqueNode.getValue();

		Transformation3D invTransformToSpecimenCenter = Transformation3D
				.repereInv(ImpactReferenceTools
						.computeSpecimenOriginReference(
								pieceSimple,
								EnumOrigin.SPECIMEN_CENTER));

		// The zone frame combines the specimen-centre transform, the FTP area origin (origin,
		// offset, depth, width, height, skew) and a translation by the reference wedge offset.
		Transformation3D transform = transformToSpecimenCenter
				.mult(ImpactReferenceTools.computeAreaOriginTransform(
						piece.getGeometrie(),
						piece.getWeld(), ftp.getOrigin(),
						ftp.getOffsetX(), ftp.getProfondeur(),
						ftp.getLargeur(), ftp.getHauteur(),
						ftp.getSkewAngle()));

		transform = transform.mult(Transformation3D
				.translation(new Vecteur3D(referenceWedgeOffset, 0D,
						0D)));

		Repere3D reference = Repere3D.ABSOLU.transformer(transform);

		// Zone positions are returned as a flat array of x, y, z triples in that frame.
		double[] positions = ServicesCivaModel.computeFTPPositions(
				ftp.getLargeur(), ftp.getHauteur(),
				ftpInfo, reference);

		int xCount = ftpInfo.getCountOfTofX();
		int yCount = ftpInfo.getCountOfTofY();
		int tofCount = xCount * yCount;
		double[] farthestPoint = new double[3];
		double max = 0;
		double MAX_SIZE = 50000D;
		double xOffset = 0;
		double ftpOffset = ftp.getOffsetX();
		
		if (getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getValue() != null) {
			double AB = getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getBNode().getValue() - 
					getTransducerNode().getSabotNode().getGeometrieSabotNode().getSabotInclineNode().getANode().getValue();
						
			if (getTransducerNode().getRepereTransducerNode().getEnumRepereSabotNode().getValue() == EnumRepereSabot.AVANT) {
				ftpOffset += referenceWedgeOffset;		
			} 

			if (ftpOffset + AB < 0) {
				xOffset = ftpOffset - AB;				
			}		
		}		
		
		for (int i = 0; i < positions.length / 3; i++) {				
			if (i == 0 || i == (xCount - 1) || i == (tofCount - 1) || i == (tofCount - xCount)) {			
				double[] pts2 = new double[] {
						positions[3 * i],
						positions[3 * i + 1],
						positions[3 * i + 2] };
				double squareSum = MathUtil.squareSum(pts2[0] - MAX_SIZE - xOffset, pts2[2]);
				if (squareSum > max) {
					farthestPoint = pts2;
					max = squareSum;
				}
			}
		}

		invTransformToSpecimenCenter
		.applyOnPoints(farthestPoint, 0, 1, 1);	
		
		// Only the reference point, positions, FTP info and both speeds are returned.
		AnglePWIParameter anglePWI = new AnglePWIParameter();
		anglePWI.positions = positions;
		anglePWI.pts1 = pts1;
		anglePWI.ftpInfo = ftpInfo;
		anglePWI.wedgeSpeed = wedgeSpeed;
		anglePWI.specimenSpeed = specimenSpeed;
		return anglePWI;
	}
	
	/**
	 * Runs the focusing steps; it shares the settings veto, so nothing happens during computations
	 * or once an exit has begun. For PWI it may set the start and recompute the FTP info, then
	 * derive auto angles; for any sweep without valid laws it asks for the focusing model once
	 * both validators pass.
	 */
	private AMultiInvalidationTrigger getFocusingTrigger() {
		if (focusingTrigger == null) { 
			focusingTrigger = new AMultiInvalidationTrigger(this) {
				// Salvo and specimen nodes are captured when the trigger is created; the body also
				// rereads the current salvo.
				final RafaleNode rafaleNode = getCurrentRafaleNode();
				final PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();

				{
					addActivityUpdate(this);
				}
				// TODO ajouter ici le canal dans les dependances

				@Override
				public boolean vetoOnInvalidation() {
					return onSettingsTriggerInvalidation_cancel();
				}
				
				@Override
				protected void invalidated() {
					IRONode<Boolean> configValidatorNode = UiScanConfigurationPr.getValidatorNode();
					IRONode<Boolean> focusingValidatorNode = UiScanFocusingPr.getValidatorNode();
					BalayageNode<Balayage> balayageNode = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
					if (ImpactTools.isPWI(getFTPNode().getValue())) { 
						// The start is only computed when the FTP info is not valid and the start
						// is still 0.
						if (!getFTPNode().getFtpInfoNode().isValid()) {
							if (getCalibrationBalayageNode().getDepartNode().getValue() == 0D) {
								double wedgeHeight = getTransducerNode().getSabotNode().getGeometrieSabotNode().getWedgeHeightNode().getValue();
								double wedgeSpeed =  getTransducerNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue() / 1000D; // mm.microsecond-1			
								double depth = MathUtil.hypot(getFTPNode().getProfondeurNode().getValue(), getFTPNode().getOffsetXNode().getValue());
								double materialSpeed = ImpactTools.computeSpecimenSpeed(getFTPNode().getTypeOndeNode().getValue(), getPieceParametriqueNode().getValue()) / 1000D; // mm.us-1
								// Round trip through wedge and specimen. Example: wedge height 20
								// at 2.33, depth 30 with offset 40 (hypotenuse 50) at 3.24 give
								// (8.58 + 15.43) x 2 = 48.03.
								double T0 = (wedgeHeight / wedgeSpeed + depth / materialSpeed) * 2;
								getCalibrationBalayageNode().getDepartNode().setValue(T0);
							}
							// The new FTP info depends on firmware selection and the TFM step
							// optimisation flag of the FTP options presenter.
							FtpInfo ftpInfo = UiFTPOptionsPr.updateFtpInfo(getFTPNode().getValue(), getGlobalContext().getIsFirmwareSelectedNode().getValue(), getUiFTPOptionsPr().getTFMStepOptimizedNode().getValue());
							getFTPNode().getFtpInfoNode().setValue(ftpInfo);
						}
						// Computed from the captured salvo and specimen nodes for every PWI run;
						// only auto mode uses it here.
						AnglePWIParameter anglePWIParameter = updateDelayRangePWI(rafaleNode, pieceParametriqueNode);
						
						//update auto angle ranges
						if(getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getAutoNode().getValue()){
							updateSectorialAngle(anglePWIParameter);
						}
					}
					// The focusing model is computed only while laws are not valid, and only when
					// configuration and focusing validators both pass.
					if (!balayageNode.getLawsValidityNode().getValue()) {
						if (configValidatorNode.getValue()  && focusingValidatorNode.getValue() ) {
							getModelImpact().getServicesCiva().computeFocusingModel();
						}
					}
				}
				
			};
		}
		return focusingTrigger;
	}

	/**
	 * The settings-modified flag is raised by any change of the computed settings.
	 */
	private void initIsModifiedNode() {
		linkIsModifiedNode(getBalayageNode().getReglagesIsModifiedNode(), getBalayageNode().getReglagesNode());
	}

	/**
	 * Resets the flag at link time; later changes of the monitored value set it to true.
	 */
	private void linkIsModifiedNode(final INode<Boolean> isModifiedNode, INode<?> nodeMonitored) {
		PropertyChangeListener pcl = new PresenterPropertyChangeListener(this) {
			@Override
			public void propertyChangeRoutine(PropertyChangeEvent arg0) {
				isModifiedNode.setValue(true);
			}
		};
		nodeMonitoredPCLMap.put(nodeMonitored, pcl);
		nodeMonitored.addPropertyChangeListener("value", pcl);
		isModifiedNode.setValue(false);
	}

	/**
	 * Clears the four modified flags of the sweep and resets the AVG modification baseline at each
	 * entry.
	 */
	private void resetAllIsModifiedNodes() {
		getBalayageNode().getNativeTrajetIsModifiedNode().setValue(false);
		getBalayageNode().getRaysUTModelIsModifiedNode().setValue(false);
		getBalayageNode().getReglagesIsModifiedNode().setValue(false);
		getBalayageNode().getProfilIsModifiedNode().setValue(false);
		getModificationAVGNode().init();
	}

	/**
	 * Both status nodes belong to the model's service object and are shared with the computations
	 * it runs.
	 */
	private INode<ServicesCivaModel.ResultStatus> getLawsComputationInProgressNode() {
		return getModelImpact().getServicesCiva().getLawsComputationStatusNode();
	}

	private INode<ServicesCivaModel.ResultStatus> getFocusingModelComputationStatusNode() {
		return getModelImpact().getServicesCiva().getFocusingModelComputationStatusNode();
	}

	/**
	 * Computing sectorial angle range using auto mode.
	 */
	private void updateSectorialAngle(AnglePWIParameter parameters){

		// Derives the auto sectorial range from the PWI angle between the reference point and each
		// zone corner, narrows it and stores it with a validity flag. Example: corner angles from
		// -40 to 60 give -30 and then 60 - 9 = 51.
		SectorialSweepNode sectorialSweepNode = getFTPNode().getEmissionSweepNode().getSectorialSweepNode();
				
		boolean valid = true;
		FtpInfo ftpInfo = parameters.ftpInfo;		

		// Without FTP info the range is left as is and only marked invalid.
		if (ftpInfo == null) {
			valid = false;
		} else {			
			// Start values make the first corner set both extremes.
			double angleMin = +Double.POSITIVE_INFINITY;
			double angleMax = -Double.POSITIVE_INFINITY;

			int xCount = ftpInfo.getCountOfTofX();
			int yCount = ftpInfo.getCountOfTofY();
			int tofCount = xCount * yCount;


			double maxX = Double.NEGATIVE_INFINITY;
			double maxZ = Double.NEGATIVE_INFINITY;
			
			// The four corners are indexes 0, xCount - 1, tofCount - xCount and tofCount - 1 of
			// the row-major grid. Example: a 10 by 5 grid gives 0, 9, 40 and 49.
			for (int i = 0; i < parameters.positions.length / 3; i++) {				
				// only compute for corners
				if (i == 0 || i == (xCount - 1) || i == (tofCount - 1) || i == (tofCount - xCount)) {
					
					double[] pts2 = new double[] {
							parameters.positions[3 * i],
							parameters.positions[3 * i + 1],
							parameters.positions[3 * i + 2] };

					if(pts2[2] >= maxZ && pts2[0] >= maxX){
						maxX = pts2[0];
						maxZ = pts2[2];
					}
					
					double angle = NativeRaypathTools.computePWIAngle(parameters.pts1, pts2, parameters.wedgeSpeed, parameters.specimenSpeed);
					

					if (angleMax < angle) {
						angleMax = angle;
					}
					if (angleMin > angle) {
						angleMin = angle;
					}				
				}
			}
			
			//narrow the angle range by 10% on each side
			angleMin = angleMin + ((angleMax - angleMin) * 0.1D);
			// The minimum used here has already been narrowed on the line above.
			angleMax = angleMax - ((angleMax - angleMin) * 0.1D);
	
			// The angles are written even when they turn out invalid; only the validity flag
			// reports it.
			sectorialSweepNode.getInitialAngleNode().setValue(angleMin);
			sectorialSweepNode.getFinalAngleNode().setValue(angleMax);
			
			// With no corner positions the extremes stay infinite, the narrowing turns them into
			// NaN, and the range is flagged invalid. Angles outside (-90, 90) or a minimum above
			// the maximum are also invalid.
			if (Double.isNaN(angleMin) || Double.isInfinite(angleMin) ||
					Double.isNaN(angleMax) || Double.isInfinite(angleMax) ||
					(angleMin > angleMax) ||
					angleMax >= 90 || angleMin <= -90) {
				valid = false;
			} 

		}
		
		sectorialSweepNode.getAngleValidNode().setValue(valid);
		
	}
	
	
	/**
	 * Built on demand and reset by deleteScans. FTP uses a single chain over an FTP source
	 * factory; other sweeps use a parent chain over a multi-plan factory and a child context with
	 * its own multi-plan factory. Both chains add a gain layer fed by a constant 0.
	 */
	protected IIbstViewContextImpact getViewContext() {
		if (viewContext == null) {
			if (isFTP()) {
				srcNodeFactory = new SrcNodeFTPFactory(getModelImpact(), getResetScansNode(), true, FtpInfoProvider.get());
				viewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(srcNodeFactory)), NodeFactory.getInstance().<Double>createExternalNode(0D));
			} else {
				srcNodeFactory = new SrcNodeMultiPlanFactory(this, getResetScansNode());
				parentViewContext = new IbstViewContextImpactChildGain(new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(srcNodeFactory)), NodeFactory.getInstance().<Double>createExternalNode(0D));
				viewContext = new IbstViewContextImpactChild(new SrcNodeMultiPlanFactory(this, getResetScansNode()), parentViewContext);
			}
		}
		return viewContext;
	}

	private IRONode<Boolean> getEnableComputeButtonNode() {
		if (enableComputeButtonNode == null) {
			enableComputeButtonNode = buildEnableComputeLawsButtonNode(this);
		}
		return enableComputeButtonNode;
	}
	
	/**
	 * Enables computing only when every sweep validator passes, SEE is not computing, laws are not
	 * yet computed and the aperture check passes. Raypaths are required except for non-PWI FTP,
	 * and FTP modes other than LL and TT need the full-skip license. Example: mode TT needs no
	 * license.
	 */
	private IRONode<Boolean> buildEnableComputeLawsButtonNode(IActivity activity){
		// The license validator is read once here and also added as a dependency so license
		// changes recompute the node.
		final IValidatorNode<Boolean> lifcTFMFullSkipNode = getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_TFM_FullSkip).getValidatorNode();
		return new AComputeNode<Boolean>(Boolean.class, activity) {
	
			{
				activity.addActivityUpdate(this);
				addDependency(getBalayageNode().getRaypathsNode());
				addDependency(UiBalayageSectorielPr.getValidatorNode());
				addDependency(UiBalayageElectroniquePr.getValidatorNode());
				addDependency(UiBalayageCompoundPr.getValidatorNode());
				addDependency(UiFTPPr.getValidatorNode());
				addDependency(UiScanFocusingPr.getValidatorNode());
				addDependency(UiFTPOptionsPr.getValidatorNode());
				addDependency(UiCivaLawsPr.getValidatorNode());
				addDependency(getBalayageNode().getFocalisationStatusNode());
				addDependency(getBalayageNode().getLawsValidityNode());
				addDependency(getBalayageNode().getFTPNode());
				addDependency(getBalayageSectorielNode().getFocalisationNode());
				addDependency(getBalayageCompoundNode().getFocalisationNode());
				addDependency(getBalayageElectroniqueNode().getProfondeurBENode());
				addDependency(DefaultContext.getGlobalContext().getSEEComputingStatusNode());
				addDependency(lifcTFMFullSkipNode);
			}
	
			@Override
			protected Boolean computePropertyValue() {	
				boolean seeValidity = DefaultContext.getGlobalContext().getSEEComputingStatusNode().getValue() != NodeStatus.ComputeInProgress;
				boolean sectorielValidity = UiBalayageSectorielPr.getValidatorNode().getValue();
				boolean electronicValidity = UiBalayageElectroniquePr.getValidatorNode().getValue();
				boolean compoundValidity = UiBalayageCompoundPr.getValidatorNode().getValue();
				boolean ftpValidity = UiFTPPr.getValidatorNode().getValue();
				boolean focusingValidity = UiScanFocusingPr.getValidatorNode().getValue();
				boolean ftpOptionsValidity = UiFTPOptionsPr.getValidatorNode().getValue();
				boolean importCivaLawValidity = UiCivaLawsPr.getValidatorNode().getValue();
				// Raypaths are required except for an FTP without a sectorial emission sweep.
				boolean raysModelValid = getBalayageNode().getRaypathsNode().getValue() != null;
				Boolean computed = getBalayageNode().getLawsValidityNode().getValue();
				// Without an FTP mode the license is not needed.
				boolean ftpLicenseValidity = false;;
				if(getBalayageNode().getFTPNode().getModeNode().getValue() != null) {
					switch(getBalayageNode().getFTPNode().getModeNode().getValue()) {	
						case LL:
						case TT:
							ftpLicenseValidity = true;
							break;
						default:
							ftpLicenseValidity = lifcTFMFullSkipNode.getValue();
							break;
					}
				}else {
					ftpLicenseValidity = true;
				}
				
				return 	seeValidity && 
						focusingValidity && 
						ftpOptionsValidity && 
						sectorielValidity && 
						electronicValidity && 
						compoundValidity && 
						ftpValidity &&
						importCivaLawValidity &&
						((isFTP() && !isPWI()) || raysModelValid) &&
						!computed &&
						ftpLicenseValidity &&
						isActualApertureEnabled(getBalayageNode(), getTransducerNode(), getTypeBalayage());
			}
		};
	}
	
	/**
	 * Only conventional sweeps (no FTP, ATFM or imported laws) are checked; their first element
	 * and aperture go to the disabled-element check, and other sweeps pass.
	 */
	public static boolean isActualApertureEnabled(BalayageNode<Balayage> balayageNode, TransducerNode transducerNode, UiCalibrationBalayage.EnumTypeBalayage typeBalayage) {
		if (balayageNode.getFTPNode().getValue() == null && 
				balayageNode.getATFMNode().getValue() == null && balayageNode.getBalayageImportCivaLawsNode().getValue() == null) {
			int first = ImpactTools.getFirstElement(balayageNode.getValue());
			int aperture = ImpactTools.getAperture(balayageNode.getValue());
			return ApertureValidatorNode.verifyDisabledElements(first, aperture,
					transducerNode.getValue(), typeBalayage, balayageNode);
		}
		return true;
	}

	private AMultiInvalidationTrigger cameraTrigger;

	/**
	 * Resets the camera when auto reset is on, a view exists, and the sweep is FTP or has
	 * raypaths. Dependencies cover skips, reflection display, raypaths, positioning and the FTP
	 * zone.
	 */
	private AMultiInvalidationTrigger getCameraTrigger() {
		if (cameraTrigger == null) {
			cameraTrigger = new AMultiInvalidationTrigger(this) {
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected void invalidated() {
					boolean cameraAutoReset = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode().getValue();
					if (cameraAutoReset && view3D != null) {
						if (isFTP() || getCalibrationBalayageNode().getBalayageNode().getRaypathsNode().getValue() != null) {
							view3D.getCameraNode().setValue(createCamera3D(0.55D));
						}
					}
				}
			};
			cameraTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode());
			cameraTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
			cameraTrigger.addDependencies(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
			cameraTrigger.addDependencies(getCalibrationBalayageNode().getBalayageNode().getRaypathsNode());
			cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getOffsetNode());
			cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getOrientationNode());
			cameraTrigger.addDependencies(getCurrentRafaleTransducerPositionningNode().getEnumInspectionFaceNode());
			cameraTrigger.addDependencies(getFTPNode().getOffsetXNode());
			cameraTrigger.addDependencies(getFTPNode().getProfondeurNode());
			cameraTrigger.addDependencies(getFTPNode().getLargeurNode());
			cameraTrigger.addDependencies(getFTPNode().getHauteurNode());
		}
		return cameraTrigger;
	}

	private AMultiInvalidationTrigger deleteLawsTrigger;
	private AMultiInvalidationTrigger deleteLawsPositionningTrigger;

	/**
	 * Any dependency change marks the laws invalid, clears raypaths and settings and hides the
	 * signal.
	 */
	private AMultiInvalidationTrigger getDeleteLawsTrigger() {
		if (deleteLawsTrigger == null) {
			deleteLawsTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					getBalayageNode().getLawsValidityNode().setValue(false);
					getBalayageNode().getRaypathsNode().setValue(null);
					getBalayageNode().getReglagesNode().setValue(null);
					DefaultContext.getGlobalContext().displaySignal(false);
				}
			};
		}
		return deleteLawsTrigger;
	}

	private ObservableListListener deleteLawsPCLFromList;

	/**
	 * List additions, removals and element property changes invalidate the laws as the trigger
	 * does, but only while the presenter is active and without hiding the signal.
	 */
	private ObservableListListener getDeleteLawsPCLFromList() {
		if (deleteLawsPCLFromList == null) {
			deleteLawsPCLFromList = new ObservableListListener() {

				@Override
				public void listElementsAdded(ObservableList arg0, int arg1, int arg2) {
					if (!isActive()) {
						return;
					} 
					getBalayageNode().getLawsValidityNode().setValue(false);
					getBalayageNode().getRaypathsNode().setValue(null);
					getBalayageNode().getReglagesNode().setValue(null);
				}

				@Override
				public void listElementReplaced(ObservableList arg0, int arg1, Object arg2) {
				}

				@Override
				public void listElementPropertyChanged(ObservableList arg0, int arg1) {
					if (!isActive()) {
						return;
					}
					getBalayageNode().getLawsValidityNode().setValue(false);
					getBalayageNode().getRaypathsNode().setValue(null);
					getBalayageNode().getReglagesNode().setValue(null);
				}

				@Override
				public void listElementsRemoved(ObservableList arg0, int arg1, List arg2) {
					// Removals reuse the property-change handling.
					listElementPropertyChanged(arg0, arg1);
				}
			};
		}
		return deleteLawsPCLFromList;
	}

	/**
	 * Positioning changes invalidate laws only for tee weld or Cao2D5 geometries.
	 */
	private AMultiInvalidationTrigger getDeleteLawsPositionningTrigger() {
		if (deleteLawsPositionningTrigger == null) {
			deleteLawsPositionningTrigger = new AMultiInvalidationTrigger(this) {

				@Override
				protected void invalidated() {
					GeometrieNode geometrieNode = getGeometrieNode();
					if (geometrieNode.getPieceTeeWeldNode().getValue() != null || geometrieNode.getCao2D5Node().getValue() != null) {
						getBalayageNode().getLawsValidityNode().setValue(false);
						getBalayageNode().getRaypathsNode().setValue(null);
						getBalayageNode().getReglagesNode().setValue(null);
						DefaultContext.getGlobalContext().displaySignal(false);
					}
				}
			};
		}
		return deleteLawsPositionningTrigger;
	}

	private PresenterPropertyChangeListener deleteLawsAllSalvoForTransducer;
	private PresenterPropertyChangeListener deleteLawsFTP;

	/**
	 * Built once so the same listener instance is used for every node it is attached to.
	 */
	private PresenterPropertyChangeListener getDeleteLawsAllSalvoForTransducer() {
		if (deleteLawsAllSalvoForTransducer == null) {
			deleteLawsAllSalvoForTransducer = createDeleteLawsAllSalvoForTransducer(getCalibrationBalayageNode(), getGlobalContext(), this);
		}
		return deleteLawsAllSalvoForTransducer;
	}

	private PresenterPropertyChangeListener getDeleteLawsFTP() {
		if (deleteLawsFTP == null) {
			deleteLawsFTP = createDeleteLawsFTP(getCalibrationBalayageNode(), getTransducerPositionningNode(), getGlobalContext(), this);
		}
		return deleteLawsFTP;
	}

	/**
	 * Static so it can be attached for any salvo's nodes. It ignores the first assignment (null
	 * old value); otherwise it cancels TFM laws when the FTP has valid laws or the PWI
	 * configuration validator fails.
	 */
	public static PresenterPropertyChangeListener createDeleteLawsFTP(final CalibrationBalayageNode calibrationBalayageNode, final TransducerPositionningNode transducerPositionningNode, IGlobalContext context, IActivity activity) {
		return new PresenterPropertyChangeListener(activity) {
			final FTPNode ftpNode = calibrationBalayageNode.getBalayageNode().getFTPNode();

			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				// Reads as (FTP present and laws valid) or PWI configuration invalid.
				if (evt.getOldValue() != null && (ftpNode.getValue() != null && ftpNode.getLawsValidityNode().getValue() || !UiFTPOptionsPr.getConfigPWIValidatorNode().getValue())) {
					CancelProcedures.cancelTFMLaws(getCurrentRafaleNode());
				}
			}
		};
	}

	/**
	 * Like createDeleteLawsFTP, but it requires only an FTP value, with no laws validity check,
	 * and cancels laws of every salvo that uses the transducer.
	 */
	public static PresenterPropertyChangeListener createDeleteLawsAllSalvoForTransducer(final CalibrationBalayageNode calibrationBalayageNode, IGlobalContext context, IActivity activity) {
		return new PresenterPropertyChangeListener(activity) {
			final FTPNode ftpNode = calibrationBalayageNode.getBalayageNode().getFTPNode();
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				if (evt.getOldValue() != null && (ftpNode.getValue() != null || !UiFTPOptionsPr.getConfigPWIValidatorNode().getValue())) {
					CancelProcedures.cancelLawsAllRafalesForTransducer(getTransducerNode());
				}
			}
		};
	}

	/**
	 * These predicates read the current salvo's sweep nodes through static getters, so they need
	 * no presenter instance.
	 */
	private static boolean isSectoriel() {
		return getBalayageSectorielNode().getValue() != null;
	}

	private static boolean isElectronique() {
		return getBalayageElectroniqueNode().getValue() != null;
	}

	private static boolean isCompound() {
		return getBalayageCompoundNode().getValue() != null;
	}

	private static boolean isFTP() {
		return getFTPNode().getValue() != null;
	}
	
	/**
	 * An FTP counts as PWI when its emission sweep has a sectorial sweep.
	 */
	private static boolean isPWI() {
		return getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getValue() != null;
	}

	/**
	 * Checks run in the order FTP, electronic, compound, sectorial; anything else, including no
	 * sweep, is reported as imported laws.
	 */
	private static UiCalibrationBalayage.EnumTypeBalayage getTypeBalayage() {
		if (isFTP()) {
			return UiCalibrationBalayage.EnumTypeBalayage.FTP;
		}
		if (isElectronique()) {
			return UiCalibrationBalayage.EnumTypeBalayage.ELECTRONIQUE;
		}
		if (isCompound()) {
			return UiCalibrationBalayage.EnumTypeBalayage.COMPOUND;
		}
		if (isSectoriel()) {
			return UiCalibrationBalayage.EnumTypeBalayage.SECTORIEL;
		}
		return UiCalibrationBalayage.EnumTypeBalayage.CIVA_LAWS;
	}

	@Override
	protected void leaveRoutine() {
		super.leaveRoutine();
		if (discardEnabled) {
			getCalibrationBalayageNode().discard();
			getCurrentRafaleTransducerPositionningNode().discard();
			getEnumSignalFormNode().discard();
			getTypeNode().clearLastValues();
			getCalibrationNode().clearLastValues();
			getEnumSignalFormNode().clearLastValues();
			getFTPNode().getEmissionSweepNode().clearLastValues();
		}
	}

	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
		return new SettingsGeneratorDataProducerGeneric() {
			@Override
			protected double[][] getDacCurves(IImmutableModelImpact model) {
				if (getModifConfigNode().getValue() == true) {
					LogSettings.printLn("########################### NO TCG");
					return null;
				} else {
					LogSettings.printLn("########################### WITH TCG");
					return super.getDacCurves(model);
				}
			}
		};
	}

	@EventTopicSubscriber(topic="Settings_TFMSettings_Adjust")
	public void onCalibrationBalayageTFMAdjustGain(String topic, Object data) {
		// A timeout of the snapshot is only logged, leaving the gain unchanged.
		try {
			adjustGain();
		} catch (TimeoutException e) {
			LogSettings.printLn(e.getMessage());
		}
	}

	/**
	 * Takes a snapshot of the FTP data on the graphic thread, finds its maximum and spreads gain
	 * to reach the threshold preference. Example: a threshold of 80 is passed as 0.8.
	 */
	private void adjustGain() throws TimeoutException {
		float[][] data = new float[1][];
		// The one-element array receives the snapshot; the call waits for the task.
		getAppController().pushTaskAndWait(GraphicTaskFactory.getFTPDataSnapShot(getFrameReaderManager(), data));
		float iMax = 0F;
		// Without data the maximum stays 0 and is still passed on.
		if (data[0] != null) {
			iMax = TDS.getMaxOnHFData(data[0]);	
		}
		// 40 and 80 are the fallback gain limits used when the firmware provides no generic
		// properties.
		double gainAna = 40D;
		double gainNum = 80D;
		IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL().getFirmwareProperties().asFwGenericProperties();
		if(fwGenericProperties != null) {
			gainAna = fwGenericProperties.getAnalogGainPAMax();
			gainNum = fwGenericProperties.getNumericGainMax();
		}
		GainUtils.distributeGainForAlgoPercent(getCalibrationBalayageNode().getGainNode(), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue()/100D, iMax, getModelImpact(), getModelImpact().isPCI(), gainAna, gainNum);
	}

	@Override
	protected GainNode getGainNode() {
		return getCalibrationBalayageNode().getGainNode();
	}

	@Override
	protected INode<Double> getStartNode() {
		return getCalibrationBalayageNode().getDepartNode();
	}

	@Override
	protected INode<Double> getRangeNode() {
		return getCalibrationBalayageNode().getProfondeurNode();
	}

	/**
	 * Builds the view camera from the specimen, salvo, positioning and raypath state; B-scan and
	 * FTP modes focus on the scan while imported laws view the whole specimen. This assumes the
	 * salvo's calibration is a CalibrationBalayage.
	 */
	private Camera3D createCamera3D(double zoom) {
		PieceParametrique piece = getPieceParametriqueNode().getValue();
		Geometrie geometrie = getPieceParametriqueNode().getGeometrieNode().getValue();
		WeldSTS weld = getPieceParametriqueNode().getWeldNode().getWeldSTSNode().getValue();
		Rafale rafale = getCurrentRafaleNode().getValue();
		TransducerPositionning transducerPositionning = getCurrentRafaleTransducerPositionningNode().getValue();
		EnumOrientation orientation = getRafalesNode().getOrientationNode().getValue();
		Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
		int nbSkips = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue();
		EnumReflexionDisplay enumReflexionDisplay = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
		ImpactTools.Trajets3DReflexionSettings trajets3DReflexionSettings = ImpactTools.getTrajets3DReflexionSettings(enumReflexionDisplay, nbSkips, rafale, piece);
		ObservableListCore<BeamCharacteristics> beamCharacteristicslist = getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getBeamCharacteristicsNode().getValue();		
		// The rays end at start plus depth, and focal points are shown only when none is at
		// infinity and the list is not empty.
		IRaysStateInfo raysInfo = new RaysStateInfo(balayage.getRaypaths(), trajets3DReflexionSettings.getNbSKips(), balayage.getFocalPoints(), !ImpactTools.hasFocalPointInfinity(balayage) && !balayage.getFocalPoints().isEmpty(), true, trajets3DReflexionSettings.isMirror(), rafale.getCalibTirs().getDepart() + rafale.getCalibTirs().getProfondeur(), beamCharacteristicslist);
		
		// FTP sweeps read width and height ratios from the SEE property file; other sweeps keep 1.
		double wr = 1D;
		double hr = 1D;
		SEEPropertiesManager seePropertiesManager = ServicesCivaModel.seePropertiesManager;
		if(ImpactTools.isBalayageFTP(rafale)){
			seePropertiesManager.readPropertyFile();
			wr = seePropertiesManager.getWidthRatio();
			hr = seePropertiesManager.getHeightRatio();
		}
		
		Camera3D camera;
		
		// Mode.None throws, like any unknown mode.
		switch (getModeNode().getValue()) {
		case BScanSectoriel:
		case BScanElectronique:
		case BScanCompound:
		case FTP:
			camera = ImpactCameraTools.createScanFocusedCamera(piece, rafale, orientation, transducerPositionning, 0D, 0D, zoom, raysInfo, wr, hr);
			break;
		case CIVALAWS:
			camera = ImpactCameraTools.createSpecimenGlobalCamera(geometrie, weld, 0D, 0D, zoom);
			break;
		default:
			throw new UnsupportedOperationException();
		}
		return camera;
	}
	public IImpactViewVTK3D getView3D() {
		return view3D;
	}

	private INode<UiCalibrationBalayage.EnumLawsTab> selectedTabNode;

	/**
	 * Created on first use with the component's default tab.
	 */
	private INode<UiCalibrationBalayage.EnumLawsTab> getSelectedTabNode() {
		if (selectedTabNode == null) {
			selectedTabNode = NodeFactory.getInstance().createExternalNode(getComponent().getPanelParametreBalayage().getDefaultTab());
		}
		return selectedTabNode;
	}

	/**
	 * Gate summary used by valider for imported laws: whether any gate uses a depth range and
	 * whether any is synchronised or synchronising.
	 */
	private class AnalyserGate {
		public boolean hasGateModeDepth;
		public boolean hasGateSynchro;
	}

	/**
	 * Scans every gate without stopping early; a null gate list leaves both flags false.
	 */
	private AnalyserGate analyseGates() {
		AnalyserGate analyserGate = new AnalyserGate();
		RafaleNode rafaleNode = getGlobalContext().getCurrentRafaleNode();
		PortesNode portesNode = rafaleNode.getPortesNode();
		Portes portes = portesNode.getValue();
		if (portes != null) {
			for (Porte porte : portes.getPorte()) {
				if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE || porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISANTE) {
					analyserGate.hasGateSynchro = true;
				}
				
				if (porte.getRange() instanceof DepthRange) {
					analyserGate.hasGateModeDepth = true;
				}
			}
		}
		return analyserGate;
	}

	/**
	 * Accepting imported laws marks them valid and sets the laws status to Pass, as a successful
	 * computation would.
	 */
	@EventTopicSubscriber(topic="Settings_FocalLaws_CIVALaws_Import")
	public void onImportLoisValid(String topic, Object data) {
		getBalayageNode().getLawsValidityNode().setValue(true);
		getModelImpact().getServicesCiva().getLawsComputationStatusNode().setValue(ServicesCivaModel.ResultStatus.Pass);
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.CALIB_BALAYAGE;
	}

	@Override
	protected void cancelTCGonAscanSignalFormChange(RafaleNode rafaleNode) {
	}

	/**
	 * Local copy edited by the envelope buttons; it reaches the salvo only through
	 * onEnvelopeBtnChange or the grid verification popup.
	 */
	private INode<EnumSignalForm> getLocalSignalFormNode() {
		if(localSignalFormNode == null){
			localSignalFormNode = NodeFactory.getInstance().createExternalNode(EnumSignalForm.class);
		}

		return localSignalFormNode;
	}

	private INode<EnumSignalForm> localSignalFormNode;

	/**
	 * One SEE trigger per salvo index, created on demand.
	 */
	private final Map<Integer,AMultiInvalidationTrigger> computeSeeTriggerMap = new HashMap<>();

	/**
	 * The trigger acts only while a view exists. Incompatible salvos get their sensitivity map
	 * cleared; SEE salvos recompute, except that with a sectorial sweep and the custom sectorial
	 * popup open they recompute only when the sectorial modification flag is set.
	 */
	public AMultiInvalidationTrigger getComputeSeeTrigger(int salvoIdx) {
		AMultiInvalidationTrigger computeSeeTrigger = computeSeeTriggerMap.get(salvoIdx);
		if (computeSeeTrigger == null) {
			final RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoIdx);
			computeSeeTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					if (getView3D() != null) {
						// Compatibility needs both the specimen/salvo mode check and the TFM mode
						// check.
						boolean seeCompatible = SEETools.checkCompatibleMode(getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue(), rafaleNode.getValue()) && SEETools.checkTfmMode(rafaleNode.getValue());
						if(!seeCompatible) {
							rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().setValue(null);
						} else  if (SEETools.hasSEE(rafaleNode.getValue())) {
							boolean compute = false;
							if (rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getValue() != null && getUiCustomSectorialTFMPopupPr().isPresenterShowing()) {
									compute = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getEmissionSweepNode().getSectorialSweepNode().getModificationNode().getValue();
							}else {
								compute = true;
							}
							if(compute) {
								computeSEE();
							}
						}
					}
				}
			};
			computeSeeTriggerMap.put(salvoIdx, computeSeeTrigger);
		}
		return computeSeeTrigger;
	}
	
	private UiCustomSectorialTFMPopupPr getUiCustomSectorialTFMPopupPr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationBalayage().getUiFTPOptions().getCustomSectorialTFMPopup(), UiCustomSectorialTFMPopupPr.class);
	}

	/**
	 * Formats with at most two decimals. Example: 3.14159 gives "3.14".
	 */
	private final DecimalFormat df2 = new DecimalFormat("##.##");

	private AMultiInvalidationTrigger displaySensitivityLabelTrigger;

	/**
	 * Updates the reference label of the 3D toolbar when signal display or the SEE bounding value
	 * changes; it acts only when the view's panel sits in a ScanLayeredPane3D.
	 */
	public AMultiInvalidationTrigger getDisplaySensitivityLabelTrigger() {
		if (displaySensitivityLabelTrigger == null) {
			displaySensitivityLabelTrigger = new AMultiInvalidationTrigger(this) {
				// Failure text is built once and reused: the "Ref:" prefix followed by the
				// localized failure label.
				ILocalizedString failMsg = new LocalizedStringConcat(new ILocalizedString[] { new LocalizedStringConstant("Ref:"), new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_COMPUTING_FAIL) });

				{
					addDependency(getGlobalContext().getDisplaySignalsNode());
					addDependency(getFTPNode().getSensitivityMapNode().getSeeBBNode());
				}

				@Override
				protected void invalidated() {
					if (getView3D() == null) {
						return;
					}
					Container scanPane = getView3D().getPanelContainer().getParent();
					if (scanPane != null && scanPane instanceof ScanLayeredPane3D) {
						ScanLayeredPane3D scanLayeredPane3D = ((ScanLayeredPane3D) scanPane);

						RafaleNode rafaleNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, getCurrentRafaleIndexProperty().getValue());

						// A value is shown only when SEE data exists and signals are not
						// displayed; otherwise the label is emptied.
						if (SEETools.hasSEEData(rafaleNode.getValue()) && !getGlobalContext().getDisplaySignalsNode().getValue()) {
							IUnit dbUnit = new AmpDecibelUnit(ImpactTools.computeAmpRef(rafaleNode.getValue()));
							SEEData seeData = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSEEDataNode().getValue();
							if (seeData == null) {
								return;
							}
							float maxRef = seeData.getMax();
							ILocalizedString str;
							// A zero maximum shows the failure text instead of dividing by it.
							if (maxRef == 0) {
								str = failMsg;
							} else {
								// Example: a maximum displayed as -6 dB gives 3.33, shown as
								// "Ref:3.33".
								double lbl = -20D / dbUnit.getDisplayed(maxRef);
								str = new LocalizedStringConstant("Ref:" + df2.format(lbl));
							}
							scanLayeredPane3D.getToolBar().getLblRefValue().setLocalizedString(str);
						} else {
							scanLayeredPane3D.getToolBar().getLblRefValue().setLocalizedString(LocalizedStringEmpty.INSTANCE);
						}
					}
				}
			};

		}
		return displaySensitivityLabelTrigger;
	}
	
	/**
	 * Title is the salvo name, a separator and the TFM calibration or focal laws label.
	 */
	private void updateAssistantName(){
		List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
		
		List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
		Transducer t = rafale.getTransducerReception();

		if (isFTP()) {
			getComponent().setPanelTitle(new _SPlus(new ILocalizedString[]{
					CVModelUtilities.getSalvoName(rafale, t, rafales, transducers), SPA.CE, createLS(LocalizedResources.Specific.Settings.LBL_TFM_CALIBRATION)}));
		} else {
			getComponent().setPanelTitle(new _SPlus(new ILocalizedString[]{
					CVModelUtilities.getSalvoName(rafale, t, rafales, transducers), SPA.CE, createLS(LocalizedResources.Specific.Settings.LBL_FOCAL_LAWS)}));
		}
	}
	
	/**
	 * Cast of the presenter registered for the FTP options component.
	 */
	private UiFTPOptionsPr getUiFTPOptionsPr() {
		return (UiFTPOptionsPr) getUiPresenter(getComponent().getUiFTPOptions());
	}

	@Override
	public INavigationParameterNodes getNavigationParametersNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}

}
