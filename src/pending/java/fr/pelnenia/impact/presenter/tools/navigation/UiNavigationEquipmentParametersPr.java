package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParameters;

/**
 * Modèle de présentation des paramètres de navigation d'un équipement<br>
 * Le Model est initialisé à partir du contexte {@link IGlobalContext}
 */
public abstract class UiNavigationEquipmentParametersPr<Component extends UiNavigationParameters> extends UiNavigationParametersPr<Component>
{

    /**
     * Constructor
     *
     * @param context Application Context {@link IGlobalContext}
     * @param component Component
     */
    public UiNavigationEquipmentParametersPr(IGlobalContext context, Component component)
    {
        super(context, component);
    }

    /**
     * Marks this presenter as setting equipment parameters, not piece parameters.
     */
    @Override
    protected boolean isEquipment()
    {
        return true;
    }

    /**
     * For equipment the start time cannot be negative, so its lower bound is fixed at zero.
     */
    @Override
    protected IRONode<Double> buildTimeStartMinNode()
    {
        return NodeFactory.getInstance().getZeroConstNode();
    }
}
