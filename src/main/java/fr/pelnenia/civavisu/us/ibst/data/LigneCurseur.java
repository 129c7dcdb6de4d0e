/*
 * Integer cursor over a source's line numbers, limited to the range from first to first plus line
 * count minus one. With an angle node, setting a line writes that line's increment into the angle
 * node, and after each transaction the line is derived back from the angle through getNumLigne.
 * Without one, the value is stored directly and a reset returns to the first line. A grid change
 * on the source cancels the instance so that postProcessTransaction recomputes it.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

import java.beans.PropertyChangeEvent;

/**
 * LigneCurseur prend en compte l'angle de la ligne courante et le nombre de ligne de la source
 */
public class LigneCurseur extends IntegerNode {

	private final IInstanceNode<IIBSTSrc> srcNode;
	private final IValueNode<Double> incNode;
	
	/**
	 * 
	 * @param incNode la valeur de l'angle du tir courant (peut etre nulle si la notion d'angle de ligne n'existe pas)
	 * @param srcNode la source 
	 */
	public LigneCurseur(IValueNode<Double> incNode, IInstanceNode<IIBSTSrc> srcNode) {
		// The source is required because every set and reset reads its line range.
		if (srcNode == null)
			throw new IllegalArgumentException();
		
		this.incNode =  incNode;
		this.srcNode = srcNode;
		listenTo(incNode);
		listenTo(srcNode);
		// Starts invalid so the first transaction computes the initial line.
		cancelInstance();
	}
	
	@Override
	public void setAjusting(boolean ajusting) {
		if (incNode != null) {
			incNode.setAjusting(ajusting);	
		} else {
			super.setAjusting(ajusting);
		}
	}
	
	@Override
	public void setValue(Integer v) {
		try {
			IIBSTSrc src = srcNode.getInstance();
			int min = src.getFirstLigneNum();
			// For a first line of 1 and 10 lines, max is 10, so 0 becomes 1 and 12 becomes 10.
			int max = min + src.getNbLigne() - 1;
			if (v < min)
				v = min;
			else if (v > max)
				v = max;
			if (incNode != null) {
				// With an angle node, nothing is stored here, and the line is only derived again
				// from the angle in resetValue.
				incNode.setValue(src.getIncrement(v));
			} else {
				super.setValue(v);
			}
		} catch (Exception e) {
			
		}
	}
	
	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
		Object evtsrc = evt.getSource();
		String propnam = evt.getPropertyName();
			
		if (evtsrc == srcNode && propnam == "GridChange"){
			cancelInstance();
		}
		super.handlePropertyChangeEvent(evt);
	}

	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		assert(srcNode.isValid());
		if (srcNode.isValid()) {
			resetValue();
		}
	}
	
	private void resetValue() throws UnavailableValueException, InterruptedException {
		IIBSTSrc src = srcNode.getInstance();
		// Maps the current angle to its line, or falls back to the first line when there is no
		// angle node.
		int val = (incNode != null) ? src.getNumLigne(incNode.getValue()) : src.getFirstLigneNum();
		super.setValue(val);
	}

}
