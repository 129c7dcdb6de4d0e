/*
 * When the transition terminates, copies TOFD calibration results from the analysed application's
 * TOFD tools map into each model salvo whose TOFD calibration node holds a value. For each such
 * salvo the tools are looked up by salvo index. If they are calibrated, the flag, wave type, PCS
 * and TD are written and raypaths are recomputed from that PCS; if not, only the flag is cleared.
 * Flushing empties the TOFD tools map node of the acquisition layout.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.core.node.model.CalibrationTofdConvNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.EnumTofdCalibrationType;
import fr.pelnenia.impact.uimodel.EnumWaveType;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.TofdTools;
import fr.pelnenia.impact.uimodel.TofdToolsMap;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.RaypathContainerTools;

public class CaptureTransitionRelToAcqTOFD
        extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {

    final ImpactNode impactNode;

    public CaptureTransitionRelToAcqTOFD(final ICaptureTransitionManager captureTransitionManager,
                                         final ImpactNode impactNode,
                                         final Application applicationAnalyse) {
        super(captureTransitionManager, applicationAnalyse);
        this.impactNode = impactNode;
    }

    @Override
    protected ICaptureContextTransition buildInternalContext() {
        return ICaptureContextTransition.DEFAULT_CONTEXT;
    }

    @Override
    protected void prepareInternalTransition() {
    }

    @Override
    public void flushTransition() {
        // Flushing clears the map node's elements; the node itself is kept.
        this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getTofdToolsMapNode().clearElements();
    }

    /**
     * WEDGE_DELAY maps to LATERAL and WEDGE_DELAY_AND_PCS maps to BACKWALL. Any other constant
     * throws UnsupportedOperationException carrying the constant's name, and a null argument fails
     * at the switch.
     */
    private static EnumWaveType convertToWaveType(final EnumTofdCalibrationType tofdCalibrationType) {
        final EnumWaveType waveType;
        switch (tofdCalibrationType) {
        case WEDGE_DELAY:
            waveType = EnumWaveType.LATERAL;
            break;
        case WEDGE_DELAY_AND_PCS:
            waveType = EnumWaveType.BACKWALL;
            break;
        default:
            throw new UnsupportedOperationException(tofdCalibrationType.toString());
        }
        return waveType;
    }

    @Override
    protected void terminateInternalTransition() {
        if (this.isApplicationAnalyseValid()) {
            final Application application = this.getApplicationAnalyse().get();
            // Check Rafale
            for (int i = 0; i < this.impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().size(); ++i) {
                final RafaleNode rafaleNode = this.impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, i);
                // A salvo whose TOFD calibration value is null is skipped, with no tools lookup
                // and no raypath work.
                if (rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode().getValue() != null) {
                    // Lookups use the model index i, so the salvo order in the model must match
                    // the indices used by the tools map.
                    final TofdToolsMap tofdToolsMap = application.getFamilleApp().getLayoutAcquisition().getTofdToolsMap();
                    // first look up tools with key 0x20
                    TofdTools tofdTools = ImpactTools.findTofdTools(tofdToolsMap, i, 0x20, TofdTools.class);
                    // The key 0x20 is tried first and 0x00 second. If neither gives tools, the
                    // salvo keeps its current calibration values.
                    if (tofdTools == null) {
                        // else fall back to key 0x00
                        tofdTools = ImpactTools.findTofdTools(tofdToolsMap, i, 0x00, TofdTools.class);
                    }
                    if (tofdTools != null) {
                        final CalibrationTofdConvNode calibTofdNode = rafaleNode.getCalibrationTirsNode().getCalibrationTofdConvNode();
                        // Update calib
                        if (tofdTools.getCalibration().isCalibrated()) {
                            calibTofdNode.getCalibratedNode().setValue(true);
                            // An unhandled calibration type throws here, which stops the loop and
                            // leaves the later salvos unchanged.
                            calibTofdNode.getEnumWaveTypeNode().setValue(CaptureTransitionRelToAcqTOFD.convertToWaveType(tofdTools.getCalibration().getType()));
                            calibTofdNode.getComputedPCSNode().setValue(tofdTools.getCalibration().getPcs());
                            calibTofdNode.getComputedTDNode().setValue(tofdTools.getCalibration().getTd());
                            // Update raypaths
                            final RaypathContainer raypaths = RaypathContainerTools.computeRaypathsMono(this.impactNode.getValue(), this.impactNode.getPrepVerifNode().getPieceNode().getPieceParametriqueNode().getValue(), tofdTools.getCalibration().getPcs(), rafaleNode.getValue());
                            // The raypaths are built from the whole model value, the parametric
                            // piece, this salvo and the PCS written just above, so they match the
                            // new calibration.
                            calibTofdNode.getRaypathsNode().setValue(raypaths);
                        } else {
                            // Only the flag is reset; the wave type, PCS, TD and raypaths keep
                            // their previous values.
                            calibTofdNode.getCalibratedNode().setValue(false);
                        }
                    }
                }
            }
        }
    }
}
