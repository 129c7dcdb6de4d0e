/*
 * Draws a left-hand axis scale whose kind follows a unit held in a data node: a LeftLogScale when
 * the unit's name is exactly "dB", a LeftLinearScale otherwise. The constructor subscribes a
 * listener to the node and builds the first delegate scale. After each node transaction the
 * listener rebuilds that delegate from the current unit. draw only forwards to the delegate, and
 * releaseResources ends the subscription.
 */
package fr.pelnenia.civavisu.core.graph.scale;

import fr.pelnenia.civavisu.core.graph.CoordContext;
import fr.pelnenia.civavisu.core.graph.GrObj;
import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.common.util.units.IUnitNode;
import fr.pelnenia.xtools.dn.ADataNodeListener;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;

import java.awt.Color;
import java.awt.Graphics2D;

public class DynLeftScale extends GrObj implements IPropertyScale {
	private IUnitNode unitNode;
	private Color color = null;
	private String label;
	private GrObj scale;
	private UnitNodeListener lst = new UnitNodeListener();
	public DynLeftScale(String label, IUnitNode unitNode) {
		super();
		this.unitNode = unitNode;
		this.label = label;
		lst.listenTo(unitNode);
		resetScale();
	}	
	@Override
	public void draw(Graphics2D g_ro, CoordContext ctx_ro) {
		if(scale != null) {
			scale.draw(g_ro, ctx_ro);
		}
	}
	@Override
	public void setColor(Color color) {
		this.color = color;
		if(scale instanceof IPropertyScale) {
			((IPropertyScale)scale).setColor(color);
		}
		notifyUpdate();
	}
	@Override
	public void releaseResources() {
		lst.stopListening(unitNode);
	}
	private void resetScale() {
		if(unitNode != null) {
			IUnit unit = unitNode.getValue();
			if(unit.getName().equals("dB")) {
				scale = new LeftLogScale(label, unit);
			} else {
				scale = new LeftLinearScale(label, unit);
			}
			// A rebuilt scale starts with no color, so the stored one is pushed again; without
			// this a unit change would drop an earlier setColor.
			if(scale instanceof IPropertyScale) {
				((IPropertyScale)scale).setColor(color);
			}
			notifyUpdate();
		}
	}
	///////////////////////////////////////////////////////////////////////////
	//
	// Listeners
	//
	///////////////////////////////////////////////////////////////////////////
	private class UnitNodeListener extends ADataNodeListener {
		@Override
		protected void postProcessTransaction()
				throws UnavailableInstanceException, InterruptedException {
			resetScale();
		}
	}
}
