/*
 * Drives a two-step amplitude calibration screen that builds TCG/DAC curves from user-drawn zones
 * on a persisted scan. In step one, an S-scan (or an FTP rectangle scan) and an A-scan with a TCG
 * overlay are built from a lazily created view context. The user accumulates persistence on these
 * views and draws Zone2D rectangles. In step two, the S-scan moves to a second panel beside an
 * echo-dynamic view of the selected zone, with a threshold line. Compute runs AlgoDACCurve over
 * the remnant S-scan grid registered in populateDataAccessorProvider and writes the curves into
 * the current salvo's DAC node. The zone list, the current zone index, configStepNode and
 * step2ComputedNode are shared between the handlers, the synchros and the views. entryRoutine and
 * leaveRoutine bracket each visit: they create and discard the support, its synchros and every
 * view.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import priroVio.gui.fonts.ICVFontBundle;
import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources.Specific;
import priroVio.gui.lang.localized._C;
import priroVio.gui.lang.localized._SPlus;
import priroVio.gui.ribbon.WorkflowRibbon;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.gui.tools.CVUnitStringUtilities;

import fr.pelnenia.civa.dn.rect.Rect;
import fr.pelnenia.civavisu.src.ibst.EPlan;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.ASynchro;
import fr.pelnenia.impact.core.ContextCursor;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.ServicesCivaModel;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.AutoDoubleValidatorNode;
import fr.pelnenia.impact.core.node.BooleanPropertyNode;
import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeListNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;
import fr.pelnenia.impact.core.node.ScanAssistantSelectedNode;
import fr.pelnenia.impact.core.node.ValidNumberNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeMultiNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.ColorMapNode;
import fr.pelnenia.impact.core.node.model.DacNode;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.GainNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.LayoutAcquisitionNode;
import fr.pelnenia.impact.core.node.model.MotionNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanTransformNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.TransducerPositionningNode;
import fr.pelnenia.impact.core.node.model.Zone2DNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.Activity;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.PresenterPropertyChangeListener;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude;
import fr.pelnenia.impact.gui.calibration.calibamp.UiCalibrationAmplitude.EnumConfiguration;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.acq.AScanTcgAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.ascan.accessor.base.IAScanAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.common.IAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.acq.EchoShotTcgAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.echody.accessor.shot.base.IEchoShotAccessor;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.acq.PatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.patchwork.accessor.base.IPatchWorkAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.acq.RectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.algo.rectangle.accessor.base.IRectangleAccessorFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.ISrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGain;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildPreferences;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactSoundpath;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFTPFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteBalElecFactory;
import fr.pelnenia.impact.imagerie.ibst.SrcNodePorteMultiPlanFactory;
import fr.pelnenia.impact.imagerie.ibst.provider.FtpInfoProvider;
import fr.pelnenia.impact.imagerie.ibst.unit.amp.node.AmplitudeImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unit.node.IImpactUnitNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view2d.AScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.ColorMapScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.EchoShotViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.IColorScaleGrObjNodeProvider;
import fr.pelnenia.impact.imagerie.vue.view2d.IViewZoomManager;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.imagerie.vue.view2d.PatchWorkScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.RectangleScanViewEssential;
import fr.pelnenia.impact.imagerie.vue.view2d.SpecimenSectionAssGrObjNodeProvider;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.model.data.frame.data.DataAccessorProvider;
import fr.pelnenia.impact.model.data.frame.grid.SScanRemnentGrid;
import fr.pelnenia.impact.model.data.frame.grid.base.IFrameGrid;
import fr.pelnenia.impact.model.data.frame.info.data.GateDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.TfmDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.data.base.IDataInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.GateGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.TfmGridInfoAccessor;
import fr.pelnenia.impact.model.data.frame.info.grid.base.IGridInfoAccessor;
import fr.pelnenia.impact.presenter.calibration.calibamp.roi.MultiZone2DListGrObj;
import fr.pelnenia.impact.presenter.calibration.calibamp.roi.Zone2DLogger;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.acquisition.information.SalvoInformationNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.IZoomNodeContext;
import fr.pelnenia.impact.presenter.controle.relecture.ZoomNodeManager;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.converter.node.UnitConverterNode;
import fr.pelnenia.impact.presenter.converter.unit.MmInchConverter;
import fr.pelnenia.impact.presenter.tools.ISettingsDataProducer;
import fr.pelnenia.impact.presenter.tools.SettingsGeneratorDataProducerGeneric;
import fr.pelnenia.impact.presenter.tools.graphic.Anchor;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.LabelGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.RectangleGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.specimen.provider.ISpecimenSectionGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.converter.TimeDepthConverterBuilder;
import fr.pelnenia.impact.presenter.tools.roi.RoiTools;
import fr.pelnenia.impact.scanServices.AScanRotateScanService;
import fr.pelnenia.impact.scanServices.ScanService;
import fr.pelnenia.impact.scanServices.ScanServicesFactory;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.Curve;
import fr.pelnenia.impact.uimodel.Dac;
import fr.pelnenia.impact.uimodel.Desorientation;
import fr.pelnenia.impact.uimodel.EnumAscanUnit;
import fr.pelnenia.impact.uimodel.EnumDisplayDac;
import fr.pelnenia.impact.uimodel.EnumPrfCalculationMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumThresholdType;
import fr.pelnenia.impact.uimodel.EnumUnit;
import fr.pelnenia.impact.uimodel.Gain;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Threshold;
import fr.pelnenia.impact.uimodel.Zone2D;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.pelnenia.impact.util.threads.ThreadTools;
import fr.pelnenia.impact.utils.ResetNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.m2m.hal.ISalvoAcquisitionInformation;
import fr.m2m.hal.settings.data.interfaces.IGate;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Stroke;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JList;
import javax.swing.ListModel;
import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;
import org.jdesktop.beansbinding.Converter;
import org.jdesktop.observablecollections.ObservableList;
import org.jdesktop.observablecollections.ObservableListListener;

public class UiCalibrationAmplitudePr extends ACVScanPresenter<UiCalibrationAmplitude, IFullSettingsData>
{
	public UiCalibrationAmplitudePr(UiCalibrationAmplitude component)
	{
		super(component);
	}

	/**
	 * Looks up the home calibration presenter from the frame's calibration UI. Here it is used
	 * only to supply the PRF validator given to the support.
	 */
	private UiCalibAmpHomePr getUiCalibAmpHomePr()
	{
		return getUiPresenter(getFrameImpact().getUiCalibration().getUiCalibAmpHome(), UiCalibAmpHomePr.class);
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes()
	{
		// The four panes are the step-one S-scan, the step-two S-scan, the step-one A-scan and the
		// echo-dynamic pane. Whichever S-scan pane is unused holds a null view at any time.
		return new IScanLayeredPane[] { this.getComponent().getUiPanelSscan1Step(), this.getComponent().getUiPanelSscan2Step(), this.getComponent().getPanelStep1().getUiPanelAscan1Step(),
		    this.getComponent().getUiPanelEchoDyn() };
	}

	/**
	 * Wraps the DAC validator for the given salvo in a multi-validator. It is static so callers
	 * outside this presenter can check DAC validity without an instance; it currently aggregates a
	 * single validator.
	 */
	public static IMultiValidatorNode buildValidatorNode(RafaleNode rafaleNode)
	{
		IMultiValidatorNode validatorNode = NodeFactory.getInstance().createMultiValidatorNode();
		validatorNode.addValidatorNode(CalibrationAmplitudeSupport.buildDacValidatorNode(rafaleNode));

		return validatorNode;
	}

	/**
	 * Snapshot of the zone list taken at the last successful Compute, so the zones used for the
	 * current curves stay available. It is emptied by clearResult.
	 */
	private final List<Zone2D> zone2DCalculee = new ObservableListImpact<Zone2D>();
	/**
	 * Current step. It is synchronized with the component's "configuration" property, so
	 * createScans and onSettingsTriggerInvalidation_cancel, which read the component, see the same
	 * value.
	 */
	private final INode<EnumConfiguration> configStepNode = NodeFactory.getInstance().createExternalNode(EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP);
	/**
	 * Becomes true once Compute has produced curves. Inverted synchros then disable adding and
	 * deleting zones and the threshold field. It is reset by resetDAC, resetTCGStep1 and
	 * entryRoutine.
	 */
	private final INode<Boolean> step2ComputedNode = NodeFactory.getInstance().createExternalNode(false);

	private final INode<Boolean> activationNode = NodeFactory.getInstance().createExternalNode(false);
	/**
	 * Built lazily by getThresholdNode as a validated, unit-converted view of the model threshold
	 * level.
	 */
	private INumberNode<Double> thresholdNode;

	public INode<Boolean> getActivationNode()
	{
		return activationNode;
	}

	private ICalibrationAmplitudeSupport support;

	/**
	 * Creates the support on first use. leaveRoutine sets the field back to null, so each visit of
	 * the screen gets a fresh support bound to the current salvo's nodes. step2ComputedNode is
	 * passed for two constructor parameters, and the TCG display mode is fixed to TCG through a
	 * new external node.
	 */
	public ICalibrationAmplitudeSupport getSupport()
	{
		if(support == null)
		{
			support = new CalibrationAmplitudeSupport(getActivity(), getAppController(), null, this.getCursorNodeManager(), NodeFactory
			    .getInstance().createExternalNode(EnumDisplayDac.TCG), this.step2ComputedNode, this.step2ComputedNode, this.getListZone2DNode(), this.getCurrentRafaleNode(), this.getCalibrationAmplitudeNode()
			    .getDepartNode(), this.getCalibrationAmplitudeNode().getProfondeurNode(), this.getActivationNode(), NodeFactory.getInstance().createExternalNode(false), NodeFactory.getInstance()
			    .getTrueConstNode(), getUiCalibAmpHomePr().getPrfValidator());
		}

		return support;
	}

	private IActivity activity;

	@Override
	public IActivity getActivity()
	{
		// The activity is active only while the presenter is active and checkConfiguration passes.
		// An invalid PRF or settings dependency therefore deactivates everything driven by this
		// activity.
		if(activity == null)
		{
			activity = new Activity(this)
			{
				@Override
				public boolean isActive()
				{
					return UiCalibrationAmplitudePr.this.isActive() && UiCalibrationAmplitudePr.this.checkConfiguration();
				}
			};
		}
		return activity;
	}

	private PropertyChangeListener zoneChangedLst;

	/**
	 * Lazily built listener that only revalidates and repaints the zone JList. getCurrentZone2D
	 * attaches it so edits to the current zone's vertical start or length show up in the list
	 * renderer.
	 */
	private PropertyChangeListener getZoneChangedLst()
	{
		if(zoneChangedLst == null)
		{
			zoneChangedLst = new PresenterPropertyChangeListener(this)
			{
				@Override
				public void propertyChangeRoutine(PropertyChangeEvent arg0)
				{
					getJZoneList().revalidate();
					getJZoneList().repaint();
				}
			};
		}
		return zoneChangedLst;
	}

	/**
	 * Gives the multi calibration a default threshold when it has none: an absolute threshold of
	 * level 0.05. An existing threshold is left untouched.
	 */
	private void checkThreshold()
	{
		if(getCalibrationAmplitudeMultiNode().getThresholdNode().getValue() == null)
		{
			Threshold threshold = new Threshold();
			threshold.setLevel(0.05);
			threshold.setType(EnumThresholdType.ABSOLUTE);
			getCalibrationAmplitudeMultiNode().getThresholdNode().setValue(threshold);
		}
	}

	/**
	 * Sets the backup flag so that leaveRoutine will keep the model instance for the next visit.
	 * When the model has no multi calibration, it reuses the previous instance or creates a new
	 * one switched on. It then copies the start, the depth and a deep clone of the gain from the
	 * single-amplitude calibration. The clone keeps later gain edits on one object from changing
	 * the other. This expects the gain node to hold a value.
	 */
	protected void checkInstance()
	{
		this.backUpCalibrationAmplitudeInstance = true;
		if(this.getCalibrationAmplitudeMultiNode().getValue() == null)
		{
			if(lastCalibrationAmplitudeInstance == null)
			{
				lastCalibrationAmplitudeInstance = getFacade().getFactoryModel().createCalibrationAmplitudeMulti();
				lastCalibrationAmplitudeInstance.setOn(true);
			}
			lastCalibrationAmplitudeInstance.setDepart(this.getCalibrationAmplitudeNode().getDepartNode().getValue());
			lastCalibrationAmplitudeInstance.setProfondeur(this.getCalibrationAmplitudeNode().getProfondeurNode().getValue());
			lastCalibrationAmplitudeInstance.setGain(this.getCalibrationAmplitudeNode().getGainNode().getValue().deepClone());
			this.getCalibrationAmplitudeMultiNode().setValue(lastCalibrationAmplitudeInstance);
		}
	}

	@Override
	protected void entryRoutine()
	{

		// Reflection display is switched off and the skip count set to zero before the views are
		// built. The S-scan section overlay reads both of these layout nodes.
		DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().setValue(EnumReflexionDisplay.NONE);
		DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().setValue(0);
		// Support synchros are installed before checkInstance and the resets below, so the button
		// states already follow the support nodes when those values change.
		this.installSupport();
		checkInstance();
		// Every entry restarts at step one with no computed curves, the TCG overlay shown,
		// persistence cleared and manual mode off.
		this.configStepNode.setValue(EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP);
		this.step2ComputedNode.setValue(false);
		this.getSupport().getDisplayTcgNode().setValue(true);
		this.getSupport().resetPersistence();
		this.getCalibrationAmplitudeMultiNode().getManualNode().setValue(false);
		checkThreshold();

		// The workflow ribbon is switched to this screen's step before the base entry routine
		// runs, and the base routine comes last.
		this.getFrameImpact().getUiImpact().getWorkflowRibbon().show(getStepNavigation());
		super.entryRoutine();

	}

	/**
	 * True between entryRoutine and valider or annuler. While true, leaving the screen stores the
	 * model's multi calibration in lastCalibrationAmplitudeInstance so it can be restored by
	 * checkInstance.
	 */
	private boolean backUpCalibrationAmplitudeInstance;

	/**
	 * this instance is currently used as support when editing
	 * and this is set to null when no longer required
	 */
	private CalibrationAmplitudeMulti lastCalibrationAmplitudeInstance;

	@Override
	protected void leaveRoutine()
	{
		// Persistence is stopped and reset before the base leave routine runs. Scans are deleted
		// and support synchros removed before the support itself is cleared and released.
		// getSupport still returns the same instance until the field is set to null below.
		this.getSupport().stopPersistence();
		this.getSupport().resetPersistence();
		super.leaveRoutine();
		deleteScans();
		this.removeSupport();
		this.getSupport().clear();
		this.getSupport().releaseResources();
		this.support = null;

		if(backUpCalibrationAmplitudeInstance)
		{
			this.lastCalibrationAmplitudeInstance = this.getCalibrationAmplitudeMultiNode().getValue();
		}

		// Dropping the TCG service and uninstalling the cursor and zoom managers undoes what
		// setServiceAScan and enableStep1 installed. The zoom context is cleared so the next visit
		// rebuilds it with a fresh skew id.
		this.tcgService = null;
		this.getCursorNodeManager().uninstall();
		this.getZoomNodeManager().uninstall();
		if(this.zoomNodeContext != null)
		{
			this.zoomNodeContext = null;
		}
	}

	/**
	 * Closes the source nodes of both view contexts and clears the graphic objects of the three
	 * views before dropping them. Nulling viewContext makes the next getViewCtx call rebuild the
	 * context and its source factory. The cached zone graphic and S-scan transform are also
	 * dropped so they are rebuilt against the new views.
	 */
	public void deleteScans()
	{
		this.srcNodeFactory = null;
		if(this.viewContext != null)
		{
			this.viewContext.getSourceNode().close();
			this.viewContext = null;
		}

		if(this.viewContextParent != null)
		{
			this.viewContextParent.getSourceNode().close();
			this.viewContextParent = null;
		}
		if(this.viewAscan != null)
		{
			this.viewAscan.clearGrObjs();
			this.viewAscan = null;
		}
		if(this.viewEchoDyn != null)
		{
			this.viewEchoDyn.clearGrObjs();
			this.viewEchoDyn = null;
		}
		if(this.viewSscan != null)
		{
			this.viewSscan.clearGrObjs();
			this.viewSscan = null;
		}
		if(this.scanSscanTransformNode != null)
		{
			this.scanSscanTransformNode = null;
		}
		this.resetNode = null;

		if(this.multiZone2DListGrObj != null)
		{
			this.multiZone2DListGrObj = null;
		}
	}

	private INode<Integer> currentZone2DIndex;

	/**
	 * Index of the selected zone in the model list. The value -1 means no selection, and it is the
	 * initial value. It drives getCurrentZone2D, the zone graphic and the echo-dynamic accessor.
	 */
	public INode<Integer> getCurrentZone2DIndex()
	{
		if(currentZone2DIndex == null)
		{
			currentZone2DIndex = new ContextCursor<Integer>(-1);
		}
		return currentZone2DIndex;
	}

	private ListPropertyNode<Zone2D> getListZone2DNode()
	{
		return this.getCalibrationAmplitudeMultiNode().getListZone2DNode();
	}

	/**
	 * Resolved through the current salvo on every call rather than cached, so it follows a change
	 * of the current salvo.
	 */
	protected final CalibrationAmplitudeMultiNode getCalibrationAmplitudeMultiNode()
	{
		return this.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getCalibrationAmplitudeMultiNode();
	}

	private ListPropertyNode<Curve> getListDacNode()
	{
		return this.getCalibrationAmplitudeNode().getDacNode().getCurvesNode();
	}

	private BalayageNode<Balayage> getBalayageNode()
	{
		return this.getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
	}

	private JList<?> getJZoneList()
	{
		return this.getComponent().getList();
	}

	private Zone2DNode currentZone2D;

	/**
	 * Property node that tracks the list element at getCurrentZone2DIndex, so its value changes
	 * when either the list or the index changes. onCalibrationAmplitudeAddZone and
	 * setSelectCurrentZone treat a null value as no selected zone. Only the vertical start and
	 * length are watched to refresh the list.
	 */
	public Zone2DNode getCurrentZone2D()
	{
		if(currentZone2D == null)
		{
			currentZone2D = (Zone2DNode)NodeFactory.getInstance().createPropertyNode(this.getListZone2DNode(), this.getCurrentZone2DIndex(), Zone2D.class);
			currentZone2D.getLengthYNode().addPropertyChangeListener("value", this.getZoneChangedLst());
			currentZone2D.getStartYNode().addPropertyChangeListener("value", this.getZoneChangedLst());

		}
		return currentZone2D;
	}

	@Override
	public void install()
	{
		super.install();

		// The three scan panels and the echo panel are all bound to the current salvo node before
		// any view is placed in them.
		this.getComponent().getUiPanelSscan1Step().setRafaleNode(this.getGlobalContext().getCurrentRafaleNode());
		this.getComponent().getUiPanelSscan2Step().setRafaleNode(this.getGlobalContext().getCurrentRafaleNode());
		this.getComponent().getUiPanelAscan1Step().setRafaleNode(this.getGlobalContext().getCurrentRafaleNode());
		this.getComponent().getUiPanelEchoDyn().setRafaleNode(this.getGlobalContext().getCurrentRafaleNode());
		// Page changes in the tactile scroll pane trigger a repaint deferred to the Swing event
		// thread.
		this.getComponent().getTactileScrollPane().addPageListener(() -> {
			SwingUtilities.invokeLater(() -> {
				this.getComponent().repaint();
			});
		});

		// Each topic is published when its button fires and is handled by the subscriber method
		// carrying the same topic string.
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_ComputePopup_Ok", this.getComponent().getCalculTCGPopup().getBtnOk());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_InfoDACCurves", this.getComponent().getInfoButton());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_Next", this.getComponent().getBtnNextStep());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_Previous", this.getComponent().getBtnPreviousStep());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_Add", this.getComponent().getBtnAddZone());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_Delete", this.getComponent().getBtnDelete());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_Compute", this.getComponent().getBtnCalculate());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_Start", this.getComponent().getBtnPlay());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_Stop", this.getComponent().getBtnStop());
		addAction("Settings_AmplitudeCalibration_AdvancedTCGTab_ResetPersistence", this.getComponent().getBtnResetPersistence());

		// On any list change while the screen is showing, zone ids are renumbered to match their
		// list positions.
		this.getListZone2DNode().addObservableListListener(new ObservableListSingleAdapter()
		{
			@Override
			public void routine()
			{
				if(isPresenterShowing())
				{
					refreshZones();
				}
			}
		});

		addSynchro(this.configStepNode.createSynchro(this.getComponent(), "configuration"));
		ListModel<Zone2D> model = getListZone2DNode().getListModel();
		this.getComponent().getList().setModel(model);
		// Keeps the selection consistent with list edits. A removal past the end moves the
		// selection to the last element, or to -1 when the list becomes empty. An addition selects
		// the last added element.
		getListZone2DNode().addObservableListListener(new ObservableListListener()
		{
			@Override
			public void listElementsRemoved(@SuppressWarnings("rawtypes") ObservableList list, int index, @SuppressWarnings("rawtypes") List oldElements)
			{
				// Example: three zones with index 2 selected; removing one leaves size 2, so 2 >=
				// 2 and the selection moves to index 1.
				if(getCurrentZone2DIndex().getValue() >= list.size())
				{
					int newIndex = list.size() - 1;
					getComponent().getList().setSelectedIndex(newIndex);
					getCurrentZone2DIndex().setValue(newIndex);
					getComponent().getList().repaint();
				}
			}

			@Override
			public void listElementReplaced(@SuppressWarnings("rawtypes") ObservableList list, int index, Object oldElement)
			{

			}

			@Override
			public void listElementPropertyChanged(@SuppressWarnings("rawtypes") ObservableList list, int index)
			{

			}

			@Override
			public void listElementsAdded(@SuppressWarnings("rawtypes") ObservableList list, final int index, final int length)
			{
				// Deferred so that the JList model has processed the insertion before the
				// selection is set. Adding one zone at index 3 selects 3 + 1 - 1 = 3.
				ThreadTools.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						getComponent().getList().setSelectedIndex(index + length - 1);
						getCurrentZone2DIndex().setValue(index + length - 1);
						getComponent().getList().repaint();
					}
				});

			}
		});

		// A cleared JList selection writes -1, which leaves the current zone empty.
		this.getComponent().getList().addListSelectionListener(e -> getCurrentZone2DIndex().setValue(getComponent().getList().getSelectedIndex()));

		installWidgetConstraints();

		addSynchro(this.getGlobalContext().getPreferencesNode().getDistanceUnitNode().createSynchro(this.getComponent().getRenderer().getLblUnit(), "value"));
		// The inverting converter disables the add and delete buttons once the curves are
		// computed.
		addSynchro(this.step2ComputedNode.createSynchro(this.getComponent().getPanelStep2().getBtnAddZone(), "enabled", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(this.step2ComputedNode.createSynchro(this.getComponent().getPanelStep2().getBtnDelete(), "enabled", ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(this.step2ComputedNode.createUniSynchro(this.getComponent().getBtnPreviousStep(), "todo"));
		addSynchro(this.step2ComputedNode.createUniSynchro(this.getComponent().getUiCellListCalibrationAmplitude().getFtfThreshold(), "enabled", ForwardBooleanInvertionConverter.INSTANCE));

		// The threshold field edits the converted threshold node, not the raw level, so values
		// typed in the UI are in the salvo's current amplitude unit.
		addSynchro(getThresholdNode().createSynchro(this.getComponent().getUiCellListCalibrationAmplitude().getFtfThreshold(), "value"));
		addSynchro(this.getGlobalContext().getCurrentRafaleAmpUnitNode().createUniSynchro(this.getComponent().getUiCellListCalibrationAmplitude().getLblUnitThreshold(), "value"));

	}

	private void installSupport()
	{
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getPersistenceStartValidNode()
		    .createUniSynchro(this.getComponent().getBtnPlay(), "todo", ForwardBooleanInvertionConverter.INSTANCE));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getPersistenceStopValidNode().createUniSynchro(this.getComponent().getBtnStop(), "todo",
		    ForwardBooleanInvertionConverter.INSTANCE));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getNextDetectValidNode().createUniSynchro(this.getComponent().getBtnNextStep(), "todo",
		    ForwardBooleanInvertionConverter.INSTANCE));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getListGrObjValidNode().createUniSynchro(this.getComponent().getBtnAddZone(), "todo",
		    ForwardBooleanInvertionConverter.INSTANCE));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getComputeDacValidNode().createUniSynchro(this.getComponent().getBtnCalculate(), "todo",
		    ForwardBooleanInvertionConverter.INSTANCE));

		// The same stop-enabled flag shows Stop and hides Play, so only one of the two persistence
		// buttons is visible at a time.
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getPersistenceStopEnabledNode().createUniSynchro(this.getComponent().getBtnPlay(), "visible",
		    ForwardBooleanInvertionConverter.INSTANCE));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getPersistenceStopEnabledNode().createUniSynchro(this.getComponent().getBtnStop(), "visible"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getListDacEnabledNode().createUniSynchro(this.getComponent().getPanelStep2().getInfoButton(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getEnabledAddGrObjNode().createUniSynchro(this.getComponent().getBtnAddZone(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getPersistenceStartEnabledNode().createUniSynchro(this.getComponent().getBtnPlay(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getPersistenceStopEnabledNode().createUniSynchro(this.getComponent().getBtnStop(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getPersistenceResetEnabledNode().createUniSynchro(this.getComponent().getBtnResetPersistence(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getNextEnabledNode().createUniSynchro(this.getComponent().getBtnNextStep(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getResetDacEnabledNode().createUniSynchro(this.getComponent().getBtnResetDAC(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getComputeDacEnabledNode().createUniSynchro(this.getComponent().getBtnCalculate(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getListGrObjValidNode().createUniSynchro(this.getComponent().getBtnDelete(), "enabled"));

		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getSaveTcgEnabledNode().createUniSynchro(this.getComponent().getBtnSaveTcgMulti(), "enabled"));
		this.addSynchro("CalibrationAmplitudeSupport", this.getSupport().getEditableNode().createUniSynchro(this.getComponent().getBtnLoadTcgMulti(), "enabled"));

		this.bindAll(getSynchroList());
	}

	/**
	 * Unbinding comes before removal, so no synchro is still bound once it is dropped from the
	 * group.
	 */
	private void removeSupport()
	{
		this.unbind(getSynchroList());
		this.removeSynchros(getSynchroList());
	}

	private List<ASynchro<?, ?, ?, ?>> getSynchroList()
	{
		return this.getSynchroList("CalibrationAmplitudeSupport");
	}

	public IRONode<UiCalibrationAmplitude.EnumConfiguration> getConfigStepNode()
	{
		return configStepNode;
	}

	/**
	 * Maps the current step to its instruction resource. Any configuration other than the two
	 * steps throws.
	 */
	public String getInstructionsPath()
	{
		switch(this.getConfigStepNode().getValue())
		{
		case CALIBRATION_AMPLITUDE_1STEP:
			return "calibration/calibamp/calib_amp_1step_instructions";
		case CALIBRATION_AMPLITUDE_2STEP:
			return "calibration/calibamp/calib_amp_2step_instructions";
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Renumbers zone ids from 0 in list order. After deleting the second of three zones, the
	 * remaining two get ids 0 and 1.
	 */
	private void refreshZones()
	{
		int id = 0;
		for(Zone2D zone : this.getListZone2DNode())
		{
			zone.setId(id++);
		}
	}

	/**
	 * Acquisition is stopped while the step-two views are built and then restarted, so the
	 * acquisition never runs against half-built views.
	 */
	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_Next")
	public void onCalibrationAmplitudeNext(String topic, Object data)
	{
		this.stopAcquisition();

		this.configStepNode.setValue(EnumConfiguration.CALIBRATION_AMPLITUDE_2STEP);

		this.enableStep2();

		this.startAcquisition();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_Previous")
	public void onCalibrationAmplitudePrevious(String topic, Object data)
	{
		this.resetTCGStep1();

	}

	/**
	 * Returns to step one. It resets persistence, clears the computed flag, shows TCG again and
	 * clears the zone selection. enableStep1 is called with reset set to true, so the cursor and
	 * zoom managers installed on entry are kept rather than installed a second time. Settings are
	 * invalidated last so they are regenerated for step one.
	 */
	protected void resetTCGStep1()
	{
		this.stopAcquisition();

		this.getSupport().resetPersistence();
		this.configStepNode.setValue(EnumConfiguration.CALIBRATION_AMPLITUDE_1STEP);
		this.step2ComputedNode.setValue(false);
		this.getSupport().getDisplayTcgNode().setValue(true);
		this.enableStep1(true);
		this.getCurrentZone2DIndex().setValue(-1);
		invalidateSettings();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_InfoDACCurves")
	public void onCalibrationAmplitudeShowDACCurves(String topic, Object data)
	{
		// Any exception in the chained lookup of the transducer name leaves the name empty rather
		// than aborting the popup.
		String transducerName = "";
		try
		{
			transducerName = this.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getIdNomNode().getValue();
		}
		catch(Exception e)
		{
			transducerName = "";
		}

		this.getFrameImpact().putPanel(this.getComponent().getDisplayDACPopup());

		this.setDAC(this.getDACFromModel(), transducerName, this.getViewCtx());
	}

	/**
	 * Fills the DAC information popup with one row per curve point: shot, time of flight, depth in
	 * the display unit, and gain. Only the first shown row of each curve carries the shot number,
	 * shown 1-based. Example: shot id 0 with three points gives rows "1", null, null in the shot
	 * column.
	 */
	private void setDAC(List<Curve> curves, String transducerName, IIbstViewContext viewContext)
	{
		Rafale rafale = this.getGlobalContext().getCurrentRafaleNode().getValue();

		// A null curve list gives a count of "0 " in the title.
		_SPlus lsTitle = new _SPlus(new _C(transducerName + " - "), createLS(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_TCG), new _C(" "
		    + (curves != null ? curves.size() : "0 ") + " "), createLS(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_SHOTS));
		this.getComponent().getDisplayDACPopup().setPopupTitle(lsTitle);
		this.getComponent().getDisplayDACPopup().getLblTransducerName().setText(transducerName);

		String[] columnNames = { this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_SHOT),
		    this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_TIME) + " (" + EnumUnit.MICROSECONDS.value() + ")",
		    this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_DEPTH) + " "
		        + "(" + this.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue().value() + ")",
		    this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_AMPLITUDE) + " "
		        + "(" + EnumUnit.DECIBEL.value() + ")" };

		List<Object[]> tmpList = new ArrayList<Object[]>();
		DecimalFormat format = new DecimalFormat("#.##");
		DecimalFormat distanceFormat = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
		boolean firstLine = true;
		if(curves != null)
		{
			for(Curve curve : curves)
			{
				// The depth converter depends on the shot id, so one is built per curve. It
				// converts time of flight to true depth in millimetres, and MmInchConverter then
				// maps that to the display unit.
				Converter<Double, Double> depthUnitConverter = TimeDepthConverterBuilder.buildTimeMmConverter(curve.getIdTir(), EnumUnit.MILIMETER, EnumAscanUnit.TRUEDEPTH, rafale);
				for(int numPoint = 0; numPoint < curve.getNbPoints(); numPoint++)
				{
					double tof = curve.getTofs().get(numPoint);
					double gain = curve.getGains().get(numPoint);
					int idTir = curve.getIdTir();
					double prof = 0.0;

					IIBSTSrc src = viewContext.getSourceNode().getInstance();

					// points at a zero time of flight are only shown when the minimum time is zero
					try
					{
						double tpsMin = src.getTpsMin();
						// A point at zero time of flight is kept only when the source's minimum
						// time is also zero. Example: tpsMin 2.0 and tof 0 skips the point, while
						// tpsMin 0 keeps it. A skipped first point leaves firstLine set, so the
						// next kept point receives the shot number.
						if((Double.compare(tpsMin, 0) == 0) || (0 != Double.compare(0d, tof)))
						{
							prof = depthUnitConverter.convertForward(tof);
							if(firstLine)
							{
								tmpList.add(new Object[] { String.valueOf(idTir + 1), format.format(tof),
								    distanceFormat.format(MmInchConverter.get().convertForward(prof)), format.format(gain) });
								firstLine = false;
							}
							else
							{
								tmpList.add(new Object[] { null, format.format(tof),
								    distanceFormat.format(MmInchConverter.get().convertForward(prof)), format.format(gain) });
							}
						}
					}
					catch(InterruptedException e)
					{
						// An interrupted read of the source minimum time drops only that point;
						// the remaining points are still processed.
						e.printStackTrace();
					}
				}
				// Reset for each curve so that every curve's first shown row is labelled.
				firstLine = true;
			}
		}

		Object[][] dataTable = new Object[tmpList.size()][];

		for(int i = 0; i < tmpList.size(); i++)
		{
			dataTable[i] = tmpList.get(i);
		}

		this.getComponent().getDisplayDACPopup().setTable(dataTable, columnNames);
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_InfoDACCurvesPopup_Validate")
	public void onUiDACPopupInfoOK(String topic, Object data)
	{
		this.getFrameImpact().removePanel(this.getComponent().getDisplayDACPopup());
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_Add")
	public void onCalibrationAmplitudeAddZone(String topic, Object data)
	{
		// A zone can only be added once the S-scan view has a user bound area; otherwise nothing
		// happens.
		RectangularArea area = this.viewSscan.getUserBoundNode().getValue();

		if(area == null)
		{
			return;
		}

		Zone2D zone = new Zone2D();
		// With no current zone, the new zone covers the middle half of the view. Example: x 0..40
		// and y 10..50 give start (10, 20) and size 20 × 20.
		if(getCurrentZone2D().getValue() == null)
		{
			double deltaX = area.getXmax() - area.getXmin();
			double deltaY = area.getYmax() - area.getYmin();
			double start = 0.25;
			double length = 0.5;
			zone.setStartX(area.getXmin() + start * deltaX);
			zone.setStartY(area.getYmin() + start * deltaY);
			zone.setLengthX(length * deltaX);
			zone.setLengthY(length * deltaY);
		}
		else
		{
			// Otherwise the new zone copies the current zone's size and is centred in the view.
			// Example: x centre 20 and length 8 give startX 16.
			double lengthX = getCurrentZone2D().getValue().getLengthX();
			double lengthY = getCurrentZone2D().getValue().getLengthY();
			zone.setStartX(((area.getXmin() + area.getXmax()) / 2.0) - lengthX / 2.0);
			zone.setStartY(((area.getYmin() + area.getYmax()) / 2.0) - lengthY / 2.0);
			zone.setLengthX(lengthX);
			zone.setLengthY(lengthY);
		}

		// Adding to the list fires the listeners in install, which renumber the ids and select the
		// new zone. The zone is then logged with the S-scan view id.
		this.getListZone2DNode().add(zone);

		Zone2DLogger.INSTANCE.printLog(this.getIdFromView(this.viewSscan), zone, "CalibrationAmplitude_", true);
	}

	@EventTopicSubscriber(topic = "CalibrationAmplitude_Add_Zone2D")
	public void onCalibrationAmplitude_AddZone2DAuto(String topic, String log)
	{
		Zone2D zone2D = new Zone2D();
		// Rebuilds a zone from its logged text, and the returned view id is resolved to a view.
		// getViewFromId throws for an id other than the three known views.
		String viewId = Zone2DLogger.INSTANCE.restoreLog(log, zone2D);
		if(viewId != null && !viewId.isEmpty())
		{
			this.getViewFromId(viewId);
		}
	}

	@EventTopicSubscriber(topic = "CalibrationAmplitude_Modify_Zone2D")
	public void onCalibrationAmplitude_ModifyZone2DAuto(String topic, String log)
	{
		Zone2D zone2D = new Zone2D();
		String viewId = Zone2DLogger.INSTANCE.restoreLog(log, zone2D);
		if(viewId != null && !viewId.isEmpty())
		{
			this.getViewFromId(viewId);
			// The restored zone is handed to Zone2DLogger, which applies it to the model list.
			Zone2DLogger.INSTANCE.modifyZone(zone2D, this.getListZone2DNode());
		}
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_Delete")
	public void onCalibrationAmplitudeDelete(String topic, Object data)
	{
		// Guards against an index past the list end. The selected element is removed by value, and
		// the selection is then re-synchronized from the current zone.
		if(this.getComponent().getList().getSelectedIndex() < this.getListZone2DNode().getSizeNode().getValue())
		{
			this.getListZone2DNode().remove(this.getComponent().getList().getSelectedValue());
			setSelectCurrentZone();
		}
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_ComputePopup_Ok")
	public void onCalibrationAmplitudeClosePopupCalcul(String topic, Object data)
	{
		this.getFrameImpact().removePanel(this.getComponent().getCalculTCGPopup());
	}

	/**
	 * Reference amplitude scaled by the gain threshold preference, read as a percentage. Example:
	 * 80 and a reference of 100 give 80.
	 */
	private double getAmpRef()
	{
		double seuilGain = getFacade().getPreferencesNode().getSeuilGainNode().getValue();
		return seuilGain / 100.0 * this.getModelImpact().getAmplitudeRefValue();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_Compute")
	public void onCalibrationAmplitudeCalculate(String topic, Object data)
	{
		// Gathers the curve inputs: the time step, a TOF spacing equal to the hardware ratio times
		// the transducer period (ratio 2 at central frequency 5 gives 0.4), the T0 synchronization
		// start and the maximum TCG point count.
		double dt = this.getSupport().getDt();
		double transducerCentralFrequency = this.getGlobalContext().getCurrentRafaleNode().getTransducerEmissionNode().getSondeNode().getFreqCentraleNode().getValue();
		double deltaTof = HardwarePropertiesManager.getRatioDeltaTofTCG() * (1.0 / transducerCentralFrequency);
		double start = this.getSupport().getT0SynchroNode().getValue();
		int countMax = this.getSupport().getCountPointTcgMax();

		int salvoId = 0;
		int gateId = ModelConstants.NUMERIZATION_GATE_ID;
		// This is the remnant S-scan grid that populateDataAccessorProvider registered for salvo 0
		// and the digitization gate.
		IFrameGrid remnentGrid = (IFrameGrid)this.getFrameReaderManager().getDataAccessorProvider().getGrid(salvoId, gateId, EnumScanType.S_SCAN);

		List<Curve> dacCurve = null;
		double ampRef = this.getAmpRef();

		// The absolute threshold is the model level times the scaled reference amplitude. Example:
		// level 0.05 and ampRef 80 give 4.
		double threshold = this.getCalibrationAmplitudeMultiNode().getThresholdNode().getLevelNode().getValue() * ampRef;

		// TFM salvos use the TFM algorithm. Other salvos also pass the scan settings and the
		// current plane index from getNumPlan. Both use a decimation of 1 and the DAC currently
		// stored, so earlier curves are available to the algorithm.
		if(isTFM())
		{
			int decimation = 1;

			dacCurve = AlgoDACCurve.get().compute_DAC_TFM(this.getModelImpact(), this.getViewCtx(), remnentGrid, decimation, this.getListZone2DNode(), start, dt, ampRef, threshold,
			    this.getModelImpact().useDacAna(), this.getDACFromModel(), deltaTof, countMax);
		}
		else
		{

			int decimation = 1;

			dacCurve = AlgoDACCurve.get().compute_DAC(this.getModelImpact(), this.getViewCtx(), this.getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode()
			    .getBalayageNode().getValue(), remnentGrid, decimation, this.getListZone2DNode(), start, dt, ampRef, threshold, this.getModelImpact().useDacAna(), this.getDACFromModel(), deltaTof,
			    countMax, getNumPlan());
		}

		// Curves are stored before the summary is built, because the summary counts the stored
		// curves.
		saveDACToModel(dacCurve);

		this.getComponent().getCalculTCGPopup().getEditorPane().setText(this.createCalculTCGResume());
		this.getFrameImpact().putPanel(this.getComponent().getCalculTCGPopup());

		// The zones used for this computation are snapshotted, the computed flag locks zone
		// editing, and the PRF is then frozen.
		this.zone2DCalculee.clear();
		this.zone2DCalculee.addAll(this.getListZone2DNode());

		this.step2ComputedNode.setValue(true);
		commitPRF4TCG();
	}

	/**
	 * When the PRF is in automatic mode, copies the PRF currently reported for the first salvo's
	 * acquisition information into the setting and switches the mode to manual. The computed TCG
	 * thus stays tied to that PRF. It does nothing in manual mode.
	 */
	public static void commitPRF4TCG()
	{
		if(getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode().getValue() == EnumPrfCalculationMode.AUTO)
		{
			INodeListNode<SalvoInformationNode, ISalvoAcquisitionInformation> salvoInformationListNode = getGlobalContext().getAcquisitionInformationNode().getSalvoInformationListNode();
			SalvoInformationNode salvoInformationNode = salvoInformationListNode.getNodeAt(ISalvoAcquisitionInformation.class, 0);
			getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPRFNode().setValue(salvoInformationNode.getCurrentPRFShotNode().getValue());
			getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getPrfCalculationModeNode()
			    .setValue(EnumPrfCalculationMode.MANUAL);
		}
	}

	/**
	 * Builds the compute popup text. It shows the number of stored curves, the number of zones,
	 * and each zone's vertical centre in the display distance unit. After every third zone the
	 * separator is a new indented line instead of a comma. Five zones therefore put zones 1–3 on
	 * one line and 4–5 on the next. With no zones the text is a single newline.
	 */
	private String createCalculTCGResume()
	{
		String text = "\n";
		List<Zone2D> zone2D = this.getCalibrationAmplitudeMultiNode().getValue().getZones();
		DecimalFormat formatter = getFacade().getPreferencesNode().getDecimalFormatNode(2, 3).getValue();
		if(zone2D.size() > 0)
		{
			text += this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpCompute.LBL_SUMMARY);
			text += "\n";
			text += "      ";
			text += this.getListDacNode().getSizeNode().getValue() + " " + this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpInformation.LBL_SHOTS)
			    + ", ";
			text += zone2D.size() + " " + this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.PopUpCompute.LBL_CURVE_POINT);
			text += "\n";
			text += "     (";
			for(int i = 0; i < zone2D.size(); i++)
			{
				Zone2D z = zone2D.get(i);
				text += this.getBundle().getString(Specific.Settings.AmplitudeCalibration.Interior.Multi.TCG.Step2.LBL_ZONE) + " ";
				text += (i + 1) + " : ";
				text += formatter.format(MmInchConverter.get().convertForward(Zone2DNode.computeCenterYZone(z))) + " "
				    + CVUnitStringUtilities.createLocalizedUnit(this.getGlobalContext().getPreferencesNode().getDistanceUnitNode().getValue()).getValue();
				if(i < zone2D.size() - 1)
				{
					if(i % 3 == 2 && !(i == 0))
					{
						text += "\n      ";
					}
					else
					{
						text += ", ";
					}
				}
			}
			text += ")";
		}
		return text;
	}

	private void setSelectCurrentZone()
	{
		// Reselects the current zone only when the index still points at one. An empty selection
		// is not pushed to the JList.
		if(this.getCurrentZone2D().getValue() != null)
		{
			this.setSelectZone(this.getCurrentZone2D().getValue());
		}
	}

	/**
	 * Null clears both the JList and the index. Otherwise the zone is found by identity rather
	 * than equals, and -1 is stored when the zone is not in the list.
	 */
	private void setSelectZone(Zone2D zone)
	{
		if(zone == null)
		{
			this.getComponent().getList().clearSelection();
			this.getCurrentZone2DIndex().setValue(-1);
		}
		else
		{
			JList<Zone2D> jList = this.getComponent().getList();
			jList.setSelectedValue(zone, true);
			for(int idx = 0; idx < this.getListZone2DNode().size(); idx++)
			{
				if(this.getListZone2DNode().get(idx) == zone)
				{
					this.getCurrentZone2DIndex().setValue(idx);
					return;
				}
			}

			this.getCurrentZone2DIndex().setValue(-1);
		}
	}

	private CalibrationAmplitudeNode<CalibrationAmplitude> getCalibrationAmplitudeNode()
	{
		return this.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_Start")
	public void onCalibrationAmplitudePersistenceStart(String topic, Object data)
	{
		this.getSupport().startPersistence();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_Stop")
	public void onCalibrationAmplitudePersistenceStop(String topic, Object data)
	{
		this.getSupport().stopPersistence();
	}

	@EventTopicSubscriber(topic = "Settings_AmplitudeCalibration_AdvancedTCGTab_ResetPersistence")
	public void onCalibrationAmplitudeResetPersistence(String topic, Object data)
	{
		this.getSupport().resetPersistence();
	}

	/**
	 * Stops persistence, empties the stored curves and the algorithm cache, deactivates, and
	 * unlocks zone editing by clearing the computed flag.
	 */
	public void resetDAC()
	{
		this.getSupport().stopPersistence();

		this.saveDACToModel(null);
		clearAlgoCache();
		this.getActivationNode().setValue(false);
		this.step2ComputedNode.setValue(false);
	}

	/**
	 * Valid only if every settings dependency's validator holds, the PRF licence validator holds
	 * and the PRF validator holds. The loop stops reading further dependency validators once one
	 * is false.
	 */
	@Override
	protected boolean checkConfiguration()
	{
		boolean valid = true;
		for(IRONode<?> dependency : this.getSettingsTriggerDependencies())
		{
			valid = valid && dependency.getValidatorNode().getValue();
		}

		valid &= (Boolean)this.getPrfLicenseValidatorNode().getValue();

		valid &= this.getPrfValidatorNode().getValue();

		return valid;
	}

	@Override
	protected void createScans()
	{
		// Old views are torn down first, and the step-specific builder then reuses nothing stale.
		// Step one passes reset set to false, so the cursor and zoom managers are installed.
		this.deleteScans();
		switch(this.getComponent().getConfiguration())
		{
		case CALIBRATION_AMPLITUDE_1STEP:
			this.enableStep1(false);
			break;

		case CALIBRATION_AMPLITUDE_2STEP:
			this.enableStep2();
			break;
		default:
			break;
		}
	}

	/**
	 * Draws the threshold on a view as an outlined rectangle collapsed to a horizontal line, plus
	 * a top-left label with its value, in the measure gate colour. Both graphics are registered
	 * with the resource manager.
	 */
	private void createThresholdGateLine(IView view)
	{
		IRONode<Color> colorNode = NodeFactory.getInstance().createExternalNode(UiColorFactory.General.Gate.MEASURE_GATE);
		IRONode<Stroke> axisStrokeNode = NodeFactory.getInstance().createExternalNode(new BasicStroke());
		IRONode<RectangularArea> rectangularAreaNode = getGateLineRectangularAreaNode();
		RectangleGrObj recGrObj = new RectangleGrObj(rectangularAreaNode, colorNode, axisStrokeNode, NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE), NodeFactory.getInstance()
		    .getTrueConstNode());

		IRONode<Font> fontNode = NodeFactory.getInstance().createExternalNode(
		    LocalizationResourceManager.getSingleton().getLangManager().getBundle().getFont(ICVFontBundle.EnumFontStyleProperty.Regular, 10));
		LabelGrObj labelGrObj = new LabelGrObj(getGateLineTextLocationNode(), getGateLineTextNode(), colorNode, fontNode, NodeFactory.getInstance().createExternalNode(Anchor.TOP_LEFT), NodeFactory
		    .getInstance().getTrueConstNode(), NodeFactory.getInstance().createExternalNode(ACaptureGrObj.DrawingMode.OUTLINE), NodeFactory.getInstance().getTrueConstNode());

		view.addGrObj(recGrObj);
		view.addGrObj(labelGrObj);

		getResourceManager().add(recGrObj);
		getResourceManager().add(labelGrObj);
	}

	private IRONode<Point2d> gateLineTextlocationNode;

	/**
	 * The label is anchored at the line rectangle's origin, recomputed whenever that rectangle
	 * changes.
	 */
	private IRONode<Point2d> getGateLineTextLocationNode()
	{
		if(gateLineTextlocationNode == null)
		{
			gateLineTextlocationNode = new AComputeNode<Point2d>(Point2d.class, this)
			{
				{
					this.addDependencies(getGateLineRectangularAreaNode());
				}

				@Override
				protected Point2d computePropertyValue()
				{
					return getGateLineRectangularAreaNode().getValue().getOrigin();
				}
			};
		}

		return gateLineTextlocationNode;
	}

	private IRONode<String[]> gateLineTextNode;

	/**
	 * Recomputed when the threshold, its level or the salvo amplitude unit changes. The text is
	 * the level times the view context's reference amplitude, formatted in the view's amplitude
	 * unit; level 0.05 with a reference of 100 shows 5 in that unit. It is empty when there is no
	 * threshold.
	 */
	private IRONode<String[]> getGateLineTextNode()
	{
		if(gateLineTextNode == null)
		{
			gateLineTextNode = new AComputeNode<String[]>(String[].class, this)
			{
				{
					this.addDependencies(getCalibrationAmplitudeMultiNode().getThresholdNode());
					this.addDependencies(getCalibrationAmplitudeMultiNode().getThresholdNode().getLevelNode());
					this.addDependencies(getFacade().getGlobalContext().getCurrentRafaleAmpUnitNode());
				}

				@Override
				protected String[] computePropertyValue()
				{
					DoublePropertyNode thresholdGateNode = getCalibrationAmplitudeMultiNode().getThresholdNode().getLevelNode();

					IROValueNode<Double> ampRefNode = getViewCtx().getAmpRefNode();

					String str = "";
					if(getCalibrationAmplitudeMultiNode().getThresholdNode().getValue() != null)
					{
						IUnitFormatter formatter = UnitFormatterBuilder.build(getViewCtx().getAmpUnitNode());

						double lvl = thresholdGateNode.getValue();
						double ampRef = ampRefNode.getValue();
						double raw = lvl * ampRef;

						str = formatter.formatWithUnit(raw);
					}

					return new String[] { str };
				}
			};
		}

		return gateLineTextNode;
	}

	private IRONode<RectangularArea> gateLineRectangularAreaNode;

	/**
	 * A horizontal segment at level times reference amplitude, spanning shot 0 to the last shot.
	 * Example: 16 shots, level 0.5 and reference 100 give (0, 50) to (15, 50). With no threshold
	 * it collapses to a zero rectangle at the origin.
	 */
	private IRONode<RectangularArea> getGateLineRectangularAreaNode()
	{
		if(gateLineRectangularAreaNode == null)
		{
			gateLineRectangularAreaNode = new AComputeNode<RectangularArea>(RectangularArea.class, this)
			{
				{
					this.addDependencies(getCalibrationAmplitudeMultiNode().getThresholdNode());
					this.addDependencies(getCalibrationAmplitudeMultiNode().getThresholdNode().getLevelNode());
					this.addDependencies(getFacade().getGlobalContext().getCurrentRafaleAmpUnitNode());
				}

				@Override
				protected RectangularArea computePropertyValue()
				{
					Rect rect = new Rect(0, 0, 0, 0);
					if(getCalibrationAmplitudeMultiNode().getThresholdNode().getValue() != null)
					{
						DoublePropertyNode thresholdGateNode = getCalibrationAmplitudeMultiNode().getThresholdNode().getLevelNode();

						IROValueNode<Double> ampRefNode = getViewCtx().getAmpRefNode();
						int nbVoies = getModelImpact().getNbTirs();

						double seuil = thresholdGateNode.getValue();
						double ampMax = ampRefNode.getValue();

						double raw = seuil * ampMax;

						rect = new Rect(new Point2d(0, raw), new Point2d((nbVoies - 1), raw));
					}

					return new RectangularArea(rect.getPoint1(), rect.getPoint2());
				}
			};
		}

		return gateLineRectangularAreaNode;
	}

	/**
	 * Only drops the view references; unlike deleteScans, it closes no sources and clears no
	 * graphics.
	 */
	@Override
	protected void createEmptyScans()
	{
		this.viewEchoDyn = null;
		this.viewSscan = null;
		this.viewAscan = null;
	}

	private void installWidgetConstraints()
	{
	}

	@Override
	protected ModelMode getCurrentMode()
	{
		return ModelMode.Calibration_AmplitudeMultiTCG;
	}

	private boolean isTFM()
	{
		return this.getCurrentRafaleNode().getIsTfmNode().getValue();
	}

	/**
	 * The plane index is read from the view context's third cursor. getViewCtx builds the context
	 * when needed.
	 */
	private int getNumPlan()
	{
		if(this.getViewCtx() != null)
		{
			return this.getViewCtx().getCurseurs()[2].getValue();
		}
		return 0;
	}

	private ZoomNodeManager zoomNodeManager;

	@Override
	public ZoomNodeManager getZoomNodeManager()
	{
		if(zoomNodeManager == null)
		{
			zoomNodeManager = new ZoomNodeManager(this.getCursorNodeManager());
		}
		return zoomNodeManager;
	}

	private IZoomNodeContext zoomNodeContext;

	/**
	 * The skew id is used only when the context is first built. Later calls return the cached
	 * context regardless of their argument until leaveRoutine clears it.
	 */
	private IZoomNodeContext getZoomNodeContext(int skewId)
	{
		if(zoomNodeContext == null)
		{
			zoomNodeContext = new CalibrationAmplitudeZoomNodeContext(this, this.getGlobalContext(), skewId);
		}
		return zoomNodeContext;
	}

	private INode<Boolean> paletteShowedNode;

	public INode<Boolean> getPaletteShowedNode()
	{
		if(paletteShowedNode == null)
		{
			paletteShowedNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
		}
		return paletteShowedNode;
	}

	public INode<Boolean> getIsometryNodeNode()
	{
		return this.getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode().getIsometryNode();
	}

	@Override
	public INode<Boolean> getLinearizeNode()
	{
		// A new false node on each call, so linearization stays off for every accessor built here.
		return NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
	}

	@Override
	protected EnumSignalFormNode getEnumSignalFormNode()
	{
		return getCurrentRafaleNode().getEnumSignalFormNode();
	}

	private IView viewSscan;
	private IView viewAscan;
	private IView viewEchoDyn;
	private IIbstViewContextImpact viewContext;
	private IIbstViewContextImpact viewContextParent;
	private ISrcNodeFactory srcNodeFactory;

	/**
	 * Builds or reuses the step-one S-scan and A-scan views, places them in their panels and
	 * empties the step-two S-scan panel. With reset set to false it first installs the cursor and
	 * zoom managers on the view context. The plane index and the sequence count from the source
	 * locate the assistant cursors. An interrupted source read is rethrown unchecked.
	 */
	private void enableStep1(boolean reset)
	{
		int gateId = ModelConstants.NUMERIZATION_GATE_ID;

		EnumScanType enumScanType = ImpactTools.getScanTypeES(this.getGlobalContext().getCurrentRafaleNode().getValue());

		if(!reset)
		{
			IIbstViewContextImpact vc = getViewCtx();
			this.getCursorNodeManager().install(vc, getNumPlan());
			this.getZoomNodeManager().install(this.getZoomNodeContext(getNumPlan()));
		}

		int skewIndex;
		int skewCount;
		try
		{
			skewIndex = getNumPlan();
			skewCount = this.getViewCtx().getSourceNode().getInstance().getNbSequence();
		}
		catch(InterruptedException e)
		{
			throw new RuntimeException(e);
		}

		INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);

		// Vues
		int salvoId = this.getGlobalContext().getCurrentRafaleIndexProperty().getValue();

		// If SScan view don't exists, creating it
		if(viewSscan == null)
		{
			IRONode<EnumDimension> dimNode = NodeFactory.getInstance().createExternalNode(EnumDimension.Amplitude);
			INode<Boolean> isTofdNode = NodeFactory.getInstance().createExternalNode(Boolean.FALSE);
			ColorMapNode colorMapNode = this.getColorMapNode(salvoId);
			IColorScaleGrObjNodeProvider colorScaleGrObjNodeProvider = new ColorMapScaleGrObjNodeProvider(colorMapNode, dimNode, this.getPaletteShowedNode(), isTofdNode, this.getZoomNodeManager(),
			    salvoId, gateId, this.getCursorNodeManager());

			TransducerNode transducerNode = this.getCurrentRafaleNode().getTransducerEmissionNode();
			TransducerPositionningNode positionningNode = transducerNode.getTransducerPositionningNode();
			ImpactNode impactNode = this.getGlobalContext().getImpactNode();
			MotionNode motionNode = impactNode.getReglageNode().getMotionNode();
			LayoutAcquisitionNode layoutAcquisitionNode = impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode();
			PieceParametriqueNode pieceParametriqueNode = impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
			ISpecimenSectionGrObjNodeProvider sectionGrObjNodeProvider = new SpecimenSectionAssGrObjNodeProvider(pieceParametriqueNode, positionningNode, motionNode,
			    impactNode.getCalibrationNode().getRafalesNode().getOrientationNode(), transducerNode, layoutAcquisitionNode.getEnumReflexionDisplayNode(), layoutAcquisitionNode.getNbSkipsNode(),
			    colorMapNode.getOverlayColorNode());

			ViewType sscanviewType;

			// FTP salvos get a rectangle scan view. Other salvos get a patchwork view whose type
			// depends on the salvo. Both accessors read through the support's persistence state.
			if(enumScanType == EnumScanType.FTP_SCAN)
			{
				sscanviewType = ViewType.FTPScan2D;
				IRectangleAccessorFactory accessorFactory = new RectangleAccessorFactory(this.getModelImpact(), this.getViewCtx(), this.getFrameReaderManager(),
				    this.getSupport().getPersistenceStateNode(),
				    0, gateId);

				viewSscan = new RectangleScanViewEssential(this.getViewCtx(), accessorFactory, colorScaleGrObjNodeProvider, sectionGrObjNodeProvider, this.getCursorNodeManager(), this
				    .getZoomNodeManager(), zoomLinkedNode, getIsometryNodeNode(), salvoId, gateId, sscanviewType, false).createView();

			}
			else
			{
				sscanviewType = ImpactView2DTools.getAssistantSscanViewType(this.getCurrentRafaleNode().getValue());
				IPatchWorkAccessorFactory bScan2DAccessorFactory = new PatchWorkAccessorFactory(this.getModelImpact(), this.getViewCtx(), this.getFrameReaderManager(), this.getLinearizeNode(),
				    this.getEnumSignalFormNode(), this.getSupport().getPersistenceStateNode(), 0, gateId, colorMapNode);

				viewSscan = new PatchWorkScanViewEssential(this.getViewCtx(), bScan2DAccessorFactory, colorScaleGrObjNodeProvider, sectionGrObjNodeProvider, this.getCursorNodeManager(), this
				    .getZoomNodeManager(),
				    zoomLinkedNode, this.getIsometryNodeNode(), salvoId, gateId, sscanviewType, false).createView();
			}

			this.getCursorNodeManager().setAssistantCursorGrObj(viewSscan, sscanviewType, skewIndex, skewCount, this.getSscanTransformNode());
			this.addCaptureZoomInService(viewSscan);

			ZoomNodeManager zmg = getZoomNodeManager();
			EnumDimension xDim = ImpactView2DTools.getXDim(sscanviewType);
			EnumDimension yDim = ImpactView2DTools.getYDim(sscanviewType);
			IViewZoomManager viewZmg = zmg.createViewZoomManager(salvoId, gateId, xDim, yDim, false, zoomLinkedNode);

			// Zone rectangles are drawn on the S-scan through the cached list graphic, clipped by
			// the zoom manager's external frame.
			viewSscan.addGrObj(this.getMultiZone2DListGrObj(viewZmg.getExternalFrameNode(), viewSscan));

			getResourceManager().add(viewSscan);
		}

		if(viewAscan == null)
		{
			IRONode<Integer> shotIndexNode = this.getCursorNodeManager().getFirstCursorNode(salvoId, gateId, skewIndex,
			    EnumDimension.Shot).getIndexNode();

			// For TFM the A-scan accessor is given a constant false node in place of the linearize
			// node.
			if(isTFM())
			{
				IAScanAccessorFactory asAccessorFactory = new AScanTcgAccessorFactory(this.getModelImpact(), this.getViewCtx(), this.getFrameReaderManager(), shotIndexNode,
				    NodeFactory
				        .getInstance().getFalseConstNode(),
				    this.getEnumSignalFormNode(), this.getSupport().getPersistenceStateNode(), 0, gateId);

				viewAscan = new AScanViewEssential(this.getViewCtx(), asAccessorFactory, this.getCursorNodeManager(), this.getZoomNodeManager(), zoomLinkedNode, salvoId, gateId, ViewType.AScan,
				    false)
				    .createView();
			}
			else
			{
				IAScanAccessorFactory asAccessorFactory = new AScanTcgAccessorFactory(this.getModelImpact(), this.getViewCtx(), this.getFrameReaderManager(), shotIndexNode, this.getLinearizeNode(),
				    this.getEnumSignalFormNode(), this.getSupport().getPersistenceStateNode(), 0, gateId);
				viewAscan = new AScanViewEssential(this.getViewCtx(), asAccessorFactory, this.getCursorNodeManager(), this.getZoomNodeManager(), zoomLinkedNode, salvoId, gateId, ViewType.AScan,
				    false).createView();
			}

			this.getCursorNodeManager().setAssistantCursorGrObj(viewAscan, ViewType.AScan, skewIndex, skewCount, this.getAscanTransformNode());
			this.addCaptureZoomInService(viewAscan);

			getResourceManager().add(viewAscan);
		}

		// The step-one panels get their views and the step-two S-scan panel is cleared, so the
		// S-scan is shown in only one panel.
		this.getComponent().getUiPanelAscan1Step().setScanView(viewAscan, this.getIdFromView(viewAscan), new ScanAssistantSelectedNode(viewAscan));
		this.getComponent().getUiPanelSscan2Step().setScanView(null, null, null);
		this.getComponent().getUiPanelSscan1Step().setScanView(viewSscan, this.getIdFromView(viewSscan), new ScanAssistantSelectedNode(viewSscan));

		this.setServiceBScan(this.getComponent().getUiPanelSscan1Step(), this.getSscanTransformNode());
		this.setServiceAScan(this.getComponent().getUiPanelAscan1Step(), this.getAscanTransformNode());
		setViewsIntern();

		// Entering step one clears any zone selection, and the A-scan becomes the globally
		// selected view.
		this.setSelectZone(null);

		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(this.viewAscan);
	}

	private MultiZone2DListGrObj multiZone2DListGrObj;

	/**
	 * Created once and reused. The list node, the view id and the external frame from the first
	 * call stay fixed until deleteScans drops the graphic.
	 */
	private MultiZone2DListGrObj getMultiZone2DListGrObj(IRONode<RectangularArea> externalNode, IView view)
	{
		if(multiZone2DListGrObj == null)
		{
			multiZone2DListGrObj = new MultiZone2DListGrObj(this.getListZone2DNode(), NodeFactory.getInstance().createExternalNode(this.getIdFromView(view)), NodeFactory.getInstance()
			    .getTrueConstNode(), this
			        .getCurrentZone2DIndex(), externalNode, "CalibrationAmplitude_");
		}

		return this.multiZone2DListGrObj;
	}

	private ScanTransformNode scanSscanTransformNode;
	private ScanTransformNode scanAscanTransformNode;

	/**
	 * The transducer orientation is captured when the transform is first built; later orientation
	 * changes are not applied until deleteScans drops it.
	 */
	private ScanTransformNode getSscanTransformNode()
	{
		if(scanSscanTransformNode == null)
		{
			double orientation = DefaultContext.getGlobalContext().getCurrentRafaleTransducerOrientationNode().getValue();
			scanSscanTransformNode = ScanServicesFactory.createAssistantSScanTransformNode(orientation);
		}
		return scanSscanTransformNode;
	}

	private ScanTransformNode getAscanTransformNode()
	{
		if(scanAscanTransformNode == null)
		{
			scanAscanTransformNode = ScanServicesFactory.createRotationScanTransformNode();
		}
		return scanAscanTransformNode;
	}

	private void setServiceAScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode)
	{

		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
		pane.addServices(ScanServicesFactory.createServices(pane, EnumScanType.A_SCAN, this.getEnumSignalFormNode()));

		// The TCG overlay follows the support's start, range and synchronization time. The service
		// is stored so leaveRoutine can drop it.
		IRONode<Double> startNode = this.getSupport().getTcgStartPointNode();
		IRONode<Double> rangeNode = this.getSupport().getRangeNode();

		this.tcgService = ScanServicesFactory.createDacGrObjDisplayerScanService(pane, NodeFactory.getInstance().getTrueConstNode(), getCurrentRafaleNode(), this.getSupport().getDisplayTcgNode(),
		    this.getSupport(), startNode, rangeNode, this.getSupport().getSynchronizingTimeNode(), this);

		pane.addServices(this.tcgService);
	}

	private void setServiceEchoDynScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode)
	{
		pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
		// The A-scan rotation service is removed before the transformation services are added to
		// the echo-dynamic pane.
		if(pane.findService(AScanRotateScanService.class) != null)
		{
			pane.removeService(AScanRotateScanService.class);
		}
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
		pane.addServices(ScanServicesFactory.createDefaultServices(pane));
		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));

	}

	private void setViewsIntern()
	{
		List<IView> enabledViews = new ArrayList<IView>();
		enabledViews.add(viewAscan);
		enabledViews.add(viewSscan);
		setViews(enabledViews);
	}

	private ScanService tcgService;

	private void setServiceBScan(IScanLayeredPane pane, ScanTransformNode scanTransformNode)
	{

		pane.addServices(ScanServicesFactory.createReflectionDisplayService(pane, this.getBalayageNode(), false));
		pane.addServices(ScanServicesFactory.createIsometryScanService(pane, this.getIsometryNodeNode(), NodeFactory.getInstance().getTrueConstNode()));

		pane.addServices(ScanServicesFactory.create2DPaletteService(pane));
		pane.addServices(ScanServicesFactory.createDefaultServices(pane));
		pane.addServices(ScanServicesFactory.createTransformationServices(pane, scanTransformNode, this));
		pane.addServices(ScanServicesFactory.createAmpUnitService(pane));
	}

	/**
	 * Builds step two. The existing S-scan view moves to the second panel, and a new echo-dynamic
	 * view reads the current zone at the sequence given by cursor 2. The view gets the threshold
	 * line and the static area, and the displayed views become the S-scan and the echo view. This
	 * relies on the S-scan view built in step one.
	 */
	private void enableStep2()
	{
		this.swapPanelSscan();

		IModelImpact model = this.getModelImpact();

		INode<Boolean> zoomLinkedNode = NodeFactory.getInstance().createExternalNode(Boolean.TRUE);

		// Vues
		int salvoId = this.getGlobalContext().getCurrentRafaleIndexProperty().getValue();
		int gateId = ModelConstants.NUMERIZATION_GATE_ID;

		ViewType viewType = ViewType.EchoShot;

		IRONode<Integer> curseurSequenceNode = new XToolsValueNode<Integer>((IROValueNode)this.getViewCtx().getCurseurs()[2], Integer.class);
		IAccessorFactory<IEchoShotAccessor> echoDynAccessorFactory = new EchoShotTcgAccessorFactory(this.getFrameReaderManager(), model, 0, gateId,
		    this.getCurrentZone2D(), curseurSequenceNode);

		viewEchoDyn = new EchoShotViewEssential(this.getViewCtx(), echoDynAccessorFactory, this.getCursorNodeManager(), this.getZoomNodeManager(), zoomLinkedNode, salvoId, gateId, viewType, false)
		    .createView();

		this.addCaptureZoomInService(viewEchoDyn);

		this.createThresholdGateLine(viewEchoDyn);
		this.createEchoDynStaticArea(model);

		this.getComponent().getUiPanelEchoDyn().setScanView(viewEchoDyn, this.getIdFromView(viewEchoDyn), new ScanAssistantSelectedNode(viewEchoDyn));

		int skewIndex;
		int skewCount;

		ScanTransformNode scanEchoDynTransformNode = ScanServicesFactory.createIdentityScanTransformNode();

		this.setServiceEchoDynScan(this.getComponent().getUiPanelEchoDyn(), scanEchoDynTransformNode);

		this.setViews(this.viewSscan, viewEchoDyn);

		// Démarre les vues si lancé
		if(this.getAcquisitionRunningNode().getValue())
		{
			getApplication().setViews(getViews());
		}

		// The first zone is selected, if there is one, before the JList selection is synchronized
		// to it.
		this.selectFirstZone2D();
		this.setSelectCurrentZone();

		try
		{
			skewIndex = this.getViewCtx().getCurseurs()[2].getValue();
			skewCount = this.getViewCtx().getSourceNode().getInstance().getNbSequence();
		}
		catch(InterruptedException e)
		{
			throw new RuntimeException(e);
		}

		this.getCursorNodeManager().setAssistantCursorGrObj(viewEchoDyn, viewType, skewIndex, skewCount, scanEchoDynTransformNode);
		// In step two the S-scan becomes the globally selected view.
		DefaultContext.getGlobalContext().getSelectedViewNode().setValue(this.viewSscan);

	}

	/**
	 * Clears the step-one S-scan panel before showing the same view in the step-two panel with
	 * fresh B-scan services.
	 */
	private void swapPanelSscan()
	{
		this.getComponent().getUiPanelSscan1Step().setScanView(null, null, null);

		this.getComponent().getUiPanelSscan2Step().setScanView(viewSscan, this.getIdFromView(viewSscan), new ScanAssistantSelectedNode(viewSscan));
		this.setServiceBScan(this.getComponent().getUiPanelSscan2Step(), this.getSscanTransformNode());
	}

	private void selectFirstZone2D()
	{
		// With an empty list the index keeps its previous value.
		if(this.getListZone2DNode().size() > 0)
		{
			this.getCurrentZone2DIndex().setValue(0);
		}
	}

	/**
	 * Adds the static region to the echo-dynamic view. It spans from 0 to the last shot index
	 * (number of shots minus 1), computed from the model on demand, and uses the gain precision
	 * and gain threshold preferences.
	 */
	protected void createEchoDynStaticArea(IModelImpact model)
	{
		DoublePropertyNode precisionGainNode = this.getFacade().getPreferencesNode().getPrecisionGainNode();

		DoublePropertyNode seuilGainNode = this.getFacade().getPreferencesNode().getSeuilGainNode();

		RoiTools.createArea80WithGrObj(viewEchoDyn, model, this, NodeFactory.getInstance().createExternalNode(0.0),
		    new AComputeNode<Double>(Double.class)
		    {
			    @Override
			    protected Double computePropertyValue()
			    {
				    return (double)(getModelImpact().getNbTirs() - 1);
			    }
		    }, precisionGainNode,
		    seuilGainNode);
	}

	/**
	 * A null list empties the stored curves. Otherwise the stored list's content is replaced in
	 * place, so listeners on the same list see the change.
	 */
	private void saveDACToModel(List<Curve> dac)
	{
		ListPropertyNode<Curve> dacNode = this.getListDacNode();
		if(dac != null)
		{
			dacNode.getValue().replaceAll(dac);
		}
		else
		{
			dacNode.clear();
		}
	}

	@Override
	public Gain getGain()
	{
		return this.getCalibrationAmplitudeNode().getGainNode().getValue();
	}

	@Override
	protected Collection<IRONode<?>> getGainSettingsTriggerDependencies()
	{
		GainNode gainNode = this.getCalibrationAmplitudeNode().getGainNode();
		// The gain node and its analog-elementary and digital-sum children are the gain
		// dependencies handed to the base class.
		return Arrays.asList(gainNode, gainNode.getGainAnaElementaireNode(), gainNode.getGainNumSommeNode());
	}

	@Override
	protected Collection<IRONode<?>> getSettingsTriggerDependencies()
	{
		// These nodes' validators are what checkConfiguration combines, so adding a dependency
		// here also gates the activity.
		return Arrays.asList(getCalibrationAmplitudeNode().getDepartNode(), getCalibrationAmplitudeNode().getProfondeurNode(), getListDacNode(), getCalibrationAmplitudeNode().getDacModeNode(),
		    this.getEnumSignalFormNode(), this.getPrfListNode(), getBalayageNode().getRaypathsNode());
	}

	@Override
	protected Collection<IRONode<? extends Boolean>> getSettingsTriggerValidatorDependencies()
	{
		return Arrays.asList(getPrfLicenseValidatorNode(), getPrfValidatorNode());
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_cancel()
	{
		// Returns true in step two and when the laws are explicitly invalid. A null laws flag does
		// not count as invalid. Otherwise persistence is reset and the base class decides.
		if(this.getComponent().getConfiguration() == EnumConfiguration.CALIBRATION_AMPLITUDE_2STEP)
		{
			return true;
		}

		if(this.getLawsValidityNode().getValue() != null && !this.getLawsValidityNode().getValue())
		{
			return true;
		}

		this.getSupport().resetPersistence();

		return super.onSettingsTriggerInvalidation_cancel();
	}

	@Override
	protected boolean onSettingsTriggerInvalidation_mustCreateScans()
	{
		// True when either step-one view is missing.
		return viewAscan == null || viewSscan == null;
	}

	@Override
	protected void populateDataAccessorProvider(DataAccessorProvider dataAccessorProvider, IImmutableModelImpact[] models)
	{
		// After the base providers are populated, registers a remnant S-scan grid for salvo 0 on
		// the digitization gate. Compute later reads this grid back. FTP models use TFM accessors.
		// Other models use gate accessors at the gate's maximum decimation factor, which is also
		// given to the support. The support gets the grid to accumulate persistence into.
		super.populateDataAccessorProvider(dataAccessorProvider, models);

		IGridInfoAccessor gridInfoAccessor;
		IDataInfoAccessor dataInfoAccessor;
		int salvoId = 0;

		if(models[0].isFTP())
		{
			gridInfoAccessor = new TfmGridInfoAccessor(models[0]);
			dataInfoAccessor = new TfmDataInfoAccessor(models[0], salvoId);
		}
		else
		{
			IGate digitGate = models[0].getGateForId(ModelConstants.NUMERIZATION_GATE_ID);
			gridInfoAccessor = new GateGridInfoAccessor(models[0], digitGate);
			dataInfoAccessor = new GateDataInfoAccessor(models[0], gridInfoAccessor, getApplication().getHAL().getPlatformTools(), salvoId, digitGate, digitGate.getMaxDecimationFactor());
			this.getSupport().setDecimationFactor(digitGate.getMaxDecimationFactor());
		}

		IFrameGrid grid = new SScanRemnentGrid(gridInfoAccessor, dataInfoAccessor);

		dataAccessorProvider.putGrid(salvoId, ModelConstants.NUMERIZATION_GATE_ID, EnumScanType.S_SCAN, grid);

		this.getSupport().setPersistenceGrid(grid);
	}

	private BooleanPropertyNode getLawsValidityNode()
	{
		return this.getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getLawsValidityNode();
	}

	@Override
	protected void preInitModel()
	{
		super.preInitModel();
		// Ensures the current salvo has a DAC object before the model is initialized, so the curve
		// list node has a container.
		DacNode dacNode = this.getGlobalContext().getCurrentRafaleNode().getCalibrationAmplitudeNode().getDacNode();
		if(dacNode.getValue() == null)
		{
			dacNode.setValue(getFacade().createModel(Dac.class));
		}
	}

	/**
	 * Confirms the edit. With the backup flag cleared, leaveRoutine no longer stores the model
	 * instance, and the next checkInstance starts from a fresh one.
	 */
	public void valider()
	{
		this.backUpCalibrationAmplitudeInstance = false;
		this.lastCalibrationAmplitudeInstance = null;

	}

	/**
	 * Cancels the edit. It stops listening, drops the backup like valider, and empties the zones,
	 * the snapshot and the selection.
	 */
	public void annuler()
	{
		setListening(false);
		this.backUpCalibrationAmplitudeInstance = false;
		this.lastCalibrationAmplitudeInstance = null;
		this.clearResult();
	}

	private void clearResult()
	{
		this.zone2DCalculee.clear();
		this.getListZone2DNode().clear();
		this.getCurrentZone2DIndex().setValue(-1);
	}

	@Override
	protected final ISettingsDataProducer<IFullSettingsData, IImmutableModelImpact[]> createDataProducer()
	{
		return new SettingsGeneratorDataProducerGeneric();
	}

	/**
	 * Built lazily and reused until deleteScans clears it. The source factory depends on the scan
	 * type, and the factory wrapped in preference and gain child contexts with a zero gain node
	 * becomes the parent of a soundpath context. For S-scans, cursor 2 is set to the plane chosen
	 * from the desorientation. Plate specimens then get plane 2 set to XZ, others plane 3 set to
	 * RAYPATH. Any other scan type throws.
	 */
	private IIbstViewContextImpact getViewCtx()
	{
		if(viewContext == null)
		{
			ResetNode resetNode = this.getResetScansNode();
			IModelImpact modelIBFixed = this.getModelImpact();
			EnumScanType enumScanType = ImpactTools.getScanTypeES(this.getGlobalContext().getCurrentRafaleNode().getValue());
			switch(enumScanType)
			{
			case E_SCAN:
				this.srcNodeFactory = new SrcNodePorteBalElecFactory(modelIBFixed, resetNode, this.getFrameReaderManager(), 0, 0, ModelConstants.NUMERIZATION_GATE_ID, true);
				this.viewContextParent = new IbstViewContextImpactChildGain(
				    new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(this.srcNodeFactory)),
				    NodeFactory.getInstance().createExternalNode(0.0));
				this.viewContext = new IbstViewContextImpactSoundpath(this.srcNodeFactory, this.viewContextParent);
				break;
			case S_SCAN:
				this.srcNodeFactory = new SrcNodePorteMultiPlanFactory(modelIBFixed, resetNode, this.getFrameReaderManager(), 0, 0, ModelConstants.NUMERIZATION_GATE_ID, true);
				this.viewContextParent = new IbstViewContextImpactChildGain(
				    new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(this.srcNodeFactory)),
				    NodeFactory.getInstance().createExternalNode(0.0));
				this.viewContext = new IbstViewContextImpactSoundpath(this.srcNodeFactory, this.viewContextParent);
				Desorientation desorientation = this.getBalayageNode().getBalayageSectorielNode().getDesorientationNode().getValue();
				int numPlan = ServicesCivaModel.selectPlan(desorientation, 0);
				this.viewContext.getCurseurs()[2].setValue(numPlan);
				this.viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
				break;
			case FTP_SCAN:
				this.srcNodeFactory = new SrcNodeFTPFactory(this.getModelImpact(), this.getResetScansNode(), true, FtpInfoProvider.get());
				this.viewContextParent = new IbstViewContextImpactChildGain(
				    new IbstViewContextImpactChildPreferences(new IbstViewContextImpact(this.srcNodeFactory)),
				    NodeFactory.getInstance().createExternalNode(0.0));
				this.viewContext = new IbstViewContextImpactSoundpath(this.srcNodeFactory, this.viewContextParent);

				break;
			default:
				throw new UnsupportedOperationException();

			}

			if(ImpactTools.isSpecimenPlate(this.getGlobalContext().getImpactNode().getValue()))
			{
				this.viewContext.getPlanNode(2).setValue(EPlan.XZ);
			}
			else
			{
				this.viewContext.getPlanNode(3).setValue(EPlan.RAYPATH);
			}
		}
		return viewContext;
	}

	@Override
	public IView getViewFromId(String idView)
	{
		// Maps the fixed ids to the current fields, so an id can return null when its view has not
		// been built. Unknown ids throw.
		if(idView.equals("AScan"))
		{
			return viewAscan;
		}
		if(idView.equals("SScan"))
		{
			return viewSscan;
		}
		if(idView.equals("EchoDyn"))
		{
			return viewEchoDyn;
		}

		throw new UnsupportedOperationException();
	}

	@Override
	public String getIdFromView(IView view)
	{
		// Matches by identity against the three view fields. Any other view throws.
		if(view == viewAscan)
		{
			return "AScan";
		}
		if(view == viewSscan)
		{
			return "SScan";
		}
		if(view == viewEchoDyn)
		{
			return "EchoDyn";
		}
		throw new UnsupportedOperationException();
	}

	/**
	 * Built once as a chain. The model threshold level is bounded by a validator between the zero
	 * and one constant nodes, wrapped in a validating number node, then converted through the
	 * salvo amplitude unit with a constant reference of 1. Each link registers for activity
	 * updates and updates immediately, so its state matches the activity from the start.
	 */
	protected INumberNode<Double> getThresholdNode()
	{
		if(thresholdNode == null)
		{
			IRONode<Double> maxNode = NodeFactory.getInstance().getOneConstNode();
			IRONode<Double> minNode = NodeFactory.getInstance().getZeroConstNode();
			IRONode<Double> resNode = NodeFactory.getInstance().getZeroConstNode();

			AutoDoubleValidatorNode validatorNode = new AutoDoubleValidatorNode(maxNode, minNode, resNode, this)
			{
				{
					UiCalibrationAmplitudePr.this.addActivityUpdate(this);
					this.update(UiCalibrationAmplitudePr.this);
				}
			};

			INumberNode<Double> levelNode = new ValidNumberNode<Double>(this.getCalibrationAmplitudeMultiNode().getThresholdNode().getLevelNode(), validatorNode, this)
			{
				{
					UiCalibrationAmplitudePr.this.addActivityUpdate(this);
					this.update(UiCalibrationAmplitudePr.this);
				}
			};

			INode<EnumUnit> unitNode = this.getGlobalContext().getCurrentRafaleAmpUnitNode();
			IRONode<Double> refNode = NodeFactory.getInstance().getOneConstNode();
			IImpactUnitNode ampUnitNode = new AmplitudeImpactUnitNode(unitNode, refNode);

			UnitConverterNode ampConverterNode = new UnitConverterNode(ampUnitNode);

			thresholdNode = new ConvertedDoubleNode(levelNode, ampConverterNode, this)
			{
				{
					UiCalibrationAmplitudePr.this.addActivityUpdate(this);
					this.update(UiCalibrationAmplitudePr.this);
				}
			};
		}
		return thresholdNode;
	}

	@Override
	protected WorkflowRibbon.StepNavigation getStepNavigation()
	{
		// This screen belongs to the amplitude calibration home step of the ribbon.
		return WorkflowRibbon.StepNavigation.CALIB_AMPLITUDE_HOME;
	}
}
