package fr.pelnenia.visudck.us.ibst.session.desc;

/**
 * Description d'un DUT
 *
 */
public interface IDescriptor {

	/**
	 * Enumeration decrivant le type de coordonnees
	 *
	 */
	public enum ETypeCoordinate{
		/**
		 * Unknown is the value for a coordinate type that is neither cartesian nor cylindrical.
		 */
		Unknown,
		Cartesian,
		Cylindrical
	}

	/** Increments de balayage moteur */
	public int getIncMec();

	/** Nombre de balayage moteur */
	public int getBalMec();

	/** Nombre d'increments dans un balayage electronique */
	public int getIncElec();

	/** Nombre de balayages dans un balayage electronique  */
	public int getBalElec();

	/** Nombre de groupes de tirs */
	public int getGrTirs();

	/** Nombre de tirs (constant durant une sequence) */
	public int getTirs();

	/** Voies unitaires de sonde */
	public boolean hasTrajets();

	/** Voies globales de sonde */
	public boolean hasVoies();

	/** Curseurs monodimension par sequence */
	public boolean hasVoiesSommees();

	/** Tir unique (ou sequence unique) ?*/
	public boolean isMonoShot();

	/** Nombre de dimensions */
	public int getDimCount();

	/**	 Type de coordonnees :  parallélépipédique ou cylindrique*/
	public ETypeCoordinate getTypeCoordinate();

	/** Axe */
	public String getAxis();
}
