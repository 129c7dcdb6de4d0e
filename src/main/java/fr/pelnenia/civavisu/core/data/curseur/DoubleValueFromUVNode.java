/*
 * Derives a read-only double from two parameter nodes and a coordinate-system node, with
 * subclasses supplying convert. fetchInstance caches u, v and the coordinate instance, both at
 * construction and after each change of the listened nodes; postProcessTransaction then notifies
 * listeners. getValue recomputes convert from those cached fields on every call.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.civa.math.CoordSystemImm;
import fr.pelnenia.xtools.dn.ADataNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValuedInstance;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

public abstract class DoubleValueFromUVNode extends ADataNode implements IDoubleNode {

	private final IDoubleNode uNode;
	private final IDoubleNode vNode;
	private final ICoordSystemNode coordNode;
	
	private double u;
	private double v;
	private IValuedInstance<CoordSystemImm> coord;
	

	public DoubleValueFromUVNode(IDoubleNode uNode, IDoubleNode vNode, ICoordSystemNode coordNode) {
		this.uNode = uNode;
		this.vNode = vNode;
		this.coordNode = coordNode;
		
		listenTo(uNode);
		listenTo(vNode);
		listenTo(coordNode);
		
		try {
			fetchInstance();
		} catch (UnavailableInstanceException e) {
		} catch (InterruptedException e) {
		}
	}
	
	
	@Override
	public IValuedInstance<Double> getInstance() throws UnavailableInstanceException {
		// Each call wraps a newly computed value.
		return new ValuedInstance<Double>(getValue());
	}
	
	@Override
	public Double getValue() throws UnavailableInstanceException {
		try {
			// Until a coordinate instance has been fetched, the value is reported as unavailable.
			if (coord == null)
				throw new UnavailableInstanceException();
			return Double.valueOf(convert(u, v, coord.getValue()));
		} catch (InterruptedException e) {
			// getValue declares only UnavailableInstanceException, so an interruption is rethrown
			// unchecked.
			throw new IllegalStateException(e);
		}			
	}
	
	@Override
	public boolean isSettable() {
		return false;
	}

	@Override
	public void setValue(Double v) {
		throw new UnsupportedOperationException();
	}
	
	@Override
	public void setAjusting(boolean ajusting) {
		throw new UnsupportedOperationException();
	}

	
	protected abstract double convert(double u, double v, CoordSystemImm coordSystem);
	
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		fetchInstance();
		notifyDataNodeChange();
	}
	
	
	private void fetchInstance() throws UnavailableInstanceException, InterruptedException {
		// A null u or v node leaves the field at its previous value, which starts at 0.
		if (uNode != null)
			u = uNode.getValue().doubleValue();
		if (vNode != null)
			v = vNode.getValue().doubleValue();
		if (coordNode != null) {
			 coord = coordNode.getInstance();
		}
	}

}
