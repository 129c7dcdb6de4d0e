/*
 * Scan state that adds nine compound-specific settings to the shared fields inherited from
 * BalayageState. These cover wave type, aperture and element bounds, an angle range, a resolution
 * enum, and depth and focalisation sub-states. The constructor forwards its first ten arguments
 * unchanged to the parent and assigns the rest. Every field is final, so none can be reassigned
 * once the object is built.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumResolution;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

import java.util.List;

import lombok.Getter;

@Getter
public class BalayageCompoundState extends BalayageState
{
    public final EnumTypeOnde typeOnde;

    public final int ouverture;

    public final int premierElement;

    public final int dernierElement;

    public final double angleDebut;

    public final double angleFin;

    public final EnumResolution resolution;
    
    /**
     * ProfondeurBSState and FocalisationState are also held by BalayageSectorielState, so changing
     * either class affects both scan kinds.
     */
    public final ProfondeurBSState profondeurBS;
    
    public final FocalisationState focalisation;

    /**
     * The parameters up to patchwork mirror BalayageState's constructor order. Three of them are
     * Object, so a reorder in the parent still compiles but mixes up values; the same holds for
     * the three adjacent int and two adjacent double parameters below.
     */
    public BalayageCompoundState(final boolean lawsValidity, final Object reglages, final RaypathContainer raypaths,
            final Object trajets, final Object trajetsNominal, final int nbSkips, final List<Double> focalPoints,
            final EnumReflexionDisplay reflexionDisplay, final List<BeamCharacteristicsState> beamCharacteristics,
            final PatchworkState patchwork, final EnumTypeOnde typeOnde, final int ouverture,
            final int premierElement, final int dernierElement, final double angleDebut, final double angleFin,
            final EnumResolution resolution, final ProfondeurBSState profondeurBS,
            final FocalisationState focalisation)
    {
        // The parent constructor assigns its final fields here. Nothing is validated, so null
        // lists or containers are stored as given.
        super(lawsValidity, reglages, raypaths, trajets, trajetsNominal, nbSkips, focalPoints, reflexionDisplay,
                beamCharacteristics, patchwork);
        this.typeOnde = typeOnde;
        this.ouverture = ouverture;
        this.premierElement = premierElement;
        this.dernierElement = dernierElement;
        this.angleDebut = angleDebut;
        this.angleFin = angleFin;
        this.resolution = resolution;
        this.profondeurBS = profondeurBS;
        this.focalisation = focalisation;
    }
}
