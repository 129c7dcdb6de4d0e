package fr.pelnenia.math.geom3d;

/**
 * Type immuable représentant une orientation dans un espace 3D, c'est à dire
 * un trièdre orthonormé direct.<BR>
 * Les axes d'une orientation sont directionnels et ordonnés au travers des
 * directions ; les axes sont désignés dx, dy et dz. Comme ces axes sont
 * orthogonaux, il suffit de donner dz et dx : dy est alors calculé de façon à
 * ce que le trièdre soit orthonormé direct.
 */
public final class Orientation3D {
	/** Orientation canonique. (dx=(1,0,0), dy=(0,1,0) et dz=(0,0,1)). */
	public static final Orientation3D CANONIQUE = new Orientation3D(Direction3D.DX, Direction3D.DY, Direction3D.DZ);

	/** Valeur d'epsilon utilisée dans les comparaisons de composantes. */
	private final static double EPSILON = 1.0E-6;

	private Direction3D vx;
	private Direction3D vy;
	private Direction3D vz;

	/**
	 * Constructeur à partir du seul axe Z ; l'axe X est une direction
	 * orthogonale à vz.
	 * 
	 * @param vz Direction axe Z.
	 */
	public Orientation3D(Direction3D vz) {
		// The X axis is whatever vz.orthogonal() returns, so the rotation about Z is not chosen by
		// the caller.
		this(vz, vz.orthogonal());
	}

	/**
	 * Constructeur avec le dz et le dx ; le dy est calculé par dz x dx.
	 * 
	 * @param vz Direction axe Z.
	 * @param vx Direction axe X.
	 */
	public Orientation3D(Direction3D vz, Direction3D vx) {
		// dy = dz x dx makes the trihedron direct. For the canonical axes, (0,0,1) x (1,0,0) =
		// (0,1,0).
		this(vx, vz.cross(vx), vz);
	}

	/**
	 * Constructeur avec le dx, le dy et le dz.
	 * 
	 * @param vx Direction axe X.
	 * @param vy Direction axe Y.
	 * @param vz Direction axe Z.
	 */
	public Orientation3D(Direction3D vx, Direction3D vy, Direction3D vz) {
		// The directions are stored as given, with no orthogonality or handedness check.
		// estBienFormee is the only check, and it runs through the asserts in calculerAngles.
		this.vx = vx;
		this.vy = vy;
		this.vz = vz;
	}

	/**
	 * Constructeur d'une orientation grâce à 3 angles (les angles sont
	 * en radians).<br>
	 * Les angles donnés correspondent à des rotations autour des axes X, Y et Z.
	 * L'ordre paramètre l'ordre dans lequel ces rotations agissent. Ainsi un
	 * 'ordre' égal à ORDRE_ROTATION_XYZ va effectuer les rotations
	 * dans cet ordre (X, puis Y, puis Z).
	 * @param angleX Angle par rapport à l'axe X (en radian).
	 * @param angleY Angle par rapport à l'axe Y (en radian).
	 * @param angleZ Angle par rapport à l'axe Z (en radian).
	 * @param ordre Ordre dans lequel les rotations sont effectuées.
	 */
	public Orientation3D(double angleX, double angleY, double angleZ, OrdreRotations3D ordre) {

		// A null ordre makes the enum switch throw NullPointerException, and the fields would stay
		// unset.
		switch (ordre) {
		case ORDRE_ROTATION_XYZ:
			initRotationXYZ(angleX, angleY, angleZ);
			break;
		case ORDRE_ROTATION_XZY:
			initRotationXZY(angleX, angleY, angleZ);
			break;
		case ORDRE_ROTATION_YXZ:
			initRotationYXZ(angleX, angleY, angleZ);
			break;
		case ORDRE_ROTATION_YZX:
			initRotationYZX(angleX, angleY, angleZ);
			break;
		case ORDRE_ROTATION_ZXY:
			initRotationZXY(angleX, angleY, angleZ);
			break;
		case ORDRE_ROTATION_ZYX:
			initRotationZYX(angleX, angleY, angleZ);
			break;
		}

		
	}

  /**
   * Constructeur d'une nouvelle orientation en fonction de deux angles. Ces
   * angles correspondent à des rotations effectuées dans un ordre donné (voir
   * paramètre 'ordre').
   * 
   * @param angle1 Angle par rapport au premier axe (en radian).
   * @param angle2 Angle par rapport au second axe (en radian).
   * @param ordre Ordre dans lequel les rotations sont effectuées.
   */
	public Orientation3D(double angle1, double angle2, OrdreRotations3D2Angles ordre) {

		switch (ordre) {
		case ORDRE_ROTATION_XY:
			initRotationXYZ(angle1, angle2, 0.);
			break;
		case ORDRE_ROTATION_XZ:
			// The unused third angle is 0, so the three-angle formulas reduce to two rotations.
			initRotationXZY(angle1, 0., angle2);
			break;
		case ORDRE_ROTATION_YX:
			// angle1 is always the angle of the first axis in the order, so for YX it goes into
			// the Y slot and angle2 into the X slot. calculerAngles(OrdreRotations3D2Angles)
			// returns the pair in the same (angle1, angle2) order, which lets the round trip in
			// testRotation2Angles rebuild the same trihedron.
			initRotationYXZ(angle2, angle1, 0.);
			break;
		case ORDRE_ROTATION_YZ:
			initRotationYZX(0., angle1, angle2);
			break;
		case ORDRE_ROTATION_ZX:
			initRotationZXY(angle2, 0.0, angle1);
			break;
		case ORDRE_ROTATION_ZY:
			initRotationZYX(0., angle2, angle1);
			break;
		}

	}

	/**
	 * Permet d'avoir une orientation à partir d'un tableau à 1 dimension contenant
	 * directement les composantes dans l'ordre suivant : directionX=(xx, xy,
	 * xz), directionY=(yx, yy, yz), directionZ=(zx, zy, zz).
	 * 
	 * @param orientation tableau des composantes des 3 directions.
	 * @return Orientation3D résultante.
	 */
	public static Orientation3D fromArray(double[] orientation) {
		// Needs at least 9 entries, read row by row as dx, dy, dz. A shorter array throws
		// ArrayIndexOutOfBoundsException.
		Direction3D dx = new Direction3D(orientation[0], orientation[1], orientation[2]);
		Direction3D dy = new Direction3D(orientation[3], orientation[4], orientation[5]);
		Direction3D dz = new Direction3D(orientation[6], orientation[7], orientation[8]);
		return new Orientation3D(dx, dy, dz);
	}

	/**
	 * @return la direction X.
	 */
	public Direction3D getDx() {
		return vx;
	}

	/**
	 * @return la direction Y.
	 */
	public Direction3D getDy() {
		return vy;
	}

	/**
	 * @return la direction Z.
	 */
	public Direction3D getDz() {
		return vz;
	}

	/**
	 * Retourne le dx, le dy ou le dz à partir d'un numéro d'axe.
	 * 
	 * @param i numéro d'axe (0 pour X, 1 pour Y et 2 pour Z).
	 * @return Direction3D correspondante.
	 */
	public final Direction3D getDir(int i) {
		// Only 0, 1 and 2 are valid. Any other index throws, which also guards permute against bad
		// dims.
		switch (i) {
		case 0:
			return vx;
		case 1:
			return vy;
		case 2:
			return vz;
		default:
			// numéro d'axe invalide
			throw new UnsupportedOperationException();
		}
	}

	/**
	 * Permet de retrouver l'ensemble des 3 angles permettant de faire tourner
	 * un trièdre de réference (dans l'ordre donné, c'est à dire en effectuant
	 * en priorité les rotations autour de X si ordre=ORDRE_ROTATION_XZY) sur
	 * l'orientation courante. Les trois angles donnés correspondent aux angles
	 * dans le sens trigonométrique, l'angle est exprimé en radian.
	 * 
	 * @param ordre ordre pour lequel les rotations sont effectuées.
	 * @return Tableau 1D avec les composantes angX, angY et angZ.
	 */
	public double[] calculerAngles(OrdreRotations3D ordre) {
		switch (ordre) {
		case ORDRE_ROTATION_XYZ:
			return calculerAnglesXYZ();
		case ORDRE_ROTATION_XZY:
			return calculerAnglesXZY();
		case ORDRE_ROTATION_YXZ:
			return calculerAnglesYXZ();
		case ORDRE_ROTATION_YZX:
			return calculerAnglesYZX();
		case ORDRE_ROTATION_ZXY:
			return calculerAnglesZXY();
		case ORDRE_ROTATION_ZYX:
			return calculerAnglesZYX();
		default:// Cas jamais atteint
			assert false;
			return null;
		}
	}

  /**
   * Permet de retrouver l'ensemble des DEUX angles permettant de faire tourner
   * un trièdre de réference (dans l'ordre donné, c'est à dire en effectuant
   * en priorité les rotations autour de X si ordre=ORDRE_ROTATION_XZ) sur
   * l'orientation courante. Les deux angles donnés correspondent aux angles
   * dans le sens trigonométrique, l'angle est exprimé en radian.
   * 
   * @param ordre ordre pour lequel les rotations sont effectuées.
   * @return Tableau 1D avec les deux angles ou null si les angles obtenus ne permettent pas de restituer le trièdre.
   */
	public double[] calculerAngles(OrdreRotations3D2Angles ordre) {
		switch (ordre) {
		case ORDRE_ROTATION_XY:
			return calculerAnglesXY();
		case ORDRE_ROTATION_XZ:
			return calculerAnglesXZ();
		case ORDRE_ROTATION_YX:
			return calculerAnglesYX();
		case ORDRE_ROTATION_YZ:
			return calculerAnglesYZ();
		case ORDRE_ROTATION_ZX:
			return calculerAnglesZX();
		case ORDRE_ROTATION_ZY:
			return calculerAnglesZY();
		default:// Cas jamais atteint
			assert false;
			return null;
		}
	}

	/**
	 * Permet de savoir si l'objet passé en paramètre est identique au receveur.
	 * Les trois directions de l'instance de comparaison doivent être égales à
	 * celles du receveur.
	 * 
	 * @param objet Objet comparaison.
	 * @return true si l'objet est une Orientation3D aux directions égales.
	 */
	@Override
	public boolean equals(Object objet) {
		if (objet instanceof Orientation3D) {
			Orientation3D orientation = (Orientation3D) objet;
			// Exact comparison through Direction3D.equals. Use estEgal for a tolerance.
			return vx.equals(orientation.vx) && vy.equals(orientation.vy) && vz.equals(orientation.vz);
		}
		return false;
	}

	@Override
	public int hashCode() {
		return 31 * (31 * vx.hashCode() + vy.hashCode()) + vz.hashCode();
	}

	/**
	 * Compare deux objets Orientation3D.
	 * 
	 * @param orientation Objet de comparaison.
	 * @param epsilon Erreur autorisée.
	 * @return Vrai si l'orientation reçue est égale à l'orientation courante
	 *	(à epsilon près).
	 */
	public boolean estEgal(Orientation3D orientation, double epsilon) {
		// A null orientation throws NullPointerException.
		return vx.estEgal(orientation.getDx(), epsilon) &&
		       vy.estEgal(orientation.getDy(), epsilon) &&
		       vz.estEgal(orientation.getDz(), epsilon);
	}

  /**
   * Permet de créer une nouvelle orientation compte tenu de la transformation
   * transformation.<br>
   * Méthode "pure", donc ne modifie pas le receveur.
   * 
   * @param transformation Transformation de changement de repère.
   * @return Objet orientation résultant de l'opération.
   */
	public Orientation3D transform(Transformation3D transformation) {
		return new Orientation3D(vx.transform(transformation), vy.transform(transformation),
				vz.transform(transformation));
	}

	/**
	 * Permute deux axes, en inversant éventuellement certains d'entre eux.
	 * 
	 * @param permutation Permutation à appliquer sur les axes.
	 * @return Orientation3D résultante de la permutation.
	 */
	public Orientation3D permute(Permutation3D permutation) {

		AxeOrientation3D axe1 = permutation.getAxe1();
		AxeOrientation3D axe2 = permutation.getAxe2();
		int dim1 = axe1.dim;
		int dim2 = axe2.dim;
		// dim1 and dim2 must differ, or the third axis is not determined.
		int dim3 = findThirdDim(dim1, dim2);
		Direction3D dx = getDir(dim1);
		Direction3D dy = getDir(dim2);
		Direction3D dz = getDir(dim3);
		int inverseCpt = 0;

		// 1 : inverser les axes en fonction de la permutation souhaitée :
		if (axe1.inverse) {
			dx = dx.inv();
			inverseCpt++;
		}
		if (axe2.inverse) {
			dy = dy.inv();
			inverseCpt++;
		}

		// dz is inverted when the swap breaks handedness. Each inversion and each step against the
		// cycle 0->1->2 flips it, so dz flips when exactly one of "ascending" and "one inversion"
		// holds. For dim1=1, dim2=0 with no inversion, false == false makes dz inverted; for
		// dim1=0, dim2=1 it is kept.
		if (AreInAscendingOrder(dim1, dim2) == (inverseCpt == 1)) {
			// 2 : dz est inversé pour que le trièdre reste direct :
			// axes dans l'ordre cyclique avec une seule inversion, ou hors
			// de l'ordre cyclique avec zéro ou deux inversions.
			dz = dz.inv();
		}
		return new Orientation3D(dx, dy, dz);
	}

	/*
	 * Trouve à partir de deux dimensions connues, la troisieme dimension de
	 * l'espace 3D. Les deux dimensions données ne doivent pas être les mêmes
	 * sinon le résultat est faux ou une exception est levée.
	 */
	private static int findThirdDim(int dim1, int dim2) {

		// For two distinct indices in 0..2, the sum names the missing one: 0+1=1 gives 2, 0+2=2
		// gives 1, 1+2=3 gives 0. Equal inputs are not told apart by this sum: 0+0 throws, but 1+1
		// gives 1.
		switch (dim1 + dim2) {
		case 1:
			return 2;
		case 2:
			return 1;
		case 3:
			return 0;
		default:
			// dimensions invalides
			throw new UnsupportedOperationException();
		}
	}

	/*
	 * Détermine si dim2 suit dim1 dans l'ordre cyclique 0 -> 1 -> 2 -> 0.
	 */
	private static boolean AreInAscendingOrder(int dim1, int dim2) {
		// The cyclic successor of 2 is 0, so (2,0) counts as ascending while (1,0) does not.
		return dim2 == ((dim1 + 1) % 3); // indice suivant modulo 3
	}

	/**
	 * Vérifier si l'orientation est orthogonale et 3D directe.
	 * 
	 * @return Vrai si l'orientation est orthogonale et 3D directe.
	 */
	@Deprecated
	public boolean estBienFormee() {
		// Orthogonality is accepted within EPSILON on each dot product. Directness requires a
		// positive triple product vz.(vx x vy). Unit length is not checked here.
		boolean estOrthogonale = Math.abs(vx.dot(vy)) < EPSILON &&
		                         Math.abs(vx.dot(vz)) < EPSILON &&
		                         Math.abs(vy.dot(vz)) < EPSILON;

		boolean estDirecte = vz.dot(vx.cross(vy)) > 0.;

		return estOrthogonale && estDirecte;
	}

	/*
	 * Initialisation avec les 3 angles, rotations dans l'ordre X, Y, Z.
	 */
	private void initRotationXYZ(double angleX, double angleY, double angleZ) {

		double cX = Math.cos(angleX);
		double sX = Math.sin(angleX);

		double cY = Math.cos(angleY);
		double sY = Math.sin(angleY);

		double cZ = Math.cos(angleZ);
		double sZ = Math.sin(angleZ);

		// These rows are the rotated axes. calculerAnglesXYZ reads them back, for example vx.z =
		// -sin(angleY) and vz.z = cos(angleX)cos(angleY). Any change here must be matched there.
		// With all angles at 0 this gives the canonical trihedron.
		vx = new Direction3D(cY * cZ, cY * sZ, -sY);
		vy = new Direction3D(sX * sY * cZ - cX * sZ, cX * cZ + sX * sY * sZ, sX * cY);
		vz = new Direction3D(cX * sY * cZ + sX * sZ, cX * sY * sZ - sX * cZ, cX * cY);
	}

	/*
	 * Initialisation avec les 3 angles, rotations dans l'ordre X, Z, Y.
	 */
	private void initRotationXZY(double angleX, double angleY, double angleZ) {
		double cX = Math.cos(angleX);
		double sX = Math.sin(angleX);

		double cY = Math.cos(angleY);
		double sY = Math.sin(angleY);

		double cZ = Math.cos(angleZ);
		double sZ = Math.sin(angleZ);

		// Paired with calculerAnglesXZY, which reads vx.y = sin(angleZ). Note the parameter angleY
		// still means rotation about Y.
		vx = new Direction3D(cY * cZ, sZ, -sY * cZ);
		vy = new Direction3D(sX * sY - cX * cY * sZ, cX * cZ, cX * sY * sZ + sX * cY);
		vz = new Direction3D(cX * sY + sX * cY * sZ, -sX * cZ, cX * cY - sX * sY * sZ);
	}

	/*
	 * Initialisation avec les 3 angles, rotations dans l'ordre Y, X, Z.
	 */
	private void initRotationYXZ(double angleX, double angleY, double angleZ) {
		double cX = Math.cos(angleX);
		double sX = Math.sin(angleX);

		double cY = Math.cos(angleY);
		double sY = Math.sin(angleY);

		double cZ = Math.cos(angleZ);
		double sZ = Math.sin(angleZ);

		// Paired with calculerAnglesYXZ, which reads vy.z = sin(angleX).
		vx = new Direction3D(cY * cZ - sX * sY * sZ, sX * sY * cZ + cY * sZ, -cX * sY);
		vy = new Direction3D(-cX * sZ, cX * cZ, sX);
		vz = new Direction3D(sX * cY * sZ + sY * cZ, sY * sZ - sX * cY * cZ, cX * cY);
	}

	/*
	 * Initialisation avec les 3 angles, rotations dans l'ordre Y, Z, X.
	 */
	private void initRotationYZX(double angleX, double angleY, double angleZ) {
		double cX = Math.cos(angleX);
		double sX = Math.sin(angleX);

		double cY = Math.cos(angleY);
		double sY = Math.sin(angleY);

		double cZ = Math.cos(angleZ);
		double sZ = Math.sin(angleZ);

    // Paired with calculerAnglesYZX, which reads vy.x = -sin(angleZ).
    vx = new Direction3D(cY * cZ, cX * cY * sZ + sX * sY, sX * cY * sZ - cX * sY);
    vy = new Direction3D(-sZ, cX * cZ, sX * cZ);
    vz = new Direction3D(sY * cZ, cX * sY * sZ - sX * cY, cX * cY + sX * sY * sZ);
	}

	/*
	 * Initialisation avec les 3 angles, rotations dans l'ordre Z, X, Y.
	 */
	private void initRotationZXY(double angleX, double angleY, double angleZ) {
		double cX = Math.cos(angleX);
		double sX = Math.sin(angleX);

		double cY = Math.cos(angleY);
		double sY = Math.sin(angleY);

		double cZ = Math.cos(angleZ);
		double sZ = Math.sin(angleZ);

		// Paired with calculerAnglesZXY, which reads vz.y = -sin(angleX).
		vx = new Direction3D(cY * cZ + sX * sY * sZ, cX * sZ, -sY * cZ + sX * cY * sZ);
		vy = new Direction3D(-cY * sZ + sX * sY * cZ, cX * cZ, sY * sZ + sX * cY * cZ);
		vz = new Direction3D(cX * sY, -sX, cX * cY);
	}

	/*
	 * Initialisation avec les 3 angles, rotations dans l'ordre Z, Y, X.
	 */
	private void initRotationZYX(double angleX, double angleY, double angleZ) {
		double cX = Math.cos(angleX);
		double sX = Math.sin(angleX);

		double cY = Math.cos(angleY);
		double sY = Math.sin(angleY);

		double cZ = Math.cos(angleZ);
		double sZ = Math.sin(angleZ);

		// Paired with calculerAnglesZYX, which reads vz.x = sin(angleY).
		vx = new Direction3D(cY * cZ, cX * sZ + sX * sY * cZ, sX * sZ - cX * sY * cZ);
		vy = new Direction3D(-cY * sZ, cX * cZ - sX * sY * sZ, cX * sY * sZ + sX * cZ);
		vz = new Direction3D(sY, -sX * cY, cX * cY);
	}

	/*
	 * Attention : nécessite une orientation bien formée.
	 */
	private double[] calculerAnglesXYZ() {

		// The assert only runs with assertions enabled. Otherwise a malformed trihedron gives
		// meaningless angles with no error.
		assert estBienFormee();

		// vx.z = -sin(angleY)
		double sy = -vx.getZ();

		// Protection contre les erreurs d'arrondi (sinon NaN)
		double valCY = 1.0 - sy * sy;
		// Rounding can put |sy| slightly above 1. Clamping keeps sqrt from returning NaN.
		if (valCY < 0)
			valCY = 0;
		// cy >= 0, so angleY comes out in [-pi/2, pi/2]. The other angles from atan2 lie in (-pi,
		// pi].
		double cy = Math.sqrt(valCY);

		double angleY = Math.atan2(sy, cy);

		// When cos(angleY) nears 0 (angleY near +/-pi/2), X and Z rotate about the same axis and
		// only their combination is known. Dividing by cy would then blow up, so the special
		// branch fixes angleZ at 0 and puts the whole rotation into angleX.
		if (Math.abs(cy) > 1.E-6) { // cas général
			// vy.z = sin(angleX) * cos(angleY)
			// vz.z = cos(angleX) * cos(angleY)
			double cx = vz.getZ() / cy;
			double sx = vy.getZ() / cy;
			double angleX = Math.atan2(sx, cx);

			// vx.x = cos(angleY) * cos(angleZ)
			// vx.y = cos(angleY) * sin(angleZ)
			double cz = vx.getX() / cy;
			double sz = vx.getY() / cy;
			double angleZ = Math.atan2(sz, cz);

			return new double[] { angleX, angleY, angleZ };
		}
		// cas particulier où cos(angleY) -> 0 : on prend angleZ = 0
		double cx = vy.getY();
		double sx = -vz.getY();
		double angleX = Math.atan2(sx, cx);

		return new double[] { angleX, angleY, 0.0 };
	}

	/*
	 * Attention : nécessite une orientation bien formée.
	 */
	private double[] calculerAnglesXZY() {

		assert estBienFormee();

		// vx.y = sin(angleZ)
		double sz = vx.getY();
		double cz = Math.sqrt(Math.max(0.0, 1.0 - sz * sz));
		double angleZ = Math.atan2(sz, cz);

		// Near angleZ = +/-pi/2, angleY is fixed at 0 and all of the remaining rotation goes into
		// angleX.
		if (Math.abs(cz) > 1.E-6) { // cas général
			// vy.y = cos(angleX)*cos(angleZ)
			// vz.y = -sin(angleX)*cos(angleZ)
			double cx = vy.getY() / cz;
			double sx = -vz.getY() / cz;
			double angleX = Math.atan2(sx, cx);

			// vx.x = cos(angleY)*cos(angleZ)
			// vx.z = -sin(angleY)*cos(angleZ)
			double cy = vx.getX() / cz;
			double sy = -vx.getZ() / cz;
			double angleY = Math.atan2(sy, cy);

			return new double[] { angleX, angleY, angleZ };
		}
		// cas particulier où cos(angleZ) -> 0 : on prend angleY = 0
		double cx = vz.getZ();
		double sx = vy.getZ();
		double angleX = Math.atan2(sx, cx);

		return new double[] { angleX, 0.0, angleZ };
	}

	/*
	 * Attention : nécessite une orientation bien formée.
	 */
	private double[] calculerAnglesYXZ() {

		assert estBienFormee();

		// vy.z = sin(angleX)
		double sx = vy.getZ();
		double cx = Math.sqrt(Math.max(0.0, 1.0 - sx * sx));
		double angleX = Math.atan2(sx, cx);

		// Near angleX = +/-pi/2, angleZ is fixed at 0 and all of the remaining rotation goes into
		// angleY.
		if (Math.abs(cx) > 1.E-6) { // cas général
			// vz.z = cos(angleY)*cos(angleX)
			// vx.z = -sin(angleY)*cos(angleX)
			double cy = vz.getZ() / cx;
			double sy = -vx.getZ() / cx;
			double angleY = Math.atan2(sy, cy);

			// vy.y = cos(angleZ)*cos(angleX)
			// vy.x = -sin(angleZ)*cos(angleX)
			double cz = vy.getY() / cx;
			double sz = -vy.getX() / cx;
			double angleZ = Math.atan2(sz, cz);

			return new double[] { angleX, angleY, angleZ };
		}
		// cas particulier où cos(angleX) -> 0 : on prend angleZ = 0
		double cy = vx.getX();
		double sy = vz.getX();
		double angleY = Math.atan2(sy, cy);

		return new double[] { angleX, angleY, 0.0 };
	}

	/*
	 * Attention : nécessite une orientation bien formée.
	 */
	private double[] calculerAnglesYZX() {

		assert estBienFormee();

		// vy.x = -sin(angleZ)
		double sz = -vy.getX();
		double cz = Math.sqrt(Math.max(0.0, 1.0 - sz * sz));
		double angleZ = Math.atan2(sz, cz);

		// Near angleZ = +/-pi/2, angleX is fixed at 0 and all of the remaining rotation goes into
		// angleY.
		if (Math.abs(cz) > 1.E-6) { // cas général
			// vy.y = cos(angleX)*cos(angleZ)
			// vy.z = sin(angleX)*cos(angleZ)
			double cx = vy.getY() / cz;
			double sx = vy.getZ() / cz;
			double angleX = Math.atan2(sx, cx);

			// vx.x = cos(angleY)*cos(angleZ)
			// vz.x = sin(angleY)*cos(angleZ)
			double cy = vx.getX() / cz;
			double sy = vz.getX() / cz;
			double angleY = Math.atan2(sy, cy);

			return new double[] { angleX, angleY, angleZ };
		}
		// cas particulier où cos(angleZ) -> 0 : on prend angleX = 0
		double cy = vz.getZ();
		double sy = -vx.getZ();
		double angleY = Math.atan2(sy, cy);

		return new double[] { 0.0, angleY, angleZ };
	}

	/*
	 * Attention : nécessite une orientation bien formée.
	 */
	private double[] calculerAnglesZXY() {

		assert estBienFormee();

		// vz.y = -sin(angleX)
		double sx = -vz.getY();
		double cx = Math.sqrt(Math.max(0.0, 1.0 - sx * sx));
		double angleX = Math.atan2(sx, cx);

		// Near angleX = +/-pi/2, angleY is fixed at 0 and all of the remaining rotation goes into
		// angleZ.
		if (Math.abs(cx) > 1.E-6) { // cas général
			// vz.z = cos(angleX)*cos(angleY)
			// vz.x = cos(angleX)*sin(angleY)
			double cy = vz.getZ() / cx;
			double sy = vz.getX() / cx;
			double angleY = Math.atan2(sy, cy);

			// vy.y = cos(angleX)*cos(angleZ)
			// vx.y = cos(angleX)*sin(angleZ)
			double cz = vy.getY() / cx;
			double sz = vx.getY() / cx;
			double angleZ = Math.atan2(sz, cz);

			return new double[] { angleX, angleY, angleZ };
		}
		// cas particulier où cos(angleX) -> 0 : on prend angleY = 0
		double cz = vx.getX();
		double sz = -vy.getX();
		double angleZ = Math.atan2(sz, cz);

		return new double[] { angleX, 0.0, angleZ };
	}

	/*
	 * Attention : nécessite une orientation bien formée.
	 */
	private double[] calculerAnglesZYX() {

		assert estBienFormee();

		// vz.x = sin(angleY)
		double sy = vz.getX();
		double cy = Math.sqrt(Math.max(0.0, 1.0 - sy * sy));
		double angleY = Math.atan2(sy, cy);

		// Near angleY = +/-pi/2, angleX is fixed at 0 and all of the remaining rotation goes into
		// angleZ.
		if (Math.abs(cy) > 1.E-6) { // cas général
			// vz.z = cos(angleX)*cos(angleY)
			// vz.y = -sin(angleX)*cos(angleY)
			double cx = vz.getZ() / cy;
			double sx = -vz.getY() / cy;
			double angleX = Math.atan2(sx, cx);

			// vx.x = cos(angleZ)*cos(angleY)
			// vy.x = -sin(angleZ)*cos(angleY)
			double cz = vx.getX() / cy;
			double sz = -vy.getX() / cy;
			double angleZ = Math.atan2(sz, cz);

			return new double[] { angleX, angleY, angleZ };
		}
		// cas particulier où cos(angleY) -> 0 : on prend angleX = 0
		double cz = vy.getY();
		double sz = vx.getY();
		double angleZ = Math.atan2(sz, cz);

		return new double[] { 0.0, angleY, angleZ };
	}

	/** @see #calculerAngles(OrdreRotations3D2Angles) */
	private double[] calculerAnglesXY() {
		assert estBienFormee();

		// With only X then Y, vx.y is always 0. A larger value means the trihedron cannot come
		// from these two rotations, so null is returned.
		if (Math.abs(vx.getY()) > EPSILON)
			return null;

		// je calcule les deux seules composantes irréductibles de la matrice.
		double sinx = -vz.getY();
		double cosx = vy.getY();
		double siny = -vx.getZ();
		double cosy = vx.getX();

		// je les retrouve compte tenu de la matrice.
		if (Math.abs(vy.getX() - (sinx * siny)) > EPSILON)
			return null;
		if (Math.abs(vy.getZ() - (sinx * cosy)) > EPSILON)
			return null;
		if (Math.abs(vz.getX() - (cosx * siny)) > EPSILON)
			return null;
		if (Math.abs(vz.getZ() - (cosx * cosy)) > EPSILON)
			return null;

		// j'en déduis les angles.
		return new double[] { Math.atan2(sinx, cosx), Math.atan2(siny, cosy) };
	}

	/** @see #calculerAngles(OrdreRotations3D2Angles) */
	private double[] calculerAnglesXZ() {
		assert estBienFormee();

		// With only X then Z, vx.z is always 0, so a larger value returns null.
		if (Math.abs(vx.getZ()) > EPSILON)
			return null;

		// je calcule les deux seules composantes irréductibles de la matrice.
		double sinx = vy.getZ();
		double cosx = vz.getZ();
		double siny = vx.getY();
		double cosy = vx.getX();

		// je les retrouve compte tenu de la matrice.
		if (Math.abs(vz.getX() - (sinx * siny)) > EPSILON)
			return null;
		if (Math.abs(vz.getY() + (sinx * cosy)) > EPSILON)
			return null;
		if (Math.abs(vy.getX() + (cosx * siny)) > EPSILON)
			return null;
		if (Math.abs(vy.getY() - (cosx * cosy)) > EPSILON)
			return null;

		// j'en déduis les angles.
		return new double[] { Math.atan2(sinx, cosx), Math.atan2(siny, cosy) };
	}

	/** @see #calculerAngles(OrdreRotations3D2Angles) */
	private double[] calculerAnglesYX() {
		assert estBienFormee();

		// With only Y then X, vy.x is always 0. The returned angles are in (angle1, angle2) order,
		// about Y first, then X.
		if (Math.abs(vy.getX()) > EPSILON)
			return null;

		// je calcule les deux seules composantes irréductibles de la matrice.
		double sinx = vz.getX();
		double cosx = vx.getX();
		double siny = vy.getZ();
		double cosy = vy.getY();

		// je les retrouve compte tenu de la matrice.
		if (Math.abs(vx.getY() - (sinx * siny)) > EPSILON)
			return null;
		if (Math.abs(vx.getZ() + (sinx * cosy)) > EPSILON)
			return null;
		if (Math.abs(vz.getY() + (cosx * siny)) > EPSILON)
			return null;
		if (Math.abs(vz.getZ() - (cosx * cosy)) > EPSILON)
			return null;

		// j'en déduis les angles.
		return new double[] { Math.atan2(sinx, cosx), Math.atan2(siny, cosy) };
	}

	/** @see #calculerAngles(OrdreRotations3D2Angles) */
	private double[] calculerAnglesYZ() {
		assert estBienFormee();

		// With only Y then Z, vy.z is always 0, so a larger value returns null.
		if (Math.abs(vy.getZ()) > EPSILON)
			return null;

		// je calcule les deux seules composantes irréductibles de la matrice.
		double sinx = -vx.getZ();
		double cosx = vz.getZ();
		double siny = -vy.getX();
		double cosy = vy.getY();

		// je les retrouve compte tenu de la matrice.
		if (Math.abs(vz.getY() - (sinx * siny)) > EPSILON)
			return null;
		if (Math.abs(vz.getX() - (sinx * cosy)) > EPSILON)
			return null;
		if (Math.abs(vx.getY() - (cosx * siny)) > EPSILON)
			return null;
		if (Math.abs(vx.getX() - (cosx * cosy)) > EPSILON)
			return null;

		// j'en déduis les angles.
		return new double[] { Math.atan2(sinx, cosx), Math.atan2(siny, cosy) };
	}

	/** @see #calculerAngles(OrdreRotations3D2Angles) */
	private double[] calculerAnglesZX() {
		assert estBienFormee();

		// With only Z then X, vz.x is always 0, so a larger value returns null.
		if (Math.abs(vz.getX()) > EPSILON)
			return null;

		// je calcule les deux seules composantes irréductibles de la matrice.
		double sinx = -vy.getX();
		double cosx = vx.getX();
		double siny = -vz.getY();
		double cosy = vz.getZ();

		// je les retrouve compte tenu de la matrice.
		if (Math.abs(vx.getZ() - (sinx * siny)) > EPSILON)
			return null;
		if (Math.abs(vx.getY() - (sinx * cosy)) > EPSILON)
			return null;
		if (Math.abs(vy.getZ() - (cosx * siny)) > EPSILON)
			return null;
		if (Math.abs(vy.getY() - (cosx * cosy)) > EPSILON)
			return null;

		// j'en déduis les angles.
		return new double[] { Math.atan2(sinx, cosx), Math.atan2(siny, cosy) };
	}

	/** @see #calculerAngles(OrdreRotations3D2Angles) */
	private double[] calculerAnglesZY() {
		assert estBienFormee();

		// With only Z then Y, vz.y is always 0, so a larger value returns null.
		if (Math.abs(vz.getY()) > EPSILON)
			return null;

		// je calcule les deux seules composantes irréductibles de la matrice.
		double sinx = vx.getY();
		double cosx = vy.getY();
		double siny = vz.getX();
		double cosy = vz.getZ();

		// je les retrouve compte tenu de la matrice.
		if (Math.abs(vy.getZ() - (sinx * siny)) > EPSILON)
			return null;
		if (Math.abs(vy.getX() + (sinx * cosy)) > EPSILON)
			return null;
		if (Math.abs(vx.getZ() + (cosx * siny)) > EPSILON)
			return null;
		if (Math.abs(vx.getX() - (cosx * cosy)) > EPSILON)
			return null;

		// j'en déduis les angles.
		return new double[] { Math.atan2(sinx, cosx), Math.atan2(siny, cosy) };
	}

	@Override
	public String toString() {
		StringBuilder buffer = new StringBuilder("[Orientation3D dx=").append(vx).append(" dy=").append(vy).append(" dz=").append(vz).append("]");
		return buffer.toString();
	}

	/**
	 * Fonction de test : parcourt l'espace des angles pour chaque ordre de
	 * rotation, avec 3 puis 2 angles.
	 */
	public final static void main(String[] arg) {
		testRotation3Angles();
		testRotation2Angles();
	}

  /** Teste en calculant pour tous les angles possibles en 3D par pas de 5°. */
	private static void testRotation3Angles() {
		// A 5 degree step gives 72 values per angle, so 72^3 = 373248 round trips per order. The
		// loops stop at the first mismatch.
		int pasAngle = 5;
		for (OrdreRotations3D ordre : OrdreRotations3D.values()) {

			System.out.print("Test " + ordre + "...");
			boolean testOK = true;

			// angle X de 0 à 360° :
			for (int i = 0; i < 360 && testOK; i += pasAngle) {
				double angleX = Math.toRadians(i);

				// idem Y :
				for (int j = 0; j < 360 && testOK; j += pasAngle) {
					double angleY = Math.toRadians(j);

					// et idem pour Z :
					for (int k = 0; k < 360 && testOK; k += pasAngle) {
						double angleZ = Math.toRadians(k);

						// création de l'orientation en fonction des trois angles :
						Orientation3D orientation1 = new Orientation3D(angleX, angleY, angleZ, ordre);

						// recalcul des angles en fonction de l'ordre :
						double[] angles = orientation1.calculerAngles(ordre);

						// on remonte orientation à partir de ces trois angles :
						Orientation3D orientation2 = new Orientation3D(angles[0], angles[1], angles[2], ordre);

						// normalement c'est equivalent à epsilon près :
						if (Math.abs(orientation1.vx.getX() - orientation2.vx.getX()) > EPSILON ||
						    Math.abs(orientation1.vx.getY() - orientation2.vx.getY()) > EPSILON ||
						    Math.abs(orientation1.vx.getZ() - orientation2.vx.getZ()) > EPSILON ||

						    Math.abs(orientation1.vy.getX() - orientation2.vy.getX()) > EPSILON ||
						    Math.abs(orientation1.vy.getY() - orientation2.vy.getY()) > EPSILON ||
						    Math.abs(orientation1.vy.getZ() - orientation2.vy.getZ()) > EPSILON ||

						    Math.abs(orientation1.vz.getX() - orientation2.vz.getX()) > EPSILON ||
						    Math.abs(orientation1.vz.getY() - orientation2.vz.getY()) > EPSILON ||
						    Math.abs(orientation1.vz.getZ() - orientation2.vz.getZ()) > EPSILON)
							testOK = false;

					}

				}

			}

			// On affiche le résultat du test de l'ordre donné :
			if (testOK)
				System.out.println("\tOK");
			else
				System.out.println("\tNOT OK");
		}

	}

	/** Teste en calculant pour tous les couples d'angles possibles par pas de 5°. */
	private static void testRotation2Angles() {
		// 72^2 = 5184 angle pairs per order.
		int pasAngle = 5;
		for (OrdreRotations3D2Angles ordre : OrdreRotations3D2Angles.values()) {

			System.out.print("Test " + ordre + "...");
			boolean testOK = true;

			for (int i = 0; i < 360 && testOK; i += pasAngle) {
				double angle1 = Math.toRadians(i);

				for (int j = 0; j < 360 && testOK; j += pasAngle) {
					double angle2 = Math.toRadians(j);

					Orientation3D orientation1 = new Orientation3D(angle1, angle2, ordre);

					// recalcul des angles en fonction de l'ordre :
					double[] angles = orientation1.calculerAngles(ordre);

					// A null result is counted as a failure, since every pair built from two
					// rotations should be recoverable.
					if (angles == null) {
						testOK = false;
						break;
					}

					// on remonte orientation à partir de ces deux angles :
					Orientation3D orientation2 = new Orientation3D(angles[0], angles[1], ordre);

					// normalement c'est equivalent à epsilon près :
					if (Math.abs(orientation1.vx.getX() - orientation2.vx.getX()) > EPSILON ||
					    Math.abs(orientation1.vx.getY() - orientation2.vx.getY()) > EPSILON ||
					    Math.abs(orientation1.vx.getZ() - orientation2.vx.getZ()) > EPSILON ||

					    Math.abs(orientation1.vy.getX() - orientation2.vy.getX()) > EPSILON ||
					    Math.abs(orientation1.vy.getY() - orientation2.vy.getY()) > EPSILON ||
					    Math.abs(orientation1.vy.getZ() - orientation2.vy.getZ()) > EPSILON ||

					    Math.abs(orientation1.vz.getX() - orientation2.vz.getX()) > EPSILON ||
					    Math.abs(orientation1.vz.getY() - orientation2.vz.getY()) > EPSILON ||
					    Math.abs(orientation1.vz.getZ() - orientation2.vz.getZ()) > EPSILON)
						testOK = false;
				}
			}
			// On affiche le résultat du test de l'ordre donné :
			if (testOK)
				System.out.println("\tOK");
			else
				System.out.println("\tNOT OK");
		}
	}
}
