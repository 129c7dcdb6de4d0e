package fr.pelnenia.zonepanel.v3d.objects.states;

import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.objects.states.IV3DLinearObjet3DState;

/**
 * Notion d'état zone associé à un repère.
 */
public interface IV3DZoneState extends IV3DLinearObjet3DState {

	// ------------------------------------------------------------------------
	// ------------------------------- Accesseurs -----------------------------
	// ------------------------------------------------------------------------

	/**
	 * Renvoie l'état zone modifié avec le repère en paramètre
	 */
	public IV3DZoneState getStateWithNewRepere(Repere3D newRepere);
}
