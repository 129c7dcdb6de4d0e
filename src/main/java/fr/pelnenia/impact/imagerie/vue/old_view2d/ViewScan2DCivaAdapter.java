/*
 * Adapts a 2D scan component, built by an injected factory, to the IView interface. The
 * constructor builds the scan through getScanCiva, which names it, sets its margins and its scale
 * and cursor factories, and configures it on the Swing event thread. When relecture is false and
 * the scan is an ABasicScan, it also installs a grObj factory. Graphic objects added here all go
 * into one container attached to the scan as a single graphic. The grObj factory fills two shared
 * lists of scan graphics and scheduled controllers, and build, requestRepaint and waitRepaint walk
 * those lists. User-bound tracking and the ROI manager are created on first request.
 */
package fr.pelnenia.impact.imagerie.vue.old_view2d;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.IDataProgress;
import fr.pelnenia.civavisu.core.graph.part.AGrPartGrObj;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.mt.common.filling.FillingProcessor;
import fr.pelnenia.civavisu.mt.common.graph.EReloadOption;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrl;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrObjCtrlFactory;
import fr.pelnenia.civavisu.mt.common.graph.IBkgGrPart;
import fr.pelnenia.civavisu.mt.common.graph.ScheduledGrObjCtrl;
import fr.pelnenia.civavisu.mt.common.ui.context.IScanContext;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.civavisu.us.common.algo.AGridAlgo;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.GrObjAdapter;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.IViewEssentialsBase;
import fr.pelnenia.impact.imagerie.vue.common.scaleFactory.DefaultImpactScaleFactory;
import fr.pelnenia.impact.presenter.calibration.portes.XToolsValueNode;
import fr.pelnenia.impact.presenter.tools.graphic.base.IGekkoGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj;
import fr.pelnenia.visudck.core.ui.AViewControl;
import fr.pelnenia.visudck.core.ui.serv.IDisplayedDataService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.SignalForm;
import fr.pelnenia.visudck.us.ibst.data.algo.tools.IEnvelopeComputerFactory;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrObj;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrPartControler;
import fr.pelnenia.visudck.us.ibst.graph.ScanGrPartProviderFactory;
import fr.pelnenia.visudck.us.ibst.ui.ABasicScan;
import fr.pelnenia.visudck.us.ibst.ui.AScan2D;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.IGrObjFactory;
import fr.pelnenia.visudck.us.ibst.ui.factories.IBiStandardCursorFactory;
import fr.pelnenia.visudck.us.ibst.ui.factories.IScalesFactory;
import fr.pelnenia.visudck.us.ibst.ui.support.INodesSupport;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.srv.IServiceProvider;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjAggregateManager;
import fr.privenex.impact.roi.grobj.ICaptureRoiGrObjManager;
import fr.privenex.impact.roi.grobj.service.ICaptureRoiGrObjCreationService;

import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class ViewScan2DCivaAdapter implements IView {

	private final IBasicScanCivaFactory scanCivaFactory;

	private final EReloadOption reloadOption;

	private final String idName;

	private final IViewEssentialsBase< ? > viewEssentials;

	private AScan2D scan;

	/**
	 * Filled by CustomizeGrObjFactory each time a scan part controller is built; stays empty when
	 * that factory is not installed, so build and requestRepaint then do no controller work.
	 */
	private final List<ScheduledGrObjCtrl<Void>> scheduledGrObjCtrlList = new ArrayList<ScheduledGrObjCtrl<Void>>();

	/**
	 * Holds each ScanGrObj built by CustomizeGrObjFactory; requestRepaint and waitRepaint only act
	 * on those that are active.
	 */
	private final List<AGrPartGrObj< ? >> scheduledGrObjList = new ArrayList<AGrPartGrObj< ? >>();

	/**
	 * Services currently added to the scan, so that no service is added twice and
	 * clearGraphicServices can remove them all.
	 */
	private final Set<GrObj> graphicServices = new HashSet<GrObj>();

	private final boolean relecture;

	private INode<RectangularArea> userBoundNode;

	private ANodeListener userBoundListener;

	/**
	 * Kept so the value reaches the scan when it is configured, and any later change is forwarded
	 * to it.
	 */
	private boolean active;

	/**
	 * Every object given to addGrObj lives here; the container is attached to the scan once,
	 * wrapped in a GrObjAdapter, when the scan is configured.
	 */
	private final CaptureContainerGrObj grObjs;

	private final IRONode<CoordContext> coordContextNode;

	/**
	 * Built on the first call to getRoiGrObjManager or getRoiGrObjCreationService.
	 */
	private transient CaptureRoiGrObjAggregateManager roiGrObjManager;

	public ViewScan2DCivaAdapter(String idName, IViewEssentialsBase< ? > viewEssentials, IBasicScanCivaFactory scanCivaFactory, EReloadOption reloadOption) {
		this(idName, viewEssentials, scanCivaFactory, reloadOption, false);
	}

	public ViewScan2DCivaAdapter(String idName, IViewEssentialsBase< ? > viewEssentials, IBasicScanCivaFactory scanCivaFactory, EReloadOption reloadOption, boolean relecture) {
		super();
		this.idName = idName;
		this.viewEssentials = viewEssentials;
		this.scanCivaFactory = scanCivaFactory;
		this.reloadOption = reloadOption;
		this.relecture = relecture;
		// With relecture true the view starts inactive; otherwise it starts active.
		this.active = !this.relecture;
		// Must be set before the next line, because building the scan attaches this container to
		// it.
		this.grObjs = new CaptureContainerGrObj();
		// getScanCiva builds and configures the scan here, during construction, so later methods
		// find scan non-null.
		coordContextNode = new XToolsValueNode<CoordContext>(getScanCiva().getCoordContextNode(), CoordContext.class);
	}

	@Override
	public void build() {
		// Rebuilds each controller the installed grObj factory has recorded; does nothing when
		// none were recorded.
		for (ScheduledGrObjCtrl<Void> scheduledGrObjCtrl : scheduledGrObjCtrlList) {
			scheduledGrObjCtrl.rebuild();
		}
	}

	@Override
	public JPanel getPanelContainer() {
		return this.getScanCiva();
	}

	@Override
	public void resetZoom() {
		if (scan != null) {
			scan.resetZoom();
		}
	}

	@Override
	public IRONode<CoordContext> getCoordContextNode() {
		return coordContextNode;
	}

	@Override
	public void addCoordContextChangeListener(PropertyChangeListener listener) {
		// Listeners are registered as progress listeners on the scan.
		getScanCiva().addProgressChangeListener(listener);
	}

	@Override
	public void removeCoordContextChangeListener(PropertyChangeListener listener) {
		getScanCiva().removeProgressChangeListener(listener);
	}

	@Override
	public IScanContext getScanContext() {
		return getScanCiva().getScanContext();
	}

	@Override
	public void releaseResources() {
		// Services are removed from the scan first, while it still holds them, then the scan
		// releases its own resources.
		this.clearGraphicServices();
		getScanCiva().releaseResources();
	}

	@Override
	public void releaseAlgo() {
		return;
	}

	public void setActive(boolean active) {
		this.active = active;
		// scan is null only while the constructor is still building it; otherwise the new state is
		// forwarded at once.
		if (scan != null) {
			scan.setActive(active);
		}
	}

	/**
	 * @return la valeur de scanCiva
	 */
	private AScan2D getScanCiva() {
		// Runs once, from the constructor; later calls return the same scan.
		if (this.scan == null) {
			this.scan = scanCivaFactory.build();
			scan.setName(getIdName());
			// Tested on the runtime class, since only an ABasicScan accepts a custom grObj
			// factory.
			final boolean isBasicScan = ABasicScan.class.isAssignableFrom(scan.getClass());
			scan.setMarginDims(new CoordContext.MarginDimension(15, 0, 0, 15));
			scan.customizeScalesFactory(buildScalesFactory());
			scan.customizeCursorFactory(buildStandardCursorFactory());
			if (isBasicScan) {
				ABasicScan basicScan = (ABasicScan) scan;
				// When relecture is true, the scan keeps its own grObj factory and the two
				// tracking lists stay empty.
				if (!relecture) {
					basicScan.customizeGrObjFactory(new CustomizeGrObjFactory(scheduledGrObjCtrlList, scheduledGrObjList, reloadOption));
				}
			}
			// UI configuration must run on the Swing event thread: it runs directly when already
			// there; otherwise invokeAndWait blocks until it is done, so the scan is fully
			// configured when returned.
			if (SwingUtilities.isEventDispatchThread()) {
				scan.configUI();
				// The container graphic is added between configUI and postConfigUI, so
				// post-configuration already sees it.
				scan.addGraphic(new GrObjAdapter(grObjs));
				scan.postConfigUI();
				scan.setActive(active);
			} else {
				try {
					SwingUtilities.invokeAndWait(new Runnable() {

						@Override
						public void run() {
							scan.configUI();
							scan.addGraphic(new GrObjAdapter(grObjs));
							scan.postConfigUI();
							scan.setActive(active);

						}
					});
				} catch (InterruptedException e) {
					// Both checked exceptions from invokeAndWait are rethrown wrapped in
					// RuntimeException, which aborts construction.
					throw new RuntimeException(e);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e);
				}
			}
		}
		return this.scan;
	}

	private IBiStandardCursorFactory buildStandardCursorFactory() {
		// Reads the scan's nodes support, so it may only be called after scan is assigned in
		// getScanCiva.
		return new BasicScanBiDesignCursorFactory(scan.getNodesSupport());
	}

	private IScalesFactory buildScalesFactory() {
		// Assumes the view context is an IIbstViewContext; any other type throws
		// ClassCastException while the scan is being built.
		IIbstViewContext viewContext = (IIbstViewContext) this.getViewEssentials().getViewContext();
		return new DefaultImpactScaleFactory(viewContext, scan.getNodesSupport());
	}

	@Override
	public void addGrObj(IGekkoGrObj grObj) {
		grObjs.addSubGrObj(grObj);
	}

	@Override
	public void addGrObj(IGekkoGrObj grObj, IRONode<Integer> priority) {
		grObjs.addSubGrObj(grObj, priority);
	}

	@Override
	public void removeGrObj(IGekkoGrObj grObj) {
		grObjs.removeSubGrObj(grObj);
	}

	@Override
	public void clearGrObjs() {
		grObjs.clearSubGrObj();
	}

	@Override
	public void addGraphicService(GrObj grObj) {
		// Set.add returns false for a service already present, so a duplicate is not passed to the
		// scan again.
		if (graphicServices.add(grObj)) {
			this.getScanCiva().addService(grObj);
		}
	}

	@Override
	public void addGraphicService(GrObj grObj, CvViewGroup group) {
		if (graphicServices.add(grObj)) {
			this.getScanCiva().addService(grObj, group);
		}
	}

	@Override
	public void removeGraphicService(GrObj grObj) {
		// The scan is asked to remove only a service this adapter had added.
		if (graphicServices.remove(grObj)) {
			this.getScanCiva().removeService(grObj);
		}
	}

	@Override
	public void clearGraphicServices() {
		for (GrObj grObj : graphicServices) {
			this.getScanCiva().removeService(grObj);
		}
		graphicServices.clear();
	}

	@Override
	public void setZoomedUserBounds(Line2D frame) {
		// Zooming to a given frame is not supported by this view; every call throws.
		throw new UnsupportedOperationException();
	}

	@Override
	public IRONode<RectangularArea> getUserBoundNode() {
		return getUserBoundNodeIntern();
	}

	private INode<RectangularArea> getUserBoundNodeIntern() {
		// Created once, seeded with the current user bounds; the listener then copies the scan's
		// user bounds into the node on each change of the scan's coordinate context.
		if (userBoundNode == null) {
			userBoundNode = NodeFactory.getInstance().<RectangularArea> createExternalNode(getCoordContextNode().getValue().getUserBounds());
			userBoundListener = new ANodeListener() {

				@Override
				protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
					userBoundNode.setValue(ViewScan2DCivaAdapter.this.getScanCiva().getCoordContextNode().getValue().getUserBounds());
				}
			};
			userBoundListener.listenTo(getScanCiva().getCoordContextNode());
		}
		return userBoundNode;
	}

	@Override
	public <T> T getServiceComponent(Class<T> cls) {
		IServiceProvider provider = getScanCiva().getServiceProvider();
		// Returns null when the scan has no provider or the provider has no component of that
		// class.
		if ((provider != null) && provider.hasServiceComponent(cls)) {
			return provider.getServiceComponent(cls);
		}
		return null;
	}

	/**
	 * @return the idName
	 */
	@Override
	public final String getIdName() {
		return idName;
	}

	/**
	 * A specimen scan is drawn by its Civa scan, with no algo tied to a salvo or gate: -1 for
	 * both, as for the other algo-less views.
	 */
	@Override
	public int getSalvoId() {
		return -1;
	}

	@Override
	public int getGateId() {
		return -1;
	}

	/**
	 * @return the viewEssentials
	 */
	@Override
	public final IViewEssentialsBase< ? > getViewEssentials() {
		return viewEssentials;
	}

	@Override
	public final void requestRepaint() {
		// Does nothing unless the scan sits in a parent that is showing.
		if ((scan.getParent() != null) && scan.getParent().isShowing()) {
			// Each recorded controller is asked to rebuild, then each active scan graphic to
			// repaint, then the Swing-side rebuild step is queued on the event thread.
			for (ScheduledGrObjCtrl<Void> scheduledGrObjCtrl : scheduledGrObjCtrlList) {
				scheduledGrObjCtrl.postRebuild();
			}
			for (AGrPartGrObj< ? > agrPartGrObj : scheduledGrObjList) {
				if (agrPartGrObj.isActive()) {
					agrPartGrObj.requestRepaint();
				}
			}
			// ATTENTION ! se faire rappeler dans le thread Swing
			SwingUtilities.invokeLater(new Runnable() {

				@Override
				public void run() {
					for (ScheduledGrObjCtrl<Void> scheduledGrObjCtrl : scheduledGrObjCtrlList) {
						scheduledGrObjCtrl.postRebuildInSwing();
					}
				}
			});
		}
	}

	@Override
	public boolean waitRepaint(long timeout, TimeUnit unit) {
		// Stays true when the scan is not showing or no graphic is active; otherwise it is the AND
		// of each active graphic's wait.
		boolean result = true;
		if ((scan.getParent() != null) && scan.getParent().isShowing()) {
			for (AGrPartGrObj< ? > grobj : scheduledGrObjList) {
				if (grobj.isActive()) {
					// The call comes before the && so every active graphic is still waited on
					// after an earlier one returned false.
					result = grobj.waitRepaint(timeout, unit) && result;
				}
			}
		}
		return result;
	}

	/**
	 * Shares the adapter's two lists by reference, so whatever it builds is seen by build,
	 * requestRepaint and waitRepaint.
	 */
	private static class CustomizeGrObjFactory implements IGrObjFactory {

		private final List<ScheduledGrObjCtrl<Void>> scheduledGrObjCtrlList;

		private final List<AGrPartGrObj< ? >> scheduledGrObjList;

		private final EReloadOption reloadOption;

		CustomizeGrObjFactory(List<ScheduledGrObjCtrl<Void>> scheduledGrObjCtrlList, List<AGrPartGrObj< ? >> scheduledGrObjList, EReloadOption reloadOption) {
			this.scheduledGrObjCtrlList = scheduledGrObjCtrlList;
			this.scheduledGrObjList = scheduledGrObjList;
			this.reloadOption = reloadOption;
		}

		/**
		 * Each controller it builds uses the adapter's reload option and is appended to the shared
		 * controller list before being returned.
		 */
		private final IBkgGrObjCtrlFactory<Void> SCHEDULED_GR_OBJ_CTRL_FACTORY = new IBkgGrObjCtrlFactory<Void>() {

			@Override
			public IBkgGrObjCtrl<Void> build(IBkgGrPart<Void> graphic, IDataProgress dp) {
				EReloadOption reloadOption = CustomizeGrObjFactory.this.reloadOption;
				ScheduledGrObjCtrl<Void> result = new ScheduledGrObjCtrl<Void>(graphic, dp, reloadOption);
				scheduledGrObjCtrlList.add(result);
				return result;
			}
		};

		@Override
		public ScanGrObj buildScanGrObj(INodesSupport nodes, IROValueNode<IDisplayedDataService.DisplayedData> displayedDataNode, IROValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode,
				IROValueNode<SignalForm> signalFormNode, IROValueNode<Double> seuilNode, IInstanceNode<IDomainDefinition> domainDefNode,
				IROValueNode<CoordContext> coordContextNode, EIbstTypeView viewType, FillingProcessor.FillingAlgo fillingAlgo, EIbstAxis axis, boolean pseudoProj,
				IEnvelopeComputerFactory envelopeComputerFactory, IInstanceNode<IValuedInstance<Interval>> filterNode, IIBSTSrcNode srcNode, IROValueNode<String> nameTagNode,
				IROValueNode<AGridAlgo.CritereCumul> critereCumulNode) {
			ScanGrObj scanGrObj = new ScanGrObj();
			// Recorded before its controller is built; the provider below receives both this
			// graphic and the scheduled controller factory.
			scheduledGrObjList.add(scanGrObj);
			ScanGrPartControler provider = ScanGrPartProviderFactory.buildProvider(nodes, displayedDataNode, iterateDataNode, signalFormNode, seuilNode, domainDefNode, coordContextNode,
					viewType, fillingAlgo, axis, pseudoProj, envelopeComputerFactory, SCHEDULED_GR_OBJ_CTRL_FACTORY, filterNode, srcNode, nameTagNode, critereCumulNode, scanGrObj);
			// Connects the graphic to the controller that fills its parts.
			scanGrObj.useScanGrPartControler(provider);
			return scanGrObj;
		}
	}

	@Override
	public final ICaptureRoiGrObjManager getRoiGrObjManager() {
		return getRoiGrObjAggregateManager();
	}

	@Override
	public final ICaptureRoiGrObjCreationService getRoiGrObjCreationService() {
		return getRoiGrObjAggregateManager();
	}

	/**
	 * Built once and added to the container with its own priority node, so both getters return the
	 * same instance.
	 */
	private final CaptureRoiGrObjAggregateManager getRoiGrObjAggregateManager() {
		if (roiGrObjManager == null) {
			roiGrObjManager = buildRoiGrObjManager();
			addGrObj(roiGrObjManager, roiGrObjManager.getPriorityNode());
		}
		return roiGrObjManager;
	}

	protected CaptureRoiGrObjAggregateManager buildRoiGrObjManager() {
		// The ROI manager flag is false when there are no view essentials.
		return new CaptureRoiGrObjAggregateManager(viewEssentials == null ? false : viewEssentials.isManagerRoiAvailable());
	}

	@Override
	public void setNormalizationTransform(AffineTransform localTransform) {
		JComponent panelContainer = this.getPanelContainer();
		// The transform is applied only when the panel is an AViewControl; otherwise the call has
		// no effect.
		if (panelContainer instanceof AViewControl) {
			((AViewControl) panelContainer).setNormalizationTransform(localTransform);
		}
	}
}
