/*
 * Base for hit-testable graphical objects. Visibility is the AND of an external read-only node and
 * an internal node set by setVisible. A multi-invalidation trigger fires a "GrObj.Content"
 * property change whenever any registered dependency is invalidated. Scan bounds and transform are
 * stored in nodes for subclasses to read. Each of click, double click, grab and double grab has
 * its own handler: the is...able methods combine visibility with the handler's enable rule, and
 * the try... methods return that handler only when isOver finds the point within the selection
 * tolerance.
 */
package fr.pelnenia.impact.presenter.tools.graphic.base;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.AMultiInvalidationTrigger;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil.ICaptureModifiers;
import fr.pelnenia.impact.presenter.tools.graphic.handler.VoidClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.VoidGrabHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * <p>
 * Base graphical object
 * </p>
 * <p>
 * Handles visibility, content change notification, scan bounds and transform,
 * and the click, double click, grab and double grab handlers.
 * </p>
 */
public abstract class ACaptureGrObj implements IGekkoGrObj {
	
	public enum DrawingMode {
		EDGED,
		OUTLINE,
		FILL
	}
	
	private IGrObjClickHandler clickHandler;

	private IGrObjClickHandler doubleClickHandler;

	private IGrObjGrabHandler grabHandler;

	private IGrObjGrabHandler doubleGrabHandler;
	
	// The node associated to this graphical object's visibility
	private final IRONode<Boolean> externalVisibleNode;

	// An internal visibility node (combined with the above one)
	private final INode<Boolean> internalVisibleNode;
	
	// The trigger notifying content listeners when one of the dependencies is invalidated
	private final AMultiInvalidationTrigger trigger;

	// The scan bounds node
	private final INode<RectangularArea> scanBoundsNode;
	
	// The scan transform node
	private final INode<AffineTransform> scanTransformNode;

	// The property change support 
	private PropertyChangeSupport propertyChangeSupport;

	/**
	 * Default constructor, always externally visible
	 */
	public ACaptureGrObj() {
		// With a constant true external node, visibility depends only on setVisible.
		this(NodeFactory.getInstance().getTrueConstNode());
	}
	
	public ACaptureGrObj(IRONode<Boolean> externalVisibleNode) {
		// Default handlers (void)
		this.clickHandler = new VoidClickHandler();
		this.doubleClickHandler = new VoidClickHandler();
		this.grabHandler = new VoidGrabHandler();
		this.doubleGrabHandler = new VoidGrabHandler();

		// Make the visibility node
		this.externalVisibleNode = externalVisibleNode;
		// The internal node starts true, so a new object is visible as soon as the external node
		// is true.
		this.internalVisibleNode = NodeFactory.getInstance().createExternalNode(true);

		// Make and register the trigger 
		this.trigger = new AMultiInvalidationTrigger() {
			@Override
			protected void invalidated() {
				// Any invalidated dependency funnels into one content event, whichever node
				// changed.
				ACaptureGrObj.this.notifyUpdate();
			}
		};
		// Registering both visibility nodes means toggling either one notifies content listeners.
		this.addDependency(this.externalVisibleNode);
		this.addDependency(this.internalVisibleNode);

		// Initialize the visiting bounds 
		this.scanBoundsNode = NodeFactory.getInstance().createExternalNode(null);
		// * initialize the transform node
		this.scanTransformNode = NodeFactory.getInstance().createExternalNode(null);
	}

    /**
     * Created lazily on first use, with this object as the event source.
     */
    private PropertyChangeSupport getPropertyChangeSupport() {
        if (this.propertyChangeSupport == null)
        {
        	this.propertyChangeSupport = new PropertyChangeSupport(this);
        }
        return this.propertyChangeSupport;
    }

    protected void notifyUpdate() {
        // Old and new values are both null, which PropertyChangeSupport still delivers, so every
        // call reaches every content listener even though no value is compared.
        this.getPropertyChangeSupport().firePropertyChange("GrObj.Content", null, null);
    }
	
	// Update of the scan bounds
	@Override
	public void updateScanBounds(RectangularArea scanBounds) {
		// The node holds null from construction until the first call here, so readers of
		// getScanBoundsNode must allow null; the same holds for the transform node.
		this.scanBoundsNode.setValue(scanBounds);
	}

	// Update of the scan transform
	@Override
	public void updateScanTransform(AffineTransform scanTransform) {
		this.scanTransformNode.setValue(scanTransform);
	}

	// Get a scan bounds node
	protected IRONode<RectangularArea> getScanBoundsNode() {
		return this.scanBoundsNode;
	}
	
	// Get a transform node
	protected IRONode<AffineTransform> getScanTransformNode() {
		return this.scanTransformNode;
	}

	@Override
	public final void addContentPropertyChangeListener(PropertyChangeListener contentPropertyListener) {
		// Listeners are tied to the "GrObj.Content" name only, matching what notifyUpdate fires
		// and what releaseResources clears.
		this.getPropertyChangeSupport().addPropertyChangeListener("GrObj.Content", contentPropertyListener);
	}

	@Override
	public final void removeContentPropertyChangeListener(PropertyChangeListener contentPropertyListener) {
		this.getPropertyChangeSupport().removePropertyChangeListener("GrObj.Content", contentPropertyListener);
	}

	protected final void addDependency(IRONode<?> dependency) {
		// The single node is wrapped in a one-element array because the trigger only takes arrays.
		this.trigger.addDependencies(new INodeBinding<?>[] {dependency});
	}
	
	protected final void removeDependency(IRONode<?> dependency) {
		this.trigger.removeDependency(dependency);
	}
	
	@Override
	public void releaseResources() {
		// getPropertyChangeListeners returns an array, so removing entries inside the loop does
		// not disturb the iteration.
		for (PropertyChangeListener contentPropertyListener : this.getPropertyChangeSupport().getPropertyChangeListeners("GrObj.Content")) {
			getPropertyChangeSupport().removePropertyChangeListener("GrObj.Content", contentPropertyListener);
		}
		// Dropping dependencies stops node invalidations from reaching notifyUpdate after release.
		this.trigger.removeAllDependencies();
	}
	
	@Override
	public void setVisible(boolean visible) {
		// Only the internal half changes; if the external node is false the object stays hidden.
		this.internalVisibleNode.setValue(visible);
	}
	
	@Override
	public final boolean isVisible() {
		// For example, setVisible(true) with the external node false gives false.
		return this.internalVisibleNode.getValue() && this.externalVisibleNode.getValue();
	}
	
	/**
	 * Null is rejected so the handler fields are never null; pass a void handler to disable
	 * clicking.
	 */
	public void setClickHandler(IGrObjClickHandler clickHandler) {
		if (clickHandler == null) {
			throw new IllegalArgumentException();
		}
		this.clickHandler = clickHandler;
	}
	
	public IGrObjClickHandler getClickHandler() {
		return this.clickHandler;
	}
	
	@Override
	public boolean isClickable(ICaptureModifiers modifiers) {
		// A hidden object is never clickable, whatever its handler allows.
		return this.isVisible() && this.clickHandler.isClickEnabled(modifiers);
	}
	
	@Override
	public IGrObjClickHandler tryClick(CoordContext ctx, Point p, ICaptureModifiers modifiers) {
		// A miss returns a new void handler rather than null, so callers can use the result
		// directly.
		if(this.isOver(ctx, p)){
			return this.clickHandler;
		}else{
			return new VoidClickHandler();
		}
	}
	
	public void setGrabHandler(IGrObjGrabHandler grabHandler) {
		if (grabHandler == null) {
			throw new IllegalArgumentException();
		}
		this.grabHandler = grabHandler;
	}

	public IGrObjGrabHandler getGrabHandler() {
		return this.grabHandler;
	}

	@Override
	public boolean isGrabbable(ICaptureModifiers modifiers) {
		return this.isVisible() && this.grabHandler.isGrabEnabled(modifiers);
	}
	
	@Override
	public IGrObjGrabHandler tryGrab(CoordContext ctx, Point p, ICaptureModifiers modifiers) {
		if(this.isOver(ctx, p)){
			return this.grabHandler;
		}else{
			return new VoidGrabHandler();
		}
	}
	
	public void setDoubleClickHandler(IGrObjClickHandler doubleClickHandler) {
		if (doubleClickHandler == null) {
			throw new IllegalArgumentException();
		}
		this.doubleClickHandler = doubleClickHandler;
	}
	
	public IGrObjClickHandler getDoubleClickHandler() {
		return this.doubleClickHandler;
	}
	
	@Override
	public boolean isDoubleClickable(ICaptureModifiers modifiers) {
		return this.isVisible() && this.doubleClickHandler.isClickEnabled(modifiers);
	}

	@Override
	public IGrObjClickHandler tryDoubleClick(CoordContext ctx, Point p, ICaptureModifiers modifiers) {
		if(this.isOver(ctx, p)){
			return this.doubleClickHandler;
		}else{
			return new VoidClickHandler();
		}
	}
	
	public void setDoubleGrabHandler(IGrObjGrabHandler doubleGrabHandler) {
		if (doubleGrabHandler == null) {
			throw new IllegalArgumentException();
		}
		this.doubleGrabHandler = doubleGrabHandler;
	}
	
	public IGrObjGrabHandler getDoubleGrabHandler() {
		return this.doubleGrabHandler;
	}
	
	@Override
	public boolean isDoubleGrabbable(ICaptureModifiers modifiers) {
		return this.isVisible() && this.doubleGrabHandler.isGrabEnabled(modifiers);
	}
	
	@Override
	public IGrObjGrabHandler tryDoubleGrab(CoordContext ctx, Point p, ICaptureModifiers modifiers) {
		if(this.isOver(ctx, p)){
			return this.doubleGrabHandler;
		}else{
			return new VoidGrabHandler();
		}
	}
	
	@Override
	public boolean isOver(CoordContext ctx, Point p) {
		// The comparison is strict: with a tolerance of 5, a distance of 3 is over but exactly 5
		// is not; a hidden object is never over.
		return this.isVisible() && this.getDistanceTo(ctx, p) < this.getTolerance();
	}
	
	protected final double getTolerance() {
		// Read from the application properties on every call, so a changed setting applies to the
		// next hit test.
		return GekkoUtil.getApplication().getAppProperties().getSelectionTolerance();
	}
	
	@Override
	public double getDistanceTo(CoordContext ctx, Point p) {
		// Infinity never falls below the tolerance, so a subclass that does not override this is
		// never hit.
		return Double.POSITIVE_INFINITY;
	}
	
}
