package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

/**
 * Snaps a time value to the nearest sample time of the source and clamps it to [tpsMin, tpsMax].
 * Writes are delegated to refTpsNode.
 */
public class RefTpsGridNode extends ValueNode<Double> {
	private final IValueNode<Double> refTpsNode;
	private final IIBSTSrcNode srcNode;
	
	/**
	 * Indic d( ajustement au pas.
	 */
	private boolean bound = true;
	
	/**
	 * Constructeur.
	 * @param refTpsNode valueNode du signal utilise
	 * @param srcNode noeud de la source
	 */
	public RefTpsGridNode(IValueNode<Double> refTpsNode,
			IIBSTSrcNode srcNode) {
		this.refTpsNode = refTpsNode;
		this.srcNode = srcNode;
		// Evaluated once before listening; a null initial value is tolerated by resetValue.
		resetValue();
		listenTo(refTpsNode);
		listenTo(srcNode);
	}
	
	@Override
	public boolean isSettable() {
		return refTpsNode.isSettable();
	}
	
	@Override
	public void setValue(Double v) {
		refTpsNode.setValue(v);
	}
	
	@Override
	public void setAjusting(boolean ajusting) {
		bound = ! ajusting;
		refTpsNode.setValue(getGridAjustedValue(getValue().doubleValue()));
    	refTpsNode.setAjusting(ajusting);
    }
	
	/**
	 * Retourne l'ajustement sur la grille d'une valeur donnee.
	 * @param refValue valeur de reference
	 * @return valeur ajustee
	 */
	private double getGridAjustedValue(double refValue) {
		try {
            IIBSTSrc src = srcNode.getInstance();
            // Converts the time to a sample index and back, which gives the time of the matching
            // sample.
            double adjustedValue = src.getTps(src.getNumEch(refValue));
            double tpsMin = src.getTpsMin();
            double tpsMax= src.getTpsMax();
            return Math.max(tpsMin, Math.min(adjustedValue,
                    tpsMax));
		} catch (InterruptedException e) {
            // If interrupted, the raw time is kept.
            return refValue;
		}
	}

	private void resetValue() {
		Double value = refTpsNode.getValue();
		// Note value peut etre null au demarrage s'il n'est pas encore intialise.
		if (value != null) {
			if (bound) {
				changeCurrentValue(getGridAjustedValue(value));
			} else {
				changeCurrentValue(value);
			}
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
        // Reference comparison on the property name; a grid change forces recomputation.
        if ((evtSrc == srcNode) && (prop == "GridChange"))
            cancelInstance();
        super.handlePropertyChangeEvent(evt);
	}
}
