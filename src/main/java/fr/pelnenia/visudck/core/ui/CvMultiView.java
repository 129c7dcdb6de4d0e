/*
 * Hosts one central ICvView, built by a factory, inside a MultiSplitPane together with up, right
 * and corner panels and two scroll bars, and ties those scroll bars to the current zoom manager.
 * When the zoom manager or the view's coordinate context changes, ZoomManagerListener copies the
 * external and zoomed bounds into two cached frames. It then notifies both range models and
 * updates the two Boolean nodes that tell the split pane whether each scroll area is needed.
 * Dragging a scroll bar, turning the mouse wheel or finishing a rectangle selection each computes
 * new zoomed bounds and passes them to the zoom manager, which starts the same cycle again. When
 * the view's transform is a quarter turn, the horizontal bar drives the user Y axis and the
 * vertical bar drives the user X axis.
 */
package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.graph.curseur.RectSelCursor;
import fr.pelnenia.civavisu.core.graph.curseur.RectSelCursorManager;
import fr.pelnenia.civavisu.core.ui.CvViewGroup;
import fr.pelnenia.civavisu.core.ui.IBufferedImageProvider;
import fr.pelnenia.civavisu.core.ui.ICvView;
import fr.pelnenia.civavisu.core.ui.ITransformable;
import fr.pelnenia.civavisu.core.ui.IZoomManager;
import fr.pelnenia.civavisu.core.ui.StdZoomManager;
import fr.pelnenia.civavisu.core.ui.ZoomManagerHelper;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g1d.Interval;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Point;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.BoundedRangeModel;
import javax.swing.JPanel;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Transform calls and graphic calls are forwarded to the wrapped view, while zoom and scrolling
 * are handled here.
 */
public class CvMultiView extends JPanel implements ITransformable, IBufferedImageProvider {

	public static final String UP = "Up";
	public static final String RIGHT = "Right";
	public static final String CORNER = "corner";

	private static final long serialVersionUID = 3956801016399878400L;

	// Vue centrale
	private final ICvView view;
	/**
	 * Null-checked almost everywhere, because setZoomManager accepts any value; the constructor
	 * always installs a StdZoomManager first.
	 */
	private IZoomManager zoomMgr;
	/**
	 * Cached external bounds of the zoom manager, refreshed only by ZoomManagerListener; both
	 * range models compute their value and extent from this frame and shownDrawFrame.
	 */
	private RectangularArea extDrawFrame;
	private RectangularArea shownDrawFrame;

	// Opérateurs scroll
	private final IScrollBar vscroll;
	private final IScrollBar hscroll;

	/**
	 * These two nodes are handed to MultiSplitPane to show or hide the scroll areas;
	 * checkScrollVisibility writes them and getBufferedImage reads them to crop the capture.
	 */
	private final IValueNode<Boolean> hScrollingAreaNode = new ValueNode<Boolean>(false);
	private final IValueNode<Boolean> vScrollingAreaNode = new ValueNode<Boolean>(false);

	// Auditeurs
	private final VerticalRangeModel vRange = new VerticalRangeModel();
	private final HorizontalRangeModel hRange = new HorizontalRangeModel();
	/**
	 * Listens to the view's coordinate context node and to the installed zoom manager, so a
	 * rotation or a zoom both refresh the scroll bars.
	 */
	private final ZoomManagerListener zoomMgrLst = new ZoomManagerListener();

	private final MultiSplitPane viewPanel;
	private final MouseWheelHandler mouseWheelHandler;
	/**
	 * Compared by reference in checkTransform, so the orientation flags below are recomputed only
	 * when the view hands out a new context instance.
	 */
	private CoordContext lastCoordContext = null;
	private boolean isRotate = false;
	private boolean isXInverted = false;
	private boolean isYInverted = false;

	public static CvMultiView build(final IRampColorMapNode ctNode, final ACvViewFactory cvViewFactory,
			final ICvMultiViewProvider cvMultiViewProvider) {
		return new CvMultiView(ctNode, cvViewFactory, cvMultiViewProvider);
	}

	private CvMultiView(final IRampColorMapNode ctNode, final ACvViewFactory cvViewFactory,
			final ICvMultiViewProvider cvMultiViewProvider) {
		// Création de la vue
		view = cvViewFactory.createCvView(ctNode);
		// The view is created first because the listener, the range models and the panel provider
		// all read it.
		zoomMgrLst.listenTo(view.getCoordContextNode());
		addMouseWheelListener(mouseWheelHandler = new MouseWheelHandler());

		setLayout(new BorderLayout());

		// Construction des scrollBar
		vscroll = cvMultiViewProvider.getVerticalScrollBar();
		// Each scroll bar is given its model before MultiSplitPane is built, because the provider
		// returns the bar components.
		vscroll.setModel(vRange);
		hscroll = cvMultiViewProvider.getHorizontalScrollBar();
		hscroll.setModel(hRange);

		// Construction du multisplit
		viewPanel = new MultiSplitPane(new MultiSplitPane.IPanelProvider() {
			@Override
			public Component getVScrollComponent() {
				return vscroll.getComponent();
			}

			@Override
			public Component getUpComponent() {
				return cvMultiViewProvider.getUpCvView();
			}

			@Override
			public Component getRightComponent() {
				return cvMultiViewProvider.getRightCvView();
			}

			@Override
			public Component getMainComponent() {
				return view.getComponent();
			}

			@Override
			public Component getHScrollComponent() {
				return hscroll.getComponent();
			}

			@Override
			public Component getCornerComponent() {
				return cvMultiViewProvider.getCornerCvView();
			}
		}, hScrollingAreaNode, vScrollingAreaNode, cvMultiViewProvider.getMultiViewEnableNode());
		add(viewPanel, BorderLayout.CENTER);

		// Initialisation
		view.addServiceGraphic(
				RectSelCursorManager.getRectSelCursorFactory().buildRectSelCursorGrObj(new RectSelection(),
						new RectSelListener()), CvViewGroup.ZOOM_LAYER);
		viewPanel.setBackground(Color.BLACK);
		// Installed last, so the scroll models, nodes and view already exist when
		// checkScrollVisibility and the listener read them.
		installZoomManager(new StdZoomManager());
	}

	@Override
	protected void paintChildren(final Graphics g) {
		super.paintChildren(g);
	}

	@Override
	protected void paintComponent(final Graphics g) {
		super.paintComponent(g);
	}

	@Override
	public void setBackground(final Color color) {
		super.setBackground(color);
	}

	// ===========================
	// Sélection rectangulaire de zoom
	private class RectSelection extends ValueNode<RectangularArea> {
		@Override
		public void setValue(final RectangularArea ds) {
			if (ds != null) {
				final RectangularArea displayed = zoomMgr.getSelectionBound(ds);
				if (displayed != null) {
					changeCurrentValue(ds);
					return;
				}
			}
			changeCurrentValue(null);
		}
	}

	/**
	 * Indices 4 to 7 of the array from the cursor are passed, in order, as the four
	 * RectangularArea constructor arguments. Clearing the selection undoes the zoom manager's last
	 * step.
	 */
	private class RectSelListener implements RectSelCursor.NewSelListener {
		@Override
		public void notifyNewSel(final double[] newSel) {
			if (zoomMgr != null) {
				zoomMgr.setZoomedUserBounds(
						new RectangularArea(newSel[4], newSel[5], newSel[6], newSel[7]));
			}
		}

		@Override
		public void notifyUnsel() {
			zoomMgr.undo();
		}
	}

	// ===========================
	// Délégations à la vue
	@Override
	public void directRotate() {
		view.directRotate();
	}

	@Override
	public void reverseRotate() {
		view.reverseRotate();
	}

	@Override
	public void xMirror() {
		view.xMirror();
	}

	@Override
	public void yMirror() {
		view.yMirror();
	}

	public void setNormalizationTransform(final AffineTransform tr) {
		view.setNormalizationTransform(tr);
	}

	public AffineTransform getNormalizationTransform() {
		return view.getNormalizationTransform();
	}

	public CoordContext getCoordContext(final IntDimension dims) {
		return view.getCoordContext(dims);
	}

	public IValueNode<CoordContext> getCoordContextNode() {
		return view.getCoordContextNode();
	}

	public void addProgressChangeListener(final PropertyChangeListener listener) {
		view.addPropertyChangeListener(listener);
	}

	public void removeProgressChangeListener(final PropertyChangeListener listener) {
		view.removePropertyChangeListener(listener);
	}

	public void addGraphic(final GrObj obj) {
		view.addGraphic(obj);
	}

	public void addService(final GrObj obj) {
		view.addServiceGraphic(obj);
	}

	public void addGraphic(final GrObj obj, final CvViewGroup viewLayer) {
		view.addGraphic(obj, viewLayer);
	}

	public void addService(final GrObj obj, final CvViewGroup viewLayer) {
		view.addServiceGraphic(obj, viewLayer);
	}

	public void addGraphic(final int index, final GrObj obj) {
		view.addGraphic(index, obj);
	}

	public void addService(final int index, final GrObj obj) {
		view.addServiceGraphic(index, obj);
	}

	public void addGraphic(final int index, final GrObj obj, final CvViewGroup viewLayer) {
		view.addGraphic(index, obj, viewLayer);
	}

	public void addService(final int index, final GrObj obj, final CvViewGroup viewLayer) {
		view.addServiceGraphic(index, obj, viewLayer);
	}

	public void removeGraphic(final GrObj obj) {
		view.removeGraphic(obj);
	}

	public void removeService(final GrObj obj) {
		view.removeServiceGraphic(obj);
	}

	public List<GrObj> getListGraphic() {
		return view.getListGraphic();
	}

	public ICapture getCapture(final CoordContext ctx) {
		return view.getCapture(ctx);
	}

	public void setMarginDims(final CoordContext.MarginDimension mDims) {
		view.setMarginDims(mDims);
	}

	/**
	 * Without a zoom manager, this setter and the three bound setters below do nothing.
	 */
	public void setXRange(final double min, final double max) {
		if (zoomMgr != null) {
			zoomMgr.setXExternalRange(min, max);
		}
	}

	public void setYRange(final double min, final double max) {
		if (zoomMgr != null) {
			zoomMgr.setYExternalRange(min, max);
		}
	}

	public void setExternalUserBounds(final RectangularArea frame) {
		if (zoomMgr != null) {
			zoomMgr.setExternalUserBounds(frame);
		}
	}

	public void setZoomedUserBounds(final RectangularArea frame) {
		if (zoomMgr != null) {
			zoomMgr.setZoomedUserBounds(frame);
		}
	}

	/**
	 * Without a zoom manager, the view's own user bounds are returned instead.
	 */
	public RectangularArea getExternalUserBounds() {
		if (zoomMgr != null) {
			return zoomMgr.getExternalUserBounds();
		}
		return view.getUserBounds();
	}

	/**
	 * The wheel handler is removed before the view releases its resources.
	 */
	public void releaseResources() {
		removeMouseWheelListener(mouseWheelHandler);
		view.releaseResources();
	}

	public void setActive(final boolean b) {
		view.setActive(b);
	}

	public void setZoomManager(final IZoomManager zoomMgr) {
		installZoomManager(zoomMgr);
	}

	protected ICvView getView() {
		return view;
	}

	/**
	 * Paints the whole panel into an RGB image of the panel's size. Double buffering is turned off
	 * during paint so drawing goes straight to the image's graphics, and the old setting is
	 * restored afterwards.
	 */
	@Override
	public final BufferedImage getBufferedImage() {
		BufferedImage image = new BufferedImage(
				this.getWidth(), this.getHeight(), BufferedImage.TYPE_INT_RGB);
		final boolean oldStatus = isDoubleBuffered();
		setDoubleBuffered(false);
		final Graphics graphics2d = image.getGraphics();
		paint(graphics2d);
		setDoubleBuffered(oldStatus);
		// Crops away the scroll areas that are showing, taking the vertical bar as the left strip
		// and the horizontal bar as the bottom strip. For example, an 800×600 panel with both bars
		// 15 px thick gives getSubimage(15, 0, 785, 585).
		if (this.vScrollingAreaNode.getValue()
				|| this.hScrollingAreaNode.getValue()) {
			int x = 0;
			int y = 0;
			int w = this.getWidth();
			int h = this.getHeight();
			if (this.vScrollingAreaNode.getValue()) {
				x = this.vscroll.getWidth();
				w -= x;
			}
			if (this.hScrollingAreaNode.getValue()) {
				h -= this.hscroll.getHeight();
			}
			image = image.getSubimage(x, 0, w, h);
		}
		return image;
	}

	public void setProgressBarVisibility(final boolean visible) {
		// Todo - Not implemented
	}

	// ===========================
	// Gestion du zoom
	private void installZoomManager(final IZoomManager newZoomMgr) {
		zoomMgrLst.stopListening(zoomMgr);
		zoomMgr = newZoomMgr;
		view.setZoomManager(newZoomMgr);
		checkScrollVisibility();
		zoomMgrLst.listenTo(newZoomMgr);
	}

	/**
	 * A scroll area is needed only when its extent is smaller than the full 0..1000 range, that
	 * is, when the zoomed bounds are narrower than the external bounds on that screen axis. An
	 * extent of 1000 hides the bar and an extent of 250 shows it.
	 */
	private void checkScrollVisibility() {
		if (zoomMgr != null) {
			if (vRange.getExtent() == vRange.getMaximum() - vRange.getMinimum()) {
				vScrollingAreaNode.setValue(false);
			} else {
				vScrollingAreaNode.setValue(true);
			}
			if (hRange.getExtent() == hRange.getMaximum() - hRange.getMinimum()) {
				hScrollingAreaNode.setValue(false);
			} else {
				hScrollingAreaNode.setValue(true);
			}
		} else {
			hScrollingAreaNode.setValue(false);
			vScrollingAreaNode.setValue(false);
		}
	}

	/**
	 * A fixed 0..SCROLLBARMAX model whose value and extent are computed on each call from the
	 * cached frames rather than stored. Only the value and the adjusting flag can be set; the
	 * other setters throw UnsupportedOperationException.
	 */
	private abstract class RangeModel implements BoundedRangeModel {

		/**
		 * Scroll resolution, so a value or extent of 1000 stands for the whole external range.
		 */
		protected static final int SCROLLBARMAX = 1000;
		protected boolean adjusting = false;
		private final ArrayList<ChangeListener> listeners = new ArrayList<ChangeListener>();
		/**
		 * Created on first use and then reused for every notification, since its only state is its
		 * source.
		 */
		private ChangeEvent changeEvt;

		@Override
		public void addChangeListener(final ChangeListener listener) {
			// Duplicate registrations are ignored, so a listener is notified at most once per
			// event.
			if (!listeners.contains(listener)) {
				listeners.add(listener);
			}
		}

		@Override
		public boolean getValueIsAdjusting() {
			return adjusting;
		}

		@Override
		public void removeChangeListener(final ChangeListener listener) {
			listeners.remove(listener);
		}

		@Override
		public void setValueIsAdjusting(final boolean ajusting) {
			// Fires only when the flag actually changes.
			if (adjusting != ajusting) {
				this.adjusting = ajusting;
				fireChangeEvent();
			}
		}

		@Override
		public int getMaximum() {
			return SCROLLBARMAX;
		}

		@Override
		public int getMinimum() {
			return 0;
		}

		@Override
		public void setExtent(final int newExtent) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setMaximum(final int newMaximum) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setMinimum(final int newMinimum) {
			throw new UnsupportedOperationException();
		}

		@Override
		public void setRangeProperties(final int value, final int extent, final int min, final int max,
				final boolean adjusting) {
			throw new UnsupportedOperationException();
		}

		/**
		 * Called by ZoomManagerListener after the frames are updated, so listeners that re-read
		 * getValue and getExtent see the new bounds.
		 */
		protected final void fireChangeEvent() {
			if (changeEvt == null) {
				changeEvt = new ChangeEvent(this);
			}
			final Iterator<ChangeListener> iter = listeners.iterator();
			while (iter.hasNext()) {
				final ChangeListener l = iter.next();
				l.stateChanged(changeEvt);
			}
		}
	}

	/**
	 * Follows the screen's horizontal axis: normally the user X axis, but the user Y axis when
	 * isRotate is true.
	 */
	private class HorizontalRangeModel extends RangeModel {

		@Override
		public int getExtent() {
			if (zoomMgr == null) {
				return SCROLLBARMAX;
			}
			if ((extDrawFrame == null)
					|| (shownDrawFrame == null)) {
				return SCROLLBARMAX;
			}

			double rap = !isRotate()
					? (shownDrawFrame.getWidth())
							/ (extDrawFrame.getWidth())
							: (shownDrawFrame.getHeight())
									/ (extDrawFrame.getHeight());

			if (rap < 0) {
				rap = -rap;
			}
			if (rap > 1) {
				rap = 1;
			}
			return (int) ((SCROLLBARMAX * rap) + 0.5);
		}

		@Override
		public int getValue() {
			if (zoomMgr == null) {
				return 0;
			}
			if ((extDrawFrame == null)
					|| (shownDrawFrame == null)) {
				return 0;
			}

			if (extDrawFrame.equals(shownDrawFrame)) {
				return 0;
			}

			double rap;

			if (isRotate()) {
				final double voff = !isYInverted()
						? shownDrawFrame.getYmin()
								- extDrawFrame.getYmin()
								: extDrawFrame.getYmax()
								- shownDrawFrame.getYmax();
						rap = voff / extDrawFrame.getHeight();
			} else {
				final double voff = !isXInverted()
						? shownDrawFrame.getXmin()
								- extDrawFrame.getXmin()
								: extDrawFrame.getXmax()
								- shownDrawFrame.getXmax();
						rap = voff / extDrawFrame.getWidth();
			}
			if (rap < 0) {
				rap = 0;
			}
			if (rap > 1) {
				rap = 1;
			}
			return (int) ((SCROLLBARMAX * rap) + 0.5);
		}

		@Override
		public void setValue(int newValue) {
			if (zoomMgr == null) {
				return;
			}

			if (newValue < 0) {
				newValue = 0;
			}
			if (newValue + getExtent() > SCROLLBARMAX) {
				newValue = SCROLLBARMAX - getExtent();
			}

			// Converts the value and value+extent into fractions of the external range, using the
			// inverted interval when that axis is flipped. Only the driven axis of the shown frame
			// is replaced, and the zoom manager's listener then refreshes the bars.
			if (isRotate()) {
				final Interval yRange = isYInverted()
						? extDrawFrame.getYRange().getInversed()
								: extDrawFrame.getYRange();
				final RectangularArea newShown = shownDrawFrame.getWithYRange(
						yRange.getValueAt(((double) newValue)
								/ SCROLLBARMAX), yRange.getValueAt(
										((double) newValue + getExtent())
										/ SCROLLBARMAX));
				zoomMgr.setZoomedUserBounds(newShown);
			} else {
				final Interval xRange = isXInverted()
						? extDrawFrame.getXRange().getInversed()
								: extDrawFrame.getXRange();
				final RectangularArea newShown = shownDrawFrame.getWithXRange(
						xRange.getValueAt(((double) newValue)
								/ SCROLLBARMAX), xRange.getValueAt(
										((double) newValue + getExtent())
										/ SCROLLBARMAX));
				zoomMgr.setZoomedUserBounds(newShown);
			}
		}
	}

	/**
	 * Mirror of the horizontal model with the axes swapped; it drives user Y normally and user X
	 * when rotated.
	 */
	private class VerticalRangeModel extends RangeModel {

		@Override
		public int getExtent() {
			if (zoomMgr == null) {
				return SCROLLBARMAX;
			}
			if ((extDrawFrame == null)
					|| (shownDrawFrame == null)) {
				return SCROLLBARMAX;
			}

			// Identical frames mean nothing is zoomed, so the extent is the whole range.
			if (extDrawFrame.equals(shownDrawFrame)) {
				return SCROLLBARMAX;
			}

			double rap = !isRotate()
					? (shownDrawFrame.getHeight())
							/ (extDrawFrame.getHeight())
							: (shownDrawFrame.getWidth())
									/ (extDrawFrame.getWidth());

			if (rap < 0) {
				rap = -rap;
			}
			if (rap > 1) {
				rap = 1;
			}
			return (int) ((SCROLLBARMAX * rap) + 0.5);
		}

		@Override
		public int getValue() {
			if (zoomMgr == null) {
				return 0;
			}
			if ((extDrawFrame == null)
					|| (shownDrawFrame == null)) {
				return 0;
			}

			double rap;

			if (isRotate()) {
				final double hoff = !isXInverted()
						? shownDrawFrame.getXmin()
								- extDrawFrame.getXmin()
								: extDrawFrame.getXmax()
								- shownDrawFrame.getXmax();
						rap = hoff / extDrawFrame.getWidth();
			} else {
				// Without rotation, the offset is taken from ymin unless Y is inverted, in which
				// case it is taken from ymax. For external y 0..100 and shown y 20..60, this gives
				// 200.
				final double hoff = !isYInverted()
						? shownDrawFrame.getYmin()
								- extDrawFrame.getYmin()
								: extDrawFrame.getYmax()
								- shownDrawFrame.getYmax();
						rap = hoff / extDrawFrame.getHeight();
			}
			if (rap < 0) {
				rap = 0;
			}
			if (rap > 1) {
				rap = 1;
			}
			return (int) ((SCROLLBARMAX * rap) + 0.5);
		}

		@Override
		public void setValue(int newValue) {
			if (zoomMgr == null) {
				return;
			}

			if (newValue < 0) {
				newValue = 0;
			}
			if (newValue + getExtent() > SCROLLBARMAX) {
				newValue = SCROLLBARMAX - getExtent();
			}

			if (isRotate()) {
				final Interval xRange = isXInverted()
						? extDrawFrame.getXRange().getInversed()
								: extDrawFrame.getXRange();
				final RectangularArea newShown = shownDrawFrame.getWithXRange(
						xRange.getValueAt(((double) newValue)
								/ SCROLLBARMAX), xRange.getValueAt(
										((double) newValue + getExtent())
										/ SCROLLBARMAX));
				zoomMgr.setZoomedUserBounds(newShown);
			} else {
				final Interval yRange = isYInverted()
						? extDrawFrame.getYRange().getInversed()
								: extDrawFrame.getYRange();
				final RectangularArea newShown = shownDrawFrame.getWithYRange(
						yRange.getValueAt(((double) newValue)
								/ SCROLLBARMAX), yRange.getValueAt(
										((double) newValue + getExtent())
										/ SCROLLBARMAX));
				zoomMgr.setZoomedUserBounds(newShown);
			}
		}
	}

	/**
	 * Runs after each transaction on a node it listens to. The frames must be copied before the
	 * models fire, because checkScrollVisibility and the models' listeners call getExtent and
	 * getValue, which read those frames.
	 */
	private class ZoomManagerListener extends ANodeListener {
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException,
		InterruptedException {
			if (zoomMgr != null) {
				extDrawFrame = zoomMgr.getExternalUserBounds();
				shownDrawFrame = zoomMgr.getZoomedUserBounds();
			} else {
				extDrawFrame = null;
				shownDrawFrame = null;
			}
			vRange.fireChangeEvent();
			hRange.fireChangeEvent();
			checkScrollVisibility();
		}
	}

	/**
	 * Reads the orientation from the context's local transform. A rotation is assumed when both
	 * shear terms are non-zero. Each inversion flag comes from the sign of its scale term, or,
	 * when that scale is zero as in a quarter turn, from the sign of the opposite shear. For
	 * example, scaleX 0 with shearY -1 gives isXInverted true.
	 */
	private void checkTransform() {
		final CoordContext coordContext = view.getCoordContext();
		if ((null != coordContext)) {
			if (lastCoordContext != coordContext) {
				final AffineTransform ctxTransform = view.getCoordContext()
						.getLocalTransform();
				final double ctxShearX = ctxTransform.getShearX();
				final double ctxShearY = ctxTransform.getShearY();
				final double ctxScaleX = ctxTransform.getScaleX();
				final double ctxScaleY = ctxTransform.getScaleY();
				isRotate = (ctxShearX != 0.0) && (ctxShearY != 0.0);
				isXInverted = ctxScaleX != 0.0 ? ctxScaleX < 0 : ctxShearY < 0.0;
				isYInverted = ctxScaleY != 0.0 ? ctxScaleY < 0 : ctxShearX < 0.0;
				lastCoordContext = coordContext;
			}
		}
	}

	/**
	 * Each of these accessors refreshes the cached flags first, so the range models always use the
	 * current context's orientation.
	 */
	private boolean isXInverted() {
		checkTransform();
		return isXInverted;
	}

	private boolean isYInverted() {
		checkTransform();
		return isYInverted;
	}

	private boolean isRotate() {
		checkTransform();
		return isRotate;
	}

	/**
	 * Converts the event's device point into user coordinates with the current context's
	 * device-to-user transform, then forwards the wheel rotation and the Ctrl state to notifyZoom.
	 */
	private class MouseWheelHandler implements MouseWheelListener {

		@Override
		public void mouseWheelMoved(final MouseWheelEvent e) {
			final CoordContext coordContext = view.getCoordContextNode().getValue();
			if (null != coordContext) {
				final Point p = e.getPoint();
				final double[] ptUser = new double[] {
						p.x, p.y
				};
				view.getCoordContextNode().getValue().getDev2UserTransform().transform(
						ptUser, 0, ptUser, 0, 1);
				notifyZoom(e.getWheelRotation(), ptUser, e.isControlDown());
			}
		}
	}

	/** Notifie un déplacement de la molette de la souris. */
	private void notifyZoom(final int step, final double[] ptUser, final boolean speedUp) {
		if (null != zoomMgr) {
			final RectangularArea userBounds = ZoomManagerHelper.buildValidArea(
					zoomMgr.getZoomedUserBounds(), zoomMgr.getExternalUserBounds());
			final Interval xRange = userBounds.getXRange();
			final Interval yRange = userBounds.getYRange();

			final double x = xRange.getRelativePosition(ptUser[0]);
			final double y = yRange.getRelativePosition(ptUser[1]);
			if ((x >= 0) && (x <= 1) && (y >= 0) && (y <= 1)) {
				// Each wheel notch changes the length by 10%, and holding Ctrl triples it: step 1
				// multiplies the length by 1.1 (zoom out), while step -1 with Ctrl multiplies it
				// by 0.7. A step of -10, or -4 with Ctrl, makes the factor zero or negative.
				double scale = 0.1 * step;
				if (speedUp) {
					scale *= 3;
				}
				final double newXL = xRange.getLength() * (1 + scale);
				final double newYL = yRange.getLength() * (1 + scale);
				// The pointer's relative positions x and 1-x are passed as side weights when
				// enlarging each interval, and the result is passed through buildValidArea again
				// before it is applied.
				final RectangularArea target = new RectangularArea(
						xRange.getEnlargedBothSides(newXL, x, 1 - x), yRange.getEnlargedBothSides(newYL,
								y, 1 - y));
				zoomMgr.setZoomedUserBounds(ZoomManagerHelper.buildValidArea(target, zoomMgr
						.getExternalUserBounds()));
			}
		}
	}

	/**
	 * Calls undo on the zoom manager, as clearing a rectangle selection does; does nothing without
	 * a zoom manager.
	 */
	public void resetZoom() {
		if (null != zoomMgr) {
			zoomMgr.undo();
		}
	}

	public CvViewGroup getCurrentLayer() {
		return view.getCurrentGroup();
	}

	public void setCurrentLayer(final CvViewGroup viewLayer) {
		view.setCurrentGroup(viewLayer);
	}

	public void setNoCurrentLayer() {
		view.setNoCurrentGroup();
	}

	public List<GrObj> getCurrentGrObjs() {
		return view.getCurrentGrObjs();
	}

	public void setCurrentGrObj(final List<GrObj> grObjs) {
		view.setCurrentGrObjs(grObjs);
	}

	public void setNoCurrentGrObjs() {
		view.setNoCurrentGrObjs();
	}

	/**
	 * Supplies the two scroll bars, the three side panels placed around the central view, and the
	 * node passed to MultiSplitPane that enables the multi-view layout.
	 */
	public interface ICvMultiViewProvider {

		public IScrollBar getVerticalScrollBar();

		public IScrollBar getHorizontalScrollBar();

		/** Permet de récupérer la vue Up. */
		public JPanel getUpCvView();

		/** Permet de récupérer la vue Right. */
		public JPanel getRightCvView();

		/** Permet de récupérer la vue Corner. */
		public JPanel getCornerCvView();

		/** Permet de récupérer le noeud d'activation de la multi vue. */
		public IROValueNode<Boolean> getMultiViewEnableNode();
	}
}
