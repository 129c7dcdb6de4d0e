/*
 * Exposes a sectorial sweep from the settings through ISectorialSweep. The start angle, end angle
 * and angular step pass through unchanged. The first aperture element is shifted from the
 * settings' 1-based count to a 0-based index.
 */
package fr.m2m.capture.review.model.sweep;

import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ESweepType;
import fr.m2m.capture.review.sweep.ISectorialSweep;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;

import java.util.List;

/**
 * Sectorial sweep (angles in degrees; elements counted from 0).
 */
public class SectorialSweepImpl extends ABalayageSweepImpl implements ISectorialSweep {

    /**
     * Same object as the one given to the superclass, typed as sectorial so its specific getters
     * need no cast.
     */
    private final BalayageSectoriel balayage;

    public SectorialSweepImpl(BalayageSectoriel balayage, ISalvo salvo, IScan scan, List<ITransducer> transducers,
            int emissionChannelOffset, int receptionChannelOffset) {
        super(balayage, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
        this.balayage = balayage;
    }

    @Override
    public ESweepType type() {
        return ESweepType.SECTORIAL;
    }

    @Override
    public ISectorialSweep asSectorial() {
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
    public double getAngleStep() {
        // Angular step as set; with a start of 40, an end of 70 and a step of 1 the settings span
        // 31 angles.
        return balayage.getPasAngulaire();
    }

    @Override
    public int getApertureFirstElement() {
        // 1-based element number turned to a 0-based index: element 1 becomes 0.
        return balayage.getPremierElement() - 1;
    }

    @Override
    public int getApertureElementCount() {
        // Element count, passed through without the index shift.
        return balayage.getOuverture();
    }
}
