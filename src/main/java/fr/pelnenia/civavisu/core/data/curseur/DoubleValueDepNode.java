package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.dbl.DoubleNode;
import fr.pelnenia.xtools.dn.dbl.IDoubleNode;

/**
 * Noeud double dependant d'un noeud de reference, avec conversion dans les deux sens.
 */
public class DoubleValueDepNode extends DoubleNode {

	/**
	 * A null refNode makes this a plain value holder.
	 */
	private IDoubleNode refNode;
	

	/**
	 * Construction par defaut
	 * relais simple de la valeur : changeCurrentValue + setValue (peut etre spécialisé).
	 */
	public DoubleValueDepNode() {
		refNode = null;
	}
	
	
	public DoubleValueDepNode(IDoubleNode refNode) {
		this.refNode = refNode;
		listenTo(refNode);
		resetValue();
	}

	
	@Override
	public boolean isSettable() {
		return (refNode != null) ? refNode.isSettable() : super.isSettable();
	}

	
	@Override
	public void setValue(Double v) {
		if (refNode != null)
			refNode.setValue(Double.valueOf(convertToRef(v, refNode.getValue().doubleValue())));
		else
			changeCurrentValue(v);
	}
	
	
	public void setReferenceNode(IDoubleNode refNode) {
		// Old and new references are both listened to or unlistened, so only the current one
		// drives updates.
		stopListening(this.refNode);
		this.refNode = refNode;
		listenTo(refNode);
		resetValue();
	}
	
	
	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException {
		resetValue();	}
	
	
	/**
	 * Convertit une valeur du noeud de representation du modele courant (val) en valeur de representation applicative  (par ref).<br/>
	 * Il est possible que les valeurs changent dans le changement de repere car, par exemple, le repere du modele ait fait une translation.
	 * @param value La valeur a convertir a refnode vers le modele applicatif.
	 * @param refValue la valeur de reference de l'applicatif actuelle.
	 * @return Une valeur dans l'espace applicatif representee par le instance reference en cours.  
	 */
	protected double convertToRef(double value, double refValue) {
		// Identity by default; overrides must stay inverse to convertFromRef so that a round trip
		// keeps the value.
		return value;
	}
	
	/**
	 * Convertit une valeur de reference de l'applicatif en valeur de representation slon le modele vu par la classe courant (par val).
	 * Il est possible que les valeurs changent dans le changement de repere car, par exemple, le repere du modele ait fait une translation.
	 * @param currentRef la valeur du noeud de reference (par ref).
	 * @return la valeur dans l'espace de representation interne du modele.
	 */
	protected double convertFromRef(double currentRef) {
		return currentRef;
	}
	

	private void resetValue() {
		if (refNode != null)
			changeCurrentValue(Double.valueOf(convertFromRef(refNode.getValue().doubleValue())));
	}
}
