/*
 * Sectorial scan state that adds twelve fields of its own to the shared BalayageState fields.
 * These cover the angular step and angle bounds, depth, focalisation, desorientation and aperture
 * sub-states, ouverture and premierElement, the wave type, and two boolean flags. The constructor
 * hands the first ten arguments to the parent and then assigns its own fields, with no validation.
 * Explicit get-prefixed accessors are provided for the two flags.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

import java.util.List;

import lombok.Getter;

@Getter
public class BalayageSectorielState extends BalayageState
{
    public final double pasAngulaire;

    public final double angleDebut;

    public final double angleFin;

    public final ProfondeurBSState profondeurBS;

    public final FocalisationState focalisation;

    public final int ouverture;

    public final int premierElement;

    public final EnumTypeOnde typeOnde;

    public final DesorientationState desorientation;

    public final ApertureState aperture;

    public final boolean autoAngle;

    public final boolean sectorialAngleValidated;

    /**
     * After patchwork the parameters follow field order. pasAngulaire, angleDebut and angleFin are
     * three adjacent doubles, and the last two are adjacent booleans, so transposed arguments
     * compile unnoticed.
     */
    public BalayageSectorielState(final boolean lawsValidity, final Object reglages, final RaypathContainer raypaths,
            final Object trajets, final Object trajetsNominal, final int nbSkips, final List<Double> focalPoints,
            final EnumReflexionDisplay reflexionDisplay, final List<BeamCharacteristicsState> beamCharacteristics,
            final PatchworkState patchwork, final double pasAngulaire, final double angleDebut,
            final double angleFin, final ProfondeurBSState profondeurBS, final FocalisationState focalisation,
            final int ouverture, final int premierElement, final EnumTypeOnde typeOnde,
            final DesorientationState desorientation, final ApertureState aperture, final boolean autoAngle,
            final boolean sectorialAngleValidated)
    {
        // This must be the first statement. It fills the inherited final fields before any of this
        // class's own fields are set.
        super(lawsValidity, reglages, raypaths, trajets, trajetsNominal, nbSkips, focalPoints, reflexionDisplay,
                beamCharacteristics, patchwork);
        this.pasAngulaire = pasAngulaire;
        this.angleDebut = angleDebut;
        this.angleFin = angleFin;
        this.profondeurBS = profondeurBS;
        this.focalisation = focalisation;
        this.ouverture = ouverture;
        this.premierElement = premierElement;
        this.typeOnde = typeOnde;
        this.desorientation = desorientation;
        this.aperture = aperture;
        this.autoAngle = autoAngle;
        this.sectorialAngleValidated = sectorialAngleValidated;
    }

    /**
     * Lombok's convention would name this boolean getter with an is prefix. This form gives
     * callers the get naming used for the other fields.
     */
    public final boolean getAutoAngle()
    {
        return autoAngle;
    }

    public final boolean getSectorialAngleValidated()
    {
        return sectorialAngleValidated;
    }
}
