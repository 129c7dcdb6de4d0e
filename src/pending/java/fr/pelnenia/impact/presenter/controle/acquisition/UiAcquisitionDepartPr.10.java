package fr.pelnenia.impact.presenter.controle.acquisition;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tools.ACVPresenter;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.presenter.inspection.ViewScanProvider;
import fr.pelnenia.impact.app.viewEssentials.common.others.AutoStopViewEssentials;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INavigationParameterNodes;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IncrementPositionExtractorNode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.ScanSelectedNode;
import fr.pelnenia.impact.core.node.ScanningPositionExtractorNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.IGateNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.MotionTrajectoryNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.position.IAxisPositionAccessor;
import fr.pelnenia.impact.core.position.extractor.IPositionExtractor;
import fr.pelnenia.impact.core.position.extractor.TimePositionExtractor;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.algo.encoder.EncoderAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.MdrAlgo;
import fr.pelnenia.impact.imagerie.algo.encoder.SpeedometerAlgo;
import fr.pelnenia.impact.imagerie.algo.pic.IPeak;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.view0d.EncoderView;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.imagerie.vue.view0d.MdrView;
import fr.pelnenia.impact.imagerie.vue.view0d.SpeedometerView;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2D;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.model.data.IModelImpact;
import fr.pelnenia.impact.presenter.calibration.portes.AGateNodeContext;
import fr.pelnenia.impact.presenter.calibration.portes.IGateGrObjNodeContext;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.tools.ScanEssentials;
import fr.pelnenia.impact.presenter.prepverif.sonde.UiSondePr;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.swing.panel.ScanLayeredPane3D;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.Indicator;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.utils.pos.ScanningPositionAccessorNode;
import fr.m2m.hal.IAcquisitionEngine;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import javax.swing.JComponent;

/**
 * Presenter de la vue d'acquisition
 */
public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData>
		implements IAutoStop {
	private final IViewContextManager viewContextManager;
	private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();

	private final List<IView> encoderViews = new ArrayList<>();
	private final List<IView> recordingViews = new ArrayList<>();
	private final List<IView> indicatorViews = new ArrayList<>();
	private final Map<IView, List<IView>> additionnalGraphicViews = new HashMap<>();

	private ViewScanProvider viewScanProvider;
	private IGateGrObjNodeContext<Porte> gateNodeContext;
	private final List<INodeBinding<?>> layoutCloseableNodes = new ArrayList<>();
	private IImpactViewVTK3D view3D;

	private IndicatorNode getCurrentIndicatorNode(int ind) {
		return getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode()
				.getIndicatorsNode().getNodeAt(Indicator.class, ind);
	}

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
	};


	private void deleteEncoderViews() {
		// destroy all encoder view
		for (final IView view : encoderViews) {
			view.releaseResources();

		}
		encoderViews.clear();
	}

	private void buildEncoderViews() {
		// The existing encoder views release their resources first, so rebuilding does not leak
		// the old views or add them twice.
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
		// The skew view reads axis position node 2, after the scanning and increment axes.
		encoderViews.add(new EncoderView("skew", null, getGlobalContext().getAxisPositionNode(2) /*axePositionNode*/, new EncoderAlgo(getFrameReaderManager(), skewPositionExtractorNode, false)));

		// build encoder view for timer
		IRONode<IPositionExtractor> timePositionExtractorNode = NodeFactory.getInstance().createExternalNode(new TimePositionExtractor());
		encoderViews.add(new EncoderView("time", null, getGlobalContext().getTimerNode(), new EncoderAlgo(getFrameReaderManager(), timePositionExtractorNode, false)));


		// One MDR view is built for each zoomed salvo and gate pair, named for example "Mdr_1_2"
		// for salvo 1, gate 2.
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

	private void buildAutoRecordingViews() {
		// The list is cleared so that only one auto-stop view is present at a time.
		recordingViews.clear();
		IAcquisitionEngine engine = GekkoUtil.getApplication().getHAL().getAcquisitionEngine();
		AutoStopViewEssentials autoStopViewEssentials = new AutoStopViewEssentials(getFrameReaderManager(), this, engine);
		recordingViews.add(autoStopViewEssentials.createView());
	}

	private void enableCurrentViews() {
		final Integer key = getComponent().getTabbedCardPanelScans().getSelectedItem();
		if (key == null) return;

		final Layout currentLayout = getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode()
				.getLayoutAcquisitionNode().getLayoutsNode().get(key);
		if (currentLayout == null) {
			return;
		}

		final List<IView> views = new ArrayList<>();

		// Every key that can be selected in the tabbed panel is expected to have an entry here; a
		// missing entry would make the addAll below throw.
		final List<IView> layoutViews = layoutStaticViewsMap.get(key);
		views.addAll(layoutViews);

		for (final IView v : layoutViews) {
			final List<IView> addViews = additionnalGraphicViews.get(v);
			if (addViews != null) {
				views.addAll(addViews);
			}
		}

		// Only the first static view of the layout decides the selected view and the current salvo
		// and gate indexes, and only if a scan is mapped to that view.
		if (views.size() > 0) {
			final IView firstView = layoutViews.get(0);
			final Scan scan = getScanViewMap().get(firstView);
			if (scan != null) {
				DefaultContext.getGlobalContext().getSelectedViewNode().setValue(firstView);
				DefaultContext.getGlobalContext().getCurrentRafaleIndexProperty().setValue(scan.getNumRafale());
				DefaultContext.getGlobalContext().getCurrentPorteIndexProperty().setValue(scan.getNumPorte());
			}

		}

		// The 3D view and its pane follow whether the selected layout contains the 3D view, so it
		// is active only while its layout is shown.
		if (view3D != null) {
			view3D.setActive(views.contains(view3D));
			getScanLayeredPane3D().setVisible(views.contains(view3D));
		}

		// Encoder, recording and indicator views are added to every layout, after the layout's own
		// views.
		views.addAll(encoderViews);
		views.addAll(recordingViews);
		views.addAll(indicatorViews);

		setViews(views);
	}

	public ScanLayeredPane3D getScanLayeredPane3D() {
		return getComponent().getScanLayeredPane3D();
	}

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
			 // Gate index 32 is used when the scan type is not in the list above and gate
			 // recording is not enabled, so the view is tied to the whole salvo rather than to one
			 // gate; the same 32 is passed to the cursor unit nodes in the gate context below.
			 scanSelectedNode = new ScanSelectedNode(view, scanNode.getNumRafaleNode().getValue(), 32);
		}
		// The node is kept so it can be closed when the layout is torn down.
		layoutCloseableNodes.add(scanSelectedNode);

		boolean needShowButton;

		// 3D views share the single 3D pane, so it is reused and given the new node; every other
		// view gets its own new scan pane.
		if( view.getViewEssentials().getViewType().getScanType() == EnumScanType.VIEW_3_D)
		{
			getScanLayeredPane3D().setSelectedNode(scanSelectedNode);
			pnlScan = getScanLayeredPane3D();
		}
		else
		{
			// 2D impact views are built without the show button.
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

		// The pane stays in loading state until the scan's data is ready.
		pnlScan.setLoading(true);// on l'affiche qd c'est bon

		// A 3D scan does not take the selected view, which keeps the selection on a 2D view.
		if(scanType != EnumScanType.VIEW_3_D)
		{
			 DefaultContext.getGlobalContext().getSelectedViewNode().setValue(view);
		}
	}

	public ViewScanProvider getViewScanProvider() {
		// The provider is created lazily on first use and then kept for the life of the presenter.
		if (viewScanProvider == null) {
			viewScanProvider = new ViewScanProvider(getFrameReaderManager(), viewContextManager);
		}
		return viewScanProvider;
	}

	private IGateGrObjNodeContext<Porte> getGateNodeContext() {
		// The context is built once; the salvo selection is bound to the global current salvo
		// index, while the gate selection starts as an empty external node.
		if (gateNodeContext == null) {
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
					final int maxSalvoCount;
					// In FTP mode the maximum comes from the application properties; otherwise it
					// comes from the firmware properties of the hardware layer.
					if (UiSondePr.isAppFTP()) {
						maxSalvoCount = ACVPresenter.getAppProperties().getCountOfSalvoMax();
					}
					else {
						maxSalvoCount = ACVPresenter.getApplication().getHAL().getFirmwareProperties().getCountOfSalvoMax();
					}
					// The salvo ids run from 0 to max minus 1; a maximum of 0 gives an empty set.
					return IntStream.range(0, maxSalvoCount).boxed().collect(Collectors.toSet());
				}

				@Override
				public Set<Integer> getAllGateIds(int salvoId) {
					// Gate ids are fixed to 31 plus 0 to 3, which gives five ids whatever the
					// salvo; the salvoId argument is ignored.
					final Stream<Integer> gateIdStream = IntStream.concat(IntStream.of(31), IntStream.range(0, 4)).boxed();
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
					// The unit node is looked up with gate 32 instead of gateId, so every gate of
					// a salvo shares the same amplitude formatter.
					return UnitFormatterBuilder.build(getCursorNodeManager().getAmpUnitNode(salvoId, 32));
				}

				@Override
				public IUnitFormatter getTofUnitFormatter(int salvoId, int gateId) {
					return UnitFormatterBuilder.build(getCursorNodeManager().getSoundpathUnitNode(salvoId, 32));
				}
			};
		}
		return gateNodeContext;
	}

	private final Map<Integer, IRONode<Double>> ampRefNodeMap = new HashMap<>();
	protected IRONode<Double> getAmpRefNode(int salvoId) {
		// One amplitude reference node is cached per salvo, so repeated calls return the same node
		// and its dependencies are registered only once.
		return ampRefNodeMap.computeIfAbsent(salvoId, new Function<Integer, IRONode<Double>>() {

			@Override
			public IRONode<Double> apply(Integer key) {
				final RafaleNode rafaleNode = getRafaleNodeAt(key);
				final IRONode<IHALFirmwareProperties> fwPropertyNode = getGlobalContext().getPlatformPropertyNodesProvider().getCurrentHALFwPropertiesNode();
				// The node is recomputed when the salvo's shot calibration or the current firmware
				// properties change.
				return new AComputeNode<Double>(Double.class, rafaleNode.getCalibrationTirsNode(), fwPropertyNode) {
					@Override
					protected Double computePropertyValue() {
						// The checks run in order (mono, then FTP scanning, then ATFM scanning),
						// and the PA sum reference is the fallback; a salvo that matches more than
						// one test takes the first matching value.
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
		// The indicator manager is validated before the indicators are checked against the factory
		// model.
		CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().validateManager();
		checkIndicators(getGlobalContext(), getFacade().getFactoryModel(), CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager());
	}
}
