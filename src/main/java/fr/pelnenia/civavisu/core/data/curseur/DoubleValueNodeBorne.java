/*
 * Double value node that clamps every write into [borneInf, borneSup] and starts at 0 clamped into
 * that range.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.dn.ValueNode;

public class DoubleValueNodeBorne extends ValueNode<Double>  {

	private double borneInf, borneSup;
	
	public DoubleValueNodeBorne(double borneInf, double borneSup) {
		this.borneInf = borneInf;
		this.borneSup = borneSup;
		
		setValue(Double.valueOf(0));
	}

	@Override
	public void setValue(Double v) {
		// correction erreur : noeud valide que par accessor toujours valide (meme si regle metier valeur incoherente)
		v = Double.valueOf(Math.max(borneInf, Math.min(v.doubleValue(), borneSup)));
		changeCurrentValue(v);
	}

	public double getBorneInf() {
		return borneInf;
	}


	public double getBorneSup() {
		return borneSup;
	}
	
	
	/**
	 * The current value is not re-clamped to the new bounds.
	 */
	public void setBornes(double borneInf, double borneSup) {
		this.borneInf = borneInf;
		this.borneSup = borneSup;
	}
}
