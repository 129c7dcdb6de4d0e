/*
 * CodeurMecaState subtype with no fields or behaviour of its own; its constructor hands every
 * argument unchanged to the parent, so it differs from CodeurMecaState only by its type.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMode;

import java.util.List;

public class RollScanCoderState extends CodeurMecaState {

	/**
	 * Every value is forwarded positionally, so the argument order must match the parent
	 * constructor exactly.
	 */
	public RollScanCoderState(EnumEtatEtape etat, String idNom, String idImage, int input, double resolution,
			List<AxeCodeurState> axe, DateTimeInfoState creationDate, InfoVersionState creationVersion,
			String MODEL_VERSION, EnumMode mode, boolean configByExternalSw, boolean motorized) {
		super(etat, idNom, idImage, input, resolution, axe, creationDate, creationVersion, MODEL_VERSION, mode,
				configByExternalSw, motorized);

	}
}
