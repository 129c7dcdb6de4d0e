/*
 * Drives the acquisition screen, which acquires data, records it and saves it as an inspection
 * file. A finite-state machine holds the acquisition state, and each registered state change runs
 * a runnable that starts, stops, pauses, freezes or resumes the acquisition controller and shows
 * the matching popups. Event-bus topic handlers move the machine between states, and boolean nodes
 * derived from its state node enable or disable the editable fields, cursors and scan services.
 * install registers the listeners and synchronizations. entryRoutine enters the live play state
 * and places the views; createScans builds cursors, indicator, encoder and layout views;
 * leaveRoutine returns to the initial state and releases all of it.
 */
package fr.pelnenia.impact.presenter.controle.acquisition;
import static fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState.*;

import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.WarningMessagePopupCmdOk;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.presenter.inspection.ViewScanProvider;
import fr.pelnenia.impact.app.IAcquisitionController;
import fr.pelnenia.impact.app.viewEssentials.common.others.IndicatorDisplayViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.EditionMode;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import java.awt.event.ComponentAdapter;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.EnumAcquisitionState;
import fr.pelnenia.impact.presenter.controle.acquisition.fsm.FSM;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.IRemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteServerTask;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.DefaultViewContextManager;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.m2m.hal.EAcquisitionMode;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsDataStreamEnabled;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import fr.m2m.resources.AcquisitionInfoProperties;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.bushe.swing.event.EventBus;
import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.TrajectoryTimeAxisNode;
import fr.pelnenia.impact.measurements.CaptureMeasCurseur;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicator;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.ObjectFactory;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.partial.IPartialSettingsGeneratorData;
import java.util.Optional;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.model.AVGNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.ScanAScanNode;
import fr.pelnenia.impact.core.node.model.ScanCScanNode;
import fr.pelnenia.impact.core.node.model.ScanMecaNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.node.model.ScanSScanNode;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IViewType;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.CaptureZoomInService;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.tools.ImpactDacCurveGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.fft.FFTGrObj;
import fr.pelnenia.impact.scanServices.AvgScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.EnumDataType;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumFTPMode;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.AVueOrthoService;
import fr.pelnenia.xtools.dn.IROValueNode;
import java.util.Arrays;
import java.util.EnumSet;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.CVLangUtils;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.presenter.editionBars.UiScanEditionBarPr;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.node.PropertyTypeNode;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.MotionTriggerNode;
import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.presenter.converter.unit.SpeedMeterInchConverter;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.MotionTrigger;
import fr.m2m.hal.IAcquisitionInformation;
import javax.swing.SwingUtilities;
import org.bushe.swing.event.annotation.EventTopicSubscriber;
import priroVio.presenter.inspection.CaptureCleanUp;
import priroVio.presenter.inspection.CaptureCleanUpManager;
import fr.pelnenia.impact.core.node.model.EnumRapportSelectExportNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.io.IInspectionImpactDataFile;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileEntry;
import fr.pelnenia.impact.gui.controle.rapport.RapportTypeControl;
import fr.pelnenia.impact.gui.main.EnumNavigationMenu;
import fr.pelnenia.impact.gui.tools.popup.ResumeAccueilPopup;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.moteur.scheduler.GraphicTaskFactory;
import fr.pelnenia.impact.presenter.controle.relecture.UiRelecturePr;
import fr.pelnenia.impact.swing.RequestServiceProvider;
import fr.pelnenia.impact.uimodel.EnumCleanUpDataFile;
import fr.pelnenia.impact.uimodel.EnumRapportSelectExport;
import fr.pelnenia.impact.uimodel.JobDetails;
import fr.pelnenia.impact.uimodel.JobField;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Scan3D;
import fr.pelnenia.impact.uimodel.SoftGateMap;
import fr.pelnenia.impact.uimodel.SoftSpecimen;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.m2m.capture.license.LICFeature;
import fr.m2m.hal.settings.data.implementations.CoderSimu;
import fr.m2m.hal.settings.data.interfaces.ECoderInput;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeoutException;
import priroVio.presenter.inspection.AcquisitionZoomNodeContext;
import priroVio.presenter.panels.assistants.gates.AGatesPr;
import fr.pelnenia.impact.access.PeakUtils;
import fr.pelnenia.impact.access.dataAccess.data.ARegularSignalData;
import fr.pelnenia.impact.core.node.AValidatorNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.IValidityNode;
import fr.pelnenia.impact.core.node.model.RafalesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.imagerie.algo.common.TDS;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.frame.data.GateDataAccessor;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThreadManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.tools.GainUtils;
import fr.pelnenia.impact.scanServices.ScanServiceUtils;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafales;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.capture.review.data.standard.ISignalData;
import fr.m2m.hal.fw.properties.IGekkoGenericFwGenericProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import java.util.Set;
import java.util.stream.Collectors;
import fr.pelnenia.impact.core.node.DependenciesTools;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.imagerie.vue.common.IViewTDS;
import fr.pelnenia.impact.presenter.converter.AForwardConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanConverterWithNullSource;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.ScanAScan;
import fr.pelnenia.impact.uimodel.Transducer;
import java.util.Collection;
import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.access.PlateformProperties;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.model.AcquisitionTransducerReferenceNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.operators.SummationNode;
import fr.pelnenia.impact.core.utils.io.FormatOptionsFactory;
import fr.pelnenia.impact.core.utils.io.IApplicationImpactDataFile;
import fr.pelnenia.impact.core.utils.io.ImpactIOUtils;
import fr.pelnenia.impact.presenter.tools.popup.browse.SaveFileFolderPopupPr;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.Screenshot;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.TablePixel;
import fr.m2m.hal.fw.properties.IGekkoFwTFMProperties;
import fr.m2m.hal.fw.properties.IGekkoGenericFwStandardProperties;
import fr.m2m.hal.fw.properties.IGenericFwATFMProperties;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.resources.IEntry;
import java.awt.event.ComponentEvent;
import java.util.HashSet;
import javax.swing.JComponent;
import m2m.capture.PlatformTools;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.presenter.inspection.CursorGrObjNodeContext;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.imagerie.algo.atfmscan.AtfmProfilePointAlgo;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.view0d.AViewAlgo0D;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorContext;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorAtfmBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.ScanTransform;
import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import javax.swing.JPanel;
import fr.pelnenia.impact.app.viewEssentials.common.others.AutoStopViewEssentials;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.IncrementPositionExtractorNode;
import fr.pelnenia.impact.core.node.ScanningPositionExtractorNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.MdrAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.SpeedometerAlgo;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.imagerie.vue.view0d.MdrView;
import fr.pelnenia.impact.imagerie.vue.view0d.SpeedometerView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.hal.IAcquisitionEngine;
import java.util.function.Function;
import java.util.stream.IntStream;
import java.util.stream.Stream;
import fr.pelnenia.impact.core.node.model.JobDetailsNode;
import fr.pelnenia.impact.core.node.model.JobRecordingNode;
import fr.pelnenia.impact.core.node.model.ReglageNode;
import fr.pelnenia.impact.presenter.controle.rapport.UiGenerationRapportPr;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerTools;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.AxisTrigger;
import fr.pelnenia.impact.uimodel.BrasSinus;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.ContinuousTrigger;
import fr.pelnenia.impact.uimodel.RollScanCoder;
import fr.pelnenia.impact.uimodel.TimeTrigger;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.m2m.hal.settings.data.implementations.ACoderInput;
import fr.m2m.hal.settings.data.implementations.Coder;
import fr.m2m.hal.settings.data.implementations.CoderInput;
import fr.m2m.hal.settings.data.implementations.Trigger;
import fr.m2m.hal.settings.data.implementations.partial.PartialSettingsAcquisitionTrigger;
import fr.m2m.hal.settings.data.interfaces.ECoderTopDetectionMode;
import fr.m2m.hal.settings.data.interfaces.ETriggerType;
import fr.m2m.hal.settings.data.interfaces.ICoderInput;
import fr.m2m.hal.settings.data.interfaces.ITrigger;
import java.util.Iterator;
import fr.pelnenia.impact.core.AVGPropertiesManager;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerATFM;
import fr.pelnenia.impact.uimodel.EnumTypeEnregistrement;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataATFMAgregator;
import fr.m2m.hal.settings.data.implementations.agregator.FullSettingsDataGenericAgregator;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataATFM;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsDataGeneric;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.model.data.frame.grid.CScanCartoGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanCumulGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanGrid;
import fr.pelnenia.impact.model.data.frame.grid.CScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.DScanIndexGrid;
import fr.pelnenia.impact.model.data.frame.grid.SideViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.TopViewGrid;
import fr.pelnenia.impact.model.data.frame.grid.accessor.ShotIndexCursorAccessor;
import fr.pelnenia.impact.model.data.frame.grid.accessor.base.IShotIndexAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.AtfmProfileDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.DeltaGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.LinearizedDigitGateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.SynchronizedGateDataFromDigitInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.AtfmProfileGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.DeltaGateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGrid;
import fr.pelnenia.impact.presenter.controle.acquisition.remote.RemoteFrameGridWithStat;
import fr.pelnenia.impact.swing.panel.IBannerButton;
import java.util.Collections;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringEmpty;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.impact.core.IServicesCivaModelImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.IListPropertyNode;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.RaypathContainerNode;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.AmpDecibelUnit;
import fr.pelnenia.impact.model.data.frame.data.SEEData;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.FtpInfo;
import fr.pelnenia.impact.uimodel.TransducerPositionning;
import fr.pelnenia.impact.util.SEETools;
import fr.pelnenia.impact.util.ModelConstants;
import java.awt.Container;

/**
 * Présenter pour l'onglet control des acquisitions sur départ règle.
 */
public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop {

    // Mapping gérant les associations entre rafale et scan pour la configuration courante
    private final IViewContextManager viewContextManager;

    /**
     * Localized pattern with no decimals. The speed label uses it for mm/s values and for the
     * timer-driven rate, so 1234.6 is shown as 1235.
     */
    private static final DecimalFormat formatter = GekkoUtil.getApplication().getLangManager()
            .createLocalizedDecimalFormat("0");

    /**
     * Localized pattern with up to two decimals. It is used only for inch speeds after they are
     * multiplied by 1000, so 12.3456 becomes 12.35.
     */
    private static final DecimalFormat formatterInch = GekkoUtil.getApplication().getLangManager()
            .createLocalizedDecimalFormat("0.##");

    /**
     * map between layout and all its views
     */
    private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();

    /**
     * Encoder, speedometer, coder, skew, time and MDR views from buildEncoderViews.
     * deleteEncoderViews releases them, and enableCurrentViews appends them to the active view
     * list whatever tab is selected.
     */
    private final List<IView> encoderViews = new ArrayList<>();

    /**
     * Holds the single auto-stop view made by buildAutoRecordingViews; the list is cleared before
     * each rebuild.
     */
    private final List<IView> recordingViews = new ArrayList<>();

    /**
     * One view per available indicator, in indicator index order, filled by buildIndicatorViews.
     */
    private final List<IView> indicatorViews = new ArrayList<>();

    /**
     * Kept at the same index as indicatorViews. deleteIndicatorViews releases entry i and unbinds
     * the measurement context of the same index i, so the order must match the indicator index.
     */
    private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();

    /**
     * Map associating a view (main view) with additional Graphical objects (for
     * instance: points indicators)
     */
    private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();

    /**
     * Map layers
     */
    private Map<Scan, IScanLayeredPane> scanLayerMap;

    /**
     * map between views and his id
     */
    private final Map<String, IView> idIViewMap = new HashMap<>();

    /** Réagis lorsque l'index courant de la Rafle est modifié */
    private PropertyChangeListener currentRafaleIndexPCL;

    /**
     * Created lazily by getViewScanProvider from the frame reader manager and the shared
     * viewContextManager. The provider builds views and owns the cursor, gate and zoom node
     * managers.
     */
    private ViewScanProvider viewScanProvider;

    /**
     * Created lazily by getGateNodeContext and then installed into the gate node manager by
     * createScans.
     */
    private IGateGrObjNodeContext<Porte> gateNodeContext;

    /**
     * Map views
     */
    private Map<ScanEssentials, IView> paneViewsMap;

    /**
     * Map views
     */
    private Map<IView, Scan> scanViewMap;

    /**
     * ScanSelectedNode bindings made by addScanToLayout. deleteLayoutScans closes every one of
     * them before it clears the layout maps.
     */
    private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();

    /**
     * Acquisition FSM.
     */
    private final FSM<EnumAcquisitionState> fsm;

    /**
     * current 3D view
     */
    private IImpactViewVTK3D view3D;

    /**
     * Recomputes the beam characteristics of mono salvos when the dB drop threshold changes;
     * getBeamCharacteristicsMonoTrigger creates it on first use.
     */
    private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

    /**
     * The derived state nodes below are created on first call of their getter and listen to the
     * FSM state node. Each of them returns false while that state is null.
     */
    private IRONode<Boolean> recordStartedNode;

    private IRONode<Boolean> recordInProgressNode;

    private IRONode<Boolean> avgIndicatorStatusNode;

    private IRONode<Boolean> pausedNode;

    private IRONode<Boolean> frozenNode;

    private IRONode<Boolean> snapshotModeNode;

    private IRONode<Boolean> mecaViewCursorVisibleNode;

    /**
     * Created lazily; install attaches it to the position node of axis 1.
     */
    private PropertyChangeListener incrementListener;

    /**
     * Triggers whose dependencies deleteIndicatorViews removes before it clears the list; the
     * initial capacity of 4 is a sizing hint only.
     */
    private final List<AMultiInvalidationTrigger> indicatorInvalidationTriggers = new ArrayList<>(4);

    // Save directory
    private String lastSaveDir = getAppProperties().getInspectionRepository().getExternalPath();

    /**
     * Name without extension of the last file written by saveRecordingFile; it stays empty until
     * the first save.
     */
    private String lastSavedFileName = "";

    /**
     * Result of the last free-space check. It holds the free storage space in bytes, or -1 when
     * the planned recording did not fit; the start handlers go on only when it is above zero.
     */
    private long acquisitionSizeMax = -1;

    /**
     * Maps a layout tab index to the salvo index shared by all of its scans, or to -1 once a
     * second salvo is seen on that layout; see fillRafaleAssociationMap.
     */
    private final Map<Object, Integer> rafaleAssociationMap = new HashMap<>();

    /**
     * Recreated at each entryRoutine and then filled during recording and saving. It is null
     * before the first entry, so the transitions and save paths must run after entryRoutine.
     */
    private AcquisitionInfoProperties acquisitionInfoProperties;

    /** Listener for the delay depth dispatcher */
    private PresenterPropertyChangeListener updateBoundsPCL;

    /** Mise à jour du nom du layout */
    private PresenterPropertyChangeListener updateLayoutsNamePCL;

    /** map of invalidate laws pcl */
    private final Map<RafaleNode, PresenterPropertyChangeListener> invalidateLawPPCLMap = new HashMap<>();

    /**
     * Created once by addComponentListener; it refreshes the scan bounds when the card panel is
     * resized while the presenter is showing.
     */
    private ComponentAdapter resizeListener;

    /**
     * Written on the event dispatch thread from the ATFM profile algorithm result and read by the
     * ATFM cursor box graphic object.
     */
    private final INode<Double> atfmProfileDepthNode = NodeFactory.getInstance().createExternalNode(0.0);

    /**
     * Change events from this node also fire the current-salvo routine, and the selected-view
     * title depends on it.
     */
    private final CaptureMeasUtil.SkewViewAcqNode skewViewAcqNode;

    // Validateurs
    private IMultiValidatorNode utSettingsValidatorNode;

    /**
     * Created lazily by getSettingsValidityNode from per-salvo time range, start time and gate
     * range validators.
     */
    private IMultiValidatorNode settingsValidityNode;

    /**
     * Combines the PRF validator and the PRF license validator; checkConfiguration does not use
     * it, but the settings trigger validators do.
     */
    private IMultiValidatorNode prfValidityNode;

    // Flag d'erreur de lancement de l'acquisition
    private boolean errorFlag;

    // Serveur distant
    private final IRemoteServerTask remoteServerTask = RemoteServerTask.getInstance();

    /** Resources needed to be released by the presenter */
    private final List<IReleaseResources> releaseableResources = new LinkedList<>();

    /**
     * Created once by initAxisInversionTrigger and listening to the inverted flag of each scanner
     * axis.
     */
    private AMultiInvalidationTrigger axisInversionTrigger;

    /**
     * Title of the selected view, shown on the third ribbon.
     */
    private IRONode<ILocalizedString> viewSelectedNameNode;

    /**
     * Acquisition rate derived from the trigger durations; see getSpeedKHzNode.
     */
    private IRONode<Double> speedKHzNode;

    /**
     * Normal, Warning, Error or Idle state that drives the speed animation.
     */
    private IRONode<UiAcquisitionDepart.SpeedState> mechanicalStateSpeedNode;

    /**
     * True when a trajectory exists and it is not a time scanning.
     */
    private IRONode<Boolean> mechanicalCoderSpeedNode;

    /**
     * Formatted speed value shown in the speed label.
     */
    private IRONode<ILocalizedString> mechanicalSpeedNode;

    /**
     * Unit caption shown next to the speed value; it is package-visible and created by
     * getMechanicalSpeedMaxLabelNode.
     */
    IRONode<ILocalizedString> mechanicalSpeedLabelNode;

    /**
     * The warning popups below are created on first use by their getters, each with a fixed topic
     * name for its OK button.
     */
    private WarningMessagePopupCmdOk missingSignalGatePopup;

    private WarningMessagePopupCmdOk acquisitionDepartInspectionTooBigPopupOK;

    private WarningMessagePopupCmdOk acquisitionDepartFrameTooBigPopupOK;

    // Contexts associés aux scans
    private IZoomNodeContext zoomNodeContext;

    /**
     * The view context manager is created before anything else uses it, and the FSM is built here,
     * so every transition runnable captures the acquisition controller returned at construction
     * time.
     */
    public UiAcquisitionDepartPr(UiAcquisitionDepart component) {
        super(component);
        viewContextManager = new DefaultViewContextManager(this);
        fsm = createFSM();
        skewViewAcqNode = new CaptureMeasUtil.SkewViewAcqNode();
    }

    /**
     * Clears the out-of-memory flag before each entry, because a set flag makes checkConfiguration
     * fail and blocks every acquisition start.
     */
    @Override
    public void preEntryRoutine() {
        super.preEntryRoutine();
        errorFlag = false;
    }

    /**
     * Views and model lookups of this presenter use the acquisition-recording model mode.
     */
    @Override
    protected ModelMode getCurrentMode() {
        return ModelMode.Acquisition_Enregistrement;
    }

    /**
     * Creates the trigger once. When the inverted flag of any scanner axis changes, it takes a
     * snapshot of the immutable models, pushes the trigger and coder settings built from them
     * without resume, and then stores the same snapshot as the current models.
     */
    private void initAxisInversionTrigger() {
        if (axisInversionTrigger == null) {
            axisInversionTrigger = new AMultiInvalidationTrigger(this) {
                @Override
                protected void invalidated() {
                    IImmutableModelImpact[] immutableModels = takeImmutableModelImpactSnapshot();
                    setTriggerMode(immutableModels, false);
                    updateImmutableModels(immutableModels);
                }
            };
            // Adds the inverted-flag node of each scanner axis index up to the hardware maximum as
            // a dependency, so one trigger covers every axis.
            MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()).forEach(i -> axisInversionTrigger.addDependencies(
                    getGlobalContext().getImpactNode()
                            .getPrepVerifNode().getCodeurNode().getAxeNode(i).getInvertedNode()));
        }
    }

    /**
     * Settings invalidations are dropped while the acquisition controller is not started; they are
     * applied only to a running acquisition.
     */
    @Override
    protected boolean discardSettingsTriggerInvalidation() {
        return !getControleAcquisition().isStarted();
    }

    /**
     * Walks the current immutable models by salvo index. Salvo 0 may carry FMC; any later salvo
     * throws as soon as FMC was found before it or it has FMC itself, so FMC is accepted only in a
     * one-salvo configuration. Example: models [FMC] gives true, [none, none] gives false, and
     * [FMC, none] throws UnsupportedOperationException.
     */
    private boolean hasFMC() {
        boolean isFMCEnabled = false;
        IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
        for (int salvoIdx = 0 ; salvoIdx<models.length ; salvoIdx++) {
            IImmutableModelImpact model = models[salvoIdx];
            if (model.hasFMC() || isFMCEnabled) {
                if (salvoIdx>0) {
                    throw new UnsupportedOperationException("Only one salvo TFM allowed with FMC !");
                }
                isFMCEnabled = true;
            }
        }
        return isFMCEnabled;
    }

    /**
     * The HAL change for salvo 0 is queued as a settings task and runs later on the controller's
     * settings queue, while the FMC flag of the info properties is set at once. That flag is saved
     * with the recording.
     */
    private void configureFMC(boolean enable) {
        getControleAcquisition().pushSettingsTask(new Runnable() {
            @Override
            public void run() {
                PartialSettingsDataStreamEnabled dataStreamEnabled = new PartialSettingsDataStreamEnabled();
                dataStreamEnabled.salvoIdx = 0;
                dataStreamEnabled.isFMCEnabled = enable;
                getApplication().getHAL().configurePartial(dataStreamEnabled);
            }
        });
        getAcquisitionInfoProperties().setFMC(enable);
    }

    /**
     * Each addTransition binds a runnable to a from-to pair of states; setState runs the runnable
     * registered for the current pair. The Pause-to-Pause and Record-to-Record pairs are
     * registered with empty bodies, so setting the same state again is accepted and does nothing.
     */
    private FSM<EnumAcquisitionState> createFSM() {
        FSM<EnumAcquisitionState> fsm = new FSM<>(EInitialState);
        IAcquisitionController acquisitionController = getControleAcquisition();

        // mode Timer -> Play
        fsm.addTransition(EInitialState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // Starts the live acquisition paused only when the configuration is valid and the
                // HAL already holds full settings. Otherwise nothing starts here;
                // onSettingsTriggerInvalidation_startAcquisition starts it in RECORDING_PAUSED
                // once the settings have been applied.
                if (checkConfiguration() && !getApplication().getHAL().needFullSettings()) {
                    acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
                }
            }
        });
        // mode Play -> Timer
        fsm.addTransition(ETimerPlayState, EInitialState, new Runnable() {
            @Override
            public void run() {
                // Leaving live mode stops the controller and removes the temporary acquisition
                // file, but only when the configuration is valid.
                if (checkConfiguration()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();
                }
                // Edition mode and cursor managers are reset whatever the configuration check
                // returned, so no cursor stays installed in the initial state.
                DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
                getViewScanProvider().getCursorNodeManager().uninstall();
            }
        });
        // mode Play -> Stop
        fsm.addTransition(ETimerPlayState, EStopState, new Runnable() {
            @Override
            public void run() {
                // Same stop-and-delete as leaving to the initial state; stopControlAcquisition
                // reaches this transition.
                if (checkConfiguration()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();
                }
            }
        });
        // mode Play -> Record
        fsm.addTransition(ETimerPlayState, ERecordState, new Runnable() {
            @Override
            public void run() {
                // A gate being edited is closed before recording starts.
                if (getGlobalContext().getEditionModeNode().getValue() == EditionMode.Gate) {
                    EventBus.publish("Acquisition_GateEdition_Close", null);
                }
                // The frame grid and the scans are reset so the recording starts on empty data
                // rather than on the live preview.
                getFrameReaderManager().resetFrameGrid();
                getResetScansNode().reset();
                // FMC streaming is switched on only for the recording, and the matching exits
                // switch it off again.
                if (hasFMC()) {
                    configureFMC(true);
                }
                // On rétablie l'acquisition
                if (acquisitionController.isStarted()) {
                    // The controller already runs in RECORDING_PAUSED mode from the live state, so
                    // recording is a resume plus enabling external events, not a new start. If it
                    // is not started, no recording begins here; onAcquisitionDepartStart then
                    // falls back to the play state.
                    acquisitionController.resume();
                    acquisitionController.enableExternalAcquisitionEvents(true);      
                }
            }
        });
        // mode Enregistrement -> PreStopRecord
        fsm.addTransition(ERecordState, EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                // External acquisition events are disabled before the stop so none reaches a
                // stopped acquisition. The end popup then shows the post-acquisition buttons with
                // coverage and data-loss rates.
                acquisitionController.enableExternalAcquisitionEvents(false);
                acquisitionController.stop();
                displayInspectionButtons(true);
                showPreStopRecordBannerPopup();
            }
        });
        // mode Enregistrement -> Play
        fsm.addTransition(ERecordState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // Going back from recording to live discards the recorded data: it stops if
                // started, deletes the file, turns FMC off and clears the snapshot flag.
                acquisitionController.enableExternalAcquisitionEvents(false);
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                }
                displayInspectionButtons(true);
                acquisitionController.deleteAcquisitionFile();
                if (hasFMC()) {
                    configureFMC(false);
                }
                getAcquisitionInfoProperties().setSnapshot(false);
            }
        });
        // mode PreStopEnregistrement -> Play
        fsm.addTransition(EPreStopRecordState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // Discarding after the end popup deletes the file, then restarts the live paused
                // acquisition and hides the popup.
                acquisitionController.deleteAcquisitionFile();
                if (hasFMC()) {
                    configureFMC(false);
                }
                getAcquisitionInfoProperties().setSnapshot(false);
                hidePreStopRecordBannerPopup();
                acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
            }
        });
        // mode timer Play -> Freeze 
        fsm.addTransition(ETimerPlayState, EFreezeState, new Runnable() {
            @Override
            public void run() {
                // Freeze and unfreeze only forward to the controller; the frozen node derived from
                // the state disables the delay, depth and gain fields meanwhile.
                acquisitionController.freeze();
            }
        });
        // mode Freeze -> timer Play
        fsm.addTransition(EFreezeState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.unfreeze();
            }
        });
        // mode Recording -> Pause
        fsm.addTransition(ERecordState, EPauseRecordState, new Runnable() {
            @Override
            public void run() {
                // Pausing keeps the acquisition file; Pause-to-Record resumes into the same file.
                acquisitionController.pause();
            }
        });
        // mode Pause -> Pause rien n'est fait et c'est normal
        fsm.addTransition(EPauseRecordState, EPauseRecordState, new Runnable() {
            @Override
            public void run() {
            }
        });
        // mode Pause -> Record
        fsm.addTransition(EPauseRecordState, ERecordState, new Runnable() {
            @Override
            public void run() {
                acquisitionController.resume();
            }
        });
        // mode Recording -> Recording sans traitement
        fsm.addTransition(ERecordState, ERecordState, new Runnable() {
            @Override
            public void run() {                   
            }
        });
        // mode timer Play -> snapshot 
        fsm.addTransition(ETimerPlayState, ESnapshotState, new Runnable() {
            @Override
            public void run() {
                // A snapshot first stops and discards the live acquisition and resets the frame
                // grid. It then switches the trigger to the fixed snapshot timer through
                // setSnapshotMode, and starts a RECORDING_SNAPSHOT acquisition.
                acquisitionController.stop();
                acquisitionController.deleteAcquisitionFile();
                getFrameReaderManager().resetFrameGrid();
                if (hasFMC()) {
                    configureFMC(true);
                }
                setSnapshotMode();
                acquisitionController.start(EAcquisitionMode.RECORDING_SNAPSHOT);
            }
        });
        // mode snapshot -> PreStop
        fsm.addTransition(ESnapshotState, EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                // After a snapshot the trigger and coder settings of the model are restored with
                // setNormalMode before the end popup is shown.
                acquisitionController.stop();
                setNormalMode();
                displayInspectionButtons(true);
                showPreStopRecordBannerPopup();
            }
        });
        // mode pause -> PreStop
        fsm.addTransition(EPauseRecordState, EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                // Stopping from pause goes to the same end popup as stopping from recording, with
                // post-acquisition buttons.
                acquisitionController.stop();
                displayInspectionButtons(true);
                showPreStopRecordBannerPopup();
            }
        });
        // mode PreStop -> Enregistrement
        fsm.addTransition(EPreStopRecordState, ERecordState, new Runnable() {
            @Override
            public void run() {
                // Resuming from the end popup starts a new RECORDING acquisition rather than a
                // resume, because the controller was stopped on the way into PreStop.
                acquisitionController.start(EAcquisitionMode.RECORDING);
                acquisitionController.enableExternalAcquisitionEvents(true);
                hidePreStopRecordBannerPopup();
            }
        });
        // mode PreStop -> SaveOnly
        fsm.addTransition(EPreStopRecordState, ESavingOnlyState, new Runnable() {
            @Override
            public void run() {
                // Both save transitions only show the folder popup; the actual save runs in
                // saveNewInspection, which then moves the machine on.
                showSaveFileFolderPopup();
            }
        });
        // mode SaveFile Only -> PreStop
        fsm.addTransition(ESavingOnlyState,EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                hideSaveFileFolderPopup();
            }
        });
        // mode SaveFile Only -> Play
        fsm.addTransition(ESavingOnlyState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // After a save-only the machine returns to live: snapshot flag and FMC are
                // cleared, both popups hidden, the temporary file deleted and a paused acquisition
                // started again.
                getAcquisitionInfoProperties().setSnapshot(false);
                if (hasFMC()) {
                    configureFMC(false);
                }
                hideSaveFileFolderPopup();
                hidePreStopRecordBannerPopup();
                acquisitionController.deleteAcquisitionFile();
                acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);
            }
        });
        // mode PreStop -> Save and Analyze
        fsm.addTransition(EPreStopRecordState, ESavingAndAnalyzingState, new Runnable() {
            @Override
            public void run() {
                showSaveFileFolderPopup();
            }
        });
        // mode Save and Analyse -> PreStop
        fsm.addTransition(ESavingAndAnalyzingState,EPreStopRecordState, new Runnable() {
            @Override
            public void run() {
                hideSaveFileFolderPopup();
            }
        });
        // mode Save and Analyse -> Analyse
        fsm.addTransition(ESavingAndAnalyzingState,EAnalyseState, new Runnable() {
            @Override
            public void run() {
                // The snapshot flag is read before it is cleared, because goToAnalysis needs it to
                // choose the review scan types.
                boolean snapshot = getAcquisitionInfoProperties().isSnapshot();
                getAcquisitionInfoProperties().setSnapshot(false);
                if (hasFMC()) {
                    configureFMC(false);
                }
                goToAnalysis(snapshot);
            }
        });
        // mode freeze -> initial
        fsm.addTransition(EFreezeState,EInitialState, new Runnable() {
            @Override
            public void run() {
                // Leaving a freeze to the initial state stops only when the controller is running,
                // unlike the play exit, which checks the configuration instead.
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();
                }
            }
        });
        // mode Analyse -> initial
        fsm.addTransition(EAnalyseState, EInitialState, new Runnable() {
            @Override
            public void run() {
            }
        });
        // mode holding -> Play
        fsm.addTransition(EHoldingState, ETimerPlayState, new Runnable() {
            @Override
            public void run() {
                // Leaving the holding state to live hides the banner and restarts with the same
                // checks as the initial-to-live transition.
                hidePreStopRecordBannerPopup();
                if (checkConfiguration() && !getApplication().getHAL().needFullSettings()) {
                    acquisitionController.start(EAcquisitionMode.RECORDING_PAUSED);    
                }
            }
        });
        // mode holding -> Timer
        fsm.addTransition(EHoldingState, EInitialState, new Runnable() {
            @Override
            public void run() {
                // Going from holding to the initial state removes the banner and uninstalls the
                // cursors without touching the controller, which was already stopped on entry to
                // holding.
                hidePreStopRecordBannerPopup();
                getViewScanProvider().getCursorNodeManager().uninstall();
            }
        });
        // mode timer -> Holding
        fsm.addTransition(ETimerPlayState, EHoldingState, new Runnable() {
            @Override
            public void run() {
                // Holding stops and discards the live acquisition, then shows the banner with the
                // pre-acquisition buttons (home, equipment, settings, configuration).
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();                    
                } 
                showBackBannerPopup();
                displayInspectionButtons(false);                
            }
        });
        // mode freeze -> Holding
        fsm.addTransition(EFreezeState, EHoldingState, new Runnable() {
            @Override
            public void run() {
                // The acquisition is unfrozen before it is stopped, so the controller leaves the
                // frozen state first.
                acquisitionController.unfreeze();
                if (acquisitionController.isStarted()) {
                    acquisitionController.stop();
                    acquisitionController.deleteAcquisitionFile();                    
                } 
                showBackBannerPopup();
                displayInspectionButtons(false);
            }
        });
        return fsm;
    }


    /**
     * Returns the <code>FSM</code> of the acquisition mode .
     *
     * @return the <code>FSM</code> of the acquisition {@link FSM} object
     */
    public FSM<EnumAcquisitionState> getFSM() {
        // The FSM is created in the constructor, so this never returns null.
        return fsm;
    }

    /**
     * @return the recordStartedNode
     */
    @Override
    public IRONode<Boolean> getRecordStartedNode() {
        // True in ERecordState, EPauseRecordState and ESnapshotState. The node is registered for
        // presenter activity updates, and many enable nodes and services use it to lock editing
        // while data is being recorded.
        if (recordStartedNode == null) {
            recordStartedNode = new AComputeNode<Boolean>(Boolean.class, this, getFSM().getStateNode()) {

                {
                    UiAcquisitionDepartPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                        case EPauseRecordState:
                        case ESnapshotState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return recordStartedNode;
    }

    /**
     * True in the live play state and in pause. Indicator views get it as their AVG status input,
     * so the AVG indicators work while no data is being written.
     */
    private IRONode<Boolean> getAvgIndicatorStatusNode() {
        if (avgIndicatorStatusNode == null) {
            avgIndicatorStatusNode = new AComputeNode<Boolean>(Boolean.class, this, getFSM().getStateNode()) {

                {
                    UiAcquisitionDepartPr.this.addActivityUpdate(this);
                }

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case EPauseRecordState:
                        case ETimerPlayState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return avgIndicatorStatusNode;
    }

    /**
     * @return the recordInProgressNode
     */
    public IRONode<Boolean> getRecordInProgressNode() {
        // True only in ERecordState; unlike getRecordStartedNode it is false in pause and
        // snapshot, and it is built without a presenter activity.
        if (recordInProgressNode == null) {
            recordInProgressNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case ERecordState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return recordInProgressNode;
    }

    /**
     * @return the pausedNode
     */
    public IRONode<Boolean> getPausedNode() {
        // True only in EPauseRecordState.
        if (pausedNode == null) {
            pausedNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case EPauseRecordState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return pausedNode;
    }

    /**
     * @return the frozenNode
     */
    public IRONode<Boolean> getFrozenNode() {
        // True only in EFreezeState; it is combined with the recording state to disable gain,
        // delay and depth fields.
        if (frozenNode == null) {
            frozenNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case EFreezeState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return frozenNode;
    }

    /**
     * @return the snapshotModeNode
     */
    private IRONode<Boolean> getSnapshotModeNode() {
        // True only in ESnapshotState.
        if (snapshotModeNode == null) {
            snapshotModeNode = new AComputeNode<Boolean>(Boolean.class, getFSM().getStateNode()) {

                @Override
                protected Boolean computePropertyValue() {
                    if (getFSM().getStateNode().getValue() == null) {
                        return false;
                    }
                    switch (getFSM().getStateNode().getValue()) {
                        case ESnapshotState:
                            return true;
                        default:
                            return false;
                    }
                }
            };
        }
        return snapshotModeNode;
    }

    /**
     * @return the mecaViewCursorVisibleNode
     */
    public IRONode<Boolean> getMecaViewCursorVisibleNode() {
        // Visible while recording, not in snapshot, and when the first trajectory axis has no time
        // axis. Example: recording with an encoded first axis gives true, while the same state
        // with a time first axis gives false.
        if (mecaViewCursorVisibleNode == null) {
            TrajectoryTimeAxisNode timeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()
                    .getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
            mecaViewCursorVisibleNode = new AComputeNode<Boolean>(Boolean.class) {

                {
                    addDependency(getRecordStartedNode());
                    addDependency(getSnapshotModeNode());
                    addDependency(timeAxisNode);
                }

                @Override
                protected Boolean computePropertyValue() {
                    boolean recording = getRecordStartedNode().getValue();
                    boolean snapshotMode = getSnapshotModeNode().getValue();
                    TrajectoryTimeAxis timeAxis = timeAxisNode.getValue();
                    return recording && !snapshotMode && timeAxis == null;
                }
            };
        }
        return mecaViewCursorVisibleNode;
    }

    /**
     * Set De trigger Mode.
     *
     * @param models              liste des models à acquerir
     * @param resumeAcquisition
     */
    public void setTriggerMode(final IImmutableModelImpact[] models, final boolean resumeAcquisition) {
        // The trigger partial settings come from the first model only. The HAL configuration and
        // configureAutoStopCondition are queued in the same settings task, so the auto-stop
        // condition is set after the new trigger is in place.
        final IPartialSettingsAcquisitionTrigger acquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(
                models, resumeAcquisition);

        final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<>();
        partialSettingsGeneratorDataList.add(acquisitionTrigger);
        GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {

            @Override
            public void run() {
                ACVPresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
                configureAutoStopCondition();
            }
        });
    }

    /**
     * @param context
     * @param factoryModel
     * @param manager
     */
    public static void checkIndicators(final IGlobalContext context, final ObjectFactory factoryModel,
            final ICaptureIndicatorManager<?> manager) {
        final ListPropertyNode<Indicator> indicatorNodes = context.getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode()
                .getIndicatorsNode();

        while (indicatorNodes.size() < context.getCountIndicatorAvailableNode().getValue()) {
            indicatorNodes.add(factoryModel.createIndicator());
        }

        ForEachProcedures.indicatorNodes(new ForEachProcedures.IForEachProcess<IndicatorNode>() {

            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(final IndicatorNode indicatorNode) {
                indicatorNode.getLockedNode().setValue(false);
                // Looks up the measure for the stored data type. When it is missing, the indicator
                // takes the first measure of the manager with its first unit, its first gate id or
                // the current gate id, and its first cursor type; when the manager has no
                // measures, all four fields become null.
                Optional<ICaptureIndicator> indicator = manager.getMeasure(indicatorNode.getDataTypeNode().getValue());
                if (!indicator.isPresent()) {
                    List<ICaptureIndicator> list = manager.getMeasures();
                    if (list.size() != 0) {
                        indicatorNode.getDataTypeNode().setValue(list.get(0).getEnumDataType());
                        indicatorNode.getUnitNode().setValue(list.get(0).getEnumUnits().get(0));
                        if (!list.get(0).getTypeGate().isEmpty()) {
                            indicatorNode.getGateNode().setValue(CaptureMeasUtil.getGateIds(list.get(0).getTypeGate())[0]);
                        } else {
                            indicatorNode.getGateNode().setValue(ModelConstants.CURRENT_GATE_ID);
                        }
                        if (!list.get(0).getCursors().isEmpty()) {
                            indicatorNode.getCursorTypeNode().setValue(list.get(0).getCursors().get(0).getEnumType());
                        }
                    } else {
                        indicatorNode.getDataTypeNode().setValue(null);
                        indicatorNode.getUnitNode().setValue(null);
                        indicatorNode.getGateNode().setValue(null);
                        indicatorNode.getCursorTypeNode().setValue(null);
                    }
                }

                ListPropertyNode<Rafale> rafaleListNode = DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode()
                        .getRafalesNode().getListRafaleNode();
                // An indicator pointing at a salvo slot with no value is moved to salvo 0, and the
                // gate checks below use that salvo.
                RafaleNode rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, indicatorNode.getSalvoNode().getValue());
                if (rafaleNode.getValue() == null) {
                    indicatorNode.getSalvoNode().setValue(0);
                    rafaleNode = (RafaleNode) rafaleListNode.getNodeAt(Rafale.class, 0);
                }
                // Remise à jour du nGate si nécessaire.
                if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
                    indicatorNode.getGateNode().setValue(ModelConstants.CURRENT_GATE_ID);
                } else
                    if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
                    Integer gateAtfm = indicatorNode.getGateNode().getValue();
                    // With ATFM only gates 29, 30 and 100 are kept. Any other value is replaced by
                    // 29, so a stored gate 31 becomes 29. A null gate is left as is.
                    if (gateAtfm != null && gateAtfm != ModelConstants.ATFM_SPECIMEN_GATE_ID && gateAtfm != ModelConstants.ATFM_PROFIL_GATE_ID && gateAtfm != ModelConstants.CURRENT_GATE_ID) {
                        indicatorNode.getGateNode().setValue(ModelConstants.ATFM_SPECIMEN_GATE_ID);
                    }
                } else if (indicatorNode.getGateNode().getValue() != null) {
                    // A delta gate id stays valid only while both of its gates exist on the salvo;
                    // otherwise the indicator falls back to gate 0.
                    int gateId = indicatorNode.getGateNode().getValue();
                    if (ImpactTools.isDeltaGateId(gateId)) {
                        ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
                        int fisrtGateId = ImpactTools.getDeltaFirstGateId(gateId);
                        PorteNode firstPorteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, fisrtGateId);
                        int secondGateId = ImpactTools.getDeltaSecondGateId(gateId);
                        PorteNode secondPorteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, secondGateId);
                        if (firstPorteNode.getValue() == null || secondPorteNode.getValue() == null) {
                            indicatorNode.getGateNode().setValue(0);
                        }
                    } else
                        if (gateId == ModelConstants.ALL_GATES_ID || gateId == ModelConstants.CURRENT_GATE_ID) {
                        // Pas de vérif
                    } else
                        if (gateId == ModelConstants.SYNCHRO_GATE_ID) {
                        // For the synchro gate id the salvo must have a synchro gate node with a
                        // value; otherwise gate 0 is used.
                        PorteNode porteNode = rafaleNode.getPortesNode().getPorteSynchroNode();
                        if (porteNode == null || porteNode.getValue() == null) {
                            indicatorNode.getGateNode().setValue(0);
                        }
                    } else {
                        // A plain gate id is kept only when that gate exists on the salvo;
                        // otherwise gate 0 is used.
                        ListPropertyNode<Porte> porteListNode = rafaleNode.getPortesNode().getListPorteNode();
                        PorteNode porteNode = (PorteNode) porteListNode.getNodeAt(Porte.class, gateId);
                        if (porteNode.getValue() == null) {
                            indicatorNode.getGateNode().setValue(0);
                        }
                    }
                }
                // A unit the measure does not support is replaced by its first unit, and a measure
                // without gate types is bound to the current gate id.
                if (indicator.isPresent()) {
                    if (!indicator.get().getEnumUnits().isEmpty()
                            && !indicator.get().getEnumUnits().contains(indicatorNode.getUnitNode().getValue())) {
                        indicatorNode.getUnitNode().setValue(indicator.get().getEnumUnits().get(0));
                    }
                    if (indicator.get().getTypeGate().isEmpty()) {
                        indicatorNode.getGateNode().setValue(ModelConstants.CURRENT_GATE_ID);
                    }
                }

                return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
            }
        });
    }

    /**
     * @param state the state to set
     */
    private void setState(final EnumAcquisitionState state) {
        // Setting a state runs the transition runnable registered for the current-to-new pair.
        getFSM().setState(state);
    }

    /**
     * @return the state
     */
    public EnumAcquisitionState getState() {
        return getFSM().getState();
    }

    /**
     * Map from main view to its scan, created on demand; an empty map means no scan views exist
     * yet.
     */
    private Map<IView, Scan> getScanViewMap() {
        if (scanViewMap == null) {
            scanViewMap = new HashMap<IView, Scan>();
        }
        return scanViewMap;
    }

    /**
     * Map from scan to its pane, created on demand; refreshScanBound uses it to resize panes.
     */
    private Map<Scan, IScanLayeredPane> getScanLayerMap() {
        if (scanLayerMap == null) {
            scanLayerMap = new HashMap<Scan, IScanLayeredPane>();
        }
        return scanLayerMap;
    }

    @Override
    protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
        // Scans are rebuilt during a settings invalidation only when no view has been mapped yet.
        return getScanViewMap().size() == 0;
    }

    @Override
    protected void onSettingsTriggerInvalidation_stopAcquisition() {
        // Stops and deletes the temporary file only when the controller is started; the running
        // flag is cleared in every case.
        if (getControleAcquisition().isStarted()) {
            getControleAcquisition().stop();
            getControleAcquisition().deleteAcquisitionFile();
        }
        setAcquisitionRunning(false);
    }

    @Override
    protected void onSettingsTriggerInvalidation_startAcquisition() {
        // Restarts the paused acquisition only from play or freeze, so a recording in progress is
        // not restarted by a settings change.
        if (fsm.getState() == EnumAcquisitionState.ETimerPlayState || fsm.getState() == EnumAcquisitionState.EFreezeState) {
            getControleAcquisition().start(EAcquisitionMode.RECORDING_PAUSED);
        }
        setAcquisitionRunning(true);
        // Publishing Inspection_Freeze while frozen makes onAcquisitionDepartFreeze move the
        // machine back to play, when the presenter is active and no popup is over it. A frozen
        // screen is thus unfrozen after its settings change.
        if (fsm.getState() == EnumAcquisitionState.EFreezeState) {
            EventBus.publish("Inspection_Freeze", null);
        }
    }

    /**
     * @return the paneViewsMap
     */
    public Map<ScanEssentials, IView> getPaneViewsMap() {
        // Map from scan essentials (scan node and pane) to view, filled by addScanToLayout and
        // read by placeViewsInPanes and the scan-type lookups.
        if (paneViewsMap == null) {
            paneViewsMap = new HashMap<>();
        }
        return paneViewsMap;
    }

    /**
     * For each pane and view pair, installs the scan services matching the salvo model (TOFD, FTP,
     * ATFM, nozzle, imported laws) and the scan type. It then enables the views of the selected
     * tab and passes shot angle cursors to D-scans. When the map is empty, only patchShotIndicator
     * runs.
     */
    private void placeViewsInPanes() {
        // Editing is allowed only while the inspection edition activation node is enabled; most
        // services below take it as their enable input.
        IRONode<Boolean> accessNode = DefaultContext.getGlobalContext().getCaptureHomeActivationNode()
                .getApplicationActivationNode().getApplicationEditionActivationNode()
                .getInspectionActivationNode().getEnabledNode();
        if (!getPaneViewsMap().isEmpty()) {
            for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
                ScanEssentials scanEssentials = entry.getKey();
                ScanNode scanNode = scanEssentials.scanNode;
                IScanLayeredPane pane = scanEssentials.scanPane;
                IView view = entry.getValue();
                int numRafale = scanNode.getNumRafaleNode().getValue().intValue();
                // Only the first scan limitation matters here; it gives the skew id for
                // sequence-limited scans.
                ScanLimitation scanLimitation = scanNode.getScanLimitationsNode()
                        .getListLimitationsNode().getNodeAt(ScanLimitation.class, 0).getValue();
                RafaleNode rafaleNode = (RafaleNode) getGlobalContext().getImpactNode().getCalibrationNode()
                        .getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRafale);
                int gateId = scanNode.getNumPorteNode().getValue().intValue();
                PortesNode portesNode = getRafaleNodeAt(numRafale).getPortesNode();
                boolean isTOFD = getModelImpact(numRafale).isTOFDModel();
                boolean isFTP = getModelImpact(numRafale).isFTP();
                boolean isAtfm = getModelImpact(numRafale).isATFM();
                boolean isNozzle = getModelImpact(numRafale).isNozzle();
                boolean isImportCivaLaw = ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());

                // If there is a view, initialize the display service and launch
                // everything (Graphic Object)
                if (view != null) {
                    IViewType viewType = view.getViewEssentials().getViewType();
                    
                    // Enabled while edition is allowed and nothing is being recorded.
                    final IRONode<Boolean> notRecordingNode = new AComputeNode<Boolean>(Boolean.class,
                            getRecordStartedNode(), accessNode) {

                        @Override
                        protected Boolean computePropertyValue() {
                            return accessNode.getValue() && !getRecordStartedNode().getValue();
                        }
                    };

                    // Same as the previous node, and also false while frozen; only the reflection
                    // display service uses it.
                    final IRONode<Boolean> notRecordingBeamNode = new AComputeNode<Boolean>(Boolean.class,
                            notRecordingNode, getFrozenNode()) {

                        @Override
                        protected Boolean computePropertyValue() {
                            return notRecordingNode.getValue() && !getFrozenNode().getValue();
                        }
                    };

                    // 3D views get only their scan view and selected node, with no 2D services.
                    boolean isView3D = viewType.getScanType() == EnumScanType.VIEW_3_D;
                    if (!isView3D) {
                        
                        INode<Boolean> graphicVisibilityNode = DefaultContext.getGlobalContext()
                                .getImpactNode().getApplicationNode().getFamilleAppNode()
                                .getLayoutAcquisitionNode().getGatesDisplayNode()
                                .getNodeAt(Boolean.class, numRafale);

                        // The skew id comes from the first limitation when it is a SEQUENCE,
                        // otherwise it is 0. Example: a SEQUENCE limitation with max 3 gives skew
                        // 3.
                        final int skewId;
                        if (scanLimitation != null
                                && scanLimitation.getType() == EnumScanLimitationType.SEQUENCE) {
                            skewId = scanLimitation.getMax();
                        } else {
                            skewId = 0;
                        }

                        ScanSelectedNode scanSelectedNode = new ScanSelectedNode(view, numRafale,
                                gateId);
                        // The pane shows the view under the id registered in idIViewMap;
                        // getIdFromView throws when the view has no id.
                        pane.setScanView(view, getIdFromView(view), scanSelectedNode);

                        ScanAScanNode scanAScanNode = scanNode.getScanAScanNode();

                        ScanSScanNode scanSScanNode = scanNode.getScanSScanNode();
                        final BalayageNode<Balayage> balayageNode = scanNode.getRafaleNode()
                                .getCalibrationTirsNode().getCalibrationBalayageNode()
                                .getBalayageNode();

                        // S-scan or FTP scan only: gate graphics follow the per-salvo gates
                        // display switch.
                        if (scanSScanNode.getValue() != null) { // ONLY S-Scan
                                                                // or FTP Scan

                            // --------------------------
                            // GRAPHIC VISIBILITY SERVICE
                            pane.addServices(ScanServicesFactory.createGraphicVisibilityService(pane,
                                    graphicVisibilityNode));

                            // Only on S-SCAN and none FTP or ATFM
                            if (!isFTP && !isAtfm) {

                                // The extra graphic views are stored by main view;
                                // enableCurrentViews adds them when the main view's tab is shown,
                                // and deleteLayoutScans releases them.
                                List<IView> additionnalViews = getViewScanProvider().buildAdditionnalViewsForSScan(
                                        view, graphicVisibilityNode, getRecordStartedNode(),
                                        numRafale, gateId, skewId, getModelImpact(numRafale),
                                        balayageNode, portesNode, this);
                                additionnalGraphicViews.put(view, additionnalViews);

                            }
                        }

                        // Reflection display is added for S-scans and D-scans when the salvo has
                        // no FTP or its FTP mode is LL or TT.
                        if ((scanSScanNode.getValue() != null
                                || view.getViewEssentials().getViewType().getScanType() == EnumScanType.D_SCAN)
                                && (balayageNode.getFTPNode().getValue() == null
                                        || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.LL
                                || balayageNode.getFTPNode().getModeNode().getValue() == EnumFTPMode.TT)) {

                            pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane,
                                    notRecordingBeamNode, balayageNode, true));

                        }

                        // S, FTP and E-scans always get isometry; other types get it only when
                        // they carry an orthogonal view service and are not one of the C-scan
                        // kinds.
                        if (viewType.getScanType() == EnumScanType.S_SCAN
                                || viewType.getScanType() == EnumScanType.FTP_SCAN
                                || viewType.getScanType() == EnumScanType.E_SCAN) {

                            pane.addServices(ScanServicesFactory.createIsometryScanService(pane,
                                    scanNode.getIsometryNode(), accessNode));
                        } else {

                            if (view.getServiceComponent(AVueOrthoService.class) != null) {

                                if (!EnumSet.of(
                                        EnumScanType.C_SCAN,
                                        EnumScanType.C_SCAN_TIR_FIXE,
                                        EnumScanType.C_SCAN_CUMUL,
                                        EnumScanType.C_SCAN_PROFILE).contains(
                                        viewType.getScanType())) {
                                    pane.addServices(ScanServicesFactory.createIsometryScanService(pane,
                                            scanNode.getIsometryNode(), accessNode));
                                }
                            }
                        }

                        // TOFD salvos get the time service on A-scans and on the mechanical-time
                        // B-scan view type.
                        if (isTOFD
                                && (scanAScanNode.getValue() != null || viewType == ViewType.BScanBalMecTps)) {

                            pane.addServices(ScanServicesFactory.createTimeTofdService(pane,
                                    rafaleNode, 0, false));
                        }

                        // Only on C-SCAN
                        ScanCScanNode scanCScanNode = scanNode.getScanCScanNode();
                        // C-scan data type choices: amplitude unless ATFM profile, time of flight
                        // unless FTP or ATFM, depth unless nozzle or imported laws.
                        if (scanCScanNode.getValue() != null) {

                            boolean amp = true;
                            boolean tof = !isFTP && !isAtfm;
                            boolean depth = !isNozzle && !isImportCivaLaw;

                            // An ATFM C-scan on the profile type or the profile gate id cannot
                            // show amplitude.
                            if (((scanNode.getScanTypeNode().getValue() == EnumScanType.C_SCAN_PROFILE) || (scanNode.getNumPorteNode().getValue() == ModelConstants.ATFM_PROFIL_GATE_ID))
                                    && isAtfm) {
                                amp = false;
                            }

                            // Top views get amplitude (when allowed) but neither time of flight
                            // nor depth.
                            if (view.getViewEssentials().getViewType() == ViewType.TopView) {
                                pane.addServices(ScanServicesFactory.createDataTypeService(pane,
                                        scanCScanNode.getDataTypeNode(),//
                                        NodeFactory.getInstance().createExternalNode(amp),//
                                        NodeFactory.getInstance().getFalseConstNode(),//
                                        NodeFactory.getInstance().getFalseConstNode(),//
                                        NodeFactory.getInstance().getTrueConstNode(),//
                                        NodeFactory.getInstance().getTrueConstNode()));
                            } else {
                                pane.addServices(ScanServicesFactory.createDataTypeService(pane,
                                        scanCScanNode.getDataTypeNode(),//
                                        NodeFactory.getInstance().createExternalNode(amp),//
                                        NodeFactory.getInstance().createExternalNode(tof),//
                                        NodeFactory.getInstance().createExternalNode(depth),//
                                        NodeFactory.getInstance().getTrueConstNode(),//
                                        NodeFactory.getInstance().getTrueConstNode()));
                            }

                            // Delta-gate C-scans do not stay on amplitude; an amplitude setting is
                            // switched to depth.
                            if (ImpactTools.isDeltaGateId(gateId)) {
                                if (scanCScanNode.getDataTypeNode().getValue() == EnumDataType.AMPLITUDE) {
                                    scanCScanNode.getDataTypeNode().setValue(EnumDataType.DEPTH);
                                }
                            }
                        }

                        pane.addServices(ScanServicesFactory.createTransformationServices(pane,
                                scanNode.getScanTransformNode(), this));

                        ScanMecaNode scanMecaNode = scanNode.getScanMecaNode();
                        // Data loss display is offered on mechanical scans only when the impact is
                        // not a time scanning.
                        if (scanMecaNode.getValue() != null
                                && !ImpactTools.isTimeScanning(getGlobalContext().getImpactNode().getValue())) {
                            INode<Boolean> dataLossEnabledNode = DefaultContext.getGlobalContext()
                                    .getImpactNode().getApplicationNode().getFamilleAppNode()
                                    .getLayoutAcquisitionNode().getDataLossDisplayNode();
                            pane.addServices(ScanServicesFactory.createDataLossEnableService(pane,
                                    dataLossEnabledNode));
                        }

                        // The 2D palette follows the C-scan data type when there is one, and
                        // amplitude otherwise.
                        if (scanCScanNode.getValue() != null) {
                            pane.addServices(ScanServicesFactory.create2DPaletteService(pane,
                                    scanCScanNode.getDataTypeNode(), notRecordingNode));
                        } else {
                            pane.addServices(ScanServicesFactory.create2DPaletteService(pane,
                                    NodeFactory.getInstance().createExternalNode(
                                            EnumDataType.AMPLITUDE), notRecordingNode));
                        }

                        INode<EnumUnit> ampUnitNode = DefaultContext.getGlobalContext()
                                .getCurrentRafaleAmpUnitNode();

                        pane.addServices(ScanServicesFactory.createAmpUnitService(pane, ampUnitNode,
                                accessNode));

                        // FFT scans get an info graphic, shown per salvo by the layout's FFT info
                        // switch.
                        if (viewType.getScanType() == EnumScanType.FFT_SCAN) {
                            IRONode<Boolean> visibleFftInfoNode = DefaultContext.getGlobalContext()
                                    .getImpactNode().getApplicationNode().getFamilleAppNode()
                                    .getLayoutAcquisitionNode().getFftInfoDisplayNode()
                                    .getNodeAt(Boolean.class, numRafale);

                            view.addGrObj(new FFTGrObj(scanNode.getFFtAccessorNode(),
                                    visibleFftInfoNode));
                        }
                        if (scanAScanNode.getValue() != null) {

                            // The ATFM profile gate uses the signal form of the ATFM profile zone;
                            // other A-scans use the salvo's signal form from the layout.
                            if (isAtfm && (scanNode.getNumPorteNode().getValue() == ModelConstants.ATFM_PROFIL_GATE_ID)) {
                                pane.addServices(ScanServicesFactory.createSignalFormService(pane,
                                        getCurrentRafaleNode().getCalibrationTirsNode()
                                                .getCalibrationBalayageNode().getBalayageNode()
                                                .getATFMNode().getZoneProfileEnumSignalFormNode(),
                                        notRecordingNode, NodeFactory.getInstance()
                                                .getTrueConstNode(), NodeFactory.getInstance()
                                                .createExternalNode(
                                                        Arrays.asList(EnumSignalForm.values()))));
                            } else {
                                pane.addServices(ScanServicesFactory.createSignalFormService(pane,
                                        getEnumSignalFormNode(numRafale), notRecordingNode,
                                        NodeFactory.getInstance().getTrueConstNode(),
                                        NodeFactory.getInstance().createExternalNode(
                                                Arrays.asList(EnumSignalForm.values()))));
                            }

                            // Gate graphics, the extra A-scan views and persistence are skipped
                            // for FTP and ATFM salvos.
                            if (!isFTP && !isAtfm) {
                                pane.addServices(ScanServicesFactory.createGraphicVisibilityService(
                                                pane, graphicVisibilityNode));

                                List<IView> additionnalViews = getViewScanProvider()
                                        .buildAdditionnalViewsForAScan(view,
                                                graphicVisibilityNode, getRecordStartedNode(),
                                                numRafale, gateId, skewId,
                                                getModelImpact(numRafale), portesNode, this);
                                additionnalGraphicViews.put(view, additionnalViews);
                            }
                            
                            if (!isFTP && !isAtfm) {
                                pane.addServices(ScanServicesFactory.createPersistenceServices(pane,
                                        scanAScanNode.getPersistentNode(), accessNode));
                            }

                            // DAC or TCG display is added only when the salvo calibration has a
                            // DAC; see addDacTcgService.
                            addDacTcgService((IIbstViewContext) view.getViewEssentials().getViewContext(),
                                    pane, rafaleNode, numRafale, gateId, skewId);

                            if (!isFTP) {
                                
                                // AVG needs a non-FTP multi-element salvo whose AVG is present,
                                // switched on and has a reference calibration.
                                AVGNode avgNode = getRafaleNodeAt(numRafale)
                                        .getCalibrationAmplitudeNode().getAVGNode();
                                if (getModelImpact(numRafale).isMultiElem()
                                        && avgNode.getValue() != null
                                        && avgNode.getOnNode().getValue()
                                        && avgNode.getCalibrationAVGRefNode().getValue() != null) {
                                    AvgScanService avgService = createAvgService(
                                            pane,
                                            rafaleNode,
                                            numRafale,
                                            (IIbstViewContextImpact) (view.getViewEssentials().getViewContext()));
                                    pane.addServices(avgService);
                                }
                            }
                        }

                        pane.addServices(ScanServicesFactory.createDefaultServices(pane));

                        // The zoom-in service identifies views by the same id as idIViewMap.
                        CaptureZoomInService.addCaptureZoomInService(view,
                                new CaptureZoomInService.ICaptureRetrieverIdView() {
                            @Override
                            public String getIdView(IView view) {

                                return UiAcquisitionDepartPr.this.getIdFromView(view);
                            }
                        });
                    } else { // 3D VIEW

                        // 3D views get only their scan view and selected node.
                        ScanSelectedNode scanSelectedNode = new ScanSelectedNode(view, numRafale,
                                gateId);
                        pane.setScanView(view,getIdFromView(view), scanSelectedNode);
                    }
                }
            }
            
            // Runs once after the services are in place, so the first view of the selected tab
            // sets the current salvo and gate.
            enableCurrentViews();
        }
        patchShotIndicator();
    }

    /**
     * Signal form chosen in the acquisition layout for the given salvo index.
     */
    private APropertyNode<EnumSignalForm> getEnumSignalFormNode(int savloIdx) {
        return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
                .getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, savloIdx);
    }

    /**
     * Returns the views whose scan has the given type.
     */
    private List<IView> getScanViews(EnumScanType scanType) {
        // Compares the scan type stored in each mapped scan node; order follows the map's
        // iteration.
        List<IView> views = new ArrayList<>();
        for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
            if (entry.getKey().scanNode.getValue().getScanType() == scanType) {
                views.add(entry.getValue());
            }
        }
        return views;
    }

    private List<IScanLayeredPane> getScanPanes(EnumScanType scanType) {
        List<IScanLayeredPane> scans = new ArrayList<>();
        for (Map.Entry<ScanEssentials, IView> entry : getPaneViewsMap().entrySet()) {
            if (entry.getKey().scanNode.getValue().getScanType() == scanType) {
                scans.add(entry.getKey().scanPane);
            }
        }
        return scans;
    }

    /**
     * Each D-scan pane gets the shot angle indicator cursor of an E-scan or S-scan view context.
     * When both exist, the S-scan assignment runs second and replaces the E-scan one.
     */
    private void patchShotIndicator() {
        List<IView> escanViews = getScanViews(EnumScanType.E_SCAN);
        List<IView> sscanViews = getScanViews(EnumScanType.S_SCAN);
        List<IScanLayeredPane> dscanPanes = getScanPanes(EnumScanType.D_SCAN);
        for (IScanLayeredPane pane : dscanPanes) {
            // If E-Scan exist, gives them to D-Scan
            if (escanViews.size() > 0) {
                // The cursor is taken from index 3 of the cursors of the view context returned for
                // this pane and wrapped as an Integer value node.
                IIbstViewContext viewCtx = getViewContextFromPane(escanViews, pane);
                ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(
                        new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[3],
                                Integer.class));
            }
            // If S-Scan exist, gives them to D-Scan
            if (sscanViews.size() > 0) {
                IIbstViewContext viewCtx = getViewContextFromPane(sscanViews, pane);
                ((ScanLayeredPane) pane).getShotAngleIndicator().setCurseurNode(
                        new XToolsValueNode<>((IROValueNode) viewCtx.getCurseurs()[3],
                                Integer.class));
            }
        }
    }

    /**
     * Adds the dac/tcg scan service on the given view context, only if the
     * specified rafale use dac/tcg.
     * 
     * @param viewCtx
     *            The viewcontext to add dac/tcg
     * @param pane
     *            The service's pane
     * @param rafaleNode
     *            The rafale to use dac/tcg from
     * @param salvoIndex
     *            The salvo index
     * @param gateId
     *            The gate index
     * @param skewIndex
     *            The skew index
     */
    private void addDacTcgService(IIbstViewContext viewCtx, IScanLayeredPane pane,
            RafaleNode rafaleNode, int salvoIndex, int gateId, int skewIndex) {

        // Does nothing when the salvo calibration has no DAC.
        if (ImpactCalibrationTools.hasDac(rafaleNode.getCalibrationAmplitudeNode().getValue())) {
            
            INode<Boolean> activationNode = DefaultContext.getGlobalContext().getImpactNode()
                    .getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
                    .getDacDisplayNode().getNodeAt(Boolean.class, salvoIndex);

            // The support object is put in releaseableResources, which leaveRoutine releases and
            // clears.
            ICalibrationAmplitudeSupport support = new CalibrationAmplitudeSupport(
                TrueActivity.get(),
                null,
                getViewScanProvider().getGateNodeManager(),
                getCursorNodeManager(),
                NodeFactory.getInstance().createExternalNode(EnumDisplayDac.TCG),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().createListNode(new ObservableListCore(),
                        Object.class),
                rafaleNode,
                rafaleNode.getRafaleParamAcqNode().getDepartNode(),
                rafaleNode.getRafaleParamAcqNode().getProfondeurNode(),
                activationNode,
                getLinearizeNode(),
                NodeFactory.getInstance().getTrueConstNode(),
                NodeFactory.getInstance().createMultiValidatorNode());

            releaseableResources.add(support);

            IRONode<Double> startNode = support.getTcgStartPointNode();
            IRONode<Double> rangeNode = support.getRangeNode();
            
            // A mono salvo showing a DAC gets the curve drawn as a graphic object; TCG and
            // multi-DAC go through the DAC displayer service.
            if (ImpactTools.isMono(rafaleNode.getValue())
                    && rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode()
                            .getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC) {
                
                pane.getScanView().addGrObj(
                        new ImpactDacCurveGrObj(viewCtx, 
                            rafaleNode,
                            startNode,
                            rangeNode,
                            UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton()
                                .getGlobalAScanSignalFormRONode(),
                            activationNode)
                    );

                
            } else {
                // For TCG and Multi DAC, use service
                pane.addServices(ScanServicesFactory.createDacGrObjDisplayerScanService(pane,
                        DefaultContext.getGlobalContext().getCaptureHomeActivationNode()
                                .getAnalysisActivationNode().getAnalysisManagementActivationNode()
                                .getEnabledNode(), rafaleNode, activationNode, support,
                        startNode, rangeNode,
                        support.getSynchronizingTimeNode(),this));
            }
        }
    }

    /**
     * Order matters: the beam trigger is created before the models are used, the 3D selection and
     * the inspection file are cleared, and the parent entry runs. Then new info properties exist
     * before setState runs the initial-to-play transition, which may start the acquisition.
     */
    @Override
    protected void entryRoutine() {

        getBeamCharacteristicsMonoTrigger();

        getGlobalContext().get3DAllPASelectedNode().setValue(false);
        getGlobalContext().getInspectionImpactDataFileNode().setValue(null);

        DefaultContext.getGlobalContext().getEditionModeNode().setValue(EditionMode.Scan);

        super.entryRoutine();

        acquisitionInfoProperties = new AcquisitionInfoProperties();

        // This runs the initial-to-play transition, which starts a paused acquisition when the
        // configuration is valid and full settings are already applied.
        setState(EnumAcquisitionState.ETimerPlayState);

        ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);

        // force le mode scan dans les vues
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                EventBus.publish("ModeScan", null);
            }
        });

        CVModelUtilities.updateLayoutsName(getGlobalContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());

        // The remote server is started here only if it is enabled and not already running.
        if (getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue()) {
            if (!remoteServerTask.isStarted()) {
                remoteServerTask.start();
            }
        }

        getComponent().getBtnPercent().setVisible(true);

        // Services are attached after the views built during the parent entry exist.
        placeViewsInPanes();
    }

    @Override
    protected WorkflowRibbon.StepNavigation getStepNavigation() {
        return WorkflowRibbon.StepNavigation.ACQUISITION;
    }

    /**
     * Gives 1000 divided by the larger of the current trigger duration and the duration at maximum
     * frequency. Example: durations 0.5 and 0.25 give 2000. The time axis step node is a
     * dependency but does not enter the formula.
     */
    private IRONode<Double> getSpeedKHzNode() {
        if (speedKHzNode == null) {
            speedKHzNode = new AComputeNode<Double>(Double.class, this,
                    getGlobalContext().getAcquisitionInformationNode().getDurationAtMaxFreqNode(),
                    getGlobalContext().getAcquisitionInformationNode().getCurrentDurationNode(),
                    getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode().getStepNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected Double computePropertyValue() {
                    double triggerDurationAtMaxFreq = getGlobalContext().getAcquisitionInformationNode().getDurationAtMaxFreqNode().getValue();
                    double triggerCurrentDuration = getGlobalContext().getAcquisitionInformationNode().getCurrentDurationNode().getValue();
                    return 1000.0 / Math.max(triggerCurrentDuration, triggerDurationAtMaxFreq);
                }
            };
        }
        return speedKHzNode;
    }

    /**
     * Idle when no recording is in progress and Error while an MDR is in progress. With an encoded
     * trajectory, the absolute axis 0 speed is compared with 70 % of the absolute maximum.
     * Example: with max 100, speed 65 is Normal, 85 is Warning and 120 is Error. Time-scanning
     * trajectories stay Normal.
     */
    private IRONode<UiAcquisitionDepart.SpeedState> getMechanicalStateSpeedNode() {
        if (mechanicalStateSpeedNode == null) {
            final IRONode<Double> mechanicalSpeedMaxNode = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
            mechanicalStateSpeedNode = new AComputeNode<UiAcquisitionDepart.SpeedState>(UiAcquisitionDepart.SpeedState.class, this,
                    getGlobalContext().getAxisSpeedNode(0), getMechanicalCoderSpeedNode(), mechanicalSpeedMaxNode, getSpeedKHzNode(), getRecordInProgressNode(), getGlobalContext().getMdrInProgressNode()) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected UiAcquisitionDepart.SpeedState computePropertyValue() {
                    if (!getRecordInProgressNode().getValue()) {
                        return UiAcquisitionDepart.SpeedState.Idle;
                    } else {
                        if (getGlobalContext().getMdrInProgressNode().getValue()) {
                            return UiAcquisitionDepart.SpeedState.Error;
                        }
                        if (getMechanicalCoderSpeedNode().getValue()) {
                            double speedMax = Math.abs(mechanicalSpeedMaxNode.getValue());
                            // seuil d'alerte à 70 % de la vitesse max
                            double speed70 = 70.0 * speedMax / 100.0;
                            final double speed = Math.abs(getGlobalContext().getAxisSpeedNode(0).getValue());
                            if (speed < speed70) {
                                return UiAcquisitionDepart.SpeedState.Normal;
                            } else if (speed >= speed70 && speed <= speedMax) {
                                return UiAcquisitionDepart.SpeedState.Warning;
                            } else {
                                return UiAcquisitionDepart.SpeedState.Error;
                            }
                        } else {
                            return UiAcquisitionDepart.SpeedState.Normal;
                        }
                    }
                }
            };
        }
        return mechanicalStateSpeedNode;
    }

    /**
     * Depends on the trajectory and its first axis, so switching the axis type updates it.
     */
    private IRONode<Boolean> getMechanicalCoderSpeedNode() {
        if (mechanicalCoderSpeedNode == null) {
            final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            mechanicalCoderSpeedNode = new AComputeNode<Boolean>(Boolean.class, trajectoryNode, trajectoryNode.getFirstAxisNode()) {
                @Override
                protected Boolean computePropertyValue() {
                    MotionTrajectory trajectory = trajectoryNode.getValue();
                    return trajectory != null && !ImpactTools.isTimeScanning(trajectory);
                }
            };
        }
        return mechanicalCoderSpeedNode;
    }

    /**
     * With an encoded trajectory and an axis trigger, it shows the live axis speed during
     * recording or when the input axis is missing, and otherwise the maximum speed divided by the
     * encoder resolution, both through the speed unit converter. Inch values are multiplied by
     * 1000 and shown with two decimals. Otherwise it shows the timer rate times 1000. Example: a
     * timer rate of 2.0 gives "2000". NaN shows the not-available label.
     */
    private IRONode<ILocalizedString> getMechanicalSpeedNode() {
        if (mechanicalSpeedNode == null) {
            final EnumUnitNode distanceUnitNode = getGlobalContext().getPreferencesNode().getDistanceUnitNode();
            final IRONode<Double> mechanicalSpeedMaxNode = DefaultContext.getGlobalContext().getAcquisitionInformationNode().getMechanicalSpeedMaxNode();
            final IRONode<Double> speedTimerNode = getSpeedKHzNode();
            final PropertyTypeNode<MotionTriggerNode.TriggerType, MotionTrigger> typeNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()
                    .getTrajectoryNode().getTriggerNode().getTypeNode();
            mechanicalSpeedNode
            = new AComputeNode<ILocalizedString>(ILocalizedString.class, this,
                    getGlobalContext().getAxisSpeedNode(0), getMechanicalCoderSpeedNode(), distanceUnitNode, getRecordInProgressNode(), mechanicalSpeedMaxNode, speedTimerNode, typeNode) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    if (getMechanicalCoderSpeedNode().getValue() && typeNode.getValue() == MotionTriggerNode.TriggerType.Axis) {
                        final IRONode<Integer> inputNode = getTrajectoryNode().getFirstAxisNode().getEncodedAxisNode().getInputNode();
                        final AxeCodeurNode inputAxisNode = getCodeurMecaNode().getInputAxisNode(inputNode);
                        double mechanicalSpeedMax;
                        if (getRecordInProgressNode().getValue() || inputAxisNode.getValue() == null) {
                            mechanicalSpeedMax = getGlobalContext().getAxisSpeedNode(0).getValue();
                            mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(Math.abs(mechanicalSpeedMax));
                        } else {
                            final double resolution = inputAxisNode.getResolutionNode().getValue();
                            mechanicalSpeedMax = mechanicalSpeedMaxNode.getValue();
                            mechanicalSpeedMax = SpeedMeterInchConverter.get().convertForward(mechanicalSpeedMax / resolution);
                        }
                        if (distanceUnitNode.getValue() == EnumUnit.INCH) {
                            mechanicalSpeedMax = mechanicalSpeedMax * 1000.0;
                            return new LocalizedStringConstant(Double.isNaN(mechanicalSpeedMax) ? getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE)
                                    : formatterInch.format(mechanicalSpeedMax));
                        } else {
                            return new LocalizedStringConstant(Double.isNaN(mechanicalSpeedMax) ? getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE)
                                    : formatter.format(mechanicalSpeedMax));
                        }
                    } else {
                        final double mechanicalSpeedMax = speedTimerNode.getValue() * 1000.0;
                        return new LocalizedStringConstant(Double.isNaN(mechanicalSpeedMax) ? getBundle().getString(LocalizedResources.General.LBL_NOT_AVAILABLE)
                                : formatter.format(mechanicalSpeedMax));
                    }
                }
            };
        }
        return mechanicalSpeedNode;
    }

    /**
     * Millimeter units give mm/s and any other distance unit gives in/s, for an axis-triggered
     * encoded trajectory; other cases show Hz.
     */
    private IRONode<ILocalizedString> getMechanicalSpeedMaxLabelNode() {
        if (mechanicalSpeedLabelNode == null) {
            final EnumUnitNode distanceUnitNode = getGlobalContext().getPreferencesNode().getDistanceUnitNode();
            final PropertyTypeNode<MotionTriggerNode.TriggerType, MotionTrigger> typeNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode()
                    .getTrajectoryNode().getTriggerNode().getTypeNode();
            mechanicalSpeedLabelNode
            = new AComputeNode<ILocalizedString>(ILocalizedString.class, this, distanceUnitNode, getMechanicalCoderSpeedNode(), typeNode) {
                {
                    addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    if (getMechanicalCoderSpeedNode().getValue() && typeNode.getValue() == MotionTriggerNode.TriggerType.Axis) {
                        EnumUnit enumUnit;
                        if (distanceUnitNode.getValue() == EnumUnit.MILIMETER) {
                            enumUnit = EnumUnit.MILIMETER_PER_SECOND;
                        } else {
                            enumUnit = EnumUnit.INCH_PER_SECOND;
                        }
                        return new LocalizedStringConstant(getBundle().getString(CVLangUtils.getBundleKey(enumUnit)));
                    } else {
                        return new LocalizedStringConstant(getBundle().getString(CVLangUtils.getBundleKey(EnumUnit.HERZ)));
                    }
                }
            };
        }
        return mechanicalSpeedLabelNode;
    }

    /**
     * @return the acquisitionInfoProperties
     */
    public AcquisitionInfoProperties getAcquisitionInfoProperties() {
        // Null until the first entryRoutine.
        return acquisitionInfoProperties;
    }

    /**
     * @return the missingSignalGatePopup
     */
    public WarningMessagePopupCmdOk getMissingSignalGatePopup() {
        if (missingSignalGatePopup == null) {
            missingSignalGatePopup = new WarningMessagePopupCmdOk("Inspection_MissingSignalGate_PopupOK",
                    LocalizedResources.Specific.Inspection.MissingMecaPopUp.LBL_WARNING);
        }
        return missingSignalGatePopup;
    }

    /**
     * Refreshes the HAL acquisition information and estimates the recording size from frame size
     * and scan and increment position counts. For an encoded first axis it adds a reserve rounded
     * down to whole frames, then compares the total with the free storage space. Returns that free
     * space, or -1 after showing the too-big popup.
     */
    private long checkAcquisitonConfiguration() {
        LogSettings.printLn("------------------------------------------------------------------------------------");
        LogSettings.printLn("---------------------CHECK ACQUISITION CONFIGURATION--------------------------------");
        LogSettings.printLn("------------------------------------------------------------------------------------");

        GekkoUtil.getApplication().updateAcquisitionInformation();
        IAcquisitionInformation acquisitionInformation = getGlobalContext().getAcquisitionInformationNode().getValue();

        // Gestation du test d'espace choisi
        long frameSize = acquisitionInformation.getFrameSize();
        long scanPositionCount = getZoomNodeContext().getScanningPositionAccessorNode().getValue().getPositionCount();
        long incrementPositionCount = getZoomNodeContext().getIncrementPositionAccessorNode().getValue().getPositionCount();
        Impact impact = getGlobalContext().getImpactNode().getValue();
        long acquisitionSize = ImpactTools.computeStorageSize(frameSize, scanPositionCount, incrementPositionCount, impact);

        // On ajoute un % de réserve si axe codé
        {
            final MotionTrajectoryNode trajectoryNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
            if (trajectoryNode.getFirstAxisNode().getTypeNode().getValue() == TrajectoryAxisNode.TrajectoryAxisType.Encoded) {
                // Example: size 1000, reserve 10 % and frame size 64 give 100, rounded down to 64,
                // so 1064 bytes are checked.
                long sizeReserve = (long) (acquisitionSize * HardwarePropertiesManager.getStorageAcquisitionCodeurReserve() / 100.0);
                // Alignement sur la taille d'une frame...
                sizeReserve = ((sizeReserve / acquisitionInformation.getFrameSize()) * acquisitionInformation.getFrameSize());
                acquisitionSize += sizeReserve;
            }
        }

        LogSettings.printLn("SSDInfo", "   TotalSpace=", LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageTotalSpace()),
                "o   FreeSpace=", LogSettings.convertByteSizeToString(getApplication().getHAL().getStorageFreeSpace()), "o");

        // This local variable hides the field of the same name; the caller stores the returned
        // value through setAcquisitionSizeMax.
        long acquisitionSizeMax = getApplication().getHAL().getStorageFreeSpace();

        LogSettings.printLn("AcquisitionDataSize=", LogSettings.convertByteSizeToString(acquisitionSize),
                "o  acquisitionSizeMax=", LogSettings.convertByteSizeToString(acquisitionSizeMax), "o");

        if (acquisitionSize > acquisitionSizeMax) {
            getFrameImpact().putPanel(getAcquisitionDepartInspectionTooBigPopupOK());
            LogSettings.printLn("------------SSD Free Space Failed---------------------------------------------------");
            // Egal à-1 si espace disque insuffisant.
            return -1;
        } else {
            LogSettings.printLn("--------Inpection Configuration OK--------------------------------------------------");
        }
        return acquisitionSizeMax;
    }

    /**
     * @return the acquisitionDepartInspectionTooBigPopupOK
     */
    public WarningMessagePopupCmdOk getAcquisitionDepartInspectionTooBigPopupOK() {
        if (acquisitionDepartInspectionTooBigPopupOK == null) {
            acquisitionDepartInspectionTooBigPopupOK = new WarningMessagePopupCmdOk("Inspection_InspectionTooBig_PopupOK",
                    LocalizedResources.Specific.Configuration.LBL_ACQUISITION_TITLE,
                    LocalizedResources.Specific.Configuration.MSG_ACQUISITION_TOO_BIG);
        }
        return acquisitionDepartInspectionTooBigPopupOK;
    }

    /**
     * @return the acquisitionDepartFrameTooBigPopupOK
     */
    public WarningMessagePopupCmdOk getAcquisitionDepartFrameTooBigPopupOK() {
        if (acquisitionDepartFrameTooBigPopupOK == null) {
            acquisitionDepartFrameTooBigPopupOK = new WarningMessagePopupCmdOk("Inspection_FrameTooBig_PopupOK",
                    LocalizedResources.Specific.Configuration.LBL_FRAME_TITLE);
        }
        return acquisitionDepartFrameTooBigPopupOK;
    }

    @EventTopicSubscriber(topic = "Inspection_SnapshotStart")
    public void onAcquisitionDepartSnapshot(String topic, UiScanEditionBarPr data) {
        // A free space of 0 also blocks the snapshot, because the check requires a value above
        // zero.
        setAcquisitionSizeMax(checkAcquisitonConfiguration());
        if (getAcquisitionSizeMax() > 0) {
            setState(EnumAcquisitionState.ESnapshotState);
        }
    }

    @EventTopicSubscriber(topic = "Inspection_Start")
    public void onAcquisitionDepartStart(String topic, Object data) {
        // Checks in order: free space, then at least one mechanical scan in the layouts, then a
        // signal-recording gate on mono salvos; the first failure shows its popup and stops.
        setAcquisitionSizeMax(checkAcquisitonConfiguration());
        if (getAcquisitionSizeMax() > 0) {
            String missingSignalGateMessage = buildMessageCheckSignalGateMono();
            if (!checkLayoutScans()) {
                getFrameImpact().putPanel(getComponent().getMissingMecaPopup());
            } else if (!missingSignalGateMessage.equals("")) {
                getMissingSignalGatePopup().getEditorPane().setText(missingSignalGateMessage);
                getFrameImpact().putPanel(getMissingSignalGatePopup());
            } else {
                // Entering the record state resumes the paused acquisition. If the application
                // controller is still not started, the machine goes back to play, and that
                // transition deletes the acquisition file.
                setState(EnumAcquisitionState.ERecordState);
                if (!getAppController().isStarted()) {
                    setState(EnumAcquisitionState.ETimerPlayState);
                }
            }
        }
    }

    @EventTopicSubscriber(topic = "Inspection_Stop")
    public void onAcquisitionDepartStop(String topic, Object data) {
        // Moves to the end popup; from record or pause the transition stops the controller first.
        setState(EnumAcquisitionState.EPreStopRecordState);
    }

    @EventTopicSubscriber(topic = "Inspection_AutoStop")
    public void onAcquisitionDepartAutoStop(String topic, Object data) {
        // Auto-stop ends both normal recordings and snapshots.
        if(getFSM().getState() == EnumAcquisitionState.ERecordState) {
            LogSettings.printLn("Auto stop event !");
            setState(EnumAcquisitionState.EPreStopRecordState);
        } else if(getFSM().getState() == EnumAcquisitionState.ESnapshotState) {
            LogSettings.printLn("Snapshot event !");
            setState(EnumAcquisitionState.EPreStopRecordState);
        }
    }

    @EventTopicSubscriber(topic = "Inspection_AutoStopOnError")
    public void AcquisitionDepartAutoStopOnError(String topic, Object data) {
        // An error stop is handled only for a normal recording.
        if(getFSM().getState() == EnumAcquisitionState.ERecordState) {
            LogSettings.printLn("Auto stop on error event !");
            setState(EnumAcquisitionState.EPreStopRecordState);
        }
    }

    @EventTopicSubscriber(topic = "Inspection_Pause")
    public void onAcquisitionDepartPauseResume(String topic, Object data){
        // Toggles. Any state other than record is treated as resume and sets ERecordState, so from
        // play this runs the play-to-record transition.
        if(getState() == EnumAcquisitionState.ERecordState ){
            onAcquisitionDepartPause(null, null);
        } else {
            onAcquisitionDepartResume(null, null);
        }
    }

	/**
	 * Pauses recording.
	 */
	@EventTopicSubscriber(topic="Inspection_DoPause")
	public void onAcquisitionDepartPause(String topic, Object data) {
		setState(EnumAcquisitionState.EPauseRecordState);
	}

	/**
	 * Resumes recording.
	 */
	@EventTopicSubscriber(topic="Inspection_DoResume")
	public void onAcquisitionDepartResume(String topic, Object data) {
		setState(EnumAcquisitionState.ERecordState);
	}

	/**
	 * ACQUISITION
	 * Presenter - Inspection_OutOfMemory
	 */
	@EventTopicSubscriber(topic="Inspection_OutOfMemory")
	public void onAcquisitionDepartOutOfMemory(String topic, Object data) {
		// Makes checkConfiguration fail until the next preEntryRoutine clears the flag.
		errorFlag = true;
		getFrameImpact().putPanel(getComponent().getOutOfMemoryPopup());
	}

	@EventTopicSubscriber(topic="Inspection_OutOfMemory_PopupOK")
	public void onAcquisitionDepartOutOfMemoryPopupOK(String topic, Object data) {
		// Selecting the settings button moves the user away from the acquisition screen.
		getFrameImpact().getUiImpact().getBtnReglage().setSelected(true);
	}

	/**
	 * Performance monitoring start.
	 * Presenter - Inspection_StartPM
	 */
	@EventTopicSubscriber(topic="Inspection_StartPM")
	public void onAcquisitionDepartStartPM(String topic, Object data) {
		 getApplication().getHAL().getPerformanceMonitoring().start();
	}

	/**
	 * Performance monitoring stop.
	 * Presenter - Inspection_StopPM
	 */
	@EventTopicSubscriber(topic="Inspection_StopPM")
	public void onAcquisitionDepartStopPM(String topic, Object data) {
		 getApplication().getHAL().getPerformanceMonitoring().stop();
	}

	/**
	 * Performance monitoring export of the data loss rate to sdt exchange file.
	 * Presenter - Inspection_ExportDataLossRateIndicator
	 */
	@EventTopicSubscriber(topic="Inspection_ExportDataLossRateIndicator")
	public void onAcquisitionDepartExportDataLossRateIndicator(String topic, Object data) {
		// Exports the value of each indicator whose data type is data loss rate; several such
		// indicators are exported in index order.
		for (int i=0; i < getGlobalContext().getCountIndicatorAvailableNode().getValue() ; i ++) {
			IndicatorNode indicatorNode = getCurrentIndicatorNode(i);
			if ( indicatorNode.getDataTypeNode().getValue() == EnumDataType.DATA_LOSS_RATE) {
				 getApplication().getHAL().getPerformanceMonitoring().exportMissedDataRateToSdtExchangeFile(indicatorNode.getValueNode().getValue());
			}
		}
	}

	/**
	 * Performance monitoring reset.
	 * Presenter - Inspection_ResetPM
	 */
	@EventTopicSubscriber(topic="Inspection_ResetPM")
	public void onAcquisitionDepartResetPM(String topic, Object data) {
		 getApplication().getHAL().getPerformanceMonitoring().reset();
	}

	/**
	 * Performance monitoring export to sdt exchange file and CSV file.
	 * Presenter - Inspection_ExportPM
	 */
	@EventTopicSubscriber(topic="Inspection_ExportPM")
	public void onAcquisitionDepartExportPM(String topic, Object data) {
		// Get log path
		Path filePath = Paths.get(getApplication().getAppProperties().getLogDirPath()).resolve("CapturePM_Results.csv");
		 getApplication().getHAL().getPerformanceMonitoring().exportToSdtExchangeFile();
		 getApplication().getHAL().getPerformanceMonitoring().exportToCSV(filePath.toFile());
	}

	/**
	 * Starts coder simulation on input 1.
	 * Presenter - Inspection_StartCoderSimulation
	 */
	@EventTopicSubscriber(topic="Inspection_StartCoderSimulation")
	public void onAcquisitionDepartStartCoderSimulation(String topic, Object data) {
		// Frequency parameter 
		Integer freq = (Integer) data;
		// Instanciate coder setting 
		CoderSimu coderSimu = new CoderSimu();
		// The event data carries the simulation frequency as an Integer; input 1 runs not inverted
		// at that frequency.
		coderSimu.setSimuEnabled(ECoderInput.INPUT_1, true);
		coderSimu.setFreq(ECoderInput.INPUT_1, freq);
		coderSimu.setDirectionInverted(ECoderInput.INPUT_1, false);
		//Set Coder to Hal
		getApplication().getHAL().setCoderSimu(coderSimu);
	}

	/**
	 * Stops coder simulation by setting a default coder setting.
	 * Presenter - Inspection_StopCoderSimulation
	 */
	@EventTopicSubscriber(topic="Inspection_StopCoderSimulation")
	public void onAcquisitionDepartStopCoderSimulation(String topic, Object data) {
		// Instanciate coder setting 
		CoderSimu coderSimu = new CoderSimu();
		//Set Coder to Hal
		getApplication().getHAL().setCoderSimu(coderSimu);
	}

	/**
	 * Coders are reset only while nothing is being recorded; a timeout is logged and ignored.
	 */
	@Override
	public void resetCoders() {
		if (!getRecordStartedNode().getValue()) {
			try {
				super.resetCoders();
			} catch (TimeoutException e) {
				//not an issue
				LogSettings.printLn(e.getMessage());
			}
		}
	}

	/**
	 * During a recording, a change of the axis 1 position queues a task that resets the D_SCAN and
	 * D_SCAN_CUMUL grids, so these grids restart after an increment move.
	 */
	public PropertyChangeListener getIncrementListener() {
		if (incrementListener == null) {
			
			incrementListener = new PresenterPropertyChangeListener(this) {

				@Override
				public void propertyChangeRoutine(PropertyChangeEvent evt) {
					
					if(getRecordStartedNode().getValue()) {
						//retrieve D_SCAN and D_SCAN_CUMUL grids
						DataAccessorProvider dataAccessorProvider = getFrameReaderManager().getDataAccessorProvider();
						Iterable<IFrameGrid> grids = dataAccessorProvider.getAllGrids(new EnumScanType[] {EnumScanType.D_SCAN, EnumScanType.D_SCAN_CUMUL});
						
						//submit a task resetting these grids
						getAppController().pushTask(  GraphicTaskFactory.resetFrameGrids( grids ) ) ;							
					}
				}
			};
		}
		return incrementListener;
	}

	public void cancelSaveInspection() {
		//go back
		setState(EnumAcquisitionState.EPreStopRecordState); 
	}

	/**
	 * Copies the report export preference into a report control node and puts the end popup in
	 * processing mode. On the event dispatch queue it then stores the offsets, review scan types,
	 * soft gates and job fields, and writes the file. Last comes the optional clean-up, then the
	 * completion runnable that moves the machine and queues the OneDrive actions.
	 */
	public void saveNewInspection(String folder, String newName, String topic, boolean uploadOneDrive) {
		EnumRapportSelectExportNode src = getGlobalContext().getPreferencesNode().getRapportSelectExportNode();
		INode<EnumRapportSelectExport> dst = new RapportTypeControl(getGlobalContext()).getRapportSelectExportNode();
		dst.setValue(src.getValue());

		getComponent().getUiAcquisitionEndPopup().goToProcessingMode();
		
		SwingUtilities.invokeLater(()->{
			// Copy Control Offset to Layout offset for acquisition and relecture
			ImpactNode impactNode = getGlobalContext().getImpactNode();
			LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			layoutAcquisitionNode.getOffsetNode().setValue(ObjectFactoryEx.cloneOffset(impactNode.getValue()));
			
			// The out-of-memory flag is passed to the review scan type change, as snapshot is
			// passed by goToAnalysis.
			ImpactTools.changeRelectureScanType(impactNode.getValue(), impactNode.getApplicationNode().getValue(), errorFlag);
			ImpactTools.updateTofdTools(impactNode.getValue());
			
			//Create SoftGate list in recording medium
			SoftGateMap softGateMap = new SoftGateMap();
			impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getSoftGateMapNode().setValue(softGateMap);
			// Soft gates are created with the gate 1 colour.
			softGateMap.getSoftGate().addAll(GateTools.createSoftGateList(impactNode.getValue(), false, UiColorFactory.General.Gate.GATE_1.getRGB()));
			
			//create Job information
			initJobInformationReport();

			saveRecordingFile(folder, newName);

			// Runnable run on AWT once the file is ready
			Runnable runnableEdt = (() -> {
				if (getFSM().getState() == EnumAcquisitionState.ESavingOnlyState) {
					setState(EnumAcquisitionState.ETimerPlayState);
					//IHM - Change to acquisition mode
					SwingUtilities.invokeLater(() -> {
						ImpactTools.changeAcquisitionScanType(getGlobalContext().getImpactNode().getValue()); 
						RequestServiceProvider.getInstance().complete(topic);   //topic is end of inspection
					});
				} else {
					setState(EnumAcquisitionState.EAnalyseState);
				};
				// Switch end popup to end mode
				SwingUtilities.invokeLater(() -> {
					getComponent().getUiAcquisitionEndPopup().goToEndMode();
					// Copy file to OneDrive folder.	
					String fileName1 = newName+InspectionImpactDataFileController.EXTENSION;
					File file1 = new File(folder,fileName1);
					//Uploading on OD is user choose
					if(uploadOneDrive) {
						CaptureOneDriveUtil.UploadInspectionFileOneDriveAction uploadFileAction = new CaptureOneDriveUtil.UploadInspectionFileOneDriveAction();
						uploadFileAction.list.add(new File(file1.getAbsolutePath()));				
						CaptureOneDrive.getInstance().handleAsync(uploadFileAction);	
					}														
					CaptureOneDriveUtil.SaveOneDriveAction saveAction = new CaptureOneDriveUtil.SaveOneDriveAction();
					saveAction.absolutePathToSave = file1.getAbsolutePath();			
					CaptureOneDrive.getInstance().handleAsync(saveAction);													
				});
			});
			// With clean-up on, the completion runnable runs only after the clean-up has ended and
			// the entry is saved, both on the event dispatch thread; a save failure is rethrown
			// unchecked.
			if ( getGlobalContext().getPreferencesNode().getEnumCleanUpDataFileNode().getValue()== EnumCleanUpDataFile.ON) {
				// - Clean up the file
				String fileName = newName+InspectionImpactDataFileController.EXTENSION;
				File file = new File(folder,fileName);
				InspectionImpactDataFileEntry inspection = new InspectionImpactDataFileEntry(file);
				CaptureCleanUp captureCleanUp = new CaptureCleanUp(inspection);
				CaptureCleanUpManager.getInstance().launch(
						captureCleanUp, 
						() -> {
							//AWT - on launching
							SwingUtilities.invokeLater(() -> {
								GekkoUtil.getFrame().enterProcessingMode();
							});
						}, 
						() -> {
							SwingUtilities.invokeLater(() -> {
								try {
									inspection.save();
								} catch (IOException e) {
									throw new RuntimeException(e);
								}
								GekkoUtil.getFrame().exitProcessingMode(null);
								runnableEdt.run();	
							});
						});
				// end - Clean up the file				
			} else {
				runnableEdt.run();		
			}
		});
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Home")
	public void onAcquisitionDepartGoHome(String topic, Object data) {
		
		// When the file still needs a save-as, the resume popup is shown with the home destination
		// and the topic is completed at once, so nothing waits on it.
		if (getUiImpactPr().needToDisplaySaveAsPopup()) {
			//show the resume popup to give a chance to save file before changing panel
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getResumeAccueilPopup());
			getFrameImpact().getUiImpact().getResumeAccueilPopup().setDestination(ResumeAccueilPopup.DESTINATION.HOME);
			 // no task wait
			RequestServiceProvider.getInstance().complete(topic);
			return;
		}
		
		getUiImpactPr().resumeAccueil(topic);
		
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Equipment")
	public void onAcquisitionDepartGoEquipment(String topic, Object data) {
		//post message : presenter is responsible for changing panel content
		EventBus.publish("Equipement", null);
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Settings")
	public void onAcquisitionDepartGoSettings(String topic, Object data) {
		//post message : presenter is responsible for changing panel content
		EventBus.publish("Settings", null);
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Configuration")
	public void onAcquisitionDepartGoConfiguration(String topic, Object data) {
		//post message : presenter is responsible for changing panel content
		EventBus.publish("Configuration", null);
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_GoAgain")
	public void onAcquisitionDepartRestartAcquisition(String topic, Object data) {
		setState(EnumAcquisitionState.ETimerPlayState);
	}

	/**
	 * Copies the job details into the report, then fills the system serial number, calibration
	 * date, inspection date and time, and an empty report name from the save popup's name field.
	 * It returns early when the copied field list is null.
	 */
	private void initJobInformationReport() {
		//Fill report JobInformations Fields with Job informations
		getReglageNode().getReportJobDetailsNode().setValue(getJobDetailsNode().cloneValue());
		Date date = Calendar.getInstance().getTime();
		if (getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode().getValue() == null) {
			return;
		}
		//Fill system serial number, calibration date, inspection date and time and report name
		for (JobField jobfield : getReglageNode().getReportJobDetailsNode().getJobFieldsNode().getFieldsNode()) {
			switch (jobfield.getFieldType()) {
			case SYSTEM_SERIAL_NUMBER:
				jobfield.setFieldValue(getApplication().getHAL().getPlatformSN());
				break;
			case SYSTEM_CALIBRATION_DATE:
				if (GekkoUtil.getApplication().getHAL().getPlatformProperties().isCalibrated()) {
					Date calibrationDate = GekkoUtil.getApplication().getHAL().getPlatformProperties().getCalibrationDate();
					if (calibrationDate != null) {
						DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
						jobfield.setFieldValue(df.format(calibrationDate));
					}
				}
				break;
			case INSPECTION_DATE:
				DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				jobfield.setFieldValue(dateFormat.format(date));
				break;
			case INSPECTION_TIME:
				// The time pattern starts with a space, so 14:05:09 is stored as " 14:05:09".
				DateFormat timeFormat = new SimpleDateFormat(" HH:mm:ss");
				jobfield.setFieldValue(timeFormat.format(date));
				break;
			case REPORT_NAME: // Update Report name's if user is not using the textbox	 	
				if(jobfield.getFieldValue().isEmpty()) {
					jobfield.setFieldValue(getComponent().getSaveFileFolderPopup().getFtfName().getText());
				}
				break;	
			default:
				break;
			}
		}
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Resume")
	public void onAcquisitionDepartResumeAcquisition(String topic, Object data) {
		// From PreStop this runs the transition that starts a new RECORDING acquisition.
		setState(EnumAcquisitionState.ERecordState);
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_SaveInspection")
	public void onAcquisitionDepartSaveInspection(String topic, Object data) {
		//show save as panel
		setState(EnumAcquisitionState.ESavingOnlyState); 
	}

	private void showSaveFileFolderPopup() {
		getFrameImpact().putPanel(getComponent().getSaveFileFolderPopup());
	}

	private void hideSaveFileFolderPopup() {
		getFrameImpact().removePanel(getComponent().getSaveFileFolderPopup());
	}

	@EventTopicSubscriber(topic="Inspection_EndPopup_Analysis")
	public void onAcquisitionDepartReadInspection(String topic, Object data) {
		setState(EnumAcquisitionState.ESavingAndAnalyzingState); //and analyze
	}

	/**
	 * Turns off data projection on each 3D scan when the data projection license feature is off;
	 * with the license, existing settings are left as they are.
	 */
	private void updateDisplayDataProjection() {
		//update model layout 3D
		for (Layout layout : getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode()) {
			for (int scanIndex=0;scanIndex<layout.getScans().size() ; scanIndex++) {
				Scan scan = layout.getScans().get(scanIndex);
				if ( ((Object) scan) instanceof Scan3D scan3D) {
					//disable data projection without the 3D data projection license
					if (!getApplication().getLicenseManager().getLicenseFeatureNode().getFeatureNode(LICFeature.LICF_Analyze_3D_DataProjection).getValue()) {
						scan3D.setDisplayDataProjection(false);
					}
				}
			}
		}
	}

	/**
	 * The specimen is a deep clone of the piece, so later edits of the piece do not change the
	 * specimen stored in the layout.
	 */
	private static void updateSoftSpecimen(Impact impact) {
		SoftSpecimen softSpecimen = new SoftSpecimen();
		//work on a deep clone of the piece
		softSpecimen.setPiece(impact.getPrepVerif().getPiece().deepClone());
		impact.getApplication().getFamilleApp().getLayoutAcquisition().setSoftSpecimen(softSpecimen);
	}

	/**
	 * Updates the model on the calling thread, then starts a worker thread. The worker builds the
	 * file entry from the name field and the last save folder, and blocks while the event dispatch
	 * thread switches cursors and file node to review and shows the analysis page. It then
	 * prepares the report and queues hiding the popup and, if requested, report generation.
	 */
	private void goToAnalysis(boolean snapshot) {
		ImpactNode impactNode = DefaultContext.getGlobalContext().getImpactNode();
		//change scan type for error handling
		ImpactTools.changeRelectureScanType(impactNode.getValue(), impactNode.getApplicationNode().getValue(), snapshot);
		//add softspecimen
		updateSoftSpecimen(impactNode.getValue());
		//handle 3D license Data projection
		updateDisplayDataProjection();

		Thread process = new Thread() {
			@Override
			public void run() {
				try {
					String newName = getComponent().getSaveFileFolderPopup().getFtfName().getText();
					newName = newName+InspectionImpactDataFileController.EXTENSION;
					File file = new File(lastSaveDir,newName);
					IInspectionImpactDataFile controlImpactDataFile = new InspectionImpactDataFileEntry(file);
					// invokeAndWait makes the worker wait until the review switch has run, so the
					// report is prepared against the new file node.
					SwingUtilities.invokeAndWait(()->{
						try {
							//TODO find another way to handle this
							getCursorNodeManager().uninstall();
							getCursorNodeManager().setModelMode(ModelMode.Relecture);
							DefaultContext.getGlobalContext().getInspectionImpactDataFileNode().setValue( controlImpactDataFile ); 
							UiRelecturePr.setImpactRepository(controlImpactDataFile);   // TODO :Trick setting the last file to relecture Presenter list file panel.
							getFrameImpact().getUiAnalysis().setDefaultPanelCodeEnabled(true);
							getFrameImpact().getUiImpact().showProcess(EnumNavigationMenu.ANALYSIS);		    									
						} catch (IOException e) {
							throw new RuntimeException(e);
						}
					});
					// Read before prepareGenerateReport so the user's choice is kept; it is
					// applied afterwards on the event dispatch thread.
					boolean generateRapport = getJobRecordingNode().getBuildAutoReportNode().getValue();
					//	Set Auto report generation to true if select before read inspection 
					getUiGenerationRapportPr().prepareGenerateReport(newName,System.currentTimeMillis(),false);
					SwingUtilities.invokeLater(()->{
						//Hide pre stop on AWT
						hidePreStopRecordBannerPopup();										
						if(generateRapport) {
							getUiGenerationRapportPr().getGenerateRapportNode().setValue(generateRapport);
						}					
					});
				} catch (Exception e) {
					throw new RuntimeException(e);
				}
			}
		};
		process.start();
	}

	@EventTopicSubscriber(topic = "Inspection_TabSelection")
	public void onAcquisitionOngletSelected(String topic, Integer data) {
		getComponent().getTabbedCardPanelScans().setSelectedItem(data); // Update GUI 
		//Update Rafale index for being able to edit tool in galery view when selecting onglet TabSelection
		adjustRafaleIndexForLayout(data);
		//make current views enabled = direct edition for normal frame and galery view using CurrentRafaleIndex
		enableCurrentViews();		
		// Update Layout name display in view according to layout orientaton
		CVModelUtilities.updateLayoutsName(getGlobalContext(), 
				getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
	
	}

	/**
	 * Only layouts whose scans all use one salvo change the current salvo; a missing entry or -1
	 * leaves it as is.
	 */
	private void adjustRafaleIndexForLayout(Integer key) {
		Integer salvoIndex = rafaleAssociationMap.get(key);
		if(salvoIndex != null && salvoIndex >=0) {
			//only GLERY view can be adapted to layout position
			getGlobalContext().getCurrentRafaleIndexProperty().setValue(salvoIndex);
		}

	}

	/**
	 * The first salvo seen on a layout is stored; a different salvo later marks it -1 for good.
	 * Negative salvo indexes are ignored. Example: salvos 1,1 keep 1, and salvos 1,2 give -1.
	 */
	private void fillRafaleAssociationMap(int layoutIndex, int numRaf) {
		if ( numRaf >= 0 ) {		
			if(rafaleAssociationMap.get(layoutIndex) == null) {
				rafaleAssociationMap.put(layoutIndex, numRaf);
			}else if (rafaleAssociationMap.get(layoutIndex) >= 0 && (numRaf != rafaleAssociationMap.get(layoutIndex)) ) {		
				//fire has move rafale to foreground so galery view has to be disabled
				//until another layout view change
				rafaleAssociationMap.put(layoutIndex, -1);
			}
		}			
	}

   @EventTopicSubscriber(topic = "Inspection_Back")
    public void onAcquisitionDepartAnnuler(String topic, Object data) {
        // Moves to holding; from play or freeze the transition stops and discards the acquisition
        // and shows the back banner.
        setState(EnumAcquisitionState.EHoldingState);
    }

    @EventTopicSubscriber(topic = "Inspection_Freeze")
    public void onAcquisitionDepartFreeze(String topic, Object data) {
        // Toggles freeze, but only while active and with no popup over the frame.
        if (isActive() && !getFrameImpact().isPopupOver()) {
            if (getState() == EnumAcquisitionState.EFreezeState) {
                setState(EnumAcquisitionState.ETimerPlayState);
            } else {
                setState(EnumAcquisitionState.EFreezeState);
            }
        }
    }

    /**
     * ATFM and FTP salvos use their own gain search. Otherwise samples of gate 0 at the first shot
     * cursor are read and the peak is searched inside the gate with the gate threshold, or with
     * zero threshold if none is found. The gain is then spread so the peak reaches the preferred
     * screen percentage; timeouts are logged.
     */
    @EventTopicSubscriber(topic = "Inspection_Percent")
    public void onAcquisitionDepartRefPercent(String topic, Object data) {
      try {

         if (ImpactTools.isBalayageATFM(getCurrentRafaleNode().getValue())) {
            adjustGainATFM();
         } else if (ImpactTools.isBalayageFTP(getCurrentRafaleNode().getValue())) {
            adjustGainTFM();
         } else {

            float[][] dest = new float[1][];
            int salvoIdx = getCurrentRafaleIndexProperty().getValue();
            int portIdx = 0;

            GateDataAccessor gateDataAccessor = getFrameReaderManager().getDataAccessorProvider().getGateDataAccessor();
            IGate gatesData = gateDataAccessor.getGate(salvoIdx, portIdx);
            int indexNode = getCursorNodeManager().getFirstCursorNode(salvoIdx, portIdx, 0, EnumDimension.Shot).getIndexNode().getValue();

            // Blocks until the snapshot task has filled dest[0].
            getAppController().pushTaskAndWait(GraphicTaskFactory.getSamplesSnapShot(getFrameReaderManager(), salvoIdx, portIdx, 1, 0, getModelImpact(salvoIdx).getCompressionFactor(), dest));

            final float gateStart = (float) gatesData.getStart(indexNode);
            final float gateEnd = (float) gatesData.getEnd(indexNode);
            final int tabSize = dest[0].length;
            // The step spreads the samples from gate start to gate end inclusive. Example: a gate
            // length of 10 and 11 samples give a step of 1.0.
            final float y_step = (float) (gatesData.getLength(indexNode) / (tabSize - 1));

            ISignalData data1 = new ARegularSignalData(gateStart, y_step, tabSize) {
               @Override
               protected float getSampleValue(int indexElement) {
                  return dest[0][indexElement];
               }
            };

            double gainAnaElt = getGainNode().getGainAnaElementaireNode().getValue().doubleValue();
            // The current general gain is the analog elementary gain plus the numeric sum gain.
            double gainGeneral = gainAnaElt + getGainNode().getGainNumSommeNode().getValue().doubleValue();

            PorteNode porteNode = (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, portIdx);
            float prevThresOld = porteNode.getThresholdNode().getLevelNode().getValue().floatValue();

            ISampleData sampleFound = PeakUtils.computePeakData(data1, porteNode.getDetectionNode().getValue(),
                  gateStart, gateEnd,
                  prevThresOld,
                  porteNode.getThresholdNode().getTypeNode().getValue(),
                  (float) gainGeneral,
                  (float) getModelImpact(salvoIdx).getAmplitudeRefValue());

            // Aucun pic trouvé au-dessus du seuil : nouvelle recherche avec un seuil nul
            if (sampleFound.getValue() == 0) {
               sampleFound = PeakUtils.computePeakData(data1, porteNode.getDetectionNode().getValue(),
                     gateStart, gateEnd,
                     0,
                     porteNode.getThresholdNode().getTypeNode().getValue(),
                     (float) gainGeneral,
                     (float) getModelImpact(salvoIdx).getAmplitudeRefValue());
            }

            final IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL()
                  .getFirmwareProperties().asFwGenericProperties();

            // The preference percentage is turned into a fraction, so 80 gives 0.8. The firmware
            // limits bound the new analog and numeric gains.
            GainUtils.distributeGainForAlgoPercent(getGainNode(), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
               sampleFound.getValue(), getModelImpact(), false, fwGenericProperties.getAnalogGainConvMax(), fwGenericProperties.getNumericGainMax());
         }

      } catch (TimeoutException e) {
          LogSettings.printLn(e.getMessage());
      }

    }

    /**
     * Ajuste le gain à partir de l'amplitude maximale des données FTP.
     * <p>
     * {@link DefaultContext}, via le noeud de seuil de gain des préférences, fournit le pourcentage d'écran à obtenir.
     *
     * @throws TimeoutException si la capture des données n'aboutit pas à temps
     */
    private void adjustGainTFM() throws TimeoutException {

      float[][] dest = new float[1][];

      getAppController().pushTaskAndWait(GraphicTaskFactory.getFTPDataSnapShot(getFrameReaderManager(), dest));

      // Recherche de l'amplitude max
      float iMax = 0;
      if (dest[0] != null) {
         iMax = TDS.getMaxOnHFData(dest[0]);
      }
      double AnalogGainPA = 40;
      double NumericGain = 80;
      final IGekkoGenericFwGenericProperties fwGenericProperties = getApplication().getHAL()
            .getFirmwareProperties().asFwGenericProperties();
      if (fwGenericProperties != null) {
         AnalogGainPA = fwGenericProperties.getAnalogGainPAMax();
         NumericGain = fwGenericProperties.getNumericGainMax();
      }

      // Ajustement de tous les gains
      GainUtils.distributeGainForAlgoPercent(getGainNode(), DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
         iMax, getModelImpact(), getModelImpact().isPCI(), AnalogGainPA, NumericGain);
   }

   /**
    * Computes the two numeric gains separately, the profile one from the profile channel maximum
    * and the material one from the material channel maximum. Each is the new general gain minus
    * the analog gain, clamped to -80..80. Example: general 95 and analog 10 give 85, stored as 80.
    */
   private void adjustGainATFM() throws TimeoutException {
      float[][] profile = new float[1][];
      float[][] matInsp = new float[1][];

      getAppController().pushTaskAndWait(GraphicTaskFactory.getATFMDataSnapShot(getFrameReaderManager(), profile, matInsp));

      // Recherche de l'amplitude max sur la voie de mesure de profile
      float iMaxProfile = 0;
      if (profile[0] != null) {
         iMaxProfile = TDS.getMaxOnHFData(profile[0]);
      }

      // Recherche de l'amplitude max sur la voie de mesure du materiau
      float iMaxMateriau = 0;
      if (matInsp[0] != null) {
         iMaxMateriau = TDS.getMaxOnHFData(matInsp[0]);
      }


      // On calcule le nouveau gain numérique de profile

      // On lit le gain en cours
      double gainAnaElt = getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode().getValue().doubleValue();
      double genralGain = gainAnaElt + getCalibrationBalayageNode().getBalayageNode().getATFMNode().getGainNumZoneProfileNode().getValue().doubleValue();

      // Ajustement su gain
      double newGainGeneral = GainUtils.computeGain(genralGain, DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
         iMaxProfile, getModelImpact(), true);

      // Extraction du gain numérique
      newGainGeneral -= gainAnaElt;

      // et clamp des valeurs min et max
      double newGainNumProfile = newGainGeneral < -80 ? -80 : (newGainGeneral > 80 ? 80 : newGainGeneral);


      // On calcule le nouveau gain numérique du materiau
      // On lit le gain en cours
      genralGain = gainAnaElt + getGainNode().getGainNumSommeNode().getValue().doubleValue();

      // Ajustement su gain
      newGainGeneral = GainUtils.computeGain(genralGain, DefaultContext.getGlobalContext().getPreferencesNode().getSeuilGainNode().getValue().doubleValue() / 100.0,
         iMaxMateriau, getModelImpact(), true);

      // Extraction du gain numérique
      newGainGeneral -= gainAnaElt;

      // et clamp des valeurs min et max
      double newGainNumMateriau = newGainGeneral < -80 ? -80 : (newGainGeneral > 80 ? 80 : newGainGeneral);

      // Rafraichissement des UIs en une seule fois
      getCalibrationBalayageNode().getGainNode().getGainAnaElementaireNode().setValue(gainAnaElt);
      getCalibrationBalayageNode().getGainNode().getGainNumSommeNode().setValue(newGainNumMateriau);
      getCalibrationBalayageNode().getGainNode().getGainNumAjustementNode().setValue(0d);
      getCalibrationBalayageNode().getBalayageNode().getATFMNode().getGainNumZoneProfileNode().setValue(newGainNumProfile);
   }

   /**
    * Teardown order: stop full screen, go to the initial state (its transition stops the
    * acquisition), stop AVG threads and update gains. Scans, indicator and encoder views and the
    * salvo map are then removed before the parent leave, and contexts, renderers, resources, zoom
    * links, the remote server and open measurement edition are released after it.
    */
   @Override
    protected void leaveRoutine() {
      ScanServiceUtils.stopFullScreen();
      // Changement d'état
      setState(EnumAcquisitionState.EInitialState);
      // Arrêt des services AVG
      stopAvgServices();

      // Mise à jour des gains post-acquisition et supression des scans du layout
       ForEachProcedures.updateAllGain(ModelMode.Acquisition_Enregistrement);
       deleteLayoutScans();
       // Nettoyage des vues sur indicateurs
      deleteIndicatorViews();
      // Nettoyage des vues sur encodeurs
      deleteEncoderViews();
      // Mapping des associations entre rafale et scan
      rafaleAssociationMap.clear();
      // Appel de la routine parent
      super.leaveRoutine();

      // Vide le contexte courant
      viewContextManager.clear();
      // Clear la map rangeant les associations entre scan et layer
      getScanLayerMap().clear();

      // Clear sur le resetNode
      resetNode = null;
      // Libère les resources de rendu 
      getViewScanProvider().releaseResources();

      // Relache les resources liées
      releaseableResources.forEach(IReleaseResources::releaseResources);
      releaseableResources.clear();

      // Nettoyage du manager de zoom association
      getSelectedViewZoomLinkedNode().removeAllRefNode();
      getSelectedViewPaletteShowedNode().removeAllRefNode();

      // Arrêt du serveur
      if (remoteServerTask.isStarted()) {
         // Stopping the server also restores the maximum D-scan sample count from the application
         // properties.
         remoteServerTask.stop();
         getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode()
            .setValue(getAppProperties().getMaxDScanSampleCount());
      }

      // Fermeture de l'édition des mesures en cours
      if (CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
         .getMeasGeneralContext().getEditionInProgressNode().getValue()) {
         getFrameImpact().removePanel(getComponent().getCVAcqIndicatorMeasurementPopup());
         getComponent().getCVAcqIndicatorMeasurementPopup();
         CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager()
            .getMeasGeneralContext().getEditionInProgressNode().setValue(false);
      }

      // Désactivation du mode édition en cours
      getGlobalContext().getEditionModeNode().setValue(EditionMode.None);
    }

    /**
     * Arrêt des services AVG.
     */
    private void stopAvgServices() {
        // Stops the AVG threads of the singleton manager, including threads started by the AVG
        // scan services of this presenter.
        AvgThreadManager.getSingleton().stopAll();
    }

    /**
     * @param activity Contrôle d’activité de l’IHM
     * @param timeRangeNode Nœud contenant la valeur à contrôler.
     * @param sampleFrequencyNode Nœud contenant la valeur de la fréquence d'échantillonage à utiliser pour le contrôle.
     * @return La cohérence entre la profondeur et la capcité d'enregistrement en fonction de la fréquence d'échantillonage.
     **/
    private static IValidityNode buildTimeRangeValidatorNode(final IActivity activity,
            final INumberNode<Double> timeRangeNode, final IRONode<Double> sampleFrequencyNode) {
        // A null value is valid. Otherwise the value must lie between the firmware digit window
        // minimum and maximum capacities divided by the sampling frequency; a null frequency gives
        // the range [0, 0]. Example: capacities 16 and 16384 at frequency 100 give [0.16, 163.84].
        return new AValidatorNode<Double>(timeRangeNode, activity) {
            {
                addDependencies(new INodeBinding[]{sampleFrequencyNode});
                activity.addActivityUpdate(this);
            }

            @Override
            public boolean verify(Double value) {
                if (value == null)
                    return true;
                final int minCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMinCapacity();
                final int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();
                final Double sampleFrequency = sampleFrequencyNode.getValue();
                final double min = (sampleFrequency == null ? 0 : minCapacity / sampleFrequency.doubleValue());
                final double max = (sampleFrequency == null ? 0 : maxCapacity / sampleFrequency.doubleValue());
                return (value >= min) && (value <= max);
            }
        };
    }

    private static IValidityNode buildStartTimeValidatorNode(final IActivity activity,
            final INumberNode<Double> timeStartNode, final IRONode<Double> sampleFrequencyNode) {
        // Same as the range validator with a minimum of 0. Example: capacity 16384 at frequency
        // 100 accepts starts from 0 to 163.84.
        return new AValidatorNode<Double>(timeStartNode, activity) {
            {
                addDependencies(new INodeBinding[]{sampleFrequencyNode});
                activity.addActivityUpdate(this);
            }

            @Override
            public boolean verify(Double value) {
                if (value == null)
                    return true;
                final int maxCapacity = GekkoUtil.getApplication().getHAL().getFirmwareProperties().getDigitWindowMaxCapacity();
                final Double sampleFrequency = sampleFrequencyNode.getValue();

                final double min = 0;
                final double max = (sampleFrequency == null ? 0 : maxCapacity / sampleFrequency.doubleValue());
                return (value >= min) && (value <= max);
            }
        };
    }

    @Override
    protected boolean checkUTSettings() {
        return getUTSettingsValidatorNode().getValue();
    }

    /**
     * @return Le validateur des réglages US du modèle IMPACT.
     */
    private IMultiValidatorNode getUTSettingsValidatorNode() {
        // Holds only the emitter voltage consistency check.
        if (utSettingsValidatorNode == null) {
            utSettingsValidatorNode = NodeFactory.getInstance().createMultiValidatorNode();
            // Ajout le contrôle de validité de la cohérence entre les emetteurs
            utSettingsValidatorNode.addValidatorNode(buildVoltageValidatorNode(
                    getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode(), this));
        }
        return utSettingsValidatorNode;
    }

    /**
     * Construit un validateur vérifiant que les emetteurs soient homogènes en tension.
     *  
     * @param rafalesNode {@link  RafalesNode} contenant l'ensemble des rafales du modèle.
     * @param activity    {@link IActivity}   fournissant le contrôle de l'activité de la couche PrÉsentation.
     * @return Un validateur vérifiant que les emetteurs soient homogènes en tension.
     */
    public static IValidatorNode<Rafales> buildVoltageValidatorNode(final RafalesNode rafalesNode,
            final IActivity activity) {
        // Collects the emitter voltages of the phased-array emitters of all salvos; fewer than two
        // distinct values is valid. Example: 100 and 100 pass, 100 and 50 fail, and no
        // phased-array emitter passes.
        final ListPropertyNode<Rafale> rafalesListNode = rafalesNode.getListRafaleNode();
        return new AValidatorNode<Rafales>(rafalesNode, activity) {
            {
                // Listens to the voltage node of each salvo slot up to the maximum count and to
                // the list size, so adding a salvo revalidates.
                MathUtil.count(ACVPresenter.getAppProperties().getCountOfSalvoMax()).forEach(
                        i -> addDependency(((RafaleNode) rafalesListNode.getNodeAt(Rafale.class, i)).getTransducerEmissionNode().getReglageHardTransducerNode().getTensionEmetteurNode()));
                addDependency(rafalesListNode.getSizeNode());
                activity.addActivityUpdate(this);
            }

            @Override
            public boolean verify(Rafales rafales) {
                Set<Integer> tensions = rafales.getRafale().stream()
                        .map(r -> r.getTransducerEmission())
                        .filter(t -> ImpactTools.isPA(t))
                        .map(t -> t.getReglageHardTransducer().getTensionEmetteur())
                      .collect(Collectors.toSet());
                return tensions.size() < 2;
            }
        };

    }

   /**
    * @return Le manager de validation des réglages d'acquistion d'IMPACT.
    */
   public final IValidityNode getSettingsValidityNode() {
      // For each salvo slot, adds the time range and start time validators and the soundpath range
      // validator of each gate slot; checkConfiguration requires all of them.
      if (settingsValidityNode == null) {
         settingsValidityNode = NodeFactory.getInstance().createMultiValidatorNode();

         for (int iRafale : MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            RafaleNode salvoNode = getRafaleNodeAt(iRafale);
            // DataRange
            INumberNode<Double> timeRangeNode = salvoNode.getRafaleParamAcqNode().getProfondeurNode();
            INumberNode<Double> startTimeNode = salvoNode.getRafaleParamAcqNode().getDepartNode();
            IRONode<Double> samplingFrequencyNode = salvoNode.getTransducerEmissionNode()
                  .getReglageHardTransducerNode().getSamplingFrequencyNode();
            settingsValidityNode.addValidatorNode(buildTimeRangeValidatorNode(this, timeRangeNode, samplingFrequencyNode));
            settingsValidityNode.addValidatorNode(buildStartTimeValidatorNode(this, startTimeNode, samplingFrequencyNode));
            // Gate Checks
            for (int iGate : MathUtil.count(HardwarePropertiesManager.getCountOfGateMax())) {
               PorteNode porteNode = (PorteNode) salvoNode.getPortesNode().getListPorteNode().getNodeAt(Porte.class,
                     iGate);
               settingsValidityNode.addValidatorNode(AGatesPr.buildGateSoundpathRangeValidator(porteNode, salvoNode));
            }
         }

      }
      return settingsValidityNode;
   }

    /** @return Le validateur des fréquences de répétition possible du modèle IMPACT. */
    public IMultiValidatorNode getPrfValidityNode() {
        if (prfValidityNode == null) {
            prfValidityNode = NodeFactory.getInstance().createMultiValidatorNode();
            prfValidityNode.addValidatorNode(getPrfValidatorNode());
            prfValidityNode.addValidatorNode(getPrfLicenseValidatorNode());
        }
        return prfValidityNode;
    }

    @Override
    protected boolean checkConfiguration() {
        // A set out-of-memory flag blocks any start whatever the settings.
        return !errorFlag && getSettingsValidityNode().getValue().booleanValue();
    }

    @Override
    protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
        return null;
    }

    /**
     * Order: cursors are installed before gates and zoom so views built next find their cursor
     * nodes, and scan bounds are refreshed after the layout scans are added.
     */
    @Override
    protected void createScans() {
        // Installation du manger de curseur
      getViewScanProvider().getCursorNodeManager().uninstall();
        installCursors();
      getViewScanProvider().getGateNodeManager().install(getGateNodeContext());
      // Installation du mnager de zoom
      getViewScanProvider().getZoomNodeManager().install(getZoomNodeContext());

        // Construction des vues sur indicateurs
        buildIndicatorViews();
        // Construction des vues sur encodeurs
        buildEncoderViews();
        // Construction des scans du layout
        // Mise à  jour des bornes après ajout/suppression d'un scan
        buildLayoutScans(true);
      refreshScanBound();
        // Construction des vues d'enregistrement automatique
        buildAutoRecordingViews();
    }

   @Override
   protected ZoomNodeManager getZoomNodeManager() {
      return getViewScanProvider().getZoomNodeManager();
   }

   /**
    * Created once on the impact node; the free-space check and the MDR views read its salvo and
    * gate sets and position accessors.
    */
   private IZoomNodeContext getZoomNodeContext() {
      if (zoomNodeContext == null) {
         zoomNodeContext = new AcquisitionZoomNodeContext(getGlobalContext().getImpactNode());
      }
      return zoomNodeContext;
   }

    @Override
    protected void createEmptyScans() {
        // Acquisition, l'empty view correpond au createScans()
        createScans();
    }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public Gain getGain() {
      // The no-argument gain and averaging getters are not supported here; callers must pass a
      // salvo index.
      throw new UnsupportedOperationException();
   }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public Gain getGain(int numRafale) {
      // Reads the gain of the given salvo from the facade's rafale list.
      final RafalesNode rafalesNode = getFacade().getImpactNode().getCalibrationNode().getRafalesNode();
      final ListPropertyNode<Rafale> rafaleList = rafalesNode.getListRafaleNode();
      Rafale rafale = rafaleList.get(numRafale);
      return rafale.getRafaleParamAcq().getGain();
   }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public EnumMoyennage getMoyennage() {
      throw new UnsupportedOperationException();
   }

   /**
    * TODO à  déprécier pour utiliser les nodes à  la place
    */
   @Override
   public EnumMoyennage getMoyennage(int numRafale) {
      final RafalesNode rafalesNode = getFacade().getImpactNode().getCalibrationNode().getRafalesNode();
      final ListPropertyNode<Rafale> rafaleList = rafalesNode.getListRafaleNode();
      Rafale rafale = rafaleList.get(numRafale);
      return rafale.getTransducerReception().getReglageHardTransducer().getMoyennage();
   }

    /** Listener to invalidate laws on ftp info changed */
    private PresenterPropertyChangeListener getInvalidateLawsPPCL(RafaleNode rafaleNode) {
        // One listener per rafale node, cached in invalidateLawPPCLMap. Any FTP info change marks
        // the laws of that salvo invalid, which feeds the settings trigger dependencies.
        return invalidateLawPPCLMap.computeIfAbsent(rafaleNode, (k) -> {
            FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().<Balayage>getBalayageNode().getFTPNode();
            return new PresenterPropertyChangeListener(UiAcquisitionDepartPr.this) {
                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    ftpNode.getLawsValidityNode().setValue(false);
                }
            };
        });
    }

    /**
     * @return the currentRafaleIndexPCL
     */
    private PropertyChangeListener getCurrentRafaleIndexPCL() {
        // Needs both old and new event values and a current salvo index. The current transducer
        // index is set to the position of the transducer whose id matches the emitter of the
        // current salvo; when several match, the last one wins, and when none match it is
        // unchanged.
        if (currentRafaleIndexPCL == null) {
            currentRafaleIndexPCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    Integer salvoIdx = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
                    if (evt.getNewValue() != null && evt.getOldValue() != null && salvoIdx != null) {
                        // The current salvo index is read from the global context, whichever
                        // property fired the event.
                        RafaleNode rafaleNode = getRafaleNodeAt(salvoIdx);
                        if (rafaleNode.getValue() != null) {
                            int transId = 0;
                            for (Transducer trans : getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode().getListTransducerNode()) {
                                if (rafaleNode.getTransducerEmissionNode().getTransducerIdNode().getValue().equals(trans.getTransducerID())) {
                                    getGlobalContext().getCurrentTransducerIndexProperty().setValue(transId);
                                }
                                transId++;
                            }
                        }
                    }
                }
            };
        }
        return currentRafaleIndexPCL;
    }

    private IRONode<ILocalizedString> getViewSelectedNameNode() {
        if (viewSelectedNameNode == null) {
            // The title is recomputed when the current salvo, current gate, skew or selected view
            // changes.
            viewSelectedNameNode = new AComputeNode<ILocalizedString>(ILocalizedString.class,this){
                @Override
                protected ILocalizedString computePropertyValue() {
                    return CVModelUtilities.getTitleView(getGlobalContext());
                }
                {
                    addDependencies(new INodeBinding[]{getGlobalContext().getCurrentRafaleNode()});
                    addDependencies(new INodeBinding[]{getGlobalContext().getCurrentPorteNode()});
                    addDependencies(new INodeBinding[]{skewViewAcqNode});
                    addDependencies(new INodeBinding[]{DefaultContext.getGlobalContext().getSelectedViewNode()});
                    UiAcquisitionDepartPr.this.addActivityUpdate(this);
                }

            };
        }
        return viewSelectedNameNode;
    }

    /**
     * @return the updateLayoutsNamePCL
     */
    private PresenterPropertyChangeListener getUpdateLayoutsNamePCL() {
        if (updateLayoutsNamePCL == null) {
            // Relabels the layout tabs when the frame size changes.
            updateLayoutsNamePCL = new PresenterPropertyChangeListener(this) {
                @Override
                protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                    CVModelUtilities.updateLayoutsName(getGlobalContext(), getComponent().getTabbedCardPanelScans(), getFrameImpact().getFrameSize());
                }
            };
        }
        return updateLayoutsNamePCL;
    }

    /**
     * Registers server, resize, current-salvo, bounds, signal form, increment and frame-size
     * listeners. It also sets up the end popup actions, the speed and visibility synchronizations,
     * and the axis inversion, frequency check and sensitivity label triggers.
     */
    @Override
    public void install() {
        super.install();
        addGuiConstraints();
        // server
        getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().addListener(new ChangeListener<Boolean>() {
            @Override
            public void changed(final ObservableValue<? extends Boolean> observable, final Boolean oldValue,
                    final Boolean newValue) {
                if (newValue) {
                    if (!remoteServerTask.isStarted()) {
                        remoteServerTask.start();
                    }
                } else {
                    if (remoteServerTask.isStarted()) {
                        remoteServerTask.stop();
                    }
                }
            }
        });

        addComponentListener();

        /* ---------------------------------------------------------------------------------------
         * 						Register listener
         * -------------------------------------------------------------------------------------*/
        getGlobalContext().getCurrentRafaleIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());
        // The gate index and the skew view also trigger the salvo-index routine; it then reads
        // the current salvo index from the global context.
        getGlobalContext().getCurrentPorteIndexProperty().addPropertyChangeListener("value", getCurrentRafaleIndexPCL());
        skewViewAcqNode.addPropertyChangeListener("value", getCurrentRafaleIndexPCL());

        /* ---------------------------------------------------------------------------------------
         *  Actions des écrans tactiles
         * -------------------------------------------------------------------------------------*/
        addSynchro(getViewSelectedNameNode().createUniSynchro(getComponent().getThirdRibbon(), "localizedString"));

        // Each end popup button publishes its topic, which the handlers of this presenter receive.
        addAction("Inspection_EndPopup_Home", getComponent().getUiAcquisitionEndPopup().getHomeButton());
        addAction("Inspection_EndPopup_Equipment", getComponent().getUiAcquisitionEndPopup().getEquipmentButton());
        addAction("Inspection_EndPopup_Settings", getComponent().getUiAcquisitionEndPopup().getSettingsButton());
        addAction("Inspection_EndPopup_Configuration", getComponent().getUiAcquisitionEndPopup().getConfigurationButton());
        addAction("Inspection_EndPopup_Resume", getComponent().getUiAcquisitionEndPopup().getResumeButton());
        addAction("Inspection_EndPopup_GoAgain", getComponent().getUiAcquisitionEndPopup().getGoAgainButton());
        addAction("Inspection_EndPopup_SaveInspection", getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton());
        addAction("Inspection_EndPopup_Analysis", getComponent().getUiAcquisitionEndPopup().getAnalysisButton());
        addAction("Inspection_Percent", getComponent().getBtnPercent());
        addAction("Inspection_InspectionTooManySamples_PopupOK", getComponent().getTooManySamplesPopupOk().getBtnOk());

        /*------------------------------------------------------------------------------------------------------
         * Register change listener for dispatching MM in case of axis or configuration changing
         * ----------------------------------------------------------------------------------------------------*/

        // Update delay depth when delay, depth or wedge delay are changed
        updateBoundsPCL = new PresenterPropertyChangeListener(this) {
            @Override
            protected void propertyChangeRoutine(final PropertyChangeEvent evt) {
                ForEachProcedures.updateAllDelayDepth(getCurrentMode());
            }
        };
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final RafaleNode salvoNode = getRafaleNodeAt(salvoIndex);

            salvoNode.getRafaleParamAcqNode().getDepartNode().addPropertyChangeListener("value", updateBoundsPCL);
            salvoNode.getRafaleParamAcqNode().getProfondeurNode().addPropertyChangeListener("value", updateBoundsPCL);
            salvoNode.getAcquisitionWedgeDelayNode().addPropertyChangeListener("value", updateBoundsPCL);
            salvoNode.getCalibrationTirsNode().getCalibrationBalayageNode().<Balayage> getBalayageNode().getFTPNode().getFtpInfoNode()
            .addPropertyChangeListener("value", getInvalidateLawsPPCL(salvoNode));
            /*---------------------------------------------------------------------------------------------------
             * Register le type de signal de la rafale de la layoutAcquisition
             *---------------------------------------------------------------------------------------------------*/
            ListPropertyNode<EnumSignalForm> enumSignalFormListNode =
            getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode();
            // Copies each non-null layout signal form into the salvo's own node, and copies the
            // present value once at install.
            enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).addListener(new ChangeListener<EnumSignalForm>() {
                @Override
                public void changed(ObservableValue<? extends EnumSignalForm> observable,
                        EnumSignalForm oldValue, EnumSignalForm newValue) {
                    if (newValue != null) {
                        salvoNode.getEnumSignalFormNode().setValue(newValue);
                    }
                }
            });
            if (enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue() != null) {
                salvoNode.getEnumSignalFormNode().setValue(enumSignalFormListNode.getNodeAt(EnumSignalForm.class, salvoIndex).getValue());
            }
        }

        /* ---------------------------------------------------------------------------------------
         *  Synchronisation du NavigationWidget avec le modèle
         * -------------------------------------------------------------------------------------*/

        addSynchro(getRecordInProgressNode().createUniSynchro(getComponent(),"activityIndicatorEnabled",new ForwardBooleanConverterWithNullSource()));
        // Axis 1 position changes reset the D-scan grids through getIncrementListener.
        getGlobalContext().getAxisPositionNode(1).addPropertyChangeListener( "value", getIncrementListener() );
        getFrameImpact().getFrameSizeNode().addPropertyChangeListener("value", getUpdateLayoutsNamePCL());

        initAxisInversionTrigger();

        /*------------------------------------------------------------------------------------------------------
         * Register change listener à la vérification
         * ----------------------------------------------------------------------------------------------------*/
        getCheckFrequencyTrigger();

        /*------------------------------------------------------------------------------------------------------------
         * Synchronise le node MAXLabel
         *------------------------------------------------------------------------------------------------------------*/
        addSynchro(getMechanicalSpeedNode().createUniSynchro(getComponent().getLblSpeed(), "localizedString"));
        addSynchro(getMechanicalSpeedMaxLabelNode().createUniSynchro(getComponent().getLblActive(),"localizedString"));
        // A null speed state is shown as Normal.
        addSynchro(getMechanicalStateSpeedNode().createUniSynchro(getComponent(),"stateAnimation",
                new AForwardConverterWithNullSource<UiAcquisitionDepart.SpeedState,UiAcquisitionDepart.SpeedState>(){

            @Override
            public UiAcquisitionDepart.SpeedState getValueIfSourceNull() {
                return UiAcquisitionDepart.SpeedState.Normal;
            }

            @Override
            public UiAcquisitionDepart.SpeedState convertForward(UiAcquisitionDepart.SpeedState sourceValue) {
                return sourceValue;
            }
        }));

        addActivityUpdate(getDisplaySensitivityLabelTrigger());
        addGuiConstraints();

        // delay visibility
        addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "delayVisibility", new ForwardBooleanInvertionConverter()));
        // depth visibility
        addSynchro(getGlobalContext().getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));
        // update LBL_GAIN_REF
        getComponent().getGainRefParameters().getLblField().setLocalizedString(createLS(LocalizedResources.Specific.Navigation.LBL_GAIN_REF));
        // getVisibleGainRefNode computes true, so the gain reference and adjustment fields are
        // shown and gainNumVisibility receives false.
        addSynchro(getCurrentRafaleNode().getIsTfmNode().createUniSynchro(getComponent(), "depthVisibility", new ForwardBooleanInvertionConverter()));
        addSynchro(getVisibleGainRefNode().createUniSynchro(getComponent(), "gainRefVisibility"));
        addSynchro(getVisibleGainRefNode().createUniSynchro(getComponent(), "gainAdjVisibility"));
        addSynchro(getVisibleGainRefNode().createUniSynchro(getComponent(), "gainNumVisibility", new ForwardBooleanInvertionConverter()));
        addSynchro(getVisibleBtnConfigNode().createUniSynchro(getComponent(), "configVisibility"));
        addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "switchVisibility"));
        addSynchro(getCurrentRafaleNode().getRafaleParamAcqNode().getGainNode().getGainNumSommeNode().createSynchro(getComponent().getGainNumField(), "value"));
    }

    /**
     * The wedge delay of each salvo is a sampling delay dependency.
     */
    @Override
    protected Collection<IRONode<?>> getSamplingDelaySettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            nodeList.add(getRafaleNodeAt(salvoIndex).getAcquisitionWedgeDelayNode());
        }
        return nodeList;
    }

    /**
     * Analog elementary, numeric sum and numeric adjustment gains of each salvo are gain
     * dependencies.
     */
    @Override
    protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final GainNode gainNode = getRafaleNodeAt(salvoIndex).getRafaleParamAcqNode().getGainNode();
            nodeList.add(gainNode.getGainAnaElementaireNode());
            nodeList.add(gainNode.getGainNumSommeNode());
            nodeList.add(gainNode.getGainNumAjustementNode());
        }
        return nodeList;
    }

    /**
     * Layout-level nodes such as skip count and reflection display are added again for each salvo,
     * so they appear several times in the list.
     */
    @Override
    protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final RafaleNode salvo = getRafaleNodeAt(salvoIndex);
            nodeList.add(salvo.getRafaleParamAcqNode().getDepartNode());
            nodeList.add(salvo.getRafaleParamAcqNode().getProfondeurNode());
            nodeList.add(salvo.getRafaleParamAcqNode().getGainNode().getConvAttenuatorNode());
            BalayageNode<Balayage> balayageNode = salvo.getCalibrationTirsNode().getCalibrationBalayageNode().<Balayage> getBalayageNode();
            nodeList.add(balayageNode.getRaypathsNode());
            nodeList.add(balayageNode.getLawsValidityNode());
            nodeList.add(balayageNode.getTypeOndeNode());
            nodeList.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode());
            nodeList.add(DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode());
            nodeList.add(salvo.getPortesNode().getLinearizeNode());
            nodeList.addAll(DependenciesTools.getAcquisitionOffsetDependencies(salvo, getGlobalContext().getImpactNode().getReglageNode().getMotionNode()));
            nodeList.add(getRafaleNodeAt(salvoIndex).getEnumSignalFormNode());
            // Rapport de compression
            nodeList.add(salvo.getRafaleParamAcqNode().getFactorCompressionNode());
            // Frequence d'échantillonage
            nodeList.add(salvo.getTransducerReceptionNode().getReglageHardTransducerNode().getSamplingFrequencyNode());
        }
        nodeList.add(getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode());
        nodeList.add(getApplication().getAppPropertyNodesProvider().getMaxDScanSampleCountNode());
        return nodeList;
    }

    @Override
    protected Collection<IRONode<? extends Boolean>> getSettingsTriggerValidatorDependencies() {
        // Both the settings and PRF validity nodes gate the settings trigger.
        return Arrays.asList(getSettingsValidityNode(), getPrfValidityNode());
    }

    /**
     * Adds the default dependencies of the synchro gate and of each gate slot up to the hardware
     * gate count, for each salvo slot.
     */
    @Override
    protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final PortesNode gatesNode = getRafaleNodeAt(salvoIndex).getPortesNode();
            final PorteNode synchroGateNode = gatesNode.getPorteSynchroNode();
            nodeList.addAll(getDefaultGatesDependencies(synchroGateNode));
            final ListPropertyNode<Porte> gateListNode = gatesNode.getListPorteNode();
            for (int i = 0 ; i < HardwarePropertiesManager.getCountOfGateMax() ; i++) {
                PorteNode gateNode = (PorteNode) gateListNode.getNodeAt(Porte.class, i);
                nodeList.addAll(getDefaultGatesDependencies(gateNode));
            }
        }
        return nodeList;
    }

    /**
     * Transducer pulse, voltage, averaging and FIR nodes of each transducer slot, then PRF and PRF
     * mode of each salvo slot.
     */
    @Override
    protected IRONode<?>[] getUtSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for(int transId : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfTransducerMax())){
            final TransducerNode transducerNode = getTransducerNodeAt(transId);
            addUtTransducerDependencies(nodeList, transducerNode);
        }
        for(int salvoId : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())){
            final RafaleNode salvoNode = getRafaleNodeAt(salvoId);
            nodeList.add(salvoNode.getRafaleParamAcqNode().getPRFNode());
            nodeList.add(salvoNode.getRafaleParamAcqNode().getPrfCalculationModeNode());
        }
        return nodeList.toArray(new IRONode<?>[nodeList.size()]);
    }

    private void addUtTransducerDependencies(List<IRONode<?>> nodeList, TransducerNode transducerNode) {
        nodeList.add(transducerNode.getReglageHardTransducerNode().getLargeurPicNode());
        nodeList.add(transducerNode.getReglageHardTransducerNode().getTensionEmetteurNode());
        nodeList.add(transducerNode.getReglageHardTransducerNode().getMoyennageNode());
        nodeList.addAll(DependenciesTools.getFirDependencies(transducerNode));
    }

    /**
     * PRF value and calculation mode of each salvo slot.
     */
    @Override
    protected Collection<IRONode<?>> getPRFSettingsTriggerDependencies() {
        List<IRONode<?>> nodeList = new ArrayList<>();
        for (int salvoIndex : (Iterable<Integer>) (Iterable) MathUtil.count(getAppProperties().getCountOfSalvoMax())) {
            final RafaleNode salvo = getRafaleNodeAt(salvoIndex);
            nodeList.add(salvo.getRafaleParamAcqNode().getPRFNode());
            nodeList.add(salvo.getRafaleParamAcqNode().getPrfCalculationModeNode());
        }
        return nodeList;
    }

    /*------------------------------------------------------------------------------------------------------------
     * Update Scan Configuration for LayoutScan.
     * ------------------------------------------------------------------------------------------------------------*/

    private void updateLayoutScanConfiguration() {
        for (Map.Entry<IView, Scan> entry : getScanViewMap().entrySet()) {
            IView view = entry.getKey();
            Scan scan = entry.getValue();
            // update scan values
            if (scan instanceof ScanAScan) {
                ScanAScan scanAScan = (ScanAScan) scan;
                boolean rectified = false;
                if ((view instanceof IViewTDS) && scanAScan.isRectified()) {
                    rectified = ((IViewTDS) view).isAbsAmpEnable();
                }
                scanAScan.setRectified(rectified);
            }
        }
    }

    /**
     * @param folder  the folder path
     * @param newName the new file name
     */
    private void saveRecordingFile(final String folder, final String newName) {
        if (newName == null || newName.length() == 0) return;

        // pre-condition: up to date layout scan configuration
        updateLayoutScanConfiguration();

        final IApplicationImpactDataFile applicationOrigin = getGlobalContext().getApplicationImpactDataFileNode().getValue();
        acquisitionInfoProperties.setDate(Calendar.getInstance().getTime());
        // The date is the save time, not the acquisition start.
        acquisitionInfoProperties.setHardwareAxisInversion(true);

        final SaveFileFolderPopupPr saveDirPopupPr = (SaveFileFolderPopupPr) getComponent().getSaveFileFolderPopup().getPresenter();
        if (folder != null && !folder.isEmpty()) {
            lastSaveDir = folder;
        }
        else if (saveDirPopupPr.getSelectedDirectory() != null) {
            lastSaveDir = saveDirPopupPr.getSelectedDirectory().getAbsolutePath();
        }

        final File rootFolder = new File(lastSaveDir);
        if (!rootFolder.exists()) {
            rootFolder.mkdirs();
        }

        final String fileName = newName + InspectionImpactDataFileController.EXTENSION;
        final File file = new File(rootFolder, fileName);
        final IInspectionImpactDataFile inspectionImpactDataFile = new InspectionImpactDataFileEntry(applicationOrigin, file, FormatOptionsFactory.getSingleton().createDefaultInspectionImpactDataFileOptions());
        // An existing file of the same name is replaced.
        if (inspectionImpactDataFile.exists()) {
            inspectionImpactDataFile.delete();
        }
        // create Inspection file
        {
            getApplication().saveInspection(inspectionImpactDataFile);
        }
        // save acquisition info
        try {
            // A TFM_FMC recording mode marks FMC even if configureFMC did not.
            if (getJobDetailsNode().getValue().getJobRecording().getRecordingMode() ==EnumRecordingMode.TFM_FMC){
                acquisitionInfoProperties.setFMC(true);
            }
            acquisitionInfoProperties.save(inspectionImpactDataFile.getAcqInfoEntry());

            final HardwareInfoProperties hardwareInfoProperties = new HardwareInfoProperties();
            final IHALFirmwareProperties firmwareGenericProperties = getApplication().getHAL().getFirmwareProperties();
            // The stored amplitude limits depend on the firmware category; an unknown category
            // throws before the hardware entry is saved.
            switch (getApplication().getHAL().getFirmwareCategory()) {
                case STANDARD: {
                    final IGekkoGenericFwStandardProperties fwProperties = firmwareGenericProperties.asFwStandardProperties();
                    final IGekkoGenericFwGenericProperties fwGenericProperties = firmwareGenericProperties.asFwGenericProperties();
                    hardwareInfoProperties.setConvAmplitudeMaxValue(fwGenericProperties.getConvAmplitudeMaxValue());
                    hardwareInfoProperties.setConvAmplitudeMinValue(fwGenericProperties.getConvAmplitudeMinValue());
                    hardwareInfoProperties.setConvAmplitudeRefValue(fwGenericProperties.getConvAmplitudeRefValue());
                    hardwareInfoProperties.setPASumAmplitudeMaxValue(fwProperties.getPASumAmplitudeMaxValue());
                    hardwareInfoProperties.setPASumAmplitudeMinValue(fwProperties.getPASumAmplitudeMinValue());
                    hardwareInfoProperties.setPASumAmplitudeRefValue(fwProperties.getPASumAmplitudeRefValue());
                    hardwareInfoProperties.setPAElemAmplitudeMaxValue(fwGenericProperties.getPAElemAmplitudeMaxValue());
                    hardwareInfoProperties.setPAElemAmplitudeMinValue(fwGenericProperties.getPAElemAmplitudeMinValue());
                    hardwareInfoProperties.setPAElemAmplitudeRefValue(fwGenericProperties.getPAElemAmplitudeRefValue());
                    break;
                }
                case TFM:
                case TFM_HR: {
                    final IGekkoFwTFMProperties fwProperties = firmwareGenericProperties.asFwTFMProperties();
                    final IGekkoGenericFwGenericProperties fwGenericProperties = firmwareGenericProperties.asFwGenericProperties();
                    hardwareInfoProperties.setTFMAmplitudeMaxValue(fwProperties.getTFMAmplitudeMaxValue());
                    hardwareInfoProperties.setTFMAmplitudeMinValue(fwProperties.getTFMAmplitudeMinValue());
                    hardwareInfoProperties.setTFMAmplitudeRefValue(fwProperties.getTFMAmplitudeRefValue());
                    hardwareInfoProperties.setPAElemAmplitudeMaxValue(fwGenericProperties.getPAElemAmplitudeMaxValue());
                    hardwareInfoProperties.setPAElemAmplitudeMinValue(fwGenericProperties.getPAElemAmplitudeMinValue());
                    hardwareInfoProperties.setPAElemAmplitudeRefValue(fwGenericProperties.getPAElemAmplitudeRefValue());
                    hardwareInfoProperties.setConvAmplitudeMaxValue(fwGenericProperties.getConvAmplitudeMaxValue());
                    hardwareInfoProperties.setConvAmplitudeMinValue(fwGenericProperties.getConvAmplitudeMinValue());
                    hardwareInfoProperties.setConvAmplitudeRefValue(fwGenericProperties.getConvAmplitudeRefValue());
                    break;
                }
                case ATFM: {
                    final IGenericFwATFMProperties fwProperties = firmwareGenericProperties.asFwATFMProperties();
                    hardwareInfoProperties.setTFMAmplitudeMaxValue(fwProperties.getATFMAmplitudeMaxValue());
                    hardwareInfoProperties.setTFMAmplitudeMinValue(fwProperties.getATFMAmplitudeMinValue());
                    hardwareInfoProperties.setTFMAmplitudeRefValue(fwProperties.getATFMAmplitudeRefValue());
                    break;
                }
                default:
                    throw new UnsupportedOperationException();
            }
            hardwareInfoProperties.save(inspectionImpactDataFile.getHardwareInfoEntry());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        try {
            final PlateformProperties plateformProperties = new PlateformProperties();
            plateformProperties.setSN(getApplication().getHAL().getPlatformSN());
            plateformProperties.setProductType(PlatformTools.convert(getApplication().getHAL().getPlatform(), getApplication().getHAL().getMuxUS()));
            plateformProperties.setProductRevision(getApplication().getHAL().getPlatformProperties().getRevision().name());
            // The calibration date is stored only for calibrated platforms.
            if (getApplication().getHAL().getPlatformProperties().isCalibrated()) {
                plateformProperties.setCalibrationDate(getApplication().getHAL().getPlatformProperties().getCalibrationDate());
            }
            plateformProperties.save(inspectionImpactDataFile.getPlateformInfoEntry());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // The old data entry is removed before the controller writes the acquisition data into the
        // file.
        final IEntry completeFile = inspectionImpactDataFile.getDataEntry();
        if (completeFile.exists()) {
            try {
                completeFile.delete();
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }
        getControleAcquisition().saveAcquisitionFile(inspectionImpactDataFile);
        saveAcquisitionFramesListFile(inspectionImpactDataFile);
        saveScreenshots(inspectionImpactDataFile);
        lastSavedFileName = newName;
    }

    /**
     * Copies each screenshot that still exists in the screenshot folder into the file; missing
     * files and copy errors are skipped.
     */
    private void saveScreenshots(final IInspectionImpactDataFile inspectionImpactDataFile) {
        final List<Screenshot> screenshots = getJobDetailsNode().getScreenshotsNode().getValue();
        for (final Screenshot screenshot : screenshots) {
            final File file = new File(getAppProperties().getScreenshotRepository().getExternalPath() + File.separator + screenshot.getName());
            if (file.exists()) {
                try {
                    ImpactIOUtils.copyStream(file, inspectionImpactDataFile.getScreenshotSubEntry(screenshot.getName()));
                } catch (final IOException ignored) {
                }
            }
        }
    }

    /**
     * Skipped for snapshots. The set merges frame ids from all grids, so a frame shared by several
     * grids is listed once.
     */
    private void saveAcquisitionFramesListFile(IInspectionImpactDataFile inspectionImpactDataFile) {
        if (!getAcquisitionInfoProperties().isSnapshot()) { // on ne sauvegarde cette data que pour les enregistrement
            Set<Integer> frameIds = new HashSet<>();
            Collection<IFrameGrid> collect = getFrameReaderManager().getDataAccessorProvider().getAllGrids();
            for (IFrameGrid frameGrid : collect) {
                int xSize = frameGrid.getXSize();
                int ySize = frameGrid.getYSize();
                for (int i = 0; i < xSize; i++) {
                    for (int j = 0; j < ySize; j++) {
                        int frameId = frameGrid.getFrameIdAt(i, j);
                        frameIds.add(frameId);
                    }
                }
            }

            inspectionImpactDataFile.getBuilderFramesListEntry().buildFileFromList(frameIds);
        }

    }

    /**
     * Closes the selected-node bindings and clears the maps, releases the 3D view and extra views,
     * and removes tabs and views. It then removes and uninstalls the services of each non-3D pane
     * before the panes themselves are emptied and uninstalled.
     */
    private void deleteLayoutScans() {
        for (INodeBinding<?> node : layoutCloseableNodes) {
            node.close();
        }
        layoutCloseableNodes.clear();
        getScanViewMap().clear();
        getScanLayerMap().clear();

        if (view3D != null) {
            view3D.setActive(false);
            view3D.releaseResources();
            view3D = null;
        }

        layoutStaticViewsMap.clear();
        recordingViews.clear();
        for (List<IView> viewList : additionnalGraphicViews.values()) {
            for (IView view : viewList) {
                view.releaseResources();
            }
        }
        additionnalGraphicViews.clear();
        getComponent().removeAllTabs();
        clearViews();
        for (ScanEssentials scanEssentials : getPaneViewsMap().keySet()) {
            final IScanLayeredPane scanPane = scanEssentials.scanPane;
            // The shared 3D pane keeps its services; only its view is cleared.
            if (!ScanLayeredPane3D.class.isAssignableFrom(scanPane.getClass())) {
                List<ScanService> oldservices = scanPane.removeServices();
                for (final ScanService oldService : oldservices) {
                    oldService.uninstall();
                }
            }
            scanPane.setScanView(null, null, null);
            scanPane.uninstall();
        }
        getPaneViewsMap().clear();
        idIViewMap.clear();
    }

    /**
     * The listener is created once, but each call adds it to the card panel again.
     */
    private void addComponentListener() {
        if (resizeListener == null) {
            resizeListener = new ComponentAdapter() {
                @Override
                public void componentResized(final ComponentEvent e) {
                    if (UiAcquisitionDepartPr.this.isPresenterShowing()) {
                        refreshScanBound();
                    }
                }
            };
        }
        getComponent().getTabbedCardPanelScans().getPanelCard().addComponentListener(resizeListener);
    }

    /**
     * Recomputes the cell rectangle of each scan pane from the layout table and the current card
     * panel size; scans without a pane are skipped.
     */
    private void refreshScanBound() {
        final ImpactNode impactNode = getGlobalContext().getImpactNode();
        final FamilleAppNode familleAppNode = impactNode.getApplicationNode().getFamilleAppNode();
        final ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
        for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
            final LayoutNode<Layout> layoutNode = layoutListNode.getNodeAt(Layout.class, layoutIndex);
            final TablePixel tablePixel = new TablePixel(
                    LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
                    getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(),
                    getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), LayoutUtils.UI_ACQUISITION_VIEW_GAP, LayoutUtils.UI_ACQUISITION_MARGIN);
            ListPropertyNode<Scan> scansNode = layoutNode.getScanListNode();
            for (int scanIndex = 0; scanIndex < scansNode.size(); scanIndex++) {
                final ScanNode scanNode = scansNode.getNodeAt(Scan.class, scanIndex);
                final JComponent component = (JComponent) getScanLayerMap().get(scanNode.getValue());
                if (component != null) {
                    component.setBounds(tablePixel.getCellRect(null, scanIndex));
                }
            }
        }
    }

    /**
     * Cursors are disabled while recording. For each salvo and gate known to the cursor context,
     * cursors are installed; skewed salvos install one set per skew. The first scan and increment
     * cursors are linked to the axis position nodes, after which mechanical cursors are unlinked
     * and gate, shot and depth cursors linked.
     */
    private void installCursors() {
        getCursorNodeManager().setDisableNode(getRecordStartedNode());
        for (final int salvoId : getCursorNodeManager().getContext().getSalvoIdSet()) {
            final TransducerNode transducerNode = getCursorNodeManager().getContext().getRafaleNode(salvoId).getTransducerEmissionNode();
            final AcquisitionTransducerReferenceNode transducerReferenceNode =
                    getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getReferencesNode().getMapTransducerReferenceNode().getElementNode(transducerNode);
            for (final int gateId : getCursorNodeManager().getContext().getGateIdSet(salvoId)) {
                if (ImpactTools.isBalayageSkewed(getRafaleNodeAt(salvoId).getValue())) {
                    for (final int skewId : getCursorNodeManager().getContext().getSkewsIdSet(salvoId, gateId)) {

                        final IIbstViewContext viewSkewCtx = viewContextManager.getMultiPlanFixedViewContextManager(skewId).getViewContext(salvoId, gateId);
                        // A missing skew view context skips the install but still links the axis
                        // cursors.
                        if (viewSkewCtx != null) {
                            getCursorNodeManager().install(viewSkewCtx, salvoId, gateId, skewId);
                        }
                        getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
                        getCursorNodeManager().linkFirstCursor(salvoId, gateId, skewId, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
                    }
                } else {
                    getCursorNodeManager().install(viewContextManager.getViewContext(salvoId, gateId), salvoId, gateId);
                    getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Scan, buildFirstAxisPositionNode(transducerReferenceNode));
                    getCursorNodeManager().linkFirstCursor(salvoId, gateId, 0, EnumDimension.Increment, buildSecondAxisPositionNode(transducerReferenceNode));
                }
            }
        }
        getCursorNodeManager().unlinkMecanicalCursors();
        getCursorNodeManager().linkGateCursors();
        getCursorNodeManager().linkShotCursors();
        getCursorNodeManager().linkDepthDistanceCursors();
    }

    /**
     * Picks the source by first axis type. None, time and increment use the raw axis 0 position;
     * encoded adds axis start, group scan offset and transducer scan offset. Example: 10 + 5 + 2 +
     * 1 gives 18.
     */
    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildFirstAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
        MotionNode motionNode = getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
        final TrajectoryAxisNode firstAxisNode = motionNode.getTrajectoryNode().getFirstAxisNode();
        final SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> firstAxisPositionNode = new SwitchedNode<>(Double.class, firstAxisNode.getTypeNode(), this);
        final INode<Double> defaultPosition = getGlobalContext().getAxisPositionNode(0);
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment, defaultPosition);
        firstAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded,
                new SummationNode(this, defaultPosition,
                        firstAxisNode.getEncodedAxisNode().getStartNode(),
                        motionNode.getReferencesNode().getGroupReferenceNode().getScanOffsetNode(),
                        transducerReferenceNode.getScanOffsetNode()));
        return firstAxisPositionNode;
    }

    /**
     * Same for axis 1 with index offsets; both increment and encoded second axes add the start and
     * offsets.
     */
    private SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> buildSecondAxisPositionNode(AcquisitionTransducerReferenceNode transducerReferenceNode) {
        MotionNode motionNode = getGlobalContext().getImpactNode().getReglageNode().getMotionNode();
        final TrajectoryAxisNode secondAxisNode = motionNode.getTrajectoryNode().getSecondAxisNode();
        final SwitchedNode<TrajectoryAxisNode.TrajectoryAxisType, Double> secondAxisPositionNode = new SwitchedNode<>(Double.class, secondAxisNode.getTypeNode(), this);
        final INode<Double> defaultPosition = getGlobalContext().getAxisPositionNode(1);
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.None, defaultPosition);
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Time, defaultPosition);
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Increment,
                new SummationNode(this, defaultPosition,
                        secondAxisNode.getIncrementAxisNode().getStartNode(),
                        motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(),
                        transducerReferenceNode.getIndexOffsetNode()));
        secondAxisPositionNode.addRefNode(TrajectoryAxisNode.TrajectoryAxisType.Encoded,
                new SummationNode(this, defaultPosition, secondAxisNode.getEncodedAxisNode().getStartNode(),
                        motionNode.getReferencesNode().getGroupReferenceNode().getIndexOffsetNode(),
                        transducerReferenceNode.getIndexOffsetNode()));
        return secondAxisPositionNode;
    }

	/**
	 * Rebuilds from scratch: old scans are deleted first, then each layout gets a tab and a static
	 * view list. Each scan gets a 3D view set, a normal view, an extra ATFM profile view, or an
	 * empty placeholder pane. The first tab is selected and the displayed view types are
	 * published.
	 */
	private void buildLayoutScans(boolean buildViews)
	{
		deleteLayoutScans();
		FamilleAppNode familleAppNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode();
		ListPropertyNode<Layout> layoutListNode = familleAppNode.getLayoutAcquisitionNode().getLayoutsNode();
		for (int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++)
		{
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			TablePixel tablePixel = new TablePixel(
					LayoutUtils.createLayoutTable(layoutNode.getLayoutConfigurableNode().getEnumLayoutConfigurableTypeNode().getValue()),
					getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), LayoutUtils.UI_ACQUISITION_VIEW_GAP, LayoutUtils.UI_ACQUISITION_MARGIN);
			layoutStaticViewsMap.put(layoutIndex, new ArrayList<IView>());
			addTab(layoutNode);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++)
			{
				boolean viewSettled = false;
				ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				int numRaf = scanNode.getNumRafaleNode().getValue();
				int numPorte = scanNode.getNumPorteNode().getValue();
				// Records the salvo of the layout so a tab of one salvo can select it.
				fillRafaleAssociationMap(layoutIndex, numRaf);
				ImpactNode impactNode = getGlobalContext().getImpactNode();
				RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRaf);
				EnumScanType scanType = scanNode.getScanTypeNode().getValue();

				ViewType typeView = ViewType.getViewType(scanType, impactNode.getValue(), rafaleNode.getValue());


				IView view = null;

				// is balayage (ATFM or FTP) or mono ?
				if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()) || ImpactTools.isMono(rafaleNode.getValue()))
				{
					if (typeView == ViewType.BScan3DShader)
					{
						if (buildViews)
						{
							// The first view of the returned array is the main view; it alone is
							// mapped to the scan, gets the id and becomes the 3D view.
							IView[] views = getViewScanProvider().buildView3D(typeView, getModelImpact(numRaf), numRaf, numPorte, rafaleNode, scanNode.getScan3DNode(), this);
							for (IView v : views)
							{
								getResourceManager().add(v);
							}
							// map between main view and scan
							getScanViewMap().put(views[0], scanNode.getValue());
							// map between layout and views
							for (int i : MathUtil.range(0, views.length - 1))
							{
								layoutStaticViewsMap.get(layoutIndex).add(views[i]);
							}
							// map between id and view
							StringBuilder key = new StringBuilder();
							// Ids look like "Layout0_Scan2" for layout 0, scan 2; getIdFromView
							// searches by this id.
							key.append("Layout").append(layoutIndex).append("_").append("Scan").append(scanIndex);
							idIViewMap.put(key.toString(), views[0]);
							view3D = (IImpactViewVTK3D) views[0];

							addScanToLayout(layoutNode, scanNode, scanType, views[0]);
						}
						else
						{
							// Without view building, the placeholder keeps the bounds stored in
							// the scan.
							Bounds bounds = scanNode.getValue().getBounds();
							addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, rafaleNode, buildViews, new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
						}
						viewSettled = true;
					}
					else
					{
						if (buildViews)
						{
							view = createScanView(scanNode, numRaf, typeView, rafaleNode, numPorte);
							if (typeView == ViewType.FTPScan3DShader)
								view3D = (IImpactViewVTK3D) view;
						}
					}

					// Add ATFM stuff !
					ATFM atfm = getRafaleNodeAt(numRaf).getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getValue();

					// Only an FTP 2D view of an ATFM salvo on the specimen gate gets the profile
					// depth box.
					if (buildViews && typeView == ViewType.FTPScan2D && atfm != null && numPorte == ModelConstants.ATFM_SPECIMEN_GATE_ID)
					{
						GeometrieSabotNode<?> geometrieSabotNode = getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode();
						// The water height comes from a flat wedge height or an inclined wedge
						// height; a salvo without either throws.
						final double waterHeight;
						if (geometrieSabotNode.getSabotPlatNode().getValue() != null)
							waterHeight = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue().doubleValue();
						else if (geometrieSabotNode.getSabotInclineNode().getValue() != null)
							waterHeight = geometrieSabotNode.getSabotInclineNode().getHcNode().getValue().doubleValue();
						else
							throw new RuntimeException("ATFM can work only with a wedge");
						final double waterSpeed = getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue();
						// The profile column index is read from cursor 3 of the profile gate's
						// view context.
						IROValueNode<Integer> profileColumnIndexNode = (IROValueNode) viewContextManager.getViewContext(numRaf, ModelConstants.ATFM_PROFIL_GATE_ID).getCurseurs()[3];

						IAlgoImpact<IAccessor, Point2D> algo = new AtfmProfilePointAlgo(2, atfm, waterHeight, numRaf, getFrameReaderManager(),
								profileColumnIndexNode, false);

						final IView profileCoordView = new AViewAlgo0D<Point2D, IAlgoImpact<IAccessor, Point2D>>("tralalalapouet", null, numRaf, numPorte, algo)
						{
							@Override
							protected void requestRepaintAlgoResult(final Point2D result)
							{
								// A null result ends the repaint without touching the depth node.
								// Otherwise the depth is y times 500 divided by the wedge speed.
								// Example: y 0.02 and speed 1480 give about 0.00676.
								if (result == null)
									repaintDone();
								else
									SwingUtilities.invokeLater(new Runnable()
									{
										@Override
										public void run()
										{
											atfmProfileDepthNode.setValue(result.getY() * 500 / waterSpeed);
											repaintDone();
										}
									});

							}
						};

						ICursorGrObjNodeProvider depth1CursorNodeProvider = getCursorNodeManager().getFirstCursorNodeProvider(numRaf, ModelConstants.ATFM_SPECIMEN_GATE_ID, 0, EnumDimension.Soundpath);
						ICursorGrObjNodeProvider depth2CursorNodeProvider = getCursorNodeManager().getSecondCursorNodeProvider(numRaf, ModelConstants.ATFM_SPECIMEN_GATE_ID, 0, EnumDimension.Soundpath);
						view.addGrObj(new CursorAtfmBoxGrObj(atfmProfileDepthNode, depth1CursorNodeProvider, depth2CursorNodeProvider));
						layoutStaticViewsMap.get(layoutIndex).add(profileCoordView);
						getResourceManager().add(profileCoordView);
					}
				}
				else if (buildViews)
				{
					view = createScanView(scanNode, numRaf, typeView, rafaleNode, numPorte);
					if (typeView == ViewType.BScan3DShader)
						view3D = (IImpactViewVTK3D) view;
				}

				// The 3D branch has already mapped its views, so only a normal view or a
				// placeholder is handled here.
				if (!viewSettled)
					if (view != null)
					{
						// add to list view
						getResourceManager().add(view);
						//map between views and scan
						getScanViewMap().put(view, scanNode.getValue());
						// map between id and view
						StringBuilder key = new StringBuilder();
						key.append("Layout").append(layoutIndex).append("_").append("Scan").append(scanIndex);
						idIViewMap.put(key.toString(), view);
						layoutStaticViewsMap.get(layoutIndex).add(view);

						addScanToLayout(layoutNode, scanNode, scanType, view);

						getSelectedViewZoomLinkedNode().addRefNode(view, view.getZoomLinkNode());
						getSelectedViewPaletteShowedNode().addRefNode(view, view.getPaletteShowedNode());
					}
					else
					{
						// A top view on a parallelepiped piece gets a quarter-turn transform (0 1,
						// -1 0) before its placeholder is added.
						if (getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Parallelepipede
								&& scanType == EnumScanType.TOP_VIEW)
						{
							ScanTransform st = scanNode.getScanTransformNode().getValue();
							st.setM11(0);
							st.setM12(1);
							st.setM21(-1);
							st.setM22(0);
							scanNode.getScanTransformNode().setValue(st);
						}

						addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, rafaleNode, buildViews, tablePixel.getCellRect(null, scanIndex));
					}
			}
		}
		getComponent().getTabbedCardPanelScans().setSelectedItem(0);

		// Publishes the view types of all tabs as one flat list.
		CursorGrObjNodeContext.get().getCurrentDisplayedTypeViewNode().setValue(transform(layoutStaticViewsMap));
	}

	/**
	 * Flattens the per-layout lists, skipping views without essentials or view type.
	 */
	private static List<ViewType> transform(Map<Integer, List<IView>> map)
	{
		List<ViewType> list = new ArrayList<>();
		for (Integer key : map.keySet())
		{
			List<IView> views = map.get(key);
			for (IView v : views)
			{
				if (v.getViewEssentials() != null && v.getViewEssentials().getViewType() != null)
					list.add(v.getViewEssentials().getViewType().toViewType());
			}
		}
		return list;
	}

	/**
	 * Recomputes only while a 3D view exists, for mono salvos, from the dB drop threshold, emitter
	 * and piece. Only the threshold is a dependency, so a piece change alone does not trigger it.
	 */
	private AMultiInvalidationTrigger getBeamCharacteristicsMonoTrigger()
	{
		if (beamCharacteristicsMonoTrigger == null)
		{
			final EnumDbDropThresholdNode enumDBDropTresholdNode = DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
					.getLayoutAcquisitionNode().getScanPlanSettingsNode().getEnumDBDropTresholdNode();
			final PieceParametriqueNode pieceParametriqueNode = DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode()
					.getPieceParametriqueNode();

			beamCharacteristicsMonoTrigger = new AMultiInvalidationTrigger(this)
			{
				@Override
				protected void invalidated()
				{
					if (view3D != null)
						for (Rafale rafale : UiAcquisitionDepartPr.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode())
						{
							if(ImpactTools.isMono(rafale))
							{
							final CalibrationPE calibrationPE = (CalibrationPE) rafale.getCalibTirs();
							calibrationPE.setBeamCharacteristics(
									ImpactTools.computeBeamCharacteristicsMono(
											enumDBDropTresholdNode.getValue(),
											rafale.getTransducerEmission(),
											pieceParametriqueNode.getValue()));
							}
						}
				}
			};
			beamCharacteristicsMonoTrigger.addDependencies(enumDBDropTresholdNode);
		}
		return beamCharacteristicsMonoTrigger;
	}

	@Override
	public IView getViewFromId(String idView)
	{
		return idIViewMap.get(idView);
	}

	/**
	 * Linear search over the id map; a view without an id throws UnsupportedOperationException.
	 */
	@Override
	public String getIdFromView(IView view)
	{
		for (Map.Entry<String, IView> v : idIViewMap.entrySet())
		{
			if (v.getValue().equals(view))
			{
				return v.getKey();
			}
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Adds an empty scan pane with the given bounds to the layout.
	 */
	private void addEmptyScanToLayout(Layout layout, ScanNode scanNode, EnumScanType scanType, RafaleNode rafaleNode, boolean buildViews, Rectangle bounds)
	{
		IScanLayeredPane scanLayeredPane = CVPanel.createEmptyScanPane();
		scanLayeredPane.setLoading(false);

		getScanLayerMap().put(scanNode.getValue(), scanLayeredPane);
		((JComponent) scanLayeredPane).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
		((JComponent) scanLayeredPane).setBounds(bounds.x, bounds.y, bounds.width, bounds.height);
		getComponent();
		if (buildViews)
		{
			final BufferedImage image = UiAcquisitionDepart.getNoSignalRecordedImage(bounds.width, bounds.height);
			JPanel panel = new JPanel()
			{
				@Override
				public void paint(Graphics g)
				{
					g.drawImage(image, 0, 0, null);
				}
			};
			((JComponent) scanLayeredPane).setLayout(new BorderLayout());
			((JComponent) scanLayeredPane).add(panel, BorderLayout.CENTER);
		}
		getComponent().addScan(layout, (JComponent) scanLayeredPane);
	}

	/**
	 * The plan number comes from the first limitation when it is a SEQUENCE, otherwise 0, as in
	 * placeViewsInPanes.
	 */
	private IView createScanView(ScanNode scanNode, int numRaf, ViewType typeView, RafaleNode rafaleNode, int numPorte)
	{
		int numPlan = 0;
		ScanLimitations scanLimitations = scanNode.getScanLimitationsNode().getValue();
		if (scanLimitations != null && scanLimitations.getLimitations().size() > 0)
		{
			ScanLimitation scanLimitation = scanLimitations.getLimitations().get(0);
			if (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE)
			{
				numPlan = scanLimitation.getMax();
			}
		}
		return getViewScanProvider().build(typeView, getModelImpact(numRaf), numRaf, numPlan, numPorte, rafaleNode, scanNode, getRecordStartedNode(),
				getMecaViewCursorVisibleNode(), TrueActivity.get(), rafaleNode.getPortesNode().getLinearizeNode(), getDigitDelayNode());
	}

	private void addTab(LayoutNode<?> layoutNode)
	{
		// The tab button publishes Inspection_TabSelection with the tab index as data.
		int layoutIndex = getComponent().addTab((Layout) layoutNode.getValue(), new LocalizedStringConstant(layoutNode.getNomNode().getValue()));
		addAction("Inspection_TabSelection", getComponent().getTabbedCardPanelScans().getButtonForKey(layoutIndex), layoutIndex);

	}

	/**
	 * Releases view nodes and trigger dependencies, then each indicator view and its measurement
	 * context at the same index, then the AVG manager.
	 */
	private void deleteIndicatorViews()
	{
		for (CaptureMeasUtil.AViewNode n : viewNodes)
			n.releaseViewNode();
		viewNodes.clear();
		for (AMultiInvalidationTrigger aMultiInvalidationTrigger : indicatorInvalidationTriggers)
			aMultiInvalidationTrigger.removeAllDependencies();
		indicatorInvalidationTriggers.clear();
		indicatorViews.clear();
		for (int i = 0; i < indicatorViewEssentials.size(); i++)
		{
			indicatorViewEssentials.get(i).releaseResources();
			CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(i).unBind();
		}
		indicatorViewEssentials.clear();

		getCaptureAvgManager().releaseManager();
	}

	/**
	 * Salvo, gate and skew view nodes made for indicators, released by deleteIndicatorViews.
	 */
	private final List<CaptureMeasUtil.AViewNode> viewNodes = new ArrayList<>();

	private ICaptureAvgManager captureAvgManager;

	private ICaptureAvgManager getCaptureAvgManager()
	{
		if (captureAvgManager == null)
		{
			captureAvgManager = new CaptureAvgManager(false);
		}
		return captureAvgManager;
	}

	/**
	 * Build indicators views
	 */
	private void buildIndicatorViews()
	{
		deleteIndicatorViews();
		ICaptureAvgManager avgManager = getCaptureAvgManager();
		for (int i = 0; i < getGlobalContext().getCountIndicatorAvailableNode().getValue().intValue(); i++)
		{
			IndicatorNode indicatorNode = getCurrentIndicatorNode(i);

			CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(i).bind(indicatorNode);

			IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode(indicatorNode.getSalvoNode().getValue());
			CaptureMeasUtil.AViewNode salvoNode = new CaptureMeasUtil.SalvoViewNode(indicatorNode.getSalvoNode(), indicatorNode.getLockedNode());
			CaptureMeasUtil.AViewNode gateNode = new CaptureMeasUtil.GateViewNode(indicatorNode.getGateNode());
			// Each indicator gets its own skew node, separate from the presenter's.
			CaptureMeasUtil.AViewNode skewNode = new CaptureMeasUtil.SkewViewAcqNode();

			viewNodes.add(salvoNode);
			viewNodes.add(gateNode);
			viewNodes.add(skewNode);

			IndicatorDisplayViewEssentials viewEssentials = new IndicatorDisplayViewEssentials(new ModelImpactNode(salvoNode), getFrameReaderManager(), indicatorNode, i,
					signalFormNode, salvoNode, gateNode, skewNode, this, avgManager, getAvgIndicatorStatusNode());

			indicatorViews.add(viewEssentials.createView());
			indicatorViewEssentials.add(viewEssentials);
		}

	}

	private IndicatorNode getCurrentIndicatorNode(int ind) {
		return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getIndicatorsNode().getNodeAt(Indicator.class, ind);
	}

	/**
	 * Recomputes the acquisition model whenever the salvo index changes.
	 */
	private static class ModelImpactNode extends AComputeNode<IModelImpact> {

		private final IRONode<Integer> salvoNode;

		public ModelImpactNode(IRONode<Integer> salvoNode) {
			super(IModelImpact.class);
			this.salvoNode = salvoNode;
			this.addDependency(salvoNode);
		}

		@Override
		protected IModelImpact computePropertyValue() {
			return GekkoUtil.getApplication().getModelImpact(ModelMode.Acquisition_Enregistrement, salvoNode.getValue());
		}
	}

	private void deleteEncoderViews() {
		// destroy all encoder view
		for (final IView view : encoderViews) {
			view.releaseResources();

		}
		encoderViews.clear();
	}

	/**
	 * Builds scanning and increment position and speed views from position extractors tied to the
	 * first two reset positions. It adds a coder view per scanner axis, a skew and a time view,
	 * and an MDR view per salvo and gate of the zoom context.
	 */
	private void buildEncoderViews() {
		deleteEncoderViews();

		// build scanning encoder view
		IRONode<IPositionExtractor> scanningPositionExtractorNode = new ScanningPositionExtractorNode(
				getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 0));
		encoderViews.add(new EncoderView("scanning", null, getGlobalContext().getAxisPositionNode(0) /*axePositionNode*/, new EncoderAlgo(getFrameReaderManager(), scanningPositionExtractorNode, false)));
		encoderViews.add(new SpeedometerView("scanningSpeed", null, getGlobalContext().getAxisSpeedNode(0), new SpeedometerAlgo(getFrameReaderManager(), scanningPositionExtractorNode, false)));

		// build increment encoder view
		IRONode<IPositionExtractor> incrementPositionExtractorNode = new IncrementPositionExtractorNode(
				getTrajectoryNode(), getCodeurMecaNode(), getResetPositionListNode().getNodeAt(Double.class, 1));
		encoderViews.add(new EncoderView("increment", null, getGlobalContext().getAxisPositionNode(1) /*axePositionNode*/, new EncoderAlgo(getFrameReaderManager(), incrementPositionExtractorNode, false)));
		encoderViews.add(new SpeedometerView("incrementSpeed", null, getGlobalContext().getAxisSpeedNode(1), new SpeedometerAlgo(getFrameReaderManager(), incrementPositionExtractorNode, false)));

		//build coder views
		for (final int i : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax())) {
			// build coder view for each axe
			IRONode<IPositionExtractor> coderPostionExtractorNode = getCodeurMecaNode().getAxeNode(i).getPositionExtractorNode();
			encoderViews.add(new EncoderView(
					"coder" + i
					,null
					,getGlobalContext().getCoderPositionNode(i) /*axePositionNode*/
					,new EncoderAlgo(getFrameReaderManager(),coderPostionExtractorNode, false)
			));
		}

		// build encoder view for skew
		IRONode<IPositionExtractor> skewPositionExtractorNode = getCodeurMecaNode().getSkewPositionExtractorNode();
		encoderViews.add(new EncoderView("skew", null, getGlobalContext().getAxisPositionNode(2) /*axePositionNode*/, new EncoderAlgo(getFrameReaderManager(), skewPositionExtractorNode, false)));

		// build encoder view for timer
		IRONode<IPositionExtractor> timePositionExtractorNode = NodeFactory.getInstance().createExternalNode(new TimePositionExtractor());
		encoderViews.add(new EncoderView("time", null, getGlobalContext().getTimerNode(), new EncoderAlgo(getFrameReaderManager(), timePositionExtractorNode, false)));


		for (int salvoId : getZoomNodeContext().getSalvoIds()) {
			for (int gateId : getZoomNodeContext().getGateIds(salvoId)) {
				encoderViews.add(
					new MdrView(
						"Mdr_" + salvoId + "_" + gateId, null, salvoId, gateId, getGlobalContext().getMdrInProgressNode(), new MdrAlgo(getFrameReaderManager(), false, salvoId, gateId))
					);
			}
		}
	}

	private static CodeurMecaNode getCodeurMecaNode() {
		return getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode();
	}

	private static MotionTrajectoryNode getTrajectoryNode() {
		return getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode();
	}

	public ListPropertyNode<Double> getResetPositionListNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getParametresHardNode().getResetPositionListNode();
	}

	/**
	 * One auto-stop view using this presenter as the stop target.
	 */
	private void buildAutoRecordingViews() {
		recordingViews.clear();
		IAcquisitionEngine engine = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		AutoStopViewEssentials autoStopViewEssentials = new AutoStopViewEssentials(getFrameReaderManager(), this, engine);
		recordingViews.add(autoStopViewEssentials.createView());
	}

	/**
	 * Does nothing without a selected tab or layout. It collects the tab's views and their extra
	 * views; the first view selects its salvo and gate. The 3D pane is shown only when its view
	 * belongs to the tab, and the encoder, recording and indicator views are appended before
	 * setViews.
	 */
	private void enableCurrentViews() {
		final Integer key = getComponent().getTabbedCardPanelScans().getSelectedItem();
		if (key == null) return;

		final Layout currentLayout = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getLayoutsNode().get(key);
		if (currentLayout == null) {
			return;
		}

		final List<IView> views = new ArrayList<>();

		final List<IView> layoutViews = layoutStaticViewsMap.get(key);
		views.addAll(layoutViews);

		for (final IView v : layoutViews) {
			final List<IView> addViews = additionnalGraphicViews.get(v);
			if (addViews != null) {
				views.addAll(addViews);
			}
		}

		if (views.size() > 0) {
			// Extra views are added only for layout views, so a non-empty list means the tab has a
			// first view.
			final IView firstView = layoutViews.get(0);
			final Scan scan = getScanViewMap().get(firstView);
			if (scan != null) {
				DefaultContext.getGlobalContext().getSelectedViewNode().setValue(firstView);
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(scan.getNumRafale());
				DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(scan.getNumPorte());
			}

		}

		if (view3D != null) {
			view3D.setActive(views.contains(view3D));
			getScanLayeredPane3D().setVisible(views.contains(view3D));
		}

		views.addAll(encoderViews);
		views.addAll(recordingViews);
		views.addAll(indicatorViews);

		setViews(views);
	}

	public ScanLayeredPane3D getScanLayeredPane3D() {
		return getComponent().getScanLayeredPane3D();
	}

	/**
	 * Scan types that span several gates keep the scan's gate in the selected node; others use the
	 * numerization gate id. 3D views reuse the shared 3D pane, while 2D panes show a button unless
	 * the view is an ImpactView2D.
	 */
	private void addScanToLayout(LayoutNode<Layout> layoutNode, ScanNode scanNode, EnumScanType scanType, IView view) {
		IScanLayeredPane pnlScan = null;

		ScanSelectedNode scanSelectedNode;
		//on differencie pour les type de scan a cheval sur plusieurs rafales (A-Scan, FFT, C-Scan, C-Scan cumulé)
		if (scanType == EnumScanType.A_SCAN || scanType == EnumScanType.FFT_SCAN || scanType == EnumScanType.C_SCAN
				|| scanType == EnumScanType.C_SCAN_CUMUL ||  scanType == EnumScanType.ECHO_H ||  scanType == EnumScanType.ECHO_V
				|| scanType == EnumScanType.C_SCAN_TIR_FIXE
				|| (scanNode.getRafaleNode().getPortesNode().getEnregistrementPorteNumNode().getValue() != null
						&& scanNode.getRafaleNode().getPortesNode().getEnregistrementPorteNumNode().getValue())) {
			scanSelectedNode = new ScanSelectedNode(view, scanNode.getNumRafaleNode().getValue(),scanNode.getNumPorteNode().getValue());
		}
		else {
			 scanSelectedNode = new ScanSelectedNode(view, scanNode.getNumRafaleNode().getValue(), ModelConstants.NUMERIZATION_GATE_ID);
		}
		layoutCloseableNodes.add(scanSelectedNode);

		boolean needShowButton;

		if( view.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D)
		{
			getScanLayeredPane3D().setSelectedNode(scanSelectedNode);
			pnlScan = getScanLayeredPane3D();
		}
		else
		{
			needShowButton = (view instanceof ImpactView2D ? false : true);
			pnlScan = CVPanel.createEmptyScanPane(scanSelectedNode, needShowButton);
		}


		RafaleNode rafaleNode = scanNode.getRafaleNode();
		pnlScan.setRafaleNode(rafaleNode);
		((JComponent) pnlScan).setBackground(UiColorFactory.PAINT_UNDEFINED_SCAN);
		ScanEssentials se = new ScanEssentials(scanNode, pnlScan, scanNode.getNumRafaleNode().getValue(), null, rafaleNode);

		getPaneViewsMap().put(se, view);
		getScanLayerMap().put(scanNode.getValue(), pnlScan);
		getComponent().addScan(layoutNode.getValue(), (JComponent) pnlScan);

		// The pane stays in loading mode until its view is ready.
		pnlScan.setLoading(true);// on l'affiche qd c'est bon

		// Each non-3D scan added becomes the selected view, so the last one added stays selected.
		if(scanType != EnumScanType.VIEW_3_D)
		{
			 DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view);
		}
	}

	public ViewScanProvider getViewScanProvider() {
		if (viewScanProvider == null) {
			viewScanProvider = new ViewScanProvider(getFrameReaderManager(), viewContextManager);
		}
		return viewScanProvider;
	}

	private IGateGrObjNodeContext<Porte> getGateNodeContext() {
		if (gateNodeContext == null) {
			// The selected salvo is the global current salvo index; the selected gate node starts
			// empty.
			final INode<Integer> selectedSalvoIdNode = DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty();   // TODO a voir comment on flag ce noeud comme masqu
			final INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(null);   // TODO a voir comment on flag ce noeud comme masqu
			final IRONode<IAxisPositionAccessor> scanPositionAccessorNode = new ScanningPositionAccessorNode(getTrajectoryNode());

			gateNodeContext = new AGateNodeContext<Porte>() {

				@Override
				public INode<Integer> getSelectedSalvoIdNode() {
					return selectedSalvoIdNode;
				}

				@Override
				public INode<Integer> getSelectedGateIdNode() {
					return selectedGateIdNode;
				}

				@Override
				public Set<Integer> getAllSalvoIds() {
					// FTP applications use the application maximum salvo count; others use the
					// firmware count.
					final int maxSalvoCount;
					if (UiSondePr.isAppFTP()) {
						maxSalvoCount = ACVPresenter.getAppProperties().getCountOfSalvoMax();
					}
					else {
						maxSalvoCount = ACVPresenter.getApplication().getHAL().getFirmwareProperties().getCountOfSalvoMax();
					}
					return IntStream.range(0, maxSalvoCount).boxed().collect(Collectors.toSet());
				}

				@Override
				public Set<Integer> getAllGateIds(int salvoId) {
					// Gate ids are the synchro id plus 0 up to the basic gate count minus one.
					final Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(ModelConstants.SYNCHRO_GATE_ID), IntStream.range(0, ModelConstants.BASIC_GATE_ID_COUNT)).boxed();
					return gateIdStream.collect(Collectors.toSet());
				}

				@Override
				public IRONode<Double> getAmpRefNode(int salvoId) {
					return UiAcquisitionDepartPr.this.getAmpRefNode(salvoId);
				}

				@Override
				protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
					return getRafaleNodeAt(salvoId).getRafaleParamAcqNode();
				}

				@Override
				public PieceParametriqueNode getPieceNode() {
					return getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
				}

				@Override
				protected RafaleNode getRafaleNode(int salvoId) {
					return getRafaleNodeAt(salvoId);
				}

				@Override
				public IGateNode<Porte> getGateNode(int salvoId, int gateId) {
					return getRafaleNodeAt(salvoId).getPortesNode().getGateNode(gateId);
				}

				@Override
				public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
					return scanPositionAccessorNode;
				}

				@Override
				public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
					return getViewScanProvider().getEchoPeakResult(salvoId, gateId).getPeakListNode();
				}

				@Override
				public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
					// Both formatters use the numerization gate's units, whatever gate id is
					// asked.
					return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID));
				}

				@Override
				public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID));
				}
			};
		}
		return gateNodeContext;
	}

	private final Map<Integer, IRONode<Double>> ampRefNodeMap = new HashMap<>();

	/**
	 * One cached node per salvo. It gives the firmware amplitude reference for conventional mono,
	 * FTP or ATFM salvos, and the PA sum reference otherwise.
	 */
	protected IRONode<Double> getAmpRefNode(int salvoId) {
		return ampRefNodeMap.computeIfAbsent(salvoId, new Function<Integer, IRONode<Double>>() {

			@Override
			public IRONode<Double> apply(Integer key) {
				final RafaleNode rafaleNode = getRafaleNodeAt(key);
				final IRONode<IHALFirmwareProperties> fwPropertyNode = getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
				return new AComputeNode<Double>(Double.class, rafaleNode.getCalibrationTirsNode(), fwPropertyNode) {
					@Override
					protected Double computePropertyValue() {
						if (ImpactTools.isMono(rafaleNode.getValue())) {
							return fwPropertyNode.getValue().asFwGenericProperties().getConvAmplitudeRefValue();
						}
						if (ImpactTools.isBalayageFTP(rafaleNode.getValue())) {
							return fwPropertyNode.getValue().asFwTFMProperties().getTFMAmplitudeRefValue();
						}
						if (ImpactTools.isBalayageATFM(rafaleNode.getValue())) {
							return fwPropertyNode.getValue().asFwATFMProperties().getATFMAmplitudeRefValue();
						}
						return fwPropertyNode.getValue().asFwStandardProperties().getPASumAmplitudeRefValue();
					}
				};
			}});
	}

	private Map<String, Double> oldValidSamplingFrequencies;

	private AMultiInvalidationTrigger checkFrequencyTrigger;

	@Override
	protected void preInitModel() {
		CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().validateManager();
		checkIndicators(getGlobalContext(), getFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager());
	}

	/**
	 * Not allowed with FMC on a non-FTP model. It sets a 10 Hz timer trigger, keeps the inversion
	 * and detection mode of each coder input (quadrature when no axis), exports the settings to
	 * the log folder after applying them, and marks the snapshot flag at once.
	 */
	public void setSnapshotMode() {
		if (getModelImpact().hasFMC() && !getModelImpact().isFTP()) {
			throw new UnsupportedOperationException();
		}

		PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

		// En mode snapshot, déclenchement temporel fixe à 10 Hz
		Trigger trigger = new Trigger();
		trigger.type = ETriggerType.TIMER;
		trigger.timerFrequency = 10d;
		trigger.coderStep = 0;
		acquisitionTrigger.trigger = trigger;

		Coder coder = new Coder();
		Codeur codeur = getFacade().getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
		acquisitionTrigger.coder = coder;
		for (ECoderInput input : ECoderInput.values()) {
			CoderInput coderInput = new CoderInput();
			AxeCodeur axeCodeur = ImpactTools.findCoderAxis(codeur, input.getIdx());
			coderInput.inverted = axeCodeur != null ? axeCodeur.isInverted() : false;
			coderInput.topDetectionMode = axeCodeur != null ? SettingsGeneratorDataProducerGeneric.getTopDetectionMode(axeCodeur.getMode()) : ECoderTopDetectionMode.QUADRATURE;
			coder.coderInputs.put(input, coderInput);
		}

		final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<IPartialSettingsGeneratorData>();
		partialSettingsGeneratorDataList.add(acquisitionTrigger);

		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
			@Override
			public void run() {
				ACVPresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
				ACVPresenter.getApplication().getHAL().exportCurrentSettings(GekkoUtil.getApplication().getAppProperties().getLogDirPath() + "/HAL/");
			}
		});

		getAcquisitionInfoProperties().setSnapshot(true);
	}

	/**
	 * Restores the trigger and coder built from the first current model.
	 */
	public void setNormalMode() {
		IImmutableModelImpact[] models = getCurrentImmutableImpactModels();
		IImmutableModelImpact immutableModel;
		immutableModel = models[0];

		PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

		ITrigger trigger = SettingsGeneratorDataProducerTools.createTrigger(immutableModel);
		acquisitionTrigger.trigger = trigger;

		Coder coder = SettingsGeneratorDataProducerGeneric.createCoder(immutableModel);
		acquisitionTrigger.coder = coder;

		final List<IPartialSettingsGeneratorData> partialSettingsGeneratorDataList = new ArrayList<IPartialSettingsGeneratorData>();
		partialSettingsGeneratorDataList.add(acquisitionTrigger);

		GekkoUtil.getApplication().getControleAcquisition().pushSettingsTask(new Runnable() {
			@Override
			public void run() {
				ACVPresenter.getApplication().getHAL().configurePartial(partialSettingsGeneratorDataList);
			}
		});

	}

	/**
	 * Crée et retourne les partialSettings correspondant au modèle en paramètre si pris comme mode DECLENCHEMENT.
	 *
	 * @param models
	 *            les modèles de la procédure, seul le premier est utilisé
	 * @param resumeAcquisition
	 *            non utilisé
	 * @return les partialSettings
	 */
	public static IPartialSettingsAcquisitionTrigger createPartialSettingsForTriggerMode(final IImmutableModelImpact[] models, boolean resumeAcquisition) {
		IImmutableModelImpact modelStatic;

		modelStatic = models[0];

		final Codeur codeur = modelStatic.getCodeur();
		final boolean isBrasSinus = codeur instanceof BrasSinus;
		final MotionTrajectory trajectory = modelStatic.getMotionTrajectory();
		final TrajectoryTimeAxis firstTimeAxis;
		final TrajectoryEncodedAxis firstEncodedAxis;
		if (trajectory.getFirstAxis() instanceof TrajectoryTimeAxis) {
			firstTimeAxis = (TrajectoryTimeAxis) trajectory.getFirstAxis();
			firstEncodedAxis = null;
		} else if (trajectory.getFirstAxis() instanceof TrajectoryEncodedAxis) {
			firstEncodedAxis = (TrajectoryEncodedAxis) trajectory.getFirstAxis();
			firstTimeAxis = null;
		} else {
			// A first axis that is neither time nor encoded throws.
			throw new RuntimeException();
		}
		final TrajectoryEncodedAxis secondEncodedAxis;
		final TrajectoryIncrementAxis secondIncrementAxis;
		if (trajectory.getSecondAxis() instanceof TrajectoryEncodedAxis) {
			secondEncodedAxis = (TrajectoryEncodedAxis) trajectory.getSecondAxis();
			secondIncrementAxis = null;
		} else if (trajectory.getSecondAxis() instanceof TrajectoryIncrementAxis) {
			secondEncodedAxis = null;
			secondIncrementAxis = (TrajectoryIncrementAxis) trajectory.getSecondAxis();
		} else {
			secondEncodedAxis = null;
			secondIncrementAxis = null;
		}

		// ------------------------------------------
		// ETAPE 1 : Construction du trigger interne
		final ECoderInput input1;
		final Trigger trigger = new Trigger();
		final boolean invertedInput1, invertedInput2;
		if (firstTimeAxis != null) {
			invertedInput1 = false;
			trigger.type = ETriggerType.TIMER;
			trigger.timerFrequency = 1d / firstTimeAxis.getStep();
			trigger.coderStep = 0;
			input1 = ECoderInput.INPUT_TIME;
		} else if (firstEncodedAxis != null) {
			final int inputIdx = firstEncodedAxis.getInput();
			final AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			double resolution = coderAxis != null ? coderAxis.getResolution() : 1d;
			invertedInput1 = coderAxis != null ? coderAxis.isInverted() : false;
			// The coder step count is truncated. Example: step 2.0 at resolution 50 gives 100, and
			// 0.5 at resolution 3 gives 1.
			final int nbPas = (int) (firstEncodedAxis.getStep() * resolution);

			// A trigger of none of the three kinds leaves the Trigger with its default fields.
			if (trajectory.getTrigger() instanceof ContinuousTrigger) {
				trigger.type = ETriggerType.CONTINUE;
				trigger.timerFrequency = 0;
				trigger.coderStep = 0;
				trigger.inhibActive = getAppProperties().isTriggerInhibitionActive();
			} else if (trajectory.getTrigger() instanceof TimeTrigger) {
				final TimeTrigger timeTrigger = (TimeTrigger) trajectory.getTrigger();
				trigger.type = ETriggerType.TIMER;
				trigger.timerFrequency = 1d / timeTrigger.getTriggerStep();
				trigger.coderStep = 0;
			} else if (trajectory.getTrigger() instanceof AxisTrigger) {
				switch (inputIdx) {
				case 0:
					trigger.type = ETriggerType.CODER_INPUT_1;
					break;
				case 1:
					trigger.type = ETriggerType.CODER_INPUT_2;
					break;
				case 2:
					trigger.type = ETriggerType.CODER_INPUT_3;
					break;
				default:
					throw new RuntimeException();
				}
				trigger.timerFrequency = 0;
				trigger.coderStep = nbPas;
			}
			// Arm coders leave input 1 unset, so no inversion override is applied.
			if (!isBrasSinus) {
				input1 = ECoderInput.getInputFromIdx(inputIdx);
			} else {
				input1 = null;
			}
		} else {
			throw new UnsupportedOperationException();
		}

		// ------------------------------------------
		// ETAPE 2 : Construction du coder interne
		final ECoderInput input2;
		// An encoded second axis uses its own input; an increment axis on a roll scan coder uses
		// the input of its second axis; otherwise no second input is overridden.
		if (secondEncodedAxis != null && !isBrasSinus) {
			final int inputIdx = secondEncodedAxis.getInput();
			final AxeCodeur coderAxis = ImpactTools.findCoderAxis(codeur, inputIdx);
			invertedInput2 = coderAxis != null ? coderAxis.isInverted() : false;

			input2 = ECoderInput.getInputFromIdx(inputIdx);
		} else if (secondIncrementAxis != null && codeur instanceof RollScanCoder) {
			final int inputIdx = ((RollScanCoder) codeur).getAxe().get(1).getInput();
			input2 = ECoderInput.getInputFromIdx(inputIdx);
			invertedInput2 = false;
		} else {
			input2 = null; // cas bras
			invertedInput2 = false;
		}

		// ------------------------------------------
		// ETAPE 3 : Création des partialsettings
		final PartialSettingsAcquisitionTrigger acquisitionTrigger = new PartialSettingsAcquisitionTrigger();

		acquisitionTrigger.trigger = trigger;

		Coder coder = SettingsGeneratorDataProducerGeneric.createCoder(models[0]);
		if (input1 != null) {
			// The input is replaced by a modified clone rather than changed in place.
			final ACoderInput coderInput = coder.coderInputs.get(input1).cloneSettings();
			coderInput.inverted = invertedInput1;
			coder.coderInputs.put(input1, coderInput);
		}
		if (input2 != null) {
			final ACoderInput coderInput = coder.coderInputs.get(input2).cloneSettings();
			coderInput.inverted = invertedInput2;
			coder.coderInputs.put(input2, coderInput);
		}
		acquisitionTrigger.coder = coder;

		// ------------------------------------------
		// Fin et retour du resultat
		return acquisitionTrigger;
	}

	@Override
	protected boolean isMultiSalvosPresenter() {
		return true; // En acquisition, on travaille sur toutes les rafales...
	}

	@Override
	protected int getSalvoCount() {
		// Number of salvos currently in the rafale list.
		return (int) getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode().getSizeNode().getValue();
	}

	private boolean hasDataRecorded() {
		return getAppController().acquisitionFileExists();
	}

	/**
	 * The back banner shows no rates and no restart.
	 */
	private void showBackBannerPopup() {
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(true, Double.NaN, Double.NaN, false);
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup());
	}

	/**
	 * Rates are 0 without recorded data and full coverage for snapshots. Otherwise they come from
	 * the first C-scan grid, else from the first grid of any defined type, else full coverage.
	 * Restart is offered unless the first axis is a time axis or a snapshot was taken.
	 */
	private void showPreStopRecordBannerPopup() {

		TrajectoryTimeAxisNode firstTimeAxisNode = DefaultContext.getGlobalContext().getImpactNode().getReglageNode().getMotionNode().getTrajectoryNode().getFirstAxisNode().getTimeAxisNode();
		boolean isTimeAxis = firstTimeAxisNode.getValue() != null;

		final double coverageRate;
		final double dataLossRate;

		if (!hasDataRecorded()) {
			coverageRate = 0;
			dataLossRate = 0;
		}
		else if (getAcquisitionInfoProperties().isSnapshot()) {
			coverageRate = 1;
			dataLossRate = 0;
		}
		else {

			IFrameGrid grid = null;

			Iterator<IFrameGrid> cscanGridIterator = getFrameReaderManager().getDataAccessorProvider().getAllGrids(EnumScanType.C_SCAN, EnumScanType.C_SCAN_CUMUL, EnumScanType.C_SCAN_TIR_FIXE).iterator();

			if (cscanGridIterator.hasNext()) {
				grid = cscanGridIterator.next();
				coverageRate = grid.getCoverageRate();
				dataLossRate = grid.getDataLossRate();
			}
			else {
				// ============================================
				// recherche de la premiere grille non undefined
				// ============================================

				int i = 0;
				// Builds the list of all scan types except UNDEFINED.
				EnumScanType[] scanTypesWithoutUndefined = new EnumScanType[EnumScanType.values().length - 1];
				for (EnumScanType enumScanType : EnumScanType.values()) {
					if (enumScanType != EnumScanType.UNDEFINED) {
						scanTypesWithoutUndefined[i++] = enumScanType;
					}
				}

				Iterator<IFrameGrid> gridIteratorWithoutUndefined = getFrameReaderManager().getDataAccessorProvider().getAllGrids(scanTypesWithoutUndefined).iterator();

				if (gridIteratorWithoutUndefined.hasNext()) {
					grid = gridIteratorWithoutUndefined.next();
					coverageRate = grid.getCoverageRate();
					dataLossRate = grid.getDataLossRate();
				}
				else {
					coverageRate = 1;
					dataLossRate = 0;
				}

			}
		}

		boolean canRestart = !isTimeAxis && !getAcquisitionInfoProperties().isSnapshot();
		getComponent().getUiAcquisitionEndPopup().goToNavigationMode(false, coverageRate, dataLossRate, canRestart);
		getFrameImpact().putPanel(getComponent().getUiAcquisitionEndPopup(), false);
	}

	private void hidePreStopRecordBannerPopup() {
		getFrameImpact().removePanel(getComponent().getUiAcquisitionEndPopup());
	}

	private UiGenerationRapportPr getUiGenerationRapportPr() {
		return (UiGenerationRapportPr) getFrameImpact().getUiAnalysis().getUiGenerationRapport().getPresenter();
	}

	private ReglageNode getReglageNode() {
		return getGlobalContext().getImpactNode().getReglageNode();
	}

	private JobDetailsNode getJobDetailsNode() {
		return getReglageNode().getJobDetailsNode();
	}

	private JobRecordingNode getJobRecordingNode() {
		return getJobDetailsNode().getJobRecordingNode();
	}

	@Override
	public void updateI18n() {
		super.updateI18n();
		recursiveI18nReload(getComponent().getUiAcquisitionEndPopup());
	}

	/**
	 * True when any layout scan uses the given salvo and gate with one of the given types; a null
	 * type list gives false.
	 */
	public static boolean isUsedForScan(final int numRafale, final int gateIdSoft, final EnumScanType... enumScanTypes) {

		ForEachProcedures.AForEachBooleanResult<LayoutNode<?>> aForEachBooleanResult = new ForEachProcedures.AForEachBooleanResult<LayoutNode<?>>(false) {
			@Override
			public ForEachProcedures.IForEachProcess.ProcessState processItem(LayoutNode<?> item) {

				ForEachProcedures.AForEachBooleanResult<ScanNode> aForEachBooleanResult2 = new ForEachProcedures.AForEachBooleanResult<ScanNode>(false) {
					@Override
					public ForEachProcedures.IForEachProcess.ProcessState processItem(ScanNode item) {

						if(item.getNumRafaleNode().getValue() == numRafale && item.getNumPorteNode().getValue() == gateIdSoft) {

							if(enumScanTypes != null) {
								for(EnumScanType enumScanType : enumScanTypes) {
									if(enumScanType == item.getScanTypeNode().getValue()) {
										setResult(true);
										return ForEachProcedures.IForEachProcess.ProcessState.BREAK;
									}
								}
							}

						}
						return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
					}
				};

				ForEachProcedures.scanNodes(item, aForEachBooleanResult2);

				if(aForEachBooleanResult2.getResult()) {
					setResult(true);
					return ForEachProcedures.IForEachProcess.ProcessState.BREAK;
				}
				else {
					return ForEachProcedures.IForEachProcess.ProcessState.CONTINUE;
				}

			}
		};

		ForEachProcedures.layoutNodes(aForEachBooleanResult);

		return aForEachBooleanResult.getResult();
	}

	/**
	 * True when any layout has a mechanical scan, or a D_SCAN_CUMUL on an FTP salvo; with no such
	 * scan the start is refused.
	 */
	private boolean checkLayoutScans() {

		ListPropertyNode<Layout> layoutListNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();


		for(int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for(int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++) {
				ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				EnumScanType scanType = scanNode.getScanTypeNode().getValue();
				RafaleNode rafaleNode = getRafaleNodeAt(scanNode.getNumRafaleNode().getValue());

				if (isMecaView(scanType) || (ImpactTools.isBalayageFTP(rafaleNode.getValue()) && scanType == EnumScanType.D_SCAN_CUMUL)) {
					return true;
				}
			}
		}
		return false;
	}

	private boolean isMecaView(EnumScanType scanType) {
		switch (scanType) {
		case B_SCAN_MECA:
		case C_SCAN_TIR_FIXE:
		case C_SCAN:
		case C_SCAN_CUMUL:
		case TOP_VIEW:
		case SIDE_VIEW:
		case D_SCAN:
		case D_SCAN_CUMUL:
		case B_SCAN_INC:
		case B_SCAN_INC_CUMUL:
			return true;
		default:
			return false;
		}
	}

	/**
	 * Builds "<salvo label> [name1,name2] <msg1> <msg2>", or an empty string when no mono salvo
	 * lacks a signal gate. A layout's names are appended when at least one of them is not yet
	 * collected.
	 */
	private String buildMessageCheckSignalGateMono() {
		String htmlMessage = this.createLS(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.LBL_SALVO).getValue() + " [";
		ListPropertyNode<Layout> layoutListNode = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getLayoutsNode();
		List<Rafale> rafalesList = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		List<String> nameList = new ArrayList<String>();


		for(int layoutIndex = 0; layoutIndex < layoutListNode.size(); layoutIndex++) {
			List<String> list = checkSignalGateMono(layoutIndex, layoutListNode, rafalesList);
			if(list.size() > 0 && !nameList.containsAll(list))
				nameList.addAll(list);
		}

		if(nameList.size() > 0){
			for(String name : nameList) {
				htmlMessage+= name + ",";
			}
			// Drops the trailing comma after the last name.
			htmlMessage = htmlMessage.substring(0, htmlMessage.length() -1);
			htmlMessage+="] " +  this.getBundle().getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_1);
			htmlMessage+=" " + getBundle().getString(LocalizedResources.Specific.Inspection.MissingSignalGatePopUp.MSG_2);
		}
		else {
			htmlMessage = "";
		}

		return htmlMessage;
	}

   /**
    * Returns the names of the mono salvos of the given layout that record no gate number
    * and have no gate recording the signal.
    */
   private List<String> checkSignalGateMono(int layoutIndex,
         ListPropertyNode<Layout> layoutListNode, List<Rafale> rafalesList)
   {
      List<String> nameList = new ArrayList<>();
      LayoutNode<Layout> layoutNode = (LayoutNode<Layout>) layoutListNode.getNodeAt(Layout.class, layoutIndex);
      ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
      RafaleNode rafaleNode = null;
      for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++)
      {
         // The gate loop stops at the first gate recording the signal.
         boolean found = false;
         ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
         rafaleNode = scanNode.getRafaleNode();
         if ((ImpactTools.isMono(rafaleNode.getValue()))
               && (!rafaleNode.getPortesNode().getEnregistrementPorteNumNode().getValue().booleanValue()))
         {
               List<Porte> listPorte = scanNode.getRafaleNode().getPortesNode().getListPorteNode();
            for (int gateIdx = 0; gateIdx < listPorte.size() && !found; gateIdx++)
            {
               Porte gate = listPorte.get(gateIdx);
               if (gate.getEnregistrement() == EnumTypeEnregistrement.SIGNAL)
               {
                  found = true;
               }
            }
            if (!found)
            {
               Rafale rafale = rafaleNode.getValue();
               String name = CVModelUtilities.getSalvoName(rafale, rafale.getTransducerEmission(), rafalesList, getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()
                     .getListTransducerNode()).getValue();
               if (!nameList.contains(name))
               {
                  nameList.add(name);
               }
            }
         }
      }
      return nameList;
   }

   /**
    * @return the acquisitionSizeMax
    */
   public long getAcquisitionSizeMax()
   {
      return acquisitionSizeMax;
   }

   /**
    * @param acquisitionSizeMax the acquisitionSizeMax to set
    */
   private void setAcquisitionSizeMax(long acquisitionSizeMax)
   {
      this.acquisitionSizeMax = acquisitionSizeMax;
   }

   /**
    * Turns on the DAC display switch of the salvo as a side effect, then builds the AVG cursor
    * service with the period from the AVG properties.
    */
   private AvgScanService createAvgService(IScanLayeredPane aScan, RafaleNode rafaleNode, int numRafale, IIbstViewContextImpact viewContext)
   {
      AComputeNode<Boolean> enableAvgNode = createAvgEnableNode(numRafale);
      IModelImpact modelImpact = getModelImpact(numRafale);
      
      INode<Boolean> activationNode = DefaultContext.getGlobalContext()
            .getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, numRafale);
      activationNode.setValue(true);
      
      AvgScanService avgService = ScanServicesFactory.createAvgCursorScanService(aScan,
            modelImpact.getServicesCiva(), modelImpact.getMode(), activationNode,enableAvgNode, rafaleNode, numRafale, viewContext.getGateId());
      avgService.setPeriod(AVGPropertiesManager.getSingleton().getPeriodImageurAVG());
      return avgService;
   }

   /**
    * The AVG is enabled while no record is running and an AVG reference calibration exists.
    */
   private AComputeNode<Boolean> createAvgEnableNode(int numRafale)
   {
      final AVGNode avgNode = getRafaleNodeAt(numRafale).getCalibrationAmplitudeNode().getAVGNode();
      
      AComputeNode<Boolean> resultNode = new AComputeNode<Boolean>(Boolean.class, this)
      {
         @Override
         protected Boolean computePropertyValue()
         {
            return !getRecordStartedNode().getValue() && avgNode.getCalibrationAVGRefNode().getValue() != null;
         }
      };
      // Dependencies are added after construction, on the record state and on the AVG reference.
      resultNode.addDependency(getRecordStartedNode());
      resultNode.addDependency(avgNode.getCalibrationAVGRefNode());
      
      return resultNode;
   }

   @Override
   public void autoStopAcquisition()
   {
      // Routes through the event bus to onAcquisitionDepartAutoStop.
      EventBus.publish("Inspection_AutoStop", null);
   }

   /**
    * @return the lastSavedFileName
    */
   public String getLastSavedFileName()
   {
      return lastSavedFileName;
   }

   /**
    * The producer kind depends on the first model. Both wrap the full settings in an aggregator
    * carrying the trigger partial settings, and throw when the full settings are of another type.
    */
   @Override
   protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer()
   {
      if (getImpactModels()[0].isATFM())
      {
         return new SettingsGeneratorDataProducerATFM(NodeFactory.getInstance().getTrueConstNode()){

            @Override
            public IFullSettingsData create(IImmutableModelImpact[] inputData)
            {
               IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(inputData,
                     false);
               IFullSettingsData fullSettingsData = super.create(inputData);
               if (fullSettingsData instanceof IFullSettingsDataATFM)
               {
                  FullSettingsDataATFMAgregator agregator = new FullSettingsDataATFMAgregator((IFullSettingsDataATFM) fullSettingsData);
                  agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                  return agregator;
               }
               throw new UnsupportedOperationException();
            }            
            
         };
      }else{
         return new SettingsGeneratorDataProducerGeneric(){

            @Override
            public IFullSettingsData create(IImmutableModelImpact[] inputData)
            {
               IFullSettingsData fullSettingsData = super.create(inputData);
               if (fullSettingsData instanceof IFullSettingsDataGeneric)
               {
                  FullSettingsDataGenericAgregator agregator = new FullSettingsDataGenericAgregator((IFullSettingsDataGeneric) fullSettingsData);
                  IPartialSettingsAcquisitionTrigger partialSettingsAcquisitionTrigger = UiAcquisitionDepartPr.createPartialSettingsForTriggerMode(inputData,
                        false);
                  agregator.setPartialSettings(partialSettingsAcquisitionTrigger);
                  return agregator;
               }
               throw new UnsupportedOperationException();
            }
            
         };
      } 

   }

   @Override
   protected DataAccessorProvider createDataAccessorProvider(IFullSettingsData fullSettingsGeneratorData, IImmutableModelImpact[] models)
   {
      DataAccessorProvider dataAccessorProvider = super.createDataAccessorProvider(fullSettingsGeneratorData, models);
      // ATFM models reset the scans after the provider is created.
      if (models[0].isATFM())
      {
         getResetScansNode().reset();
      }
      return dataAccessorProvider;
   }

    /**
     * Adds a remote grid when the server is enabled, then grids by model kind. FTP gets C-scan on
     * gate 0, plus top, side and D-scans on the numerization gate and gate 0. ATFM gets grids on
     * gate 0 and the profile and specimen gates. Conventional models get grids per gate, delta
     * gate and scan type.
     */
    @Override
    protected void populateDataAccessorProvider(final DataAccessorProvider dataAccessorProvider,
            final IImmutableModelImpact[] models) {
        if (getApplication().getAppPropertyNodesProvider().getRemoteServerEnableNode().getValue()) {
            final IFrameGrid frameGrid;
            if (getApplication().getAppPropertyNodesProvider().getShowDebugAppNode().getValue()) {
                frameGrid = new RemoteFrameGridWithStat(remoteServerTask);
            } else {
                frameGrid = new RemoteFrameGrid(remoteServerTask);
            }
            dataAccessorProvider.putGrid(0, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.UNDEFINED, frameGrid);
        }

        for (int salvoIdx = 0; salvoIdx < models.length; ++salvoIdx) {
            final IImmutableModelImpact model = models[salvoIdx];
            if (model.isFTP()) {
                // TFM
                final IGridInfoAccessor gridInfoAccessor = new TfmGridInfoAccessor(model);
                final IDataInfoAccessor dataInfoAccessor = new TfmDataInfoAccessor(model, salvoIdx);
                if (model.isUsedForScan(salvoIdx, 0, EnumScanType.C_SCAN)
                        && dataInfoAccessor.isShotEchoAvailable()) {
                    if (model.isCarto()) {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN,
                                new CScanCartoGrid(gridInfoAccessor, dataInfoAccessor));
                    } else {
                        dataAccessorProvider.putGrid(salvoIdx, 0, EnumScanType.C_SCAN,
                                new CScanGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                }
                for (final int gateId : Arrays.asList(ModelConstants.NUMERIZATION_GATE_ID, 0)) {
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                            && dataInfoAccessor.isDistanceEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.SIDE_VIEW)
                            && dataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.SIDE_VIEW,
                                new SideViewGrid(gridInfoAccessor, dataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                            && dataInfoAccessor.isDepthEchoAvailable()) {
                        // D-scan grids read the shot index from the numerization gate cursor.
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, ModelConstants.NUMERIZATION_GATE_ID);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN,
                                new DScanIndexGrid(gridInfoAccessor, dataInfoAccessor, cursorAccessor));
                    }
                }

            } else if (model.isATFM()) {
                final List<Integer> gateIds = new ArrayList<>();
                gateIds.add(0);
                gateIds.add(ModelConstants.ATFM_PROFIL_GATE_ID);
                gateIds.add(ModelConstants.ATFM_SPECIMEN_GATE_ID);

                for (final int gateId : gateIds) {
                    final IGridInfoAccessor atfmGridInfoAccessor;
                    final IDataInfoAccessor atfmDataInfoAccessor;
                    if (gateId == ModelConstants.ATFM_PROFIL_GATE_ID) {
                        atfmGridInfoAccessor = new AtfmProfileGridInfoAccessor(model);
                        atfmDataInfoAccessor = new AtfmProfileDataInfoAccessor(model, salvoIdx);
                    } else {
                        atfmGridInfoAccessor = new AtfmGridInfoAccessor(model);
                        atfmDataInfoAccessor = new AtfmDataInfoAccessor(model, salvoIdx);
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN)
                            && atfmDataInfoAccessor.isShotEchoAvailable()) {
                        if (model.isCarto()) {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanCartoGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                        } else {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                        }
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                            && atfmDataInfoAccessor.isDistanceEchoAvailable()) {
                        // ATFM top views and cumulative D-scans are stored under the specimen gate
                        // id, whatever gate the loop is on.
                        dataAccessorProvider.putGrid(salvoIdx, ModelConstants.ATFM_SPECIMEN_GATE_ID, EnumScanType.TOP_VIEW,
                                new TopViewGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL)
                            && atfmDataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, ModelConstants.ATFM_SPECIMEN_GATE_ID, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(atfmGridInfoAccessor, atfmDataInfoAccessor));
                    }

                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                            && atfmDataInfoAccessor.isSignalAvailable()) {
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, gateId);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN,
                                new DScanIndexGrid(atfmGridInfoAccessor, atfmDataInfoAccessor,
                                        cursorAccessor));
                    }
                }

            } else {
                // Conventionnel
                final RafaleNode rafaleNode = getRafaleNodeAt(salvoIdx);
                // Gate ids are the numerization gate, the synchro gate when present, each gate
                // slot and each delta gate id.
                final int gateCount = rafaleNode.getPortesNode().getListPorteNode().getSizeNode().getValue();
                final Iterable<Integer> gateIds;
                if (rafaleNode.getPortesNode().getPorteSynchroNode().getValue() != null) {
                    gateIds = CollectionUtil.join(Arrays.asList(ModelConstants.NUMERIZATION_GATE_ID, ModelConstants.SYNCHRO_GATE_ID),
                            MathUtil.count(gateCount), ImpactTools.getDeltaGateIds(gateCount));
                } else {
                    gateIds = CollectionUtil.join(Collections.singleton(ModelConstants.NUMERIZATION_GATE_ID),
                            MathUtil.count(gateCount), ImpactTools.getDeltaGateIds(gateCount));
                }

                final IGate digitGate = model.getGateForId(ModelConstants.NUMERIZATION_GATE_ID);
                final IGate synchroGate = model.getGateForId(ModelConstants.SYNCHRO_GATE_ID);

                final IGridInfoAccessor digitGateGridInfoAccessor = new GateGridInfoAccessor(model, digitGate);
                final GateDataInfoAccessor digitGateDataInfoAccessor = new GateDataInfoAccessor(model,
                        digitGateGridInfoAccessor, getApplication().getHAL().getPlatformTools(), salvoIdx, digitGate,
                        digitGate.getMaxDecimationFactor());

                for (final int gateId : gateIds) {
                    final IGridInfoAccessor gateGridInfoAccessor;
                    final IDataInfoAccessor gateDataInfoAccessor;
                    if (ImpactTools.isDeltaGateId(gateId)) {
                        final IGate firstGate = model.getGateForId(ImpactTools.getDeltaFirstGateId(gateId));
                        final IGate secondGate = model.getGateForId(ImpactTools.getDeltaSecondGateId(gateId));
                        gateGridInfoAccessor = new DeltaGateGridInfoAccessor(model, salvoIdx, firstGate, secondGate);
                        gateDataInfoAccessor = new DeltaGateDataInfoAccessor(model,
                                this.getApplication().getHAL().getPlatformTools(), salvoIdx, firstGate, secondGate);
                    } else {
                        // Gates missing from the model are skipped.
                        if (model.getGateForId(gateId) == null) {
                            continue;
                        } else {
                            final IGate gate = model.getGateForId(gateId);
                            gateGridInfoAccessor = new GateGridInfoAccessor(model, gate);

                            // A gate without its own signal but with a digitized signal reads from
                            // the digitized data, synchronized when the gate is.
                            if (!gate.isSignalEnabled(gate.getMaxDecimationFactor())
                                    && digitGate.isSignalEnabled(digitGate.getMaxDecimationFactor())) {
                                if (gate.isSynchronized()) {
                                    gateDataInfoAccessor = new SynchronizedGateDataFromDigitInfoAccessor(model,
                                            gateGridInfoAccessor,
                                            this.getApplication().getHAL().getPlatformTools(),
                                            salvoIdx, gate, synchroGate, digitGate);
                                } else {
                                    gateDataInfoAccessor = new GateDataFromDigitInfoAccessor(model,
                                            gateGridInfoAccessor,
                                            this.getApplication().getHAL().getPlatformTools(), salvoIdx,
                                            gate, digitGate);
                                }
                            } else if (gate.getId() == ModelConstants.NUMERIZATION_GATE_ID) {
                                // The numerization gate is linearized when requested, with a phase
                                // shift for the envelope signal form.
                                if (rafaleNode.getPortesNode().getLinearizeNode().getValue()) {
                                    final boolean phaseShift = this.getEnumSignalFormNode(salvoIdx)
                                            .getValue() == EnumSignalForm.ENVELOPE;
                                    gateDataInfoAccessor = new LinearizedDigitGateDataInfoAccessor(model,
                                            gateGridInfoAccessor, this.getApplication().getHAL().getPlatformTools(),
                                            salvoIdx, gate, synchroGate, phaseShift);
                                } else {
                                    gateDataInfoAccessor = digitGateDataInfoAccessor;
                                }
                            } else {
                                gateDataInfoAccessor = new GateDataInfoAccessor(model, gateGridInfoAccessor,
                                        this.getApplication().getHAL().getPlatformTools(), salvoIdx, gate,
                                        gate.getMaxDecimationFactor());
                            }
                        }
                    }

                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN)
                            && gateDataInfoAccessor.isShotEchoAvailable()) {
                        // Carto models with one shot and one sequence use index grids; others use
                        // carto grids. Non-carto single-element models use index grids, and
                        // multi-element ones plain grids.
                        if (model.isCarto()) {
                            if ((ImpactTools.getShotCount(rafaleNode.getValue())) == 1
                                    && (ImpactTools.getSequenceCount(rafaleNode.getValue())) == 1) {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor,
                                                getCursorNodeManager(), salvoIdx, gateId));
                            } else {
                                dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                        new CScanCartoGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                            }
                        } else if (!model.isMultiElem()) {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor,
                                            getCursorNodeManager(), salvoIdx, gateId));
                        } else {
                            dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN,
                                    new CScanGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                        }
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE)
                            && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_TIR_FIXE,
                                new CScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor,
                                        getCursorNodeManager(), salvoIdx, gateId));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL)
                            && gateDataInfoAccessor.isShotEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.C_SCAN_CUMUL,
                                new CScanCumulGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN)
                            && gateDataInfoAccessor.isSignalAvailable()) {
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, ModelConstants.NUMERIZATION_GATE_ID);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN,
                                new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.B_SCAN_MECA)
                            && gateDataInfoAccessor.isSignalAvailable()) {
                        final IShotIndexAccessor cursorAccessor = new ShotIndexCursorAccessor(getCursorNodeManager(),
                                salvoIdx, ModelConstants.NUMERIZATION_GATE_ID);
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.B_SCAN_MECA,
                                new DScanIndexGrid(gateGridInfoAccessor, gateDataInfoAccessor, cursorAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.TOP_VIEW)
                            && gateDataInfoAccessor.isDistanceEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.TOP_VIEW,
                                new TopViewGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.SIDE_VIEW)
                            && gateDataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.SIDE_VIEW,
                                new SideViewGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                    if (model.isUsedForScan(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL)
                            && gateDataInfoAccessor.isDepthEchoAvailable()) {
                        dataAccessorProvider.putGrid(salvoIdx, gateId, EnumScanType.D_SCAN_CUMUL,
                                new SideViewGrid(gateGridInfoAccessor, gateDataInfoAccessor));
                    }
                }
            }
        }
    }

    /**
     * Get indicator view essentials.
     * @param idx index
     * @return indicator view essentials.
     */
    public IndicatorDisplayViewEssentials getIndcatorViewEssential(final int idx) {
        // Index matches the indicator index.
        return indicatorViewEssentials.get(idx);
    }

    /**
     * The gain and delay fields and the config button follow their enable nodes.
     */
    private void addGuiConstraints() {
        addGuiConstraint(getComponent().getGainRefField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledGainRefNode());
        addGuiConstraint(getComponent().getGainAdjField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledGainAdjNode());
        addGuiConstraint(getComponent().getGainNumField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledGainAdjNode());
        addGuiConstraint(getComponent().getDelayField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledDelayDepthNode());
        addGuiConstraint(getComponent().getDepthField(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledDelayDepthNode());
        addGuiConstraint(getComponent().getBtnConfig(), ACVPresenter.GuiConstraintType.Enabled,
                getEnabledDelayDepthNode());
    }

    /**
     * Shows analysis, resume and save after an acquisition, and home, equipment, settings and
     * configuration before; the last button is labelled restart or cancel, and the width is 500 or
     * 670.
     */
    private void displayInspectionButtons(final boolean isAfterAcquisition) {
        getComponent().getUiAcquisitionEndPopup().getHomeButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getEquipmentButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getSettingsButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getConfigurationButton().setVisible(!isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getAnalysisButton().setVisible(isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getResumeButton().setVisible(isAfterAcquisition);
        getComponent().getUiAcquisitionEndPopup().getSaveInspectionButton().setVisible(isAfterAcquisition);

        final IBannerButton goAgainButton = getComponent().getUiAcquisitionEndPopup().getGoAgainButton();
        if (isAfterAcquisition) {
            goAgainButton.setLocalizedString(createLS(LocalizedResources.Specific.Inspection.End.LBL_RESTART));
        } else {
            goAgainButton.setLocalizedString(createLS(LocalizedResources.Specific.Home.PopupEnd.LBL_CANCEL));
        }

        if (isAfterAcquisition) {
            getComponent().getUiAcquisitionEndPopup().setPopupWidth(500);
        } else {
            getComponent().getUiAcquisitionEndPopup().setPopupWidth(670);
        }
    }

    @EventTopicSubscriber(topic = "_NavigationBar_Indicator_IndicatorSettingsPopupShow")
    public void onIndicatorParameterPopupShow(final String topic, final Integer index) {
        // Opens the indicator popup only while active and when no edition is in progress.
        if (isActive() && !CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext()
                .getEditionInProgressNode().getValue()) {
            getFrameImpact().putPanel(getComponent().getCVAcqIndicatorMeasurementPopup(), true);
            CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext()
                    .getEditionInProgressNode().setValue(true);
        }
    }

    @Override
    protected void startControlAcquisition() {
    }

	@Override
	protected boolean isAcquisitionStarted() {
		// Play and freeze count as started, as well as the recording states.
		switch( fsm.getState() )
		{
		case ERecordState:
		case EPauseRecordState:
		case ESnapshotState:
		case ETimerPlayState:
		case EFreezeState:
			return true;
		default:
			return false;
		}
	}

	@Override
	protected void stopControlAcquisition() {
		// Runs the play-to-stop transition, which stops and discards the acquisition.
		setState(EnumAcquisitionState.EStopState);
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_cancel() {
		// In stable states an invalidation is cancelled only when the current salvo's laws are
		// invalid; in any other state it is always cancelled.
		boolean cancelInvalidate;
		
		switch( fsm.getState() )
		{
		case ETimerPlayState:
		case EFreezeState:
		case EStopState:
		case EChangeFw:
		case EInitialState:
			/* cancel if invalidating laws in a stable state */ 
			if (getLawsValidityNode().getValue() != null && getLawsValidityNode().getValue() == false) {
				cancelInvalidate = true;
			} 
			else {
				cancelInvalidate = false;
			}
			break;
		default:
			LogSettings.printLn( "Cancel trigger invalidation" );
			/* cancel all else if invalidating laws in a dynamic state */ 
			cancelInvalidate = true;
			break;
		}
		
		return cancelInvalidate;
	}

	private BooleanPropertyNode getLawsValidityNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
	}

	@EventTopicSubscriber(topic = "Inspection_InspectionTooManySamples_PopupOK")
	public void onAcquisitionDepartInspectionTooManySamplesPopupOK(String topic, Object object) {
		// Each saved value is written onto the current transducer; with several entries the last
		// one wins, and the map is then emptied.
		for( Map.Entry<String, Double> frequency : oldValidSamplingFrequencies.entrySet() ) {
			TransducerNode node = DefaultContext.getGlobalContext().getCurrentTransducerNode();
			node.getReglageHardTransducerNode().getSamplingFrequencyNode().setValue(frequency.getValue());
		}
		oldValidSamplingFrequencies.clear();
	}

	public Map<String, Double> getOldValidSamplingFrequencies() {
		if (oldValidSamplingFrequencies == null)
			oldValidSamplingFrequencies = new HashMap<>();
		return oldValidSamplingFrequencies;
	}

	/**
	 * Check sampling frequency to ensure all collected samples will fit into frame after TFM
	 */
	public AMultiInvalidationTrigger getCheckFrequencyTrigger() {
		if (checkFrequencyTrigger == null) {
            checkFrequencyTrigger = new AMultiInvalidationTrigger( this ) {
            
            	final IRONode<IHALFirmwareProperties> fwPropertiesNode = GekkoUtil.getApplication()  //
                        .getImpactModelFacade()												   //
                        .getGlobalContext()													   //
                        .getPlatformPropertyNodesProvider()									   //
                        .getCurrentHALFwPropertiesNode();
            	
            	{
                    for (int i = 0; i < GekkoUtil.getApplication().getAppProperties().getCountOfTransducerMax(); i++) 
                    {
                    	TransducerNode node = (TransducerNode) DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getTransducersNode()
                    		.getListTransducerNode().getNodeAt( Transducer.class, i );
                        addDependencies(new INodeBinding[] { node.getReglageHardTransducerNode().getSamplingFrequencyNode() });
                    } 
            	}
            	               	
                @Override
				protected void invalidated() 
				{
                	final IListPropertyNode<Rafale> rafaleNodeList = DefaultContext.getGlobalContext().getCurrentTransducerNode().getRafaleListNode();
					for( int i = 0; i < rafaleNodeList.getSizeNode().getValue(); i++ ) { //only check FTP rafale 
                		final RafaleNode rafaleNode = DefaultContext.getGlobalContext().getCurrentRafaleNode();
                		final boolean isFTP = ImpactTools.isBalayageFTP(rafaleNode.getValue());
                		if( isFTP ) 
                		{
                    		final IServicesCivaModelImpact servicesCiva = ACVPresenter.getApplication().getModelImpact(
                        			ModelMode.Acquisition_Enregistrement, rafaleNode.getPropertyIndexNode().getValue()).getServicesCiva();
                        	
                    		/* Compute the focusing model once before submitting the time of flight computation */  
                    		servicesCiva.computeFocusingModel(); 
                    		
	   		              	final INode<IServicesCivaModelImpact.TfmTofResult> tfmTofResultNode = NodeFactory.getInstance().createExternalNode( new IServicesCivaModelImpact.TfmTofResult(null, 0.0, 0.1, 0) );
            		      	final PieceParametrique pieceParametrique = 
                    				DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue();
                    		
              				final TransducerNode currentTransducerNode = DefaultContext.getGlobalContext().getCurrentTransducerNode();		
         					final Transducer transducer = currentTransducerNode.getValue();
         					final TransducerPositionning transducerPositionning = 
         							DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().
         							getRafalesNode().getMapTransducerPositionningNode().getElementNode(currentTransducerNode).getValue();
         					
         					/* FTP must be cloned to avoid side effect in other threads */
                			final FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
                    		final FTP ftpOriginal = ftpNode.getValue();
   			             	final FTP ftp = ftpOriginal.deepClone();
   			             	final FtpInfo ftpInfo = ftp.getFtpInfo();         					
         					
                    		ServicesCivaModel.getComputingThread().submit(() -> 
                    		{                    					   			             	
                                final IServicesCivaModelImpact.TfmTofResult tfmTofResult = 
                                		ServicesCivaModel.computePWITof(servicesCiva, pieceParametrique, transducer, transducerPositionning, ftp, ftpInfo);
                                
                             	tfmTofResultNode.setValue(tfmTofResult);
                          	        
                    			final double fs = currentTransducerNode.getReglageHardTransducerNode().getSamplingFrequencyNode().getValue();
                           		
                             	final double ftpTMin = tfmTofResultNode.getValue().tmin;
                    			final double ftpTMax = tfmTofResultNode.getValue().tmax;
                    			
                    			// Example at frequency 100: tmin 0.123 becomes 0.12, tmax 0.456
                    			// becomes 0.46, and the duration 0.34 passes a limit of 655.35 and
                    			// a 4096-sample maximum of 40.96.
                    			final double tMin = Math.floor(ftpTMin * fs) / fs;
                    			final double tMax = Math.ceil(ftpTMax * fs) / fs;
                    			final double ftpDuration = tMax - tMin;
                    			final double tMinMax = 65535.0 / fs;
                    			
                    			final boolean bTimeValid = tMin >= 0 && tMin < tMax && tMin < tMinMax && tMax < tMinMax;

                           		IGekkoFwTFMProperties fwProperties = fwPropertiesNode.getValue().asFwTFMProperties();
                           		
                           		if( bTimeValid && !(ftpDuration > fwProperties.getTFMSampleCountMax() / fs) ) {
                           			return;
                           		}
                           		UiAcquisitionDepartPr.this.getFrameImpact().putPanel(getComponent().getTooManySamplesPopupOk());
                                
                    		});                    		
                		}
                	}
                }
            };
		}
		return checkFrequencyTrigger;
	}

    private static CalibrationBalayageNode getCalibrationBalayageNode() {
        return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
    }

    private static BalayageNode<Balayage> getBalayageNode() {
        return getCalibrationBalayageNode().getBalayageNode();
    }

    private static FTPNode getFTPNode() {
        return getBalayageNode().getFTPNode();
    }

	private final DecimalFormat df2 = new DecimalFormat("##.##");

	private AMultiInvalidationTrigger displaySensitivityLabelTrigger;

	/**
	 * Updates the 3D toolbar reference label when a 3D view sits in a 3D pane. With sensitivity
	 * data and signals hidden, it shows "Ref:" with -20 divided by the displayed maximum, or a
	 * failure text when the maximum is 0; otherwise the label is empty. Example: displayed value 4
	 * gives "Ref:-5".
	 */
	public AMultiInvalidationTrigger getDisplaySensitivityLabelTrigger() {
		if( displaySensitivityLabelTrigger == null ) {
			displaySensitivityLabelTrigger = new AMultiInvalidationTrigger( this ) {
				
				final ILocalizedString failMsg = new LocalizedStringConcat( new ILocalizedString[] {
				         new LocalizedStringConstant( "Ref:" ),
				         new LocalizedString( getBundle(), LocalizedResources.Specific.Settings.FocalLaws.Interior.TFM.SensitivityMap.LBL_COMPUTING_FAIL)
				} );
				
				{
					// Depends on the sensitivity map of the salvo current when the trigger is
					// created.
					addDependency(getGlobalContext().getDisplaySignalsNode());
					addDependency(getFTPNode().getSensitivityMapNode().getSeeBBNode());
				}
						
				@Override
				protected void invalidated() {
					
			        if( view3D == null )
			        	return;
			        
			        final Container scanPane = view3D.getPanelContainer().getParent();
			        if( scanPane == null )
			        	return;
			        
			        if( scanPane instanceof ScanLayeredPane3D )
			        {
			        	final ScanLayeredPane3D pane3D = (ScanLayeredPane3D)scanPane;
			        	final RafaleNode rafaleNode = (RafaleNode) DefaultContext.getGlobalContext().getImpactNode().getCalibrationNode().getRafalesNode().getListRafaleNode()
			        			.getNodeAt(Rafale.class, getCurrentRafaleIndexProperty().getValue());

			        	if( SEETools.hasSEEData(rafaleNode.getValue()) 
			        		&& !getGlobalContext().getDisplaySignalsNode().getValue() )
			        	{
							final IUnit dbUnit = new AmpDecibelUnit(ImpactTools.computeAmpRef(rafaleNode.getValue()));
							final SEEData seeData = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode()
									.getSensitivityMapNode().getSEEDataNode().getValue();
							if (seeData == null) return;
							final float maxRef = seeData.getMax();
							
							ILocalizedString valueRef;
							
							if (maxRef == 0)
								valueRef = failMsg;
							else {
								final double db = - 20. / dbUnit.getDisplayed(maxRef);
								valueRef = new LocalizedStringConstant( "Ref:" + df2.format( db ) );	
							}
		
				        	pane3D.getToolBar().getLblRefValue().setLocalizedString( valueRef );
			        	}
			        	else 
							pane3D.getToolBar().getLblRefValue().setLocalizedString( LocalizedStringEmpty.INSTANCE );
			        }	
				}
			};
		}
		
		return displaySensitivityLabelTrigger;
	}

	private IRONode<Boolean> visibleGainRefNode;

	/**
	 * Always true; it is only registered for activity updates.
	 */
	public IRONode<Boolean> getVisibleGainRefNode() {
		if ( visibleGainRefNode == null )
		{
			AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>( Boolean.class, 
					getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode())
			{
				@Override
				protected Boolean computePropertyValue()
				{
					return true;
				}
			};
			
			addActivityUpdate( visibleNode );	
			visibleGainRefNode = visibleNode;
		}
		return visibleGainRefNode;
	}

	private IRONode<Boolean> enabledGainRefNode;

	/**
	 * False while edition is disabled, when the salvo has TCG, while recording or while frozen.
	 */
	public IRONode<Boolean> getEnabledGainRefNode() {
		if ( enabledGainRefNode == null )
		{
			AComputeNode<Boolean> enabledNode = new AComputeNode<Boolean>( Boolean.class, 
					this,
					getCurrentRafaleNode().getHasTCGNode(),
					getRecordStartedNode(),
					getFrozenNode(),
					getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode() )
			{
				{
					addActivityUpdate( this );	
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if( !getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue() )
						return false;
					
					boolean hasTCG = getCurrentRafaleNode().getHasTCGNode().getValue();
					if( hasTCG )
						return false;

					return !getRecordStartedNode().getValue() && !getFrozenNode().getValue();
				}
			};
			
			addActivityUpdate( enabledNode );	
			enabledGainRefNode = enabledNode;
		}
		return enabledGainRefNode;
	}

	private IRONode<Boolean> enabledGainAdjNode;

	/**
	 * Gain adjustment stays editable during recording and is disabled only while frozen.
	 */
	public IRONode<Boolean> getEnabledGainAdjNode() {
		if ( enabledGainAdjNode == null )
		{
			AComputeNode<Boolean> enabledNode = new AComputeNode<Boolean>( Boolean.class, 
					this,
					getFrozenNode() )
			{
				{
					addActivityUpdate( this );	
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					return !getFrozenNode().getValue();
				}
			};
			
			addActivityUpdate( enabledNode );	
			enabledGainAdjNode = enabledNode;
		}
		return enabledGainAdjNode;
	}

	private IRONode<Boolean> visibleBtnConfigNode;

	public IRONode<Boolean> getVisibleBtnConfigNode() {
		if ( visibleBtnConfigNode == null )
		{
			AComputeNode<Boolean> visibleNode = new AComputeNode<Boolean>( Boolean.class, 
					getCurrentRafaleNode() )
			{
				@Override
				protected Boolean computePropertyValue()
				{
					return true;
				}
			};
			
			addActivityUpdate( visibleNode );	
			visibleBtnConfigNode = visibleNode;
		}
		return visibleBtnConfigNode;
	}

	private IRONode<Boolean> enabledDelayDepthNode;

	/**
	 * Delay, depth and config are disabled while recording or frozen, or when edition is off.
	 */
	public IRONode<Boolean> getEnabledDelayDepthNode() {
		if ( enabledDelayDepthNode == null )
		{
			enabledDelayDepthNode = new AComputeNode<Boolean>( Boolean.class, 
					this,
					getRecordStartedNode(),
					getFrozenNode(),
					getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode() )
			{
				{
					addActivityUpdate(this);
				}
				
				@Override
				protected Boolean computePropertyValue()
				{
					if( !getGlobalContext().getCaptureHomeActivationNode().getApplicationActivationNode().getApplicationEditionActivationNode().getInspectionActivationNode().getEnabledNode().getValue() )
						return false;
					
					return !getRecordStartedNode().getValue() && !getFrozenNode().getValue();
				}
			};
		}
		return enabledDelayDepthNode;
	}

	private IRONode<Boolean> linearizedNode;

	/**
	 * Bound to the gate list of the salvo current at first call; a null linearize value counts as
	 * false.
	 */
	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		if(linearizedNode == null)
		{
			PortesNode portesNode = getGlobalContext().getCurrentRafaleNode().getPortesNode();
			linearizedNode = new AComputeNode<Boolean>( Boolean.class, 
					portesNode.getLinearizeNode() )
			{
				@Override
				protected Boolean computePropertyValue()
				{
					return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(false);
				}
			};
		}
		return linearizedNode;
	}

	/**
	 * Takes the largest start time of raypath index 3 over all raypaths, or 0 when there are none
	 * or they are null.
	 */
	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		
		RaypathContainerNode raypathsNode = getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getRaypathsNode();
		return new AComputeNode<Double>(Double.class, 
				raypathsNode) {
			@Override
			protected Double computePropertyValue()
			{
				double maxStartTime = 0.0;
				final RaypathContainer raypaths = raypathsNode.getValue();
				if( raypaths != null )
				{
					for( int raypathIndex = 0; raypathIndex < raypaths.getRaypathCount(); raypathIndex++ ) 
					{
						double startTime = raypaths.getRaypath(raypathIndex, 3).getTime(0);
						if( startTime >  maxStartTime )
							maxStartTime = startTime;
					}
					return maxStartTime;
				}
				return 0.0;
			}
		};
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode( final int gateIndex ) {
		return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt( Porte.class, gateIndex );
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}

    @Override
    protected IRONode<Double> getSynchroStartNode() {
    	return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
    }

    protected IRONode<Double> getSynchroEndNode() {
    	return getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
    }

    private IRONode<Double> synchroLengthNode;

    /**
     * End minus start of the synchro gate soundpath range, or null when either is null; it is
     * computed once at creation.
     */
    @Override
    protected IRONode<Double> getSynchroLengthNode() {
    	if( synchroLengthNode == null )
    	{
    		synchroLengthNode = new AComputeNode<Double>(Double.class, this, getSynchroStartNode(), getSynchroEndNode()) {
    			{
    				getActivity().addActivityUpdate(this);
    				update(getActivity());
    			}
    			
    			@Override
    			protected Double computePropertyValue() {
    				if( getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null	)
    				{
    					return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
    				}
    				return null;
    			}};
    	}
    	return synchroLengthNode;
    }

	/**
	 * Null when no 3D view is built.
	 */
	public IImpactViewVTK3D getView3D() {
		return view3D;
	}
}
