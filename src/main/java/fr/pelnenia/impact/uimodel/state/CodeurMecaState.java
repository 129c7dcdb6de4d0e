package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMode;

import java.util.List;

/**
 * \class CodeurMecaState.java
 * Class definition for a CodeurMecaState
 */
public class CodeurMecaState extends CodeurState {
    
    public final EnumMode mode;
    public final boolean configByExternalSw;
    public final boolean motorized;

    /**
     * The first nine arguments are forwarded to CodeurState in the same order, and mode,
     * configByExternalSw and motorized come last. The two booleans are adjacent, so swapping them
     * at a call site compiles without any warning.
     */
    public CodeurMecaState(EnumEtatEtape etat, String idNom, String idImage, int input, double resolution, 
            List<AxeCodeurState> axe, DateTimeInfoState creationDate, InfoVersionState creationVersion, String MODEL_VERSION,
            EnumMode mode, boolean configByExternalSw, boolean motorized) {
        super(etat, idNom, idImage, input, resolution, axe, creationDate, creationVersion, MODEL_VERSION);
        this.mode = mode;
        this.configByExternalSw = configByExternalSw;
        this.motorized = motorized;
    }

    /**
     * Get the mode
     * @return the mode
     */
    public final EnumMode getMode() {
        return this.mode;
    }

    /**
     * Get the 'configByExternalSw' value
     * @return the 'configByExternalSw' value
     */
    public final boolean getConfigByExternalSw() {
        return this.configByExternalSw;
    }

    /**
     * Get the motorized value
     * @return the motorized value
     */
    public final boolean getMotorized() {
        return this.motorized;
    }
}
