package fr.pelnenia.impact.model.data;

import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.panels.assistants.scanner.UiScannerPr;
import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.context.BeamBalancingContext;
import fr.pelnenia.impact.context.ScannerContext;
import fr.pelnenia.impact.context.SpecimenSpeedContext;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.IFacade;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.validator.builders.reglageHard.TensionBuilder;
import fr.pelnenia.impact.presenter.calibration.calibamp.beamBalancing.UiBeamBalancingPr;
import fr.pelnenia.impact.presenter.prepverif.cale.UiMaterialVelocityPr;
import fr.pelnenia.impact.uimodel.CalibrationBart;
import fr.pelnenia.impact.uimodel.Codeur;
import fr.pelnenia.impact.uimodel.CylindreExterne;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.EnumOrientation;
import fr.pelnenia.impact.uimodel.EnumRecordingMode;
import fr.pelnenia.impact.uimodel.EnumReflexionDisplay;
import fr.pelnenia.impact.uimodel.EnumScanType;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.EnumTypeSynchronisation;
import fr.pelnenia.impact.uimodel.Geometrie;
import fr.pelnenia.impact.uimodel.Layout;
import fr.pelnenia.impact.uimodel.LayoutAcquisition;
import fr.pelnenia.impact.uimodel.MotionTrajectory;
import fr.pelnenia.impact.uimodel.Patchwork;
import fr.pelnenia.impact.uimodel.Porte;
import fr.pelnenia.impact.uimodel.Scan;
import fr.pelnenia.impact.uimodel.Transducer;
import fr.pelnenia.impact.util.ImpactScannerTools;
import fr.pelnenia.impact.util.ImpactTools;
import fr.m2m.hal.fw.properties.IHALFirmwareProperties;
import fr.m2m.hal.fw.properties.IIguanaFwTFMProperties;
import fr.m2m.hal.settings.data.interfaces.IGate;
import java.util.List;

public class ModelImpact implements IModelImpact {
    private final IFacade facade;

    private final RafaleNode rafaleNode;

    private final TransducerNode transducerNode;

    private final IRONode<EnumConnector> connectorNode;

    private final ModelMode mode;

    private final IRONode<IHALFirmwareProperties> fwPropertiesNode;

    @Override
    public boolean isTFMStorageEnabled() {
        // Recording acquisition is the only mode that stores TFM data.
        switch (getMode()) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeManual:
        case Calibration_AmplitudeMono:
        case Calibration_PosBal:
        case Calibration_PosBalATFM:
        case Calibration_TofdConv:
        case Calibration_Porte:
        case Calibration_PorteMono:
        case Relecture:
        case Reglage_Deplacement:
        case Calibration_GridVerification:

        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_Equilibrage:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_ZeroCalibration:

        case Calibration_Bart_PA:
        case Calibration_Bart_ExRy:
        case Calibration_Bart_Conv:
        case Calibration_Bart_IO:
        case PrepVerif_Piece:
            return false;
        case Acquisition_Enregistrement:
            return true;
        default:
            // Every known mode is listed explicitly, so a mode added to ModelMode fails loudly
            // here until it is classified. Calibration_Bart_AutoTest is not among these cases, so
            // it throws.
            throw new IllegalArgumentException();
        }
    }

    @Override
    public LayoutAcquisition getAcquisitionLayout() {
        return getImpactModelFacade().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getValue();
    }

    @Override
    public boolean isUsedForScan(final int numRafale, final int gateIdSoft, final EnumScanType... enumScanTypes) {
        return isUsedForScan(getAcquisitionLayout(), numRafale, gateIdSoft, enumScanTypes);
    }

    /**
     * Returns true if any scan in any layout matches both the burst number and the gate id and has
     * one of the given scan types. An empty type list always returns false.
     */
    public static boolean isUsedForScan(final LayoutAcquisition layoutAcquisition, final int numRafale, final int gateIdSoft,
            final EnumScanType... enumScanTypes) {
        for (final Layout layout : layoutAcquisition.getLayouts()) {
            for (final Scan scan : layout.getScans()) {
                if (scan.getNumRafale() == numRafale && scan.getNumPorte() == gateIdSoft) {
                    for (final EnumScanType scanType : enumScanTypes) {
                        if (scanType == scan.getScanType()) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    @Override
    public boolean isAcquisitionAutoStopped() {
        return getTrajectoryNode().getAutoStopNode().getValue();
    }

    @Override
    public CalibrationBart getCalibrationBart() {
        // The Bart calibration data is returned only in the four Bart modes listed here and is
        // null in every other mode, including Calibration_Bart_AutoTest.
        if (mode == ModelMode.Calibration_Bart_Conv
                || mode == ModelMode.Calibration_Bart_PA
                || mode == ModelMode.Calibration_Bart_IO
                || mode == ModelMode.Calibration_Bart_ExRy) {
            return facade.getImpactNode().getCalibrationNode().getCalibrationBartNode().getValue();
        }
        return null;
    }

    @Override
    public boolean isEnvelopMode() {
        switch (getMode()) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeManual:
        case Calibration_AmplitudeMono:
        case Calibration_PosBal:
        case Calibration_PosBalATFM:
        case Calibration_Porte:
        case Calibration_PorteMono:
        case Reglage_Deplacement:
        case Calibration_GridVerification:
        case Calibration_Bart_PA:
        case Calibration_Bart_ExRy:
        case Calibration_Bart_Conv:
        case Calibration_Bart_IO:
        case Calibration_Bart_AutoTest:
            // For calibration modes, the signal form comes from the current burst node.
            return getRafaleNode().getEnumSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
        // The TOFD calibration mode is never in envelope mode, whatever form the burst has.
        case Calibration_TofdConv:
            return false;
        case Acquisition_Enregistrement:
        case Relecture:
            // For acquisition and replay, the signal form is read per burst from the layout list,
            // indexed by the current burst number.
            return getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode()
                    .getNodeAt(EnumSignalForm.class, getNumRafale()).getValue() == EnumSignalForm.ENVELOPE;
        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_Equilibrage:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_ZeroCalibration:
        case PrepVerif_Piece:
            // Preparation and verification modes share one signal form held in the global context,
            // independent of the burst.
            return DefaultContext.getGlobalContext().getPrepVerifSignalFormNode().getValue() == EnumSignalForm.ENVELOPE;
        default:
            throw new UnsupportedOperationException();
        }
    }

    @Override
    public boolean isTofERIdentical() {
        return getBalayageNode().getFTPNode().getTofERIdenticalNode().getValue();
    }

    @Override
    public MotionTrajectory getMotionTrajectory() {
        return getTrajectoryNode().getValue();
    }

    @Override
    public double getGainNumATFMProfil() {
        return getATFMNode().getGainNumZoneProfileNode().getValue();
    }

    @Override
    public boolean isSynchronizedGate(final int gateId) {
        switch (mode) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeManual:
        case Acquisition_Enregistrement:
        case Calibration_Porte:
        case Calibration_PorteMono:
        case Relecture:
            // Only gate ids below 16 are looked up. An id past the end of the gate list also reads
            // as not synchronised, so this method never throws on a large or unknown id.
            if (gateId < 16) {
                final List<Porte> gateList = getRafaleNode().getPortesNode().getListPorteNode().getObservableList();
                return gateId < gateList.size() ? gateList.get(gateId).getSynchronisation() == EnumTypeSynchronisation.SYNCHRONISEE : false;
            } else {
                return false;
            }
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeMono:
        case Calibration_PosBal:
        case Calibration_PosBalATFM:
        case Calibration_TofdConv:
        case Reglage_Deplacement:
        case Calibration_GridVerification:
        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_Equilibrage:
        case PrepVerif_VerificationSabotAngleHauteur:
        case PrepVerif_VerificationCodeur:
        case PrepVerif_ZeroCalibration:
        case Calibration_Bart_PA:
        case Calibration_Bart_ExRy:
        case Calibration_Bart_Conv:
        case Calibration_Bart_IO:
        case Calibration_Bart_AutoTest:
        case PrepVerif_Piece:
            return false;
        default:
            throw new UnsupportedOperationException();
        }
    }

    public int getGateCount() {
        final IRONode<Integer> sizeNode = getRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
        // A gate list with no size yet counts as zero gates.
        return sizeNode.getValue() != null ? sizeNode.getValue() : 0;
    }

    @Override
    public boolean isBrasSinus() {
        return ImpactScannerTools.isBrasSinus(getImpactNode().getValue());
    }

    @Override
    public Codeur getCodeur() {
        switch (mode) {
        case PrepVerif_VerificationCodeur:
            // When the encoder itself is being verified, the value being edited in the scanner
            // assistant context takes priority over the one stored in the preparation node.
            return ((ScannerContext) ACVPresenter.getPresenter(UiScannerPr.class).getContext()).getCodeurNode().getValue();
        default:
            return getImpactNode().getPrepVerifNode().getCodeurNode().getValue();
        }
    }

    @Override
    public int getShotCount() {
        return ImpactTools.getShotCount(rafaleNode.getValue());
    }

    @Override
    public int getSequenceCount() {
        return ImpactTools.getSequenceCount(rafaleNode.getValue());
    }

    private static SpecimenSpeedContext getSpecimenSpeedContext() {
        return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiEquipment().getUiMaterialVelocity(), UiMaterialVelocityPr.class)
                .getContext();
    }

    private static BeamBalancingContext getBeamBalancingContext() {
        return ACVPresenter.getUiPresenter(GekkoUtil.getFrame().getUiCalibration().getUiBeamBalancing(), UiBeamBalancingPr.class)
                .getContext();
    }

    /**
     * Returns the first gate with the given id, or null if none matches.
     */
    public static IGate findGate(final Iterable<? extends IGate> gates, final int gateId) {
        for (final IGate gate : gates) {
            if (gate.getId() == gateId) {
                return gate;
            }
        }
        return null;
    }

    @Override
    public boolean hasFMC() {
        switch (mode) {
        case Acquisition_Enregistrement:
        case Relecture:
            // FMC data exists only when recording or replaying with the TFM_FMC recording mode.
            return getImpactNode().getReglageNode().getValue().getJobDetails().getJobRecording().getRecordingMode() == EnumRecordingMode.TFM_FMC;
        default:
            return false;
        }
    }

    @Override
    public double getPulseTension() {
        final Transducer transducer = getTransducer(IImmutableModelImpact.EnumModeER.EMISSION);

        final double tensionEmetteur = transducer.getReglageHardTransducer().getTensionEmetteur();
        final double pulseTension;
        switch (mode) {
        case PrepVerif_VerificationCaleVitesse:
        case PrepVerif_VerificationSabotVitesse:
        case PrepVerif_ZeroCalibration:
            // In these verification modes the pulse voltage comes from the maximum allowed for the
            // transducer on the current connector, not from the voltage set on the transducer.
            final double tAllowedMaxEmitter = TensionBuilder.getSingleton().getPulseTension(transducer, connectorNode.getValue());
            pulseTension = tAllowedMaxEmitter;
            break;
        default:
            pulseTension = tensionEmetteur;
            break;

        }
        return pulseTension;
    }

    @Override
    public double getPulseWidth() {
        return getTransducer(IImmutableModelImpact.EnumModeER.EMISSION).getReglageHardTransducer().getLargeurPic();
    }

    @Override
    public EnumMoyennage getMoyennage() {
        return getTransducer(IImmutableModelImpact.EnumModeER.RECEPTION).getReglageHardTransducer().getMoyennage();
    }

    @Override
    public EnumReflexionDisplay getReflexionDisplay() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumReflexionDisplayNode().getValue();
    }

    @Override
    public int getSkipCount() {
        return DefaultContext.getGlobalContext().getImpactNode().getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getNbSkipsNode().getValue();
    }

    @Override
    public boolean isCylindreLongi() {
        return facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
                .getOrientationNode().getValue() == EnumOrientation.ALONG;
    }

    @Override
    public double getRadius() {
        if (isCylindreLongi()) {
            // Only a cylinder whose orientation is ALONG has a radius here. Any other orientation
            // gives NaN, so callers must test for NaN rather than compare the value.
            return (Double) facade.getImpactNode().getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getGeometrieNode().getCylindreExterneNode()
                    .getRayonExterneNode().getValue();
        } else {
            return Double.NaN;
        }
    }

    @Override
    public boolean isPWI() {
        // Only these modes look at the calibration scan to detect PWI. Every other mode reports
        // false without reading the burst.
        switch (mode) {
        case Calibration_BeamBalancing:
        case Calibration_AmplitudeMultiTCG:
        case Calibration_AmplitudeManual:
        case Calibration_PosBal:
        case Acquisition_Enregistrement:
        case Reglage_Deplacement:
        case Calibration_GridVerification:
            return ImpactTools.isPWI(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getValue());
        default:
            return false;
        }
    }

    @Override
    public boolean hasDelayLaws() {
        // Plane wave imaging always has delay laws and takes precedence over the FTP check. Any
        // scan that is neither PWI nor FTP also has delay laws.
        if (isPWI()) {
            return true;
        }
        if (isFTP()) {
            return false;
        }
        return true;
    }

    @Override
    public boolean isL0() {
        return ImpactTools.isBalayageL0(rafaleNode.getValue());
    }

    @Override
    public boolean isImportLaws() {
        return ImpactTools.isBalayageImportCivaLaws(rafaleNode.getValue());
    }

    @Override
    public boolean isAutoFir() {
        return transducerNode.getAutoFirFilterNode().getValue();
    }

    @Override
    public boolean isLinearBalayage() {
        return ImpactTools.isBalayageElectronique(rafaleNode.getValue());
    }

    @Override
    public boolean isSectorialBalayage() {
        return ImpactTools.isBalayageSectoriel(rafaleNode.getValue());
    }

    @Override
    public Patchwork getPatchwork() {
        return getBalayage().getPatchwork();
    }

    @Override
    public boolean isPCI() {
        return ImpactTools.isPCI(rafaleNode.getValue());
    }

    @Override
    public double[] getTrajet3DRepereControle(final int inc_index, final int bal_index, final int seq_index, final int tir_index, final int ondeMode,
            final double[] trajCache) throws InterruptedException {
        // This operation is not supported by this model.
        throw new UnsupportedOperationException();
    }

    @Override
    public double getGeomCylRadius() {
        final Geometrie geom = getPieceParametrique().getGeometrie();
        if (geom instanceof CylindreExterne) {
            return ((CylindreExterne) geom).getRayonExterne();
        }
        // A geometry that is not an external cylinder reports an infinite radius, which treats it
        // as flat.
        return Double.POSITIVE_INFINITY;
    }

    @Override
    public boolean isDoubleBankModeEnabled() {
        boolean doubleBankModeEnabled = false;
        final IHALFirmwareProperties fwProperties = fwPropertiesNode.getValue();
        if (fwProperties instanceof IIguanaFwTFMProperties) {
            // The sample count includes both ends of the depth window, so it is depth divided by
            // sampling period, rounded, plus one. For example, a depth of 50 and a period of 0.1
            // give 501 samples. Double bank mode needs firmware that exposes TFM properties and a
            // count in the range 1 to the firmware maximum; any other firmware always yields
            // false.
            final int sampleCount = (int) Math.round(getDepth() / getSamplingPeriod()) + 1;
            doubleBankModeEnabled = sampleCount > 0 && sampleCount <= ((IIguanaFwTFMProperties) fwProperties).getTFMDoubleBankSampleCountMax();
        }
        return doubleBankModeEnabled;
    }
}
