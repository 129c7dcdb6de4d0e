/*
 * Builds the reactive nodes for a sister ROI whose master is a specimen view and whose own view is
 * indexed by cursor dimensions. The instance factory maps each of the sister's two cursor axes to
 * an interval node of the master specimen context and turns the pair into a rectangle that
 * recomputes when either changes. A Soundpath axis goes through a private compute node that picks
 * one shot's time interval or the union of all valid ones. The visibility and locked factories
 * wrap the master's visibility and locked nodes.
 */
package fr.privenex.impact.roi.sister;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.controle.relecture.EnumDimension;
import fr.privenex.impact.roi.CaptureRoiViewSpecimenUtil;
import fr.privenex.impact.roi.CaptureRoiVisibilityAdapter;
import fr.privenex.impact.roi.ICaptureAxisContext;
import fr.privenex.impact.roi.ICaptureRoiIdentifiant;
import fr.privenex.impact.roi.ICaptureRoiViewContext;
import fr.privenex.impact.roi.ICaptureRoiViewSpecimenContext;
import fr.privenex.impact.roi.instance.CaptureRoiRectangleInstance;
import fr.privenex.impact.roi.instance.ICaptureRoiInstance;
import fr.privenex.impact.roi.math.CaptureInterval1D;
import fr.privenex.impact.roi.math.CaptureMultiInterval1D;

import java.util.ArrayList;
import java.util.List;

public final class CaptureRoiSisterFromSpecimenToIndexUtil {


    /**
     * Only the nested factories are used; the holder itself is never instantiated.
     */
    private CaptureRoiSisterFromSpecimenToIndexUtil() {
    }

    public static class CaptureRoiSisterFromSpecimenToIndexInstanceFactory implements CaptureRoiSisterInstanceUtil.ICaptureRoiSisterInstanceFactory {

        @Override
        public INode<ICaptureRoiInstance> buildInstance( ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view ){
            // The specimen-specific interval nodes below exist only on a specimen context, so any
            // other master context ends in a RuntimeException with no message.
            ICaptureRoiViewSpecimenContext masterViewSpecimenContext = null;
            if( masterViewContext instanceof ICaptureRoiViewSpecimenContext){
                masterViewSpecimenContext = (ICaptureRoiViewSpecimenContext)masterViewContext;
            }
            if( masterViewSpecimenContext == null ){
                throw new RuntimeException();
            }

            // Both axis nodes are passed to the compute node as dependencies, so the rectangle is
            // recomputed whenever either interval changes.
            final IRONode<CaptureInterval1D> xNode = buildInternal( masterViewSpecimenContext, view.getCursorXType() );
            final IRONode<CaptureInterval1D> yNode = buildInternal( masterViewSpecimenContext, view.getCursorYType() );

            return new AComputeNode<ICaptureRoiInstance>( ICaptureRoiInstance.class, xNode, yNode ) {

                @Override
                protected ICaptureRoiInstance computePropertyValue() {

                    final CaptureInterval1D xInter = xNode.getValue();
                    final CaptureInterval1D yInter = yNode.getValue();
                    // The rectangle spans x min to x max and y min to y max; invalid intervals are
                    // not filtered here.
                    return CaptureRoiRectangleInstance.build( xInter.getMin(), yInter.getMin(), xInter.getMax(), yInter.getMax() );
                }
            };

        }

        /**
         * Increment, Scan and Shot reuse the master's existing interval nodes. Soundpath builds a
         * new node on each call from the time interval node and the Shot position. Any other
         * dimension throws UnsupportedOperationException.
         */
        private IRONode<CaptureInterval1D> buildInternal( ICaptureRoiViewSpecimenContext masterViewContext, EnumDimension cursorType ){
            switch( cursorType ){
                case Increment:
                    return masterViewContext.getIncrementIntervalNode();
                case Scan:
                    return masterViewContext.getScanIntervalNode();
                case Shot:
                    return  masterViewContext.getShotIntervalNode();
                case Soundpath:
                    return new CaptureRoiSpecimenToIndexTimeIntervalNode( masterViewContext  , masterViewContext.getTimeIntervalNode(), masterViewContext.getRaypathContext().getPositionNode( EnumDimension.Shot) );
                default:
                    throw new UnsupportedOperationException();

            }
        }
    }


    public static class CaptureRoiSisterFromSpecimenToIndexVisibiliyFactory implements CaptureRoiSisterVisibilityUtil.ICaptureRoiSisterVisibilityFactory {

        @Override
        public INode<Boolean> buildVisibility( ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view ){
            ICaptureRoiViewSpecimenContext masterViewSpecimenContext = null;
            if( masterViewContext instanceof ICaptureRoiViewSpecimenContext){
                masterViewSpecimenContext = (ICaptureRoiViewSpecimenContext)masterViewContext;
            }
            if( masterViewSpecimenContext == null ){
                throw new RuntimeException();
            }
            List<IRONode<Boolean>> list = new ArrayList<>();
            // The scan adapter is added only when neither sister axis is Scan; otherwise the list
            // stays empty and only the master visibility node is passed along.
            if(  EnumDimension.Scan != view.getCursorXType() && EnumDimension.Scan != view.getCursorYType() ){
                list.add( new CaptureRoiVisibilityAdapter.VisibilityIntervalAdapterNode( masterViewSpecimenContext.getScanIntervalNode(), masterViewContext.getRaypathContext().getPositionNode( EnumDimension.Scan ) ) );

            }

            return new CaptureRoiVisibilityAdapter.VisibilityAdapterNode( list,  masterViewContext.getRoiMaster().getVisibilityNode() );
        }
    }

    public static class CaptureRoiSisterFromSpecimenToIndexLockedFactory implements CaptureRoiSisterLockedUtil.ICaptureRoiSisterLockedFactory {

        @Override
        public INode<Boolean> build( ICaptureRoiViewContext masterViewContext, ICaptureRoiIdentifiant view ){
            // The master locked node is combined with two new external nodes, both holding
            // TypeInterval.Fixed.
            return new CaptureRoiSisterLockedUtil.CaptureLockedNode( masterViewContext.getLockedNode(), NodeFactory.getInstance().createExternalNode( ICaptureAxisContext.TypeInterval.Fixed ), NodeFactory.getInstance().createExternalNode( ICaptureAxisContext.TypeInterval.Fixed ) );
        }
    }


    private static class CaptureRoiSpecimenToIndexTimeIntervalNode extends AComputeNode<CaptureInterval1D>{

        private final IRONode<CaptureMultiInterval1D> multiIntervalNode;
        private final IRONode<Double> shotNode;
        /**
         * Number of intervals expected when the multi-interval holds one interval per shot; it is
         * read once from the source at construction and does not follow later source changes.
         */
        final int nbTirs;

        public CaptureRoiSpecimenToIndexTimeIntervalNode( ICaptureRoiViewContext masterViewContext, IRONode<CaptureMultiInterval1D> multiIntervalNode, IRONode<Double> shotNode ){
            super( CaptureInterval1D.class );
            this.multiIntervalNode = multiIntervalNode;
            addDependency(multiIntervalNode);

            this.shotNode = shotNode;
            addDependency(shotNode);

            IIBSTSrc src = masterViewContext.getIdentifiantView().getViewContextImpact().getSourceNode().getInstance();
            try {
                // Examples: 4 sequences and 8 shots give 8; 4 sequences and 1 shot give 4; 1
                // sequence and 8 shots give 8.
                int nbSeq = src.getNbSequence();
                int nbShot = src.getNbTir();
                // Shot count used to detect one interval per shot; sequences count only when there is a single shot
                if( nbSeq > 1 && nbShot > 1 ){
                    nbTirs =nbShot;
                }
                else{
                    if( nbSeq > 1){
                        nbTirs = nbSeq;
                    }
                    else{
                        nbTirs =nbShot;
                    }
                }
            } catch (InterruptedException e) {
                // InterruptedException from the source is rethrown unchecked, so node construction
                // fails.
                throw  new RuntimeException( e );
            }

        }

        @Override
        protected CaptureInterval1D computePropertyValue(){
            CaptureMultiInterval1D captureMultiInterval1D = multiIntervalNode.getValue();
            // When the count matches, the current shot position, truncated to int, selects the
            // interval: a shot value of 2.7 reads index 2. A missing interval becomes an invalid
            // interval, and a found one is returned as a new copy.
            if( captureMultiInterval1D.size() == nbTirs ){
                final CaptureInterval1D interval = captureMultiInterval1D.getCaptureInterval1D( shotNode.getValue().intValue());
                return interval == null ? CaptureInterval1D.buildInvalid() : new CaptureInterval1D( interval.getMin(), interval.getMax() );
            }

            // Otherwise, union of all valid intervals
            CaptureRoiViewSpecimenUtil.Range range = new CaptureRoiViewSpecimenUtil.Range();

            for (CaptureInterval1D inter : captureMultiInterval1D) {
                // Invalid intervals are skipped, so they never widen the union.
                if( inter.isInvalid() ){
                    continue;
                }
                if( inter.getMin() < range.min ){
                    range.min = inter.getMin();
                }
                if( inter.getMax() > range.max ){
                    range.max = inter.getMax();
                }
            }
            // With no valid interval, the result keeps the Range's initial bounds.
            return new CaptureInterval1D( range.min, range.max );
        }
    }
}
