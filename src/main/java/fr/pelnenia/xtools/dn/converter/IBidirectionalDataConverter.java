package fr.pelnenia.xtools.dn.converter;

/**
 * Interface de convertisseur bidirectionnelle de valeurs.
 * Contrairement à un converter unidirectionnel (IDataConverter), permet une conversion 
 * dans les deux sens (valeur brute vers valeur affichée et vice-versa).
 * @param <RAW> Type de la valeur brute.
 * @param <CONVERTED> Type de la valeur affichée.
 */
public interface IBidirectionalDataConverter<RAW,CONVERTED> extends
		IDataConverter<RAW, CONVERTED> {
	/**
	 * Retourne la valeur brute correspondant à la valeur donnée.
	 * @param value la valeur donnée.
	 * @return la valeur brute.
	 */
	public RAW getRawValue(final CONVERTED value);
}
