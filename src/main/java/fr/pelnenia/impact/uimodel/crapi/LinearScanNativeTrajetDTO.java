package fr.pelnenia.impact.uimodel.crapi;

import fr.pelnenia.impact.core.ANativeTrajet;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.sweep.IShot;

import java.util.List;

/**
 * DTO de trajet de type balayage linéaire.
 * <ul>
 *  <li>Le mode est défini sur le trajet.</li>
 *  <li>Les calculs ne sont pas implémentés.</li>
 *  <li>Tous les points ont leur trajets précalculés.</li>
 * </ul>
 *
 */
public class LinearScanNativeTrajetDTO extends ANativeTrajet {
	
	/**
	 * One position, one sequence and one shot per entry of shots. The same wave-type mask keys
	 * both the root buffer and the mode added after it.
	 */
	public LinearScanNativeTrajetDTO(List<IShot> shots, int inputIndex, EnumTypeOnde typeOnde) {
		super(1, shots.size(), 1, inputIndex, 1);
		// Initialisation de la structure
		initbufferroot(ImpactTools.getTypeOndeMask(typeOnde));
		// Initialisation des trajets (memory only)
		addTrajetsMode(ImpactTools.getTypeOndeMask(typeOnde), new RaypathModeDTO(CrapiTools.computeTrajets(shots), nbSeq, nbTir));
	}
	
}
