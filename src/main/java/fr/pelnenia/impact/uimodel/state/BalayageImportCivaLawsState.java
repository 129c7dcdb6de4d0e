/*
 * Scan state that keeps, beside the shared BalayageState fields, a file path string, imported
 * settings and paths held as untyped Objects, a wave type, and counts of emitters, receivers and
 * shots. The constructor forwards the first ten arguments to the parent and assigns the nine
 * remaining fields with no validation.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

import java.util.List;

import lombok.Getter;

@Getter
public class BalayageImportCivaLawsState extends BalayageState
{
    public final int ns;

    public final int nt;

    public final EnumTypeOnde typeOnde;

    public final String pathfile;

    /**
     * These are separate from the parent's reglages and trajets, so one instance carries both the
     * imported values and the parent's values without either overwriting the other.
     */
    public final Object importReglages;

    public final Object importtrajets;

    public final int countMaxEmitters;

    public final int countMaxReceivers;

    public final int countShots;

    /**
     * There are six int parameters in all: nbSkips, ns, nt and the three counts. The last five sit
     * close together, so argument order is the only guard against swapped values.
     */
    public BalayageImportCivaLawsState(final boolean lawsValidity, final Object reglages,
            final RaypathContainer raypaths, final Object trajets, final Object trajetsNominal, final int nbSkips,
            final List<Double> focalPoints, final EnumReflexionDisplay reflexionDisplay,
            final List<BeamCharacteristicsState> beamCharacteristics, final PatchworkState patchwork, final int ns,
            final int nt, final EnumTypeOnde typeOnde, final String pathfile, final Object importReglages,
            final Object importtrajets, final int countMaxEmitters, final int countMaxReceivers,
            final int countShots)
    {
        super(lawsValidity, reglages, raypaths, trajets, trajetsNominal, nbSkips, focalPoints, reflexionDisplay,
                beamCharacteristics, patchwork);
        this.ns = ns;
        this.nt = nt;
        this.typeOnde = typeOnde;
        this.pathfile = pathfile;
        this.importReglages = importReglages;
        this.importtrajets = importtrajets;
        this.countMaxEmitters = countMaxEmitters;
        this.countMaxReceivers = countMaxReceivers;
        this.countShots = countShots;
    }
}
