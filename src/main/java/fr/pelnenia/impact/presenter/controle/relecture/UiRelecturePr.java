/*
 * Drives the analysis screen, which replays a recorded inspection: on entry it rebuilds one tab
 * per model layout, asks the RelectureViewProvider singleton for a view per scan, wraps each view
 * in a layered pane and attaches services and gate overlays that depend on the salvo's sweep mode,
 * then creates one indicator service per available indicator plus a navigation service. The maps
 * vuesScan, idIViewMap, scanNodeMap, paneViewsMap and scanLayerMap are filled while building and
 * are read by the id, salvo and gate lookups and by pane placement. leaveRoutine empties them and
 * releases every resource registered along the way. Event-bus handlers route the end-of-analysis
 * popup to home, configuration or a new scan, optionally through a save-option popup and a save-as
 * popup. The save-as callback saves first and then navigates according to selectedMenu. Gain and
 * dynamic fields are bound to switched nodes that follow the current salvo index.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import priroVio.gui.icon.IconResources;
import priroVio.gui.iconButtons.ACVIconButton;
import priroVio.gui.inspection.CVNavigationRibbon;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.gui.tools.NavigationAssistantPanelPr;
import priroVio.presenter.editionBars.UiTofdToolsEditionBarPr;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr;
import priroVio.presenter.inspection.CursorGrObjNodeContext;
import priroVio.presenter.inspection.navigation.UiNavigationSwitcherPr;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.access.CaptureCartoUtil;
import fr.pelnenia.impact.access.CaptureIbstApplication;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.IServicesCivaAVGSupport;
import fr.pelnenia.impact.core.ImpactModelFacade;
import fr.pelnenia.impact.core.KeyboardShortcuts;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.NativeAvgParamsRef;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.BooleanOrNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.NumberValidatedNode;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedNumberNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.AnalysisOffsetNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.NavigationContext;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.node.model.Scan3DNode;
import fr.pelnenia.impact.core.node.model.ScanAScanNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanMecaNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanSScanNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.CSVExporter;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.io.TemporaryApplicationImpactDataFileEntry;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.BasicDoubleValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.geom.Camera3D;
import fr.pelnenia.impact.gui.controle.UiAnalysis;
import fr.pelnenia.impact.gui.controle.relecture.UiRelecture;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.gui.tools.popup.browse.ISaveCallBack;
import fr.pelnenia.impact.gui.tools.popup.browse.SaveFileFolderPopup;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.relecture.ICaptureRelIndicatorContext;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.presenter.accueil.UiAccueilPr;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureCallBackTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.presenter.accueil.transition.reltoacq.CaptureTransitionRelToAcqManager;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThreadManager;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.acquisition.UiAcquisitionDepartPr;
import fr.pelnenia.impact.presenter.controle.relecture.indications.ICaptureIndicationManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvg;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.reglages.layouts.LayoutsContext;
import fr.pelnenia.impact.presenter.reglages.layouts.UiRelectureLayoutsPr;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.presenter.tools.ImpactDacCurveGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.fft.FFTGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.DScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.SScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn.DepthEchoGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.echodyn.DistanceEchoGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDepthEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IDistanceEchoGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ISideViewGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.ITopViewGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view.SideViewGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.specimen_view.TopViewGateGrObj;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumAlgoType;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumMecaLinkType;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.InfoVersion;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.uimodel.Weld;
import fr.pelnenia.impact.util.FullDiskException;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.ImpactCameraTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.InvalidModelException;
import fr.pelnenia.impact.util.ModelImpactFileHelper;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.util.coherency.ModelCoherency;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.TablePixel;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.impact.util.ModelConstants;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.EPowerSaveMode;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.event.ComponentEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.logging.Logger;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.EventBus;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

public final class UiRelecturePr extends NavigationAssistantPanelPr<UiRelecture> implements IRelectureDisplayerUtility
{

	/**
	 * Set to true whenever the analysis is ended (the save callback, stepBackTo, endWithoutSaving)
	 * and reset to false at the start of each entryRoutine; the camera and beam triggers veto
	 * their invalidation while it is true, so model changes made during teardown do not move the
	 * 3D camera.
	 */
	private boolean endAnalysis = false;
	/**
	 * Cleared only by the report handler, so that leaving for the report and coming back skips
	 * both the teardown in leaveRoutine and the scan rebuild in entryRoutine; entryRoutine sets it
	 * back to true once it has used it.
	 */
	private boolean processEntryLeaveRoutine = true;

	/**
	 * Layout index to the views created for that layout, in scan order. Placeholder scans with no
	 * view are not added, so a position in this list need not equal the scan index in the layout.
	 */
	private final Map<Integer, List<IView>> vuesScan = new HashMap<>();

	/**
	 * Scan model value to its pane, placeholders included; created lazily by getScanLayerMap and
	 * used to resize and uninstall every pane.
	 */
	private Map<Scan, IScanLayeredPane> scanLayerMap;
	/**
	 * Keys have the form "Layout<i>_Scan<j>"; this is the id that services and event payloads use
	 * to find a view again.
	 */
	private final Map<String, IView> idIViewMap = new HashMap<>();
	/**
	 * View to the scan node it was built from; the salvo and gate lookups and the 3D display
	 * handlers read it.
	 */
	private final Map<IView, ScanNode> scanNodeMap = new HashMap<>();

	/**
	 * Only real views with their pane and scan node; placeViewsInPanes and the shot-indicator
	 * patch iterate over it.
	 */
	private Map<IView, ScanEssentials> paneViewsMap;

	/**
	 * Created lazily and attached to the frame size node in install, so the tab titles are
	 * recomputed when the frame is resized.
	 */
	private PresenterPropertyChangeListener updateLayoutsNamePCL;

	private INode<EnumMecaLinkType> linkCursorsNode;
	private PresenterPropertyChangeListener linkCursorsListener;
	
	/**
	 * One indicator service per indicator index, kept in index order so that position i matches
	 * the measurement context with the same index.
	 */
	private final List<RelectureIndicatorService> relectureServices = new ArrayList<>();
	/**
	 * Holds the single navigation service created in initRelectureService.
	 */
	private final List<RelectureNavigationService> navigationServices = new ArrayList<>();

	/**
	 * Static, so it outlives presenter instances; it is set only by setImpactRepository and read
	 * by getFileName.
	 */
	private static String fileName = "";
	/**
	 * Last 3D shader view met while building the scans; the camera, beam and sensitivity-label
	 * triggers do nothing while it is null.
	 */
	private IImpactViewVTK3D view3D;
	private AMultiInvalidationTrigger cameraTrigger;
	private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

	private ComponentAdapter resizeListener;

	/**
	 * True from onRelectureLayouts until the next buildLayoutScans; while set, the build restores
	 * the previously selected tab and leaveRoutine also uninstalls the utilities' manager.
	 */
	private boolean relectureLayoutProcessing = false;
	/**
	 * Tab index that entryRoutine re-enables; it is updated on tab selection and read back from
	 * the layouts presenter after each build.
	 */
	private int lastSelectedTab = 0;
	final ICaptureIndicationManager managerIndications;

	/**
	 * Calibration supports created for DAC/TCG panes; leaveRoutine releases each one and then
	 * empties the list.
	 */
	private final List<IReleaseResources> releaseableResources = new LinkedList<>();

	/**
	 * Software version of the last analysis modification, read during entryRoutine and passed to
	 * the save-as popup, or null if nothing has been read.
	 */
	InfoVersion inspectionLastModificationVersion;

	/**
	 * Destination chosen in the end popup. The save callback and onSaveAsOptionNo switch on it,
	 * and each switch throws for any value it does not handle.
	 */
	public EnumNavigationMenu selectedMenu;

	/**
	 * Shared skew node used only as a dependency of the selected-view title.
	 */
	private final CaptureMeasUtil.SkewViewNode skewViewNode;
	private IRONode<ILocalizedString> viewSelectedNameNode;

	/**
	 * Nodes created per pane (selected-scan nodes, OR nodes, visibility nodes); leaveRoutine
	 * closes each binding before clearing the set.
	 */
	private final Set<IRONode<?>> internalNodes = new HashSet<>();

	private final KeyboardGainAction keyboardGainAction;

    /**
     * Indications manager and skew node come from the provider singleton's utilities, so they
     * exist before install runs. Building KeyboardGainAction here registers the gain-reset
     * shortcut once per presenter, disabled until entryRoutine.
     */
    public UiRelecturePr(UiRelecture component) {
		super(component);

		this.managerIndications = getRelectureViewProvider()
			.getUtilities()
			.getManagerIndications();
		this.skewViewNode = new CaptureMeasUtil.SkewViewNode(managerIndications.getViewContextToSourceUniqueIdAccessor());

		this.keyboardGainAction = new KeyboardGainAction();
	}

	/**
	 * Every view, utility and data file of the analysis lives in this singleton, shared with the
	 * static methods below.
	 */
	private static RelectureViewProvider getRelectureViewProvider() {
		return RelectureViewProvider.getSingleton();
	}

	/**
	 * Lazy creation lets the clear calls in buildLayoutScans and leaveRoutine run even before any
	 * pane was placed.
	 */
	private Map<Scan, IScanLayeredPane> getScanLayerMap() {
		if (this.scanLayerMap == null) {
			this.scanLayerMap = new HashMap<>();
		}
		return this.scanLayerMap;
	}

	/**
	 * Static entry point used before the screen is shown. If the provider throws IOException,
	 * fileName keeps its previous value, because the name is stored only after the repository was
	 * accepted.
	 */
	public static void setImpactRepository(IInspectionImpactDataFile controlImpactDataFile)
		throws IOException
	{
		getRelectureViewProvider().setImpactRepository(controlImpactDataFile);
		fileName = controlImpactDataFile.getNameWithoutDecoration();
	}

	public static IInspectionImpactDataFile getCurrentControlImpactDataFile() {
		return getRelectureViewProvider().getControlImpactDataFile();
	}

	/**
	 * Created on first use; it is filled by addScanToLayout and emptied in buildLayoutScans and
	 * leaveRoutine.
	 */
	public Map<IView, ScanEssentials> getPaneViewsMap() {
		if ( this.paneViewsMap == null ) {
			this.paneViewsMap = new HashMap<>();
		}
		return this.paneViewsMap;
	}

	/**
	 * Recomputes the layout tab titles from the global context and the current frame size each
	 * time the observed value changes.
	 */
	private PresenterPropertyChangeListener getUpdateLayoutsNamePCL() {
		if (this.updateLayoutsNamePCL == null) {
			this.updateLayoutsNamePCL = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(PropertyChangeEvent evt) {
					CVModelUtilities.updateLayoutsName(getGlobalContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
				}
			};
		}
		return this.updateLayoutsNamePCL;
	}

	private IRONode<Boolean> enabledRefButton;

	/**
	 * Enables the percent button: the computed value is false only when the current salvo index is
	 * ALL_SALVOS_ID and true for any concrete salvo, and it is recomputed when that index changes.
	 */
	public IRONode<Boolean> getEnabledRefButton() {
    	if (enabledRefButton == null) {
    		enabledRefButton = new AComputeNode<Boolean>(Boolean.class, this, getCurrentRafaleIndexProperty()) {
    			@Override
    			protected Boolean computePropertyValue() {
    				if (getCurrentRafaleIndexProperty().getValue() == ModelConstants.ALL_SALVOS_ID)
    					return false;
    				else
    					return true;
    			}
    		};
    	}
    	return enabledRefButton;
    }

	/**
	 * Binds the popup buttons to event-bus topics and the ribbon widgets to model nodes. Constant
	 * true or false nodes pin visibility and enabled flags that this screen never changes, and
	 * licence feature nodes gate the editable fields.
	 */
	@Override
	public void install() {
		//screenshot
		addAction("_ScreenshotOverwritePopup_Cancel", getComponent().getScreenshotSaveAsOverridePopup().getBtnCancel());
		addAction("_ScreenshotOverwritePopup_Validate", getComponent().getScreenshotSaveAsOverridePopup().getBtnOk());

		addAction("Analysis_EndPopup_Cancel", getComponent().getUiRelectureEndPopup().getAnalysisButton());
		addAction("Analysis_EndPopup_Home", getComponent().getUiRelectureEndPopup().getHomeButton());
		addAction("Analysis_EndPopup_Configuration", getComponent().getUiRelectureEndPopup().getConfigurationButton());
		addAction("Analysis_EndPopup_NewScan", getComponent().getUiRelectureEndPopup().getNewScanButton());

		addAction("Analysis_EndPopup_SaveOption_SaveAs", getComponent().getUiRelectureSaveOptionPopup().getBtnOk());
		addAction("Analysis_EndPopup_SaveOption_Cancel", getComponent().getUiRelectureSaveOptionPopup().getBtnCancel());

		addAction("Analysis_Percent", this.getComponent().getBtnPercent());

		// The resize listener keeps the scan panes sized to the card panel; see
		// addComponentListener.
		this.addComponentListener();
		this.getFrameImpact().getFrameSizeNode().addPropertyChangeListener("value", this.getUpdateLayoutsNamePCL());
		// The listener is attached to the value property, added to activity updates, and then
		// update(this) applies the current link type at once, without waiting for the first
		// change.
		getLinkCursorsNode().addPropertyChangeListener("value", getLinkCursorsListener());
		super.addActivityUpdate(this.getLinkCursorsListener());
		this.getLinkCursorsListener().update(this);

		// The third ribbon shows the computed title of the selected view.
		addSynchro(getViewSelectedNameNode().createUniSynchro(getComponent().getThirdRibbon(), "localizedString"));

		addActivityUpdate(getDisplaySensitivityLabelTrigger());

		// The reference and adjustment gain fields are two-way synchros with the navigation
		// context, but the constants below force gainRefEnabled and gainAdjEnabled to false, so
		// users only read them here.
		addSynchro(getNavigationContext().getGainRefNode().createSynchro(getComponent().getGainRefField(), "value"));
		addSynchro(getNavigationContext().getGainAjustementNode().createSynchro(getComponent().getGainAdjField(), "value"));
		addSynchro(getEnabledRefButton().createUniSynchro(getComponent().getBtnPercent(), "enabled"));
		getComponent().getGainRefParameters().getLblField().setLocalizedString(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_REF));

		// The analysis gain field writes through the validated switched node, which routes the
		// value to the soft gain of the current salvo, or to the all-salvo gain.
		addSynchro(getGainSoftNode().createSynchro(getComponent().getGainAnalysisField(), "value"));

		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "delayVisibility"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "depthVisibility"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "gainRefEnabled"));
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "gainRefVisibility"));
		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "gainAdjEnabled"));
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "gainAdjVisibility"));

		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "gainAnalysisVisibility"));
		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Gain).createUniSynchro(getComponent(), "gainAnalysisEnabled"));

		addSynchro(getLicenseFeatureNode(LICFeature.LICF_Analyze_Edition_Dynamic).createUniSynchro(getComponent(), "dynamicEnabled"));
		// The dynamic combo box converts between its selected item and the switched dynamic node
		// of the current salvo.
		addSynchro(getDynamicNode().createSynchro(getComponent().getNavigationRibbon().getCbbDynamic(), "selectedItem", new CVNavigationRibbon.ECVDynamicConverter()));
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "dynamicVisibility"));

		addSynchro(NodeFactory.getInstance().getFalseConstNode().createUniSynchro(getComponent(), "configVisibility"));
		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "switchVisibility"));

	}

	/**
	 * Runs the base pre-entry routine, then reads the specimen colour, falling back to the overlay
	 * colour preference when no soft specimen is set.
	 */
	@Override
	public void preEntryRoutine() {
		super.preEntryRoutine();
		final SoftSpecimen softSpecimen = this.getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getValue();
		final int softSpecimenColor = softSpecimen!=null?softSpecimen.getColor():this.getFacade().getPreferencesNode().getOverlayColorNode().getValue();
 	}

	/**
	 * Lazily builds the ribbon title node. Its initialiser makes it depend on the current salvo,
	 * the current gate, the skew node and the selected view, and registers it for activity
	 * updates, so any of these changes recomputes the title through CVModelUtilities.getTitleView.
	 */
	private IRONode<ILocalizedString> getViewSelectedNameNode() {
		if (this.viewSelectedNameNode == null) {
			this.viewSelectedNameNode = new AComputeNode<ILocalizedString>(ILocalizedString.class, this) {

				{
					addDependencies(getGlobalContext().getCurrentRafaleNode());
					addDependencies(getGlobalContext().getCurrentPorteNode());
					addDependencies(skewViewNode);
					addDependencies(DefaultContext.getGlobalContext().getSelectedViewNode());
					addActivityUpdate(this);
				}

				@Override
				protected ILocalizedString computePropertyValue() {

					return CVModelUtilities.getTitleView(getGlobalContext());
				}
			};
		}
		return this.viewSelectedNameNode;
	}

	/**
	 * Releases the resources of every view of every layout, empties the map, and only then lets
	 * the provider release the views it owns.
	 */
	private void releaseViews() {
		for (final List<IView> views : this.vuesScan.values()) {
			for (final IView view : views) {
				view.releaseResources();
			}
		}

		vuesScan.clear();

		getRelectureViewProvider().releaseViews();
	}

	/**
	 * Tears down what initRelectureService built, in the same index order. The view nodes are
	 * released first, then indicator service i is uninstalled and measurement context i is
	 * unbound, then the navigation service is uninstalled. After that the AVG threads are stopped,
	 * both lists are emptied, and the AVG manager is released.
	 */
	private void uninstallRelectureService() {
		for (final CaptureMeasUtil.AViewNode node : this.listeNodes) {
			node.releaseViewNode();
		}
		this.listeNodes.clear();
		for (int i = 0; i < this.relectureServices.size(); ++i) {
			final IRelectureService service = this.relectureServices.get(i);
			service.uninstall();

			ICaptureRelIndicatorContext captureRelIndicatorContext = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(i);
			captureRelIndicatorContext.unBind();

		}
		for (final IRelectureService service : this.navigationServices) {
			service.uninstall();
		}

		AvgThreadManager.getSingleton().stopAll();

		// removeAll with the list itself as argument empties it, so the next initRelectureService
		// starts from index 0.
		this.relectureServices.removeAll(relectureServices);
		this.navigationServices.removeAll(navigationServices);

		getCaptureAvgManager().releaseManager();
	}

	/**
	 * Salvo, gate and skew view nodes created for the indicator services, three per indicator;
	 * uninstallRelectureService releases them.
	 */
	private final List<CaptureMeasUtil.AViewNode> listeNodes = new ArrayList<>();

	private ICaptureAvgManager avgManager;

	private NavigationContext navigationContext;

	/**
	 * Returned by the rel-to-acq transition manager in stepBackTo; leaveRoutine flushes it and
	 * drops it.
	 */
	ICaptureCallBackTransition callBackTransition;

	/**
	 * Created once, with true, and shared by every indicator service and every AVG scan service;
	 * uninstallRelectureService releases it but keeps the reference.
	 */
	private ICaptureAvgManager getCaptureAvgManager() {
		if (this.avgManager == null) {
			this.avgManager = new CaptureAvgManager(true);
		}
		return this.avgManager;
	}

	/**
	 * Lazily created; the navigation service and the gain reference and adjustment synchros in
	 * install share this one instance.
	 */
	public NavigationContext getNavigationContext() {
		if(navigationContext==null) {
			navigationContext = new NavigationContext();
		}

		return navigationContext;
	}

	/**
	 * For each available indicator index i, context i is bound to indicator node i, three view
	 * nodes are created, and a RelectureIndicatorService is built at list position i. For example,
	 * a count of 3 gives services 0, 1 and 2. A single navigation service is then built on the
	 * current salvo and gate cursors and computed once straight away.
	 */
	private void initRelectureService() {
		// The navigation switcher presenter is handed to every indicator service.
		final UiNavigationSwitcherPr<?> pr = (UiNavigationSwitcherPr<?>) this.getComponent().getUiNavigationAcquisition().getPresenter();

		final ICaptureAvgManager avgManager = this.getCaptureAvgManager();

		for (int i=0; i<this.getGlobalContext().getCountIndicatorAvailableNode().getValue(); ++i) {

			IndicatorNode indicatorNode = getIndicatorNode(i);
			ICaptureRelIndicatorContext captureRelIndicatorContext = CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getMeasContext(i);
			captureRelIndicatorContext.bind(indicatorNode);

			final IRONode<EnumAlgoType> algoTypeNode = indicatorNode.getAlgoTypeNode();
			final INode<EnumDataType> dataTypeNode = indicatorNode.getDataTypeNode();
			final INode<EnumUnit> unitNode = indicatorNode.getUnitNode();
			// The signal form node is chosen from the indicator's salvo value as it stands when
			// the service is built.
			final IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode(indicatorNode.getSalvoNode().getValue());
			final CaptureMeasUtil.AViewNode salvoNode = new CaptureMeasUtil.SalvoViewNode(indicatorNode.getSalvoNode(), indicatorNode.getLockedNode() );
			final CaptureMeasUtil.AViewNode gateNode = new CaptureMeasUtil.GateViewNode(indicatorNode.getGateNode());
			// Each indicator gets its own skew node, separate from the shared skewViewNode field.
			final CaptureMeasUtil.AViewNode skewNode = new CaptureMeasUtil.SkewViewNode(this.managerIndications.getViewContextToSourceUniqueIdAccessor());

			this.listeNodes.add(salvoNode);
			this.listeNodes.add(gateNode);
			this.listeNodes.add(skewNode);

			this.relectureServices.add( new RelectureIndicatorService(pr, this, indicatorNode, this.getRelectureViewUtilities(), i, algoTypeNode, dataTypeNode, unitNode, signalFormNode, salvoNode, gateNode, skewNode, avgManager) );

		}
		// Computed at once so that the navigation values are ready before the first user action.
		final RelectureNavigationService navigationService = new RelectureNavigationService(getNavigationContext(),this, this.getRelectureViewUtilities(), this.getGlobalContext().getCurrentRafaleIndexProperty(), this.getGlobalContext().getCurrentPorteIndexProperty());
		navigationService.compute();

		this.navigationServices.add(navigationService);

	}

	public boolean isIndicatorServiceActive() {
		return relectureServices.size() > 0;
	}

	/**
	 * Returns null when there are no services or idx is past the end; a negative idx reaches
	 * List.get and throws IndexOutOfBoundsException.
	 */
	public RelectureIndicatorService getIndicatorService(final int idx) {
		if (relectureServices.size() > 0 && idx < relectureServices.size()) {
			return this.relectureServices.get(idx);
		}
		return null;
	}

	/**
	 * The cast assumes the indicators list node stores IndicatorNode children.
	 */
	private IndicatorNode getIndicatorNode(int i) {
		return (IndicatorNode) this.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
			.getLayoutAcquisitionNode().getIndicatorsNode().getNodeAt(Indicator.class, i);
	}

	/**
	 * Shows the end popup and disables cursor and gate editing by giving both managers a constant
	 * true disable node; the cancel handlers put back a constant false node.
	 */
	@EventTopicSubscriber(topic = "Analysis_End")
	public void onAcquisitionImageurTerminer(final String topic, final Object data) {
		displayButtonBand();
		getRelectureViewUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getTrueConstNode());
		getRelectureViewUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getTrueConstNode());
	}
	
	/**
	 * With unsaved modifications, HOME is remembered and the save-option popup decides what
	 * happens next, and the pending request is completed for this topic. Otherwise the analysis
	 * ends at once: the provider is reset before Home is published, and the end popup is closed.
	 */
	@EventTopicSubscriber(topic = "Analysis_EndPopup_Home")
	public void onRelectureGoToHome(final String topic, final Object data) {

		if (getRelectureViewUtilities().hasModification()) {
			selectedMenu = EnumNavigationMenu.HOME;

			getFrameImpact().putPanel(getComponent().getUiRelectureSaveOptionPopup());
			RequestServiceProvider.getInstance().complete(topic);
		} else {
			endWithoutSaving();
			getRelectureViewProvider().reset();

			EventBus.publish("Home", null);

			getFrameImpact().removePanel(this.getComponent().getUiRelectureEndPopup());
		}
	}

	/**
	 * Acts only while this presenter is visible and no popup covers it. Setting ANALYSIS makes the
	 * save callback stay on this screen, complete the pending request and keep the utilities.
	 * Otherwise the visibility state is logged and nothing opens.
	 */
	@EventTopicSubscriber(topic = "Configuration_SaveAs")
	public void onSaveButton(final String topic, final Object data) {
		if(this.isPresenterShowing() && this.getFrameImpact().isPopupOver()== false) {
			this.selectedMenu=EnumNavigationMenu.ANALYSIS;
			initSaveAsPopup();
			this.getFrameImpact().putPanel(this.getFrameImpact().getUiImpact().getSaveFileFolderPopup());
		} else {
			LogSettings.printLn(String.format("Failed to init SaveAs popup: presenterShowing=%s popupOver=%s popup=%s", this.isPresenterShowing(), this.getFrameImpact().isPopupOver(), this.getFrameImpact().getPopupOver()));

		}
	}

	/**
	 * Prepares the shared save popup for an analysis save-as. Overwriting is allowed only when the
	 * save leads away from the analysis screen; for example, selectedMenu HOME gives true and
	 * ANALYSIS gives false.
	 */
	private void initSaveAsPopup() {
		this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().setSaveFileMode(SaveFileFolderPopup.EnumSaveFileMode.ANALYSIS_SAVEAS);
		final SaveFileFolderPopupPr saveFileFolderPopupPr = (SaveFileFolderPopupPr) this.getFrameImpact().getUiImpact().getSaveFileFolderPopup().getPresenter();
		// Null is passed when no modification version has been read yet.
		saveFileFolderPopupPr.setLastModifiedVersion(this.inspectionLastModificationVersion==null?null:this.inspectionLastModificationVersion.getSoftwareVersion());
		saveFileFolderPopupPr.setAuthorizedOverwrite(this.selectedMenu==EnumNavigationMenu.ANALYSIS?false:true);

		saveFileFolderPopupPr.setSaveCallBack(new ISaveCallBack() {
			@Override
			public void save(final String path) {
				// The analysis is marked ended before writing, so the camera and beam triggers
				// ignore changes made during the save.
				UiRelecturePr.this.endAnalysis=true;
				// When overwriting, the job state is cloned and every indication is snapshotted
				// before the file is written.
				if (saveFileFolderPopupPr.isOverwrite()) {
					UiRelecturePr.this.getRelectureViewUtilities().getApplicationJobState().cloneState();
					UiRelecturePr.this.managerIndications.getIndicationSnapshotService().snapshotAll();
				}
				final IInspectionImpactDataFile inspectionDataFile = getRelectureViewProvider().getControlImpactDataFile();

				final ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
				// The analysis modification data is stamped on the application node before saving,
				// so the saved file carries it.
				ImpactModelFacade.setAnalyzeLastModificationData(impactNode.getApplicationNode());

				// When there is not enough disk space, only the warning popup is shown: nothing is
				// written and the navigation switch below is skipped.
				if (!ACVPresenter.hasEnoughDisk(new File(path), inspectionDataFile)) {
					UiRelecturePr.this.getFrameImpact().putPanel(UiRelecturePr.this.getFrameImpact().getUiImpact().getFullDiskWarningPopup());
				} else {
					// The target path is compared with the inspection's root folder, ignoring
					// case. If they match, the utilities save into the same file and the
					// application saves the analysis in place. Otherwise saveAnalysisAs copies the
					// inspection to the new path and the utilities write into that copy.
					if (getRelectureViewProvider().getControlImpactDataFile().getRootFolder().toString().equalsIgnoreCase(path)) {

						UiRelecturePr.this.getRelectureViewUtilities().saveAs(inspectionDataFile);
						// The utilities are reset only when the save leads away from the analysis
						// screen, because staying in ANALYSIS keeps the current state in use.
						if (UiRelecturePr.this.selectedMenu != EnumNavigationMenu.ANALYSIS) {
							UiRelecturePr.this.getRelectureViewUtilities().reset();
						}
						ACVPresenter.getApplication().saveAnalysis(inspectionDataFile);

					} else {
						// The utilities then work on the returned destination file, not on the
						// source.
						final IInspectionImpactDataFile inspectionDataFileDest = ACVPresenter.getApplication().saveAnalysisAs(inspectionDataFile, new File(path).toPath());
						UiRelecturePr.this.getRelectureViewUtilities().saveAs(inspectionDataFileDest);
						if (UiRelecturePr.this.selectedMenu != EnumNavigationMenu.ANALYSIS) {
							UiRelecturePr.this.getRelectureViewUtilities().reset();
						}
					}

					// The upload action is queued only when the popup's uploaded node is true. The
					// save action, carrying the chosen path, is queued every time. Both go to the
					// asynchronous handler.
					final Runnable runnable = () -> {
						if (saveFileFolderPopupPr.getOneDriveUploadedNode().getValue()) {
							final CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
							uploadFileAction.list.add(new File(path));
							CaptureOneDrive.getInstance().handleAsync(uploadFileAction);
						}
						final CaptureOneDriveUtil.SaveOneDriveAction saveAction = new CaptureOneDriveUtil.SaveOneDriveAction();
						saveAction.absolutePathToSave = path;
						CaptureOneDrive.getInstance().handleAsync(saveAction);
					};
					// Runs at once on the event dispatch thread, otherwise later on it, so the
					// actions are always queued from that thread.
					if (SwingUtilities.isEventDispatchThread()) {
						runnable.run();
					} else {
						SwingUtilities.invokeLater(runnable);
					}

					// Navigates after a successful save: HOME publishes Home, INSPECTION and
					// CONFIGURATION step back to acquisition without saving again, and ANALYSIS
					// completes the pending request.
					switch (UiRelecturePr.this.selectedMenu) {
					case HOME:
						EventBus.publish("Home", null);
						break;
					case INSPECTION:
						goToInspectionMenu(ESaveOption.No);
						break;
					case CONFIGURATION:
						goToSettingsMenu(ESaveOption.No);
						break;
					case ANALYSIS:
						RequestServiceProvider.getInstance().complete();
						break;
					default:
						throw new RuntimeException();
					}

				}
			}
		});
	}
	
	/**
	 * Closes only the end popup, puts back editable cursors and gates, and resets the cursor.
	 */
	@EventTopicSubscriber(topic = "Analysis_EndPopup_Cancel")
	public void onRelectureCancelGoTo(final String topic, final Object data) {
		getFrameImpact().removePanel(this.getComponent().getUiRelectureEndPopup());
		
		getRelectureViewUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
		getRelectureViewUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
		
		getRelectureViewUtilities().getCursorNodeManager().resetCursor();
	}

	/**
	 * Leaves power save, steps back to the configuration step, and clears the edition mode.
	 */
	private void goToSettingsMenu(final ESaveOption optionSave) {
		getApplication().getHAL().setPowerSaveMode(EPowerSaveMode.None);
		this.stepBackTo(EnumNavigationMenu.CONFIGURATION);
		getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
	}
	
	/**
	 * Full screen is stopped before any popup opens. The branching is the same as for home, with
	 * CONFIGURATION as the destination.
	 */
	@EventTopicSubscriber(topic = "Analysis_EndPopup_Configuration")
	public void onRelectureGoToSettings(final String topic, final Object data) {

		ScanServiceUtils.stopFullScreen();

		if (getRelectureViewUtilities().hasModification()) {
			selectedMenu=EnumNavigationMenu.CONFIGURATION;

			getFrameImpact().putPanel(getComponent().getUiRelectureSaveOptionPopup());
			RequestServiceProvider.getInstance().complete(topic);
		} else {
			goToSettingsMenu(ESaveOption.No);
			getFrameImpact().removePanel(this.getComponent().getUiRelectureEndPopup());
		}
	}

	/**
	 * Same sequence as goToSettingsMenu, but stepping back to the inspection step.
	 */
	private void goToInspectionMenu(final ESaveOption optionSave) {

		getApplication().getHAL().setPowerSaveMode(EPowerSaveMode.None);
		this.stepBackTo(EnumNavigationMenu.INSPECTION);
		getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
	}
	
	/**
	 * Same branching as the other end-popup choices, with INSPECTION as the destination.
	 */
	@EventTopicSubscriber(topic = "Analysis_EndPopup_NewScan")
	public void onRelectureGoToInspection(final String topic, final Object data) {

		ScanServiceUtils.stopFullScreen();

		if (getRelectureViewUtilities().hasModification()) {
			selectedMenu = EnumNavigationMenu.INSPECTION;

			getFrameImpact().putPanel(getComponent().getUiRelectureSaveOptionPopup());
			RequestServiceProvider.getInstance().complete(topic);
		} else {

			goToInspectionMenu(ESaveOption.No);
			getFrameImpact().removePanel(this.getComponent().getUiRelectureEndPopup());
		}
	}

	@EventTopicSubscriber(topic = "Analysis_EndPopup_SaveOption_SaveAs")
	public void onSaveOptionAsSaveAs(final String topic, final Object data) {
		// When the save checkbox is ticked, the save-as popup opens, and its callback navigates
		// after saving. Otherwise the No topic is published, so the no-save path exists in one
		// place.
		if (getComponent().getUiRelectureSaveOptionPopup().getCheckBox().isSelected()) {
			// Il faut sauvegarder

			initSaveAsPopup();
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getSaveFileFolderPopup());

		} else {
			EventBus.publish("Analysis_EndPopup_SaveOption_No", null);
		}
	}

	/**
	 * Closes both popups, marks the analysis ended, and navigates to the remembered destination.
	 * The provider is reset before Home is published, but after stepping back for inspection and
	 * configuration, because stepBackTo still reads the current data file from the provider.
	 */
	@EventTopicSubscriber(topic = "Analysis_EndPopup_SaveOption_No")
	public void onSaveAsOptionNo(final String topic, final Object data) {

		getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());
		getFrameImpact().removePanel(getComponent().getUiRelectureSaveOptionPopup());

		endWithoutSaving();

		switch (selectedMenu) {
		case HOME:
			getRelectureViewProvider().reset();
			EventBus.publish("Home", null);
			break;
		case INSPECTION:
			goToInspectionMenu(ESaveOption.No);
			getRelectureViewProvider().reset();
			break;
		case CONFIGURATION:
			goToSettingsMenu(ESaveOption.No);
			getRelectureViewProvider().reset();
			break;
		default:
			// Reached for ANALYSIS or any other value, since only the three leave destinations can
			// lead here.
			throw new RuntimeException();
		}
	}
	
	/**
	 * Closes only the save-option popup, so the end popup stays on screen, and makes cursors and
	 * gates editable again.
	 */
	@EventTopicSubscriber(topic = "Analysis_EndPopup_SaveOption_Cancel")
	public void onSaveAsOptionCancel(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getUiRelectureSaveOptionPopup());

		getRelectureViewUtilities().getCursorNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
		getRelectureViewUtilities().getGateNodeManager().setDisableNode(NodeFactory.getInstance().getFalseConstNode());
	}
	
	/**
	 * Closes both analysis popups when the save popup asks for it.
	 */
	@EventTopicSubscriber(topic = "_SaveFilePopup_Save_DiscardPopups")
	public void onSaveDiscardPopups(final String topic, final Object data) {
		getFrameImpact().removePanel(getComponent().getUiRelectureSaveOptionPopup());
		getFrameImpact().removePanel(getComponent().getUiRelectureEndPopup());
	}

	/**
	 * Reopens the current inspection as a temporary application and launches it at the given step
	 * through the home presenter. The analysis is marked ended first. A missing inspection path
	 * throws RuntimeException before anything launches.
	 */
	private void stepBackTo(final EnumNavigationMenu step) {

		try {
			this.endAnalysis=true;

			final IInspectionImpactDataFile inspectionDataFile = getCurrentControlImpactDataFile();

			// A regular file is opened as a file entry; a directory is opened as a folder-based
			// data file.
			final File file = new File(inspectionDataFile.getAbsolutePath());
			if (file.exists() == false) {
				throw new RuntimeException(inspectionDataFile.getAbsolutePath() + " does not exist");
			}
			IInspectionImpactDataFile inspectionDataFileCurrent;
			
			if (file.isFile()) {
				inspectionDataFileCurrent = new InspectionImpactDataFileEntry(file);
			} else {
				inspectionDataFileCurrent = new InspectionImpactDataFile(file);
			}
			final String temporaryApplicationFolder = this.getAppProperties().getApplicationRepository().getTemporaryApplicationFolder();

			// The temporary application is named after the inspection without decoration, plus the
			// temporary application extension, and is placed in the configured temporary folder.
			final String tempAppName = inspectionDataFileCurrent.getNameWithoutDecoration() + TemporaryApplicationImpactDataFileEntry.getExtension();
			final TemporaryApplicationImpactDataFileEntry applicationImpactDataFile = inspectionDataFileCurrent.createTmpApplication(temporaryApplicationFolder, tempAppName);
			// The callback built by the transition manager is stored in callBackTransition, so
			// leaveRoutine can flush it later.
			final ICaptureTransitionManager manager = CaptureTransitionRelToAcqManager.buildManagerRelToAcq(inspectionDataFileCurrent);
			
			final UiAccueilPr accueil = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiAccueil(), UiAccueilPr.class);

			accueil.launchApplication(applicationImpactDataFile, step ,null,false, this.callBackTransition = manager.buildCallBackTransition());

		} catch (final IOException e) {
			// A full-disk IOException shows the warning and falls through to the teardown below;
			// any other IOException is rethrown unchecked, which skips the teardown.
			if (FullDiskException.match(e)) {
				GekkoUtil.getFrame().putPanel(GekkoUtil.getFrame().getUiImpact().getFullDiskWarningPopup());
			} else {
				throw new RuntimeException(e);
			}
		}
		// On doit virer la vue
		releaseViews();
		// Teardown order: views, then indicator and navigation services, then the utilities'
		// state, then the pane services, all after the launch request.
		uninstallRelectureService();
		getRelectureViewUtilities().reset();
		uninstallPaneServices();
	}

	/**
	 * Save choice passed to the navigation helpers; every caller in this class passes No.
	 */
	public enum ESaveOption {
		Save,
		SaveAs,
		No
	}

	/**
	 * Only marks the analysis ended; nothing is written.
	 */
	private void endWithoutSaving() {
		this.endAnalysis=true;
	}

	/**
	 * The payload is the tab index attached by addTab. All views are disabled first, then
	 * adjustRafaleIndexForLayout makes the current salvo and gate belong to the new layout, and
	 * enableScans enables the tab's views. enableScans may then replace salvo and gate with those
	 * of the tab's first view.
	 */
	@EventTopicSubscriber(topic = "Analysis_TabSelection")
	public void onAcquisitionImageurOngletSelected(final String topic, final Integer layoutIndex) {

		this.disableViews();
		getComponent().getTabbedCardPanelScans().setSelectedItem(layoutIndex);

		adjustRafaleIndexForLayout(layoutIndex);
		enableScans(layoutIndex);

		lastSelectedTab = layoutIndex;

		// On met à jour l'index du layout sélectionné dans le contexte de UiRelectureLayoutsPr
		final LayoutsContext context = ACVPresenter.getPresenter(UiRelectureLayoutsPr.class).getContext();
		// Keeps the layouts presenter's current index in step, because buildLayoutScans reads it
		// back when restoring the tab.
		context.getCurrentLayoutIndexNode().setValue(lastSelectedTab);


		CVModelUtilities.updateLayoutsName(getGlobalContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
	}

	/**
	 * Disables every view of every layout through the view manager; 3D views are also made
	 * inactive. Null entries are skipped.
	 */
	public void disableViews() {
		final RelectureViewManager viewManager = getRelectureViewUtilities().getRelectureTaskManager();
		for (final List<IView> views : vuesScan.values()) {
			for (final IView view : views) {
				if (view != null) {
					viewManager.disableView(view);
					if (IImpactViewVTK3D.class.isAssignableFrom(view.getClass())) {
						((IImpactViewVTK3D) view).setActive(false);
					}
				}
			}
		}
	}

	/**
	 * Enables the views of one layout and makes its first view the selected one. A layout with no
	 * entry returns without changes.
	 */
	public void enableScans(final Integer layoutIndex) {
		final RelectureViewManager viewManager = getRelectureViewUtilities().getRelectureTaskManager();
		final List<IView> layoutViews = vuesScan.get(layoutIndex);

		if (layoutViews == null) {
			return;
		}

		for (final IView view : layoutViews) {
			if (view != null) {
				viewManager.enableView(view);
				if (IImpactViewVTK3D.class.isAssignableFrom(view.getClass())) {
					((IImpactViewVTK3D) view).setActive(true);
				}
			}
		}

		// If the first view's scan has a non-negative salvo, it becomes the selected view and sets
		// the current salvo and gate. Example: a first scan on salvo 2, gate 1 sets both cursors
		// to 2 and 1. A first view on a negative salvo leaves them as they are.
		if (layoutViews.isEmpty() == false) {
			final IView view = layoutViews.get(0);
			final Scan scan = scanNodeMap.get(view).getValue();
			if(scan.getNumRafale()>=0) {
				DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view);
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(scan.getNumRafale());
				DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(scan.getNumPorte());
			}	
		}
	}

	/**
	 * Computes a new gain from the peak of gate 0 at the first shot cursor. The reference is the
	 * control's maximum reference times the salvo's dynamic, used as the upper bound with 0 as the
	 * lower bound. The threshold preference is a percentage, so 80 becomes 0.8. Example: a maximum
	 * reference of 1000 and a dynamic of 2 give a reference of 2000 and bounds [0, 2000].
	 */
	@EventTopicSubscriber(topic = "Analysis_Percent")
	public void onRelecturePercent(final String topic, final Object data) {

		final int salvoId = getCurrentRafaleIndexProperty().getValue();
		final int gateId = 0;

		final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
		// For the all-salvo id the starting value is the all-salvo dynamic, and the result is
		// written back to that same node; for a concrete salvo it is that salvo's soft gain.
		final double currentGain = salvoId == ModelConstants.ALL_SALVOS_ID ? layoutAcquisitionNode.getDynamicAllSalvoNode().getValue() : layoutAcquisitionNode.getGainSoftListNode().get(salvoId);
		final int shotId = DefaultContext.getGlobalContext().getCursorNodeManager().getFirstCursorNode(salvoId, gateId, 0, EnumDimension.Shot).getIndexNode().getValue();
		try {
			final CaptureIbstApplication app = RelectureViewProvider.getSingleton().getUtilities().getControl(salvoId).getApplication(0);
			final IListRONode<IPeak> list = RelectureViewProvider.getSingleton().getUtilities().getGateNodeContext().getMaxListNode(salvoId, 0);
			// A missing peak at this shot leaves the gain unchanged.
			final IPeak peak = list.getValueAt(shotId);
			
			if (peak != null) {
				final double amp = peak.getAmp();
				final double seuilGain = DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue();

				final double dynamic = layoutAcquisitionNode.getDynamicListNode().get(salvoId);
				final double refValue = app.getMaxReference()*dynamic;
				final double maxValue = refValue;
				final double minValue = 0;

				// The two flags are passed to GainUtils.computeGain as they stand.
				double newGain = GainUtils.computeGain(currentGain, amp, seuilGain/100, refValue, maxValue, minValue, true, false);

				if(salvoId == ModelConstants.ALL_SALVOS_ID) {
					layoutAcquisitionNode.getDynamicAllSalvoNode().setValue(newGain);
				}
				else {
					layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId).setValue(newGain);
				}
			}
		} catch (InterruptedException e) {
			LogSettings.printLn(e.getMessage());
		}

	}

	/**
	 * The flag makes the next scan rebuild restore the currently selected tab. The acquisition
	 * step is then marked valid and the edition mode cleared before the layout editor opens.
	 */
	@EventTopicSubscriber(topic = "Analysis_Layouts")
	public void onRelectureLayouts(final String topic, final Object data) {

		this.relectureLayoutProcessing = true; // Ce boolean doit être à true pour ne conserver que l'onglet sélectionné juste avant
		getFrameImpact().getUiAnalysis().showProcess(UiAnalysis.AnalysisType.EditionLayouts, true);
		getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
	}

	/**
	 * The command string is the view id, a dollar sign, then the export service's name, logged and
	 * published on ScanService_Button. getIdFromView throws if the selected view was never
	 * registered.
	 */
	@EventTopicSubscriber(topic = "Analysis_ExportTxt")
	public void onRelectureExportTxt(final String topic, final Object data) {

		final IView view = DefaultContext.getGlobalContext().getSelectedViewNode().getValue();
		final String idView = this.getIdFromView(view);
		final String infoLog = idView + "$" + ScanService.EnumServiceType.ExportTxt.getString();
		Logger.getLogger(null).info("COMMAND ScanService_Button " + infoLog.getClass().getName() + " " + infoLog + " TIME " + System.currentTimeMillis());
		EventBus.publish("ScanService_Button", infoLog);

	}

	@EventTopicSubscriber(topic = "Analysis_Segmentation_Settings")
	public void onRelectureSegSettings(final String topic, final Object data) {
		getFrameImpact().putPanel(getComponent().getSegSettingsPopup(),false);
	}

	/**
	 * Clearing processEntryLeaveRoutine makes the next leave and re-entry keep the current views;
	 * the 3D view is hidden and the analysis button stays selected.
	 */
	@EventTopicSubscriber(topic = "Analysis_Report")
	public void onRelectureRapport(final String topic, final Object data) {
		
		this.processEntryLeaveRoutine=false;

		getFrameImpact().getUiAnalysis().showProcess(UiAnalysis.AnalysisType.Report, true);
		getFrameImpact().hideView3D(true);
		getFacade().getImpactNode().getAcquisitionNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
		getFrameImpact().getUiImpact().getBtnAnalyse().setSelected(true);
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
	}

	@Override
	public IIbstViewContext getViewContext(final int numRafale, final int numPorte) {
		return this.getRelectureViewUtilities().getViewContext(numRafale, numPorte);
	}

	public boolean isEndAnalysis() {
		return this.endAnalysis;
	}

	/**
	 * The order matters. Mode and edition state are set first. The scans are rebuilt, placed and
	 * enabled only on a full entry. Bounds and the salvo are then fixed for the selected tab
	 * before the indicator services are built, so they bind to the final cursors.
	 */
	@Override
	protected void entryRoutine() {

		super.entryRoutine();
		this.endAnalysis=false;

		// Power save level 1 while analysing; the navigation helpers set it back to None when
		// leaving.
		getApplication().getHAL().setPowerSaveMode(EPowerSaveMode.Level_1);
		
		getGlobalContext().getModelModeNode().setValue(ModelMode.Relecture);
		DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);

		// After a report round trip this block is skipped, and the views built before the report
		// are kept.
		if (processEntryLeaveRoutine) {
			this.initScans();
			placeViewsInPanes();

			this.enableScans(this.lastSelectedTab);
			CaptureRoiGrObjGlobalManager.getInstance().getContributorService().contribute();
			CaptureRoiGrObjGlobalManager.getInstance().getContributorMaxService().contribute();
		}

		// Bounds are recomputed on every entry, because the card panel may have changed size while
		// another screen was shown.
		refreshScanBound();
		final Integer key = this.getComponent().getTabbedCardPanelScans().getSelectedItem();
		this.adjustRafaleIndexForLayout(key);
		// Reset here, so only the single report round trip skips the rebuild.
		processEntryLeaveRoutine = true;

		this.initRelectureService();

		updateSnapshotNode();

		// The last modification version comes from the analysis XML entry if it exists. Otherwise
		// the root Impact model is loaded, checked for analysis coherency, and read. Both checked
		// exceptions are rethrown unchecked.
		try {
			if (getCurrentControlImpactDataFile().getAnalyzeXmlEntry().exists()==true) {
				Application appOld =ModelImpactFileHelper.getSingleton().load(Application.class, getCurrentControlImpactDataFile().getAnalyzeXmlEntry());
				inspectionLastModificationVersion = appOld.getAnalysisLastModificationVersion();
			} else {
				Impact impactOld = getFacade().load(Impact.class, getCurrentControlImpactDataFile().getRootXmlEntry());
				
				ModelCoherency.checkModelRelecture(GekkoUtil.getApplication().getImpactModelFacade().getPaletteManager(),
						GekkoUtil.getApplication().getAppProperties(),
						getRelectureViewProvider().getUtilities().getAcquisitionInfoProperties(), impactOld);
				inspectionLastModificationVersion = impactOld.getApplication().getAnalysisLastModificationVersion();
			}

		} catch (final IOException e) {
			throw new RuntimeException(e);
		} catch (InvalidModelException e) {
			throw new RuntimeException(e);
		}

		EventBus.publish("ModeAnalysis", null);

		CVModelUtilities.updateLayoutsName(getGlobalContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());

		getFrameImpact().showFirstRibbon();

		// The percent button is made visible on every entry; whether it is enabled follows
		// getEnabledRefButton.
		this.getComponent().getBtnPercent().setVisible(true);
		
		// The gain-reset shortcut acts only between this call and leave.
		keyboardGainAction.entry();
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.RELECTURE;
	}


	/**
	 * Builds every tab, disables all views, then enables tab 0; entryRoutine then enables
	 * lastSelectedTab, which the build may have restored.
	 */
	private void initScans() {

		this.buildLayoutScans();

		this.disableViews();
		this.enableScans(0);
	}

	/**
	 * Does nothing without a 3D view. Otherwise it builds the global inspection camera from the
	 * specimen geometry, the weld and the current salvo's transducer positioning, using the fixed
	 * arguments 45, 30 and 0.5.
	 */
	private void setCamera() {
		if (view3D == null) {
			return;
		}
		final Geometrie geometrie = this.getPieceNode().getGeometrieNode().getValue();
		final Weld weld = this.getPieceNode().getWeldNode().getValue();
		final TransducerPositionning transducerPositionning = DefaultContext.getGlobalContext().getCurrentRafaleTransducerPositionningNode().getValue();

		final Camera3D camera = ImpactCameraTools.createInspectionGlobalCamera(geometrie, weld, transducerPositionning, 45, 30, 0.5);
		view3D.getCameraNode().setValue(camera);

	}

	/**
	 * Depends on the specimen reference origin. When invalidated, the camera is reset only if a 3D
	 * view exists and the camera auto-reset setting is on. Invalidation is vetoed once the
	 * analysis has ended.
	 */
	private AMultiInvalidationTrigger getCameraTrigger() {
		if (this.cameraTrigger == null) {
			this.cameraTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					final boolean cameraAutoReset = (boolean) getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getCameraAutoResetNode().getValue();

					if (view3D != null && cameraAutoReset) {
						setCamera();
					}
				}
				@Override
				public boolean vetoOnInvalidation() {
					return endAnalysis;
				}
			};
			this.cameraTrigger.addDependencies(
				this.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode()
					.getSpecimenReferenceNode().getOriginNode()
			);
		}
		return this.cameraTrigger;
	}

	/**
	 * Depends on the dB drop threshold. When invalidated, and only while a 3D view exists, it
	 * recomputes the beam characteristics of every mono salvo from the threshold, the emission
	 * transducer and the parametric specimen. The calibration is cast to CalibrationPE for this.
	 */
	private AMultiInvalidationTrigger getBeamCharacteristicsMonoTrigger() {
		if (this.beamCharacteristicsMonoTrigger == null) {
			final EnumDbDropThresholdNode enumDBDropTresholdNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getScanPlanSettingsNode().getEnumDBDropTresholdNode();
			final PieceParametriqueNode pieceParametriqueNode = this.getPieceNode();

			this.beamCharacteristicsMonoTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					if (view3D != null) {
						for (Rafale rafale : getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()) {
							if (ImpactTools.isMono(rafale)) {
								final CalibrationPE calibrationPE = (CalibrationPE) rafale.getCalibTirs();
								calibrationPE.setBeamCharacteristics(ImpactTools.computeBeamCharacteristicsMono(
									enumDBDropTresholdNode.getValue(),
									rafale.getTransducerEmission(),
									pieceParametriqueNode.getValue()
								));
							}
						}
					}
				}

				@Override
				public boolean vetoOnInvalidation() {
					return endAnalysis;
				}
			};

			this.beamCharacteristicsMonoTrigger.addDependencies(
				enumDBDropTresholdNode
			);
		}
		return this.beamCharacteristicsMonoTrigger;
	}

	/**
	 * Makes the current salvo and gate name a scan of the given layout. A scan matching both
	 * leaves them unchanged. Otherwise the gate of the first scan with the same salvo is taken.
	 * Otherwise both come from the first scan not on ALL_SALVOS_ID. If none exists, the 3D
	 * all-salvo flag is set. Example: salvo 1, gate 2 against scans (1,0) and (1,1) sets the gate
	 * to 0.
	 */
	private void adjustRafaleIndexForLayout(final Integer layoutIndex) {
		final ContextCursor numRafaleNode = getGlobalContext().getCurrentRafaleIndexProperty();
		final ContextCursor numPorteNode = getGlobalContext().getCurrentPorteIndexProperty();

		Scan firstRafaleMatchScan = null;
		boolean is3DAllPASelected = false;

		final ImpactNode impactNode = getGlobalContext().getImpactNode();

		final FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
		final ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
		final LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
		final ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();

		// Each scan is checked once; the first same-salvo scan is kept as a fallback while an
		// exact match is still possible later in the list.
		for (final Scan scan : scanListNode) {
			if (scan.getNumRafale() == numRafaleNode.getValue()) {
				if (scan.getNumPorte() == numPorteNode.getValue()) {
					this.getGlobalContext().get3DAllPASelectedNode().setValue(is3DAllPASelected);
					return;
				} else if (firstRafaleMatchScan == null) {
					firstRafaleMatchScan = scan;
				}
			}
		}

		if (firstRafaleMatchScan != null) {
			numPorteNode.setValue(firstRafaleMatchScan.getNumPorte());
		} else {
			final Optional<Scan> mathScan = scanListNode.stream().filter(scan -> scan.getNumRafale() != ModelConstants.ALL_SALVOS_ID).findFirst();
			if (mathScan.isPresent()) {
				final Scan scan = mathScan.get();
				numRafaleNode.setValue(scan.getNumRafale());
				numPorteNode.setValue(scan.getNumPorte());
			} else {
				is3DAllPASelected = true;
			}
		}
		this.getGlobalContext().get3DAllPASelectedNode().setValue(is3DAllPASelected);
		// When only all-salvo scans remain, ViewTools edition falls back to Analysis.
		if(this.getGlobalContext().getEditionModeNode().getValue() == EditionMode.ViewTools && is3DAllPASelected == true) {
			DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Analysis);
		}
	}

	/**
	 * The adapter is created once, but it is added to the card panel on each call. It refreshes
	 * the pane bounds on resize only while this presenter is showing.
	 */
	private void addComponentListener() {

		if(this.resizeListener == null ) {
			this.resizeListener = new ComponentAdapter() {
			    public void componentResized(final ComponentEvent e) {
			    	if (isPresenterShowing()) {
			    		refreshScanBound();
			    	}
			    }
			};
		}

		this.getComponent().getTabbedCardPanelScans().getPanelCard().addComponentListener( this.resizeListener );
	}

	/**
	 * For each layout, a pixel table is built from the layout type and the card panel's current
	 * size, with 1 and 1 as the last two arguments. The pane of scan j gets cell j. Scans with no
	 * pane in the map are skipped.
	 */
	private void refreshScanBound() {
		final ImpactNode impactNode = getGlobalContext().getImpactNode();
		final FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
		final ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();

		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); ++layoutIndex) {
			final LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			final TablePixel tablePixel = new TablePixel(
				LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
				getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1
			);

			final ListPropertyNode<Scan> scansNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scansNode.size(); ++scanIndex) {
				final ScanNode scanNode = (ScanNode) scansNode.getNodeAt(Scan.class, scanIndex);
				final JComponent scanLayeredPane = (JComponent) getScanLayerMap().get(scanNode.getValue());
				if (scanLayeredPane != null) {
					scanLayeredPane.setBounds( tablePixel.getCellRect( null , scanIndex ) );
					scanLayeredPane.revalidate();
				}
			}
		}
	}

	/**
	 * Rebuilds every tab and view from the model. The lookup maps and tabs are cleared first,
	 * except scanNodeMap, which leaveRoutine clears. Grids and the provider's manager are
	 * installed before any view is created.
	 */
	private void buildLayoutScans() {
		this.vuesScan.clear();
		getComponent().removeAllTabs();
		this.idIViewMap.clear();
		this.getPaneViewsMap().clear();
		this.getScanLayerMap().clear();

		final RelectureViewProvider scanProvider = getRelectureViewProvider();
		scanProvider.getUtilities().installGrids();

		scanProvider.installManager();

		final ImpactNode impactNode = getGlobalContext().getImpactNode();
		final FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
		final ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
		int numRaf;
		int numPorte;
		EnumScanType scanType;

		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); ++layoutIndex) {
			final LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			this.addTab(layoutNode);
			final TablePixel tablePixel = new TablePixel(
				LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
				getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1
			);

			// A list is created for every layout, even one whose scans are all placeholders, so
			// enableScans finds an entry for each tab.
			this.vuesScan.put(layoutIndex, new ArrayList<>());

			final ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scanListNode.size(); ++scanIndex) {

				final ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);

				numRaf = scanNode.getNumRafaleNode().getValue();
				numPorte = scanNode.getNumPorteNode().getValue();

				scanType = scanNode.getScanTypeNode().getValue();
				// The salvo node is looked up by the scan's salvo index; that index must be a
				// valid position in the salvo list.
				final RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode()
					.getNodeAt(Rafale.class, numRaf);

				// Adaptation du type de vue pour la relecture selon le balayage de la salve
				ViewType viewType = ViewType.getViewType(scanType, impactNode.getValue(), rafaleNode.getValue());
				// For true B-scans by shot and time, and for FTP 2D scans: in carto mode, a
				// snapshot whose salvo uses an electronic, compound or imported-law sweep becomes
				// BScanVrai_BalElec_Temps, and a non-snapshot becomes BScanIncMecTps. Outside
				// carto, those sweeps also give BScanVrai_BalElec_Temps. The scan type follows
				// each replacement.
				if (viewType == ViewType.BScanVrai_Tir_Temps || viewType == ViewType.FTPScan2D ) {
					if (ImpactTools.isCarto(impactNode.getValue(), rafaleNode.getValue())) {
						if (isSnapShot()) {
							if (ImpactTools.isBalayageElectronique(rafaleNode.getValue()) || ImpactTools.isBalayageCompound(rafaleNode.getValue()) || ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
								viewType = ViewType.BScanVrai_BalElec_Temps;
								scanType = viewType.getScanType();
							}
						} else {
							viewType = ViewType.BScanIncMecTps;
						}
						scanType = viewType.getScanType();
					} else if (ImpactTools.isBalayageElectronique(rafaleNode.getValue()) || ImpactTools.isBalayageCompound(rafaleNode.getValue()) || ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
						viewType = ViewType.BScanVrai_BalElec_Temps;
						scanType = viewType.getScanType();
					}
				} else if (viewType == ViewType.CScanBalMecNumTir) {
					if (ImpactTools.isBalayageElectronique(rafaleNode.getValue()) || ImpactTools.isBalayageCompound(rafaleNode.getValue()) || ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
						viewType = ViewType.CScanBalMecBalElecRelecture;
						scanType = viewType.getScanType();
					}
				} else if (viewType == ViewType.BScan_Tir_Temps) {
					if (ImpactTools.isBalayageElectronique(rafaleNode.getValue()) || ImpactTools.isBalayageCompound(rafaleNode.getValue()) || ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())) {
						viewType = ViewType.BScan_BalElec_Temps;
						scanType = viewType.getScanType();
					}
				}
				final IView view = scanProvider.createView( viewType, numRaf, numPorte, scanNode, this);
				
				
				// A missing or Empty view becomes a placeholder pane in its table cell.
				// Placeholders get no id and no entry in the view maps, so scan positions still
				// count them.
				if (view == null || view.getViewEssentials().getViewType() == ViewType.Empty) {
					this.addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, tablePixel.getCellRect(null, scanIndex));
				} else {

					this.vuesScan.get(layoutIndex).add(view);

					// The last 3D shader view met becomes view3D. Invalidating the camera trigger
					// places the camera at once, and the getter call creates the beam trigger so
					// its dependency is registered.
					if (view.getViewEssentials().getViewType() == ViewType.BScan3DShader) {
						this.view3D = (IImpactViewVTK3D) view;
						this.getCameraTrigger().invalidate();
						this.getBeamCharacteristicsMonoTrigger();
					}

					addScanToLayout(layoutNode, scanNode, scanType, view, numRaf, numPorte);
					final StringBuilder key = new StringBuilder();
					// Example: the third scan of the second layout gets the id "Layout1_Scan2".
					key.append("Layout").append(layoutIndex).append("_Scan").append(scanIndex);
					this.idIViewMap.put(key.toString(), view);

					this.scanNodeMap.put(view, scanNode);
					// The view's zoom-link and palette nodes are registered with the selected-view
					// switched nodes, so the toolbar follows whichever view is selected.
					getSelectedViewZoomLinkedNode().addRefNode(view, view.getZoomLinkNode());
					getSelectedViewPaletteShowedNode().addRefNode(view, view.getPaletteShowedNode());
				}
			}
		}

	    // The previous tab is restored only during layout processing and only if the index is
	    // below both the tab count and the number of layouts built; otherwise tab 0 is selected.
	    // The flag is then cleared.
	    this.lastSelectedTab = ACVPresenter.getUiPresenter(getFrameImpact().getUiAnalysis().getUiRelectureLayouts(), UiRelectureLayoutsPr.class).getContext().getCurrentLayoutIndexNode().getValue();

	    if (relectureLayoutProcessing && getComponent().getTabbedCardPanelScans().getTabCount() > lastSelectedTab && vuesScan.values().size() > lastSelectedTab) {
	    	getComponent().getTabbedCardPanelScans().setSelectedItem(lastSelectedTab);
	    } else { //Au préalable, boolean activant le relectureLayoutProcessing. Initialisé au début de onRelectureLayouts
	    	getComponent().getTabbedCardPanelScans().setSelectedItem(0);
	    	lastSelectedTab = 0;
	    }

	    if (this.relectureLayoutProcessing) {
	    	this.relectureLayoutProcessing = false; // Processing off quand déjà positionné à un onglet
	    }
	    
	    // Publishes the types of all displayed views for the cursor overlays.
	    CursorGrObjNodeContext.get().getCurrentDisplayedTypeViewNode().setValue(transform(vuesScan));

	}

	/**
	 * Flattens the view types of every layout into one list, skipping views without essentials or
	 * type; the order follows the map's key iteration.
	 */
	private static List<ViewType> transform(final Map<Integer,List<IView>> map){
    	final List<ViewType> list = new ArrayList<>();
    	for(final Integer key : map.keySet()) {
    		final List<IView> views = map.get(key);
    		for(final IView v: views) {
    			if(v.getViewEssentials()!=null && v.getViewEssentials().getViewType()!=null) {
	    			list.add( v.getViewEssentials().getViewType().toViewType() );
    			}
    		}
    	}
    	return list;
    }


	@Override
	public IView getViewFromId(final String idView) {
		return this.idIViewMap.get(idView);
	}

	/**
	 * Linear search over registered views by equals. Placeholders and views seen after
	 * leaveRoutine cleared the map make it throw UnsupportedOperationException.
	 */
	@Override
	public String getIdFromView(final IView view) {
		for (final Map.Entry<String, IView> v : this.idIViewMap.entrySet()) {
			if (v.getValue().equals(view)) {
				return v.getKey();
			}
		}

		throw new UnsupportedOperationException();
	}

	/**
	 * The view must be in scanNodeMap; for any other view get returns null and the call throws
	 * NullPointerException.
	 */
	@Override
	public int getSalvoIdFromView(final IView view) {
		return this.scanNodeMap.get(view).getNumRafaleNode().getValue();
	}

	/**
	 * Same rule as getSalvoIdFromView, for the gate index.
	 */
	@Override
	public int getGateIdFromView(final IView view) {
		return this.scanNodeMap.get(view).getNumPorteNode().getValue();
	}

	/**
	 * The tab is labelled with the layout's name as a constant string. Its button publishes
	 * Analysis_TabSelection with the tab index as payload.
	 */
	private void addTab(LayoutNode<?> layoutNode) {
		final int layoutIndex = getComponent().addTab((Layout)layoutNode.getValue(), new LocalizedStringConstant(layoutNode.getNomNode().getValue()));

		addAction("Analysis_TabSelection", getComponent().getTabbedCardPanelScans().getButtonForKey(layoutIndex), layoutIndex);
	}

	private INode<Boolean> snapshotNode;

	/**
	 * An external node that starts false and is updated on each entry from the acquisition info.
	 */
	public INode<Boolean> getSnapshotNode() {
		if (snapshotNode == null) {
			snapshotNode = NodeFactory.getInstance().createExternalNode(false);
		}
		return snapshotNode;
	}

	private void updateSnapshotNode() {
		getSnapshotNode().setValue(isSnapShot());
	}

	/**
	 * Acquisitions without info properties count as non-snapshot.
	 */
	private boolean isSnapShot() {
		final AcquisitionInfoProperties acqInfoProp = getRelectureViewProvider().getUtilities().getAcquisitionInfoProperties();
		if (acqInfoProp != null) {
			return acqInfoProp.isSnapshot();
		} else {
			return false;
		}
	}

	private PieceParametriqueNode getPieceNode() {
		return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftSpecimenNode().getPieceNode().getPieceParametriqueNode();
	}

	/**
	 * For each registered view, mode flags are derived from the salvo, the scan and the specimen.
	 * 2D panes are then reset and given services and gate overlays to match. For 3D panes, the
	 * toolbar is synchronised with the 3D display flags.
	 */
	private void placeViewsInPanes() {
		// This application-management enabled node is passed to most services below as their
		// access node.
		final IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationManagementActivationNode().getEnabledNode();
		if (!getPaneViewsMap().isEmpty()) {
			for (final Map.Entry<IView, ScanEssentials> entry : paneViewsMap.entrySet()) {
				final IView view = entry.getKey();
				final ScanEssentials scanEssentials = entry.getValue();
				final ScanNode scanNode = scanEssentials.scanNode;
				// Only the first scan limitation is read; the skew computation below uses it.
				final ScanLimitation scanLimitation = scanNode.getScanLimitationsNode().getListLimitationsNode().getNodeAt(ScanLimitation.class, 0).getValue();
				final ScanAScanNode scanAScanNode = scanNode.getScanAScanNode();

				final IScanLayeredPane pane = scanEssentials.scanPane;

				final boolean isView3D = view.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D;

				final int salvoIndex = scanNode.getNumRafaleNode().getValue();
				final int gateId = scanNode.getNumPorteNode().getValue();
				final PieceParametriqueNode pieceNode = getPieceNode();
				final RafalesNode rafalesNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
				final RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoIndex);
				final AnalysisOffsetNode offsetNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
						.getLayoutAcquisitionNode().getOffsetNode();
				offsetNode.getGroupReferenceNode();
				offsetNode.getTrajectoryNode();


				final boolean isTOFD = ImpactTools.isTOFDMode(rafaleNode.getValue());
				final boolean isEchoDyn = ImpactTools.isEchoDyn(scanNode.getScanTypeNode().getValue()) && (scanNode.getScanTypeNode().getValue() != EnumScanType.ECHO_PROFILE);
				final boolean isFTP = ImpactTools.isBalayageFTP(rafaleNode.getValue());
				final boolean isATFM = ImpactTools.isBalayageATFM(rafaleNode.getValue());
				final boolean isImportCivaLaw = ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
				final boolean isNozzle = ImpactTools.isNozzle(pieceNode.getGeometrieNode().getValue());
				final boolean isCarto = ImpactTools.isCarto(getGlobalContext().getImpactNode().getValue(), rafaleNode.getValue());
				final boolean isTwoAxes = ImpactTools.isTwoAxes(getGlobalContext().getImpactNode().getValue());

				final EnumScanType viewScanType = view.getViewEssentials().getViewType().getScanType();

				// The skew id is the first limitation's maximum when that limitation is a
				// SEQUENCE, otherwise 0. For example, a SEQUENCE with max 5 gives skew 5. It seeds
				// the skew nodes of the A-scan, top, side and echo gate overlays.
				if (!isView3D) {
					final int skewId;
					if (scanLimitation != null && scanLimitation.getType() == EnumScanLimitationType.SEQUENCE) {
						skewId = scanLimitation.getMax();
					} else {
						skewId = 0;
					}

					// Old services are dropped, and the view is attached with a fresh
					// selected-scan node, recorded so leaveRoutine can close it.
					pane.removeServices();
					final ScanSelectedNode scanSelectedNode = new ScanSelectedNode(view, salvoIndex, gateId);
					internalNodes.add(scanSelectedNode);
					pane.setScanView(view, getIdFromView(view), scanSelectedNode);


					// The text export service is added only when the exporter supports this view
					// type for the current impact and salvo, and the export licence is on.
					if(CSVExporter.isExportViewSupported(view.getViewEssentials().getViewType().toCivaType(), getGlobalContext().getImpactNode().getValue(), rafaleNode.getValue())
							&& ((boolean) getLicenseFeatureNode(LICFeature.LICF_View_Service_Export).getValue()))
						pane.addServices(ScanServicesFactory.createExportTxtService(pane, accessNode, scanNode));

					final ScanSScanNode scanSScanNode = scanNode.getScanSScanNode();
					final INode<Boolean> gatesDisplayNode = (INode<Boolean>) getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
						.getLayoutAcquisitionNode().getGatesDisplayNode().getNodeAt(Boolean.class, salvoIndex);

					// Gates show when the salvo's gate display flag is on, or while the edition
					// mode is SoftGate.
					final IRONode<Boolean> showGatesNode = new BooleanOrNode(gatesDisplayNode,createSoftGateModeSelectedNode());
					internalNodes.add(showGatesNode);

					final IRONode<Boolean> gateEditableNode = getLicenseFeatureNode(LICFeature.LICF_Analyze_Toolbar_Gate);

					// S-scans get a graphic visibility service. Gate overlays are added only
					// outside carto and for a concrete salvo: gate 0 for FTP, the ATFM specimen
					// gate for ATFM, and every gate id of the salvo when the scan is on the
					// numerization gate. Each overlay uses a constant shot index of 0.
					if (scanSScanNode.getValue() != null) {
						final INode<Boolean> grObjVisibilityNode = gatesDisplayNode;

						pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, grObjVisibilityNode));

						if (!isCarto && salvoIndex != ModelConstants.ALL_SALVOS_ID) {
							
							final IIbstViewContext viewContext = (IIbstViewContext) view.getViewEssentials().getViewContext();

							getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
							offsetNode.getMapTransducerReferenceNode().getElementNode(rafaleNode.getTransducerEmissionNode());

							final IRONode<Integer> skewIndexNode;
							if (ImpactTools.isBalayageElectronique(scanNode.getRafaleNode().getValue()) ||
								ImpactTools.isBalayageCompound(scanNode.getRafaleNode().getValue()) ||
								ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue())
							) {
								skewIndexNode = NodeFactory.getInstance().createExternalNode(0);
							} else {
								skewIndexNode = NodeFactory.getInstance().createExternalNode(0);
							}
							
							if (isFTP) {

							final ISScanGateGrObjNodeProvider sscanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0, NodeFactory.getInstance().createExternalNode(0), skewIndexNode, gateEditableNode);
							pane.getScanView().addGrObj(new SScanGateGrObj(sscanGateNodeProvider, null, grObjVisibilityNode));
							} else if (isATFM) {

							final ISScanGateGrObjNodeProvider sscanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, ModelConstants.ATFM_SPECIMEN_GATE_ID, NodeFactory.getInstance().createExternalNode(0), skewIndexNode, gateEditableNode);
							pane.getScanView().addGrObj(new SScanGateGrObj(sscanGateNodeProvider, null, grObjVisibilityNode));
							} else if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
								//On boucle sur les portes
								for(int grGateId: rafaleNode.getPortesNode().getGateIds()) {
									ISScanGateGrObjNodeProvider sscanGateNodeProvider;

									if (grGateId == ModelConstants.SYNCHRO_GATE_ID) {
										sscanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, grGateId, NodeFactory.getInstance().createExternalNode(0), skewIndexNode, gateEditableNode);
									} else {
										sscanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, grGateId, NodeFactory.getInstance().createExternalNode(0), skewIndexNode, gateEditableNode);
									}

									pane.getScanView().addGrObj(new SScanGateGrObj(sscanGateNodeProvider, null, grObjVisibilityNode));
								}
							}

						}
					}

					// For S-scans, D-scans and side views on a concrete, non-carto salvo, a
					// licensed reflection display service is added.
					if (scanSScanNode.getValue() != null || viewScanType == EnumScanType.D_SCAN || viewScanType == EnumScanType.SIDE_VIEW ) {

						final BalayageNode<Balayage> balayageNode = scanNode.getRafaleNode().getCalibrationTirsNode()
							.getCalibrationBalayageNode().getBalayageNode();
						//Gestion du skip des tirs selon le mode FTP
						if (salvoIndex != ModelConstants.ALL_SALVOS_ID && !CaptureCartoUtil.isCarto(getGlobalContext().getImpactNode().getValue(), salvoIndex)) {
							// The reflection flag is true when there is no FTP or its mode is not
							// LL, the mode is not TT, and there is no ATFM. Example: FTP in LL
							// mode gives false; no FTP and no ATFM gives true.
							final boolean reflection = (balayageNode.getFTPNode().getValue() == null
								|| balayageNode.getFTPNode().getModeNode().getValue() != EnumFTPMode.LL)
									&& balayageNode.getFTPNode().getModeNode().getValue() != EnumFTPMode.TT && balayageNode.getATFMNode().getValue() == null;

							if(((boolean) getLicenseFeatureNode(LICFeature.LICF_View_Service_Skip).getValue()))
								pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, accessNode, balayageNode, reflection));
						}

					}
					// S, E and FTP scans always get the isometry service; top and side views get
					// it only when the view has an ortho service.
					if (EnumSet.of(EnumScanType.S_SCAN, EnumScanType.E_SCAN, EnumScanType.FTP_SCAN).contains(viewScanType)) {
						pane.addServices(ScanServicesFactory.createIsometryScanService(pane, scanNode.getIsometryNode(), accessNode));
					}else if((viewScanType == EnumScanType.TOP_VIEW || viewScanType == EnumScanType.SIDE_VIEW) && (view.getServiceComponent(AVueOrthoService.class) != null)) {
						pane.addServices(ScanServicesFactory.createIsometryScanService(pane, scanNode.getIsometryNode(), accessNode));
					}

					// C-scan data-type choices: amplitude unless the scan is a C-scan profile or
					// on the ATFM profile gate; time of flight unless FTP, ATFM or a top view;
					// depth unless nozzle, imported laws or a top view. A top view with FTP or
					// ATFM on a non-two-axis impact gets depth back. Example: a one-axis FTP top
					// view gives amp true, tof false, depth true.
					final ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
					if (scanCScanNode.getValue() != null) {
						boolean amp = true;
						boolean tof = !isFTP && !isATFM && viewScanType != EnumScanType.TOP_VIEW;
						boolean depth = !isNozzle && !isImportCivaLaw && viewScanType != EnumScanType.TOP_VIEW;
						if (scanNode.getScanTypeNode().getValue() == EnumScanType.C_SCAN_PROFILE || scanNode.getNumPorteNode().getValue() == ModelConstants.ATFM_PROFIL_GATE_ID) {
							amp = false;
						}

						if (scanNode.getScanTypeNode().getValue() == EnumScanType.TOP_VIEW) {
							if ((isFTP || isATFM) && !isTwoAxes) {
								depth = true;
							}
						}

						pane.addServices(ScanServicesFactory.createDataTypeService(pane, scanCScanNode.getDataTypeNode(),
							NodeFactory.getInstance().createExternalNode(amp),
							NodeFactory.getInstance().createExternalNode(tof),
							NodeFactory.getInstance().createExternalNode(depth), accessNode, getLicenseFeatureNode(LICFeature.LICF_View_Service_DataType)));
					}
					// Transformation services are added to every 2D pane.
					pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanNode.getScanTransformNode(), accessNode, this));
					// TOFD panes that show an A-scan, or are BScanBalMecTps views, get the
					// licensed time service. The BScanBalMecTps view gets the straightening gate.
					// The A-scan gets both calibration gates and the straightening gate, drawn
					// with a wave signal form.
					if (isTOFD && (scanAScanNode.getValue() != null || view.getViewEssentials().getViewType() == ViewType.BScanBalMecTps)) {

						if(((boolean) getLicenseFeatureNode(LICFeature.LICF_View_Service_TimeMmTOFD).getValue()))
							pane.addServices(ScanServicesFactory.createTimeTofdService(pane, rafaleNode, gateId, true));

						final TofdToolsGrObjNodeManager tofdToolsNodeManager = getRelectureViewUtilities().getTofdToolsNodeManager();
						if(view.getViewEssentials().getViewType() == ViewType.BScanBalMecTps) {
							final INode<Boolean> tofdStraighteningGateVisibleNode = tofdToolsNodeManager.getTofdStraighteningGateVisibleNode(salvoIndex, gateId);
							final IDScanGateGrObjNodeProvider tofdStraighteningGateNodeProvider = tofdToolsNodeManager.getTofdStraighteningGateNodeProvider(salvoIndex, gateId);
							pane.getScanView().addGrObj(new DScanGateGrObj(tofdStraighteningGateNodeProvider, tofdStraighteningGateVisibleNode), NodeFactory.getInstance().createExternalNode(0));
						}
						if(view.getViewEssentials().getViewType() == ViewType.AScan) {
							final ANode<EnumSignalForm> signalFormNode = NodeFactory.getInstance().createExternalNode(EnumSignalForm.class);
							signalFormNode.setValue(EnumSignalForm.WAVE);

							final INode<Boolean> tofdCalibrationGate1VisibleNode = tofdToolsNodeManager.getTofdCalibrationGate1VisibleNode(salvoIndex, gateId);
							final IAScanGateGrObjNodeProvider tofdCalibrationGate1NodeProvider = tofdToolsNodeManager.getTofdCalibrationGate1NodeProvider(salvoIndex, gateId);
							pane.getScanView().addGrObj(new AScanGateGrObj(tofdCalibrationGate1NodeProvider	,signalFormNode, tofdCalibrationGate1VisibleNode));

							final INode<Boolean> tofdCalibrationGate2VisibleNode = tofdToolsNodeManager.getTofdCalibrationGate2VisibleNode(salvoIndex, gateId);
							final IAScanGateGrObjNodeProvider tofdCalibrationGate2NodeProvider = tofdToolsNodeManager.getTofdCalibrationGate2NodeProvider(salvoIndex, gateId);
							pane.getScanView().addGrObj(new AScanGateGrObj(tofdCalibrationGate2NodeProvider, signalFormNode, tofdCalibrationGate2VisibleNode));



							final INode<Boolean> tofdStraighteningGateVisibleNode = tofdToolsNodeManager.getTofdStraighteningGateVisibleNode(salvoIndex, gateId);
							final IAScanGateGrObjNodeProvider tofdStraighteningGateNodeProvider = tofdToolsNodeManager.getTofdStraighteningGateNodeProvider(salvoIndex, gateId);
							pane.getScanView().addGrObj(new AScanGateGrObj(tofdStraighteningGateNodeProvider, signalFormNode, tofdStraighteningGateVisibleNode));
						}
					}
					// The palette follows the C-scan's data type, or stays on amplitude for views
					// without a C-scan.
					if (((boolean) getLicenseFeatureNode(LICFeature.LICF_View_Service_Palette).getValue())) {
						if (scanCScanNode.getValue() != null) {
							pane.addServices(ScanServicesFactory.create2DPaletteService(pane, scanCScanNode.getDataTypeNode(), accessNode));
						} else {
							pane.addServices(ScanServicesFactory.create2DPaletteService(pane, NodeFactory.getInstance().createExternalNode(EnumDataType.AMPLITUDE), accessNode));
						}
					}

					// The signal-form service is visible only when both access and the signal-form
					// licence are on, recomputed from both. The ATFM profile gate uses the ATFM
					// zone profile's signal form, which is read from the current salvo, not from
					// this scan's salvo.
					if (scanAScanNode.getValue() != null) {

						IRONode<Boolean> signalFormServiceLicenseNode = getLicenseFeatureNode(LICFeature.LICF_View_Service_SignalForm);

						//Prendre en compte l'accès + la licence pour la visibilité
						AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>(Boolean.class, this) {
							{
								addDependencies(accessNode, signalFormServiceLicenseNode);
							}
							@Override
							protected Boolean computePropertyValue() {
								return (boolean) accessNode.getValue() && (boolean) signalFormServiceLicenseNode.getValue();
							}
						};
						internalNodes.add(visibleNode);

						if(isATFM && (scanNode.getNumPorteNode().getValue() == ModelConstants.ATFM_PROFIL_GATE_ID)) {
							// Pour la zone ATFM de profil
							pane.addServices(ScanServicesFactory.createSignalFormService(pane,
								getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getZoneProfileEnumSignalFormNode(),
								NodeFactory.getInstance().getTrueConstNode(), visibleNode,
								NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))
							));
						}else {
							// Pour le signal classique
							pane.addServices(ScanServicesFactory.createSignalFormService(pane,
								getEnumSignalFormNode(salvoIndex),
								NodeFactory.getInstance().getTrueConstNode(), visibleNode,
								NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))
							));
						}

						// A-scans also get a graphic visibility service on the salvo's gate
						// display flag.
						pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane, gatesDisplayNode));

						IRONode<Integer> shotIndexNode;
						IRONode<Integer> skewIndexNode;
						final CursorGrObjNodeManager cursorNodeManager = DefaultContext.getGlobalContext().getCursorNodeManager();

						// Gate overlays on A-scans need a concrete salvo. The shot index comes
						// from the shot id node in carto mode, otherwise from the first shot
						// cursor.
						if(salvoIndex != ModelConstants.ALL_SALVOS_ID) {
							if (isFTP) {

								if (isCarto) {
									shotIndexNode = getRelectureViewUtilities().getShotIdNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID);
								} else {
									shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot).getIndexNode();
								}
								skewIndexNode =  NodeFactory.getInstance().createExternalNode(0);
								final IAScanGateGrObjNodeProvider ascanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
								pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));

							} else if (isATFM) {

								if (isCarto) {
									shotIndexNode = getRelectureViewUtilities().getShotIdNode(salvoIndex, ModelConstants.ATFM_SPECIMEN_GATE_ID);
								} else {
									shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoIndex, ModelConstants.ATFM_SPECIMEN_GATE_ID, 0, EnumDimension.Shot).getIndexNode();
								}
								skewIndexNode = NodeFactory.getInstance().createExternalNode(0);//Profil
								final IAScanGateGrObjNodeProvider ascanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, ModelConstants.ATFM_SPECIMEN_GATE_ID, shotIndexNode, skewIndexNode, gateEditableNode);
								pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));

							} else {
								// non compound/FTP, il y a un linéarisé qu'il faut traiter
								final INode<Boolean> linearizeNode = rafaleNode.getPortesNode().getLinearizeNode();

								// On the numerization gate, the overlay ids are every gate index
								// from 0 to count−1, plus the synchro gate id if any gate is
								// synchronised. The set removes duplicates. Example: 3 gates with
								// gate 1 synchronised give {0, 1, 2, SYNCHRO_GATE_ID}.
								if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
									final int gateCount = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();

									final Set<Integer> grGateIds = new HashSet<>();
									for (final int gateIndex : MathUtil.count(gateCount)) {
										grGateIds.add(gateIndex);
										//Si elle est synchronisee, on ajoute la porte synchro
										final PorteNode porteNode = (PorteNode) rafaleNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
										if(porteNode.getSynchronizationNode().getValue() == EnumTypeSynchronisation.SYNCHRONISEE) {
											grGateIds.add(ModelConstants.SYNCHRO_GATE_ID);
										}
									}

									// Every overlay takes its shot index from the scan's gate, not
									// from grGateId, so all gates follow the same shot.
									for (final int grGateId : grGateIds) {
										if (isCarto) {
											shotIndexNode = getRelectureViewUtilities().getShotIdNode(salvoIndex, gateId);
										} else {
											shotIndexNode = cursorNodeManager.getFirstCursorNode(salvoIndex, gateId, 0, EnumDimension.Shot).getIndexNode();
										}
										skewIndexNode = NodeFactory.getInstance().createExternalNode(skewId);

										final IAScanGateGrObjNodeProvider ascanGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, grGateId, shotIndexNode, skewIndexNode, gateEditableNode);
										if (grGateId == ModelConstants.SYNCHRO_GATE_ID && linearizeNode.getValue()) {
											//S'il est lineaire, il n y a pas de peak sur le synchro
											pane.getScanView().addGrObj(new AScanPeakGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), NodeFactory.getInstance().getFalseConstNode()));
											pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), NodeFactory.getInstance().getFalseConstNode()));
										} else {
											pane.getScanView().addGrObj(new AScanPeakGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));
											pane.getScanView().addGrObj(new AScanGateGrObj(ascanGateNodeProvider, getEnumSignalFormNode(salvoIndex), showGatesNode));
										}

									}
								}
							}
						}

						// DAC/TCG display is added for every salvo except ATFM.
						if(rafaleNode.getValue() != null && !isATFM)
							addDacTcgService((IIbstViewContext) view.getViewEssentials().getViewContext(), pane, rafaleNode, salvoIndex, gateId, skewId);

						// AVG needs a non-FTP salvo with AVG present and switched on, a
						// calibration reference, and the AVG licence.
						if(rafaleNode.getValue() != null && !isFTP) {
							final AVGNode avgNode = getAVGNode(salvoIndex);
							if (avgNode.getValue() != null && avgNode.getOnNode().getValue()) {

								if (avgNode.getCalibrationAVGRefNode().getValue() != null) {
									if(((boolean) getLicenseFeatureNode(LICFeature.LICF_View_Service_AVG).getValue())  ) {
										final AvgScanService avgService = createAvgService(pane, rafaleNode, salvoIndex, gateId);
										pane.addServices(avgService);
									}
								}
							}
						}

					}

					// FFT scans get an info overlay whose visibility is the salvo's FFT info
					// display flag.
					if (viewScanType == EnumScanType.FFT_SCAN) {
						final IRONode<Boolean> visibleFftInfoNode = (IRONode<Boolean>) getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
							.getLayoutAcquisitionNode().getFftInfoDisplayNode().getNodeAt(Boolean.class, salvoIndex);
						pane.getScanView().addGrObj(new FFTGrObj(scanNode.getFFtAccessorNode(), visibleFftInfoNode));
					}

					// The amplitude unit service follows the current salvo's unit, not this pane's
					// salvo.
					if (((boolean) getLicenseFeatureNode(LICFeature.LICF_View_Service_AmplitudeUnit).getValue())) {
						final INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext().getCurrentRafaleAmpUnitNode();
						pane.addServices(ScanServicesFactory.createAmpUnitService(pane, ampUnitNode, accessNode));
					}

					// Mechanical scans get a data-loss service unless the impact is time-scanned.
					// Top and side views on the numerization gate of a non-two-axis impact get a
					// gate 0 overlay that follows the first shot cursor.
					final ScanMecaNode scanMecaNode = scanNode.getScanMecaNode();

					if (scanMecaNode.getValue() != null) {
						if (!ImpactTools.isTimeScanning(getGlobalContext().getImpactNode().getValue())) {
							final INode<Boolean> dataLossEnabledNode = (INode<Boolean>) getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDataLossDisplayNode();
							pane.addServices(ScanServicesFactory.createDataLossEnableService(pane, dataLossEnabledNode));
						}

						switch(viewScanType) {
						case VIEW_3_D:
							break;
						case TOP_VIEW:
							if(gateId == ModelConstants.NUMERIZATION_GATE_ID) {
								if(!ImpactTools.isTwoAxes(getGlobalContext().getImpactNode().getValue())) {
									final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewId);
									final IRONode<Integer> shotIndexNode = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot).getIndexNode();
									final ITopViewGateGrObjNodeProvider gateProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
									view.addGrObj(new TopViewGateGrObj(gateProvider, showGatesNode));
								}
							}
							break;
						case SIDE_VIEW:
							if(gateId == ModelConstants.NUMERIZATION_GATE_ID) {
								if(!ImpactTools.isTwoAxes(getGlobalContext().getImpactNode().getValue())) {
									final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewId);
									final IRONode<Integer> shotIndexNode = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot).getIndexNode();
									final ISideViewGateGrObjNodeProvider gateProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0, shotIndexNode, skewIndexNode, gateEditableNode);
									view.addGrObj(new SideViewGateGrObj(gateProvider, showGatesNode));
								}
							}
							break;
						default:
							break;
						}

					}

					

					// Echo-dynamic panes get a signal-form service fed with false nodes for its
					// two flags. ECHO_H and ECHO_V views on the numerization gate get distance or
					// depth gate overlays for gate 0.
					if(isEchoDyn) {
						pane.addServices(ScanServicesFactory.createSignalFormService(pane,
								getEnumSignalFormNode(salvoIndex),
								NodeFactory.getInstance().getFalseConstNode(), NodeFactory.getInstance().getFalseConstNode(),
								NodeFactory.getInstance().createExternalNode(Arrays.asList(EnumSignalForm.values()))
						));
					
						switch (viewScanType) {
						case ECHO_H:
							if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
								final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewId);
								final IRONode<Integer> shotIndexNode = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot).getIndexNode();
								final IDistanceEchoGateGrObjNodeProvider echodynGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0,
									shotIndexNode, skewIndexNode, gateEditableNode);
								view.addGrObj(new DistanceEchoGateGrObj(echodynGateNodeProvider, showGatesNode));
							}
							break;
						case ECHO_V:
							if (gateId == ModelConstants.NUMERIZATION_GATE_ID) {
								final IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(skewId);
								final IRONode<Integer> shotIndexNode = getRelectureViewUtilities().getCursorNodeManager().getFirstCursorNode(salvoIndex, ModelConstants.NUMERIZATION_GATE_ID, 0, EnumDimension.Shot).getIndexNode();
								final IDepthEchoGateGrObjNodeProvider echodynGateNodeProvider = getRelectureViewUtilities().getGateNodeManager().createGateNodeProvider(salvoIndex, 0,
									shotIndexNode, skewIndexNode, gateEditableNode);
								view.addGrObj(new DepthEchoGateGrObj(echodynGateNodeProvider, showGatesNode));
							}
							break;
						default:
							break;
						}
					}

					// Default services use the cursor licence. The zoom-in service finds view ids
					// through getIdFromView.
					pane.addServices(ScanServicesFactory.createDefaultServices(pane, getLicenseFeatureNode(LICFeature.LICF_View_Service_Cursor)));
					

					CaptureZoomInService.addCaptureZoomInService(view, new CaptureZoomInService.ICaptureRetrieverIdView() {
						public String getIdView(final IView view) {
							return UiRelecturePr.this.getIdFromView(view);
						}});

				} else if(pane != null && pane instanceof ScanLayeredPane3D) {

					// 3D pane: the signal button's icon shows signals first, then beams, then
					// nothing; the data button mirrors the data-projection flag.
					final boolean displaySignals = scanNode.getScan3DNode().getDisplaySignalsNode().getValue();
					final boolean displayBeams = scanNode.getScan3DNode().getDisplayBeamsNode().getValue();
					final boolean displayData = scanNode.getScan3DNode().getDisplayDataProjectionNode().getValue();
					final ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) pane;
					
					scanLayeredPane3D.getToolBar().getBtnSignal().setSelected(false);
					if (displaySignals) {
						scanLayeredPane3D.getToolBar().getBtnSignal().setIconName(IconResources.ToolBar3D.DisplaySignals);
					} else if (displayBeams) {
						scanLayeredPane3D.getToolBar().getBtnSignal().setIconName(IconResources.ToolBar3D.DisplayRays);
					} else {
						scanLayeredPane3D.getToolBar().getBtnSignal().setIconName(IconResources.ToolBar3D.DisplayNothing);
					}
					scanLayeredPane3D.getToolBar().getBtnData().setSelected(displayData);
					scanLayeredPane3D.getToolBar().setVisibilityBtnColorMap();
					
					if (view instanceof IImpactViewVTK3D) {
						final IImpactViewVTK3D view3D = (IImpactViewVTK3D) view;
						
						// The view is attached later on the event dispatch thread, and skipped if
						// idIViewMap was emptied in the meantime, because getIdFromView would
						// throw.
						SwingUtilities.invokeLater(() -> {
							if (!idIViewMap.isEmpty()) {
								pane.setScanView(view, getIdFromView(view), null);
							}
						});
					}
				}
			}
			// Called after each view, so D-scan indicators are rebound several times; the last
			// call sees every pane.
			this.patchShotIndicator();
		}
	}

	/**
	 * The signal form of a salvo is the entry at that index in the layout acquisition's list.
	 */
	private APropertyNode<EnumSignalForm> getEnumSignalFormNode(int savloIdx) {
		return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
			.getLayoutAcquisitionNode()
			.getEnumSignalFormListNode()
			.getNodeAt(EnumSignalForm.class,savloIdx);
	}

	/**
	 * Filters by the scan node's model type, not by the adapted view type.
	 */
	private List<IView> getScanViews(EnumScanType scanType) {
		List<IView> views = new ArrayList<>();
		for (final Map.Entry<IView, ScanEssentials> entry : this.getPaneViewsMap().entrySet()) {
			final IView view = entry.getKey();
			final ScanEssentials se = entry.getValue();
			if (se.scanNode.getScanTypeNode().getValue() == scanType) {
				views.add(view);
			}
		}
		return views;
	}

	private List<IScanLayeredPane> getScanPanes(EnumScanType scanType) {
		List<IScanLayeredPane> scans = new ArrayList<>();
		for (final ScanEssentials se : this.getPaneViewsMap().values()) {
			if (se.scanNode.getScanTypeNode().getValue() == scanType) {
				scans.add(se.scanPane);
			}
		}
		return scans;
	}

	/**
	 * Faire en sorte que le scan-D affiche l'indicateur de tir de l'e-scan ou du s-scan (le s-scan prime s'il existe).
	 */
	private void patchShotIndicator() {
		// For each D-scan pane, an E-scan binds the indicator to cursor index 2. An S-scan with a
		// compound or imported-law sweep also uses index 2, any other sweep uses index 3. The
		// S-scan is applied after the E-scan, so it wins when both exist.
		List<IView> escanViews = getScanViews(EnumScanType.E_SCAN);
		List<IView> sscanViews = getScanViews(EnumScanType.S_SCAN);
		List<IScanLayeredPane> dscanPanes = getScanPanes(EnumScanType.D_SCAN);

		// Mettre les indicateurs a la position des curseurs internes
		// Suivant si E-scan ou S-scan, indicateurs à position différentes
		for (IScanLayeredPane pane : dscanPanes) {
			if (escanViews.size() > 0) {
				IIbstViewContext viewCtx = getViewContextFromPane(escanViews, pane);
				((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(
					new XToolsValueNode<>((IROValueNode)viewCtx.getCurseurs()[2], Integer.class)

				);
			}
			if (sscanViews.size() > 0) {
				IIbstViewContext viewCtx = getViewContextFromPane(sscanViews, pane);
				if (viewCtx != null) {
					if (ImpactTools.isBalayageCompound(((ScanLayeredPane) pane).getRafaleNode().getValue())
						|| ImpactTools.isBalayageImportCivaLaws(((ScanLayeredPane) pane).getRafaleNode().getValue())
					) {
						// On prend le curseur log
						((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(
							new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[2], Integer.class)
						);
					}
					else {
						// On prend le curseur phy
						((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(
							new XToolsValueNode<>((IROValueNode)viewCtx.getCurseurs()[3], Integer.class)

						);
					}
				}
			}
		}
	}

	/**
	 * A TCG-mode calibration support is built over the salvo's start and depth nodes, with the
	 * salvo's DAC display flag as activation, and registered for release even when nothing is
	 * attached. If the salvo has a DAC, a mono salvo in DAC display gets a drawn curve. Otherwise
	 * the licensed TCG displayer service is added, gated by the analysis-management access node.
	 */
	private void addDacTcgService(final IIbstViewContext viewCtx, final IScanLayeredPane pane, final RafaleNode rafaleNode, final int salvoIdx, final int gateId, final int skewId) {
		final INode<Boolean> activationNode = (INode<Boolean>) getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
			.getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, salvoIdx);

		final IRONode<Boolean> validTcgSynchroNode = NodeFactory.getInstance().getTrueConstNode();

		final ICalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(
			TrueActivity.get(), null, this.getRelectureViewUtilities().getGateNodeManager(), this.getRelectureViewUtilities().getCursorNodeManager(),
			NodeFactory.getInstance().createExternalNode(EnumDisplayDac.TCG), NodeFactory.getInstance().getTrueConstNode(), NodeFactory.getInstance().getTrueConstNode(),
			NodeFactory.getInstance().createListNode(new ObservableListCore(), Object.class), rafaleNode, rafaleNode.getRafaleParamAcqNode().getDepartNode(),
			rafaleNode.getRafaleParamAcqNode().getProfondeurNode(), activationNode, rafaleNode.getPortesNode().getLinearizeNode(), validTcgSynchroNode, NodeFactory.getInstance()
				.createMultiValidatorNode()
		);

		this.releaseableResources.add(support);

		if (ImpactCalibrationTools.hasDac(rafaleNode.getCalibrationAmplitudeNode().getValue())) {
			if (ImpactTools.isMono(rafaleNode.getValue()) && rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC) {

				pane.getScanView()
					.addGrObj(new ImpactDacCurveGrObj(viewCtx, rafaleNode, support.getTcgStartPointNode(), support.getRangeNode(), UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton()
						.getGlobalAScanSignalFormRONode(), activationNode));

			} else if(((boolean) getLicenseFeatureNode(LICFeature.LICF_View_Service_TCG).getValue())) {

				final IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode().getAnalysisActivationNode().getAnalysisManagementActivationNode().getEnabledNode();
				pane.addServices(
					ScanServicesFactory.createDacGrObjDisplayerScanService(
						pane, accessNode, rafaleNode, activationNode,
						support, support.getTcgStartPointNode(), support.getRangeNode(),
						support.getSynchronizingTimeNode(), this
					)
				);

			}
		}
	}

	public ScanLayeredPane3D getScanLayeredPane3D() {
		return getComponent().getScanLayeredPane3D();
	}

	/**
	 * A 3D view goes into the shared 3D pane, whose selected node is cleared for salvo −1. A 2D
	 * view gets a new empty pane, with a show button unless it is an ImpactView2D. The pane is
	 * registered in both maps and starts in loading state. Each non-3D view becomes the selected
	 * view, so the last one added wins.
	 */
	private void addScanToLayout(final LayoutNode<Layout> layoutNode, final ScanNode scanNode, final EnumScanType scanType, final IView scanView, final int numRaf, final int numPorte) {
		IScanLayeredPane scanLayeredPane = null;
		final RafaleNode rafaleNode = this.getRafaleNodeAt(numRaf);
		ScanSelectedNode scanSelectedNode = new ScanSelectedNode(scanView, scanNode.getNumRafaleNode().getValue(), scanNode.getNumPorteNode().getValue());

		if (scanView.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D) {
			getScanLayeredPane3D().setSelectedNode(numRaf != -1 ? scanSelectedNode : null);
			scanLayeredPane = getScanLayeredPane3D();
		} else {
			boolean needShowButton = !(scanView instanceof ImpactView2D);
			scanLayeredPane = CVPanel.createEmptyScanPane(scanSelectedNode, needShowButton);
		}
		internalNodes.add(scanSelectedNode);

		scanLayeredPane.setRafaleNode(rafaleNode);
		((JComponent) scanLayeredPane).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
		scanLayeredPane.setLoading(true);
		final ScanEssentials se = new ScanEssentials(scanNode, scanLayeredPane, numRaf, null, rafaleNode);
		this.getPaneViewsMap().put(scanView, se);
		this.getScanLayerMap().put(scanNode.getValue(), scanLayeredPane);

		getComponent().addScan(layoutNode.getValue(), (JComponent) scanLayeredPane);

		if (scanType != EnumScanType.VIEW_3_D) {
			DefaultContext.getGlobalContext().getSelectedViewNode().setValue(scanView);
		}
	}

	/**
	 * Placeholder pane: its no-signal image is rendered once at the cell size of build time, not
	 * marked loading, and registered only in scanLayerMap, so later resizes move it without
	 * redrawing the image.
	 */
	private void addEmptyScanToLayout(final Layout layout, final ScanNode scanNode, final EnumScanType scanType, final Rectangle bounds) {
		IScanLayeredPane scanLayeredPane = null;
		
		scanLayeredPane = CVPanel.createEmptyScanPane();
		
		scanLayeredPane.setLoading(false);
		this.getScanLayerMap().put(scanNode.getValue(), scanLayeredPane);

		((JComponent) scanLayeredPane).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
		((JComponent) scanLayeredPane).setBounds(bounds.x, bounds.y, bounds.width, bounds.height);

		final BufferedImage image = UiRelecture.getNoSignalRecordedImage(bounds.width, bounds.height);
		final JPanel panel = new JPanel() {
			public void paint(final Graphics g) {
				g.drawImage(image, 0, 0, null);
			}
		};

		((JComponent) scanLayeredPane).setLayout(new BorderLayout());
		((JComponent) scanLayeredPane).add(panel, BorderLayout.CENTER);

		getComponent().addScan(layout, (JComponent) scanLayeredPane);
	}

	/**
	 * Cached reference to the model's mechanical link type node.
	 */
	public INode<EnumMecaLinkType> getLinkCursorsNode() {
		if (this.linkCursorsNode == null) {
			this.linkCursorsNode = this.getFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getMecaLinkTypeNode();
		}
		return this.linkCursorsNode;
	}

	/**
	 * Each value change re-links the mechanical cursors and logs a command line. Activity entry
	 * re-links them without logging.
	 */
	private PresenterPropertyChangeListener getLinkCursorsListener() {
		if (this.linkCursorsListener == null) {
			this.linkCursorsListener = new PresenterPropertyChangeListener(this) {
				@Override
				protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
					UiRelecturePr.this.getRelectureViewUtilities().getCursorNodeManager().linkMecanicalCursors(UiRelecturePr.this.getLinkCursorsNode().getValue());
					Logger.getLogger(null).info("COMMAND Analysis_MecaLinkCursors " + String.class.getName() + " " + UiRelecturePr.this.getLinkCursorsNode().getValue().name() + " TIME " + System.currentTimeMillis());
				}

				@Override
				protected void entryRoutine() {
					UiRelecturePr.this.getRelectureViewUtilities().getCursorNodeManager().linkMecanicalCursors(UiRelecturePr.this.getLinkCursorsNode().getValue());
				}
			};
		}
		return this.linkCursorsListener;
	}

	@EventTopicSubscriber(topic = "Analysis_MecaLinkCursors")
	public void onAnalysisMecaLinkCursors(final String topic, final Object data) {
		// The payload must be an enum constant name; valueOf throws IllegalArgumentException for
		// any other string and NullPointerException for null.
		final EnumMecaLinkType enumMecaLinkType = EnumMecaLinkType.valueOf((String) data);
		if (enumMecaLinkType != null) {
			getLinkCursorsNode().setValue(enumMecaLinkType);
		}
	}

	/**
	 * Full screen always stops. During layout processing, the utilities' manager and resources are
	 * released as well. Full teardown runs only on a normal leave. AVG threads, the transition
	 * callback, the transducer reference cache, the saved flag, the shortcut and the ribbons are
	 * handled on every leave.
	 */
	@Override
	protected void leaveRoutine() {

		ScanServiceUtils.stopFullScreen();
		if(this.relectureLayoutProcessing) {
			this.getRelectureViewUtilities().uninstallManager();
			this.getRelectureViewUtilities().releaseRessources();
		}
		if ( this.processEntryLeaveRoutine ) {
			super.leaveRoutine();

			this.releaseViews();
			getComponent().removeAllTabs();
			this.uninstallPaneServices();
			this.getScanLayerMap().clear();
			this.uninstallRelectureService();
			// Bindings are closed before the set is cleared, so no computed node keeps listening
			// to the model.
			this.internalNodes.forEach(INodeBinding::close);
			this.internalNodes.clear();
			this.idIViewMap.clear();
			this.scanNodeMap.clear();
			getSelectedViewZoomLinkedNode().removeAllRefNode();
			getSelectedViewPaletteShowedNode().removeAllRefNode();
			this.releaseableResources.forEach(IReleaseResources::releaseResources);
			this.releaseableResources.clear();
			this.getPaneViewsMap().clear();
		}

		this.stopAvgServices();
		if (this.callBackTransition != null) {
			this.callBackTransition.flushTransition();
			this.callBackTransition = null;
		}
		getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
			.getOffsetNode().getMapTransducerReferenceNode().clearLastValues();
		// The impact is marked as saved, so no pending modification carries over to the next
		// screen.
		getGlobalContext().getImpactNode().setAsSaved();

		this.keyboardGainAction.leave();

		getFrameImpact().hideFirstRibbon();
		getFrameImpact().hideWorkflowRibbon();
	}

	/**
	 * Non-3D panes hand back their services, and each one is uninstalled. Every pane, placeholders
	 * and the shared 3D pane included, is then detached from its view and uninstalled.
	 */
	private void uninstallPaneServices() {

		for (final IScanLayeredPane scanLayeredPane : this.getScanLayerMap().values()) {
			if ( ScanLayeredPane3D.class.isAssignableFrom( scanLayeredPane.getClass() ) == false ) {
				final List<ScanService> oldservices = scanLayeredPane.removeServices();
				for (final ScanService oldService : oldservices) {
					oldService.uninstall();
				}
			}
			scanLayeredPane.setScanView(null, null, null);
			scanLayeredPane.uninstall();
		}

	}

	private void stopAvgServices() {
		AvgThreadManager.getSingleton().stopAll();
	}

	@Override
	public RelectureViewUtilities getRelectureViewUtilities() {
		return getRelectureViewProvider().getUtilities();
	}

	@Override
	protected ZoomNodeManager getZoomNodeManager() {
		return getRelectureViewUtilities().getZoomNodeManager();
	}

	/**
	 * The indicator manager is validated before the indicators are checked against the factory
	 * model.
	 */
	@Override
	protected void preInitModel() {
		CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().validateManager();
		UiAcquisitionDepartPr.checkIndicators( getGlobalContext(), this.getFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getRelIndicatorManager() );
	}

	/**
	 * True only while the global edition mode is SoftGate; it depends on that node.
	 */
	private AComputeNode<Boolean> createSoftGateModeSelectedNode() {
		final AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this) {
			@Override
			protected Boolean computePropertyValue() {
				return DefaultContext.getGlobalContext().getEditionModeNode().getValue() == EditionMode.SoftGate;
			}
		};
		resultNode.addDependency(DefaultContext.getGlobalContext().getEditionModeNode());

		return resultNode;
	}

	/**
	 * True while the salvo's AVG calibration reference is set.
	 */
	private AComputeNode<Boolean> createAvgEnableNode(final int numRafale) {
		final AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
		final AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this) {
			@Override
			protected Boolean computePropertyValue() {
				return avgNode.getCalibrationAVGRefNode().getValue() != null;
			}
		};
		resultNode.addDependency(avgNode.getCalibrationAVGRefNode());

		return resultNode;
	}

	private final Map<Integer, IServicesCivaAVGSupport> servicesCivaAVGSupportMap = new HashMap<>();
	/**
	 * Get ServiceCivaAVGSupport
	 */
	public IServicesCivaAVGSupport getServicesCivaAVGSupportForRelecture(final int numRafale){
		// One support per salvo, created on first request from the facade and the salvo's
		// reception transducer, then reused.
		IServicesCivaAVGSupport servicesCivaAVGSupport = this.servicesCivaAVGSupportMap.get(numRafale);
		if(servicesCivaAVGSupport==null){
			servicesCivaAVGSupport = new ServicesCivaModel(this.getFacade(), this.getRafaleNodeAt(numRafale), this.getRafaleNodeAt(numRafale).getTransducerReceptionNode(), null);
			this.servicesCivaAVGSupportMap.put(numRafale, servicesCivaAVGSupport);
		}

		return servicesCivaAVGSupport;
	}

	/**
	 * Forces the salvo's DAC display flag on. It reuses the native AVG parameters when the AVG
	 * manager holds this salvo, otherwise passes null, and uses the analysis AVG refresh period.
	 */
	private AvgScanService createAvgService(final IScanLayeredPane aScan, final RafaleNode rafaleNode, final int numRafale, final int gateId) {
		final IRONode<Boolean> enableAvgNode = createAvgEnableNode(numRafale);

		final INode<Boolean> activationNode = (INode<Boolean>) getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
			.getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, numRafale);
		activationNode.setValue(true);

		final Optional<ICaptureAvg> avgOpt = getCaptureAvgManager().getCaptureAvg(numRafale);
		NativeAvgParamsRef na;
		if (avgOpt.isPresent()) {
			na = avgOpt.get().getNativeAvgParamsRef();
		}
		else {
			na = null;
		}
		final AvgScanService avgService = ScanServicesFactory.createAvgCursorScanService(aScan, getServicesCivaAVGSupportForRelecture(numRafale), ModelMode.Relecture, activationNode,
			enableAvgNode, rafaleNode, numRafale, gateId, na);
		avgService.setPeriod(AVGPropertiesManager.getSingleton().getPeriodRelectureAVG());
		return avgService;
	}

	private AVGNode getAVGNode( final int numRafale ) {
		return getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
	}

	/**
	 * Acts only while showing, asking for an immediate compute.
	 */
	@EventTopicSubscriber(topic = "_ScreenshotPopup_Validate")
	public void onScreenshotValider(final String topic, final Object data) {
		if ( this.isPresenterShowing() ) {
			EventBus.publish("Analysis_Asap_Compute", null);
		}
	}

	public static String getFileName(){
		return fileName;
	}

	/**
	 * Fixes the end popup width before showing it.
	 */
	public void displayButtonBand() {
		getComponent().getUiRelectureEndPopup().setPopupWidth(560);
		getFrameImpact().putPanel(getComponent().getUiRelectureEndPopup());
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		this.recursiveI18nReload(getComponent().getUiRelectureEndPopup());
	}

	public UiTofdToolsEditionBarPr getUiTofdToolsEditionBarPr() {
		return getUiPresenter(this.getFrameImpact().getUiTofdToolsEditionBar(), UiTofdToolsEditionBarPr.class);
	}

	/**
	 * The info string starts with the view id, followed by a dollar sign. The display cycles
	 * signals, then beams, then nothing, then signals again, and the toolbar icon is updated to
	 * match.
	 */
	@EventTopicSubscriber(topic = "_Display_Signals")
	public void onDisplaySignals(final String topic, final String info) {
		if ( this.isPresenterShowing() ) {
			final String[] s = info.split("\\$");
			final IView view = this.getViewFromId(s[0]);
			final ScanNode scanNode = this.scanNodeMap.get(view);
			final Scan3DNode scan3DNode = scanNode.getScan3DNode();

			if ( scan3DNode.getValue() != null ) {
				final Container scanPane = view.getPanelContainer().getParent();

				ACVIconButton btnSignal;
				ScanLayeredPane3D scanLayeredPane3D=null;
				if (scanPane != null && (scanPane instanceof ScanLayeredPane3D)) {
					scanLayeredPane3D = (ScanLayeredPane3D) scanPane;
					btnSignal =  scanLayeredPane3D.getToolBar().getBtnSignal();
				} else {
					btnSignal = null;
				}

				final boolean displaySignals = scan3DNode.getDisplaySignalsNode().getValue();
				final boolean displayBeams = scan3DNode.getDisplayBeamsNode().getValue();
				if (displaySignals) {
					scan3DNode.getDisplaySignalsNode().setValue(false);
					scan3DNode.getDisplayBeamsNode().setValue(true);
					btnSignal.setSelected(false);
					btnSignal.setIconName(IconResources.ToolBar3D.DisplayRays);
				} else if (displayBeams) {
					scan3DNode.getDisplaySignalsNode().setValue(false);
					scan3DNode.getDisplayBeamsNode().setValue(false);
					btnSignal.setSelected(false);
					btnSignal.setIconName(IconResources.ToolBar3D.DisplayNothing);
				} else {
					scan3DNode.getDisplaySignalsNode().setValue(true);
					scan3DNode.getDisplayBeamsNode().setValue(false);
					btnSignal.setSelected(false);
					btnSignal.setIconName(IconResources.ToolBar3D.DisplaySignals);
				}
			}
		}
	}

	/**
	 * Toggles data projection for a 3D scan and mirrors it on the data button; an unknown view or
	 * a scan without 3D data is ignored.
	 */
	@EventTopicSubscriber(topic = "_Display_Data_Projection")
	public void onDisplayDataProjection(final String topic, final String info) {
		if (this.isPresenterShowing()) {
			final String[] s = info.split("\\$");
			final IView view = this.getViewFromId(s[0]);
			final ScanNode scanNode = this.scanNodeMap.get(view);
			final Scan3DNode scan3DNode = scanNode != null ? scanNode.getScan3DNode() : null;

			if ( scan3DNode != null && scan3DNode.getValue() != null ) {
				final boolean displayData = !scan3DNode.getDisplayDataProjectionNode().getValue();
				scan3DNode.getDisplayDataProjectionNode().setValue(displayData);

				final Container scanPane = view.getPanelContainer().getParent();
				if (scanPane != null && (scanPane instanceof ScanLayeredPane3D)) {
					ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) scanPane;
					scanLayeredPane3D.getToolBar().getBtnData().setSelected(displayData);
				}
			}
		}
	}

	/**
	 * Opens the indicator settings popup only when active and no edition is in progress; setting
	 * the flag makes repeated requests ignored until it is cleared.
	 */
	@EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupShow")
	public void onIndicatorParameterPopupShow(final String topic, final Integer index) {
		if (this.isActive() && !CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().getValue()) {
			getFrameImpact().putPanel(getComponent().getCVRelIndicatorMeasurementPopup(), true);
			CaptureMeasGlobalManager.getInstance().getRelIndicatorManager().getMeasGeneralContext().getEditionInProgressNode().setValue(true);
		}
	}

	/**
	 * Up to two decimals with no forced digits; for example, 6.666 prints as 6.67.
	 */
	private final DecimalFormat df2 = new DecimalFormat("##.##");
	private AMultiInvalidationTrigger displaySensitivityLabelTrigger;

	/**
	 * Depends on every scan's signal display flag, for the layouts present at creation, and on
	 * each salvo's SEE bounding node, up to the maximum salvo count. When invalidated, it updates
	 * the reference label of the 3D toolbar.
	 */
	public AMultiInvalidationTrigger getDisplaySensitivityLabelTrigger() {
		if (this.displaySensitivityLabelTrigger == null) {
			this.displaySensitivityLabelTrigger = new AMultiInvalidationTrigger(this) {
				ILocalizedString failMsg = new LocalizedStringConcat(
					new LocalizedStringConstant("Ref:"),
					new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_COMPUTING_FAIL)
				);
				{
					ListPropertyNode<Layout> layoutListNode = UiRelecturePr.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
					for (int layoutIndex : MathUtil.count(layoutListNode.getSizeNode().getValue())) {
						LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
						ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
						for (int scanIndex = 0; scanIndex < scanListNode.size(); ++scanIndex) {
							ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
							this.addDependency(scanNode.getScan3DNode().getDisplaySignalsNode());
						}
					}

					RafalesNode rafalesNode = getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode();
					for (int salvoId : MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax())) {
						RafaleNode rafaleNode = (RafaleNode) rafalesNode.getListRafaleNode().getNodeAt(Rafale.class, salvoId);
						this.addDependency(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSeeBBNode());
					}
				}

				@Override
				protected void invalidated() {
					if ( view3D == null ) {
						return;
					}

					final Container c = view3D.getPanelContainer().getParent();
					if ( c != null && (c instanceof ScanLayeredPane3D) ) {
						final ScanLayeredPane3D scanLayeredPane3D = (ScanLayeredPane3D) c;
						final int salvoId = UiRelecturePr.this.getSalvoIdFromView(view3D);
						final ScanNode scanNode = scanNodeMap.get(view3D);
						final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, salvoId);

						// The label is shown only when the salvo has SEE data and signals are
						// hidden; otherwise it is emptied. Null SEE data leaves the label as it
						// is, and a zero maximum shows the failure message.
						if (SEETools.hasSEEData(rafaleNode.getValue()) && !scanNode.getScan3DNode().getDisplaySignalsNode().getValue()) {
							final IUnit dbUnit = new AmpDecibelUnit(ImpactTools.computeAmpRef(rafaleNode.getValue()));
							final SEEData seeData  = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getSensitivityMapNode().getSEEDataNode().getValue();
							if (seeData == null)
								return;
							float maxRef = seeData.getMax();
							ILocalizedString displayStr;
							if (maxRef == 0) {
								displayStr = this.failMsg;
							} else {
								// The shown value is −20 divided by the maximum converted to the
								// displayed dB unit. Example: a displayed value of −8 gives 2.5,
								// shown as "Ref:2.5".
								final double displayValue = -20/dbUnit.getDisplayed(maxRef);
								displayStr = new LocalizedStringConstant("Ref:" + UiRelecturePr.this.df2.format(displayValue));
							}
							scanLayeredPane3D.getToolBar().getLblRefValue().setLocalizedString(displayStr);
						} else {
							scanLayeredPane3D.getToolBar().getLblRefValue().setLocalizedString(LocalizedStringEmpty.INSTANCE);
						}
					}

				}
			};
		}
		return this.displaySensitivityLabelTrigger;
	}

	/**
	 * Holds the gain-reset shortcut. It is registered once at construction and never unregistered,
	 * so leave only disables it.
	 */
	private static class KeyboardGainAction {
        private boolean enable;

		public KeyboardGainAction() {
			init();
		}

		public void leave() {
			this.enable = false;
		}

		public void entry() {
			this.enable = true;
		}

		private void init() {
			KeyboardShortcuts.addKeyboardShorcut(
				LocalizationResourceManager.getSingleton().getLangManager().getBundle().getString(LocalizedResources.Specific.Analysis.LBL_ANALYSIS_RAZ_GAIN),
				true, false, false, KeyEvent.VK_0, new Runnable() {
					@Override
					public void run() {
						// Ctrl+0 resets the current salvo's soft gain to 0. It only acts between
						// entry and leave. A salvo index of -1 resets the all-salvo soft gain.
						if (KeyboardGainAction.this.enable) {
							final LayoutAcquisitionNode layoutAcquisitionNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
							final Integer salvoId = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue();

							if(salvoId != null && salvoId == ModelConstants.ALL_SALVOS_ID) {
								layoutAcquisitionNode.getGainSoftAllSalvoNode().setValue(0.0);
							} else if(salvoId != null) {
								final INode<Double> gainNode = layoutAcquisitionNode.getGainSoftListNode().getNodeAt(Double.class, salvoId);
								gainNode.setValue(0.0);
							}

						}
					}
				}, true, false);
		}
	}


	private INode<Double> dynamicNode;

	/**
	 * Switched by the current salvo index: ALL_SALVOS_ID reads the all-salvo dynamic, and indices
	 * 0 to the configured maximum minus 1 read that entry of the dynamic list. Example: salvo 2
	 * reads entry 2.
	 */
	private INode<Double> getDynamicNode(){
		if(this.dynamicNode==null) {

			final DoublePropertyNode DynamicAllSalvoNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicAllSalvoNode();
			final ListPropertyNode<Double> dynamicListNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDynamicListNode();
			final ContextCursor currentRafaleCursor = getGlobalContext().getCurrentRafaleIndexProperty();

			this.dynamicNode = new SwitchedNode<Integer, Double>(Double.class, currentRafaleCursor) {
				{
					this.addRefNode(ModelConstants.ALL_SALVOS_ID, DynamicAllSalvoNode);

					for (int salvoId = 0; salvoId < ACVPresenter.getAppProperties().getCountOfSalvoMax(); ++salvoId) {
						this.addRefNode(salvoId, dynamicListNode.getNodeAt(Double.class, salvoId));
					}
				}
			};
		}
		return dynamicNode;
	}

	private INumberNode<Double> gainSoftNode;

	/**
	 * Same switch over the soft gains, wrapped in a validated node built from the configured
	 * soft-gain maximum and minimum and 0.1; the switched node is kept as an internal node of the
	 * wrapper.
	 */
	private INumberNode<Double> getGainSoftNode(){
		if(this.gainSoftNode==null) {

			final DoublePropertyNode gainSoftAllSalvoNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftAllSalvoNode();
			final ListPropertyNode<Double> gainSoftListNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGainSoftListNode();
			final ContextCursor currentRafaleCursor = getGlobalContext().getCurrentRafaleIndexProperty();
			final INumberValidator<Double> validator = new BasicDoubleValidator(getAppProperties().getGainSoftMax(), getAppProperties().getGainSoftMin(), 0.1);

			final INumberNode<Double> switchedGainSoftNode = new SwitchedNumberNode<Integer, Double>(Double.class, currentRafaleCursor) {
				{
					this.addRefNode(ModelConstants.ALL_SALVOS_ID, gainSoftAllSalvoNode);

					for (int salvoId = 0; salvoId < ACVPresenter.getAppProperties().getCountOfSalvoMax(); ++salvoId) {
						this.addRefNode(salvoId, (DoublePropertyNode) gainSoftListNode.getNodeAt(Double.class, salvoId));
					}
				}
			};

			this.gainSoftNode = new NumberValidatedNode<Double>(switchedGainSoftNode, NodeFactory.getInstance().createExternalNode(validator)) {
				{
					this.addToInternal(switchedGainSoftNode);
				}
			};

		}
		return gainSoftNode;
	}

	/**
	 * Start time and range come from the current salvo's acquisition parameters.
	 */
	@Override
	public INumberNode<Double> getTimeStartNode() {
		return this.getCurrentRafaleNode().getRafaleParamAcqNode().getDepartNode();
	}

	@Override
	public INumberNode<Double> getTimeRangeNode() {
		return this.getCurrentRafaleNode().getRafaleParamAcqNode().getProfondeurNode();
	}

	@Override
	protected IActivity getActivity() {
		return this;
	}

	/**
	 * The time bounds, the range bounds and the sampling frequency are not available on this
	 * screen, so each of these builders throws.
	 */
	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> buildTimeStartMaxNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> buildTimeRangeMinNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> buildTimeRangeMaxNode() {
		throw new UnsupportedOperationException();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		throw new UnsupportedOperationException();
	}

	private IRONode<Boolean> linearizedNode;

	/**
	 * A null linearize value counts as false. The node is built once, on the current salvo's gates
	 * node at that time.
	 */
	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		if (linearizedNode == null) {
			PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
			linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode()) {

				@Override
				protected Boolean computePropertyValue() {
					return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
				}
			};
		}
		return linearizedNode;
	}

	@Override
	protected IRONode<Double> getSynchroStartNode() {
		return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}
	protected IRONode<Double> getSynchroEndNode(){
		return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}

	private IRONode<Double> synchroLengthNode;

	/**
	 * The synchro gate's length is end minus start, or null if either is null; for example, a
	 * start of 10 and an end of 35 give 25. It is registered for activity updates and computed
	 * once on creation.
	 */
	@Override
	protected IRONode<Double> getSynchroLengthNode() {
		if (synchroLengthNode == null) {
			synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode()) {

				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}

				@Override
				protected Double computePropertyValue() {
					if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null)
						return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
					else
						return null;
				}
			};
		}
		return synchroLengthNode;
	}

	/**
	 * These gate accessors all go through the current salvo's gates node.
	 */
	@Override
	protected IRONode<Integer> getGateCountNode() {
		return this.getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return (PorteNode) this.getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return this.getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Relecture;
	}

	@Override
	public INavigationParameterNodes getNavigationParametersNode() {
		return getCurrentRafaleNode().getRafaleParamAcqNode();
	}

	/**
	 * Null until a 3D shader view has been built.
	 */
	public IImpactViewVTK3D getView3D() {
		return view3D;
	}
}
