/*
 * Base for cylindrical specimen scans projected along the specimen r axis. Like ATrueCScan, it
 * fixes both mechanical cursors to WHOLE_DOMAIN_CST and gives each view its own iterate-policy and
 * threshold nodes. Unlike it, the frame is built directly from the Y and angular extents of the
 * user bounds. The display is also mirrored and rotated when the UI is configured.
 */
package fr.pelnenia.visudck.us.ibst.ui_new;

import fr.pelnenia.civavisu.core.util.UserFrame3D;
import fr.pelnenia.civavisu.us.ibst.data.axis.EIbstAxis;
import fr.pelnenia.civavisu.us.ibst.data.domains.EFixedCursorID;
import fr.pelnenia.civavisu.us.ibst.data.domains.FixedCursorNode;
import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.visudck.us.ibst.data.iterators.signals.DataAccessorBuilder;
import fr.pelnenia.visudck.us.ibst.ui.EIbstTypeView;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;
import fr.pelnenia.xtools.geom.g2d.RectangularArea;

/**
 * Implementation partielle des C-scan vrais en coordonnees cylindriques, projetes selon l'axe r de la piece.
 */
public abstract class ATrueCScanCyl extends ASpecimenScan{

	private static final long serialVersionUID = 3130017178589599875L;
	/**
	 * A per-view policy that starts at MAX_ONLY and is returned by getIterateDataNode.
	 */
	private final IValueNode<DataAccessorBuilder.ITERATE_POLICY> iterateDataNode = new ValueNode<>(DataAccessorBuilder.ITERATE_POLICY.MAX_ONLY);
    private final IDoubleNode seuilNode = new DoubleNode(0.0);

    public ATrueCScanCyl(EIbstTypeView typeView, IIbstViewContext srcCtx) {
        super(typeView, srcCtx);
    }

    @Override
    public void configUI() {
        // The base configuration runs first, then a Y mirror, then a direct rotation. A mirror and
        // a rotation generally do not commute, so swapping the two calls would change the
        // displayed orientation.
        super.configUI();
        internalGetTransformationService().yMirror();
        internalGetTransformationService().directRotate();
    } 

    @Override
    protected EIbstAxis internalGetAxis() {
        return EIbstAxis.rSpecimen;     
    }

    @Override
    protected RectangularArea getUserFrame(){
        try {
            IIbstViewContext ctx = getIbstViewContext();
            UserFrame3D userFrame3D = ctx.getSourceNode().getInstance().getUserBounds();
            // No margin is added here, unlike the Cartesian scan: the Y extent becomes the X range
            // and the angular extent becomes the Y range, unchanged.
            return new RectangularArea(userFrame3D.getDy(), userFrame3D.getDalpha());   
        } catch (UnavailableInstanceException | InterruptedException e) {
            // The frame is null when the source instance cannot be obtained.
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
