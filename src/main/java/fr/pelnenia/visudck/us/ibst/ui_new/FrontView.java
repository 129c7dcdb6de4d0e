/*
 * Front view of the specimen, projected along the specimen y axis. It iterates over the whole
 * signal and uses the context's projection threshold node rather than one of its own. Its frame is
 * the YZ projection of the source instance's user bounds.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

public final class FrontView extends ASpecimenScan {

    /**
     * uid
     */
    private static final long serialVersionUID = 2491493919880716117L;
    /**
     * WHOLE_SIGNAL here, unlike the MAX_ONLY default of the true C-scans.
     */
    private final IValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode = new ValueNode<>(DataAccessorBuilder.ITERATE_POLICY.WHOLE_SIGNAL);
    private final IDoubleNode seuilNode;

    public FrontView(IIbstViewContext srcCtx) {
        super(EIbstTypeView.FrontView, srcCtx);
        // Takes the context's node instead of creating one, so the view and the context always see
        // the same threshold value.
        this.seuilNode = srcCtx.getSeuilAlgoProjNode();
    }

    @Override
    protected EIbstAxis internalGetAxis(){
        return EIbstAxis.ySpecimen;
    }

    @Override
    protected RectangularArea getUserFrame() {
        try {
            IIbstViewContext ctx = getIbstViewContext();
            UserFrame3D userBounds = ctx.getSourceNode().getInstance().getUserBounds();
            RectangularArea frame = userBounds.getProjectionYZ(COORD_SYSTEM_IMM);
            // Uses the same widening as the true C-scan; for example, a Z range of length 40
            // passes 42 to getEnlargedBothSides.
            frame = new RectangularArea(frame.getXRange().getEnlargedBothSides(frame.getXRange().getLength()*1.05d),
                    frame.getYRange().getEnlargedBothSides(frame.getYRange().getLength()*1.05d));
            return frame;
        } catch (UnavailableInstanceException | InterruptedException e) {
        }
        // Reached only when the bounds cannot be read, in which case the caller receives null.
        return null;
    }

    @Override
    protected IValueNode<DataAccessorBuilder.ITERATE_POLICY> getIterateDataNode() {
        return iterateDataNode;
    }

    @Override
    protected IDoubleNode getSeuilNode() {
        return seuilNode;
    }

}
