package fr.pelnenia.impact.presenter.controle.acquisition;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.assistants.CVPanel;
import priroVio.gui.tools.ACVScanPresenter;
import priroVio.presenter.inspection.CursorGrObjNodeContext;
import fr.pelnenia.impact.app.viewEssentials.common.others.IndicatorDisplayViewEssentials;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.EnumDbDropThresholdNode;
import fr.pelnenia.impact.core.node.model.FamilleAppNode;
import fr.pelnenia.impact.core.node.model.GeometrieSabotNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.IndicatorNode;
import fr.pelnenia.impact.core.node.model.LayoutNode;
import fr.pelnenia.impact.core.node.model.PieceParametriqueNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.ScanNode;
import fr.pelnenia.impact.core.theme.UiColorFactory;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.gui.controle.acquisition.UiAcquisitionDepart;
import fr.pelnenia.impact.imagerie.algo.atfmscan.AtfmProfilePointAlgo;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.imagerie.vue.common.IImpactViewVTK3D;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.imagerie.vue.view0d.AViewAlgo0D;
import fr.pelnenia.impact.imagerie.vue.view0d.IAutoStop;
import fr.pelnenia.impact.measurements.CaptureMeasGlobalManager;
import fr.pelnenia.impact.measurements.CaptureMeasUtil;
import fr.pelnenia.impact.measurements.indicators.acquisition.ICaptureAcqIndicatorContext;
import fr.pelnenia.impact.moteur.algo.IAlgoImpact;
import fr.pelnenia.impact.presenter.controle.acquisition.viewContextMgr.IViewContextManager;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.CaptureAvgManager;
import fr.pelnenia.impact.presenter.controle.relecture.indications.avg.ICaptureAvgManager;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.CursorAtfmBoxGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.specific.cursor.provider.ICursorGrObjNodeProvider;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.impact.uimodel.Bounds;
import fr.pelnenia.impact.uimodel.CalibrationPE;
import fr.pelnenia.impact.uimodel.EnumDbDropThreshold;
import fr.pelnenia.impact.uimodel.EnumScanLimitationType;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.Parallelepipede;
import fr.pelnenia.impact.uimodel.PieceParametrique;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.ScanLimitation;
import fr.pelnenia.impact.uimodel.ScanLimitations;
import fr.pelnenia.impact.uimodel.ScanTransform;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.layouts.LayoutUtils;
import fr.pelnenia.impact.util.layouts.TablePixel;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import java.awt.BorderLayout;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Presenter for the acquisition start screen. It builds one tab per acquisition layout and one
 * view, or an empty placeholder pane, per scan in that layout. It also builds the indicator views
 * and implements IAutoStop.
 */
public class UiAcquisitionDepartPr extends ACVScanPresenter<UiAcquisitionDepart, IFullSettingsData> implements IAutoStop
{
	private final IViewContextManager viewContextManager;

	/**
	 * map between layout and all its views
	 */
	private final Map<Integer, List<IView>> layoutStaticViewsMap = new HashMap<>();

	private final List<IView> indicatorViews = new ArrayList<>();
	private final List<IndicatorDisplayViewEssentials> indicatorViewEssentials = new ArrayList<>();

	/**
	 * map between views and his id
	 */
	private final Map<String, IView> idIViewMap = new HashMap<String, IView>();

	/**
	 * current 3D view
	 */
	private IImpactViewVTK3D view3D;

	private AMultiInvalidationTrigger beamCharacteristicsMonoTrigger;

	private final List<AMultiInvalidationTrigger> indicatorInvalidationTriggers = new ArrayList<>(4);

	private final INode<Double> atfmProfileDepthNode = NodeFactory.getInstance().createExternalNode(0D);
	/**
	 * Rebuilds every layout tab from the current layout nodes, after deleting the previous scans
	 * first. When buildViews is false, no views are created and each scan gets an empty pane
	 * placed at its bounds or at its table cell.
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
					getComponent().getTabbedCardPanelScans().getPanelCard().getWidth(), getComponent().getTabbedCardPanelScans().getPanelCard().getHeight(), 1, 1);
			// The list must exist before any scan of this layout is processed, because the later
			// branches add views to it with get(layoutIndex).
			layoutStaticViewsMap.put(layoutIndex, new ArrayList<IView>());
			addTab(layoutNode);
			ListPropertyNode<Scan> scanListNode = layoutNode.getScanListNode();
			for (int scanIndex = 0; scanIndex < scanListNode.size(); scanIndex++)
			{
				boolean viewSettled = false;
				ScanNode scanNode = (ScanNode) scanListNode.getNodeAt(Scan.class, scanIndex);
				int numRaf = scanNode.getNumRafaleNode().getValue();
				int numPorte = scanNode.getNumPorteNode().getValue();
				fillRafaleAssociationMap(layoutIndex, numRaf);
				ImpactNode impactNode = getGlobalContext().getImpactNode();
				RafaleNode rafaleNode = (RafaleNode) impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, numRaf);
				EnumScanType scanType = scanNode.getScanTypeNode().getValue();

				// The view type depends on the scan type, the impact value and the salvo value
				// together. The same scan type can therefore give a different view for another
				// salvo.
				ViewType typeView = ViewType.getViewType(scanType, impactNode.getValue(), rafaleNode.getValue());


				IView view = null;

				// is balayage (ATFM or FTP) or mono ?
				if (ImpactTools.isBalayageFTP(rafaleNode.getValue()) || ImpactTools.isBalayageATFM(rafaleNode.getValue()) || ImpactTools.isMono(rafaleNode.getValue()))
				{
					if (typeView == ViewType.BScan3DShader)
					{
						if (buildViews)
						{
							// buildView3D returns several views. The first is the main one: it
							// alone is mapped to the scan and to the id, and it becomes view3D.
							IView[] views = getViewScanProvider().buildView3D(typeView, getModelImpact(numRaf), numRaf, numPorte, rafaleNode, scanNode.getScan3DNode(), this);
							for (IView v : views)
							{
								getResourceManager().add(v);
							}
							// map between main view and scan
							getScanViewMap().put(views[0], (Scan) scanNode.getValue());
							// map between layout and views
							for (int i : MathUtil.range(0, views.length - 1))
							{
								layoutStaticViewsMap.get(layoutIndex).add(views[i]);
							}
							// map between id and view
							StringBuilder key = new StringBuilder();
							// The id has the form "Layout<layout>_Scan<scan>", for example
							// "Layout0_Scan2". getViewFromId and getIdFromView depend on this
							// form, and the non-3D branch builds the same key.
							key.append("Layout").append(layoutIndex).append("_").append("Scan").append(scanIndex);
							idIViewMap.put(key.toString(), views[0]);
							view3D = (IImpactViewVTK3D) views[0];

							addScanToLayout(layoutNode, scanNode, scanType, views[0]);
						}
						else
						{
							Bounds bounds = ((Scan) scanNode.getValue()).getBounds();
							addEmptyScanToLayout(layoutNode.getValue(), scanNode, scanType, rafaleNode, buildViews, new Rectangle(bounds.getX(), bounds.getY(), bounds.getWidth(), bounds.getHeight()));
						}
						// Marks this scan as fully handled, so the common registration code below
						// is skipped for it.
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

					// The ATFM profile overlay is added only when views are built, for a 2D FTP
					// scan with an ATFM defined, on gate 29. In this branch view is non-null,
					// because createScanView ran just above.
					if (buildViews && typeView == ViewType.FTPScan2D && atfm != null && numPorte == 29)
					{
						GeometrieSabotNode<?> geometrieSabotNode = getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode();
						// The water height comes from the wedge: the height for a flat wedge, or
						// Hc for an inclined one. Without a wedge the build fails with an
						// exception.
						final double waterHeight;
						if (geometrieSabotNode.getSabotPlatNode().getValue() != null)
							waterHeight = geometrieSabotNode.getSabotPlatNode().getHauteurNode().getValue().doubleValue();
						else if (geometrieSabotNode.getSabotInclineNode().getValue() != null)
							waterHeight = geometrieSabotNode.getSabotInclineNode().getHcNode().getValue().doubleValue();
						else
							throw new RuntimeException("ATFM can work only with a wedge");
						final double waterSpeed = getRafaleNodeAt(numRaf).getTransducerEmissionNode().getSabotNode().getGeometrieSabotNode().getVitesseNode().getValue().doubleValue();
						// The profile column index is read from cursor 3 of the view context for
						// gate 30.
						IROValueNode<Integer> profileColumnIndexNode = (IROValueNode) viewContextManager.getViewContext(numRaf, 30).getCurseurs()[3];

						IAlgoImpact<IAccessor, Point2D> algo = new AtfmProfilePointAlgo(2, atfm, waterHeight, numRaf, getFrameReaderManager(),
								profileColumnIndexNode, false);

						final IView profileCoordView = new AViewAlgo0D<Point2D, IAlgoImpact<IAccessor, Point2D>>("tralalalapouet", null, numRaf, numPorte, algo)
						{
							@Override
							protected void requestRepaintAlgoResult(final Point2D result)
							{
								if (result == null)
									repaintDone();
								else
									SwingUtilities.invokeLater(new Runnable()
									{
										@Override
										public void run()
										{
											// Converts the profile point's Y into the depth node
											// value as Y * 500 / waterSpeed. For example, Y = 12
											// with waterSpeed = 1480 gives about 4.05. The update
											// runs on the Swing thread, and repaintDone is always
											// called, including when there is no result.
											atfmProfileDepthNode.setValue(result.getY() * 500 / waterSpeed);
											repaintDone();
										}
									});

							}
						};

						ICursorGrObjNodeProvider depth1CursorNodeProvider = getCursorNodeManager().getFirstCursorNodeProvider(numRaf, 29, 0, EnumDimension.Soundpath);
						ICursorGrObjNodeProvider depth2CursorNodeProvider = getCursorNodeManager().getSecondCursorNodeProvider(numRaf, 29, 0, EnumDimension.Soundpath);
						// The box follows the computed depth and the two soundpath cursors of gate
						// 29, sweep 0.
						view.addGrObj(new CursorAtfmBoxGrObj(atfmProfileDepthNode, depth1CursorNodeProvider, depth2CursorNodeProvider));
						// The algorithm view is not shown on screen; it is tracked with the
						// layout's views and released with the other resources.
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

				// Reached for every scan except one that got the 3D shader treatment. When view is
				// still null, the scan gets an empty pane at its cell in the layout table.
				if (!viewSettled)
					if (view != null)
					{
						// add to list view
						getResourceManager().add(view);
						//map between views and scan
						getScanViewMap().put(view, (Scan) scanNode.getValue());
						// map between id and view
						StringBuilder key = new StringBuilder();
						key.append("Layout").append(layoutIndex).append("_").append("Scan").append(scanIndex);
						idIViewMap.put(key.toString(), view);
						layoutStaticViewsMap.get(layoutIndex).add(view);

						addScanToLayout(layoutNode, scanNode, scanType, view);

						// Links this view's zoom and palette-visibility nodes to the selected-view
						// nodes.
						getSelectedViewZoomLinkedNode().addRefNode(view, view.getZoomLinkNode());
						getSelectedViewPaletteShowedNode().addRefNode(view, view.getPaletteShowedNode());
					}
					else
					{
						// For a parallelepiped piece seen from the top, the scan transform is set
						// to the matrix [[0,1],[-1,0]], a quarter-turn rotation. The transform is
						// then written back so the node registers the change.
						if (getGlobalContext().getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getValue() instanceof Parallelepipede
								&& scanType == EnumScanType.TOP_VIEW)
						{
							ScanTransform st = (ScanTransform) scanNode.getScanTransformNode().getValue();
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
		// Selects the first tab once all tabs exist. This assumes at least one layout was added.
		getComponent().getTabbedCardPanelScans().setSelectedItem(0);

		// Publishes the view types of every view now shown, with views lacking essentials or a
		// type skipped.
		CursorGrObjNodeContext.get().getCurrentDisplayedTypeViewNode().setValue(transform(layoutStaticViewsMap));
	}

	/**
	 * Flattens the view types of all layouts into one list, in the map's iteration order.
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
	 * Built lazily and only once. The trigger fires only when the dB-drop threshold changes, and
	 * it then recomputes the beam characteristics of every mono salvo, but only while a 3D view
	 * exists.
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
											(EnumDbDropThreshold) enumDBDropTresholdNode.getValue(),
											rafale.getTransducerEmission(),
											(PieceParametrique) pieceParametriqueNode.getValue()));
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

		getScanLayerMap().put((Scan) scanNode.getValue(), scanLayeredPane);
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
	 * The plane number defaults to 0. When the first scan limitation is a SEQUENCE, its maximum is
	 * used as the plane number instead.
	 */
	private IView createScanView(ScanNode scanNode, int numRaf, ViewType typeView, RafaleNode rafaleNode, int numPorte)
	{
		int numPlan = 0;
		ScanLimitations scanLimitations = (ScanLimitations) scanNode.getScanLimitationsNode().getValue();
		if (scanLimitations != null && scanLimitations.getLimitations().size() > 0)
		{
			ScanLimitation scanLimitation = (ScanLimitation) scanLimitations.getLimitations().get(0);
			if (scanLimitation.getType() == EnumScanLimitationType.SEQUENCE)
			{
				numPlan = scanLimitation.getMax();
			}
		}
		return getViewScanProvider().build(typeView, getModelImpact(numRaf), numRaf, numPlan, numPorte, rafaleNode, scanNode, getRecordStartedNode(),
				getMecaViewCursorVisibleNode(), TrueActivity.get(), rafaleNode.getPortesNode().getLinearizeNode(), getDigitDelayNode());
	}

	/**
	 * Adds a tab named after the layout and binds the tab button to the "Inspection_TabSelection"
	 * action, using the tab index the component returned.
	 */
	private void addTab(LayoutNode<?> layoutNode)
	{
		int layoutIndex = getComponent().addTab((Layout) layoutNode.getValue(), new LocalizedStringConstant(layoutNode.getNomNode().getValue()));
		addAction("Inspection_TabSelection", getComponent().getTabbedCardPanelScans().getButtonForKey(layoutIndex), layoutIndex);

	}

	/**
	 * Releases all indicator resources so they can be built again. The loop unbinds one
	 * measurement context per entry in indicatorViewEssentials, by position, so that list must
	 * stay aligned with the context indices bound in buildIndicatorViews.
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
			((ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(i)).unBind();
		}
		indicatorViewEssentials.clear();

		getCaptureAvgManager().releaseManager();
	}

	private final List<CaptureMeasUtil.AViewNode> viewNodes = new ArrayList<>();
	private ICaptureAvgManager captureAvgManager;

	/**
	 * Created lazily and kept for the life of the presenter. deleteIndicatorViews only releases
	 * it, so the same instance is reused afterwards.
	 */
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
		for (int i = 0; i < ((Integer) getGlobalContext().getCountIndicatorAvailableNode().getValue()).intValue(); i++)
		{
			IndicatorNode indicatorNode = (IndicatorNode) getCurrentIndicatorNode(i);

			((ICaptureAcqIndicatorContext) CaptureMeasGlobalManager.getInstance().getAcqIndicatorManager().getMeasGeneralContext().getMeasContext(i)).bind(indicatorNode);

			IRONode<EnumSignalForm> signalFormNode = getEnumSignalFormNode(indicatorNode.getSalvoNode().getValue());
			CaptureMeasUtil.AViewNode salvoNode = new CaptureMeasUtil.SalvoViewNode(indicatorNode.getSalvoNode(), indicatorNode.getLockedNode());
			CaptureMeasUtil.AViewNode gateNode = new CaptureMeasUtil.GateViewNode(indicatorNode.getGateNode());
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

}
