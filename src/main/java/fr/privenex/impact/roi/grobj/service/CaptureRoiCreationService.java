/*
 * Drives interactive drawing of a rectangular capture ROI on the review views. startService marks
 * the status Start, deselects every ROI, and gives each view's creation service a consign that
 * owns a fresh capture object. That object's grab handler stores the press point, rebuilds a
 * rectangle instance on each drag and finishes creation on release. endCreation stops creation on
 * all views, builds a view context from the drawn context and the view it was drawn on, and
 * registers it with the contributor service so matching views get a copy. It then hands the view
 * context to the caller's callback. The status node exposes Idle, Start or Stop read-only.
 */
package fr.privenex.impact.roi.grobj.service;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.imagerie.ibst.IIbstViewContextImpact;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.imagerie.vue.common.ViewType;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureConsignCreationROI;
import fr.pelnenia.impact.presenter.controle.relecture.roi.CaptureTypeViewsHelper;
import fr.pelnenia.impact.presenter.tools.graphic.CaptureModifiersUtil;
import fr.pelnenia.impact.presenter.tools.graphic.base.ACaptureGrObj;
import fr.pelnenia.impact.presenter.tools.graphic.handler.base.IGrObjGrabHandler;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Sizing;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.CaptureRoiContextBuilder;
import fr.privenex.impact.roi.ICaptureRoiContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObj;
import fr.privenex.impact.roi.grobj.CaptureRoiGrObjGlobalManager;
import fr.privenex.impact.roi.grobj.ICaptureRoiGrObj;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;

import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.AffineTransform;
import java.util.List;

public class CaptureRoiCreationService {

    /**
     * Receives the view context built when a drawing is released, after the contributor service
     * has already been given it.
     */
    public interface ICreationCB {

        public void setRoiViewContext(ICaptureRoiViewContext iCaptureRoiViewContext);

    }

    public enum ServiceStatus {
        Idle,
        Start,
        Stop
    }

    /**
     * Starts as Idle; startService sets Start and stopService sets Stop, and callers only see it
     * through the read-only getServiceStatusNode.
     */
    private final INode<ServiceStatus> statusNode = NodeFactory.getInstance().createExternalNode(ServiceStatus.Idle);

    public final IRONode<ServiceStatus> getServiceStatusNode(){
        return statusNode;
    }

    public CaptureRoiCreationService(){

    }

    public void startService(CaptureConsignCreationROI captureConsignCreationROI, ICreationCB creationCB ){

        statusNode.setValue(ServiceStatus.Start);

        // --- on deselect tous les autres.
        CaptureRoiGrObjGlobalManager.getInstance().unSelectRoiAll();

        List<IView> list = RelectureViewProvider.getSingleton().getUtilities().getViews();

        // Each view gets its own consign, with its own context and capture object, so a drawing in
        // one view changes only that view's context until endCreation passes it on.
        for( IView view : list ){
            ICaptureRoiGrObjCreationService serviceCreation = view.getRoiGrObjCreationService();
            ICaptureRoiGrObjConsignCreation consignCreation = new ICaptureRoiGrObjConsignCreation() {

                final CaptureRoiGrObjAdapter captureRoiGrObj;
                {
                    final ICaptureRoiContext captureRoiContext = CaptureRoiContextBuilder.buildRoiContext();
                    this.captureRoiGrObj = new CaptureRoiGrObjAdapter( CaptureRoiGrObj.build(captureRoiContext));
                    this.captureRoiGrObj.setGrabHandler( new IGrObjGrabHandler() {
                        // Set by grab and cleared by release; drag reads it, so a drag must follow
                        // a grab.
                        private transient Point2d posStart;
                        @Override
                        public void release() {
                            posStart = null;
                            // A release on any single view ends creation on every view, because
                            // endCreation calls stopService.
                            endCreation( view, captureRoiContext, creationCB );
                        }

                        @Override
                        public boolean isGrabEnabled(CaptureModifiersUtil.ICaptureModifiers modifiers) {
                            // Grabbing is allowed only when the consign check for this view passes
                            // and the view's creation service reports itself available.
                            return isServiceAvailable() && serviceCreation.isAvailable();
                        }

                        @Override
                        public void grab(Point2d pos, AffineTransform transform) {
                            posStart = pos;
                        }

                        @Override
                        public void drag( Point2d pos ){
                            // Builds the rectangle from the press point to the current pointer; a
                            // grab at (10,20) then a drag to (40,5) gives build(10,20,40,5). The
                            // adapter registers this node as a dependency.
                            captureRoiContext.getRoiInstanceNode().setValue(CaptureRoiRectangleInstance.build(posStart.getX(), posStart.getY(), pos.getX(), pos.getY()));
                        }
                    });
                }
                @Override
                public ICaptureRoiGrObj getCaptureRoiGrObj() {
                    return this.captureRoiGrObj;
                }

                @Override
                public boolean isServiceAvailable() {
                    return CaptureRoiCreationService.isServiceAvailable(view, captureConsignCreationROI );
                }

            };
            serviceCreation.startService( consignCreation );
        }
    }

    /**
     * Wraps a capture object so it can be passed as an ACaptureGrObj. Its visibility comes from
     * the context's visibility node, and drawing is delegated to the wrapped object unless it is
     * hidden.
     */
    private static class CaptureRoiGrObjAdapter extends ACaptureGrObj implements ICaptureRoiGrObj {

        final ICaptureRoiGrObj captureRoiGrObj;

        public CaptureRoiGrObjAdapter( ICaptureRoiGrObj captureRoiGrObj ){
            super( captureRoiGrObj.getCaptureRoiContext().getVisibilityNode() );

            this.captureRoiGrObj = captureRoiGrObj;
            addDependency( this.captureRoiGrObj.getCaptureRoiContext().getRoiInstanceNode());
        }

        @Override
        public void draw(Graphics2D gr, CoordContext ctx) {
            if( isVisible() == false){
                return;
            }

            this.captureRoiGrObj.draw(gr, ctx);
        }

        @Override
        public double getDistanceTo(CoordContext ctx, Point p) {
            // --- Distance toujours nulle, quel que soit le point
            return 0;
        }

        @Override
        public ICaptureRoiContext getCaptureRoiContext() {
            return this.captureRoiGrObj.getCaptureRoiContext();
        }
    }

    public void stopService(){
        
        // Stopping sets the status to Stop, not back to Idle.
        statusNode.setValue(ServiceStatus.Stop);

        List<IView> list = RelectureViewProvider.getSingleton().getUtilities().getViews();
        for( IView view : list ){
            ICaptureRoiGrObjCreationService serviceCreation = view.getRoiGrObjCreationService();
            serviceCreation.stopService();
        }
    }

    /**
     * Stops all views first, so no new grab can begin while the result is being registered. It
     * then builds the view context, which addContributor immediately contributes to the matching
     * views, and calls the callback last.
     */
    private void endCreation(IView viewbase, ICaptureRoiContext captureRoiContext, ICreationCB creationCB) {

        // --- stop service sur toutes les vues
        this.stopService();

        // --- Construction de la capture de definition
        ICaptureRoiViewContext viewContextMaster = CaptureRoiContextBuilder.buildRoiViewContext(captureRoiContext,viewbase);

        // --- On donne le service au service contributeurs
        CaptureRoiGrObjGlobalManager.getInstance().getContributorService().addContributor(viewContextMaster);

        // --- On signific que la capture a bien eu lieu
        creationCB.setRoiViewContext(viewContextMaster);
    }

    /**
     * Returns false when the view has no salvo (-1). Otherwise the extra checks apply only when
     * the consign carries an activated sizing. In that case it rejects a context salvo of -1,
     * MapXY views and side views. A view that is not a CScan passes only if it is a true CScan
     * view and its rafale uses an FTP sweep.
     */
    protected static boolean isServiceAvailable(IView view, CaptureConsignCreationROI captureConsignCreationROI) {
        if( view.getSalvoId() == -1 )
            return false;

        if( captureConsignCreationROI.getConsignSizing().isPresent() ){
            Sizing sizing = captureConsignCreationROI.getConsignSizing().get();
            if( sizing.isActivated() ){
                IIbstViewContextImpact viewContextImpact = (IIbstViewContextImpact) view.getViewEssentials().getViewContext();
                int salvoId = viewContextImpact.getSalvoId();
                Impact impact = DefaultContext.getGlobalContext().getImpactNode().getValue();

                if( salvoId == -1 ){
                    return false;
                }
                // The rafale is fetched by using the salvo id as the index, and it is only used in
                // the FTP-sweep check.
                Rafale rafale = impact.getCalibration().getRafales().getRafale().get( salvoId );
                if( CaptureTypeViewsHelper.isMapXYView(view.getViewEssentials().getViewType().toCivaType(),viewContextImpact.getSalvoId(),impact) ){
                    return false;
                }

                if( CaptureTypeViewsHelper.isCScanView(view.getViewEssentials().getViewType().toCivaType()) == false ) {
                    if( CaptureTypeViewsHelper.isTrueCScanView(view.getViewEssentials().getViewType().toCivaType()) == false || !ImpactTools.isBalayageFTP(rafale) ){
                        return false;
                    }
                }
                if( view.getViewEssentials().getViewType() == ViewType.SideView ){
                    return false;
                }
            }
        }
        return true;
    }
}
