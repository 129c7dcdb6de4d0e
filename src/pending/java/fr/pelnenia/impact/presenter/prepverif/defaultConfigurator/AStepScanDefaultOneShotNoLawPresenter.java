/*
 * Abstract base presenter that builds gate and peak graphics, peak views and gate range updates
 * for a scan step working on one salvo. Subclasses supply the transducer, navigation nodes, gate
 * ids, per-gate measure nodes, peak lists and shot count through abstract hooks. The gate node
 * manager, the gate node context and the view context are each created lazily on first access and
 * then reused. The gate node context adapts the single-salvo hooks to the salvo- and gate-indexed
 * interface that the gate graphics expect, ignoring the salvo argument. The graphic objects and
 * views created here are registered with the resource manager.
 */
package fr.pelnenia.impact.presenter.prepverif.defaultConfigurator;

import fr.pelnenia.impact.app.viewEssentials.common.others.EchoPeakViewEssentials;
import fr.pelnenia.impact.app.viewEssentials.common.others.PeakViewEssentials;
import fr.pelnenia.impact.context.AImpactContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumSignalFormNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.position.FixedPositionAccessor;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.gui.tools.ScanStepPanel;
import fr.pelnenia.impact.imagerie.algo.pic.EchoPeakResult;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.algo.pic.PeakResult;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpact;
import fr.pelnenia.impact.imagerie.ibst.IbstViewContextImpactChildGainPreferences;
import fr.pelnenia.impact.imagerie.ibst.SrcNodeFactory;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewEchoPeakResult;
import fr.pelnenia.impact.imagerie.vue.view0d.IViewPeakResult;
import fr.pelnenia.impact.model.data.EnumGateDefaultOneShotNoLaw;
import fr.pelnenia.impact.model.data.IImmutableModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.GateGrObjNodeManager;
import fr.pelnenia.impact.presenter.calibration.portes.GateVisibilityNode;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.tools.ScanStepPanelPr;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanGateGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.AScanPeakGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.gate.provider.IAScanGateGrObjNodeProvider;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.util.Collections;
import java.util.Set;

/**
 * The settings type is fixed to IFullSettingsData and the model type to an IImmutableModelImpact
 * array. Subclasses choose the panel and context types.
 */
public abstract class AStepScanDefaultOneShotNoLawPresenter<C extends ScanStepPanel<? extends IUiNavigation>, K extends AImpactContext<? extends Pojo>>
		extends
			ScanStepPanelPr<C, K, IFullSettingsData, IImmutableModelImpact[]> {
	/**
	 * Stays null until getViewContext is first called, so subclasses reading this field directly
	 * must call that method first.
	 */
	protected IIbstViewContextImpact viewContext;
	/**
	 * Created on first call to getGateNodeManager and reused for every gate graphic built by
	 * createAScanGateGrObj.
	 */
	private GateGrObjNodeManager<Porte> gateNodeManager;
	/**
	 * Built once by getGateNodeContext; the nodes it captures are created at that moment and are
	 * not rebuilt on later calls.
	 */
	private IGateGrObjNodeContext<Porte> gateNodeContext;

	public AStepScanDefaultOneShotNoLawPresenter(C component) {
		super(component);
	}
	
	/**
	 * Abstract hooks that take no salvo argument; the gate node context forwards its salvo-indexed
	 * requests to them and drops the salvo id.
	 */
	protected abstract TransducerNode getCurrentTransducerNode();
	protected abstract INavigationParameterNodes getNavigationParameterNodes();
	protected abstract Set<Integer> getAllGateIds();
	protected abstract PorteNode getMeasureGateNode(int gateId);
	protected abstract IListRONode<IPeak> getPeakListNode(int gateId);
	protected abstract IRONode<Integer> getShotCountNode();
	
	protected  GateGrObjNodeManager<Porte> getGateNodeManager() {
		if (gateNodeManager == null) gateNodeManager = new GateGrObjNodeManager<>();
		return gateNodeManager;
	}
	
	/**
	 * Builds the context on the first call only, so nodes read from the facade and transducer at
	 * that time stay bound for the presenter's life.
	 */
	protected  IGateGrObjNodeContext<Porte> getGateNodeContext() {
		if (gateNodeContext == null) {
		// The selected gate is pinned to the soft id of ASCAN_GATE in an external node rather than
		// following any user selection.
		INode<Integer> selectedGateIdNode = NodeFactory.getInstance().createExternalNode(EnumGateDefaultOneShotNoLaw.ASCAN_GATE.getIdSoft());

		IRONode<IHALFirmwareProperties> fwPropertiesNode = getFacade().getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
		// The sampling frequency is a constant value wrapped in an external node and shared by
		// every salvo.
		IRONode<Double> samplingFreqencyNode = NodeFactory.getInstance().createExternalNode(100d);
		// Amplitude reference depends on whether the current transducer is mono-element
		IRONode<Double> ampRefNode = new AComputeNode<Double>(Double.class, fwPropertiesNode, getCurrentTransducerNode()) {
			@Override protected Double computePropertyValue() {
				IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
				if (ImpactTools.isMono(getCurrentTransducerNode().getValue())) {
					return fwProperties.asFwStandardProperties().getConvAmplitudeRefValue();
				} else {
					return fwProperties.asFwStandardProperties().getPASumAmplitudeRefValue();
				}
			}
		};
		// One RafaleNode built with null arguments is returned for every salvo id.
		RafaleNode rafaleNode = new RafaleNode(null, null, Rafale.class);
		
		gateNodeContext = new AGateNodeContext<Porte>() {
			@Override public INode<Integer> getSelectedSalvoIdNode() {
				return getContext().getCurrentSalvoIndex();
			}
			@Override public INode<Integer> getSelectedGateIdNode() {
				return selectedGateIdNode;
			}
			@Override public Set<Integer> getAllSalvoIds() {
				// Reads the current salvo index at call time, so the returned set always has
				// exactly one element.
				int salvoId = getContext().getCurrentSalvoIndex().getValue();
				return Collections.singleton(salvoId);
			}
			// The salvo id is ignored; the same gate ids apply whatever salvo is asked for.
			@Override public Set<Integer> getAllGateIds(int salvoId) {
				return AStepScanDefaultOneShotNoLawPresenter.this.getAllGateIds();
			}
			@Override protected RafaleNode getRafaleNode(int salvoId) {
				return rafaleNode;
			}
			// Every gate shares the single shot count node from the subclass.
			@Override public IRONode<Integer> getShotCountNode(int salvoId, int gateId) {
				return AStepScanDefaultOneShotNoLawPresenter.this.getShotCountNode();
			}
			@Override public IRONode<Double> getSamplingFrequencyNode(int salvoId) {
				return samplingFreqencyNode;
			}
			@Override public PieceParametriqueNode getPieceNode() {
				return getContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode();
			}
			@Override public PorteNode getGateNode(int salvoId, int gateId) {
				return AStepScanDefaultOneShotNoLawPresenter.this.getMeasureGateNode(gateId);
			}
			@Override protected INavigationParameterNodes getNavigationParameterNodes(int salvoId) {
				return AStepScanDefaultOneShotNoLawPresenter.this.getNavigationParameterNodes();
			}
			@Override public IRONode<IAxisPositionAccessor> getScanPositionAccessorNode(int salvoId, int gateId) {
				// Each call creates a new node holding a fixed accessor at position 0.
				return NodeFactory.getInstance().createExternalNode(new FixedPositionAccessor(0), false);
			}
			@Override public IUnitFormatter getAmpUnitFormatter(int salvoId, int gateId) {
				// The gate id is ignored and the cursor manager is always queried with 32 as its
				// second argument; the same holds for the time-of-flight formatter below.
				return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId,32));
			}
			@Override public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
				return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId,32));
			}
			@Override public IRONode<Double> getAmpRefNode(int salvoId) {
				return ampRefNode;
			}
			@Override public IListRONode<IPeak> getPeakListNode(int salvoId, int gateId) {
				return AStepScanDefaultOneShotNoLawPresenter.this.getPeakListNode(gateId);
			}
		};
		}
		return gateNodeContext;
	}
	
	protected IIbstViewContextImpact getViewContext() {
		if (viewContext == null) {
			// An IbstViewContextImpact is built over a SrcNodeFactory tied to this presenter and
			// its reset-scans node, then wrapped with child gain preferences and the zero constant
			// node. isPrepVerif is overridden to return true.
			viewContext = new IbstViewContextImpactChildGainPreferences(new IbstViewContextImpact(new SrcNodeFactory(this, getResetScansNode(), true)), NodeFactory.getInstance().getZeroConstNode()) {
				@Override protected boolean isPrepVerif() {
					return true;
				}
			};
		}
		return viewContext;
	}
	
	protected abstract int getNumPlan();

	/**
	 * Passing null makes the peak graphic use the gate's own visibility node.
	 */
	protected void createAScanGateGrObj(IView ascan, int idGate) {
		createAScanGateGrObj(ascan, idGate, null);
	}
	
	protected void createAScanGateGrObj(IView ascan, int idGate, IRONode<Boolean> peakVisibilityNode) {
		// The signal form here comes from the preferences node, whereas getEnumSignalFormNode
		// returns the prep-verif signal form node.
		IRONode<EnumSignalForm> signalFormNode = getContext().getPreferencesNode().getSignalFormNode();
		PorteNode gateNode = getMeasureGateNode(idGate);
		IRONode<Boolean> editableNode = NodeFactory.getInstance().getTrueConstNode();
		INode<Boolean> gateVisibleNode = new GateVisibilityNode(gateNode);
		// The shot index follows the first Shot-dimension cursor for salvo 0, queried with 32 and
		// index 0 like the unit formatters in the gate context.
		IRONode<Integer> shotIndexNode = getCursorNodeManager().getFirstCursorNode(0, 32, 0, EnumDimension.Shot).getIndexNode();
		IRONode<Integer> skewIndexNode = NodeFactory.getInstance().createExternalNode(0);
		
		// One provider, for salvo 0 with a constant skew index of 0, feeds both the gate and the
		// peak graphic so they stay consistent.
		IAScanGateGrObjNodeProvider gateNodeProvider = getGateNodeManager().createGateNodeProvider(0, idGate, shotIndexNode, skewIndexNode, editableNode);
		IGekkoGrObj ascanGateGrObj = new AScanGateGrObj(gateNodeProvider, signalFormNode, gateVisibleNode);
		// Peaks follow the gate visibility unless a dedicated visibility node is given
		IGekkoGrObj ascanPeakGrObj = new AScanPeakGrObj(gateNodeProvider, signalFormNode, peakVisibilityNode != null?peakVisibilityNode : gateVisibleNode);
		// Both objects go into the view and into the resource manager, so their lifetime is tied
		// to this presenter.
		ascan.addGrObj(ascanGateGrObj);
		ascan.addGrObj(ascanPeakGrObj);
		
		getResourceManager().add(ascanGateGrObj);
		getResourceManager().add(ascanPeakGrObj);
	}

	protected IUnitFormatter getAmpUnitFormatter() {
		return UnitFormatterBuilder.build(getViewContext().getAmpUnitNode());
	}

	protected IUnitFormatter getDepthUnitFormatter() {
		return UnitFormatterBuilder.build(getViewContext().getDepthForAScanUnitNode());
	}
	
	/**
	 * Builds a peak view for salvo 0 whose cursor input is the fourth view-context cursor, wrapped
	 * as an Integer value node. The view is registered with the resource manager before it is
	 * returned.
	 */
	protected IViewPeakResult createAScanPeak(int gateId, PeakResult ascanPeakResult) {
		EnumSignalFormNode signalFormNode = getEnumSignalFormNode();
		PeakViewEssentials viewAScanPeakEssentials = new PeakViewEssentials(getModelImpact(), getViewContext(), getFrameReaderManager(), 
				0, gateId, 
				new XToolsValueNode<Integer>((IROValueNode) getViewContext().getCurseurs()[3], Integer.class), 
				signalFormNode, ascanPeakResult);
		IViewPeakResult viewAscanPeak = viewAScanPeakEssentials.createView();
		getResourceManager().add(viewAscanPeak);
		return viewAscanPeak;
	}
	
	/**
	 * The element range passed runs from 0 to getNbElements(), 1 by default, for salvo 0. Unlike
	 * createAScanPeak, the view is not added to the resource manager here.
	 */
	protected IViewEchoPeakResult createBScanPeak(int idGate,EchoPeakResult bscanPeakResult){
		EchoPeakViewEssentials viewVScanPeakEssentials = new EchoPeakViewEssentials(getViewContext(),getFrameReaderManager(),bscanPeakResult,getModelImpact(),
			NodeFactory.getInstance().createExternalNode(0),
			NodeFactory.getInstance().createExternalNode(getNbElements()),
			0,
			idGate);
		return viewVScanPeakEssentials.createView();
	}
	
	/**
	 * Pushes the current start and range into every gate's range node. For example, start 10 and
	 * range 50 call updateGateRange(10.0, 50.0, rangeNode) once per id returned by getAllGateIds.
	 */
	protected void updateBound() {
		double T0 = (double) getStartNode().getValue();
		double L = (double) getRangeNode().getValue();
		for(int gateId : getAllGateIds()) {
			ForEachProcedures. updateGateRange(T0, L, getMeasureGateNode(gateId).getRangeNode());
		}
	}

	/**
	 * Default element count used by createBScanPeak; subclasses may override it.
	 */
	protected int getNbElements() {
		return 1;
	}

	@Override		
	protected EnumSignalFormNode getEnumSignalFormNode() {
		return getContext().getPrepVerifEnumSignalFormNode();
	}

}
