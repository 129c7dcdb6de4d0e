package fr.pelnenia.impact.presenter.controle.relecture.indications.table.characteristic;

import fr.pelnenia.impact.uimodel.EnumUnit;

/**
 * Cette interface caracterise une carateristique dans le tableau. Elle contient
 * l'accesseur , la persistance et l'impression.
 *
 */
public interface ICaptureCharacteristic {

	/**
	 * Methode qui retourne le label pour la caractéristique.
	 * @return
	 */
	public String getLocalizedLabelWithUnit();
	/**
	 * <p>
	 * Methode qui retourne l'unité utilisée pour la caractéristique. Elle doit être
	 * localisée.
	 * </p>
	 *
	 * @return
	 */
	String getLocalizedUnit() ;
	/**
	 * <p>
	 * Methode qui retourne le label pour la caractéristique.
	 * </p>
	 *
	 * @return
	 */
	String getLocalizedLabel();

	/**
	 *  Methode qui retourne le type d'unit
	 * @return
	 */
	public EnumUnit getEnumUnit();
	/**
	 * Retourne la fonction d'accesseur de caracteristique
	 * @return
	 */
	public  ICaptureCharacteristicAccessor getCharacteristicAccessor();

	/**
	 * Retoure le persistance des caracteristiques.
	 * @return
	 */
	public  ICaptureCharacteristicPersistance getCharacteristicPersitance();


	/**
	 * L'identifiant de la caractéristique
	 * @return
	 */
	public String getIdentifiant();

	/**
	 * L'enum de la caractéristique
	 * @return
	 */
	public CaptureCharacteristicUtil.CaptureCharacteristic getCaptureCharacteristic();

	/**
	 * Méthode permettant d'imprimer la caractéristique.
	 * @return
	 */
	public  ICaptureCharacteristicPrint getCharacteristicPrint();
}
