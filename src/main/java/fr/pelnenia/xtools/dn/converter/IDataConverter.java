package fr.pelnenia.xtools.dn.converter;

/**
 * Interface utilisée par les adapters de node afin de convertir les valeurs
 * entre la valeur stockée dans les nodes et la valeur affichée.
 * @param <RAW> Type de la valeur brute/scalaire.
 * @param <CONVERTED> Type de la valeur affichée.
 */
public interface IDataConverter<RAW,CONVERTED> {
	/**
	 * Retourne la valeur affichée associée à la valeur donnée.
	 * @param value la valeur donnée.
	 * @return rien si pas supporté, la valeur affichée sinon.
	 */
	public CONVERTED getConvertedValue(final RAW value);
}
