/*
 * A node holding an immutable CoupeDef, with child nodes, created on first request, that expose
 * its line and its cursor position separately. Each child listens to this node and rereads its
 * part after each transaction. Writes to a child build a new CoupeDef through setCoupe or
 * setPosCurs and set it on this node, so this node's value is the single source for both parts.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.util.SmartAssert;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.geom.g2d.Droite2d;

public class CoupeDefNode extends ValueNode<CoupeDef> {
	private CoupeNode coupeNode;
	private ValueNode<Double> posCursNode;

	/**
	 * Starts without a value. setCoupe, setPosCurs and the child nodes read the current value, so
	 * one must be set before they are used.
	 */
	public CoupeDefNode() {
	}

	/**
	 * Constructs a node with an immutable value
	 * 
	 * @param value to set for this node
	 */
	public CoupeDefNode(CoupeDef value) {
		super(value);
		SmartAssert.notNull(value);
	}
	/**
	 * Modifie la valeur immutable associée à ce noeud.
	 * @param coupe nouveau plan de coupe
	 */
	public final void setCoupe(Droite2d coupe) {
		// Keeps the current position and replaces only the line. A new object is built because
		// CoupeDef is immutable.
		CoupeDef value=getValue();
		setValue(new CoupeDef(coupe,value.getPosCurs()));
	}
	public final void setPosCurs(double v) {
		CoupeDef value=getValue();
		setValue(new CoupeDef(value.getCoupe(),v));
	}
	public IValueNode<Droite2d> getCoupeNode() {
		// Created on first request and then reused, so all callers share one child.
		if (coupeNode==null)
			coupeNode=new CoupeNode();
		return coupeNode;
	}

	public IValueNode<Double> getPosCursNode() {
		if (posCursNode==null)
			posCursNode=new PosCursNode();
		return posCursNode;
	}

	private class CoupeNode extends ValueNode<Droite2d> {
		public CoupeNode() {
			listenTo(CoupeDefNode.this);
			// Initialises the current value directly from the outer node.
			changeCurrentValue(CoupeDefNode.this.getValue().getCoupe());
		}

		@Override
		public void setValue(Droite2d value) {
			// The write goes to the outer node. This child's own value follows only when
			// postProcessTransaction rereads the outer value.
			CoupeDefNode.this.setCoupe(value);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			changeCurrentValue(CoupeDefNode.this.getValue().getCoupe());
		}
	}
	private class PosCursNode extends ValueNode<Double> {
		public PosCursNode() {
			listenTo(CoupeDefNode.this);
			// Takes its initial position from the outer node, like CoupeNode does for the line.
			changeCurrentValue(CoupeDefNode.this.getValue().getPosCurs());
		}

		@Override
		public void setValue(Double v) {
			CoupeDefNode.this.setPosCurs(v);
		}

		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
			changeCurrentValue(CoupeDefNode.this.getValue().getPosCurs());
		}
	}
}
