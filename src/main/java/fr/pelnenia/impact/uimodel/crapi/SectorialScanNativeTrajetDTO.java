package fr.pelnenia.impact.uimodel.crapi;

import fr.pelnenia.impact.core.ANativeTrajet;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.capture.review.sweep.IShot;

import java.util.List;

/**
 * DTO de trajet de type balayage sectoriel.
 * <ul>
 *  <li>Le mode est défini sur le trajet.</li>
 *  <li>Les calculs ne sont pas implémentés.</li>
 *  <li>Tous les points ont leur trajets précalculés.</li>
 * </ul>
 *
 */
public class SectorialScanNativeTrajetDTO extends ANativeTrajet {
	
	
	/**
	 * Unlike linear and compound scans, the shots are laid out as sequences with one shot each, so
	 * the second and third super arguments are swapped.
	 */
	public SectorialScanNativeTrajetDTO(List<IShot> shots, int inputIndex, EnumTypeOnde typeOnde) {
		super(1, 1, shots.size(), inputIndex, 1);
		// Initialisation de la structure
		initbufferroot(ImpactTools.getTypeOndeMask(typeOnde));
		// Initialisation des trajets (memory only)
		addTrajetsMode(ImpactTools.getTypeOndeMask(typeOnde), new RaypathModeDTO(CrapiTools.computeTrajets(shots), nbSeq, nbTir));
	}
	
}
