package fr.pelnenia.math.integer.geom3d;

/**
 * Vecteur R3 composé de valeurs entieres
 */
public class Vecteur3DInt
{

	/**
	 * Composantes vectorielles
	 */
	long[] _coord = new long[4];

	/**
	 * Constructeur
	 *
	 * @param ox
	 *            la composante X du vecteur
	 * @param oy
	 *            la composante Y du vecteur
	 * @param oz
	 *            la composante Z du vecteur
	 */
	public Vecteur3DInt(long ox, long oy, long oz)
	{
		// The fourth cell is a homogeneous coordinate, always set to 1 by every constructor so
		// that equals() compares it consistently.
		_coord[0] = ox;
		_coord[1] = oy;
		_coord[2] = oz;
		_coord[3] = 1;
	}

	/**
	 * Constructeur
	 * @param v
	 * 			  Tableau des coordonnées du vecteur
	 */
	public Vecteur3DInt(long [] v)
	{
		// With fewer than three values the vector is left at 0,0,0 with a fourth cell of 0, so it
		// differs under equals() from new Vecteur3DInt(0,0,0).
		if (v.length >= 3)
		{
			_coord[0] = v[0];
			_coord[1] = v[1];
			_coord[2] = v[2];
			_coord[3] = 1;
		}
	}

	/**
	 * Constructeur
	 *
	 * @param p1
	 *            le 1er point
	 * @param p2
	 *            le 2eme point
	 */
	public Vecteur3DInt(Point3DInt p1, Point3DInt p2)
	{
		// Vector from p1 to p2: for p1=(1,2,3) and p2=(4,6,3) the result is (3,4,0).
		_coord[0] = p2.getX() - p1.getX();
		_coord[1] = p2.getY() - p1.getY();
		_coord[2] = p2.getZ() - p1.getZ();
		_coord[3] = 1;
	}

	/**
	 * Constructeur (cree vecteur OPt)
	 *
	 * @param p
	 *            le point
	 */
	public Vecteur3DInt(Point3DInt p)
	{
		_coord[0] = p.getX();
		_coord[1] = p.getY();
		_coord[2] = p.getZ();
		_coord[3] = 1;
	}

	/**
	 * Ajouter un vecteur a celui-ci
	 *
	 * @param vect
	 *            le vecteur a ajouter
	 */
	public void ajouter(Vecteur3DInt vect)
	{
		this.setX(this.getX() + vect.getX());
		this.setY(this.getY() + vect.getY());
		this.setZ(this.getZ() + vect.getZ());
	}

	/**
	 * Constructeur (cree un vecteur selon X)
	 */
	@SuppressWarnings("static-method")
	public static Vecteur3DInt Ox()
	{
		return new Vecteur3DInt(1, 0, 0);
	}

	/**
	 * Constructeur (cree un vecteur selon Y)
	 */
	@SuppressWarnings("static-method")
	public static Vecteur3DInt Oy()
	{
		return new Vecteur3DInt(0, 1, 0);
	}

	/**
	 * Constructeur (cree un vecteur selon Z)
	 */
	@SuppressWarnings("static-method")
	public static Vecteur3DInt Oz()
	{
		return new Vecteur3DInt(0, 0, 1);
	}

	/**
	 * Factoriser les coordonnees par un entier
	 *
	 * @param facteur
	 *            le facteur du vecteur
	 */
	public void factoriser(long facteur)
	{
		// Scales in place with long arithmetic; large factors wrap silently on overflow.
		_coord[0] *= facteur;
		_coord[1] *= facteur;
		_coord[2] *= facteur;
	}

	/**
	 * Calcule un nouveau vecteur dont les coordonnees sont celles de ce
	 * vecteur factorisees par un entier.
	 *
	 * @param facteur
	 *            le facteur du vecteur
	 * @return le nouveau vecteur
	 */
	public Vecteur3DInt calculer_factorisation(long facteur)
	{
		return new Vecteur3DInt(_coord[0]*facteur, _coord[1]*facteur, _coord[2]*facteur);
	}

	/**
	 * Accede au tableau contenant les coordonnees du vecteur
	 *
	 * @return le tableau representant le vecteur
	 */
	public long[] asArray()
	{
		// Returns a fresh array, so callers cannot change this vector through it.
		long[] array = { _coord[0], _coord[1], _coord[2], 1 };
		return array;
	}

	/**
	 * Longueur au carre du vecteur
	 *
	 * @return le carré de la longueur du vecteur
	 */
	public long longueur_carree()
	{
		// Squared length avoids a square root and stays exact: (3,4,0) gives 25.
		return (this.getX() * this.getX() + this.getY() * this.getY() + this.getZ() * this.getZ());
	}

	/**
	 * Accede a la coordonnee X
	 *
	 * @return la composante X du vecteur
	 */
	public final long getX()
	{
		return _coord[0];
	}

	/**
	 * Accede a la coordonnee Y
	 *
	 * @return la composante Y du vecteur
	 */
	public final long getY()
	{
		return _coord[1];
	}

	/**
	 * Accede a la coordonnee Z
	 *
	 * @return la composante Z du vecteur
	 */
	public final long getZ()
	{
		return _coord[2];
	}

	/**
	 * Fixe la coordonnee X du vecteur
	 *
	 * @param coord
	 *            la composante X du vecteur
	 */
	public final void setX(long coord)
	{
		_coord[0] = coord;
	}

	/**
	 * Fixe la coordonnee Y du vecteur
	 *
	 * @param coord
	 *            la composante Y du vecteur
	 */
	public final void setY(long coord)
	{
		_coord[1] = coord;
	}

	/**
	 * Fixe la coordonnee Z du vecteur
	 *
	 * @param coord
	 *            la composante Z du vecteur
	 */
	public final void setZ(long coord)
	{
		_coord[2] = coord;
	}

	/**
	 * Obtenir le produit vectoriel de ce vecteur et d'un autre
	 *
	 * @param v
	 *            le 2eme vecteur
	 * @return le vecteur issu du produit vectoriel
	 */
	public Vecteur3DInt produit_vectoriel(Vecteur3DInt v)
	{
		// Cross product in right-handed order: Ox() x Oy() gives Oz().
		return new Vecteur3DInt(	this.getY() * v.getZ() - this.getZ() * v.getY(),
											this.getZ() * v.getX() - this.getX() * v.getZ(),
											this.getX() * v.getY() - this.getY() * v.getX());
	}

	/**
	 * Produit scalaire
	 *
	 * @param v2
	 *            le 2eme vecteur
	 * @return la valeur entiere du produit scalaire des deux vecteurs
	 */
	public long produit_scalaire(Vecteur3DInt v2)
	{
		return this.getX() * v2.getX() + this.getY() * v2.getY() + this.getZ() * v2.getZ();
	}


	/**
	 * Affichage des trois composantes (sans la quatrieme cellule du tableau)
	 */
	@Override
	public String toString()
	{
		return "[" + this.getX() + "|" + this.getY() + "|" + this.getZ() + "]";
	}

	@Override
	public boolean equals(Object obj)
	{
		if (obj instanceof Vecteur3DInt)
		{
			Vecteur3DInt vec	= (Vecteur3DInt)obj;
			// The fourth cell is part of equality, so a vector built from a short array (fourth
			// cell 0) never equals one built otherwise. hashCode is not overridden alongside this
			// method.
			return _coord[0] == vec._coord[0] && _coord[1] == vec._coord[1] && _coord[2] == vec._coord[2] && _coord[3] == vec._coord[3];
		}
		else
		{
			return false;
		}
	}

	public Vecteur3DInt copie()
	{
		// The array constructor copies the first three values, so the copy shares no storage with
		// this vector.
		return new Vecteur3DInt(_coord);
	}

	public boolean est_nul()
	{
		// Only the three components are checked; the fourth cell is ignored.
		return _coord[0] == 0 && _coord[1] == 0 && _coord[2] == 0;
	}
}
