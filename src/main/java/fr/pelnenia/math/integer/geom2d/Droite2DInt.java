package fr.pelnenia.math.integer.geom2d;

/**
 * A line given by an origin point and a direction vector; construction fails with
 * DroiteIntInvalideException when the vector is null, so a line never has a zero direction.
 */
public class Droite2DInt
{
	// Position d'un point par rapport à une droite définie par 2 points A et B
	// Dessus / dessous
	public static final int DD_AU_DESSUS = 0 ;
	public static final int DD_COLINEAIRE = 1 ;
	public static final int DD_AU_DESSOUS = 2 ;

	// Position relative de 2 points par rapport à une droite définie par 2 points A et B
	// Même côté / côtés opposés
	public static final int COTE_MEME = 0 ;
	public static final int COTE_COLINEAIRE = 1 ;
	public static final int COTE_INVERSE = 2 ;

	// Attributs de la droite
	private Point2DInt origine ;
	private Vecteur2DInt vecteur ;

	// Constructeurs
	public Droite2DInt(final Point2DInt p_origine, final Vecteur2DInt p_vecteur) throws
			DroiteIntInvalideException
	{
		origine = p_origine ;
		vecteur = p_vecteur ;

		// Checked after both fields are set, because the check reads the vector; two equal points
		// passed to the two-point constructor end up here and throw.
		assertDroiteValide() ;
	}

	public Droite2DInt(final Point2DInt p_pt1, final Point2DInt p_pt2) throws DroiteIntInvalideException
	{
		this(p_pt1, new Vecteur2DInt(p_pt1, p_pt2)) ;
	}

	// Accesseurs
	public Point2DInt getOrigine()
	{
		return origine ;
	}

	public Vecteur2DInt getVecteur()
	{
		return vecteur ;
	}

	// Assesseurs
	public boolean appartient(final Point2DInt pt)
	{
		final Point2DInt pt1 = origine ;
		// Second point of the line, the origin moved by the vector, so colinearity is tested
		// against two distinct points.
		final Point2DInt pt2 = vecteur.calculeTranslation(origine) ;
		final Point2DInt pt3 = pt ;
		return colineaires(pt1, pt2, pt3) ;
	}

	public static boolean colineaires(
														final Point2DInt pt1,
														final Point2DInt pt2,
														final Point2DInt pt3)
	{
		long x1 = pt1.getX() ;
		long y1 = pt1.getY() ;
		long x2 = pt2.getX() ;
		long y2 = pt2.getY() ;
		long x3 = pt3.getX() ;
		long y3 = pt3.getY() ;

		// Compares the cross products without dividing, so vertical lines need no special case;
		// int differences are widened to long first, e.g. (0,0),(2,4),(1,2) gives 2*2 == 1*4.
		return (x2 - x1) * (y3 - y1) == (x3 - x1) * (y2 - y1) ;
	}

	/**
	 * @param ptA
	 *          point sur la droite
	 * @param ptB
	 *          point sur la droite
	 * @param pt1
	 *          point à tester
	 * @param pt2
	 *          point à tester
	 * @return true si les 2 points à tester sont du même coté de la droite orientée ou sur la
	 *         droite
	 */
	public static boolean memeCoteNonStrict(
																					final Point2DInt ptA,
																					final Point2DInt ptB,
																					final Point2DInt pt1,
																					final Point2DInt pt2)
	{
		int cote = getCote(ptA, ptB, pt1, pt2) ;
		return ((COTE_MEME == cote) || (COTE_COLINEAIRE == cote)) ;
	}

	/**
	 * @param ptA
	 *          point sur la droite
	 * @param ptB
	 *          point sur la droite
	 * @param pt1
	 *          point à tester
	 * @param pt2
	 *          point à tester
	 * @return true si les 2 points à tester sont du même coté de la droite orientée
	 */
	public static boolean memeCoteStrict(
																		final Point2DInt ptA,
																		final Point2DInt ptB,
																		final Point2DInt pt1,
																		final Point2DInt pt2)
	{
		return (COTE_MEME == getCote(ptA, ptB, pt1, pt2)) ;
	}

	/**
	 * @param ptA
	 *          point sur la droite
	 * @param ptB
	 *          point sur la droite
	 * @param pt1
	 *          point à tester
	 * @param pt2
	 *          point à tester
	 * @return Signe des sinus orientés entre la droite AB et les droites A pt1 et A pt2
	 */
	public static int getCote(
													final Point2DInt ptA,
													final Point2DInt ptB,
													final Point2DInt pt1,
													final Point2DInt pt2)
	{
		// Algo:
		// Calculer le produit vectoriel de AB avec A pt1 et avec A pt2
		// Si de signes contraires ==> 2 côtés
		// Si nul ==> pt sur AB

		Vecteur2DInt vAB = new Vecteur2DInt(ptA, ptB) ;
		Vecteur2DInt vA1 = new Vecteur2DInt(ptA, pt1) ;
		Vecteur2DInt vA2 = new Vecteur2DInt(ptA, pt2) ;

		// dz1 and dz2 are the z components of AB x A1 and AB x A2; their signs say which side of
		// the oriented line each point lies on.
		long dz1 = vAB.getDX() * vA1.getDY() - vAB.getDY() * vA1.getDX() ;
		long dz2 = vAB.getDX() * vA2.getDY() - vAB.getDY() * vA2.getDX() ;
		int cote ;

		// If either product is zero the result is COTE_COLINEAIRE, even when the other point is
		// clearly on one side.
		if ((dz1 > 0) && (dz2 > 0)) cote = COTE_MEME ;
		else if ((dz1 < 0) && (dz2 < 0)) cote = COTE_MEME ;
		else if ((dz1 < 0) && (dz2 > 0)) cote = COTE_INVERSE ;
		else if ((dz1 > 0) && (dz2 < 0)) cote = COTE_INVERSE ;
		else cote = COTE_COLINEAIRE ;

		return cote ;
	}

	/**
	 * Position du point ptP par rapport à la droite AB (dessus / dessous, vu de l'axe des x).
	 * Le vecteur AB est orienté selon les x croissants ; si ptA.x == ptB.x, le vecteur (1, 0)
	 * est utilisé à la place. Le signe du produit scalaire entre le vecteur orthogonal à ce
	 * vecteur et AP donne la position : > 0 : dessus, < 0 : dessous, 0 : colinéaire.
	 *
	 * @return DD_AU_DESSUS, DD_COLINEAIRE ou DD_AU_DESSOUS
	 */
	public static int getCoteDessusDessous(
																				final Point2DInt ptA,
																				final Point2DInt ptB,
																				final Point2DInt ptP)
	{
		// Orienting AB towards increasing x makes "above" independent of the order in which A and
		// B are given.
		Vecteur2DInt vectAB ;
		if (ptA.getX() < ptB.getX())
		{
			vectAB = new Vecteur2DInt(ptA, ptB) ;
		}
		else if (ptA.getX() > ptB.getX())
		{
			vectAB = new Vecteur2DInt(ptB, ptA) ;
		}
		else
		{
			// When A and B share an x, the horizontal vector is used, so the result compares ptP
			// with the horizontal through A, not with the vertical line AB.
			vectAB = new Vecteur2DInt(1,0) ;
		}

		Vecteur2DInt vectOrthoAB = vectAB.getVecteurOrthogonal() ;

		Vecteur2DInt vectAP = new Vecteur2DInt(ptA, ptP) ;

		long prodScal = vectOrthoAB.calculeProduitScalaire(vectAP) ;
		if (prodScal > 0)
		{
			return DD_AU_DESSUS ;
		}
		else if (prodScal < 0)
		{
			return DD_AU_DESSOUS ;
		}
		else
		{
			return DD_COLINEAIRE ;
		}
	}

	// Gestion des assertions
	private void assertDroiteValide() throws DroiteIntInvalideException
	{
		if (vecteur.isNul())
		{
			throw new DroiteIntInvalideException() ;
		}
	}

	public static class DroiteIntInvalideException extends Exception
	{
		private static final long serialVersionUID = 2812064949890969195L ;
	}
}
