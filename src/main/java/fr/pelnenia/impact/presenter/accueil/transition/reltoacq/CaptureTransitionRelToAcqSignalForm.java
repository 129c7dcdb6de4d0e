/*
 * Copies the analysed application's signal form list into the matching list node under the model's
 * acquisition layout, index by index, when the transition terminates. Context building,
 * preparation and flush add nothing. The copy runs only when the analysed application is valid.
 */
package fr.pelnenia.impact.presenter.accueil.transition.reltoacq;

import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureContextTransition;
import fr.pelnenia.impact.presenter.accueil.transition.ICaptureTransitionManager;
import fr.pelnenia.impact.uimodel.Application;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

import java.util.List;

public class CaptureTransitionRelToAcqSignalForm
        extends ACaptureTransitionRelToAcq<ICaptureContextTransition> {

    final ImpactNode impactNode;

    public CaptureTransitionRelToAcqSignalForm(final ICaptureTransitionManager transitionManager,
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
            final Application application = this.getApplicationAnalyse().get();
            // Copy signal forms
            {
                final List<EnumSignalForm> signalFormList = application.getFamilleApp().getLayoutAcquisition().getSignalForm();
                // The loop follows the size of the source list, so the model list node must
                // already hold at least that many entries. Model entries past that size keep their
                // old values; e.g. three source forms overwrite indices 0 to 2 and leave the rest
                // untouched.
                for (int i = 0; i < signalFormList.size(); i++) {
                    this.impactNode.getApplicationNode().getFamilleAppNode().getLayoutAcquisitionNode().getEnumSignalFormListNode().getNodeAt(EnumSignalForm.class, i).setValue(signalFormList.get(i));
                }
            }
        }
    }

}
