/*
 * Copies the job's recording compression factor into every salvo of the calibration model when the
 * transition terminates, but a salvo in TOFD mode gets a factor of 1 instead. Building the context
 * returns the default, and preparation and flush do nothing. So all the work sits in
 * terminateInternalTransition, and it runs only when the analysed application is valid.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;

public class CaptureTransitionRelToAcqRecording
        extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {

    /**
     * Model tree that the termination step both reads, for the salvo list and the job factor, and
     * writes into.
     */
    final ImpactNode impactNode;

    public CaptureTransitionRelToAcqRecording(final ICaptureTransitionManager transitionManager,
                                              final ImpactNode impactNode,
                                              final Application application) {
        super(transitionManager, application);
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
    }

    @Override
    protected void terminateInternalTransition() {
        if (this.isApplicationAnalyseValid()) {
            // Check Recording factor coherence
            final int size = this.impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().size();
            for (int i = 0; i < size; ++i) {
                final RafaleNode rafaleNode = this.impactNode.getCalibrationNode().getRafalesNode().getListRafaleNode().getNodeAt(Rafale.class, i);
                // A TOFD salvo ignores the job setting; e.g. with a job factor of 4 and three
                // salvos where the second is TOFD, the factors become 4, 1, 4.
                if (ImpactTools.isTOFDMode(rafaleNode.getValue())) {
                    rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode().setValue(1);
                } else {
                    // The job factor is read again on every pass and written as read, with no
                    // range check.
                    final Integer factor = this.impactNode.getReglageNode().getJobDetailsNode().getJobRecordingNode().getFactorCompressionNode().getValue();
                    rafaleNode.getRafaleParamAcqNode().getFactorCompressionNode().setValue(factor);
                }
            }
        }
    }

}
