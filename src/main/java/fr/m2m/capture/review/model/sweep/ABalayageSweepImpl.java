/*
 * Adapts a sweep from the acquisition settings to the review sweep interfaces. It keeps the
 * settings sweep, derives the wave type from it and passes everything else on to ASweepImpl
 * unchanged. Each specific view answers null here, and each subclass in this package overrides
 * only the view that matches its kind.
 */
package fr.m2m.capture.review.model.sweep;

import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ICompoundSweep;
import fr.m2m.capture.review.sweep.ICustomSweep;
import fr.m2m.capture.review.sweep.ILinearSweep;
import fr.m2m.capture.review.sweep.ISectorialSweep;
import fr.m2m.capture.review.transducer.EWaveType;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;
import fr.pelnenia.impact.util.ImpactTools;

import java.util.List;

/**
 * Sweep read from the settings of a salvo: the wave type of the sweep, and none of the specific
 * sweep views (each kind returns itself from its own view).
 */
abstract class ABalayageSweepImpl extends ASweepImpl {

    /**
     * Same object as the one handed to the superclass, kept here so getWaveType can read it.
     */
    private final Balayage balayage;

    ABalayageSweepImpl(Balayage balayage, ISalvo salvo, IScan scan, List<ITransducer> transducers, int emissionChannelOffset,
            int receptionChannelOffset) {
        super(balayage, salvo, scan, transducers, emissionChannelOffset, receptionChannelOffset);
        this.balayage = balayage;
    }

    @Override
    public EWaveType getWaveType() {
        // Only transverse-wave settings give SW; every other wave type of the settings falls back
        // to LW.
        return ImpactTools.getTypeOnde(balayage) == EnumTypeOnde.ONDE_T ? EWaveType.SW : EWaveType.LW;
    }

    @Override
    public ISectorialSweep asSectorial() {
        // Null unless a subclass of the sectorial kind overrides it, so callers get null for every
        // other sweep kind.
        return null;
    }

    @Override
    public ILinearSweep asLinear() {
        return null;
    }

    @Override
    public ICompoundSweep asCompound() {
        return null;
    }

    @Override
    public ICustomSweep asCustom() {
        return null;
    }
}
