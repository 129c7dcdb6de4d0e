/*
 * Left-axis scale object that only decides orientation; its drawing step is empty, so it paints
 * nothing on the graphics context.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;

public class LeftTitleScaleGrObj extends AScaleGrObj {
	public LeftTitleScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);
	}

	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		double ymax = ctx_ro.getYmax();
		double ymin = ctx_ro.getYmin();
		
		// The y span is projected into draw space; a quarter-turn maps (0,h) to (±h,0), so the
		// scale counts as horizontal.
		Vector2d axey = new Vector2d(0, ymax - ymin).getTransformed(ctx_ro.getUser2DrawTransform());

		return Math.abs(axey.getX()) > Math.abs(axey.getY());
	}

	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
		
	}
	
}
