/*
 * Exposes a wrapped Double node's value as a tir number fitted to the source's grid: rounded, then
 * clamped to the range from the first tir number to that number plus the tir count minus one.
 * Writes and the settable state go straight to the wrapped node. The shown value is recomputed in
 * postProcessTransaction after changes from either listened node. While adjusting, the value
 * passes through unrounded, and ending the adjustment writes the fitted value back.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

public class RefNumTirGridNode extends ValueNode<Double> {
	private final IValueNode<Double> refNumTirNode;
	private final IIBSTSrcNode srcNode;
	
	/**
	 * Indic d( ajustement au pas.
	 */
	private boolean bound = true;
	
	/**
	 * Constructeur.
	 * @param refNumTirNode valueNode du signal utilise
	 * @param srcNode noeud de la source
	 */
	public RefNumTirGridNode(IValueNode<Double> refNumTirNode,
			IIBSTSrcNode srcNode) {
		this.refNumTirNode = refNumTirNode;
		this.srcNode = srcNode;
		listenTo(refNumTirNode);
		listenTo(srcNode);
		// Marks the value invalid so it is first computed in a transaction rather than here.
		cancelInstance();
	}
	
	@Override
	public boolean isSettable() {
		return refNumTirNode.isSettable();
	}
	
	@Override
    public void setValue(Double v)
    {
        refNumTirNode.setValue(v);
    }
	
	@Override
    public void setAjusting(boolean ajusting)
    {
		bound = ! ajusting;
		// The fitted value is written before the adjusting flag is passed on; if the value or
		// source is unavailable, the wrapped node is left unchanged.
		try {
			refNumTirNode.setValue(getGridAjustedValue(getValue().doubleValue()));
		} catch (UnavailableInstanceException e) {
		} catch (InterruptedException e) {
		}
    	refNumTirNode.setAjusting(ajusting);
    }
	
	
	/**
	 * Retourne l'ajustement sur la grille d'une valeur donnee.
	 * @param refValue valeur de reference
	 * @return valeur ajustee
	 */
	private double getGridAjustedValue(double refValue) 
		throws UnavailableInstanceException, InterruptedException {
		if (srcNode.isValid()) {
			IIBSTSrc src = srcNode.getInstance();
			// Example: first tir 3 and 10 tirs give the range 3 to 12, so 12.6 rounds to 13 and
			// becomes 12, and 2.4 rounds to 2 and becomes 3.
			double adjustedValue = Math.round(refValue);
			double numTirMin = src.getFirstTirNum();
			double numTirMax = numTirMin + src.getNbTir() - 1.0;
			return Math.max(numTirMin, Math.min(adjustedValue,
					numTirMax));
		} else return refValue;
	}

	private void resetValue() throws UnavailableInstanceException,
			InterruptedException {
		if (bound) {
			changeCurrentValue(getGridAjustedValue(refNumTirNode.getValue().doubleValue()));
		} else {
			changeCurrentValue(refNumTirNode.getValue());
		}
	}
	
	@Override
	protected void postProcessTransaction() 
			throws UnavailableInstanceException, InterruptedException {
		resetValue();
	}

	@Override
	protected void handlePropertyChangeEvent(PropertyChangeEvent evt) {
    	Object evtSrc = evt.getSource();
        // Getting property name.
        String prop = evt.getPropertyName();
        // A grid change on the source invalidates the value so it is recomputed against the new
        // range; every event still reaches the superclass.
        if ((evtSrc == srcNode) && (prop == "GridChange"))
            cancelInstance();
        super.handlePropertyChangeEvent(evt);
	}
}
