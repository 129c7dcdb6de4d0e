/*
 * Exposes a standard salvo whose TOFD settings, gate list and digitization window are built from
 * its Rafale model on first request and cached in fields, so later calls reuse the same objects.
 * getGates fills one list in a fixed order: the digitization gate if recorded, then the
 * synchronisation gate if defined, then one gate per Porte in model order. A synchronised gate
 * finds its reference gate by index in that partly built list. getDigitization reuses the same
 * digitization gate instance that getGates places first.
 */
package fr.m2m.capture.review;

import fr.pelnenia.impact.access.HardwareInfoProperties;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.uimodel.CalibrationTirs;
import fr.pelnenia.impact.uimodel.CalibrationTofdConv;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Impact;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.GateTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.ModelConstants;
import fr.m2m.capture.review.dto.DigitizationDTO;
import fr.m2m.capture.review.gate.IGate;
import fr.m2m.capture.review.salvo.ESalvoType;
import fr.m2m.capture.review.salvo.IAtfmSalvo;
import fr.m2m.capture.review.salvo.IDigitization;
import fr.m2m.capture.review.salvo.IStandardSalvo;
import fr.m2m.capture.review.salvo.ITfmSalvo;
import fr.m2m.capture.review.salvo.ITofdSettings;
import fr.m2m.capture.review.scan.IScan;
import fr.m2m.capture.review.transducer.IProbe;
import fr.m2m.capture.review.transducer.ITransducer;
import fr.m2m.hal.access.IFrameAccess;
import fr.m2m.resources.AcquisitionInfoProperties;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class StandardSalvoImpl extends ASalvoImpl implements IStandardSalvo{

    /**
     * Stays null when the salvo's calibration is not a conventional TOFD one.
     */
    private ITofdSettings tofdSettings;
 
    /**
     * Created only when the model asks for the digitization gate to be recorded.
     */
    private IGate digitGate;
    private IGate synchroGate;

    /**
     * Built once by getGates and then returned as a read-only view.
     */
    private List<IGate> gates;
    
    public StandardSalvoImpl(int salvoId,
                             Impact impact,
                             Rafale rafale,
                             IFrameAccess frameAccess,
                             Set<Integer> triggerIds,
                             HardwareInfoProperties hwInfoProperties,
                             AcquisitionInfoProperties acqInfoProperties,
                             IProbe emitter,
                             IProbe receiver,
                             IScan scan,
                             List<ITransducer> transducers) {
        super(salvoId, impact, rafale, frameAccess, triggerIds, hwInfoProperties, acqInfoProperties, emitter, receiver, scan, transducers);
    }


    /**
     * Returns null when the calibration is not a CalibrationTofdConv; in that case the field stays
     * null and the check is repeated on each call.
     */
    public ITofdSettings getTofdSettings() {
        if (tofdSettings == null) {
            CalibrationTirs calibrationTirs = rafale.getCalibTirs();
            if (calibrationTirs instanceof CalibrationTofdConv) {
                CalibrationTofdConv calibrationTofdConv = (CalibrationTofdConv) calibrationTirs;
                tofdSettings = ObjectFactory.createTofdSettings(calibrationTofdConv, this);
            }
        }
        return tofdSettings;
    }
    
    
    public List<IGate> getGates() {
        if (gates == null) {
            // Leading entries shift every Porte's index, so this add order must match the offsets
            // used for synchronised gates below.
            gates = new ArrayList<>();
            IGate digitGate = getDigitGate();
            if (digitGate != null) {
                gates.add(digitGate);
            }
            IGate synchronizingGate = getSynchroGate();
            if (synchronizingGate != null) {
                gates.add(synchronizingGate);
            }
            List<Porte> porteList = rafale.getPortes().getPorte();
            // gateId is the Porte index in the model, not its position in the gates list.
            for (int gateId : MathUtil.count(porteList.size())) {
                Porte porte = porteList.get(gateId);
                IGate gate;
                if (porte.getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE) {
                    // The reference gate must already be in the list, since the lookup below reads
                    // gates built so far.
                    int synchroId = GateTools.getSynchroId(rafale, gateId);
                    IGate synchroGate; 
                    // 31 is the id given to the synchronisation gate
                    if (synchroId == ModelConstants.SYNCHRO_GATE_ID) {
                        synchroGate = synchronizingGate;
                    }
                    else if (digitGate != null) {
                        // With both leading gates present, Porte 0 sits at list index 2, so
                        // synchroId 0 maps to gates.get(0 + 2); with only the digitization gate it
                        // maps to gates.get(1).
                        synchroGate = gates.get(synchroId + (synchronizingGate != null ? 2 : 1));
                    }
                    else {
                        // Here synchroId 0 maps to index 1.
                        synchroGate = gates.get(synchroId + 1);
                    }
                    gate = new GateImpl(salvoId, gateId, impact, rafale, porte, this, frameAccess, hwInfoProperties, triggerIds, synchroGate);
                }
                else {
                    gate = new GateImpl(salvoId, gateId, impact, rafale, porte, this, frameAccess, hwInfoProperties, triggerIds);
                }
                gates.add(gate);
            }
        }
        // Callers get an unmodifiable view; the cached backing list is not exposed for changes.
        return Collections.unmodifiableList(gates);    
    }


    private IGate getDigitGate() {
        // When recording is off this returns null on every call and the model flag is re-read each
        // time.
        if (digitGate == null && rafale.getPortes().isEnregistrementPorteNum()) {
            digitGate = new DigitGateImpl(salvoId, impact, rafale, frameAccess, hwInfoProperties, triggerIds);
        }
        return digitGate;
    }
    
    @Override
    public IGate getSynchroGate() {
        // Built with the reserved SYNCHRO_GATE_ID so it can be recognised when synchronised gates
        // resolve their reference.
        if (synchroGate == null && rafale.getPortes().getPorteSynchro() != null) {
            synchroGate = new GateImpl(salvoId, ModelConstants.SYNCHRO_GATE_ID, impact, rafale, rafale.getPortes().getPorteSynchro(), this, frameAccess, hwInfoProperties, triggerIds);
        }
        return synchroGate;
    }
    
    
    @Override
    public IDigitization getDigitization() {
        if (digitization == null) {
            double digitStart = rafale.getRafaleParamAcq().getDepart();
            // The window end is start plus depth; for example a start of 10 and a depth of 50 give
            // an end of 60.
            double digitEnd = digitStart + rafale.getRafaleParamAcq().getProfondeur();
            // The sampling step comes from the receiving transducer, not the emitter.
            double digitStep = ImpactTools.getDt(rafale.getTransducerReception());
            // The motion time delays form a list indexed by salvo id.
            double timeOffset = impact.getReglage().getMotion().getTimeDelay().get(salvoId);
            digitization = new DigitizationDTO(digitStart, digitEnd, digitStep, timeOffset, getDigitGate(), getSignalForm());
        }
        return digitization;
    }

    @Override
    public ESalvoType type() {
        return ESalvoType.STANDARD;
    }

    @Override
    public IStandardSalvo asStandardSalvo() {
        return this;
    }

    /**
     * A standard salvo is never a TFM salvo, so this returns null rather than a view.
     */
    public ITfmSalvo asTfmSalvo() {
        return null;
    }

    public IAtfmSalvo asAtfmSalvo() {
        return null;
    }
}
