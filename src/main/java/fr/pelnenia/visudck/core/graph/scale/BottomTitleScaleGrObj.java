/*
 * Holds a label and unit node for an x-range scale slot but paints nothing. Its orientation test
 * matches the other bottom scales, while fillGraphic2D is left empty.
 */
package fr.pelnenia.visudck.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.geom.g2d.Vector2d;

import java.awt.Graphics2D;

public class BottomTitleScaleGrObj extends AScaleGrObj {

	public BottomTitleScaleGrObj(String label, IUnitNode unitNode) {
		super(label, unitNode);

	}

	@Override
	protected boolean isHorizontal(CoordContext ctx_ro) {
		double xmin = ctx_ro.getXmin();
		double xmax = ctx_ro.getXmax();
		Vector2d axex = new Vector2d(xmax - xmin, 0.).getTransformed(ctx_ro.getUser2DrawTransform());
		return Math.abs(axex.getX()) > Math.abs(axex.getY());
	}

	/*********************************************************************************************************
	 * Fill Graphics2d: nothing is drawn for this scale
	 *
	 */
	@Override
	protected void fillGraphic2D(Graphics2D gima, CoordContext ctx_ro) {
	}

}
