/*
 * Base state that holds the fields common to the scan variants: law validity, settings and path
 * objects, a raypath container, a skip count, focal points, a reflection display mode, beam
 * characteristics and a patchwork. Lombok's constructor takes these in field order, and each
 * subclass calls it positionally. Adding, removing or reordering a field here therefore requires
 * updating every subclass constructor that calls it.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;

import java.util.List;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * Classe état définissant les données d'une étape de type traitement onde
 */
@AllArgsConstructor
@Getter
public class BalayageState implements IState
{
    public final boolean lawsValidity;

    public final Object reglages;

    public final RaypathContainer raypaths;

    public final Object trajets;

    public final Object trajetsNominal;
    
    public final int nbSkips;
    
    public final List<Double> focalPoints;

    public final EnumReflexionDisplay reflexionDisplay;

    public final List<BeamCharacteristicsState> beamCharacteristics;

    public final PatchworkState patchwork;

    /**
     * Get-prefixed accessor for the boolean, since Lombok's convention uses an is prefix for
     * boolean getters.
     */
    public final boolean getLawsValidity()
    {
        return lawsValidity;
    }
}
