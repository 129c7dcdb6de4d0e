package fr.pelnenia.v3d.objects;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.v3d.base.states.IV3DState;
import fr.pelnenia.v3d.util.V3DColorRGB;

/**
 * Etat d'un arc de cercle définit en 2D.
 * 
 *
 */

public final class V3DArcCercle2DState implements IV3DState
{
	
	/**
	 * All fields are final: every setter-like method returns a new state, so instances can be
	 * shared and compared by value.
	 */
	private final Point2DImm centre;
	private final double rayon;
	private final double angle1;
	private final double angle2;
	private final boolean sensTrigo;
	private final V3DColorRGB color;
	private final double epaisseur;
	private final boolean afficherPointilles;
	
	
	/**
	 * Constructeur
	 */
	public V3DArcCercle2DState()
	{
		// Default arc is the upper half of the unit circle at the origin, from 0 to PI
		// counterclockwise, red, solid, width 1.
		this.centre = Point2DImm.ORIGINE;
		this.rayon = 1.d;
		this.angle1 = 0.d;
		this.angle2 = Math.PI;
		this.sensTrigo = true;
		this.color = V3DColorRGB.RED;
		this.epaisseur = 1.d;
		this.afficherPointilles = false;
	}

	/**
	 * Constructeur
	 * @param centre le Point2D définissant le centre.
	 * @param rayon le double définissant le rayon.
	 * @param angle1 le double définissant l'angle1.
	 * @param angle2 le double définissant l'angle2.
	 * @param sensTrigo le booleen définissant le sens trigo.
	 * @param color La couleur de l'arc de cercle
	 * @param epaisseur L'épaisseur de l'arc de cercle
	 * @param afficherPointilles Vrai si l'arc de cercle est en pointillés
	 */
	private V3DArcCercle2DState(Point2DImm centre, double rayon, double angle1,
			double angle2, boolean sensTrigo, V3DColorRGB color,
			double epaisseur, boolean afficherPointilles)
	{
		this.centre = centre;
		this.rayon = rayon;
		this.angle1 = angle1;
		this.angle2 = angle2;
		this.sensTrigo = sensTrigo;
		this.color = color;
		this.epaisseur = epaisseur;
		this.afficherPointilles = afficherPointilles;
	}

	/**
	 * Revoie le Point2D definissant le centre.
	 * @return Le Point2D definissant le centre.
	 */
	public Point2DImm getCentre()
	{
		return centre;
	}

	/**
	 * Renvoie le rayon de l'arc de cercle.
	 * @return Le rayon de l'arc de cercle.
	 */
	public double getRayon()
	{
		return rayon;
	}

	/**
	 * Renvoie l'angle1 de l'arc de cercle.
	 * @return l'angle1
	 */
	public double getAngle1()
	{
		return angle1;
	}

	/**
	 * Renvoie l'angle2 de l'arc de cercle.
	 * @return l'angle2
	 */
	public double getAngle2()
	{
		return angle2;
	}

	/**
	 * Renvoie le sens de rotation
	 * @return true si le sens est trigonométrique et false sinon
	 */
	public boolean isSensTrigo()
	{
		return sensTrigo;
	}
	
	/**
	 * Renvoie la couleur de l'arc de cercle
	 * @return La couleur de l'arc de cercle
	 */
	public V3DColorRGB getColor()
	{
		return color;
	}

	/**
	 * Renvoie l'épaisseur de l'arc de cercle
	 * @return L'épaisseur de l'arc de cercle
	 */
	public double getEpaisseur()
	{
		return epaisseur;
	}

	/**
	 * Affiche en pointillés l'arc de cercle si afficherPointilles est vrai
	 * @return affichePointilles
	 */
	public boolean isAfficherPointilles()
	{
		return afficherPointilles;
	}
	
	/**
	 * Changement du rayon de l'arc de cercle
	 * @param rayon
	 * @return l'état modifié
	 */
	public V3DArcCercle2DState getStateWithNewRayon(double rayon)
	{
		return new V3DArcCercle2DState(this.centre, rayon, this.angle1, 
				this.angle2, this.sensTrigo, this.color, 
				this.epaisseur, this.afficherPointilles);
	}
	
	/**
	 * Attribue un nouvel angle1 de l'arc de cercle
	 * @param angle1
	 * @return l'etat mis à jour
	 */
	public V3DArcCercle2DState getStateWithNewAngle1(double angle1)
	{
		return new V3DArcCercle2DState(this.centre, this.rayon, angle1,
				this.angle2, this.sensTrigo, this.color,
				this.epaisseur, this.afficherPointilles);
	}
	
	/**
	 * Attribut un nouveau sens de rotation
	 * @param sensTrigo
	 * @return l'état mis à jour
	 */
	public V3DArcCercle2DState getStateWithNewSensTrigo(boolean sensTrigo)
	{
		return new V3DArcCercle2DState(this.centre, this.rayon, this.angle1,
				this.angle2, sensTrigo, this.color,
				this.epaisseur, this.afficherPointilles);
	}
	
	/**
	 * Attribut un nouvel angle2 de l'arc de cercle
	 * @param angle2
	 * @return l'état mis à jour
	 */
	public V3DArcCercle2DState getStateWithNewAngle2(double angle2)
	{
		return new V3DArcCercle2DState(this.centre, this.rayon, this.angle1,
				angle2, this.sensTrigo, this.color,
				this.epaisseur, this.afficherPointilles);
	}
	
	/**
	 * Attribut une nouvelle couleur
	 * @param color
	 * @return l'état mis à jour
	 */
	public V3DArcCercle2DState getStateWithNewColor(V3DColorRGB color)
	{
		return new V3DArcCercle2DState(this.centre, this.rayon, this.angle1,
				this.angle2, this.sensTrigo, color,
				this.epaisseur, this.afficherPointilles);
	}
	
	/**
	 * Attribut une nouvelle épaisseur
	 * @param epaisseur
	 * @return l'état mis à jour
	 */
	public V3DArcCercle2DState getStateWithNewEpaisseur(double epaisseur)
	{
		return new V3DArcCercle2DState(this.centre, this.rayon, this.angle1,
				this.angle2, this.sensTrigo, this.color,
				epaisseur, this.afficherPointilles);
	}
	
	/**
	 * Permet à l'arc de cercle d'afficher des pointillés ou pas
	 * @param afficherPointilles
	 * @return L'état mis à jour
	 */
	public V3DArcCercle2DState getStateWithNewAfficherPointilles(boolean afficherPointilles)
	{
		return new V3DArcCercle2DState(this.centre, this.rayon, this.angle1,
				this.angle2, this.sensTrigo, this.color,
				this.epaisseur, afficherPointilles);
	}
	
	/**
	 * Attribut un nouveau centre
	 * @param centre
	 * @return l'état mis à jour
	 */
	public V3DArcCercle2DState getStateWithNewCentre(Point2DImm centre)
	{
		return new V3DArcCercle2DState(centre, this.rayon, this.angle1,
				this.angle2, this.sensTrigo, this.color,
				this.epaisseur, this.afficherPointilles);
	}
	
	/**
	 * @return hashcode
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		// 1231 and 1237 are the same constants Boolean.hashCode uses, so the hash matches the
		// boolean's own hash.
		result = prime * result + (this.afficherPointilles ? 1231 : 1237);
		long temp;
		// Fields are hashed through their bit patterns so hashCode agrees with equals, which also
		// compares bits.
		temp = Double.doubleToLongBits(this.angle1);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.angle2);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((this.centre == null) ? 0 : this.centre.hashCode());
		result = prime * result
				+ ((this.color == null) ? 0 : this.color.hashCode());
		temp = Double.doubleToLongBits(this.epaisseur);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.rayon);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ (this.sensTrigo ? 1231 : 1237);
		return result;
	}

	/**
	 * @return equals
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
		{
			return true;
		}
		if (obj == null)
		{
			return false;
		}
		if (getClass() != obj.getClass())
		{
			return false;
		}
		V3DArcCercle2DState other = (V3DArcCercle2DState) obj;
		if (this.afficherPointilles != other.afficherPointilles)
		{
			return false;
		}
		// Bit comparison makes NaN equal to NaN but 0.0 different from -0.0, unlike the ==
		// operator.
		if (Double.doubleToLongBits(this.angle1) != Double
				.doubleToLongBits(other.angle1))
		{
			return false;
		}
		if (Double.doubleToLongBits(this.angle2) != Double
				.doubleToLongBits(other.angle2))
		{
			return false;
		}
		if (this.centre == null)
		{
			if (other.centre != null)
			{
				return false;
			}
		} else if (!this.centre.equals(other.centre))
		{
			return false;
		}
		if (this.color == null)
		{
			if (other.color != null)
			{
				return false;
			}
		} else if (!this.color.equals(other.color))
		{
			return false;
		}
		if (Double.doubleToLongBits(this.epaisseur) != Double
				.doubleToLongBits(other.epaisseur))
		{
			return false;
		}
		if (Double.doubleToLongBits(this.rayon) != Double
				.doubleToLongBits(other.rayon))
		{
			return false;
		}
		if (this.sensTrigo != other.sensTrigo)
		{
			return false;
		}
		return true;
	}
}
