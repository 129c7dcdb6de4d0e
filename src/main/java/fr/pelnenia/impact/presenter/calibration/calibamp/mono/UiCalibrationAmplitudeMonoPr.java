/*
 * Drives a single-transducer amplitude calibration screen: it shows one A-scan of a recorded
 * persistence signal, finds peaks inside the mono calibration gate, turns them into an editable
 * list of DAC points and commits that list as one curve in the current salvo's DAC node. `install`
 * binds buttons to event topics, listeners and synchros once. `entryRoutine` rebinds the
 * support-driven button states, recomputes the gate bounds and reloads points from the stored
 * curve. `createScans` builds the cursor, gate and zoom managers before the view. Detect, Apply,
 * Delete and Reset all coordinate through the shared `computedNode`/`applyNode` flags, the point
 * list node and a map of peak graphics keyed by time of flight. `leaveRoutine` tears the support
 * and view down and discards uncommitted node edits.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp.mono;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.SPA;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVModelUtilities;
import priroVio.presenter.editionBars.UiViewToolsEditionBarPr;
import priroVio.presenter.panels.assistants.gates.AGatesPr;

import fr.pelnenia.impact.context.AChoiceContext;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.BooleanAndNode;
import fr.pelnenia.impact.core.node.BooleanReverserNode;
import fr.pelnenia.impact.core.node.EmptyListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMonoNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.ConfigSondeTOFDNode;
import fr.pelnenia.impact.core.node.model.DacNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.calibration.UiCalibration;
import fr.pelnenia.impact.gui.calibration.UiChoixTcg;
import fr.pelnenia.impact.gui.calibration.calibamp.manual.UiEditPointPopup;
import fr.pelnenia.impact.gui.calibration.calibamp.mono.UiCalibrationAmplitudeMono;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanTcgAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGainPreferences;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactSoundpath;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.SScanRemnentGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.calibration.calibamp.AlgoDACCurve;
import fr.pelnenia.impact.presenter.calibration.calibamp.CalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.ICalibrationAmplitudeSupport;
import fr.pelnenia.impact.presenter.calibration.calibamp.IDacPoint;
import fr.pelnenia.impact.presenter.calibration.calibamp.SelectedPeakListNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.UiCalibrationAmplitudePr;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.ColorSelectionNode;
import fr.pelnenia.impact.presenter.calibration.calibamp.manual.UiEditPointPopupPr;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.ImpactDacCurveGrObj;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.roi.RoiTools;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTofdUnit;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.SoundpathRange;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactCalibrationTools;
import fr.pelnenia.impact.util.LazyInit;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.ObjectFactoryEx;
import fr.m2m.capture.collection.list.FloatList;
import fr.m2m.capture.collection.list.adapted.FloatAdaptedList;
import fr.m2m.capture.review.data.standard.ISampleData;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.Color;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;

/**
 * Presenter for the mono amplitude calibration component; its settings data type is
 * IFullSettingsData, produced by the generic settings generator returned from createDataProducer.
 */
public class UiCalibrationAmplitudeMonoPr extends ACVScanPresenter<UiCalibrationAmplitudeMono, IFullSettingsData> {
	/**
	 * Redraws the DAC curve whenever the display-mode node of the mono calibration node changes
	 * value; registered once in install.
	 */
	private PropertyChangeListener displayDacListener;
	/**
	 * Built once on first use from the salvo that is current at that moment, then reused; it is
	 * ANDed into the enabled state of most action buttons.
	 */
	private IMultiValidatorNode gateValidatorNode;
	/**
	 * Maps a peak's time of flight to the cross drawn for it on the A-scan, so Delete can remove
	 * the cross of one point; a second peak with an equal time of flight replaces the earlier
	 * entry.
	 */
	private final Map<Double, IGekkoGrObj> mapPeakGrObj = new HashMap<>();
	/**
	 * Created lazily by getSupport and set back to null in leaveRoutine after its resources are
	 * released, so every entry to the screen works with a fresh support.
	 */
	private ICalibrationAmplitudeSupport support;
	/**
	 * Built lazily by getViewCtx and dropped in leaveRoutine so the next entry rebuilds it against
	 * the current model.
	 */
	private IIbstViewContextImpact viewCtx;
	/**
	 * Null until createScans runs and again after leaveRoutine;
	 * onSettingsTriggerInvalidation_mustCreateScans relies on that null to decide whether the view
	 * must be rebuilt.
	 */
	private IView viewAscan;
	/**
	 * Editable DAC points shown in the cell list; its list model is attached to the Swing list
	 * once in install, so the node is only ever cleared, never replaced.
	 */
	private ListPropertyNode<IDacPoint> pointsListNode;
	/**
	 * One instance is kept so removeDacCurve removes exactly the object displayDacCurve added.
	 */
	private ImpactDacCurveGrObj dacCurveObj;
	/**
	 * True while detected or edited points are pending in the list and not yet committed by Apply;
	 * shared with the support, which derives button states from it.
	 */
	private final INode<Boolean> computedNode = NodeFactory.getInstance().createExternalNode(false);
	/**
	 * True once the point list matches the stored curve (after Apply, entry, reset or deleting the
	 * last point); its inverse controls whether peak crosses are visible.
	 */
	private final INode<Boolean> applyNode = NodeFactory.getInstance().createExternalNode(false);
	private PresenterPropertyChangeListener updateBoundsPcl;
	private SelectedPeakListNode selectedPeakListNodes;
	private ListPropertyNode<IPeak> detectedPeaksNode;
	/**
	 * Set by Detect and cleared by Apply; only when set does Apply merge the newly listed points
	 * with the curve already stored in the DAC node.
	 */
	private boolean dectectPoint = false;
	private ZoomNodeManager zoomNodeManager;
	private IZoomNodeContext zoomNodeContext;

	/**
	 * Created on first use over the detected-peaks list; it tracks which detected peak is
	 * selected, using the peak's time of flight as the key.
	 */
	private SelectedPeakListNode getSelectedPeakListNodes() {
		if (selectedPeakListNodes == null) {
			selectedPeakListNodes = new SelectedPeakListNode(getDetectedPeaksNode(), this);
		}
		return selectedPeakListNodes;
	}

	/**
	 * Holds the peaks from the last Detect; cleared at the start of each Detect and after each
	 * Apply.
	 */
	private ListPropertyNode<IPeak> getDetectedPeaksNode() {
		if (detectedPeaksNode == null) {
			detectedPeaksNode = NodeFactory.getInstance().createListNode(new ObservableListCore<>(), IPeak.class);
		}
		return detectedPeaksNode;
	}

	/**
	 * Built on the first get() in install from the current salvo without a salvo information node,
	 * so it combines only the DAC and gate validators; it drives the OK button's enabled state.
	 */
	private final LazyInit<IMultiValidatorNode> currentValidatorNode = new LazyInit<IMultiValidatorNode>() {
		protected IMultiValidatorNode init() {
			return buildValidatorNode(getCurrentRafaleNode(), null);
		};
	};
	/**
	 * Created lazily by getCurveTrigger, it reacts to changes of the DAC curves node.
	 */
	private AMultiInvalidationTrigger curveTrigger;
	private IGateGrObjNodeContext<Porte> gateNodeContext;
	/**
	 * Cached compute node holding the firmware amplitude reference; see getAmpRefNode.
	 */
	private IRONode<Double> ampRefNode;
	private IRONode<Boolean> linearizedNode;
	/**
	 * Cached compute node for the synchro gate length; see getSynchroLengthNode.
	 */
	private IRONode<Double> synchroLengthNode;

	/**
	 * Combines the DAC validator and the mono gate soundpath range validator for the given salvo,
	 * and adds the PRF shot validator only when a salvo information node is passed; the result is
	 * valid only when every added validator is.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode, SalvoInformationNode salvoInformationNode) {

		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(CalibrationAmplitudeSupport.buildDacValidatorNode(rafaleNode));
		validatorNode.addValidatorNode(buildGateValidator(rafaleNode, rafaleNode.getCalibrationAmplitudeNode().getDepartNode(), rafaleNode.getCalibrationAmplitudeNode().getProfondeurNode()));
		// add salvo information node
		if (salvoInformationNode != null) {
			validatorNode.addValidatorNode(salvoInformationNode.buildCurrentPRFShotValidatorNode());
		}
		return validatorNode;
	}

	/**
	 * Wraps the soundpath range validator of the salvo's mono calibration gate in its own multi
	 * validator, so it can be added to a larger validator or used alone.
	 */
	private static final IMultiValidatorNode buildGateValidator(RafaleNode rafaleNode, IRONode<Double> departNode, IRONode<Double> profondeurNode) {
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		// checks that the gate range is valid for the salvo
		PorteNode porteNode = rafaleNode.getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode().getPorteNode();
		validatorNode.addValidatorNode(AGatesPr.buildGateSoundpathRangeValidator(porteNode, rafaleNode));
		return validatorNode;
	}

	/**
	 * The first call fixes the salvo used; switching the current salvo afterwards does not rebuild
	 * this validator.
	 */
	public IMultiValidatorNode getGateValidatorNode() {
		if (gateValidatorNode == null) {
			gateValidatorNode = buildGateValidator(getCurrentRafaleNode(), getCurrentRafaleNode().getCalibrationAmplitudeNode().getDepartNode(),
					getCurrentRafaleNode().getCalibrationAmplitudeNode().getProfondeurNode());
		}
		return gateValidatorNode;
	}

	/**
	 * Constructeur.
	 * 
	 * @param component
	 */
	public UiCalibrationAmplitudeMonoPr(UiCalibrationAmplitudeMono component) {
		super(component);
	}

	// TODO IT check no calls on getter during methods bodies
	public ICalibrationAmplitudeSupport getSupport() {
		if (support == null) {
			support = new CalibrationAmplitudeSupport(this, getAppController(), getGateNodeManager(), getCursorNodeManager(), getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode(),
					computedNode, applyNode,
					getCellListNode(),
					getCurrentRafaleNode(),
					getCalibrationAmplitudeNode().getDepartNode(),
					getCalibrationAmplitudeNode().getProfondeurNode(),
					NodeFactory.getInstance().<Boolean> createExternalNode(false), // TODO not use here!
					NodeFactory.getInstance().<Boolean> createExternalNode(false), // TODO not use here!
					NodeFactory.getInstance().getTrueConstNode(),
					NodeFactory.getInstance().createMultiValidatorNode());
		}
		return support;
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Validate")
	public void onCalibrationAmplitudeMonoValid(String topic, Object data) {
		valider();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
		// need to select resume calibration
		getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Save")
	public void onCalibrationAmplitudeMonoSaveTcg(String topic, Object data) {
		// Only shows the save popup; the save itself is handled by that popup.
		getFrameImpact().putPanel(getComponent().getTcgSaveFileFolderPopup());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Load")
	public void onCalibrationAmplitudeMonoLoadTcg(String topic, Object data) {
		// The shared TCG choice popup is switched to internal choice mode and mono type before it
		// is shown, so it lists and loads mono curves.
		UiChoixTcg tcgPopup = getFrameImpact().getUiCalibration().getUiResumeCalibration().getUiChoixTcgPopup();
		tcgPopup.setChoiceMode(AChoiceContext.ChoiceMode.INTERNAL);
		tcgPopup.setTypeMode(ImpactCalibrationTools.TypeMode.MONO);
		getFrameImpact().putPanel(tcgPopup);
	}

	private DacNode getDacNode() {
		return getCalibrationAmplitudeMonoNode().getDacNode();
	}

	/**
	 * The gain, delay and depth values are pushed before the step is marked valid, so the
	 * validated state never refers to values that were not yet written.
	 */
	private void valider() {
		// update gain, depart and profondeur node
		updateGainDelayDepth();

		// validate calibration
		getCalibrationAmplitudeNode().getEtatNode().setValue(EnumEtatEtape.VALIDE);
	}

	/**
	 * Resolved through the global context on every call, so it always follows the current salvo
	 * instead of a cached node.
	 */
	private CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	private UiEditPointPopup getEditPointPopup() {
		return getFrameImpact().getUiCalibration().getUiResumeCalibration().getEditPointPopup();
	}

	@Override
	protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider, IImmutableModelImpact[] models) {
		super.populateDataAccessorProvider(dataAccessorProvider, models);
		final IGridInfoAccessor gridInfoAccessor;
		final IDataInfoAccessor dataInfoAccessor;
		// Only the first model of the array is consulted.
		if (models[0].isFTP()) {
			gridInfoAccessor = new TfmGridInfoAccessor(models[0]);
			dataInfoAccessor = new TfmDataInfoAccessor(models[0], 0);
		} else {
			final IGate digitGate = models[0].getGateForId(ModelConstants.NUMERIZATION_GATE_ID);
			gridInfoAccessor = new GateGridInfoAccessor(models[0], digitGate);
			dataInfoAccessor = new GateDataInfoAccessor(models[0], gridInfoAccessor,
					getApplication().getHAL().getPlatformTools(), 0, digitGate, digitGate.getMaxDecimationFactor());
			getSupport().setDecimationFactor(digitGate.getMaxDecimationFactor());
		}
		IFrameGrid grid = new SScanRemnentGrid(gridInfoAccessor, dataInfoAccessor);
		dataAccessorProvider.putGrid(0, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.S_SCAN, grid);
		getSupport().setPersistenceGrid(grid);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_AddPoint")
	public void onCalibrationAmplitudeMonoAddPoint(String topic, Object data) {
		getEditPointPopup().setMode(UiEditPointPopup.EditPointMode.ADD_POINT, ImpactCalibrationTools.TypeMode.MONO);
		int id = getComponent().getUiCellList().getList().getSelectedIndex();
		getEditPointPopupPr().getIdPointNode().setValue(id + 1);
		getFrameImpact().putPanel(getEditPointPopup());

	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_EditPoint")
	public void onCalibrationAmplitudeMonoEditPoint(String topic, Object data) {
		getEditPointPopup().setMode(UiEditPointPopup.EditPointMode.EDIT_POINT, ImpactCalibrationTools.TypeMode.MONO);
		int id = getComponent().getUiCellList().getList().getSelectedIndex();
		// Bounded by the Swing list model size, which follows the point list node because install
		// set that node's list model on the list.
		if (id >= 0 && id < getComponent().getUiCellList().getList().getModel().getSize()) {
			IDacPoint dacPoint = getCellListNode().get(id);
			getEditPointPopupPr().getIdPointNode().setValue(id);
			getEditPointPopupPr().getTofNode().setValue(dacPoint.getTof());
			double gain = dacPoint.getGain();
			getEditPointPopupPr().getGainNode().setValue(gain);
			getFrameImpact().putPanel(getEditPointPopup());
		}

	}

	private UiEditPointPopupPr getEditPointPopupPr() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiResumeCalibration().getEditPointPopup(), UiEditPointPopupPr.class);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Cancel")
	public void onCalibrationAmplitudeMonoCancel(String topic, Object data) {
		getEnumSignalFormNode().clearLastValues();
		getEnumSignalFormNode().undo();
		getCalibrationAmplitudeNode().undo();
		getFrameImpact().getUiCalibration().showProcess(UiCalibration.CalibrationWizardType.ResumeCalibration, true);
		// need to select resume calibration
		getFrameImpact().getUiImpact().getBtnCalibration().setSelected(true);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Start")
	public void onCalibrationAmplitudeMonoStartPersistence(String topic, Object data) {
		getSupport().startPersistence();
		getSupport().getDisplayTcgNode().setValue(false);
		computedNode.setValue(false);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Stop")
	public void onCalibrationAmplitudeMonoStopPersistence(String topic, Object data) {
		// After stopping the recording, the PRF for TCG is committed through the shared amplitude
		// calibration presenter.
		getSupport().stopPersistence();
		UiCalibrationAmplitudePr.commitPRF4TCG();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Delete")
	public void onCalibrationAmplitudeMonoDeletePoint(String topic, Object data) {
		int selectedIndex = getComponent().getUiCellList().getList().getSelectedIndex();
		if (selectedIndex >= 0 && selectedIndex < getCellListNode().size()) {
			IDacPoint dacPoint = getCellListNode().get(selectedIndex);
			getCellListNode().remove(selectedIndex);
			getSelectedPeakListNodes().removeKey(dacPoint.getTof());
			viewAscan.removeGrObj(mapPeakGrObj.get(dacPoint.getTof()));
			if (selectedIndex > 0) {
				getComponent().getUiCellList().getList().setSelectedIndex(selectedIndex - 1);
			} else {
				getComponent().getUiCellList().getList().setSelectedIndex(-1);
			}
			// An empty list is treated as already applied because saveDacPointsToModel leaves the
			// curves node empty, matching the list.
			if (getCellListNode().size() == 0) {
				computedNode.setValue(false);
				applyNode.setValue(true);
				saveDacPointsToModel();
			} else {
				computedNode.setValue(true);
				applyNode.setValue(false);
			}
		}
	}

	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies() {
		return Arrays.asList(getCalibrationAmplitudeNode().getDepartNode(),
				getCalibrationAmplitudeNode().getProfondeurNode(),
				getCalibrationAmplitudeNode().getGainNode().getConvAttenuatorNode(),
				getCalibrationAmplitudeNode().getDacModeNode(),
				getCalibrationAmplitudeNode().getDacNode().getCurvesNode(),
				getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode(),
				getEnumSignalFormNode());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Detect")
	public void onCalibrationAmplitudeMonoDetectPoint(String topic, Object data) {
		clearPeaks();
		// Same keys as the grid registered in populateDataAccessorProvider.
		IFrameGrid remnentGrid = (IFrameGrid) getFrameReaderManager().getDataAccessorProvider().getGrid(0, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.S_SCAN);
		// TODO WARNING we use shot 0 we should assert that we only have one shot
		FloatList samples = new FloatAdaptedList(remnentGrid.getYSize(),
				sampleIndex -> {
					// Samples are read lazily per index; a missing sample yields NaN.
					ISampleData sample = remnentGrid.getSampleAt(0, sampleIndex);
					return sample != null ? sample.getValue() : Float.NaN;
				});
		double ref = getViewCtx().getAmpRefNode().getValue();
		double threshold = getCalibrationAmplitudeMonoNode().getPorteNode().getThresholdNode().getLevelNode().getValue().doubleValue() * ref;
		// The minimum time-of-flight gap between peaks depends on the emission transducer and a
		// hardware ratio; the same value is recomputed in applyPoints.
		double delta = ImpactCalibrationTools.getDeltaTof(getCurrentRafaleNode().getTransducerEmissionNode().getValue(), HardwarePropertiesManager.getRatioDeltaTofTCGMono());
		double dt = getSupport().getDt();
		double T0 = getSupport().getT0SynchroNode().getValue();
		double start = getCalibrationAmplitudeMonoNode().getPorteNode().getRangeNode().getSoundpathRangeNode().getStartNode().getValue();
		double end = getCalibrationAmplitudeMonoNode().getPorteNode().getRangeNode().getSoundpathRangeNode().getEndNode().getValue();
		// Detect bounds the peak count with the support's maximum, while applyPoints uses the
		// hardware properties maximum.
		int countMax = getSupport().getCountPointTcgMax();
		double seuilGain = getFacade().getPreferencesNode().getSeuilGainNode().getValue();
		// Cleared first so peaks from an earlier detection never mix with the new ones.
		getDetectedPeaksNode().clear();
		getDetectedPeaksNode().addAll(AlgoDACCurve.get().findPeaks(samples, threshold, delta, dt, T0, 0, start, end, countMax));
		displayPeak(getSelectedPeakListNodes());
		// Converts the detected peaks to a curve using the gain threshold preference and the same
		// amplitude reference as the peak threshold.
		Curve newCurve = AlgoDACCurve.get().peaksToCurve(getDetectedPeaksNode(), 0, seuilGain, ref, false);
		// Passing no old curve means the list is rebuilt only from this detection.
		mergeDacPoints(delta, dt, countMax, T0, null, newCurve);
		computedNode.setValue(true);
		applyNode.setValue(false);

		dectectPoint = true;
	}

	/**
	 * Merges the optional old curve with the new one, writes the merged points into the list,
	 * keeping only points from T0 upward, and sorts them with the shared point comparator. When
	 * points exist, the first row is selected and the matching peak is marked selected before the
	 * sort runs.
	 */
	private void mergeDacPoints(double delta, double dt, int countMax, double T0, Curve oldCurve, Curve newCurve) {
		Curve mergedCurve = AlgoDACCurve.get().mergeCurveMono(oldCurve, newCurve, dt, delta, T0, countMax);
		AlgoDACCurve.get().curveToDacPoints(mergedCurve, getCellListNode(), T0, Double.MAX_VALUE, 0);
		if (getCellListNode().size() > 0) {
			getComponent().getList().setSelectedIndex(0);
			setSelectedPoint(0);
		}
		// sort the points
		Collections.sort(getCellListNode(), AlgoDACCurve.get().getPointComparator());

	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_ResetDAC")
	public void onCalibrationAmplitudeMonoResetDAC(String topic, Object data) {
		razDac();
		getSupport().resetPersistence();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_ResetPersistence")
	public void onCalibrationAmplitudeMonoResetPersistence(String topic, Object data) {
		getSupport().resetPersistence();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Apply")
	public void onCalibrationAmplitudeMonoApplyPoint(String topic, Object data) {
		clearPeaks();
		// if the dac curve has one curve we use it to extract old points
		int size = getDacNode().getCurvesNode().size();
		Curve oldCurve = null;
		if (size > 0 && dectectPoint) {
			oldCurve = getDacNode().getCurvesNode().get(0);
		}
		// parse point list
		Curve newCurve = AlgoDACCurve.get().dacPointToCurve(getCellListNode(), 0);
		applyPoints(oldCurve, newCurve);
		dectectPoint = false;
	}

	/**
	 * Merges with the same gap, T0 and sampling step as Detect, then commits the points and flips
	 * the flags to applied. It turns the TCG display on, resets the recording, repaints the list
	 * and drops the detected peaks, so the next Detect starts from an empty peak list.
	 */
	private void applyPoints(Curve oldCurve, Curve newCurve) {
		double delta = ImpactCalibrationTools.getDeltaTof(getCurrentRafaleNode().getTransducerEmissionNode().getValue(), HardwarePropertiesManager.getRatioDeltaTofTCGMono());
		double T0 = getSupport().getT0SynchroNode().getValue();
		int countMax = HardwarePropertiesManager.getCountOfDetectedPointsTcgMax();
		double dt = getSupport().getDt();

		mergeDacPoints(delta, dt, countMax, T0, oldCurve, newCurve);

		// then commit points
		saveDacPointsToModel();
		// then enable the state for rc validation 
		applyNode.setValue(true);
		computedNode.setValue(false);
		getSupport().getDisplayTcgNode().setValue(true);
		getSupport().resetPersistence();
		getComponent().getUiCellList().getRenderer().updateUI();
		getDetectedPeaksNode().clear();

	}

	/**
	 * Replaces the DAC curves with one curve built from the list, carrying the list size as its
	 * point count; an empty list leaves the curves node empty. Public because the points can also
	 * be committed from outside this presenter.
	 */
	public void saveDacPointsToModel() {
		if (getCellListNode() == null || getCellListNode().size() < 0) {
			return;
		}
		Curve curve = AlgoDACCurve.get().dacPointToCurve(getCellListNode(), 0);
		int nbPoints = getCellListNode().size();
		getDacNode().getCurvesNode().clear();
		if (nbPoints > 0) {
			curve.setNbPoints(nbPoints);
			getDacNode().getCurvesNode().add(curve);
		}

	}

	@Override
	protected void entryRoutine() {
		installSupport();
		updateBounds();
		updateCurveToPeaks();
		super.entryRoutine();

		// Compared by identity with Boolean.TRUE, so a null value counts as not calibrated.
		if (getCalibTofdConvNode().getCalibratedNode().getValue() == Boolean.TRUE) {
			DefaultContext.getGlobalContext().getAssistantTOFDUnitNode().setValue(EnumTofdUnit.MM);
		}
		applyNode.setValue(true);
		displayDacCurve();
		getEditPointPopupPr().setPointListNode(getCellListNode());
		updateAssistantName();
	}

	/**
	 * Builds the panel title from the salvo name of the current salvo and its reception
	 * transducer, followed by the localized mono calibration label.
	 */
	private void updateAssistantName() {
		List<Transducer> transducers = getGlobalContext().getImpactNode().getValue().getPrepVerif().getTransducers().getTransducer();
		List<Rafale> rafales = getGlobalContext().getImpactNode().getValue().getCalibration().getRafales().getRafale();
		Rafale rafale = getGlobalContext().getCurrentRafaleNode().getValue();
		Transducer t = rafale.getTransducerReception();
		getComponent().setPanelTitle(new _SPlus(CVModelUtilities.getSalvoName(rafale, t, rafales, transducers), SPA.CE, createLS(LocalizedResources.Specific.Settings.LBL_AMPLITUDE_CALIBRATION_MONO)));
	}

	/**
	 * Built on first call and registered as an activity update in install. When the DAC curves
	 * change while the screen is showing, it reloads the points, recomputes the gate bounds and
	 * redraws the DAC curve in DAC display mode; changes while hidden are not acted on here.
	 */
	private AMultiInvalidationTrigger getCurveTrigger() {
		if (curveTrigger == null) {
			curveTrigger = new AMultiInvalidationTrigger(this) {
				@Override
				protected void invalidated() {
					if (isPresenterShowing()) {
						updateCurveToPeaks();
						updateBounds();
						if (getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC) {
							displayDacCurve();
						}
					}
				}
			};
			curveTrigger.addDependencies(getDacNode().getCurvesNode());
		}
		return curveTrigger;
	}

	// Update points from curve
	private void updateCurveToPeaks() {
		// With a stored first curve that has points, the list is rebuilt with no lower or upper
		// bound and the TCG display is turned on. With no curve, the TCG display is turned off. A
		// first curve with zero points changes nothing.
		if (getDacNode().getCurvesNode().size() > 0) {
			Curve curve = getDacNode().getCurvesNode().get(0);
			if (curve.getNbPoints() > 0) {
				// parse curve to get a list of Dac Point
				AlgoDACCurve.get().curveToDacPoints(curve, getCellListNode(), -Double.MAX_VALUE, Double.MAX_VALUE, 0);
				getSupport().getDisplayTcgNode().setValue(true);
				computedNode.setValue(false);
			}

		} else {
			getSupport().getDisplayTcgNode().setValue(false);
		}
	}

	@Override
	protected void leaveRoutine() {
		removeSupport();
		getComponent().uninstall();
		getSupport().resetPersistence();
		getSupport().clear();
		getSupport().releaseResources();
		support = null;
		viewCtx = null;
		if (viewAscan != null) {
			viewAscan.clearGrObjs();
			viewAscan = null;
		}
		resetNode = null;
		getCellListNode().clear();
		getCalibrationAmplitudeNode().discard();
		getEnumSignalFormNode().discard();
		getCursorNodeManager().uninstall();
		getGateNodeManager().uninstall();
		getZoomNodeManager().uninstall();
		if (zoomNodeContext != null) {
			zoomNodeContext = null;
		}
		super.leaveRoutine();
	}

	@Override
	protected ModelMode getCurrentMode() {
		return ModelMode.Calibration_AmplitudeMono;
	}

	@Override
	protected boolean checkConfiguration() {
		boolean valid = true;
		for (IRONode<?> dependency : getSettingsTriggerDependencies()) {
			valid = valid && dependency.getValidatorNode().getValue();
		}
		// The gate validator's value is unboxed here, so it must hold a non-null Boolean.
		valid &= (boolean) getGateValidatorNode().getValue();
		return valid;
	}

	/**
	 * The accessor follows the first shot cursor, the signal form and the recording state, so the
	 * A-scan redraws when any of them changes. The view gets the capture zoom service and is
	 * registered with the resource manager so it is released with the presenter.
	 */
	private IView createAscanView(IIbstViewContextImpact viewCtx, int salvoId, int gateId) {
		IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, gateId, getNumPlan(), EnumDimension.Shot).getIndexNode();

		IAScanAccessorFactory iaScanAccessorFactory = new AScanTcgAccessorFactory(getModelImpact(), viewCtx, getFrameReaderManager(), shotIndexNode, getEnumSignalFormNode(),
				getSupport().getPersistenceStateNode(), 0, gateId);
		IView view = new AScanViewEssential(viewCtx, iaScanAccessorFactory, getCursorNodeManager(), getZoomNodeManager(), NodeFactory.getInstance().createExternalNode(false), salvoId, gateId, ViewType.AScan,
				false).createView();
		addCaptureZoomInService(view);
		getResourceManager().add(view);

		return view;
	}

	/**
	 * Created once and cached until leaveRoutine: a soundpath context reading the digitization
	 * gate of salvo 0, layered over gain preferences whose reference gain is the constant zero
	 * node.
	 */
	private IIbstViewContextImpact getViewCtx() {
		if (viewCtx == null) {
			viewCtx = new IbstViewContextImpactSoundpath(
					new SrcNodePorteFactory(getModelImpact(), getResetScansNode(), getFrameReaderManager(), 0, 0, ModelConstants.NUMERIZATION_GATE_ID),
					new IbstViewContextImpactChildGainPreferences(
							// Don't create multiple IbstViewContextImpact without fullSettingsNode
							new IbstViewContextImpact(new SrcNodeFactory(this, getResetScansNode())),
							// TODO IT ref gain?
							NodeFactory.getInstance().getZeroConstNode()));
		}
		return viewCtx;
	}

	/**
	 * Every cursor and shot index lookup in this presenter uses this value.
	 */
	private int getNumPlan() {
		// MONO CALIB is always on line 0
		return 0;
	}

	@Override
	public ZoomNodeManager getZoomNodeManager() {
		if (zoomNodeManager == null) {
			zoomNodeManager = new ZoomNodeManager(getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	private IZoomNodeContext getZoomNodeContext() {
		if (zoomNodeContext == null) {
			zoomNodeContext = new CalibrationAmplitudeMonoZoomNodeContext(DefaultContext.getGlobalContext());
		}
		return zoomNodeContext;
	}

	@Override
	protected void createScans() {
		getCursorNodeManager().install(getViewCtx(), getNumPlan());
		getGateNodeManager().install(getGateNodeContext());
		getZoomNodeManager().install(getZoomNodeContext());
		viewAscan = createAscanView(getViewCtx(), DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().getValue(), ModelConstants.NUMERIZATION_GATE_ID);
		getComponent().getAScanLayerPane().setScanView(viewAscan, getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
		getSupport().setViewCtx(getViewCtx());

		ScanTransformNode scanTransformNode = ScanServicesFactory.createIdentityScanTransformNode();
		setServiceAScan(getComponent().getAScanLayerPane(), getSupport().getDisplayTcgNode(), scanTransformNode);
		RoiTools.createArea80WithGrObj(viewAscan, getModelImpact(), this, getCalibrationAmplitudeNode().getDepartNode(),
				getCalibrationAmplitudeNode().getProfondeurNode(), getFacade().getPreferencesNode().getPrecisionGainNode(),
				getFacade().getPreferencesNode().getSeuilGainNode(), getCalibrationAmplitudeNode().getDepartNode(),
				getCalibrationAmplitudeNode().getProfondeurNode());
		setViews(viewAscan);
		getComponent().getRenderer().setSupport(getSupport());
		addGrObj(viewAscan);
		getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, scanTransformNode);
		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(viewAscan);
	}

	/**
	 * Exposes exactly one salvo, the current one, with one gate id, 0, mapped to the mono
	 * calibration gate, at a fixed scan position of 0. Its peak list is always empty, so the gate
	 * graphics draw no peaks; the detected peaks are drawn separately by displayPeak.
	 */
	private IGateGrObjNodeContext<Porte> getGateNodeContext() {
		if (gateNodeContext == null) {
			// Gate id 0 is fixed; nothing in this presenter changes it.
			INode<Integer> gateIdNode = NodeFactory.getInstance().createExternalNode(0);
			gateNodeContext = new AGateNodeContext<Porte>() {

				@Override
				public INode<Integer> getSelectedSalvoIdNode() {
					return getCurrentRafaleIndexProperty();
				}

				@Override
				public INode<Integer> getSelectedGateIdNode() {
					return gateIdNode;
				}

				@Override
				public Set<Integer> getAllSalvoIds() {
					// Read on each call, so the set follows the current salvo index.
					int salvoId = getCurrentRafaleIndexProperty().getValue();
					return Collections.singleton(salvoId);
				}

				@Override
				public Set<Integer> getAllGateIds(int salvoId) {
					return Collections.singleton(0);
				}

				@Override
				public PieceParametriqueNode getPieceNode() {
					return UiCalibrationAmplitudeMonoPr.this.getPieceNode();
				}

				@Override
				protected RafaleNode getRafaleNode(int salvoId) {
					return getCurrentRafaleNode();
				}

				@Override
				public PorteNode getGateNode(int salvoId, int gateId) {
					return UiCalibrationAmplitudeMonoPr.this.getCalibrationAmplitudeMonoNode().getPorteNode();
				}

				@Override
				protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
					return UiCalibrationAmplitudeMonoPr.this.getCalibrationAmplitudeMonoNode();
				}

				@Override
				public IRONode<Double> getAmpRefNode(int salvoId) {
					return UiCalibrationAmplitudeMonoPr.this.getAmpRefNode();
				}
				@Override
				public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
					// A new fixed accessor node is returned on each call.
					return NodeFactory.getInstance().<IAxisPositionAccessor> createExternalNode(new FixedPositionAccessor(0), false);
				}

				@Override
				public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, gateId));
				}

				@Override
				public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, gateId));
				}

				@Override
				public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
					return EmptyListNode.get();
				}
			};
		}
		return gateNodeContext;
	}

	/**
	 * Recomputed whenever the current firmware properties node changes, and holds that firmware's
	 * conversion amplitude reference, which scales the detection threshold and the peak-to-curve
	 * conversion.
	 */
	public IRONode<Double> getAmpRefNode() {
		if (ampRefNode == null) {
			IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
			ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode) {

				@Override
				protected Double computePropertyValue() {
					return fwPropertiesNode.getValue().asFwGenericProperties().getConvAmplitudeRefValue();
				}
			};
		}
		return ampRefNode;
	}

	/**
	 * Adds the mono gate graphic for the current salvo at the first shot cursor, with skew index
	 * 0, shown according to the global gate display node; it is registered with the resource
	 * manager for release.
	 */
	private void addGrObj(IView view) {
		IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
		int salvoId = getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(salvoId, ModelConstants.NUMERIZATION_GATE_ID, getNumPlan(), EnumDimension.Shot).getIndexNode();
		// As horizontal ascan, the offset node is never invalidated
		INode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(0);
		IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(salvoId, 0,
				shotIndexNode, skewIndexNode, NodeFactory.getInstance().getTrueConstNode());
		IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, DefaultContext.getGlobalContext().getGatesDisplayNode());
		view.addGrObj(ascanGateGrObj);
		getResourceManager().add(ascanGateGrObj);

	}

	/**
	 * Non-TOFD models get the full A-scan service set; TOFD models get the signal form, amplitude
	 * unit and default services separately. Both then get the DAC display service fed by the
	 * support's TCG start, range and synchronizing time, and the transformation services.
	 */
	private void setServiceAScan(IScanLayeredPane pane, INode<Boolean> displayTcgNode, ScanTransformNode scanTransformNode) {
		if (!getModelImpact().isTOFDModel()) {
			pane.addServices(ScanServicesFactory.createServices(pane, EnumScanType.A_SCAN, getEnumSignalFormNode()));
		} else {
			pane.addServices(ScanServicesFactory.createSignalFormService(pane, getEnumSignalFormNode()));
			pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
			pane.addServices(ScanServicesFactory.createDefaultServices(pane));
		}
		IRONode<Double> startNode = getSupport().getTcgStartPointNode();
		IRONode<Double> rangeNode = getSupport().getRangeNode();

		pane.addServices(ScanServicesFactory.createDacGrObjDisplayerScanService(pane, NodeFactory.getInstance().getTrueConstNode(), getCurrentRafaleNode(), displayTcgNode,
				getSupport(), startNode, rangeNode, getSupport().getSynchronizingTimeNode(), this));
		// add transformation services
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
	}

	@Override
	protected void createEmptyScans() {
	}

	/**
	 * For each detected peak a fixed node is made and a cross drawn whose colour is brighter when
	 * that peak is selected and darker otherwise, visible only while applyNode is false. The
	 * amplitude and time-of-flight formatters are taken as values at creation time. Each cross is
	 * kept by time of flight for later removal.
	 */
	private void displayPeak(SelectedPeakListNode listNodes) {
		IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode();
		for (int i = 0; i < listNodes.getListNode().size(); i++) {
			INode<IPeak> peakNode = NodeFactory.getInstance().createExternalNode(listNodes.getListNode().get(i));
			IRONode<Boolean> selectedNode = listNodes.getIsSelectedNode(peakNode.getValue().getTof());
			IRONode<Color> colorNode = new ColorSelectionNode(selectedNode, UiColorFactory.General.Gate.MEASURE_GATE.brighter(),
					UiColorFactory.darkenize(UiColorFactory.General.Gate.MEASURE_GATE, 0.3));

			IGekkoGrObj peakCross = new AScanPeakGrObj(peakNode, getSupport().getAmpFormatterNode().getValue(),
					getSupport().getTofFormatterNode().getValue(), colorNode, signalFormNode, new BooleanReverserNode(applyNode));

			viewAscan.addGrObj(peakCross);
			mapPeakGrObj.put(peakNode.getValue().getTof(), peakCross);
		}
	}

	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies() {
		GainNode gainNode = getCalibrationAmplitudeMonoNode().getGainNode();
		return Arrays.<IRONode<?>> asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());
	}

	@Override
	protected Collection<IRONode<?>> getGatesSettingsTriggerDependencies() {
		return getDefaultGatesDependencies(getCalibrationAmplitudeMonoNode().getPorteNode());
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] { getComponent().getAScanLayerPane() };
	}

	@Override
	public Gain getGain() {
		// he should return the gain witth attenuateur
		return getCalibrationAmplitudeMonoNode().getGainNode().getValue();
	}

	final public CalibrationAmplitudeMonoNode getCalibrationAmplitudeMonoNode() {
		return getCalibrationAmplitudeNode().getCalibrationAmplitudeMonoNode();
	}

	/**
	 * Created once and kept after leaveRoutine, which only clears it, so the list model bound in
	 * install remains valid across entries.
	 */
	private ListPropertyNode<IDacPoint> getCellListNode() {
		if (pointsListNode == null) {
			pointsListNode = NodeFactory.getInstance().createListNode(new ObservableListCore<>(), IDacPoint.class);
		}
		return pointsListNode;
	}

	@Override
	public void install() {
		super.install();

		getComponent().getAScanLayerPane().setRafaleNode(DefaultContext.getGlobalContext().getCurrentRafaleNode());
		addAction("Settings_AmplitudeCalibration_TCGMono_Cancel", getComponent().getBtnCancel());
		addAction("Settings_AmplitudeCalibration_TCGMono_Validate", getComponent().getBtnOk());
		addAction("Settings_AmplitudeCalibration_TCGMono_Start", getComponent().getBtnPlay());
		addAction("Settings_AmplitudeCalibration_TCGMono_Stop", getComponent().getBtnStop());
		addAction("Settings_AmplitudeCalibration_TCGMono_Detect", getComponent().getBtnDetect());
		addAction("Settings_AmplitudeCalibration_TCGMono_Delete", getComponent().getBtnDelete());
		addAction("Settings_AmplitudeCalibration_TCGMono_ResetDAC", getComponent().getBtnResetDAC());
		addAction("Settings_AmplitudeCalibration_TCGMono_ResetPersistence", getComponent().getBtnResetPersistence());
		addAction("Settings_AmplitudeCalibration_TCGMono_Apply", getComponent().getBtnApply());
		addAction("Settings_AmplitudeCalibration_TCGMono_Save", getComponent().getBtnSaveTcg());
		addAction("Settings_AmplitudeCalibration_TCGMono_Load", getComponent().getBtnLoadTcg());
		addAction("Settings_AmplitudeCalibration_TCGMono_AddPoint", getComponent().getBtnAddPoint());
		addAction("Settings_AmplitudeCalibration_TCGMono_EditPoint", getComponent().getBtnEditPoint());
		addAction("Settings_AmplitudeCalibration_TCGMono_Instructions", getComponent().getBtnInstructions());
		addAction("_InstructionsPopUp_Validate", getComponent().getCalibrationAmplitudeMonoInstructions().getBtnOk());

		displayDacListener = new PresenterPropertyChangeListener(UiCalibrationAmplitudeMonoPr.this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				displayDacCurve();
			}
		};

		getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().addPropertyChangeListener("value", displayDacListener);

		getComponent().getList().setModel(getCellListNode().getListModel());
		getComponent().getList().addListSelectionListener(new ListSelectionListener() {

			@Override
			public void valueChanged(ListSelectionEvent e) {
				// The apply enable node is invalidated before the selection is forwarded, so the
				// Delete and Apply buttons re-evaluate against the new selection.
				getSupport().getApplyDacEnableNode().invalidate();
				int i = getComponent().getUiCellList().getList().getSelectedIndex();
				setSelectedPoint(i);
			}

		});

		addSynchro(currentValidatorNode.get().createUniSynchro(getComponent().getBtnOk(), "enabled"));
		// Forward conversion passes the mode through; a change made in the selector also repaints
		// the list and sets the TCG display on for TCG, off otherwise.
		addSynchro(getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().createSynchro(getComponent().getDacTcgSelector(), "selectedItem",
				new Converter<EnumDisplayDac, EnumDisplayDac>() {

					@Override
					public EnumDisplayDac convertForward(EnumDisplayDac arg0) {
						return arg0;
					}

					@Override
					public EnumDisplayDac convertReverse(EnumDisplayDac arg0) {
						getComponent().getUiCellList().getList().repaint();
						if (arg0 == EnumDisplayDac.TCG) {
							getSupport().getDisplayTcgNode().setValue(true);
						} else {
							getSupport().getDisplayTcgNode().setValue(false);
						}

						return arg0;
					}
				}));

		// The gain-reference enabled flag comes from the support of the presenter registered for
		// the mono component.
		addSynchro(getEnabledGainNode().createUniSynchro(getComponent(), "gainRefEnabled"));

		addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));

		addActivityUpdate(getCurveTrigger());

		updateBoundsPcl = new PresenterPropertyChangeListener(UiCalibrationAmplitudeMonoPr.this) {
			@Override
			protected void propertyChangeRoutine(PropertyChangeEvent evt) {
				updateBounds();
			}
		};
		// A change to either depart or depth recomputes the gate range so the gate stays inside
		// the displayed window.
		getCalibrationAmplitudeMonoNode().getDepartNode().addPropertyChangeListener("value", updateBoundsPcl);
		getCalibrationAmplitudeMonoNode().getProfondeurNode().addPropertyChangeListener("value", updateBoundsPcl);
		getEditPointPopupPr().setPointListNode(getCellListNode());

	}

	private void installSupport() {
		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceStopEnabledNode().createUniSynchro(getComponent().getBtnPlay(), "visible", ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceStopEnabledNode().createUniSynchro(getComponent().getBtnStop(), "visible"));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceStartValidNode().createUniSynchro(getComponent().getBtnPlay(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceStartValidNode().createUniSynchro(getComponent().getBtnAddPoint(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceStopValidNode().createUniSynchro(getComponent().getBtnStop(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getNextDetectValidNode().createUniSynchro(getComponent().getBtnDetect(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getApplyDacValidNode().createUniSynchro(getComponent().getBtnApply(), "todo", ForwardBooleanInvertionConverter.INSTANCE));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceStartEnabledNode()
				.createUniSynchro(getComponent().getDacTcgSelector(), "enabled"));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getEnabledAddGrObjNode().createUniSynchro(getComponent().getBtnAddPoint(), "enabled"));

		addSynchro(
				"CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getPersistenceStartEnabledNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnPlay(), "enabled"));

		addSynchro(
				"CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getPersistenceStopEnabledNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnStop(), "enabled"));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getPersistenceResetEnabledNode().createUniSynchro(getComponent().getBtnResetPersistence(), "enabled"));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getResetDacEnabledNode().createUniSynchro(getComponent().getBtnResetDAC(), "enabled"));

		addSynchro(
				"CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getNextEnabledNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnDetect(), "enabled"));

		addSynchro(
				"CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getApplyDacEnableNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnDelete(), "enabled"));

		addSynchro(
				"CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getEnabledGainNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnEditPoint(), "enabled"));
		addSynchro(
				"CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getEnabledGainNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnAddPoint(), "enabled"));
		addSynchro(
				"CalibrationAmplitudeSupport",
				new BooleanAndNode(getSupport().getApplyDacEnableNode(), getGateValidatorNode()).createUniSynchro(getComponent().getBtnApply(), "enabled"));

		addSynchro("CalibrationAmplitudeSupport", getSupport().getSaveTcgEnabledNode().createUniSynchro(getComponent().getBtnSaveTcg(), "enabled"));
		addSynchro("CalibrationAmplitudeSupport", getSupport().getEnabledDelayDepthNode().createUniSynchro(getComponent().getBtnLoadTcg(), "enabled"));

		bindAll(getSynchroList());
	}

	/**
	 * Unbinds the tagged synchros before removing them.
	 */
	private void removeSupport() {
		unbind(getSynchroList());
		removeSynchros(getSynchroList());
	}

	private List<ASynchro<?, ?, ?, ?>> getSynchroList() {
		return getSynchroList("CalibrationAmplitudeSupport");
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_TCGMono_Instructions")
	final public void onCalibrationAmplitudeMonoInstructions(String topic, Object data) {
		getFrameImpact().putPanel(getComponent().getCalibrationAmplitudeMonoInstructions());
	}

	/**
	 * Traiteur d'évènement.
	 * 
	 * @param topic
	 *            Le sujet.
	 * @param data
	 *            La donnée.
	 */
	@EventTopicSubscriber(topic = "_InstructionsPopUp_Validate")
	public void onUiPopUpInstructionsOK(String topic, Object data) {
		getFrameImpact().removePanel(getComponent().getCalibrationAmplitudeMonoInstructions());
	}

	/**
	 * Derives the mono gate's range from the mono depart and depth values.
	 */
	private void updateBounds() {
		// TODO handle depth and depart from synchro from here?
		ForEachProcedures.updateGateRange(getCalibrationAmplitudeMonoNode().getDepartNode().getValue(),
				getCalibrationAmplitudeMonoNode().getProfondeurNode().getValue(), getCalibrationAmplitudeMonoNode().getPorteNode().getRangeNode());
	}

	/**
	 * Clearing the stored curves also fires the curve trigger. The peaks, the list and the DAC
	 * graphic are removed, and the flags return to the applied, not computed state.
	 */
	private void razDac() {
		getDacNode().getCurvesNode().clear();
		clearPeaks();
		getCellListNode().clear();
		removeDacCurve();
		computedNode.setValue(false);
		applyNode.setValue(true);

	}

	/**
	 * Removes every drawn cross from the A-scan, so viewAscan must exist whenever crosses have
	 * been drawn, then empties the map and closes the selection node.
	 */
	protected void clearPeaks() {
		for (IGekkoGrObj peakCross : mapPeakGrObj.values()) {
			viewAscan.removeGrObj(peakCross);
		}
		mapPeakGrObj.clear();
		getSelectedPeakListNodes().close();
	}

	@Override
	protected void preInitModel() {
		if (getDacNode().getCurvesNode().getValue() == null || getCalibrationAmplitudeNode().getEtatNode().getValue() != EnumEtatEtape.VALIDE) {
			Porte porte = getPortesNode().getListPorteNode().get(0);
			double start;
			double end;
			if (porte.getRange() instanceof SoundpathRange) {
				start = ((SoundpathRange) porte.getRange()).getStart();
				end = ((SoundpathRange) porte.getRange()).getEnd();
			} else {
				double T0 = getCalibrationAmplitudeMonoNode().getDepartNode().getValue();
				double L = getCalibrationAmplitudeMonoNode().getProfondeurNode().getValue();
				start = T0 + 0.25 * L;
				end = T0 + 0.75 * L;
			}
			Porte newPorte = ObjectFactoryEx.createPorte(start, end, porte.getThreshold().getLevel(), UiColorFactory.General.Gate.MEASURE_GATE);
			getCalibrationAmplitudeMonoNode().getPorteNode().setValue(newPorte);
		}
	}

	protected static PortesNode getPortesNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
	}

	private CalibrationTofdConvNode getCalibTofdConvNode() {
		return getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationTofdConvNode();
	}

	/**
	 * Created once and bound to the current salvo, the mono depart and depth nodes and the global
	 * A-scan signal form.
	 */
	private ImpactDacCurveGrObj getDacCurveObj() {
		if (dacCurveObj == null) {
			dacCurveObj = new ImpactDacCurveGrObj(
					getViewCtx(),
					DefaultContext.getGlobalContext().getCurrentRafaleNode(),
					getCalibrationAmplitudeMonoNode().getDepartNode(),
					getCalibrationAmplitudeMonoNode().getProfondeurNode(),
					UiViewToolsEditionBarPr.ViewToolsCtx.getSingleton().getGlobalAScanSignalFormRONode(),
					NodeFactory.getInstance().getTrueConstNode());
		}
		return dacCurveObj;

	}

	/**
	 * Only in DAC display mode with at least one stored curve; the object is removed before being
	 * added so the same curve is never drawn twice.
	 */
	private void displayDacCurve() {
		if (getCalibrationAmplitudeMonoNode().getEnumDisplayDacNode().getValue() == EnumDisplayDac.DAC && getDacNode().getCurvesNode().size() > 0) {
			removeDacCurve();
			if (getComponent().getAScanLayerPane().getScanView() != null) {
				getComponent().getAScanLayerPane().getScanView().addGrObj(getDacCurveObj());
			}

		}
	}

	/**
	 * Does nothing while the layer pane has no scan view.
	 */
	private void removeDacCurve() {
		if (getComponent().getAScanLayerPane().getScanView() != null) {
			getComponent().getAScanLayerPane().getScanView().removeGrObj(getDacCurveObj());
		}
	}

	@Override
	final protected ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer() {
		return new SettingsGeneratorDataProducerGeneric();
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans() {
		return viewAscan == null;
	}

	private PieceParametriqueNode getPieceNode() {
		return DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
	}

	@Override
	protected GainNode getGainNode() {
		return getCalibrationAmplitudeMonoNode().getGainNode();
	}

	@Override
	protected INode<Double> getStartNode() {
		return getCalibrationAmplitudeMonoNode().getDepartNode();
	}

	@Override
	protected INode<Double> getRangeNode() {
		return getCalibrationAmplitudeMonoNode().getProfondeurNode();
	}

	/**
	 * Only the id "aScan" is known; any other id throws.
	 */
	@Override
	public IView getViewFromId(String idView) {
		if (idView.equals("aScan")) {
			return viewAscan;
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Only the current A-scan view has an id; any other view throws.
	 */
	@Override
	public String getIdFromView(IView view) {
		if (view == viewAscan) {
			return "aScan";
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Marks the detected peak whose time of flight equals that of the chosen point; an index of -1
	 * from a cleared selection, or any other index out of range, is ignored.
	 */
	private void setSelectedPoint(int i) {
		// no point is selected when the list selection is cleared
		if (i < 0 || i >= getCellListNode().size()) {
			return;
		}
		IDacPoint dacPoint = getCellListNode().get(i);
		getSelectedPeakListNodes().setSelectedKey(dacPoint.getTof());
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation() {
		return WorkflowRibbon.StepNavigation.CALIB_AMPLITUDE_MONO;
	}

	@Override
	public INode<EnumUnit> getSoundpathUnitNode() {
		if (soundpathUnitNode == null) {
			final ConfigSondeTOFDNode configTofdNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getConfigurationSondeNode().getConfigSondeTOFDNode();
			soundpathUnitNode = new AComputeNode<EnumUnit>(EnumUnit.class, getActivity()) {
				{
					getActivity().addActivityUpdate(this);
					update(getActivity());
				}

				@Override
				protected EnumUnit computePropertyValue() {
					if (configTofdNode.getValue() != null) {
						return EnumUnit.MICROSECONDS;
					}
					EnumUnit unit = DefaultContext.getGlobalContext().getPreferencesNode().getEnumUnitNode().getValue();
					if (unit == EnumUnit.MILIMETER) {
						return DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue();
					} else {
						return EnumUnit.MICROSECONDS;
					}
				}
			};
		}
		return soundpathUnitNode;
	}

	@Override
	protected IRONode<Double> buildTimeStartMinNode() {
		return NodeFactory.getInstance().getZeroConstNode();
	}

	@Override
	protected IRONode<Double> getSamplingFrequencyNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getReglageHardTransducerNode().getSamplingFrequencyNode();
	}

	@Override
	protected IActivity getActivity() {
		return ACVPresenter.getUiPresenter(getApplication().getFrame().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class);
	}

	private IRONode<Boolean> getEnabledGainNode() {
		return ACVPresenter.getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibrationAmplitudeMono(), UiCalibrationAmplitudeMonoPr.class).getSupport().getEnabledGainNode();
	}

	@Override
	protected IRONode<Boolean> getLinearizedNode() {
		if (linearizedNode == null) {
			PortesNode portesNode = DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode();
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
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
	}

	protected IRONode<Double> getSynchroEndNode() {
		return DefaultContext.getGlobalContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
	}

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
					if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null) {
						return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
					}
					return null;
				}
			};
		}
		return synchroLengthNode;
	}

	@Override
	protected IRONode<Integer> getGateCountNode() {
		return getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
	}

	@Override
	protected PorteNode getGateNode(int gateIndex) {
		return (PorteNode) getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
	}

	@Override
	protected PorteNode getSynchroGateNode() {
		return getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
	}


	@Override
	public INavigationParameterNodes getNavigationParametersNode() {
		return getCalibrationAmplitudeMonoNode();
	}

}
