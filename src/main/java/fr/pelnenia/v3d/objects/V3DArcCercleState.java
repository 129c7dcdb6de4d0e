package fr.pelnenia.v3d.objects;

import fr.pelnenia.math.geom2d.Point2DImm;
import fr.pelnenia.math.geom2d.Vecteur2DImm;
import fr.pelnenia.math.geom3d.Orientation3D;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DLinearObjet3DState;
import fr.pelnenia.v3d.util.V3DLineStipplePattern;

/**
 * Etat d'un arc de cercle définit par un Réper3D, un rayon, un angle1, un angle2.
 * 
 *
 */
public final class V3DArcCercleState implements IV3DLinearObjet3DState
{

	//Champs
	private final Repere3D repere;
	/**
	 * Angles are in radians and measured in the plane of the repere; sensTrigo picks which way the
	 * arc runs from angle1 to angle2.
	 */
	private final double rayon;
	private final double angle1;
	private final double angle2;
	private final boolean sensTrigo;
	private final double epaisseur;
	private final V3DLineStipplePattern pointilles;
	
	
	/**
	 * Renvoie un arc de cercle 3D initialisé par les trois points 2D donnés. Utile quand les
	 * points proviennent d'une vue.
	 * @param point1
	 * @param point2
	 * @param point3
	 * @return L'arc construit
	 */
	public static V3DArcCercleState createArcCercleFrom2DPoints(Point2DImm point1, Point2DImm point2,
			Point2DImm point3)
	{
		// The three points must not be collinear or coincident, otherwise the circle centre has no
		// finite value.
		Point2DImm centre = getCenter(point1, point2, point3);
		boolean sensTrigo = isSensTrigo(point1, point2, point3);
		Vecteur2DImm v1 = new Vecteur2DImm(centre, point1);
		Vecteur2DImm v2 = new Vecteur2DImm(centre, point3);
		
        // Each call returns a fresh state, so the result must be reassigned at every step.
        V3DArcCercleState result = new V3DArcCercleState();
        // The arc starts at point1 and ends at point3; point2 only fixes the circle and the
        // direction.
        result = result.getStateWithNewAngle1(v1.angle());
        result = result.getStateWithNewAngle2(v2.angle());
        result = result.getStateWithNewSensTrigo(sensTrigo);
        // The 2D centre becomes the 3D origin with canonical orientation, so the arc lies in the
        // plane z = 0.
        result = result.getStateWithNewRepere(new Repere3D(centre.asPoint3D(), 
                                                                         Orientation3D.CANONIQUE));
        result = result.getStateWithNewRayon(Point2DImm.distance(centre, point1));
        
        return result;
	}
	
	/**
	 * Constructeur par défaut d'un arc de cercle unité horizontale
	 */
	public V3DArcCercleState()
	{
		// Unit half circle from 0 to PI, counterclockwise, width 1, no stipple, in the absolute
		// frame.
		this(Repere3D.ABSOLU, 1.d, 0.d, Math.PI, true, 1.0d, V3DLineStipplePattern.NONE);
	}
	
	/**
	 * Constructeur par défaut d'un arc de cercle d'un angle de / à angle1 / angle2
	 * @param repere
	 * @param rayon
	 * @param angle1
	 * @param angle2
	 */
	public V3DArcCercleState(Repere3D repere, double rayon, double angle1,
			                   double angle2)
	{
		this(repere, rayon, angle1, angle2, true, 1.0d, V3DLineStipplePattern.NONE);
	}

	/**
	 * Constructeur
	 * @param repere le Repere3D définissant le repere de projection de l'arc
	 * @param rayon le double definissant le rayon.
	 * @param angle1 le double definissant l'angle1
	 * @param angle2 le double definissant l'angle2
	 * @param sensTrigo le booleen définissant le sens trigo.
	 * @param epaisseur le double définissant l'epaisseur de l'arc de cercle
	 * @param pointilles le type de pointillé de l'arc de cercle
	 */
	public V3DArcCercleState(Repere3D repere, double rayon, double angle1,
			double angle2, boolean sensTrigo, double epaisseur, 
			V3DLineStipplePattern pointilles)
	{
		this.repere = repere;
		this.rayon = rayon;
		this.angle1 = angle1;
		this.angle2 = angle2;
		this.sensTrigo = sensTrigo;
		this.epaisseur = epaisseur;
		this.pointilles = pointilles;
	}
	

	/**
	 * Renvoie le repère de projection de la surface
	 * @return Le repère de projection de la surface
	 */
	@Override
	public Repere3D getRepere()
	{
		return repere;
	}


	/**
	 * Renvoie le rayon de l'arc de cercle
	 * @return Le rayon de l'arc de cercle
	 */
	public double getRayon()
	{
		return rayon;
	}



	/**
	 * Renvoie l'angle1 de l'arc de cercle
	 * @return l'angle1
	 */
	public double getAngle1()
	{
		return angle1;
	}



	/**
	 * Renvoie l'angle2 de l'arc de cercle
	 * @return l'angle2
	 */
	public double getAngle2()
	{
		return angle2;
	}



	/**
	 * Indique le sens de rotation de l'arc de cercle
	 * @return true si le sens est trigonométrique
	 */
	public boolean isSensTrigo()
	{
		return sensTrigo;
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
	 * Renvoie le type de pointillé de l'arc de cercle
	 * @return Le type de pointillé de l'arc de cercle
	 */
	public V3DLineStipplePattern getPointilles()
	{
		return pointilles;
	}
	
	
	/**
	 * Renvoie un nouvel état contenant le rayon donné
	 * 
	 * @param rayon
	 * @return l'état mis à jour
	 */
	public V3DArcCercleState getStateWithNewRayon(double rayon)
	{
		return new V3DArcCercleState(this.repere, rayon, this.angle1, 
				this.angle2, this.sensTrigo, this.epaisseur, this.pointilles);
	}
	
	/**
	 * Renvoie un nouvel état contenant l'angle1 donnée
	 * 
	 * @param angle1
	 * @return l'etat mis à jour
	 */
	public V3DArcCercleState getStateWithNewAngle1(double angle1)
	{
		return new V3DArcCercleState(this.repere, this.rayon, angle1,
				this.angle2, this.sensTrigo, this.epaisseur, this.pointilles);
	}
	
	/**
	 * Renvoie un nouvel état contenant l'angle2 donnée
	 * 
	 * @param angle2
	 * @return l'état mis à jour
	 */
	public V3DArcCercleState getStateWithNewAngle2(double angle2)
	{
		return new V3DArcCercleState(this.repere, this.rayon, this.angle1,
				angle2, this.sensTrigo, this.epaisseur, this.pointilles);
	}

	/**
	 * Renvoie un nouvel état contenant le sensTrigo donnée
	 * 
	 * @param sensTrigo
	 * @return l'état mis à jour
	 */
	public V3DArcCercleState getStateWithNewSensTrigo(boolean sensTrigo)
	{
		return new V3DArcCercleState(this.repere, this.rayon, this.angle1,
				this.angle2, sensTrigo, this.epaisseur, this.pointilles);
	}
	
	/**
	 * Renvoie un nouvel état contenant l'épaisseur donnée
	 * 
	 * @param epaisseur
	 * @return l'état mis à jour
	 */
	public V3DArcCercleState getStateWithNewEpaisseur(double epaisseur)
	{
		return new V3DArcCercleState(this.repere, this.rayon, this.angle1,
				this.angle2, this.sensTrigo, epaisseur, this.pointilles);
	}
	
	/**
	 * Renvoie un nouvel état contenant le style de pointillé donné
	 * 
	 * @param pointilles
	 * @return L'état mis à jour
	 */
	public V3DArcCercleState getStateWithNewPointilles(V3DLineStipplePattern pointilles)
	{
		return new V3DArcCercleState(this.repere, this.rayon, this.angle1,
				this.angle2, this.sensTrigo, this.epaisseur, pointilles);
	}
	
	/**
	 * Renvoie un nouvel état contenant le repere passé en paramètre
	 * 
	 * @param repere le nouveau repère
	 * @return l'état mis à jour
	 */
	public V3DArcCercleState getStateWithNewRepere(Repere3D repere)
	{
		return new V3DArcCercleState(repere, this.rayon, this.angle1,
				this.angle2, this.sensTrigo, this.epaisseur, this.pointilles);
	}
	
	/**
	 * @return hashcode
	 */
	@Override
	public int hashCode()
	{
		final int prime = 31;
		int result = 1;
		long temp;
		temp = Double.doubleToLongBits(this.angle1);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.angle2);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		temp = Double.doubleToLongBits(this.epaisseur);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((this.pointilles == null) ? 0 : this.pointilles.hashCode());
		temp = Double.doubleToLongBits(this.rayon);
		result = prime * result + (int) (temp ^ (temp >>> 32));
		result = prime * result
				+ ((this.repere == null) ? 0 : this.repere.hashCode());
		result = prime * result + (this.sensTrigo ? 1231 : 1237);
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
		V3DArcCercleState other = (V3DArcCercleState) obj;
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
		if (Double.doubleToLongBits(this.epaisseur) != Double
				.doubleToLongBits(other.epaisseur))
		{
			return false;
		}
		if (this.pointilles == null)
		{
			if (other.pointilles != null)
			{
				return false;
			}
		} else if (!this.pointilles.equals(other.pointilles))
		{
			return false;
		}
		if (Double.doubleToLongBits(this.rayon) != Double
				.doubleToLongBits(other.rayon))
		{
			return false;
		}
		if (this.repere == null)
		{
			if (other.repere != null)
			{
				return false;
			}
		} else if (!this.repere.equals(other.repere))
		{
			return false;
		}
		if (this.sensTrigo != other.sensTrigo)
		{
			return false;
		}
		return true;
	}
	
	/**
	 * Calcul du coefficient directeur
	 * @param x1
	 * @param y1
	 * @param x2
	 * @param y2
	 * @return Le coefficient directeur
	 */
	private static double coeffDir(double x1, double y1, double x2, double y2)
	{
		// Returns the slope of the perpendicular bisector of the segment, that is
		// -(x1-x2)/(y1-y2); for (0,0) and (2,2) that gives -1. A horizontal segment yields 0
		// instead of an infinite slope, which is why getCenter avoids such pairs.
		double coeff = 0;
		
		//  on verifie que la droite ne soit pas parallele a l'origine
		if (y1 != y2)
		{
			coeff = -(x1-x2)/(y1-y2);
		}
		
		return coeff;
	}
	
	/**
	 * Renvoie le sens trigométrique de l'arc à construire
	 * @param point1
	 * @param point2
	 * @param point3
	 * @return
	 */
	private static boolean isSensTrigo(Point2DImm point1, Point2DImm point2, Point2DImm point3
	                                   )
	{
	    // Sign of the 2D cross product of point1->point2 and point1->point3: positive means a
	    // counterclockwise turn. Collinear points give false.
	    Vecteur2DImm v12 = new Vecteur2DImm(point1, point2);
	    Vecteur2DImm v13 = new Vecteur2DImm(point1, point3);
	    return ((v12.getX() * v13.getY()) - (v12.getY() * v13.getX()) > 0);
	}
	
	/**
	 * Calcul des coordonnées du centre du cercle contenant les points 2D donnés
	 * @param point1
	 * @param point2
	 * @param point3
	 * @return Le point 2D contenant les coordonnées du centre
	 */
	private static Point2DImm getCenter(Point2DImm point1, Point2DImm point2, 
			                         Point2DImm point3)
	{
		return getCenter(point1.getX(), point1.getY(),
				         point2.getX(), point2.getY(),
				         point3.getX(), point3.getY());
	}
	
	
	/**
	 * Calcul du centre du cercle
	 * @param x1 Coordonnee du point 1
	 * @param y1
	 * @param x2 Coordonnee du point 2
	 * @param y2
	 * @param x3 Coordonnee du point 3
	 * @param y3
	 * @return Le centre du cercle
	 */
	private static Point2DImm getCenter(double x1, double y1, double x2, double y2,
			double x3, double y3)
	{
		double a1;
		double a2;
		double mil1x = 0;
		double mil1y = 0;
		double mil2x = 0;
		double mil2y = 0;
				
		double b1;
		double b2;
		
		double centre_x;
		double centre_y;
		
		//  on ecarte le cas ou une des droites est parallele a l'origine
		if (y1 == y2)
		{
			a1 = coeffDir(x1, y1, x3, y3);
			a2 = coeffDir(x3, y3, x2, y2);
			mil1x = (x1+x3) / 2;
			mil1y = (y1+y3) / 2;
			mil2x = (x2+x3) / 2;
			mil2y = (y2+y3) / 2;
		}
		else if (y2 == y3)
		{
			a1 = coeffDir(x1, y1, x3, y3);
			a2 = coeffDir(x2, y2, x1, y1);
			mil1x = (x1+x3) / 2;
			mil1y = (y1+y3) / 2;
			mil2x = (x2+x1) / 2;
			mil2y = (y2+y1) / 2;
		}
		else
		{
			a1 = coeffDir(x1, y1, x2, y2);
			a2 = coeffDir(x2, y2, x3, y3);
			mil1x = (x1+x2) / 2;
			mil1y = (y1+y2) / 2;
			mil2x = (x2+x3) / 2;
			mil2y = (y2+y3) / 2;
		}

		// Each bisector is y = a*x + b through the midpoint of its pair; the centre is where the
		// two lines meet.
		b1 = mil1y-(a1*mil1x);
		b2 = mil2y-(a2*mil2x);
		
		// Parallel bisectors (a1 == a2) divide by zero and give an infinite or NaN centre.
		// Example: (1,0),(0,1),(-1,0) takes the y1 != y2 branch, a1 = 1, a2 = -1, b1 = b2 = 0,
		// centre (0,0).
		centre_x = (b2-b1) / (a1-a2);
		centre_y = (a2*centre_x)+b2;
		
		return new Point2DImm(centre_x, centre_y);
	}
}
