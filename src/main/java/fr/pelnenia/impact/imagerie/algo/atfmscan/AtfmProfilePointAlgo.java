/*
 * Computes one 2D point on the ATFM depth profile for a selected column. The x coordinate places
 * the column across the profile zone, and y is the column's depth minus the water height. A
 * listener copies the column index node into a field. The constructor builds the point at once,
 * and releasing the algo stops the listening.
 */
package fr.pelnenia.impact.imagerie.algo.atfmscan;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.impact.imagerie.algo.common.AAlgoImpact;
import fr.pelnenia.impact.imagerie.algo.common.IAccessor;
import fr.pelnenia.impact.model.data.frame.FrameReaderManager;
import fr.pelnenia.impact.uimodel.ATFM;
import fr.pelnenia.xtools.dn.ANodeListener;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.geom.Point2D;

public class AtfmProfilePointAlgo extends AAlgoImpact<IAccessor,Point2D> {

    private final ATFM atfm;
    private final double waterHeight;
    private final int salvoIndex;
    private final FrameReaderManager frameReaderManager;

    private int columnIndex;
    private final ANodeListener columnIndexListener;

    public AtfmProfilePointAlgo(int nbBuffers, ATFM atfm, double waterHeight, int salvoIndex, FrameReaderManager frameReaderManager, final IROValueNode<Integer> columnIndexNode, boolean autoBuildAlgoResult) {
        super(nbBuffers, null, autoBuildAlgoResult);

        this.atfm=atfm;
        this.waterHeight=waterHeight;
        this.salvoIndex=salvoIndex;
        this.frameReaderManager=frameReaderManager;

        columnIndexListener = new ANodeListener() {
            @Override
            protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
                // The listener only stores the new index. The point is recomputed on the next
                // build.
                columnIndex= columnIndexNode.getValue();
            }
        };
        columnIndexListener.listenTo(columnIndexNode);
        // The index is read directly here, so columnIndex is set before the updateAlgo call below.
        this.columnIndex= columnIndexNode.getValue();

        updateAlgo(new CoordContext());
    }

    @Override
    protected void preBuildAlgo(IAccessor accessor) {

    }

    @Override
    public Point2D buildAlgo(Point2D result, IAccessor accessor) {
        // The column is mapped to a fraction from 0 to 1 over countOfPixelX minus 1, shifted to
        // run from -0.5 to 0.5, then scaled by the width and offset. With 5 pixels, a width of 10
        // and an offset of 0, column 2 gives x = 0 and column 4 gives x = 5.
        double x= atfm.getZoneProfileXOffset()+ ((double)columnIndex/(atfm.getZoneProfileFtpInfo().getCountOfPixelX()-1) - 0.5 ) * atfm.getZoneProfileWidth();
        // The depth is taken from the current frame for salvoIndex, so columnIndex must lie inside
        // the profile depth array.
        double y= frameReaderManager.getDataAccessorProvider().getAtfmDataAccessor().getAtfmData(salvoIndex).getProfilDepth()[columnIndex]-waterHeight;
        result.setLocation(x,y);
        return result;
    }

    @Override
    protected Point2D buildAlgoResult(CoordContext ctx, IAccessor accessor) {
        // buildAlgo fills this point in place with setLocation.
        return new Point2D.Double();
    }

    @Override
    protected void releaseResourcesInternal() {
        columnIndexListener.stopAllListening();
    }

}
