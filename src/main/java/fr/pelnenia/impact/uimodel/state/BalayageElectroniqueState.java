/*
 * Electronic scan state that extends BalayageState's shared fields with ouverture, element bounds,
 * pas, angle, wave type and a ProfondeurBEState depth setting. Construction passes the first ten
 * arguments to the parent, then assigns its own seven final fields without any checks.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

import java.util.List;

import lombok.Getter;

@Getter
public class BalayageElectroniqueState extends BalayageState
{
    public final int ouverture;

    public final int premierElement;

    public final int dernierElement;

    public final double pas;

    public final double angle;

    public final EnumTypeOnde typeOnde;

    public final ProfondeurBEState profondeurBE;

    /**
     * ouverture, premierElement and dernierElement are three consecutive ints, and pas and angle
     * are two consecutive doubles. Because arguments are positional, a caller who transposes them
     * compiles without error.
     */
    public BalayageElectroniqueState(final boolean lawsValidity, final Object reglages,
            final RaypathContainer raypaths, final Object trajets, final Object trajetsNominal, final int nbSkips,
            final List<Double> focalPoints, final EnumReflexionDisplay reflexionDisplay,
            final List<BeamCharacteristicsState> beamCharacteristics, final PatchworkState patchwork,
            final int ouverture, final int premierElement, final int dernierElement, final double pas,
            final double angle, final EnumTypeOnde typeOnde, final ProfondeurBEState profondeurBE)
    {
        // This call must come first. It fills the inherited final fields in BalayageState's
        // declared order.
        super(lawsValidity, reglages, raypaths, trajets, trajetsNominal, nbSkips, focalPoints, reflexionDisplay,
                beamCharacteristics, patchwork);
        this.ouverture = ouverture;
        this.premierElement = premierElement;
        this.dernierElement = dernierElement;
        this.pas = pas;
        this.angle = angle;
        this.typeOnde = typeOnde;
        this.profondeurBE = profondeurBE;
    }
}
