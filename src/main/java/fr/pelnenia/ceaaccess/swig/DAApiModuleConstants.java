/*
 * Plain integer constants grouped by prefix: application kinds, model kinds, wave mode flags,
 * emission/reception field types and units.
 */
package fr.pelnenia.ceaaccess.swig;

public interface DAApiModuleConstants
{
	/**
	 * APP codes 2 to 5 and 9 equal AApplication's APP_IBST, APP_CHAMP, APP_CARTO_CF, APP_ATHENA
	 * and APP_COUPLAGE, while the three OG codes, 6 to 8, differ from AApplication's values for
	 * them.
	 */
	public final static int APP_linearScanningConstantDepth = 0;

	public final static int APP_angularScanningConstantDepth = 1;
	
	public final static int APP_IBSTConstantDepth = 2;
	
	public final static int APP_ChampsonsConstantDepth = 3;
	
	public final static int APP_CARTO_CFConstantDepth = 4;
	
	public final static int APP_Athena = 5;
	
	public final static int APP_OGMODES = 6;
	
	public final static int APP_OGCHAMP = 7;
	
	public final static int APP_OGDEFAUT = 8;
	
	public final static int APP_Couplage = 9;
	
	public final static int MODEL_generic = 0;
	
	public final static int MODEL_champson = 1;
	
	public final static int MODEL_mephisto = 2;
	
	/**
	 * From LqL on, each wave code is a distinct power of two, so codes can be combined with OR and
	 * tested with AND; for example L | T gives 24.
	 */
	public final static int NotDef = 0;
	
	public final static int LqL = 1;
	
	public final static int TqT1 = 2;
	
	public final static int TqT2 = 4;
	
	public final static int L = 8;
	
	public final static int T = 16;
	
	public final static int T_First = 32;
	
	public final static int ChampTypeER_Emission = 0;
	
	public final static int ChampTypeER_Reception = 1;
	
	public final static int ChampTypeER_EmissionReception = 2;
	
	public final static int ChampTypeER_Erreur = 3;
	
	/**
	 * These unit codes 0 to 9 equal the ordinals of the EUnit constants with the same names.
	 */
	public final static int Unite_indefini = 0;
	
	public final static int Unite_scalaire = 1;
	
	public final static int Unite_seconde = 2;
	
	public final static int Unite_milliseconde = 3;
	
	public final static int Unite_microseconde = 4;

	public final static int Unite_nanoseconde = 5;
	
	public final static int Unite_metre = 6;
	
	public final static int Unite_centimetre = 7;
	
	public final static int Unite_millimetre = 8;
	
	public final static int Unite_degre = 9;
	
} // public interface DAApiModuleConstants
