/*
 * Contract for drawable, hit-testable objects that report content changes to listeners and hand
 * out the click, double-click, grab and double-grab handlers. The layered draw defaults to the
 * plain draw and getLayers defaults to LayerPriority0 alone, so a simple object is drawn once, in
 * that layer, by a container that draws layer by layer.
 */
package fr.pelnenia.impact.presenter.tools.graphic.base;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.IReleaseResources;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil.ICaptureModifiers;
import fr.pelnenia.impact.presenter.tools.graphic.container.CaptureContainerGrObj.EnumLayer;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjClickHandler;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.beans.PropertyChangeListener;
import java.util.EnumSet;
import java.util.Set;

/**
 * Interface for generic gekko graphical objects
 *
 * A graphical object can be drawn (by default on the first priority layer), hidden, hit tested,
 * and gives the handlers for click, double click, grab and double grab.
 */
public interface IGekkoGrObj extends IReleaseResources {
	
	public void draw(Graphics2D gr, CoordContext ctx);

    /**
     * The default ignores the layer, so an object declaring several layers must override this or
     * it draws everything in each of them.
     */
    public default void draw(Graphics2D gr, CoordContext ctx, EnumLayer layer) {
        this.draw(gr, ctx);
    }

    /**
     * ACaptureMultiGrObj reports the union of its children's sets instead.
     */
    public default Set<EnumLayer> getLayers() {
        return EnumSet.of(EnumLayer.LayerPriority0);
    }

	public void setVisible(boolean isVisible);
	
	public boolean isVisible();
	
	public boolean isOver(CoordContext ctx, Point p);
	
	/**
	 * ACaptureGrObj's isOver compares this value against the selection tolerance with a strict
	 * less-than.
	 */
	public double getDistanceTo(CoordContext ctx, Point p);
    
    public void updateScanBounds(RectangularArea scanBounds);
    
    public void updateScanTransform(AffineTransform scanTransform);

    public void addContentPropertyChangeListener(PropertyChangeListener contentPropertyListener);
        
    public void removeContentPropertyChangeListener(PropertyChangeListener contentPropertyListener);
    
	public boolean isClickable(ICaptureModifiers modifiers);
	
	/**
	 * Implementations in ACaptureGrObj return a void handler, not null, when the point misses.
	 */
	public IGrObjClickHandler tryClick(CoordContext ctx, Point p, ICaptureModifiers modifiers);
	
	public boolean isGrabbable(ICaptureModifiers modifiers);
	
	public IGrObjGrabHandler tryGrab(CoordContext ctx, Point p, ICaptureModifiers modifiers);
	
	public boolean isDoubleClickable(ICaptureModifiers modifiers);
	
	public IGrObjClickHandler tryDoubleClick(CoordContext ctx, Point p, ICaptureModifiers modifiers);
	
	public boolean isDoubleGrabbable(ICaptureModifiers modifiers);
	
	public IGrObjGrabHandler tryDoubleGrab(CoordContext ctx, Point p, ICaptureModifiers modifiers);
	
}
