/*
 * Lets the user drag a zoom rectangle on `ImpactView2D` views and apply it as the view's zoomed
 * bounds. `addCaptureZoomInService` attaches an adapter graphic object with a grab handler. Every
 * view uses the same static context (area, color, drawing mode and visibility nodes) and the same
 * priority node. Grabbing is allowed when the manager's service status is Start, or otherwise when
 * Control is held. The sequence is: grab resets the area to the grabbed point and shows the
 * rectangle, drag replaces the area, and release hides it, sets the status to Stop, zooms the view
 * and logs a command line.
 */
package fr.pelnenia.impact.imagerie.vue.view2d;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.generic.RectangleGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.util.logging.Logger;

/** classe qui gère le service du rectangle de zoom des vues
 */
public class CaptureZoomInService
{

    /**
     * Wraps a `RectangleGrObj` so it is painted only while visible and while `activedNode` is
     * true, which is between grab and release. It reports distance 0 for every point, so
     * hit-testing finds it wherever the user presses.
     */
    private static class RectangleGrObjAdapter extends ACaptureGrObj
    {
        
        private final RectangleGrObj rectangleGrObj;
        /**
         * Per-adapter flag, false at creation; only the grab handler sets it.
         */
        private final INode<Boolean> activedNode = NodeFactory.getInstance().createExternalNode(false);
        
        public RectangleGrObjAdapter(final ICaptureZoomInServieContext zoomInServiceContext, RectangleGrObj rectangleGrObj)
        {
            super(zoomInServiceContext.getVisibilityNode());
            this.rectangleGrObj = rectangleGrObj;
            addDependency(activedNode);
            // These are the nodes whose values `draw` and the wrapped rectangle read, registered
            // as dependencies of the adapter.
            addDependency(zoomInServiceContext.getVisibilityNode());
            addDependency(zoomInServiceContext.getRectangularAreaNode());
        }

        @Override
        public void draw(Graphics2D gr, CoordContext ctx)
        {
            if(!isVisible())
            {
                return;
            }
            if(activedNode.getValue())
            {
                rectangleGrObj.draw(gr, ctx);
            }            
        }

        @Override
        public double getDistanceTo(CoordContext ctx, Point p)
        {
            return 0;
        }
        
        public INode<Boolean> getActivedNode()
        {
            return activedNode;
        }

    }
    
    public interface ICaptureRetrieverIdView
    {
        String getIdView(final IView view); 
    }

    /**
     * Méthode pour ajoute un service de zoom sur une vue
     */
    public static void addCaptureZoomInService(final IView view, final ICaptureRetrieverIdView retriverView)
    {
        // Views of any other type get no zoom rectangle.
        if(view instanceof ImpactView2D)
        {
            // The rectangle is built on the shared context nodes, so the area dragged on one view
            // is the same node every other view's rectangle reads.
            final RectangleGrObj rectangleGrObj = new RectangleGrObj(zoomInServiceContext.getRectangularAreaNode(), zoomInServiceContext.getColorNode(), zoomInServiceContext.getDrawingModeNode(), zoomInServiceContext.getVisibilityNode());            
            
            final RectangleGrObjAdapter rectangleGrObjAdapter = new RectangleGrObjAdapter(zoomInServiceContext,rectangleGrObj);
            rectangleGrObjAdapter.setGrabHandler(new IGrObjGrabHandler()
            {
                
                // Set by `grab` and read by `drag` as the fixed corner; `release` clears it.
                private Point2d posStart;
                
                @Override
                public void release()
                {
                    // Release hides the rectangle, stops the service and applies the area dragged
                    // since the grab as the view's zoomed bounds.
                    posStart = null;
                    rectangleGrObjAdapter.getActivedNode().setValue(false);
                    // Setting the status to Stop on the manager's single service means later grabs
                    // need Control again until `startService` sets the status back to Start.
                    CaptureZoomInServiceManager.getInstance().getCaptureZoomInService().getServiceStatusNode().setValue(ServiceStatus.Stop);
                    
                    RectangularArea rectangularArea = zoomInServiceContext.getRectangularAreaNode().getValue();
                    
                    // The area's corners become a line from (xmin, ymin) to (xmax, ymax); a drag
                    // from (10, 50) to (30, 20) stored as a direct area becomes the line (10,
                    // 20)-(30, 50) if `getDirect` orders the corners that way.
                    final Line2D line2d = new Line2D.Double(rectangularArea.getXmin(),rectangularArea.getYmin(),rectangularArea.getXmax(),rectangularArea.getYmax());
                    view.setZoomedUserBounds(line2d);
                    this.generateLogZoomInService(view, line2d, "Analysis_ViewToolsEdition_Zoom_In_Start", retriverView.getIdView(view));
                }
                
                @Override
                public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers)
                {
                    // The Start status lets a plain press begin a zoom; in Idle or Stop, the
                    // handler falls back to the Control key.
                    if(CaptureZoomInServiceManager.getInstance().getCaptureZoomInService().getServiceStatusNode().getValue()==ServiceStatus.Start)
                    {
                        return true;
                    }
                    return modifiers.isControlDown();
                }
                
                @Override
                public void grab(Point2d pos, AffineTransform transform)
                {
                    posStart = pos;
                    // The shared area restarts at the grabbed point, so a release without drag
                    // does not reuse a rectangle dragged earlier.
                    zoomInServiceContext.getRectangularAreaNode().setValue(new RectangularArea(pos.getX(), pos.getY(), pos.getX(), pos.getY()));
                    rectangleGrObjAdapter.getActivedNode().setValue(true);
                }
                
                @Override
                public void drag(Point2d pos)
                {
                    // Each drag builds a new area from the grab point to the current point and
                    // stores it; the node's value is replaced, not mutated.
                    zoomInServiceContext.getRectangularAreaNode().setValue(new RectangularArea(posStart.getX(), posStart.getY(),pos.getX(), pos.getY()).getDirect());
                }
                
                private void generateLogZoomInService(final IView view,final Line2D line2d, final String command, final String viewId)
                {
                    // Produces a line such as "COMMAND Analysis_ViewToolsEdition_Zoom_In_Start
                    // java.lang.String <viewId>;x1;y1;x2;y2; TIME <millis>".
                    Logger.getLogger(null).info("COMMAND " 
                            + command 
                            + " "
                            + String.class.getName()
                            + " "
                            + viewId
                            + ";"
                            + generateStringFromLine2D(line2d)
                            + " TIME " + System.currentTimeMillis());
                }
                
                private String generateStringFromLine2D(final Line2D line2d)
                {
                    StringBuilder stringBuilder = new StringBuilder();
                    // Every coordinate, the last included, is followed by a semicolon.
                    stringBuilder.append(line2d.getX1()).append(";");
                    stringBuilder.append(line2d.getY1()).append(";");
                    stringBuilder.append(line2d.getX2()).append(";");
                    stringBuilder.append(line2d.getY2()).append(";");
                    return stringBuilder.toString();
                }
            });
            // Every view's zoom adapter is added with the same shared priority node, whose value
            // is 0.
            view.addGrObj(rectangleGrObjAdapter,priorityNode);
        }
    }
    
    // /////////////////////////////////
    // Variables
    
    /**
     * Statut du zoom du rectangle de zoom d'une vue
     *
     */
    public enum ServiceStatus
    {
        /**
         * Idle is the initial state. Start is set only by `startService`, and Stop by
         * `stopService` or by a release.
         */
        Idle,Start,Stop;
    };
    
    /**
     * Status is held per service instance; the grab handlers read and write only the instance
     * owned by `CaptureZoomInServiceManager`.
     */
    private final INode<ServiceStatus> serviceStatusNode = NodeFactory.getInstance().createExternalNode(ServiceStatus.Idle);
    
    private static final INode<Integer> priorityNode = NodeFactory.getInstance().createExternalNode(0);
    
    /**
     * Built once, when the class is initialized, and shared by every view given a zoom service.
     */
    private static final ICaptureZoomInServieContext zoomInServiceContext = CaptureZoomInServiceContext.build();
    
    /** Retourn le noeud d'état de la gestion du rectangle de zoom d'une vue  
     * @return Noeud d'état
     */
    public INode<ServiceStatus> getServiceStatusNode()
    {
        return serviceStatusNode;
    }
    
    /**
     * Demarre le service de gestion du recatngle de zoom d'une vue
     */
    public void startService()
    {
        this.serviceStatusNode.setValue(ServiceStatus.Start);
    }
    
    /**
     * Termine le service de gestion du recatngle de zoom d'une vue
     */
    public void stopService()
    {
        this.serviceStatusNode.setValue(ServiceStatus.Stop);
    }
    
    /**
     * Constructeur de la classe
     */
    public CaptureZoomInService()
    {
    }
}
