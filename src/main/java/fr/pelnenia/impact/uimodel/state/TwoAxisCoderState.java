/*
 * Variant of CodeurMecaState that adds no fields or behavior. Its constructor forwards all twelve
 * arguments to the parent unchanged.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMode;

import java.util.List;

public class TwoAxisCoderState extends CodeurMecaState {
	
	/**
	 * Nothing here checks how many entries the axe list holds.
	 */
	public TwoAxisCoderState(final EnumEtatEtape etat, final String idNom, final String idImage, final int input, final double resolution, final List<AxeCodeurState> axe, final DateTimeInfoState creationDate, final InfoVersionState creationVersion, final String MODEL_VERSION, final EnumMode mode, final boolean configByExternalSw, final boolean motorized) {
		super(etat, idNom, idImage, input, resolution, axe, creationDate, creationVersion, MODEL_VERSION, mode, configByExternalSw, motorized);
	}

}
