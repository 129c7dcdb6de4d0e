/*
 * Exposes a linear sweep from the settings through ILinearSweep. The angle and step pass through
 * unchanged. First and last elements are turned from the settings' 1-based numbers into 0-based
 * indexes.
 */
package fr.m2m.capture.review.model.sweep;

import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ESweepType;
import fr.m2m.capture.review.sweep.ILinearSweep;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.BalayageElectronique;

import java.util.List;

/**
 * Linear (electronic) sweep (angle in degrees; elements counted from 0).
 */
public class LinearSweepImpl extends ABalayageSweepImpl implements ILinearSweep {

    /**
     * Same object as the one given to the superclass, typed as linear so its specific getters need
     * no cast.
     */
    private final BalayageElectronique balayage;

    public LinearSweepImpl(BalayageElectronique balayage, ISalvo salvo, IScan scan, List<ITransducer> transducers,
            int emissionChannelOffset, int receptionChannelOffset) {
        super(balayage, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
        this.balayage = balayage;
    }

    @Override
    public ESweepType type() {
        return ESweepType.LINEAR;
    }

    @Override
    public ILinearSweep asLinear() {
        return this;
    }

    @Override
    public double getAngle() {
        return balayage.getAngle();
    }

    @Override
    public double getApertureStep() {
        // Read directly from the settings, whereas the compound sweep derives its step from a
        // resolution setting.
        return balayage.getPas();
    }

    @Override
    public int getApertureFirstElement() {
        // 1-based element number turned to a 0-based index: element 1 becomes 0.
        return balayage.getPremierElement() - 1;
    }

    @Override
    public int getApertureLastElement() {
        return balayage.getDernierElement() - 1;
    }

    @Override
    public int getApertureElementCount() {
        // Element count, passed through without the index shift.
        return balayage.getOuverture();
    }
}
