/*
 * Copies the display settings of the analysed application's acquisition layout into the model's
 * acquisition layout node when the transition terminates. The settings are the per-index gate,
 * DAC, FFT info, cursor info and cursor label flags, the two all-salvo cursor flags, the data loss
 * flag, the two cursor counts and the two amplitude units. Each list is copied index by index into
 * an existing list node, and each single value is set directly. Preparation and flush do nothing,
 * and the copy runs only when the analysed application is valid.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.List;

public class CaptureTransitionRelToAcqViewTools
        extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {

    /**
     * Model tree that terminateInternalTransition writes into; no values are read from it here.
     */
    final ImpactNode impactNode;

    public CaptureTransitionRelToAcqViewTools(final ICaptureTransitionManager transitionManager,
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
            // Every setting below comes from this one analysed application, fetched after the
            // validity check.
            final Application application = this.getApplicationAnalyse().get();
            // check gatesDisplay
            {
                // Each flag loop follows the analysed list's size, so the matching list node must
                // already hold at least that many Boolean nodes. Entries past that size keep their
                // values; e.g. gate flags true, false overwrite only indices 0 and 1.
                final List<Boolean> gatesDisplayList = application.getFamilleApp().getLayoutAcquisition().getGatesDisplay();
                for (int i = 0; i < gatesDisplayList.size(); i++) {
                    this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getGatesDisplayNode().getNodeAt(Boolean.class, i).setValue(gatesDisplayList.get(i));
                }
            }
            // check dacDisplay
            {
                final List<Boolean> dacDisplayList = application.getFamilleApp().getLayoutAcquisition().getDacDisplay();
                for (int i = 0; i < dacDisplayList.size(); i++) {
                    this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDacDisplayNode().getNodeAt(Boolean.class, i).setValue(dacDisplayList.get(i));
                }
            }
            // check fftInfoDisplay
            {
                final List<Boolean> fftDisplayList = application.getFamilleApp().getLayoutAcquisition().getFftInfoDisplay();
                for (int i = 0; i < fftDisplayList.size(); i++) {
                    this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getFftInfoDisplayNode().getNodeAt(Boolean.class, i).setValue(fftDisplayList.get(i));
                }
            }
            // check cursorInfoDisplay
            {
                final List<Boolean> cursorInfoDisplayList = application.getFamilleApp().getLayoutAcquisition().getCursorInfoDisplay();
                for (int i = 0; i < cursorInfoDisplayList.size(); i++) {
                    this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayNode().getNodeAt(Boolean.class, i).setValue(cursorInfoDisplayList.get(i));
                }
                // Besides the per-index flags, the all-salvo cursor info setting is copied as a
                // single boolean.
                this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorInfoDisplayAllSalvoNode().setValue(application.getFamilleApp().getLayoutAcquisition().isCursorInfoDisplayAllSalvo());
            }
            // check cursorLabelDisplay
            {
                final List<Boolean> cursorLabelDisplayList = application.getFamilleApp().getLayoutAcquisition().getCursorLabelDisplay();
                for (int i = 0; i < cursorLabelDisplayList.size(); i++) {
                    this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayNode().getNodeAt(Boolean.class, i).setValue(cursorLabelDisplayList.get(i));
                }
                // Same pattern as cursor info: the per-index label flags first, then the single
                // all-salvo label flag.
                this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorLabelDisplayAllSalvoNode().setValue(application.getFamilleApp().getLayoutAcquisition().isCursorLabelDisplayAllSalvo());
            }
            // check dataLossDisplay
            {
                // The data loss flag is read into a primitive boolean before it is written.
                final boolean dataLoss = application.getFamilleApp().getLayoutAcquisition().isDataLossDisplay();
                this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getDataLossDisplayNode().setValue(dataLoss);
            }
            // check cursorCount
            {
                // The general and TOFD cursor counts are kept apart, and each is written as read,
                // with no range check.
                final int cursorCount = application.getFamilleApp().getLayoutAcquisition().getCursorsCount();
                final int cursorTOFDCount = application.getFamilleApp().getLayoutAcquisition().getCursorsTOFDCount();
                this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorsCountNode().setValue(cursorCount);
                this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getCursorsTOFDCountNode().setValue(cursorTOFDCount);
            }
            // check unit
            {
                // The standard and TOFD amplitude units are copied separately. Only the unit
                // values change; no stored amplitude is converted here.
                final EnumUnit unit = application.getFamilleApp().getLayoutAcquisition().getAmpUnit();
                final EnumUnit unitTOFD = application.getFamilleApp().getLayoutAcquisition().getAmpUnitTOFD();
                this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitNode().setValue(unit);
                this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getAmpUnitTOFDNode().setValue(unitTOFD);
            }
        }
    }

}
