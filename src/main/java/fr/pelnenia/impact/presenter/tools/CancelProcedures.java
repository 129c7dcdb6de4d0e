/*
 * Puts acquisition calibration steps back to the waiting state (ENATTENTE) and discards the
 * results they produced: gates, amplitude calibration (DAC curves, beam balancing, AVG reference),
 * laws, ray paths, settings and grid verification. Most operations come in three forms: one taking
 * a RafaleNode, a CurrentRafale wrapper that resolves the global context's current rafale node,
 * and an AllRafales wrapper that visits rafale nodes through ForEachProcedures. Some overloads
 * work on the plain Rafale model instead of its node. cancelLaws is the widest reset and also
 * cancels grid verification and gates.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.ForEachProcedures;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.model.ATFMNode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.CalibrationAmplitudeNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.uimodel.AVG;
import fr.pelnenia.impact.uimodel.BeamBalancing;
import fr.pelnenia.impact.uimodel.CalibrationAmplitude;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMono;
import fr.pelnenia.impact.uimodel.CalibrationAmplitudeMulti;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.FTP;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactTools;

public class CancelProcedures {

    private CancelProcedures() {
        // hidden constructor
    }

    public static void cancelPortesAllRafales() {
        // Returning CONTINUE keeps the iteration going, so the callback stops at no rafale node.
        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                cancelPortes(rafaleNode);
                return ProcessState.CONTINUE;
            }
        });
    }

    public static void cancelPortesCurrentRafale() {
        cancelPortes(getContext().getCurrentRafaleNode());
    }

    /**
     * Only the gate step's state changes; no gate value is cleared by this method.
     */
    public static void cancelPortes(RafaleNode rafaleNode) {

        rafaleNode.getPortesNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);

    }

    public static void cancelCalibrationAmplitudeTCGAllRafales() {
        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                cancelCalibrationAmplitudeTCG(rafaleNode);
                return ProcessState.CONTINUE;
            }
        });
    }

    public static void cancelCalibrationAmplitudeTCGCurrentRafale() {
        cancelCalibrationAmplitudeTCG(getContext().getCurrentRafaleNode());
    }

    public static void cancelBeamBalancingCurrentRafale() {
        cancelBeamBalancing((getContext().getCurrentRafaleNode().getValue()));
    }

    /**
     * Beam balancing on the rafale model is cancelled first, then the node's DAC curves are
     * emptied and the amplitude step set to waiting. The calibration amplitude node and its DAC
     * node are used without null checks.
     */
    public static void cancelCalibrationAmplitudeTCG(RafaleNode rafaleNode) {
        cancelBeamBalancing(rafaleNode.getValue());
        CalibrationAmplitudeNode<?> calibAmplitudeNode = rafaleNode.getCalibrationAmplitudeNode();
        calibAmplitudeNode.getDacNode().getCurvesNode().clear();

        calibAmplitudeNode.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
    }

    /**
     * Only a CalibrationAmplitudeMulti that has a beam balancing is affected; mono, null or other
     * calibrations are left untouched.
     */
    public static void cancelBeamBalancing(Rafale rafale) {

        CalibrationAmplitude ca = rafale.getCalibAmplitude();
        if (ca instanceof CalibrationAmplitudeMulti caMulti) {
            if (caMulti.getBeamBalancing() != null) {
                BeamBalancing beamBalancing = caMulti.getBeamBalancing();
                cancelBeamBalancing(beamBalancing);
                // The enclosing multi calibration also returns to waiting, so clearing balancing
                // invalidates the whole amplitude step.
                caMulti.setEtat(EnumEtatEtape.ENATTENTE);
            }
        }
    }

    public static void cancelBeamBalancing(BeamBalancing beamBalancing) {

        // Measured beams are removed and the balanced flag cleared, so the next balancing starts
        // from an empty list.
        beamBalancing.getBeams().clear();
        beamBalancing.setBalanced(false);
        beamBalancing.setEtat(EnumEtatEtape.ENATTENTE);
    }

    /**
     * A null calibration makes this a no-op. The DAC curve is cleared only when a DAC exists. With
     * cancelBeamBalancing false the beams are kept: only the curve and state are reset. The state
     * is set last, after any beam-balancing reset.
     */
    public static void cancelCalibrationAmplitudeTCG(Rafale rafale, boolean cancelBeamBalancing) {

        CalibrationAmplitude ca = rafale.getCalibAmplitude();

        if (ca != null) {
            if (ca.getDac() != null) {
                ca.getDac().getCurve().clear();
            }
            if (cancelBeamBalancing) {
                // Cancel beam balancing
                CancelProcedures.cancelBeamBalancing(rafale);
            }
            ca.setEtat(EnumEtatEtape.ENATTENTE);
        }
    }

    /**
     * Defaults to also cancelling beam balancing.
     */
    public static void cancelCalibrationAmplitudeTCG(Rafale rafale) {
        cancelCalibrationAmplitudeTCG(rafale, true);
    }

    /**
     * A null FTP or a missing grid verification does nothing; otherwise the flag is cleared and
     * the recorded measures emptied.
     */
    public static void cancelGridVerification(FTP ftp) {

        if (ftp != null && ftp.getGridVerification() != null) {
            ftp.getGridVerification().setCalibrated(false);
            ftp.getGridVerification().getMeasures().clear();
        }
    }

    /**
     * Acts only on AVG calibrations. The AVG reference is dropped, and for a mono rafale (per
     * ImpactTools.isMono) the AVG object is replaced by a new CalibrationAmplitudeMono built
     * through the model facade.
     */
    public static void cancelCalibrationAmplitudeAVG(Rafale rafale) {

        CalibrationAmplitude ca = rafale.getCalibAmplitude();

        if (ca instanceof AVG) {
            AVG avg = (AVG) ca;
            avg.setCalibrationAVGRef(null);
            if (ImpactTools.isMono(rafale)) {//passage de avg a mono
                rafale.setCalibAmplitude(GekkoUtil.getApplication().getImpactModelFacade().createModel(CalibrationAmplitudeMono.class));
            }
            // The calibration is read back from the rafale instead of using avg, so the waiting
            // state lands on the replacement mono object when one was installed.
            rafale.getCalibAmplitude().setEtat(EnumEtatEtape.ENATTENTE);
        }
    }

    public static void cancelCalibrationAmplitudeAVGAllRafales() {
        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode item) {
                cancelCalibrationAmplitudeAVG(item);
                return ProcessState.CONTINUE;
            }
        });
    }

    public static void cancelCalibrationAmplitudeAVGCurrentRafale() {
        cancelCalibrationAmplitudeAVG(getContext().getCurrentRafaleNode());
    }

    /**
     * The node version acts only when both the AVG value and its reference are non-null; otherwise
     * nothing changes, not even the state. The model overload instead resets whenever the
     * calibration is AVG.
     */
    public static void cancelCalibrationAmplitudeAVG(RafaleNode rafaleNode) {

        CalibrationAmplitudeNode<CalibrationAmplitude> ca = rafaleNode.getCalibrationAmplitudeNode();

        if (ca.getAVGNode().getValue() != null && ca.getAVGNode().getCalibrationAVGRefNode().getValue() != null) {

            ca.getAVGNode().getCalibrationAVGRefNode().setValue(null);
            if (ImpactTools.isMono(rafaleNode.getValue())) {//passage de avg a mono
                // Setting the node's value swaps the AVG for a fresh mono calibration; the state
                // is then set through the same node.
                ca.setValue(GekkoUtil.getApplication().getImpactModelFacade().createModel(CalibrationAmplitudeMono.class));
            }
            ca.getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
        }
    }

    // Cancel Motion
    public static void cancelMotion() {
        // Only the motion step's state is reset; no motion data is cleared.
        getContext().getImpactNode().getReglageNode().getMotionNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
    }

    /**
     * Invalide et supprime les lois sur toutes les rafales
     */
    public static void cancelLawsAllRafales() {
        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                cancelLaws(rafaleNode);
                return ProcessState.CONTINUE;
            }
        });
    }

    /**
     * Invalide et supprime les lois sur toutes les rafales associées a un transducer
     */
    public static void cancelLawsAllRafalesForTransducer(final TransducerNode transducerNode) {
        ForEachProcedures.rafaleNodes(new ForEachProcedures.IForEachProcess<RafaleNode>() {
            @Override
            public ForEachProcedures.IForEachProcess.ProcessState processItem(RafaleNode rafaleNode) {
                // A rafale matches when either its emission or its reception transducer has the
                // given transducer's ID. Both transducer values are dereferenced, and equals is
                // called on the emission ID, so that ID must be non-null.
                if (rafaleNode.getTransducerEmissionNode().getValue().getTransducerID().equals(transducerNode.getValue().getTransducerID())
                        || rafaleNode.getTransducerReceptionNode().getValue().getTransducerID().equals(transducerNode.getValue().getTransducerID())) {
                    cancelLaws(rafaleNode);
                }
                return ProcessState.CONTINUE;
            }
        });
    }

    // Cancel laws
    public static void cancelLawsCurrentRafale() {
        cancelLaws(getContext().getCurrentRafaleNode());
    }

    /**
     * Clears everything derived from the laws: the validity flag, ray paths, ATFM zone profile ray
     * paths, FTP time of flight and sensitivity maps, grid verification and settings. It then
     * resets gates and the TOFD conversion flag, and sets the shot calibration step to waiting
     * last.
     */
    public static void cancelLaws(RafaleNode rafaleNode) {

        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(); //balayageNode cannot be null
        balayageNode.getLawsValidityNode().setValue(false);
        balayageNode.getRaypathsNode().setValue(null);

        balayageNode.getATFMNode().getZoneProfileRaypathsNode().setValue(null);

        balayageNode.getFTPNode().getTOFNode().setValue(null);
        // The SeeBB child value is cleared before its parent sensitivity map value is nulled.
        balayageNode.getFTPNode().getSensitivityMapNode().getSeeBBNode().setValue(null);
        balayageNode.getFTPNode().getSensitivityMapNode().setValue(null);

        cancelGridVerification(balayageNode.getFTPNode().getValue());

        balayageNode.getReglagesNode().setValue(null);

        // Gate state also goes back to waiting, so cancelLaws covers everything cancelPortes does.
        cancelPortes(rafaleNode);

        rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getCalibratedNode().setValue(false);

        rafaleNode.getCalibrationTirsNode().getEtatNode().setValue(EnumEtatEtape.ENATTENTE);
    }

    // Cancel TFM laws
    public static void cancelTFMLaws(RafaleNode rafaleNode) {

        // Touches only the FTP branch (validity, time of flight, settings, grid verification) and
        // turns off signal display; unlike cancelLaws it keeps ray paths, gates and the step
        // state.
        FTPNode ftpNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode();
        ftpNode.getLawsValidityNode().setValue(false);
        ftpNode.getTOFNode().setValue(null);
        ftpNode.getReglagesNode().setValue(null);
        DefaultContext.getGlobalContext().displaySignal(false);

        cancelGridVerification(ftpNode.getValue());

    }

    public static void cancelATFMLaws(RafaleNode rafaleNode) {

        // The ATFM counterpart only clears validity and settings and turns off signal display;
        // grid verification is not involved.
        ATFMNode atfmNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode();
        atfmNode.getLawsValidityNode().setValue(false);
        atfmNode.getReglagesNode().setValue(null);
        DefaultContext.getGlobalContext().displaySignal(false);

    }

    public static void cancelNativeTrajetCurrentRafale() {
        cancelNativeTrajet(getContext().getCurrentRafaleNode());
    }

    /**
     * Only ray paths are dropped; afterwards isNativeTrajetCancelled returns true for this rafale.
     */
    public static void cancelNativeTrajet(RafaleNode rafaleNode) {
        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(); //balayageNode cannot be null
        balayageNode.getRaypathsNode().setValue(null);
    }

    public static void cancelReglagesCurrentRafale() {
        cancelReglages(getContext().getCurrentRafaleNode());
    }

    /**
     * Nulls only the balayage settings; isReglagesCancelled then reports true.
     */
    public static void cancelReglages(RafaleNode rafaleNode) {
        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(); //balayageNode cannot be null
        balayageNode.getReglagesNode().setValue(null);
    }

    public static boolean isReglagesCancelledCurrentRafale() {
        return isReglagesCancelled(getContext().getCurrentRafaleNode());
    }

    /**
     * True when the balayage settings value is null, as after cancelReglages or cancelLaws.
     */
    public static boolean isReglagesCancelled(RafaleNode rafaleNode) {
        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(); //balayageNode cannot be null
        return (balayageNode.getReglagesNode().getValue() == null);
    }

    public static boolean isNativeTrajetCancelledCurrentRafale() {
        return isNativeTrajetCancelled(getContext().getCurrentRafaleNode());
    }

    public static boolean isNativeTrajetCancelled(RafaleNode rafaleNode) {
        BalayageNode<?> balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode(); //balayageNode cannot be null
        return (balayageNode.getRaypathsNode().getValue() == null);
    }

    /**
     * Every CurrentRafale wrapper and cancelMotion reach the shared global context through this.
     */
    private static IGlobalContext getContext() {
        return DefaultContext.getGlobalContext();
    }

}
