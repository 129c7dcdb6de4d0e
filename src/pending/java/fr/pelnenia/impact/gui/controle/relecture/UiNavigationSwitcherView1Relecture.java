/*
 * Builds the first relecture page, whose navigation content is a relecture parameters view
 * obtained from UiFactory. The acquisition parameters and reception transducer come from the
 * current rafale node of the application's global context, and each is looked up again through the
 * facade.
 */
package fr.pelnenia.impact.gui.controle.relecture;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.RafaleParamAcqNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcherView1;
import fr.pelnenia.impact.presenter.tools.navigation.IUiNavigation;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationDefaultContext;
import fr.pelnenia.impact.swing.UiFactory;

/**
 * Première page de la relecture
 */
public class UiNavigationSwitcherView1Relecture extends UiNavigationSwitcherView1
{
    /**
     * Both nodes are read when this runs, so the page shows whichever rafale is current at that
     * moment; a null current rafale node would throw a NullPointerException here.
     */
    @Override
    protected IUiNavigation createUiNavigation()
    {
        // Paramètres d'acquisition et transducteur de réception de la rafale courante
        return UiFactory.createUiNavigationRelectureParameters(new UiNavigationDefaultContext(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext(),
                getRafaleParamAcqNode(), getTransducerNode()));
    }

    /**
     * Reads the acquisition parameters of the current rafale node; nothing is cached between
     * calls.
     */
    private RafaleParamAcqNode getRafaleParamAcqNode()
    {
        return (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode()).getRafaleParamAcqNode();
    }

    /**
     * Uses the reception transducer, not an emission one, of the current rafale node.
     */
    private TransducerNode getTransducerNode()
    {
        return (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext().getCurrentRafaleNode()).getTransducerReceptionNode();
    }
}
