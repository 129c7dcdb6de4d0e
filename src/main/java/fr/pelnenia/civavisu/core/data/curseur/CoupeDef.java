/*
 * An immutable pair of a cut line and a cursor position, compared by value. Two instances are
 * equal, and hash alike, when their lines are equal and their positions have identical bits.
 */
package fr.pelnenia.civavisu.core.data.curseur;

import fr.pelnenia.xtools.geom.g2d.Droite2d;

public class CoupeDef {
	final Droite2d coupe;
	final double posCurs;
	public CoupeDef(Droite2d coupe,double posCurs) {
		this.coupe=coupe;
		this.posCurs=posCurs;
	}
	public Droite2d getCoupe() {
		return coupe;
	}
	public double getPosCurs() {
		return posCurs;
	}
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((coupe == null) ? 0 : coupe.hashCode());
		long temp;
		// Uses the bit pattern, consistent with equals, so NaN matches NaN while 0.0 and -0.0
		// differ.
		temp = Double.doubleToLongBits(posCurs);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		CoupeDef other = (CoupeDef) obj;
		// A null line is allowed; two null lines count as equal.
		if (coupe == null) {
			if (other.coupe != null)
				return false;
		} else if (!coupe.equals(other.coupe))
			return false;
		if (Double.doubleToLongBits(posCurs) != Double.doubleToLongBits(other.posCurs))
			return false;
		return true;
	}
}
