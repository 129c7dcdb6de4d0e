package fr.pelnenia.v3d.objects.box;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DState;

/**
 * Classe définissant l'état d'une box cylindrique.
 * 
 */
public final class V3DBoxCyl3DState implements IV3DState {
	
	/** Style de coloration. */
	public static enum ColorStyle { NONE, AXES };
	
	/** Le repère de la box. */
	private final Repere3D repere;
	
	/** La longueur de la box. */
	private final double length;
	
	/** L'ouverture de la box. */
	private final double openingAngle;
	
	/** L'épaisseur de la box. */
	private final double thickness;
	
	/** Le rayon interne de la box. */
	private final double innerRadius;
	
	/** Le style de coloration. */
	private final ColorStyle colorStyle;

	
	/**
	 * Constructeur par défaut.
	 */
	public V3DBoxCyl3DState() {
		// Defaults: a quarter-turn opening, length and thickness 1, inner radius 2.
		repere = Repere3D.ABSOLU;
		length = 1.;
		openingAngle = Math.PI/2;
		thickness = 1.;
		innerRadius = 2.;
		colorStyle = ColorStyle.NONE;
	}

	
	/**
	 * Constructeur avec les éléments de l'état.
	 * @param repere le repère de la box
	 * @param length la longueur de la box
	 * @param openingAngle l'ouverture de la box
	 * @param thickness l'épaisseur de la box
	 * @param innerRadius le rayon interne de la box
	 * @param colorStyle le style de coloration
	 */
	public V3DBoxCyl3DState(
			Repere3D repere,
			double length,
			double openingAngle,
			double thickness,
			double innerRadius,
			ColorStyle colorStyle) {
		this.repere = repere;
		this.length = length;
		this.openingAngle = openingAngle;
		this.thickness = thickness;
		this.innerRadius = innerRadius;
		this.colorStyle = colorStyle;
	}

	
	/**
	 * Accès au repère de la box.
	 * @return le repère
	 */
	public Repere3D getRepere() {
		return repere;
	}


	/**
	 * Accès à la longueur de la box.
	 * @return la longueur
	 */
	public double getLength() {
		return length;
	}


	/**
	 * Accès à l'ouverture de la box.
	 * @return l'ouverture
	 */
	public double getOpeningAngle() {
		return openingAngle;
	}


	/**
	 * Accès à l'épaisseur de la box.
	 * @return l'épaisseur
	 */
	public double getThickness() {
		return thickness;
	}


	/**
	 * Accès au rayon interne de la box.
	 * @return le rayon interne
	 */
	public double getInnerRadius() {
		return innerRadius;
	}


	/**
	 * Accès au style de coloration.
	 * @return le style de coloration
	 */
	public ColorStyle getColorStyle() {
		return colorStyle;
	}


	/**
	 * Permet d'obtenir un nouvel état après modification du repère.
	 * @param repere le nouveau repère
	 * @return le nouvel état
	 */
	public V3DBoxCyl3DState getStateWithNewRepere(Repere3D repere) {
		// The state is immutable; each getStateWithNew method returns a copy differing in one
		// field only.
		return 
			new V3DBoxCyl3DState (
					repere, 
					length, 
					openingAngle, 
					thickness, 
					innerRadius, 
					colorStyle);
	}
	
	
	/**
	 * Permet d'obtenir un nouvel état après modification de la longueur.
	 * @param length la nouvelle longueur
	 * @return le nouvel état
	 */
	public V3DBoxCyl3DState getStateWithNewLength(double length) {
		return 
			new V3DBoxCyl3DState (
					repere, 
					length, 
					openingAngle, 
					thickness, 
					innerRadius, 
					colorStyle);
	}
	
	
	/**
	 * Permet d'obtenir un nouvel état après modification de l'ouverture.
	 * @param openingAngle la nouvelle ouverture
	 * @return le nouvel état
	 */
	public V3DBoxCyl3DState getStateWithNewOpeningAngle(double openingAngle) {
		return 
			new V3DBoxCyl3DState (
					repere, 
					length, 
					openingAngle, 
					thickness, 
					innerRadius, 
					colorStyle);
	}
	
	
	/**
	 * Permet d'obtenir un nouvel état après modification de l'épaisseur.
	 * @param thickness la nouvelle épaisseur
	 * @return le nouvel état
	 */
	public V3DBoxCyl3DState getStateWithNewThickness(double thickness) {
		return 
			new V3DBoxCyl3DState (
					repere, 
					length, 
					openingAngle, 
					thickness, 
					innerRadius, 
					colorStyle);
	}
	
	
	/**
	 * Permet d'obtenir un nouvel état après modification du rayon interne.
	 * @param innerRadius le nouveau rayon interne
	 * @return le nouvel état
	 */
	public V3DBoxCyl3DState getStateWithNewInnerRadius(double innerRadius) {
		return 
			new V3DBoxCyl3DState (
					repere, 
					length, 
					openingAngle, 
					thickness, 
					innerRadius, 
					colorStyle);
	}
	
	
	/**
	 * Permet d'obtenir un nouvel état après modification du style de coloration.
	 * @param colorStyle le nouveau style de coloration
	 * @return le nouvel état
	 */
	public V3DBoxCyl3DState getStateWithNewColorStyle(ColorStyle colorStyle) {
		return 
			new V3DBoxCyl3DState (
					repere, 
					length, 
					openingAngle, 
					thickness, 
					innerRadius, 
					colorStyle);
	}
	
	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Doubles are hashed through their bit pattern, matching equals, so 0.0 and -0.0 differ
		// and NaN equals itself.
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((colorStyle == null) ? 0 : colorStyle.hashCode());
		long temp;
		temp = Double.doubleToLongBits(innerRadius);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(length);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(openingAngle);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result + ((repere == null) ? 0 : repere.hashCode());
		temp = Double.doubleToLongBits(thickness);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		return result;
	}


	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		V3DBoxCyl3DState other = (V3DBoxCyl3DState) obj;
		if (colorStyle != other.colorStyle)
			return false;
		// Compared by bit pattern to stay consistent with hashCode instead of using ==.
		if (Double.doubleToLongBits(innerRadius) != Double
				.doubleToLongBits(other.innerRadius))
			return false;
		if (Double.doubleToLongBits(length) != Double
				.doubleToLongBits(other.length))
			return false;
		if (Double.doubleToLongBits(openingAngle) != Double
				.doubleToLongBits(other.openingAngle))
			return false;
		if (repere == null) {
			if (other.repere != null)
				return false;
		} else if (!repere.equals(other.repere))
			return false;
		if (Double.doubleToLongBits(thickness) != Double
				.doubleToLongBits(other.thickness))
			return false;
		return true;
	}
}
