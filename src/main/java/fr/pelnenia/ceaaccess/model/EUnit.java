package fr.pelnenia.ceaaccess.model;

/**
 * Constant order matches the Unite_* numbering in DAApiModuleConstants, 0 to 9, so ordinal() gives
 * the same number.
 */
public enum EUnit
{
	Unite_indefini,
	Unite_scalaire,
	Unite_seconde,
	Unite_milliseconde,
	Unite_microseconde,
	Unite_nanoseconde,
	Unite_metre,
	Unite_centimetre,
	Unite_millimetre,
	Unite_degre,;
	
	/**
	 * Est-ce que la valeur de l'unité représente un axe temporel ?
	 * 
	 * @return
	 */
	public boolean isTemporalAxis() {
		// Only the four time units count; degre, metre and scalaire are not temporal.
		return
			(this == Unite_seconde)
			|| (this == Unite_milliseconde)
			|| (this == Unite_microseconde)
			|| (this == Unite_nanoseconde);
	}
}
