package fr.pelnenia.visudck.core.ui;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.civavisu.core.graph.ctbl.IRampColorMapNode;
import fr.pelnenia.civavisu.core.ui.ICvView;
import fr.pelnenia.civavisu.core.ui.IZoomManager;
import fr.pelnenia.civavisu.core.ui.StdZoomManager;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;
import fr.pelnenia.xtools.math.IntDimension;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;

/**
 * Swing facade around an ICvView: it forwards graphic, listener and transform calls to the view
 * and routes range calls through the zoom manager.
 */
public final class CvLazyView extends JPanel {
	private static final long serialVersionUID = -7142277305927649672L;
	
	private final ICvView view;
	
	/**
	 * Only setZoomManager can make this null. The range forwarders below then do nothing.
	 */
	private IZoomManager zoomMgr = null;
	
	
	/** Default constructor
	 * 
	 */
	public CvLazyView() {
		this(null);
	}
	
	/** Facade constructor
	 * @param ctNode the color table node to apply
	 */
	public CvLazyView(IRampColorMapNode ctNode) {
		// Always starts with a fresh StdZoomManager and the default factory. A null ctNode is
		// passed on to the factory unchanged.
		this(new StdZoomManager(), ctNode, ACvViewFactory.getDefault());
	}
	
	/** Constructor
	 * @param zoomMgr a zoom manager
	 * @param ctNode the color table node to apply
	 * @param cvViewFactory the cv view factory
	 */
	private CvLazyView(IZoomManager zoomMgr, IRampColorMapNode ctNode, ACvViewFactory cvViewFactory) {
		super();
		
		// The view must exist before initUI and installZoomManager, because both of them use it.
		view = cvViewFactory.createCvView(ctNode);
		initUI();
		installZoomManager(zoomMgr);
	}
	
	/** Init user interface
	 * 
	 */
	private void initUI() {
		setLayout(new BorderLayout());
		add(view.getComponent(), BorderLayout.CENTER);
		setBackground(Color.BLACK);
	}
	
	/**
	 * Add a property change listener.
	 * 
	 * @param pcl a property change listener
	 */
	public void addProgressChangeListener(PropertyChangeListener pcl) {
		view.addPropertyChangeListener(pcl);
	}
	
	/**
	 * Remove a property change listener.
	 * 
	 * @param pcl a property change listener
	 */
	public void removeProgressChangeListener(PropertyChangeListener pcl) {
		view.removePropertyChangeListener(pcl);
	}
	
	
	/** Add an element to be rendered
	 * @param obj the graphic object
	 */
	public void addGraphic(GrObj obj) {
		view.addGraphic(obj);
	}
	
	/** Add an element not to be rendered
	 * @param obj the graphic object
	 */
	public void addService(GrObj obj) {
		// Service graphics go into the view's separate service list, not into the rendered
		// content.
		view.addServiceGraphic(obj);
	}
	
	/** Add an element to be rendered at a given index
	 * Only the content to drawn is concerned
	 * @param index the rank
	 * @param obj the graphic object
	 */
	public void addGraphic(int index, GrObj obj) {
		view.addGraphic(index, obj);
	}
	
	/** Add an element not to be rendered at a given index
	 * @param index the rank
	 * @param obj the graphic object
	 */
	public void addService(int index, GrObj obj) {
		view.addServiceGraphic(index, obj);
	}
	
	/** Remove an element to be rendered
	 * @param obj the graphic object
	 */
	public void removeGraphic(GrObj obj) {
		view.removeGraphic(obj);
	}


	/** Remove an element not to be rendered
	 * @param obj the graphic object
	 */
	public void removeService(GrObj obj) {
		view.removeServiceGraphic(obj);
	}

	/** @param mDims the margin dimensions to set
	 */
	public void setMarginDims(CoordContext.MarginDimension mDims) {
		view.setMarginDims(mDims);
	}
	
	/** Forward
	 * @param min the internal low bound
	 * @param max the internal high bound
	 */
	public void setXRange(double min, double max) {
		// Without a zoom manager the call is ignored; nothing is stored for later.
		if (zoomMgr != null) {
			zoomMgr.setXExternalRange(min, max);
		}
	}
	
	/** Forward
	 * @param min the internal low bound
	 * @param max the internal high bound
	 */
	public void setYRange(double min, double max) {
		if (zoomMgr != null) {
			zoomMgr.setYExternalRange(min, max);
		}
	}
	
	/** Forward
	 * @param frame the frame to set
	 */
	public void setExternalUserBounds(RectangularArea frame) {
		if (zoomMgr != null) {
			zoomMgr.setExternalUserBounds(frame);
		}
	}
	
	/** Forward
	 * @param frame the frame to set
	 */
	public void setZoomedUserBounds(RectangularArea frame) {
		if (zoomMgr != null) {
			zoomMgr.setZoomedUserBounds(frame);
		}
	}
	
	/** Forward
	 * @return the user bounds
	 */
	public RectangularArea getExternalUserBounds() {
		if (zoomMgr != null) {
			return zoomMgr.getExternalUserBounds();
		}
		// Falls back to the view's own bounds when no zoom manager is installed.
		return view.getUserBounds();
	}
	
	/** release all resources
	 * 
	 */
	public void releaseResources() {
		view.releaseResources();
	}
	
	public void setActive(boolean b) {
		view.setActive(b);
	}
	
	public void setZoomManager(IZoomManager zoomMgr) {
		installZoomManager(zoomMgr);
	}

	protected ICvView getView() {
		return view;
	}
	
	/** Get the current image associated to the current state of the view
	 * @return the current image
	 */
	public final BufferedImage getBufferedImage() {
		// Throws if the panel has not been laid out yet, because BufferedImage needs a width and
		// height of at least 1.
		BufferedImage image = new BufferedImage(getWidth(), getHeight(), BufferedImage.TYPE_INT_RGB);
		boolean oldStatus = isDoubleBuffered();
		// Double buffering is turned off so paint draws straight into the image's Graphics, then
		// the previous setting is restored.
		setDoubleBuffered(false);
		paint(image.createGraphics());
		setDoubleBuffered(oldStatus);
		return image;
	}
	
	/**
	 * Keeps the local field and the view in step; always change the zoom manager through here.
	 */
	private void installZoomManager(IZoomManager newZoomMgr) {
		this.zoomMgr = newZoomMgr;
		view.setZoomManager(newZoomMgr);
	}
	
	public void directRotate() {
		view.directRotate();
	}
	
	public void reverseRotate() {
		view.reverseRotate();
	}
	
	public void xMirror() {
		view.xMirror();
	}
	
	public void yMirror() {
		view.yMirror();
	}
	
	public void setNormalizationTransform(AffineTransform tr) {
		view.setNormalizationTransform(tr);
	}
	
	public AffineTransform getNormalizationTransform() {
		return view.getNormalizationTransform();
	}

	public CoordContext getCoordContext(IntDimension dims) {
		return view.getCoordContext(dims);
	}

	public IValueNode<CoordContext> getCoordContextNode() {
		return view.getCoordContextNode();
	}
	
	
}
