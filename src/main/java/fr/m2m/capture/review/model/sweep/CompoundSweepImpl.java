/*
 * Exposes a compound sweep from the settings through ICompoundSweep. Angles pass through
 * unchanged, and element numbers are shifted from the settings' 1-based count to 0-based indexes.
 * The aperture step is not stored but chosen from the settings' resolution.
 */
package fr.m2m.capture.review.model.sweep;

import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ESweepType;
import fr.m2m.capture.review.sweep.ICompoundSweep;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.BalayageCompound;

import java.util.List;

/**
 * Compound sweep (angles in degrees; elements counted from 0; aperture step of 0.5, 1 or 2
 * elements as the resolution).
 */
public class CompoundSweepImpl extends ABalayageSweepImpl implements ICompoundSweep {

    /**
     * Same object as the one given to the superclass, typed as compound so the getters below need
     * no cast.
     */
    private final BalayageCompound balayage;

    public CompoundSweepImpl(BalayageCompound balayage, ISalvo salvo, IScan scan, List<ITransducer> transducers,
            int emissionChannelOffset, int receptionChannelOffset) {
        super(balayage, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
        this.balayage = balayage;
    }

    @Override
    public ESweepType type() {
        return ESweepType.COMPOUND;
    }

    @Override
    public ICompoundSweep asCompound() {
        return this;
    }

    @Override
    public double getInitialAngle() {
        return balayage.getAngleDebut();
    }

    @Override
    public double getFinalAngle() {
        return balayage.getAngleFin();
    }

    @Override
    public double getApertureStep() {
        // FINE gives 0.5 and COARSE gives 2; any other resolution gives 1, so an unexpected value
        // still yields a step.
        switch (balayage.getResolution()) {
        case FINE:
            return 0.5;
        case COARSE:
            return 2.;
        default:
            return 1.;
        }
    }

    @Override
    public int getApertureFirstElement() {
        // The settings count elements from 1: first element 1 becomes index 0, and element 16
        // becomes 15.
        return balayage.getPremierElement() - 1;
    }

    @Override
    public int getApertureLastElement() {
        return balayage.getDernierElement() - 1;
    }

    @Override
    public int getApertureElementCount() {
        // A count of elements rather than an index, so it is returned without the shift applied to
        // the first and last element.
        return balayage.getOuverture();
    }
}
