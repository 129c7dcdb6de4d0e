/*
 * Extends EtapeState with eleven more values: a calibrated flag, four lists, a GainState, several
 * numeric settings and a Zone1DState bound. The inherited etat goes to the parent first, and every
 * other argument is stored as given. The four lists are kept as the caller's own objects, so the
 * final fields fix only which list is held, not its contents.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class EquilibrageState extends EtapeState {

    public final boolean calibrated;

    /**
     * The elements are boxed Double, so a null entry is possible and throws NullPointerException
     * if a reader unboxes it.
     */
    public final List<Double> amplicationParVoie;

    /**
     * defectiveChannels and disabledChannels are independent lists of Integer. Nothing here checks
     * for overlap, duplicates or null entries, so the same channel may appear in both.
     */
    public final List<Integer> defectiveChannels;

    public final List<Integer> disabledChannels;

    public final GainState gain;

    public final double depart;

    public final double profondeur;

    public final List<Double> voltage;

    public final double dureeImpulsion;

    /**
     * nbTirs is a plain int with no lower bound enforced, so zero or negative values are kept.
     */
    public final int nbTirs;

    public final Zone1DState bound;

    public EquilibrageState( EnumEtatEtape etat, 
                             boolean calibrated, 
                             List<Double> amplicationParVoie, 
                             List< Integer > defectiveChannels, 
                             List< Integer > disabledChannels, 
                             GainState gain, 
                             double depart,
                             double profondeur,
                             List<Double> voltage,
                             double dureeImpulsion,
                             int nbTirs,
                             Zone1DState bound) {

        super( etat );

        this.calibrated = calibrated;
        this.amplicationParVoie = amplicationParVoie;
        this.defectiveChannels = defectiveChannels;
        this.disabledChannels = disabledChannels;
        this.gain = gain;
        this.depart = depart;
        this.profondeur = profondeur;
        this.voltage = voltage;
        this.dureeImpulsion = dureeImpulsion;
        this.nbTirs = nbTirs;
        this.bound = bound;

    }

    public final boolean getCalibrated() {
        return this.calibrated;
    }

    public final List<Double> getAmplicationParVoie() {
        return this.amplicationParVoie;
    }

    public final List<Integer> getDefectiveChannels() {
        return this.defectiveChannels;
    }

    public final List<Integer> getDisabledChannels() {
        return this.disabledChannels;
    }

    public final GainState getGain() {
        return this.gain;
    }

    public final double getDepart() {
        return this.depart;
    }

    public final double getProfondeur() {
        return this.profondeur;
    }

    public final List<Double> getVoltage() {
        return this.voltage;
    }

    public final double getDureeImpulsion() {
        return this.dureeImpulsion;
    }

    public final int getNbTirs() {
        return this.nbTirs;
    }

    public final Zone1DState getBound() {
        return this.bound;
    }

}
