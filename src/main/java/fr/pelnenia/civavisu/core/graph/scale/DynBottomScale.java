/*
 * Keeps a BottomLinearScale in step with a unit node. The listener rebuilds the scale from the
 * node's current unit after each completed transaction, and draw and setColor forward to whichever
 * scale is current. The colour is stored so that every rebuilt scale gets it, and releaseResources
 * detaches the listener.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Color;
import java.awt.Graphics2D;

public class DynBottomScale extends GrObj {

	private IUnitNode unitNode;
	
	private Color color = null;
	
	private String label;
	
	private GrObj scale;

	private UnitNodeListener lst = new UnitNodeListener();

	public DynBottomScale(String label, IUnitNode unitNode) {
		this.unitNode = unitNode;
		this.label = label;
		lst.listenTo(unitNode);
		// Listening starts before the first build; with a null node the scale stays null and draw
		// paints nothing.
		resetScale();
	}
	
	public void draw(final Graphics2D g, final CoordContext cc) {
		if (scale != null) {
			scale.draw(g, cc);
		}
	}

	public void setColor(final Color color) {
		this.color = color;
		if (scale instanceof IPropertyScale) {
			((IPropertyScale)scale).setColor(color);
		}
		notifyUpdate();
	}

	public void releaseResources() {
		lst.stopListening(unitNode);
	}

	private void resetScale() {
		if (unitNode != null) {
			scale = new BottomLinearScale(label, unitNode.getValue());
			if (scale instanceof IPropertyScale) {
				((IPropertyScale)scale).setColor(color);
			}
			notifyUpdate();
		}
	}

	private class UnitNodeListener extends ADataNodeListener {

		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			resetScale();
		}

	}
}
