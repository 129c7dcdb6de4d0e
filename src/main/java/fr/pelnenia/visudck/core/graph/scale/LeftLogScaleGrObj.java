package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Builds left scale for logarithmic units.
 * 
 */
public final class LeftLogScaleGrObj extends ALogScaleGrObj {

    /**
     * Generates default left scale.
     * 
     * @param label Label.
     * @param unitNode Unit gr node.
     * @return L'ordonnée gauche.
     */
    public static LeftLogScaleGrObj build(String label, IUnitNode unitNode) {
        return new LeftLogScaleGrObj(label,unitNode);
    }
    
    /**
     * Generates default left scale.
     * 
     * @param unitNode Unit gr node.
     * @return L'ordonnée gauche.
     */
    public static LeftLogScaleGrObj buildWithUnit(IUnitNode unitNode) {
        return new LeftLogScaleGrObj(null,unitNode);
    }
    
    /**
     * Generates default left scale.
     * 
     * @param label Label.
     * @return L'ordonnée gauche.
     */
    public static LeftLogScaleGrObj buildWithLabel(String label) {
        return new LeftLogScaleGrObj(label,null);
    }
    
    /**
     * Constructor.
     * 
     * @param label Label.
     * @param unitNode Unit gr node.
     */
    private LeftLogScaleGrObj(String label, IUnitNode unitNode) {
        super(label,unitNode);
    }
    
    /*
	 * @see fr.pelnenia.visudck.core.graph.scale.ALogScaleGrObj#isHorizontal(fr.pelnenia.civavisu.core.graph.CoordContext)
	 */
	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		// True when the transformed y range has a larger x part than y part.
		final double ymax = ctx_ro.getYmax();
		final double ymin = ctx_ro.getYmin();
		
		Vector2d axey = (new Vector2d(0, ymax-ymin)).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = Math.abs( axey.getX()) > Math.abs( axey.getY() );
		
		return horiz;
	}
	
	/*
	 * @see fr.pelnenia.visudck.core.graph.scale.ALogScaleGrObj#fillGraphic2D(java.awt.Graphics2D, fr.pelnenia.civavisu.core.graph.CoordContext)
	 */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		final double ymax = ctx_ro.getYmax();
		final double ymin = ctx_ro.getYmin();
		
		Vector2d axey = (new Vector2d(0, ymax-ymin)).getTransformed(ctx_ro.getUser2DrawTransform());
		boolean horiz = Math.abs( axey.getX()) > Math.abs( axey.getY() );
		// Says whether values grow along the draw axis; when they do not, the ends are swapped.
		boolean direct = horiz ? axey.getX() > 0. : axey.getY() > 0.;
		
		DrawCtx ech=null;
		if (horiz) {
			// Raw ymin and ymax are used with no unit conversion, unlike the linear scales.
			ech = new DrawCtx(gima.getFontMetrics(), (direct ? ymin : ymax), (direct ? ymax : ymin), ctx_ro.getDrawWidth(), ctx_ro.getBmargin());
			AffineTransform tr=new AffineTransform( 1.0, 0.0, 0.0, 1.0, ctx_ro.getLmargin(), ctx_ro.getDrawHeight()+ctx_ro.getTmargin()-1.0 );
			gima.transform(tr);
			ech.draw(gima, -1 );
		} else {
			// The vertical pair is ordered the other way round from the linear left scale, with
			// ymax first when direct.
			ech = new DrawCtx(gima.getFontMetrics(), (direct ? ymax  : ymin ), (direct ? ymin : ymax ), ctx_ro.getDrawHeight(), ctx_ro.getLmargin());
			// Rotates by -90 degrees and places the origin at the bottom of the left margin, so
			// the scale runs up the left edge.
			AffineTransform tr=new AffineTransform( 0.0, -1.0, 1.0, 0.0, ctx_ro.getLmargin()-1.0, ctx_ro.getDrawHeight()+ctx_ro.getTmargin() );
			
			gima.transform(tr);
			ech.draw(gima, +1 );
		}
	}
}
