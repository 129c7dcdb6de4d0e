/*
 * Subclass of CodeurMecaState that adds no fields or behavior. Its constructor forwards all twelve
 * arguments unchanged and in the same order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumMode;

import java.util.List;

public class BrasSinusState extends CodeurMecaState
{

    /**
     * Each AxeCodeurState in axe carries its own mode, input and resolution. These are distinct
     * from the top-level values of the same names passed here.
     */
    public BrasSinusState(final EnumEtatEtape etat, final String idNom, final String idImage, final int input,
            final double resolution, final List<AxeCodeurState> axe, final DateTimeInfoState creationDate,
            final InfoVersionState creationVersion, final String MODEL_VERSION, final EnumMode mode,
            final boolean configByExternalSw, final boolean motorized)
    {
        // The parent's parameter order must match exactly. Several arguments share a type, such as
        // the two Strings and the two booleans, so a mismatch would still compile.
        super(etat, idNom, idImage, input, resolution, axe, creationDate, creationVersion, MODEL_VERSION, mode,
                configByExternalSw, motorized);
    }
}
