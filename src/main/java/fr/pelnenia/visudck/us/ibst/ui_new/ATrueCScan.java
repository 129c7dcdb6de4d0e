/*
 * Base for specimen scans projected along the specimen z axis. Subclasses supply the view type and
 * the two electronic fixed-cursor getters. This class fixes both mechanical cursors to
 * WHOLE_DOMAIN_CST and sends visitors to visitTrueCScan. It also builds the display frame from the
 * source instance's user bounds. Each instance creates its own iterate-policy and threshold nodes,
 * so the values are not shared with the context.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.visudck.us.ibst.ui.visitors.IGlobalViewVisitor;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * Implementation partielle des C-scan vrais, projetes selon l'axe z de la piece.
 */
public abstract class ATrueCScan extends ASpecimenScan{

	private static final long serialVersionUID = 3130017178589599875L;
    /**
     * Starts at MAX_ONLY. getIterateDataNode returns this same node, so a change made through it
     * lasts for the life of the view.
     */
    private final IValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode = new ValueNode<>(DataAccessorBuilder.ITERATE_POLICY.MAX_ONLY);
    /**
     * The threshold starts at 0.0 and belongs to this view alone.
     */
    private final IDoubleNode seuilNode = new DoubleNode(0.0);

    public ATrueCScan(EIbstTypeView typeView, IIbstViewContext srcCtx) {
        super(typeView, srcCtx);
    }

    @Override
    protected EIbstAxis internalGetAxis() {
        return EIbstAxis.zSpecimen;     
    }

    @Override
    public void accept(IGlobalViewVisitor visitor){
        visitor.visitTrueCScan(this);
    }

    @Override
    protected RectangularArea getUserFrame(){
        try {
            IIbstViewContext ctx = getIbstViewContext();
            UserFrame3D userBounds = ctx.getSourceNode().getInstance().getUserBounds();
            // Projects the 3D bounds onto the XY plane, which drops z, the axis this scan is
            // projected along.
            RectangularArea frame = userBounds.getProjectionXY(COORD_SYSTEM_IMM);
            // Each range is passed to getEnlargedBothSides with 1.05 times its own length; for
            // example, an X range from 0 to 200 passes 210.
            frame = new RectangularArea(frame.getXRange().getEnlargedBothSides(frame.getXRange().getLength()*1.05d),
                    frame.getYRange().getEnlargedBothSides(frame.getYRange().getLength()*1.05d));
            return frame;   
        } catch (UnavailableInstanceException | InterruptedException e) {
            return null;
        }
    }

    @Override
    protected IValueNode<EFixedCursorID> getBalMecFixed(){
        return FixedCursorNode.WHOLE_DOMAIN_CST;
    }

    @Override
    protected IValueNode<EFixedCursorID> getIncMecFixed(){
        return FixedCursorNode.WHOLE_DOMAIN_CST;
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
