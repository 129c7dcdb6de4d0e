/*
 * Builds the parts every salvo shares from the acquisition settings, the Rafale of the salvo and
 * the frame access: name, emitter and receiver probes, gain, pulse and sweep. Subclasses supply
 * getSynchroGate and getDigitization and build them with createSynchroGate and createDigitization,
 * caching the result as AtfmSalvoImpl does. The gain and sweep are created lazily and then kept,
 * while the pulse is a new snapshot on each call. Every collaborator is passed in the constructor
 * and never replaced.
 */
package fr.m2m.capture.review;

import fr.m2m.capture.review.dto.DigitizationDTO;
import fr.m2m.capture.review.gain.GainImpl;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.gain.IGain;
import fr.m2m.capture.review.model.sweep.CompoundSweepImpl;
import fr.m2m.capture.review.model.sweep.CustomSweepImpl;
import fr.m2m.capture.review.model.sweep.LinearSweepImpl;
import fr.m2m.capture.review.model.sweep.SectorialSweepImpl;
import fr.m2m.capture.review.salvo.ESignalForm;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.IPulse;
import fr.m2m.capture.review.salvo.ISalvo;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.sweep.ISweep;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;
import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageCompound;
import fr.pelnenia.impact.uimodel.BalayageElectronique;
import fr.pelnenia.impact.uimodel.BalayageSectoriel;
import fr.pelnenia.impact.uimodel.CalibrationBalayage;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;

import java.util.List;
import java.util.Set;

/**
 * What every kind of salvo reads the same way from the settings of the acquisition: its name,
 * probes, gains, pulse and sweep.
 */
public abstract class ASalvoImpl implements ISalvo {

    protected final int salvoId;
    protected final Impact impact;
    protected final Rafale rafale;
    protected final IFrameAccess frameAccess;
    /**
     * The same trigger id set is handed on, not copied, to the gain and to every gate built here.
     */
    protected final Set<Integer> triggerIds;
    protected final HardwareInfoProperties hwInfoProperties;
    protected final AcquisitionInfoProperties acqInfoProperties;
    protected final IProbe emitter;
    protected final IProbe receiver;
    protected final IScan scan;
    protected final List<ITransducer> transducers;

    /**
     * Left null here; subclasses fill it on their first getDigitization through
     * createDigitization.
     */
    protected IDigitization digitization;
    private IGain gain;
    private ISweep sweep;

    protected ASalvoImpl(int salvoId, Impact impact, Rafale rafale, IFrameAccess frameAccess, Set<Integer> triggerIds,
            HardwareInfoProperties hwInfoProperties, AcquisitionInfoProperties acqInfoProperties, IProbe emitter, IProbe receiver,
            IScan scan, List<ITransducer> transducers) {
        this.salvoId = salvoId;
        this.impact = impact;
        this.rafale = rafale;
        this.frameAccess = frameAccess;
        this.triggerIds = triggerIds;
        this.hwInfoProperties = hwInfoProperties;
        this.acqInfoProperties = acqInfoProperties;
        this.emitter = emitter;
        this.receiver = receiver;
        this.scan = scan;
        this.transducers = transducers;
    }

    @Override
    public String getName() {
        return ImpactTools.getRafaleNameForImpactFile(impact, salvoId);
    }

    @Override
    public IProbe getEmitter() {
        return emitter;
    }

    @Override
    public IProbe getReceiver() {
        return receiver;
    }

    @Override
    public IGain getGain() {
        // Built on the first call and reused, so the gain keeps whichever synchro gate
        // getSynchroGate returned at that moment.
        if (gain == null) {
            gain = new GainImpl(salvoId, rafale, frameAccess, triggerIds, getSynchroGate());
        }
        return gain;
    }

    @Override
    public IPulse getPulse() {
        // Voltage and width are read now and captured, so the returned pulse keeps these values
        // even if the settings change afterwards; each call builds a new pulse.
        final ReglageHardTransducer settings = rafale.getTransducerEmission().getReglageHardTransducer();
        final double voltage = settings.getTensionEmetteur();
        final double width = settings.getLargeurPic();
        return new IPulse() {
            @Override
            public double getVoltage() {
                return voltage;
            }

            @Override
            public double getWidth() {
                return width;
            }
        };
    }

    /**
     * The sweep of a salvo without one (a single element transducer) is null.
     */
    @Override
    public ISweep getSweep() {
        // Nothing is cached when the shot calibration is not a CalibrationBalayage, so the check
        // runs again and null comes back on every call. The subtype checks pick the sweep kind,
        // and CustomSweepImpl takes any other Balayage.
        if (sweep == null && rafale.getCalibTirs() instanceof CalibrationBalayage) {
            final Balayage balayage = ((CalibrationBalayage) rafale.getCalibTirs()).getBalayage();
            final int emissionOffset = firstChannel(emitter);
            final int receptionOffset = firstChannel(receiver);
            if (balayage instanceof BalayageSectoriel) {
                sweep = new SectorialSweepImpl((BalayageSectoriel) balayage, this, scan, transducers, emissionOffset, receptionOffset);
            } else if (balayage instanceof BalayageElectronique) {
                sweep = new LinearSweepImpl((BalayageElectronique) balayage, this, scan, transducers, emissionOffset, receptionOffset);
            } else if (balayage instanceof BalayageCompound) {
                sweep = new CompoundSweepImpl((BalayageCompound) balayage, this, scan, transducers, emissionOffset, receptionOffset);
            } else {
                sweep = new CustomSweepImpl(balayage, this, scan, transducers, emissionOffset, receptionOffset);
            }
        }
        return sweep;
    }

    /** Channel of the first element of the probe (the offset from element to channel index). */
    private static int firstChannel(IProbe probe) {
        // A probe whose map has no entry for element 0 gives offset 0; one whose element 0 is
        // wired to channel 64 gives 64.
        final Integer channel = probe.getElementToChannelMap().get(0);
        return channel != null ? channel : 0;
    }

    /**
     * The synchronizing gate (id 31) of the salvo, null when it has none.
     */
    protected IGate createSynchroGate() {
        // A missing gate set and a missing synchro gate both yield null. Each call builds a new
        // GateImpl, so callers keep the result.
        if (rafale.getPortes() == null || rafale.getPortes().getPorteSynchro() == null) {
            return null;
        }
        return new GateImpl(salvoId, ModelConstants.SYNCHRO_GATE_ID, impact, rafale, rafale.getPortes().getPorteSynchro(), this, frameAccess, hwInfoProperties, triggerIds);
    }

    /**
     * The digitization window of the salvo, with its gate when the global signal is recorded.
     */
    protected IDigitization createDigitization(IGate digitGate) {
        final double digitStart = rafale.getRafaleParamAcq().getDepart();
        // The window ends one depth after its start: a start of 10 and a depth of 40 give a window
        // from 10 to 50, in the units of the settings.
        final double digitEnd = digitStart + rafale.getRafaleParamAcq().getProfondeur();
        final double digitStep = ImpactTools.getDt(rafale.getTransducerReception());
        // The time delay list is indexed by salvoId, so salvoId must be a valid position in it.
        final double timeOffset = impact.getReglage().getMotion().getTimeDelay().get(salvoId);
        return new DigitizationDTO(digitStart, digitEnd, digitStep, timeOffset, digitGate, getSignalForm());
    }

    protected ESignalForm getSignalForm() {
        // Converts by constant name, so every form of the settings enum needs an ESignalForm
        // constant of the same name, or valueOf throws IllegalArgumentException.
        return ESignalForm.valueOf(rafale.getEnumSignalForm().name());
    }
}
