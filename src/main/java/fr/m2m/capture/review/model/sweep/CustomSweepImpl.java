/*
 * Marks a sweep as CUSTOM and exposes it only through asCustom, the other views staying null from
 * the base class; everything else comes from the superclasses.
 */
package fr.m2m.capture.review.model.sweep;

import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ESweepType;
import fr.m2m.capture.review.sweep.ICustomSweep;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.Balayage;

import java.util.List;

/**
 * Sweep given shot by shot (imported laws, TFM): see its shots.
 */
public class CustomSweepImpl extends ABalayageSweepImpl implements ICustomSweep {

    /**
     * Takes the general settings sweep, since no field of a particular sweep subtype is read.
     */
    public CustomSweepImpl(Balayage balayage, ISalvo salvo, IScan scan, List<ITransducer> transducers, int emissionChannelOffset,
            int receptionChannelOffset) {
        super(balayage, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
    }

    @Override
    public ESweepType type() {
        return ESweepType.CUSTOM;
    }

    @Override
    public ICustomSweep asCustom() {
        return this;
    }
}
