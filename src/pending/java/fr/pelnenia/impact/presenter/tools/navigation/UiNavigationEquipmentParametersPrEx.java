/*
 * Abstract equipment variant of the extended navigation parameters presenter. install binds the
 * gain reference field two-way and hides the gain adjustment controls. The start-time lower bound
 * is a constant zero, and the upper bound is computed from the sampling frequency.
 */
package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.tools.navigation.UiNavigationParametersEx;
import fr.pelnenia.impact.presenter.prepverif.piece.IUiNavigationEquipmentParametersPrContext;

public abstract class UiNavigationEquipmentParametersPrEx<Component extends UiNavigationParametersEx, Context extends IUiNavigationEquipmentParametersPrContext>
        extends UiNavigationParametersPrEx<Component, Context>
{

    public UiNavigationEquipmentParametersPrEx(Component component, Context context)
    {
        super(component, context);
    }

    @Override
    public void install()
    {
        super.install();

        addSynchro(getGainRefNode().createSynchro(getComponent().getGainRefField(), "value"));

        getComponent().setGainAdjVisibility(false);
    }

    @Override
    protected IRONode<Double> buildTimeStartMinNode()
    {
        return NodeFactory.getInstance().getZeroConstNode();
    }

    @Override
    protected IRONode<Double> buildTimeStartMaxNode()
    {
        // Upper bound is 0xFFFF divided by the sampling frequency and is recomputed when that
        // frequency changes; e.g. 100 gives 655.35.
        AComputeNode<Double> timeStartMaxNode = new AComputeNode<Double>(Double.class, this.getActivity())
        {
            {
                this.getActivity().addActivityUpdate(this);
                // The node is updated immediately in the initializer, before the
                // sampling-frequency dependency is added.
                update(this.getActivity());

                addDependency(getSamplingFrequencyNode());
            }

            @Override
            protected Double computePropertyValue()
            {
                Double samplingFrequency = getSamplingFrequencyNode().getValue();
                Double timeStartMax = 0XFFFF / samplingFrequency;

                return timeStartMax;
            }

        };
        return timeStartMaxNode;
    }

}
