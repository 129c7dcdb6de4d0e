/*
 * Builds the reactive nodes for a sister ROI when both master and sister are specimen views. The
 * instance node takes the master's scan search results. For each valid interval it moves the
 * matching raypath into that scan's 3D frame, clips it to the interval and projects it into the
 * sister view. It returns the 2D bounding rectangle of the projected segments. Visibility reuses
 * the master's visibility node as is, and locking wraps the master locked node with two Fixed
 * external nodes.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.civavisu.core.util.RayPath;
import fr.pelnenia.civavisu.core.util.RayPath3D;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;
import fr.pelnenia.impact.presenter.controle.relecture.RelectureViewProvider;
import fr.pelnenia.impact.utils.raypath.projector.IRaypathProjector;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Transformation3D;
import fr.pelnenia.xtools.geom.g2d.Point2d;
import fr.privenex.impact.roi.CaptureRoiViewSpecimenUtil;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiRaypathContext;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewSpecimenContext;
import fr.privenex.impact.roi.instance.CaptureRoiEmptyInstance;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;

import java.util.List;

public class CaptureRoiSisterFromSpecimenToSpecimenUtil {
    private CaptureRoiSisterFromSpecimenToSpecimenUtil() {
    }

    public static class CaptureRoiSisterFromSpecimenToSpecimenInstanceFactory implements CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory {

        @Override
        public INode<ICaptureRoiInstance> buildInstance( ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant identification ){
            ICaptureRoiViewSpecimenContext masterViewSpecimenContext = null;
            if( masterViewContext instanceof ICaptureRoiViewSpecimenContext){
                masterViewSpecimenContext = (ICaptureRoiViewSpecimenContext)masterViewContext;
            }
            // Scan searches and scan frames come only from a specimen context, so any other master
            // context throws a RuntimeException with no message.
            if( masterViewSpecimenContext == null ){
                throw new RuntimeException();
            }
            return CaptureRoiSpecimenInstanceNode.build( masterViewSpecimenContext, identification );
        }
    }

    public static class CaptureRoiSisterFromSpecimenToSpecimenVisibilityFactory implements CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory {

        @Override
        public INode<Boolean> buildVisibility( ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view ){
            // The same node instance is returned, so the sister is visible exactly when the master
            // is.
            return masterViewContext.getRoiMaster().getVisibilityNode();
        }
    }

    public static class CaptureRoiSisterFromSpecimenToSpecimenLockedFactory implements CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory {

        @Override
        public INode<Boolean> build( ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view ){
            // Two new external nodes holding TypeInterval.Fixed accompany the master locked node.
            return new CaptureRoiSisterLockedUtil.CaptureLockedNode( masterViewContext.getLockedNode(), NodeFactory.getInstance().createExternalNode( ICaptureAxisContext.TypeInterval.Fixed ), NodeFactory.getInstance().createExternalNode( ICaptureAxisContext.TypeInterval.Fixed ) );
        }
    }



    /**
     * All four inputs are dependencies, so any change to scan searches, raypaths, frames or
     * projector recomputes the rectangle.
     */
    private static class CaptureRoiSpecimenInstanceNode extends AComputeNode<ICaptureRoiInstance>{

        private final IListRONode<Repere3D> reperes3Dnodes;
        private final IListRONode<RayPath3D> raypathListNode;
        /**
         * Selects which equal block of the raypath list belongs to this view.
         */
        private final int skewId;
        /**
         * Number of equal blocks the raypath list is split into; it must be positive, since it
         * divides the list size.
         */
        private final int skewCount;
        private final IRONode<IRaypathProjector> projectorNode;
        /**
         * Each scan search carries a valid flag, an index into the scan frames and a
         * multi-interval holding one interval per ray of the skew.
         */
        private final IRONode<List<CaptureRoiViewSpecimenUtil.ScanSearch>> specimenContextNode;

        public static CaptureRoiSpecimenInstanceNode build( ICaptureRoiViewSpecimenContext masterViewContext, ICaptureRoiIdentifiant identification ){
           final IRONode<List<CaptureRoiViewSpecimenUtil.ScanSearch>> specimenContextNode = masterViewContext.getSpecimenToSpecimenContextNode();
           final IListRONode<Repere3D> reperes3Dnodes = masterViewContext.getRaypathContext().getScanRepere3DNode();

            IRONode<IRaypathProjector> projectorNode;
            // The projector is built for the sister view type and salvo, using the cursor node
            // manager context from the global view provider.
            projectorNode = CursorGrObjNodeManager.buildRaypathProjectorNode(
                    identification.getViewType(),
                    identification.getSalvoId(),
                    RelectureViewProvider.getSingleton().getUtilities().getCursorNodeManager().getContext()
            );


            // Skew id and skew count come from the master view's identifiant.
            return new CaptureRoiSpecimenInstanceNode( specimenContextNode ,reperes3Dnodes,masterViewContext.getRaypathContext(),masterViewContext.getIdentifiantView().getSkewId() , masterViewContext.getIdentifiantView().getSkewCount(), projectorNode );
        }

        public CaptureRoiSpecimenInstanceNode(IRONode<List<CaptureRoiViewSpecimenUtil.ScanSearch>> specimenContextNode, IListRONode<Repere3D> reperes3Dnodes, ICaptureRoiRaypathContext raypathContext, int skewId, int skewCount, IRONode<IRaypathProjector> projectorNode  ){
            super(ICaptureRoiInstance.class );
            this.specimenContextNode = specimenContextNode;
            this.reperes3Dnodes = reperes3Dnodes;
            this.skewId = skewId;
            this.skewCount = skewCount;
            this.projectorNode = projectorNode;
            this.raypathListNode = raypathContext.getRaypathListNode();
            // The scan search, raypaths, frames and projector are all declared dependencies.
            addDependency( specimenContextNode );
            addDependency( raypathListNode );
            addDependency( reperes3Dnodes );
            addDependency( projectorNode );
        }


        @Override
         protected ICaptureRoiInstance computePropertyValue(){
            final List<CaptureRoiViewSpecimenUtil.ScanSearch> list = specimenContextNode.getValue();
            // An empty search list returns the shared empty instance before the raypaths, frames
            // or projector are read.
            if( list.isEmpty() ){
                return CaptureRoiEmptyInstance.EMPTY_INSTANCE;
            }

            final ObservableListCore<RayPath3D> ray3DListFull = raypathListNode.getValue();
            final  ObservableListCore<Repere3D> reperes = reperes3Dnodes.getValue();

            final IRaypathProjector projector= projectorNode.getValue();

            // Raypaths are stored skew by skew; keep only those of the current skew
            int shotCount = ray3DListFull.size()/skewCount;
            // Example: 12 raypaths and a skew count of 3 give 4 shots per skew, so skew 1 uses
            // indexes 4 to 7. Integer division drops any remainder of the list size.
            final int fromIndexSk = skewId* shotCount;
            final int toIndexSk =skewId* shotCount + shotCount;
            List<RayPath3D> subRayList = ray3DListFull.subList( fromIndexSk, toIndexSk );
            // Bounds start at the infinities so the first segment sets them. If no segment
            // contributes, the rectangle is built from these infinite values.
            double xMinTmp = Double.POSITIVE_INFINITY;
            double xMaxTmp = Double.NEGATIVE_INFINITY;
            double yMinTmp = Double.POSITIVE_INFINITY;
            double yMaxTmp = Double.NEGATIVE_INFINITY;
            RayPath rayPath;
            for (CaptureRoiViewSpecimenUtil.ScanSearch search : list) {
                if( !search.valid ){
                    continue;
                }
                // The search index picks the 3D frame of that scan.
                Repere3D repere3d = reperes.get( search.index );
                // The ray counter also advances on invalid intervals, so interval positions stay
                // aligned with the skew's raypaths.
                int ray=0;
                for (CaptureInterval1D interval1d: search.captureMultiInterval1D) {
                    if( interval1d.isInvalid() ){
                        ray++;
                        continue;
                    }


                    RayPath3D rayPath3D= subRayList.get( ray);
                    // The order matters: the raypath is placed in the scan frame, clipped to the
                    // interval bounds and only then projected into the 2D view.
                    rayPath3D =transform( rayPath3D, repere3d );
                    rayPath3D=rayPath3D.limit( interval1d.getMin(), interval1d.getMax() );
                    rayPath= projector.project( rayPath3D);

                    for( int segmentIndex =0;segmentIndex < rayPath.getNbSegments();segmentIndex++ ){
                        final double startTime = rayPath.startTime( segmentIndex );
                        final double endTime = rayPath.endTime( segmentIndex );
                        // Segments with no positive duration are skipped.
                        if( startTime < endTime ){
                            // Only segment endpoints feed the bounds, so a segment adds the box
                            // spanned by its start and end positions.
                            final Point2d ptStart = rayPath.getPosition( startTime );
                            final Point2d ptEnd = rayPath.getPosition( endTime );
                            final double xmin = Math.min( ptStart.getX(), ptEnd.getX() );
                            final double xmax = Math.max( ptStart.getX(), ptEnd.getX() );
                            final double ymin = Math.min( ptStart.getY(), ptEnd.getY() );
                            final double ymax = Math.max( ptStart.getY(), ptEnd.getY() );
                            if( xmin < xMinTmp ){
                                xMinTmp = xmin;
                            }
                            if( xmax > xMaxTmp ){
                                xMaxTmp = xmax;
                            }
                            if( ymin < yMinTmp ){
                                yMinTmp = ymin;
                            }
                            if( ymax > yMaxTmp ){
                                yMaxTmp = ymax;
                            }
                        }

                    }

                    ray++;
                }
            }
            return CaptureRoiRectangleInstance.build( xMinTmp, yMinTmp,  xMaxTmp, yMaxTmp );
        }


    }

    private static RayPath3D transform( RayPath3D rayPath3D, Repere3D repere3D ){
        // Both arrays are cloned, so the transform never alters the input raypath's arrays.
        final double[] trajectory = rayPath3D.trajectoires.clone();
        final double[] time = rayPath3D.tps.clone();
        // The flat trajectory array is transformed in place from offset 0, as trajectory.length /
        // 3 points of 3 values each.
        Transformation3D.repere( repere3D ).applyOnPoints( trajectory, 0,trajectory.length / 3,3 );
        return new RayPath3D( trajectory, time );
    }


}
