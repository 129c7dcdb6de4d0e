/*
 * A CodeurMecaState subtype that adds no fields or behaviour of its own. Its constructor forwards
 * all twelve arguments, including the axe list, to the parent in the same order, so the type alone
 * marks the difference.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMode;

import java.util.List;

public class OneAxisCoderState extends CodeurMecaState {
    public OneAxisCoderState(EnumEtatEtape etat, String idNom, String idImage, int input, double resolution, List<AxeCodeurState> axe, DateTimeInfoState creationDate, InfoVersionState creationVersion, String MODEL_VERSION, EnumMode mode, boolean configByExternalSw, boolean motorized) {
        super(etat, idNom, idImage, input, resolution, axe, creationDate, creationVersion, MODEL_VERSION, mode, configByExternalSw, motorized);
    }
}
