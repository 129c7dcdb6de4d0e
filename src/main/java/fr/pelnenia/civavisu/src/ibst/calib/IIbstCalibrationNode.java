package fr.pelnenia.civavisu.src.ibst.calib;

import fr.pelnenia.xtools.dn.IValueNode;

/**
 * Nœud calibration de source IBST de CIVA :
 * donne accès aux différents paramètres de calibration de la source.
 */
public interface IIbstCalibrationNode extends IValueNode<IbstSrcCalibration>
{
	/**
	 * Retourne le nœud amplitude de référence.
	 * @return Le nœud amplitude de référence.
	 */
	IValueNode<Double> getAmpRefNode();

	/**
	 * Retourne le nœud gain matériel.
	 * @return Le nœud gain matériel.
	 */
	IValueNode<Double> getGainHardwareNode();
	
	/**
	 * Retourne le nœud gain logiciel.
	 * @return Le nœud gain logiciel.
	 */
	IValueNode<Double> getGainSoftwareNode();
	
	/**
	 * Retourne le nœud fichier de référence.
	 * @return Le nœud fichier de référence.
	 */
	IValueNode<String> getReferenceFileNode();
}
