/*
 * Builds a 2D plotting control around a multi-view made of a main scrolled view plus up, right and
 * corner auxiliary panels. Graphics, services, bounds, zoom managers and margins go to one of
 * these views, chosen by ETypeView. The constructor wires the multi-view with scroll bars and the
 * auxiliary panels, sets fixed margins, and listens to the global colour preferences and to the
 * multi-view enable flag. It then registers the transformation, ramp-colour, current-group,
 * rotation and mirror services. The colour-ramp panel is built lazily and is shown or hidden
 * through the ramp-colour service state. postConfigUI registers the control globally, and
 * releaseResources stops the preference listener, releases the four views and unregisters it.
 */
package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.civa.annotation.InvokableFromConstructor;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.ctbl.RampColorMapProxyNode;
import fr.pelnenia.civavisu.core.graph.curseur.HGraphCursor;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.core.ui.ITransformable;
import fr.pelnenia.civavisu.core.ui.IZoomManager;
import fr.pelnenia.civavisu.core.ui.ctbl.ColTblView;
import fr.pelnenia.civavisu.core.ui.ctbl.ColTblViewFactory;
import fr.pelnenia.civavisu.core.ui.ctbl.MinMaxLabelGrObj;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.common.util.units.UnitRefNode;
import fr.pelnenia.ui.GraphicTools;
import fr.pelnenia.visudck.core.data.CursorStateNode;
import fr.pelnenia.visudck.core.ui.serv.CvScrolledViewTransformationService;
import fr.pelnenia.visudck.core.ui.serv.ICurrentGrObjGroupService;
import fr.pelnenia.visudck.core.ui.serv.ITransformationService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.parameters.RampColorState;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.ARampColorService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.transformation.MirrorXService;
import fr.pelnenia.visudck.core.ui.serv.parameteredservices.stateservice.linkedstate.transformation.MirrorYService;
import fr.pelnenia.visudck.core.ui.serv.runnable.transformation.DirectRotateService;
import fr.pelnenia.visudck.core.ui.serv.runnable.transformation.ReverseRotateService;
import fr.pelnenia.visudck.core.ui.visitors.IViewElement;
import fr.pelnenia.visudck.core.ui.visitors.IViewVisitor;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.util.ArraysUtil;

import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollBar;

/**
 * T is the visitor type taken by accept, which simply hands this control to visitor.visit.
 */
public abstract class ACvMultiViewControl2D<T extends IViewVisitor> extends AViewControl implements
		IServiceSupportView, IViewElement<T> {

	/**
	 * Selects the target view in every typed routing method: Main is the scrolled multi-view, and
	 * Up, Right and Corner are the three lazy auxiliary panels; a null value throws
	 * NullPointerException at the switch, and the default branches throw RuntimeException only for
	 * a constant without a case.
	 */
	public static enum ETypeView {
		Main, Up, Right, Corner
	};

	private static final long serialVersionUID = -8229350844779935224L;

	/**
	 * Main view built in the constructor; every overload without an ETypeView delegates to it, as
	 * do the transformation, rotation and mirror services.
	 */
	private final CvMultiView cvScrolledView;
	private final CvLazyView upView;
	private final CvLazyView rightView;
	private final CvLazyView cornerView;
	/**
	 * Starts false, so the auxiliary panels are inactive after construction; the multi-view reads
	 * it through the provider, and its listener toggles the panels and the main view margins.
	 */
	private final IValueNode<Boolean> multiViewEnableNode = new ValueNode<Boolean>(false);

	/**
	 * The same proxy object is handed to the multi-view and to the colour panel; only its
	 * reference is replaced, by the constructor and by setRampColorMapNode.
	 */
	private final RampColorMapProxyNode ctNode = new RampColorMapProxyNode();

	/**
	 * Proxy for the unit node, shared by the colour panel and the min/max label; its reference is
	 * set by the constructor and setRefUnitNode.
	 */
	private final UnitRefNode refUnitNode = new UnitRefNode();

	/**
	 * Stays null until getRampColorPanel is first called.
	 */
	private ColTblView rampColorPanel = null;

	private final PrefsListener prefsListener = new PrefsListener();

	private final MultiViewEnableNodeListener multiViewEnableNodeListener = new MultiViewEnableNodeListener();

	private final PropertyChangeSupport propertyChangeSupport = new PropertyChangeSupport(this);

	public static final String OPEN_SUPERPOSITION = "Superposition";
	public static final String CLOSE_SUPERPOSITION = "CloseSuperposition";
	public static final String MULTI_VIEWS = "MULTI_VIEWS";

	// activation du service de trasnformation du graphe
	private final ITransformationService transformationService;

	/**
	 * Read only when getRampColorPanel first builds the panel, so customizing it afterwards has no
	 * effect on an existing panel.
	 */
	private ColTblView.IHGraphCursorFactory colorMapGraphCursorFactory = ColTblView.GRAPH_CURSOR_FACTORY;

	private final IValueNode<Boolean> isIsometricNode = new ValueNode<Boolean>(false);

	/**
	 * Starts NOT_VISIBLE and is shared with CvScrolledViewRampColorService, which shows the colour
	 * panel only in the VISIBLE state.
	 */
	private final IValueNode<RampColorState> rampColorStateNode = new ValueNode<RampColorState>(RampColorState.NOT_VISIBLE);

	/**
	 * Uses a fresh proxy as colour-map reference and no unit node.
	 */
	public ACvMultiViewControl2D() {
		this(new RampColorMapProxyNode(), null, (CursorStateNode) null);
	}

	public ACvMultiViewControl2D(final IRampColorMapNode ctn) {
		this(ctn, null, (CursorStateNode) null);
	}

	public ACvMultiViewControl2D(final CursorStateNode cursorState) {
		this(null, null, cursorState);
	}

	/**
	 * Order matters: the auxiliary panels must exist before the multi-view is built, the listeners
	 * are attached before the initial panel state is applied, and the services are registered last
	 * because they wrap the finished multi-view.
	 */
	public ACvMultiViewControl2D(final IRampColorMapNode ctn, final IUnitNode unitNode,
			final CursorStateNode cursorStateNode) {
		// Created before build because the provider below returns these fields, which would still
		// be null if it were asked for them earlier.
		this.upView = new CvLazyView();
		this.rightView = new CvLazyView();
		this.cornerView = new CvLazyView();

		// getCvViewFactory is overridable and runs here, during construction, before any subclass
		// field initialisers have run.
		this.cvScrolledView = CvMultiView.build(ctNode, getCvViewFactory(), new CvMultiView.ICvMultiViewProvider() {

			@Override
			public IScrollBar getVerticalScrollBar() {
				// Each call creates a new scroll bar instance rather than returning a shared one.
				return new JScrollBarEx(JScrollBar.VERTICAL);
			}

			@Override
			public IScrollBar getHorizontalScrollBar() {
				return new JScrollBarEx(JScrollBar.HORIZONTAL);
			}

			@Override
			public JPanel getUpCvView() {
				return upView;
			}

			@Override
			public JPanel getRightCvView() {
				return rightView;
			}

			@Override
			public JPanel getCornerCvView() {
				return cornerView;
			}

			@Override
			public IROValueNode<Boolean> getMultiViewEnableNode() {
				return multiViewEnableNode;
			}

		});

		this.setComponent(this.cvScrolledView);

		// Up gets 15 on the first and third margin components and Right on the second and fourth;
		// Main margins are only set later, when the enable flag changes.
		setMarginDims(new CoordContext.MarginDimension(15.0d, 0.0d, 15.0d, 0.0d), ETypeView.Up);
		setMarginDims(new CoordContext.MarginDimension(0.0d, 15.0d, 0.0d, 15.0d), ETypeView.Right);

		// Either colour preference change triggers PrefsListener, which also builds the colour
		// panel if it does not exist yet.
		this.prefsListener.listenTo(GraphicTools.getInstance().getColorBackGroundNode());
		this.prefsListener.listenTo(GraphicTools.getInstance().getColorScaleNode());

		this.multiViewEnableNodeListener.listenTo(multiViewEnableNode);

		// Applies the initial flag value of false to the three panels directly instead of waiting
		// for a change on the node.
		activeAuxViews();

		this.ctNode.setReferenceNode(ctn);

		this.refUnitNode.setReferenceNode(unitNode);

		// création du service de transformation
		transformationService = new CvScrolledViewTransformationService(this.cvScrolledView);
		// The ramp-colour service is registered both on this control and on its service
		// contributor, while the rotation and mirror services are registered only on the
		// contributor.
		this.addService(ITransformationService.class, this.transformationService);

		final ARampColorService rampColorServiceImpl = new CvScrolledViewRampColorService(rampColorStateNode);

		this.addService(ARampColorService.class, rampColorServiceImpl);

		// Anonymous service doing the same layer calls on the main view as this control's own
		// getCurrentGroup, setCurrentGroup and setNoCurrentGroup.
		this.addService(ICurrentGrObjGroupService.class, new ICurrentGrObjGroupService() {
			@Override
			public void setNoCurrentGroup() {
				cvScrolledView.setNoCurrentLayer();
			}

			@Override
			public void setCurrentGroup(final CvViewGroup viewLayer) {
				cvScrolledView.setCurrentLayer(viewLayer);
			}

			@Override
			public CvViewGroup getCurrentGroup() {
				return cvScrolledView.getCurrentLayer();
			}

		});

		this.getServiceContributor().addService(ARampColorService.class, rampColorServiceImpl);

		this.getServiceContributor().addService(ReverseRotateService.class, new ReverseRotateService(cvScrolledView));
		this.getServiceContributor().addService(DirectRotateService.class, new DirectRotateService(cvScrolledView));

		this.getServiceContributor().addService(MirrorXService.class, new MirrorXService(cvScrolledView));
		this.getServiceContributor().addService(MirrorYService.class, new MirrorYService(cvScrolledView));
	}

	/**
	 * Gives subclasses the writable node; getIsIsometricRONode returns the same object typed
	 * read-only, and nothing in this class changes its initial false.
	 */
	protected final IValueNode<Boolean> internalGetIsIsometricRONode() {
		return isIsometricNode;
	}

	public final IROValueNode<Boolean> getIsIsometricRONode() {
		return isIsometricNode;
	}

	@Override
	public void accept(final T visitor) {
		visitor.visit(this);

	}

	/**
	 * Must be called before the first getRampColorPanel call to affect the panel.
	 */
	public final void customizeColorMapGraphCursorFactory(ColTblView.IHGraphCursorFactory colorMapGraphCursorFactory) {
		this.colorMapGraphCursorFactory = colorMapGraphCursorFactory;
	}

	protected ColTblView.IHGraphCursorFactory getColorMapCursorFactory() {
		return this.colorMapGraphCursorFactory;
	}

	/**
	 * Called from the constructor, so overrides must not rely on subclass fields.
	 */
	protected ACvViewFactory getCvViewFactory() {
		return ACvViewFactory.getDefault();
	}

	protected final ITransformationService internalGetTransformationService() {
		return transformationService;
	}

	public final IValueNode<Boolean> getMultiViewEnableNode() {
		return multiViewEnableNode;
	}

	/**
	 * Reads the flag once and applies the same value to all three auxiliary panels.
	 */
	private void activeAuxViews() {
		final boolean isActive = multiViewEnableNode.getValue();

		upView.setActive(isActive);
		rightView.setActive(isActive);
		cornerView.setActive(isActive);
	}

	/**
	 * Only swaps the proxy reference, so it touches no state set up later in the constructor.
	 */
	@InvokableFromConstructor
	protected final void setRampColorMapNode(final IRampColorMapNode ctn) {
		this.ctNode.setReferenceNode(ctn);
	}

	protected final void setRefUnitNode(final IUnitNode unitNode) {
		this.refUnitNode.setReferenceNode(unitNode);
	}

	protected final IRampColorMapNode getRampColorMapNode() {
		return this.ctNode;
	}

	protected final IUnitNode getRefUnitNode() {
		return this.refUnitNode;
	}

	protected final IROValueNode<Boolean> internalGetMultiViewEnableNode() {
		return multiViewEnableNode;
	}

	/**
	 * Ce traitement est joué lors du releaseResources
	 */
	protected void internalClearGraph() {

	}

	public final CvMultiView getView() {
		return cvScrolledView;
	}

	@Override
	public final ITransformable getTransformableSupport() {
		return this.cvScrolledView;
	}

	@Override
	public CvViewGroup getCurrentGroup() {
		return this.cvScrolledView.getCurrentLayer();
	}

	@Override
	public final void setCurrentGroup(final CvViewGroup viewLayer) {
		this.cvScrolledView.setCurrentLayer(viewLayer);
	}

	@Override
	public void setNoCurrentGroup() {
		this.cvScrolledView.setNoCurrentLayer();
	}

	@Override
	public List<GrObj> getCurrentGrObjs() {
		return this.cvScrolledView.getCurrentGrObjs();
	}

	@Override
	public void setCurrentGrObjs(final List<GrObj> grObjs) {
		this.cvScrolledView.setCurrentGrObj(grObjs);
	}

	@Override
	public void setNoCurrentGrObjs() {
		this.cvScrolledView.setNoCurrentGrObjs();
	}

	@Override
	public final void addProgressChangeListener(final PropertyChangeListener listener) {
		this.cvScrolledView.addProgressChangeListener(listener);
	}

	@Override
	public final void removeProgressChangeListener(final PropertyChangeListener listener) {
		this.cvScrolledView.removeProgressChangeListener(listener);
	}

	/**
	 * Overloads without an ETypeView all target the main view; the ETypeView overloads further
	 * down pick one of the four views.
	 */
	public final void addGraphic(final GrObj obj, final CvViewGroup viewLayer) {
		this.cvScrolledView.addGraphic(obj, viewLayer);
	}

	public final void addService(final GrObj obj, final CvViewGroup viewLayer) {
		this.cvScrolledView.addService(obj, viewLayer);
	}

	public final void addGraphic(final GrObj obj) {
		this.cvScrolledView.addGraphic(obj);
	}

	public final void addService(final GrObj obj) {
		this.cvScrolledView.addService(obj);
	}

	/**
	 * idx is the insertion position passed on to the main view.
	 */
	public final void addService(final int idx, final GrObj obj) {
		this.cvScrolledView.addService(idx, obj);
	}

	public final void addService(final int idx, final GrObj obj, final CvViewGroup viewLayer) {
		this.cvScrolledView.addService(idx, obj, viewLayer);
	}

	public final void removeGraphic(final GrObj obj) {
		this.cvScrolledView.removeGraphic(obj);
	}

	public final void removeService(final GrObj obj) {
		this.cvScrolledView.removeService(obj);
	}

	protected final void setExternalUserBounds(final RectangularArea frame) {
		this.cvScrolledView.setExternalUserBounds(frame);
	}

	protected final void setZoomedUserBounds(final RectangularArea frame) {
		this.cvScrolledView.setZoomedUserBounds(frame);
	}

	protected final void setZoomManager(final IZoomManager zoomMgr) {
		this.cvScrolledView.setZoomManager(zoomMgr);
	}

	public final void resetZoom() {
		this.cvScrolledView.resetZoom();
	}

	@Override
	public final AffineTransform getNormalizationTransform() {
		return cvScrolledView.getNormalizationTransform();
	}

	public void setMarginDims(final CoordContext.MarginDimension mDims) {
		this.cvScrolledView.setMarginDims(mDims);
	}

	@Override
	public final void setNormalizationTransform(final AffineTransform tr) {
		cvScrolledView.setNormalizationTransform(tr);
	}

	protected final void directRotate() {
		cvScrolledView.directRotate();
	}

	/**
	 * Main adds to the scrolled view, and the other three add to the matching auxiliary panel.
	 */
	public final void addGraphic(final GrObj obj, final ETypeView typeView) {

		switch (typeView) {
		case Main:
			this.cvScrolledView.addGraphic(obj);
			break;
		case Up:
			this.upView.addGraphic(obj);
			break;
		case Right:
			this.rightView.addGraphic(obj);
			break;
		case Corner:
			this.cornerView.addGraphic(obj);
			break;
		default:
			throw new RuntimeException();
		}
	}

	public final void addService(final GrObj obj, final ETypeView typeView) {

		switch (typeView) {
		case Main:
			this.cvScrolledView.addService(obj);
			break;
		case Up:
			this.upView.addService(obj);
			break;
		case Right:
			this.rightView.addService(obj);
			break;
		case Corner:
			this.cornerView.addService(obj);
			break;
		default:
			throw new RuntimeException();
		}
	}

	public final void addService(final int idx, final GrObj obj, final ETypeView typeView) {
		switch (typeView) {
		case Main:
			this.cvScrolledView.addService(idx, obj);
			break;
		case Up:
			this.upView.addService(idx, obj);
			break;
		case Right:
			this.rightView.addService(idx, obj);
			break;
		case Corner:
			this.cornerView.addService(idx, obj);
			break;
		default:
			throw new RuntimeException();
		}
	}

	public final void removeGraphic(final GrObj obj, final ETypeView typeView) {
		switch (typeView) {
		case Main:
			this.cvScrolledView.removeGraphic(obj);
			break;
		case Up:
			this.upView.removeGraphic(obj);
			break;
		case Right:
			this.rightView.removeGraphic(obj);
			break;
		case Corner:
			this.cornerView.removeGraphic(obj);
			break;
		default:
			throw new RuntimeException();
		}
	}

	public final void removeService(final GrObj obj, final ETypeView typeView) {
		switch (typeView) {
		case Main:
			this.cvScrolledView.removeService(obj);
			break;
		case Up:
			this.upView.removeService(obj);
			break;
		case Right:
			this.rightView.removeService(obj);
			break;
		case Corner:
			this.cornerView.removeService(obj);
			break;
		default:
			throw new RuntimeException();
		}
	}

	public final void setExternalUserBounds(final RectangularArea frame, final ETypeView typeView) {
		switch (typeView) {
		case Main:
			this.cvScrolledView.setExternalUserBounds(frame);
			break;
		case Up:
			this.upView.setExternalUserBounds(frame);
			break;
		case Right:
			this.rightView.setExternalUserBounds(frame);
			break;
		case Corner:
			this.cornerView.setExternalUserBounds(frame);
			break;
		default:
			throw new RuntimeException();
		}
	}

	public final void setZoomedUserBounds(final RectangularArea frame, final ETypeView typeView) {
		switch (typeView) {
		case Main:
			this.cvScrolledView.setZoomedUserBounds(frame);
			break;
		case Up:
			this.upView.setZoomedUserBounds(frame);
			break;
		case Right:
			this.rightView.setZoomedUserBounds(frame);
			break;
		case Corner:
			this.cornerView.setZoomedUserBounds(frame);
			break;
		default:
			throw new RuntimeException();
		}
	}

	protected final void setZoomManager(final IZoomManager zoomMgr, final ETypeView typeView) {
		switch (typeView) {
		case Main:
			this.cvScrolledView.setZoomManager(zoomMgr);
			break;
		case Up:
			this.upView.setZoomManager(zoomMgr);
			break;
		case Right:
			this.rightView.setZoomManager(zoomMgr);
			break;
		case Corner:
			this.cornerView.setZoomManager(zoomMgr);
			break;
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Not final and called both from the constructor and from MultiViewEnableNodeListener, so an
	 * override changes the margins applied at those points.
	 */
	public void setMarginDims(final CoordContext.MarginDimension mDims, final ETypeView typeView) {
		switch (typeView) {
		case Main:
			this.cvScrolledView.setMarginDims(mDims);
			break;
		case Up:
			this.upView.setMarginDims(mDims);
			break;
		case Right:
			this.rightView.setMarginDims(mDims);
			break;
		case Corner:
			this.cornerView.setMarginDims(mDims);
			break;
		default:
			throw new RuntimeException();
		}
	}

	/**
	 * Builds the panel on first call from the colour proxy, unit proxy and cursor factory, then
	 * adds the min/max label from the overridable builder and a cursor on a node fixed at 0 whose
	 * isSettable returns false; it never returns null afterwards.
	 */
	protected final ColTblView getRampColorPanel() {
		if (null == rampColorPanel) {
			this.rampColorPanel = ColTblViewFactory.build(this.ctNode, this.refUnitNode, getColorMapCursorFactory());
			this.rampColorPanel.addServiceGraphic(buildMinMaxGrObjForRampColorPanel());
			this.rampColorPanel.addServiceGraphic(new HGraphCursor(new ValueNode<Double>(0d) {
				@Override
				public boolean isSettable() {
					return false;
				}
			}));
		}

		return rampColorPanel;
	}

	protected GrObj buildMinMaxGrObjForRampColorPanel() {
		return new MinMaxLabelGrObj(this.refUnitNode);
	}

	/**
	 * Showing places the panel after the line ends and revalidates the main view; because
	 * getRampColorPanel never returns null, hiding also builds the panel when it did not exist
	 * yet.
	 */
	protected final void setColorBarVisible(final boolean visible) {
		if (visible) {
			this.getRampColorPanel().setVisible(true);
			this.setComponentAfterLineEnds(this.getRampColorPanel());
			this.cvScrolledView.revalidate();
		} else {
			if (this.getRampColorPanel() != null) {
				this.removeComponent(this.getRampColorPanel());
				this.getRampColorPanel().setVisible(false);
				this.cvScrolledView.revalidate();
			}
		}

	}

	/**
	 * la couleur de fond de la ramp color panel peut changer
	 */
	private class PrefsListener extends ANodeListener {

		/**
		 * Reacts to both the background and the scale colour nodes, but always copies the
		 * background colour into the panel and repaints it.
		 */
		public PrefsListener() {
			super();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			ACvMultiViewControl2D.this.getRampColorPanel().setBackground(
					GraphicTools.getInstance().getColorBackGroundNode().getValue());
			ACvMultiViewControl2D.this.getRampColorPanel().repaint();
		}

	}

	private class MultiViewEnableNodeListener extends ANodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			// Enabled gives the main view margins of 15, 0, 0, 15, and disabled gives 15 on all
			// four components.
			activeAuxViews();

			if (multiViewEnableNode.getValue()) {
				setMarginDims(new CoordContext.MarginDimension(15.0d, 0.0d, 0.0d, 15.0d), ETypeView.Main);
			} else {
				setMarginDims(new CoordContext.MarginDimension(15.0d, 15.0d, 15.0d, 15.0d), ETypeView.Main);
			}
		}
	}

	/**
	 * Exposes the colour panel state: isVisible checks whether the panel is currently among this
	 * control's components, which setColorBarVisible adds or removes, and isRampColorAvailable
	 * requires a non-null colour map value.
	 */
	private final class CvScrolledViewRampColorService extends ARampColorService {

		public CvScrolledViewRampColorService(final IValueNode<RampColorState> rampColorStateNode) {
			super(rampColorStateNode);
		}

		@Override
		public boolean isVisible() {
			return ArraysUtil.contains(ACvMultiViewControl2D.this.getComponents(), ACvMultiViewControl2D.this
					.getRampColorPanel());
		}

		@Override
		public boolean isRampColorAvailable() {
			return ACvMultiViewControl2D.this.ctNode.getValue() != null;
		}

		@Override
		protected void handleStateChanged() {
			// VISIBLE shows the panel; every other state, including NOT_VISIBLE, hides it.
			final RampColorState rampColorState = this.internalGetCurrentState();

			switch (rampColorState) {
			case VISIBLE:
				ACvMultiViewControl2D.this.setColorBarVisible(true);
				break;
			default:
				ACvMultiViewControl2D.this.setColorBarVisible(false);
				break;
			}

		}

	}

	/**
	 * The base returns false, and the paired getUnitNodeForMeasurement throws
	 * UnsupportedOperationException unless a subclass overrides it.
	 */
	public boolean isMeasurementAvailable() {
		return false;
	}

	protected IUnitNode getUnitNodeForMeasurement() {
		throw new UnsupportedOperationException();
	}

	/**
	 * The base has no external bounds node and returns null.
	 */
	public IROValueNode<RectangularArea> getExternalBoundsNode() {
		return null;
	}

	@Override
	public void stopGrObjEdition() {
	}

	/**
	 * Same as the typed overload with ETypeView.Main.
	 */
	public IValueNode<CoordContext> getCoordContextNode() {
		return this.getCoordContextNode(ETypeView.Main);
	}

	public IValueNode<CoordContext> getCoordContextNode(final ETypeView typeView) {
		switch (typeView) {
		case Main:
			return this.cvScrolledView.getCoordContextNode();

		case Up:
			return this.upView.getCoordContextNode();

		case Right:
			return this.rightView.getCoordContextNode();
		case Corner:
			return this.cornerView.getCoordContextNode();
		default:
			throw new RuntimeException();
		}
	}

	@Override
	public void configUI() {
	}

	protected void set0Curseur() {

	}

	protected void set1Curseur() {

	}

	protected void set2Curseurs() {

	}

	/**
	 * Listeners receive events from handleOpenSuperposition and handleCloseSuperposition with
	 * property names OPEN_SUPERPOSITION or CLOSE_SUPERPOSITION.
	 */
	public void addSuperpositionListener(final PropertyChangeListener superpositionListener) {
		propertyChangeSupport.addPropertyChangeListener(superpositionListener);
	}

	public void removeSuperpositionListener(final PropertyChangeListener superpositionListener) {
		propertyChangeSupport.removePropertyChangeListener(superpositionListener);
	}

	protected boolean isMultiViewAvailable() {
		return false;
	}

	protected void handleOpenSuperposition() {
		// Old and new values are both null, and PropertyChangeSupport skips an event only when
		// they are equal and non-null, so every call reaches the listeners.
		propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, OPEN_SUPERPOSITION, null, null));
	}

	protected void handleCloseSuperposition() {
		propertyChangeSupport.firePropertyChange(new PropertyChangeEvent(this, CLOSE_SUPERPOSITION, null, null));
	}

	@Override
	public void releaseResources() {
		// Order: the parent is released first, then the preference listener stops, then the
		// internalClearGraph hook runs while the views still exist, then the four views are
		// released, the main view is removed and the global registration is dropped.
		super.releaseResources();
		// The preference listener follows the global colour nodes set in the constructor, so it stops
		// listening to them when the view is closed.
		this.prefsListener.stopListening(GraphicTools.getInstance().getColorBackGroundNode());
		this.prefsListener.stopListening(GraphicTools.getInstance().getColorScaleNode());
		if (null != cvScrolledView) {
			internalClearGraph();

			cvScrolledView.releaseResources();

			upView.releaseResources();

			rightView.releaseResources();

			cornerView.releaseResources();

			removeComponent(cvScrolledView);
		}
		GlobalServiceSupportViewManager.unregisterServiceSupportView(this);
	}

	@Override
	public void postConfigUI() {
		super.postConfigUI();
		// Registers this control globally after configuration; releaseResources removes the
		// registration.
		GlobalServiceSupportViewManager.registerServiceSupportView(this);
	}

}
