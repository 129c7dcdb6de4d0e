/*
 * Swing panel that draws two layers of graphic objects, ordinary graphics first and service
 * graphics on top, in a coordinate context held by an inner value node. It also routes mouse,
 * wheel, key and drag-gesture events to those objects. The coordinate context is rebuilt from the
 * panel size, the margins, a normalization transform, and either stored user bounds or an optional
 * layout manager node; each rebuild is forwarded to both containers and triggers a repaint. Events
 * go first to an object holding a grab, then to objects picked by an exclusive group or object
 * filter, or else to the two containers, services before graphics. Unhandled events fall through
 * to overridable no-op hooks, and the cursor is refreshed after every event.
 */
package fr.pelnenia.civavisu.core.ui;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.GrObjContainer;
import fr.pelnenia.civavisu.core.graph.IGrObj;
import fr.pelnenia.civavisu.core.graph.IProgressStatus;
import fr.pelnenia.civavisu.core.graph.capture.CompositeCapture;
import fr.pelnenia.civavisu.core.graph.capture.ICapture;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.Color;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.dnd.DnDConstants;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;
import java.awt.dnd.MouseDragGestureRecognizer;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeEvent;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class CvView extends JPanel implements ICvView {

	/**
	 * Rendering hints shared by every instance and added to both layers' graphics contexts in
	 * paintComponent: bicubic interpolation, antialiasing and quality rendering.
	 */
	private static final HashMap<RenderingHints.Key, Object> renderAttrs = new HashMap<RenderingHints.Key, Object>();
	/**
	 * Owner given to both top-level containers; it is how they request grabs, report content
	 * changes and report progress back to this view.
	 */
	private final CvViewOwner owner = new CvViewOwner();

	private IRampColorMapNode ctNode = null;
	/**
	 * Ordinary graphic layer; it is drawn first and offered events after the service layer.
	 */
	private GrObjContainer grs = new GrObjContainer();
	/**
	 * Service layer; it is drawn over the ordinary graphics and offered events before them.
	 */
	private GrObjContainer serviceGrs = new GrObjContainer();

	/**
	 * Group key to the objects registered under that key, kept apart for the graphics and service
	 * layers; it is filled only by the addGraphic and addServiceGraphic overloads that take a
	 * non-null group.
	 */
	private final Map<CvViewGroup, GrObjSet> map;
	/**
	 * Group filter for event dispatch; it is exclusive with currentGrObjs, and setting both throws
	 * IllegalStateException.
	 */
	private CvViewGroup currentGroup;
	/**
	 * Explicit object filter for event dispatch; when non-null it must hold no null entries, and
	 * it is exclusive with currentGroup.
	 */
	private List<GrObj> currentGrObjs;
	private final CoordContextNode coordNode;
	private final CoordContextNodeListener ctxLst;

	/**
	 * Cursor the panel had at construction, restored whenever no graphic object supplies a cursor.
	 */
	private final Cursor defCurs;
	/**
	 * True only while paintComponent runs; fireCoordContextChange checks it so that a context
	 * rebuilt during painting does not schedule another repaint.
	 */
	private boolean painting = false;
	/**
	 * Last progress state fired, kept as a copy and used as the old value of the next
	 * "GrObj.Progress" event; it is null until the first update.
	 */
	private ProgressState progressState = null;

	/**
	 * Container holding an event grab; only grs or serviceGrs can be set here, via
	 * CvViewOwner.startGrabEvents, and while set it receives every event.
	 */
	private GrObj grabGrObj = null;
	private DnDDefaultGestureListener dnDGestureListener;
	private MouseDragGestureRecognizer dgr;

	private final MouseHandler mouseHandler;
	private final MouseMotionHandler mouseMotionHandler;
	private final MouseWheelHandler mouseWheelHandler;
	private final KeyHandler keyHandler;

	/**
	 * Margins applied by CoordContextNode.buildValue; a change takes effect only at the next
	 * rebuild, which paintComponent always performs.
	 */
	private CoordContext.MarginDimension mDims = null;

	private static Boolean tmp;
	private static final boolean contextMenuUnmanaged;

	static {
		renderAttrs.put(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		renderAttrs.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		renderAttrs.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);

		tmp = UIManager.getBoolean("CvView.contextMenuUnmanaged");
		// UIManager.getBoolean yields false when the key is absent or not a Boolean, so the flag
		// defaults to false.
		contextMenuUnmanaged = (null != tmp) ? tmp.booleanValue() : false;
	}

	/**
	 * Per-group lists of the objects added under one group key, one list per layer, in insertion
	 * order.
	 */
	private class GrObjSet {
		List<GrObj> lsGraphics;
		List<GrObj> lsServices;

		public GrObjSet() {
			lsGraphics = new ArrayList<>();
			lsServices = new ArrayList<>();
		}
	}

	/**
	 * Wires both containers to the private owner, creates the coordinate node and starts listening
	 * to it so that every context change reaches the containers. It installs the mouse, wheel, key
	 * and copy-only drag-gesture handlers, and makes the panel focusable so key events can arrive.
	 * The panel is non-opaque, so only the coordinate clip area gets drawn by the layers.
	 */
	public CvView(IRampColorMapNode ctNode) {

		grs.setOwner(owner);
		serviceGrs.setOwner(owner);
		map = new HashMap<>();
		currentGroup = null;
		currentGrObjs = null;

		coordNode = new CoordContextNode();
		ctxLst = new CoordContextNodeListener();
		defCurs = getCursor();

		this.ctNode = ctNode;
		setOpaque(false);
		setFocusable(true);

		addMouseListener(mouseHandler = new MouseHandler());
		addMouseMotionListener(mouseMotionHandler = new MouseMotionHandler());
		addMouseWheelListener(mouseWheelHandler = new MouseWheelHandler());
		addKeyListener(keyHandler = new KeyHandler());

		dnDGestureListener = new DnDDefaultGestureListener();

		this.dgr = DragSource.getDefaultDragSource().createDragGestureRecognizer(MouseDragGestureRecognizer.class,
				this, DnDConstants.ACTION_COPY, dnDGestureListener);

		grs.setEvtStopIfHandled(true);
		serviceGrs.setEvtStopIfHandled(true);
		ctxLst.listenTo(coordNode);
	}

	public Component getComponent() {
		return this;
	}

	public void addGraphic(int index, GrObj obj) {
		this.addGraphic(index, obj, null);
	}

	/**
	 * When a group is given, the same index is also used for that group's own list, so it must lie
	 * within 0..size of that list as well or ArrayList.add throws IndexOutOfBoundsException.
	 */
	public void addGraphic(int index, GrObj obj, CvViewGroup flag) {
		grs.addGraphic(index, obj);
		if (null != flag) {
			GrObjSet grObjSet = map.get(flag);
			if (null == grObjSet) {
				grObjSet = new GrObjSet();
				map.put(flag, grObjSet);
			}
			grObjSet.lsGraphics.add(index, obj);
		}
	}

	public void addGraphic(GrObj obj) {
		this.addGraphic(obj, null);
	}

	public void addGraphic(GrObj obj, CvViewGroup flag) {
		grs.addGraphic(obj);
		if (null != flag) {
			GrObjSet grObjSet = map.get(flag);
			if (null == grObjSet) {
				grObjSet = new GrObjSet();
				map.put(flag, grObjSet);
			}
			grObjSet.lsGraphics.add(obj);
		}
	}

	/**
	 * Removes the object from the graphics container only; the group lists keep any entry added
	 * under a group.
	 */
	public void removeGraphic(GrObj obj) {
		grs.removeGraphic(obj);
	}

	@Override
	public List<GrObj> getListGraphic() {
		return grs.getListGraphic();
	}

	public void addServiceGraphic(int index, GrObj obj) {
		this.addServiceGraphic(index, obj, null);
	}

	/**
	 * Same scheme as addGraphic, applied to the service layer; the index must also be valid for
	 * the group's service list.
	 */
	public void addServiceGraphic(int index, GrObj obj, CvViewGroup flag) {
		serviceGrs.addGraphic(index, obj);
		if (null != flag) {
			GrObjSet grObjSet = map.get(flag);
			if (null == grObjSet) {
				grObjSet = new GrObjSet();
				map.put(flag, grObjSet);
			}
			grObjSet.lsServices.add(index, obj);
		}
	}

	public void addServiceGraphic(GrObj obj) {
		this.addServiceGraphic(obj, null);
	}

	public void addServiceGraphic(GrObj obj, CvViewGroup flag) {
		serviceGrs.addGraphic(obj);
		if (null != flag) {
			GrObjSet grObjSet = map.get(flag);
			if (null == grObjSet) {
				grObjSet = new GrObjSet();
				map.put(flag, grObjSet);
			}
			grObjSet.lsServices.add(obj);
		}
	}

	public void removeServiceGraphic(GrObj obj) {
		serviceGrs.removeGraphic(obj);
	}

	/**
	 * Sets the stored user bounds; the node throws UnsupportedOperationException once a zoom
	 * manager is set, because bounds then come from the layout manager.
	 */
	public void setUserCoord(double xmin, double xmax, double ymin, double ymax) {
		coordNode.setUserCoord(xmin, xmax, ymin, ymax);
	}

	public void setXUserCoord(double xmin, double xmax) {
		coordNode.setXUserCoord(xmin, xmax);
	}

	public void setYUserCoord(double ymin, double ymax) {
		coordNode.setYUserCoord(ymin, ymax);
	}

	/**
	 * Releases both containers, detaches them from the owner and nulls them, clears the groups,
	 * and detaches the drag recognizer and all input listeners. After this call
	 * fireCoordContextChange returns without doing anything because grs is null.
	 */
	public void releaseResources() {

		serviceGrs.releaseResources();
		serviceGrs.setOwner(null);
		serviceGrs = null;
		grs.releaseResources();
		grs.setOwner(null);
		grs = null;
		map.clear();

		dgr.removeDragGestureListener(dnDGestureListener);
		dgr.setComponent(null);

		dgr = null;
		dnDGestureListener = null;

		removeKeyListener(keyHandler);
		removeMouseListener(mouseHandler);
		removeMouseMotionListener(mouseMotionHandler);
		removeMouseWheelListener(mouseWheelHandler);
	}

	public void setActive(boolean b) {
		serviceGrs.setActive(b);
		grs.setActive(b);
	}

	public RectangularArea getUserBounds() {
		// Reads the node's current value, which buildValue sets to null when a zoom manager has no
		// layout manager yet.
		return coordNode.getValue().getUserBounds();
	}

	public CoordContext getCoordContext() {
		return coordNode.getValue();
	}

	public IValueNode<CoordContext> getCoordContextNode() {
		return coordNode;
	}

	public void directRotate() {
		coordNode.directRotate();
	}

	public void reverseRotate() {
		coordNode.reverseRotate();
	}

	public void xMirror() {
		coordNode.xMirror();
	}

	public void yMirror() {
		coordNode.yMirror();
	}

	@Override
	public void setNormalizationTransform(AffineTransform tr) {
		coordNode.setNormalizationTransform(tr);
	}

	@Override
	public AffineTransform getNormalizationTransform() {
		return coordNode.getNormalizationTransform();
	}

	@Override
	public IRampColorMapNode getTableCouleurNode() {
		return ctNode;
	}


	/**
	 * No-op fallback hooks for subclasses; each one is called only when neither a grab nor any
	 * graphic object handled the corresponding event.
	 */
	public void mouseClicked(MouseEvent e, CoordContext ctx_ro) {
	}

	public void mouseEntered(MouseEvent e, CoordContext ctx_ro) {

	}

	public void mouseExited(MouseEvent e, CoordContext ctx_ro) {

	}

	public void mousePressed(MouseEvent e, CoordContext ctx_ro) {
	}

	public void mouseReleased(MouseEvent e, CoordContext ctx_ro) {

	}

	public void mouseDragged(MouseEvent e, CoordContext ctx_ro) {

	}

	public void mouseMoved(MouseEvent e, CoordContext ctx_ro) {

	}

	/**
	 * Without the temporary removal, dispatchEvent would call MouseWheelHandler again and recurse
	 * without end; re-adding the handler restores normal dispatch for later events.
	 */
	public void mouseWheeled(MouseWheelEvent e, CoordContext ctx_ro) {
		// Re-dispatch without this view's wheel handler so the event can propagate further
		removeMouseWheelListener(mouseWheelHandler);
		dispatchEvent(e);
		addMouseWheelListener(mouseWheelHandler);
	}

	public void keyPressed(KeyEvent e, CoordContext ctx_ro) {
	}

	public void keyReleased(KeyEvent e, CoordContext ctx_ro) {

	}

	public void keyTyped(KeyEvent e, CoordContext ctx_ro) {

	}

	public void dragGestureRecognized(DragGestureEvent e, CoordContext coordCtx_ro) {

	}

	public void setZoomManager(IROValueNode<? extends ILayoutManager> zoomMgr) {
		coordNode.setZoomManager(zoomMgr);
	}

	public boolean isMapped() {
		return isShowing();
	}

	public void setMarginDims(CoordContext.MarginDimension mDims) {
		this.mDims = mDims;
	}

	/**
	 * Computes a context for an arbitrary pixel size without changing the view's own. With a
	 * layout manager it passes no margins and no previous context; otherwise it reuses the current
	 * user bounds, margins and local transform with the new size, for example for an off-screen
	 * capture size.
	 */
	public CoordContext getCoordContext(IntDimension dims) {
		ILayoutManager layoutManager = null;
		if ((coordNode.zoomMgrNode != null)
				&& ((layoutManager = coordNode.zoomMgrNode.getValue()) != null)) {
			return layoutManager.computeCoordContext(dims, null, coordNode.normTr, null);
		}

		CoordContext curctx = coordNode.getValue();
		return new CoordContext(curctx.getUserBounds(), dims, curctx.getMargins(), curctx.getLocalTransform());
	}

	/**
	 * Combines the captures of both layers in drawing order, graphics then services.
	 */
	public ICapture getCapture(CoordContext ctx) {
		return new CompositeCapture(new ICapture[] { grs.getCapture(ctx), serviceGrs.getCapture(ctx) });
	}

	/**
	 * Rebuilds the context first so that size or margin changes are picked up; if no context
	 * exists yet (a zoom manager without a layout manager), nothing is painted, not even the
	 * background.
	 */
	protected void paintComponent(Graphics g) {

		painting = true;

		try {
			coordNode.buildValue();
			CoordContext coordCtx = coordNode.getValue();
			if (coordCtx == null)
				return;

			super.paintComponent(g);

			// Each layer gets its own copy of the Graphics so the clip, transform and hints reset
			// between layers and never leak into the caller's context; the service layer is drawn
			// second so it sits on top.
			Graphics2D g2d = (Graphics2D) g.create();
			try {
				g2d.addRenderingHints(renderAttrs);
				g2d.clip(coordCtx.getDevClipRect(null));
				g2d.transform(coordCtx.getDraw2DevTransform(null));
				grs.draw(g2d, coordCtx);
			} finally {
				g2d.dispose();
			}

			g2d = (Graphics2D) g.create();
			try {
				// Default drawing color for service graphics that do not set their own.
				g2d.setColor(new Color(0, 187, 226));
				g2d.addRenderingHints(renderAttrs);
				g2d.clip(coordCtx.getDevClipRect(null));
				g2d.transform(coordCtx.getDraw2DevTransform(null));
				serviceGrs.draw(g2d, coordCtx);
			} finally {
				g2d.dispose();
			}
		} finally {
			painting = false;
		}
	}

	/**
	 * Notifies both containers of the new context and repaints, unless painting is in progress
	 * (the rebuild in paintComponent fires this) or resources were released.
	 */
	private void fireCoordContextChange(CoordContext coordCtx) {

		if (grs != null) {
			grs.fireCoordContextChange(coordCtx);
			serviceGrs.fireCoordContextChange(coordCtx);
			if (!painting)
				repaint();
		}
	}

	/**
	 * Picks the cursor in the same priority order as event dispatch: the grab holder, then the
	 * filtered service and graphics objects, or the two containers. Within a filtered list, the
	 * first non-null cursor found while walking from the end wins. A null result everywhere falls
	 * back to the construction-time cursor.
	 */
	private void handleCursor(CoordContext ctx) {

		Cursor cursor = null;

		if (grabGrObj != null) {
			cursor = grabGrObj.getCurrentCursor(ctx);
		} else if (hasCurrentGrObjFilter()) {
			List<GrObj> lsGrObj = internalGetCurrentGrObjService();
			if (!lsGrObj.isEmpty()) {
				for (GrObj iter : reversed(lsGrObj)) {
					if (cursor == null) {
						cursor = iter.getCurrentCursor(ctx);
					}
				}
			}

			if (cursor == null) {
				lsGrObj = internalGetCurrentGrObjGraphics();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (cursor == null) {
							cursor = iter.getCurrentCursor(ctx);
						}
					}
				}
			}

		} else {
			cursor = serviceGrs.getCurrentCursor(ctx);

			if (cursor == null)
				cursor = grs.getCurrentCursor(ctx);
		}

		if (cursor == null)
			cursor = defCurs;

		setCursor(cursor);
	}

	/**
	 * Rounds the container's percentage to the nearest integer, for example 42.5 gives 43 and 42.4
	 * gives 42. A separate copy is stored so a listener changing the public fields of the fired
	 * object cannot alter the stored state. PropertyChangeSupport skips the event when old and new
	 * are non-null and equal.
	 */
	private void updateProgress() {
		IProgressStatus p = grs.getProgressStatus();
		ProgressState oldp = progressState;
		ProgressState newp = new ProgressState(p.getStatus(), (int) (p.getProgressPercent() + 0.5));

		progressState = (ProgressState) newp.clone();
		firePropertyChange("GrObj.Progress", oldp, newp);
	}

	/**
	 * Every handler here follows one chain: a grab holder consumes the event unconditionally;
	 * otherwise, with a filter, the filtered services and then the filtered graphics are tried
	 * from last to first until one returns true; without a filter, serviceGrs and then grs are
	 * tried. Unhandled events reach the view's no-op hook, and the cursor is refreshed afterwards.
	 */
	private class MouseHandler implements MouseListener {

		public void mouseClicked(MouseEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;

			if (grabGrObj != null) {
				grabGrObj.mouseClicked(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mouseClicked(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mouseClicked(e, coordCtx);
							}
						}
					}
				}
			}

			else {
				if (!handled)
					handled = serviceGrs.mouseClicked(e, coordCtx);
				if (!handled)
					handled = grs.mouseClicked(e, coordCtx);
			}

			if (!handled)
				CvView.this.mouseClicked(e, coordCtx);

			handleCursor(coordCtx);
		}

		public void mouseEntered(MouseEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.mouseEntered(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mouseEntered(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mouseEntered(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled)
					handled = serviceGrs.mouseEntered(e, coordCtx);
				if (!handled)
					handled = grs.mouseEntered(e, coordCtx);
			}

			if (!handled)
				CvView.this.mouseEntered(e, coordCtx);

			handleCursor(coordCtx);
		}

		public void mouseExited(MouseEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;

			if (grabGrObj != null) {
				grabGrObj.mouseExited(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mouseExited(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mouseExited(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled && serviceGrs.mouseExited(e, coordCtx))
					handled = true;
				if (!handled && grs.mouseExited(e, coordCtx))
					handled = true;
			}

			if (!handled)
				CvView.this.mouseExited(e, coordCtx);

			handleCursor(coordCtx);
		}

		public void mousePressed(MouseEvent e) {

			// Takes the keyboard focus on press so that KeyHandler receives later key events.
			if (!hasFocus() && isRequestFocusEnabled()) {
				requestFocus();
			}
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;

			if (grabGrObj != null) {
				grabGrObj.mousePressed(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mousePressed(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mousePressed(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled && serviceGrs.mousePressed(e, coordCtx))
					handled = true;
				if (!handled && grs.mousePressed(e, coordCtx))
					handled = true;
			}

			if (!handled)
				CvView.this.mousePressed(e, coordCtx);

			handleCursor(coordCtx);
		}

		public void mouseReleased(MouseEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.mouseReleased(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mouseReleased(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mouseReleased(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled && serviceGrs.mouseReleased(e, coordCtx))
					handled = true;
				if (!handled && grs.mouseReleased(e, coordCtx))
					handled = true;
			}

			if (!handled)
				CvView.this.mouseReleased(e, coordCtx);
			handleCursor(coordCtx);
		}
	}

	/**
	 * Same dispatch chain as MouseHandler, for drag and move events.
	 */
	private class MouseMotionHandler implements MouseMotionListener {

		public void mouseDragged(MouseEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.mouseDragged(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mouseDragged(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mouseDragged(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled)
					handled = serviceGrs.mouseDragged(e, coordCtx);
				if (!handled)
					handled = grs.mouseDragged(e, coordCtx);
			}

			if (!handled)
				CvView.this.mouseDragged(e, coordCtx);
			handleCursor(coordCtx);
		}

		public void mouseMoved(MouseEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.mouseMoved(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mouseMoved(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mouseMoved(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled)
					handled = serviceGrs.mouseMoved(e, coordCtx);
				if (!handled)
					handled = grs.mouseMoved(e, coordCtx);
			}

			if (!handled)
				CvView.this.mouseMoved(e, coordCtx);
			handleCursor(coordCtx);
		}
	}

	/**
	 * Same dispatch chain as MouseHandler, for key events, which arrive only while the panel has
	 * focus.
	 */
	private class KeyHandler implements KeyListener {

		public void keyPressed(KeyEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.keyPressed(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.keyPressed(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.keyPressed(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled)
					handled = serviceGrs.keyPressed(e, coordCtx);
				if (!handled)
					handled = grs.keyPressed(e, coordCtx);
			}

			if (!handled)
				CvView.this.keyPressed(e, coordCtx);
			handleCursor(coordCtx);
		}

		public void keyReleased(KeyEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.keyReleased(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.keyReleased(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.keyReleased(e, coordCtx);
							}
						}
					}
				}
			} else {
				if (!handled)
					handled = serviceGrs.keyReleased(e, coordCtx);
				if (!handled)
					handled = grs.keyReleased(e, coordCtx);
			}

			if (!handled)
				CvView.this.keyReleased(e, coordCtx);
			handleCursor(coordCtx);
		}

		public void keyTyped(KeyEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.keyTyped(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.keyTyped(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.keyTyped(e, coordCtx);
							}
						}
					}
				}

			} else {
				if (!handled)
					handled = serviceGrs.keyTyped(e, coordCtx);
				if (!handled)
					handled = grs.keyTyped(e, coordCtx);
			}
			if (!handled)
				CvView.this.keyTyped(e, coordCtx);
			handleCursor(coordCtx);
		}
	}

	/**
	 * Same dispatch chain; an unhandled wheel event goes to mouseWheeled, which re-dispatches it
	 * without this handler.
	 */
	private class MouseWheelHandler implements MouseWheelListener {

		@Override
		public void mouseWheelMoved(MouseWheelEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;
			if (grabGrObj != null) {
				grabGrObj.mouseWheeled(e, coordCtx);
				handled = true;
			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.mouseWheeled(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.mouseWheeled(e, coordCtx);
							}
						}
					}
				}

			} else {
				if (!handled && serviceGrs.mouseWheeled(e, coordCtx))
					handled = true;
				if (!handled && grs.mouseWheeled(e, coordCtx))
					handled = true;
			}
			if (!handled)
				CvView.this.mouseWheeled(e, coordCtx);

			handleCursor(coordCtx);

		}
	}

	/**
	 * Same dispatch chain, for drag gestures from the copy-only recognizer created in the
	 * constructor.
	 */
	private class DnDDefaultGestureListener implements DragGestureListener {

		public void dragGestureRecognized(DragGestureEvent e) {
			CoordContext coordCtx = coordNode.getValue();
			boolean handled = false;

			if (grabGrObj != null) {
				grabGrObj.dragGestureRecognized(e, coordCtx);
				handled = true;

			}

			if (!handled && hasCurrentGrObjFilter()) {
				List<GrObj> lsGrObj = internalGetCurrentGrObjService();
				if (!lsGrObj.isEmpty()) {
					for (GrObj iter : reversed(lsGrObj)) {
						if (!handled) {
							handled = iter.dragGestureRecognized(e, coordCtx);
						}
					}
				}

				if (!handled) {
					lsGrObj = internalGetCurrentGrObjGraphics();
					if (!lsGrObj.isEmpty()) {
						for (GrObj iter : reversed(lsGrObj)) {
							if (!handled) {
								handled = iter.dragGestureRecognized(e, coordCtx);
							}
						}
					}
				}

			} else {
				if (!handled && serviceGrs.dragGestureRecognized(e, coordCtx))
					handled = true;
				if (!handled && grs.dragGestureRecognized(e, coordCtx))
					handled = true;
			}
			if (!handled)
				CvView.this.dragGestureRecognized(e, coordCtx);
			handleCursor(coordCtx);
		}
	}

	/**
	 * Root owner of both containers: it has no parent owner, reports itself always active and
	 * resolves fonts and graphics through the panel.
	 */
	private class CvViewOwner implements GrObj.Owner {

		public CvView getDestinationComponent() {
			return CvView.this;
		}

		public GrObj.Owner getOwner() {
			return null;
		}

		public FontMetrics getFontMetrics(Font font) {
			return CvView.this.getFontMetrics(font);
		}

		public Graphics getGraphicsContext() {
			return CvView.this.getGraphics();
		}

		public boolean isActive() {
			return true;
		}

		/**
		 * Only the two top-level containers may grab; any other object throws
		 * IllegalArgumentException. A grab request fails (returns false) while any grab is held,
		 * including a repeated request from the current holder.
		 */
		public boolean startGrabEvents(GrObj gr) {
			if ((gr == grs) || (gr == serviceGrs)) {
				if (grabGrObj == null) {
					grabGrObj = gr;
					return true;
				}
			} else {
				throw new IllegalArgumentException();
			}
			return false;
		}

		/**
		 * Releases the grab only when the caller holds it; a call from the other container returns
		 * false and leaves the grab in place.
		 */
		public boolean stopGrabEvents(GrObj gr) {
			if ((gr == grs) || (gr == serviceGrs)) {
				if (grabGrObj == gr) {
					grabGrObj = null;
					return true;
				}
			} else {
				throw new IllegalArgumentException();
			}
			return false;
		}

		/**
		 * Content changes from either container repaint the old and new areas separately, or the
		 * whole panel when both are null. Progress is taken from the graphics container only.
		 */
		public void propertyChange(PropertyChangeEvent evt) {
			String propnam = evt.getPropertyName();
			Object propsrc = evt.getSource();

			if (((propsrc == grs) || (propsrc == serviceGrs)) && (propnam != null)
					&& propnam.equals("GrObj.Content")) {

				Rectangle oldarea = (Rectangle) evt.getOldValue();
				Rectangle newarea = (Rectangle) evt.getNewValue();
				if ((oldarea == null) && (newarea == null)) {
					repaint();
				} else {
					if (oldarea != null)
						repaint(oldarea);
					if (newarea != null)
						repaint(newarea);
				}
			} else if (propsrc == grs && propnam != null && propnam.equals("GrObj.Progress")) {
				updateProgress();
			}
		}
	}

	/**
	 * Mutable snapshot of a status code and an integer percentage, compared field by field;
	 * instances are fired as "GrObj.Progress" property values.
	 */
	public static class ProgressState implements Cloneable {
		public int status;
		public int percent;

		public ProgressState(int status, int percent) {
			this.status = status;
			this.percent = percent;
		}

		public boolean equals(Object obj) {
			if (obj instanceof ProgressState) {
				ProgressState state = (ProgressState) obj;
				return (state.status == status) && (state.percent == percent);
			}
			return false;
		}

		public Object clone() {
			try {
				return super.clone();
			} catch (CloneNotSupportedException e) {
				assert false;
				return null;
			}
		}
	}

	/**
	 * Value node holding the current coordinate context; it cannot be set from outside (isSettable
	 * is false), and its value changes only through the methods below. It keeps the normalization
	 * transform separately and applies it at each rebuild.
	 */
	private class CoordContextNode extends ValueNode<CoordContext> {

		private IROValueNode<? extends ILayoutManager> zoomMgrNode = null;
		private AffineTransform normTr;

		public CoordContextNode() {
			normTr = new AffineTransform();
			changeCurrentValue(new CoordContext());
		}

		@Override
		public boolean isSettable() {
			return false;
		}

		/**
		 * Each rotation or mirror changes normTr in place and then rebuilds the context, so the
		 * effects build on one another.
		 */
		public void directRotate() {
			CoordContext.directRotate(normTr);
			buildValue();
		}

		public void reverseRotate() {
			CoordContext.reverseRotate(normTr);
			buildValue();
		}

		public void xMirror() {
			CoordContext.xMirror(normTr);
			buildValue();
		}

		public void yMirror() {
			CoordContext.yMirror(normTr);
			buildValue();
		}

		/**
		 * Returns a copy so callers cannot change normTr without a rebuild.
		 */
		public AffineTransform getNormalizationTransform() {
			return (AffineTransform) normTr.clone();
		}

		public void setNormalizationTransform(AffineTransform tr) {
			normTr = (AffineTransform) tr.clone();
			buildValue();
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			buildValue();
		}

		/**
		 * Replaces the context only when a bound actually changes. Note the argument order:
		 * newWithUserCoord takes xmin, ymin, xmax, ymax, while this method takes xmin, xmax, ymin,
		 * ymax.
		 */
		private void setUserCoord(double xmin, double xmax, double ymin, double ymax) {
			if (zoomMgrNode != null)
				throw new UnsupportedOperationException();

			CoordContext coordCtx = getValue();
			if ((xmin != coordCtx.getXmin()) || (xmax != coordCtx.getXmax()) || (ymin != coordCtx.getYmin())
					|| (ymax != coordCtx.getYmax()))

				changeCurrentValue(coordCtx.newWithUserCoord(xmin, ymin, xmax, ymax));
		}

		/**
		 * Keeps the current y range and replaces only x; for example, with y in 0..10,
		 * setXUserCoord(-5, 5) yields bounds x -5..5, y 0..10.
		 */
		private void setXUserCoord(double xmin, double xmax) {
			if (zoomMgrNode != null)
				throw new UnsupportedOperationException();

			CoordContext coordCtx = getValue();
			if ((xmin != coordCtx.getXmin()) || (xmax != coordCtx.getXmax()))
				changeCurrentValue(coordCtx.newWithUserCoord(xmin, coordCtx.getYmin(), xmax, coordCtx.getYmax()));
		}

		private void setYUserCoord(double ymin, double ymax) {
			if (zoomMgrNode != null)
				throw new UnsupportedOperationException();

			CoordContext coordCtx = getValue();
			if ((ymin != coordCtx.getYmin()) || (ymax != coordCtx.getYmax()))
				changeCurrentValue(coordCtx.newWithUserCoord(coordCtx.getXmin(), ymin, coordCtx.getXmax(), ymax));
		}

		/**
		 * Switches listening from the previous manager node to the new one and rebuilds at once,
		 * so user bounds now come from the layout manager.
		 */
		private void setZoomManager(IROValueNode<? extends ILayoutManager> zoomMgrNode) {
			stopListening(this.zoomMgrNode);
			this.zoomMgrNode = zoomMgrNode;
			listenTo(zoomMgrNode);

			buildValue();
		}

		/**
		 * Builds the context for the panel's current pixel size, the margins and a copy of normTr.
		 * With a zoom manager node, the layout manager computes it from the previous context; if
		 * that node has no layout manager yet, the value becomes null. Without one, the stored
		 * user bounds are kept.
		 */
		private void buildValue() {
			CoordContext ctx = null;
			IntDimension pixsize = new IntDimension(CvView.this.getWidth(), CvView.this.getHeight());

			if (zoomMgrNode != null) {
				ILayoutManager layoutManager = zoomMgrNode.getValue();
				if (layoutManager != null)
					ctx = layoutManager.computeCoordContext(pixsize, mDims, (AffineTransform) normTr.clone(),
							getValue());
			} else {
				CoordContext coordCtx = getValue();
				ctx = new CoordContext(coordCtx.getUserBounds(), pixsize, mDims, (AffineTransform) normTr.clone());
			}

			changeCurrentValue(ctx);
		}
	}

	/**
	 * Forwards each completed transaction on the coordinate node to the containers and triggers a
	 * repaint through fireCoordContextChange.
	 */
	private class CoordContextNodeListener extends ADataNodeListener {

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			fireCoordContextChange(coordNode.getValue());
		}
	}

	public CvViewGroup getCurrentGroup() {
		return currentGroup;
	}

	/**
	 * Checks coherency against the stored object filter; to switch filters, clear the object
	 * filter with setNoCurrentGrObjs first.
	 */
	public void setCurrentGroup(CvViewGroup currentLayer) {
		this.currentGroup = currentLayer;

		checkGrObjFilterCoherency(this.currentGroup, this.currentGrObjs);
	}

	public void setNoCurrentGroup() {
		this.currentGroup = null;
	}

	public List<GrObj> getCurrentGrObjs() {
		return currentGrObjs;
	}

	/**
	 * Rejects lists with null entries and lists given while a group filter is active, in both
	 * cases before storing. The list is stored as given, so the caller's later changes to it
	 * affect dispatch.
	 */
	public void setCurrentGrObjs(List<GrObj> currentGrObjs) {
		if (currentGrObjs != null) {
			ConditionUtil.checkDoNotContainNullValue(currentGrObjs, "currentGrObjs");
		}
		checkGrObjFilterCoherency(this.currentGroup, currentGrObjs);

		this.currentGrObjs = currentGrObjs;
	}

	public void setNoCurrentGrObjs() {
		this.currentGrObjs = null;
	}

	/**
	 * Gives a last-to-first view over the list for for-each loops, without copying it.
	 */
	public static <T> Reversed<T> reversed(final List<T> original) {
		return new Reversed<>(original);
	}

	private static class Reversed<T> implements Iterable<T> {

		private final List<T> original;

		public Reversed(List<T> original) {
			this.original = original;
		}

		/**
		 * Starts a ListIterator at the end and walks backwards; remove deletes the element last
		 * returned from the underlying list.
		 */
		public Iterator<T> iterator() {
			final ListIterator<T> i = original.listIterator(original.size());

			return new Iterator<T>() {
				public boolean hasNext() {
					return i.hasPrevious();
				}

				public T next() {
					return i.previous();
				}

				public void remove() {
					i.remove();
				}
			};
		}
	}

	private boolean hasCurrentGrObjFilter() {
		return (currentGroup != null) || (currentGrObjs != null);
	}

	/**
	 * Service objects targeted by the active filter: those of every group matching currentGroup,
	 * or the entries of currentGrObjs lying in the service layer. The last branch is reached only
	 * when no filter is active.
	 */
	private List<GrObj> internalGetCurrentGrObjService() {
		assert checkGrObjFilterCoherency();
		List<GrObj> res = Collections.emptyList();

		if (this.currentGroup != null) {
			res = internalGetGrObjServiceFor(this.currentGroup);
		} else if (this.currentGrObjs != null) {
			res = filterGrObjs(this.currentGrObjs, serviceGrs);
		} else {
			res = Collections.singletonList(serviceGrs);
		}

		return res;
	}

	private List<GrObj> internalGetCurrentGrObjGraphics() {
		assert checkGrObjFilterCoherency();
		List<GrObj> res = Collections.emptyList();

		if (this.currentGroup != null) {
			res = internalGetGrObjGraphicsFor(this.currentGroup);
		} else if (this.currentGrObjs != null) {
			res = filterGrObjs(this.currentGrObjs, grs);
		} else {
			res = Collections.singletonList(grs);
		}
		return res;
	}

	/**
	 * Collects the service lists of every registered key that flags.isSet accepts. The order
	 * across groups follows HashMap iteration, which is unspecified, while each group's own order
	 * is kept.
	 */
	private List<GrObj> internalGetGrObjServiceFor(CvViewGroup flags) {
		List<GrObj> ls = new ArrayList<>();

		for (Map.Entry<CvViewGroup, GrObjSet> entry : map.entrySet()) {
			if (flags.isSet(entry.getKey())) {
				ls.addAll(entry.getValue().lsServices);
			}
		}

		return ls;
	}

	private List<GrObj> internalGetGrObjGraphicsFor(CvViewGroup flags) {
		List<GrObj> ls = new ArrayList<>();

		for (Map.Entry<CvViewGroup, GrObjSet> entry : map.entrySet()) {
			if (flags.isSet(entry.getKey())) {
				ls.addAll(entry.getValue().lsGraphics);
			}
		}

		return ls;
	}

	private boolean checkGrObjFilterCoherency() {
		return CvView.checkGrObjFilterCoherency(this.currentGroup, this.currentGrObjs);
	}

	/**
	 * Returns true so that callers can use it inside an assert; the real check is the exception.
	 */
	private static boolean checkGrObjFilterCoherency(CvViewGroup currentGroup, List<GrObj> currentGrObjs) {
		if ((currentGroup != null) && (currentGrObjs != null)) {
			throw new IllegalStateException("There can't be both a group and a grObjs filter.");
		}
		return true;
	}

	/**
	 * Keeps the entries that are the layer container itself or that lie below it in the owner
	 * chain, in their original order. This is how one mixed object list is split into service and
	 * graphics parts.
	 */
	private static List<GrObj> filterGrObjs(List<GrObj> grObjs, GrObj.Owner owner) {
		assert ConditionUtil.checkDoNotContainNullValue(grObjs, "grObjs");
		assert owner != null;

		List<GrObj> filteredGrObjs = new ArrayList<>();
		for (GrObj grObj : grObjs) {
			if ((grObj == owner) || (isChildOf(grObj, owner)))
				filteredGrObjs.add(grObj);
		}
		return filteredGrObjs;
	}

	/**
	 * Climbs the owner chain. For example, an object owned by a sub-container C whose owner is
	 * grs: the object's owner C is not grs, so the check moves on to C, whose owner is grs, giving
	 * true.
	 */
	private static boolean isChildOf(IGrObj grObj, GrObj.Owner owner) {
		assert grObj != null;
		assert owner != null;

		return (grObj.getOwner() == owner) || isChildOf(grObj.getOwner(), owner);
	}

	/**
	 * The chain ends at CvViewOwner, whose getOwner returns null, so an owner outside the given
	 * branch yields false.
	 */
	private static boolean isChildOf(GrObj.Owner childOwner, GrObj.Owner otherParentOwner) {
		assert childOwner != null;
		assert otherParentOwner != null;

		GrObj.Owner parentOwner = childOwner.getOwner();
		boolean res;

		if (parentOwner != null) {
			res = (parentOwner == otherParentOwner) ? true : isChildOf(parentOwner, otherParentOwner);
		} else {
			res = false;
		}

		return res;
	}
}
