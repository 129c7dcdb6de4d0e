/*
 * Forwards ramp edits (bounds, shape, ramp interval, colour set key) to a referenced ramp colour
 * map node and mirrors that node's value as its own. The constructor listens to the given node and
 * copies its current value. setReferenceNode swaps the listened node and cancels the current
 * instance. After each transaction postProcessTransaction copies the referenced value again. Each
 * setter throws IllegalStateException while no reference is set.
 */
package fr.pelnenia.civavisu.core.graph.ctbl;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.geom.g1d.Interval;

public final class RampColorMapProxyNode extends ARampColorMapNode implements IRampColorMapNode {
	
	public RampColorMapProxyNode() {
	}
	
	public RampColorMapProxyNode(final IRampColorMapNode proxy) {
		this.ref = proxy;
		this.listenTo(proxy);
		// With a null proxy no value is copied.
		if (this.ref!=null)
			this.changeCurrentValue(this.ref.getValue());
	}
	
	private IRampColorMapNode ref;
	
	public void setReferenceNode(final IRampColorMapNode proxy) {
		// Passing the current reference, null included, does nothing, so listeners are not
		// rebound.
		if (this.ref!=proxy) {
			this.stopListening(this.ref);
			this.ref = proxy;
			this.listenTo(proxy);
			// Cancels the current instance after the switch, so the value taken from the old
			// reference is not kept.
			this.cancelInstance();
		}		
	}

	public void setMax(final double newMax) {
		if (this.ref==null)
			throw new java.lang.IllegalStateException();
		this.ref.setMax(newMax);
	}

	public void setMin(final double newMin) {
		if (this.ref==null)
			throw new java.lang.IllegalStateException();
		this.ref.setMin(newMin);		
	}

	public void setRampType(final IRampColorMap.RampShape newRampType) {
		if (this.ref==null)
			throw new java.lang.IllegalStateException();
		this.ref.setRampType(newRampType);
	}

	public void setRamp(final Interval ramp) {
		if (this.ref==null)
			throw new java.lang.IllegalStateException();
		this.ref.setRamp(ramp);
	}

	public void setColorSetKey(final int idx) {
		if (this.ref==null)
			throw new java.lang.IllegalStateException();
		this.ref.setColorSetKey(idx);
	}

	public void setColorSetKey(final java.lang.String key) {
		if (this.ref==null)
			throw new java.lang.IllegalStateException();
		this.ref.setColorSetKey(key);

	}

	public void setRampType(final int idx) {
		if (this.ref==null)
			throw new java.lang.IllegalStateException();
		this.ref.setRampType(idx);

	}

	/**
	 * Runs after each transaction on a listened node, keeping this node's value equal to the
	 * reference's.
	 */
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		this.changeCurrentValue(this.ref.getValue());
	}

}
