package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.civavisu.src.ibst.IIBSTSrcNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;

import java.beans.PropertyChangeEvent;

/**
 * Note ce noeud utilise le fait que le pas (increment) est different d'une
 * ligne a l'autre. Ici on fait l'ajustement sur la ligne correspondante a
 * l'increment. Donc le controle est ajuste sur l'increment correspondant a
 * l'une des bornes du controle le plus proche de l'increment saisi ou calcule.
 * 
 */
public class RefOddIncrementGridNode extends ValueNode<Double> {
	/**
	 * Same delegation as the shot-number node, but snaps to the increment of an odd line.
	 */
	private final IValueNode<Double> refIncrementNode;
	private final IIBSTSrcNode srcNode;

	/**
	 * Indic d( ajustement au pas.
	 */
	private boolean bound = true;

	/**
	 * Constructeur.
	 * 
	 * @param refIncrementNode
	 *            valueNode du signal utilise
	 * @param srcNode
	 *            noeud de la source
	 */
	public RefOddIncrementGridNode(IValueNode<Double> refIncrementNode,
			IIBSTSrcNode srcNode) {
		this.refIncrementNode = refIncrementNode;
		this.srcNode = srcNode;
		// Computes the value before listening, so the source must already be available at
		// construction.
		resetValue();
		listenTo(refIncrementNode);
		listenTo(srcNode);
	}

	@Override
	public boolean isSettable() {
		return refIncrementNode.isSettable();
	}

	@Override
	public void setValue(Double v) {
		refIncrementNode.setValue(v);
	}

	@Override
	public void setAjusting(boolean ajusting) {
		bound = !ajusting;
		// Unlike the shot-number node, a failure here is not caught and propagates to the caller.
		refIncrementNode.setValue(getGridAjustedValue(getValue().doubleValue()));
		refIncrementNode.setAjusting(ajusting);
	}

	/**
	 * Retourne l'ajustement sur la grille d'une valeur donnee.
	 * 
	 * @param refValue
	 *            valeur de reference
	 * @return valeur ajustee
	 */
	private double getGridAjustedValue(double refValue) {
		try {
            IIBSTSrc src = srcNode.getInstance();

            int min = src.getFirstLigneNum();
            // On ramene les bornes sur des lignes impaires.
            int max = min + src.getNbLigne() - 1;
            // Narrows the line range to odd bounds. For example, lines 2..9 become 3..9, and lines
            // 4..4 would give 5..3, which the assert rejects.
            if ((min & 1) == 0)
                ++min;
            if ((max & 1) == 0)
                --max;
            assert(max >= min);
            int numLigne = src.getNumLigne(refValue);
            // An even line maps down to the odd line below it, so line 6 uses line 5. The result
            // is then clamped into [min, max].
            if ((numLigne & 1) == 0)
                --numLigne;
            
            if (numLigne < min)
                numLigne = min;
            else if (numLigne > max)
                numLigne = max;
            
            double adjustedValue = src.getIncrement(numLigne);

            double incMin = src.getIncrement(min);           
            double incMax = src.getIncrement(max);
            double limitedValue;
            // The increment may rise or fall with the line number, so the clamp orders the two
            // bound increments before applying them.
            if (incMin <= incMax) {
                limitedValue= Math.max(incMin, Math.min(adjustedValue, incMax));
            }
            else {
                limitedValue= Math.max(incMax, Math.min(adjustedValue, incMin));
            }
            
            return limitedValue;
		} catch (InterruptedException e) {
            // If interrupted, the value is left unsnapped rather than failing.
            return refValue;
		}
	}

	private void resetValue() {
		if (bound) {
			changeCurrentValue(getGridAjustedValue(refIncrementNode.getValue()
					.doubleValue()));
		} else {
			changeCurrentValue(refIncrementNode.getValue());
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
		if ((evtSrc == srcNode) && (prop == "GridChange"))
			cancelInstance();
		super.handlePropertyChangeEvent(evt);
	}
}
