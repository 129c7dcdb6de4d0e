/*
 * Step state that adds no fields or methods to CodeurState, unlike its sibling CodeurMecaState,
 * which also carries a mode and two flags.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

/**
 * \class CodeurTempsState.java
 * Class definition for a CodeurTempsState
 */
public class CodeurTempsState extends CodeurState {
    
    public CodeurTempsState(EnumEtatEtape etat, String idNom, String idImage, int input, double resolution, 
            List<AxeCodeurState> axe, DateTimeInfoState creationDate, InfoVersionState creationVersion, String MODEL_VERSION) {
        // Same parameter order as CodeurState.
        super(etat, idNom, idImage, input, resolution, axe, creationDate, creationVersion, MODEL_VERSION);
    }

}
