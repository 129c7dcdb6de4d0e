/*
 * Supplies the first acquisition view with its navigation panel, built by UiFactory around a
 * default navigation context. That context combines the application's global context with two
 * nodes of the current rafale node: the acquisition parameters node and the reception transducer
 * node. Both nodes are read when the panel is created.
 */
package fr.pelnenia.impact.gui.controle.acquisition;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView1;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.swing.UiFactory;

/**
 * First view used in the User Interface to display dynamic information of the acquisition settings, including the navigation panel.
 * 
 */
public class UiNavigationSwitcherView1AcquisitionDepart extends UiNavigationSwitcherView1 {
    /**
     * Constructor.
     */
    public UiNavigationSwitcherView1AcquisitionDepart() {
        super();
    }
    /**
     * Narrows the return type to UiNavigationAcquisitionParameters. The global context is reached
     * through the application's model facade rather than through DefaultContext.
     */
    @Override
    protected UiNavigationAcquisitionParameters createUiNavigation() {
        return UiFactory.createUiNavigationAcquisitionParameters(new UiNavigationDefaultContext(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext(), this.getRafaleParamAcqNode(), this.getTransducerNode()));
    }

    /**
     * Looks up the current rafale node again on every call, so the result follows whichever rafale
     * node is current at that moment.
     */
    private RafaleParamAcqNode getRafaleParamAcqNode() {
        return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().getRafaleParamAcqNode();
    }
    /**
     * Returns the current rafale node's reception transducer node, which is looked up afresh on
     * each call.
     */
    private TransducerNode getTransducerNode() {
        return GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode().getTransducerReceptionNode();
    }

}
