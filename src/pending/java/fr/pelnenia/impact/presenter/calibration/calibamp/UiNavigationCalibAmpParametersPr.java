/*
 * Presenter for the calibration amplitude navigation parameters, tied to the current salvo's gates
 * and to enable flags held by the calib-amp home presenter. The mode is supplied from outside
 * through setMode and is handed back as the current mode. install() runs the parent setup, forces
 * the configuration visible, ties configuration and gain reference enablement to the home
 * presenter's gain flag, and constrains the delay and depth fields. Gate count, individual gates,
 * the synchro gate and synchro start and end all come from the current salvo's gates node. Synchro
 * length is derived as end minus start.
 */
package fr.pelnenia.impact.presenter.calibration.calibamp;

import priroVio.gui.tools.ACVPresenter;
import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.PorteNode;
import fr.pelnenia.impact.core.node.model.PortesNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.gui.calibration.calibamp.UiNavigationCalibAmpParameters;
import fr.pelnenia.impact.presenter.tools.navigation.UiNavigationCalibrationPAParametersPr;
import fr.pelnenia.impact.swing.UiFactory;
import fr.pelnenia.impact.uimodel.Porte;

import java.util.Optional;

public class UiNavigationCalibAmpParametersPr extends UiNavigationCalibrationPAParametersPr<UiNavigationCalibAmpParameters>
{
    /**
     * Returned by getCurrentMode and stays null until setMode is called.
     */
    private ModelMode mode;

    public UiNavigationCalibAmpParametersPr(IGlobalContext context, UiNavigationCalibAmpParameters component)
    {
        super(context, component);
    }

    @Override
    protected ModelMode getCurrentMode()
    {
        return mode;
    }

    public void setMode(ModelMode mode)
    {
        this.mode = mode;
    }

    @Override
    public void install()
    {
        super.install();

        // A constant true node, so the configuration part is always visible here.
        addSynchro(NodeFactory.getInstance().getTrueConstNode().createUniSynchro(getComponent(), "configVisibility"));
        addSynchro(getEnableGainNode().createUniSynchro(getComponent(), "configEnabled"));
        addSynchro(getEnableGainNode().createUniSynchro(getComponent(), "gainRefEnabled"));
        installWidgetConstraints();
    }

    private void installWidgetConstraints()
    {
        // Both fields are enabled or disabled by the same home presenter flag, added as
        // constraints rather than synchros.
        UiFactory.getField(getComponent().getDelayField()).addConstraintPropertyNode("enabled", getEnableDelayDepthPRFNode());
        UiFactory.getField(getComponent().getDepthField()).addConstraintPropertyNode("enabled", getEnableDelayDepthPRFNode());
    }

    /**
     * Resolved through the frame on every call. getActivity and both enable nodes rely on it, so
     * the calib-amp home UI must exist before install() runs.
     */
    private UiCalibAmpHomePr getUiCalibAmpHomePr()
    {
        return ACVPresenter.getUiPresenter(this.getFrameImpact().getUiCalibration().getUiCalibAmpHome(), UiCalibAmpHomePr.class);
    }

    private IRONode<Boolean> getEnableGainNode()
    {
        return this.getUiCalibAmpHomePr().getEnableGainNode();
    }

    private IRONode<Boolean> getEnableDelayDepthPRFNode()
    {
        return this.getUiCalibAmpHomePr().getEnabledDelayDepthPRFNode();
    }

    @Override
    protected IActivity getActivity()
    {
        return this.getUiCalibAmpHomePr();
    }

    private IRONode<Boolean> linearizedNode;

    @Override
    protected IRONode<Boolean> getLinearizedNode()
    {
        if (linearizedNode == null)
        {
            // The gates node read on the first call is captured and kept by the computed node from
            // then on.
            PortesNode portesNode = this.getContext().getCurrentRafaleNode().getPortesNode();
            linearizedNode = new AComputeNode<Boolean>(Boolean.class, portesNode.getLinearizeNode())
            {
                @Override
                protected Boolean computePropertyValue()
                {
                    // A null linearize value is reported as false, so consumers always get a
                    // non-null Boolean.
                    return Optional.ofNullable(portesNode.getLinearizeNode().getValue()).orElse(Boolean.FALSE);
                }
            };
        }
        return linearizedNode;
    }

    @Override
    protected IRONode<Double> getSynchroStartNode()
    {
        return this.getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getStartNode();
    }

    protected IRONode<Double> getSynchroEndNode()
    {
        return this.getContext().getCurrentRafaleNode().getPortesNode().getPorteSynchroNode().getRangeNode().getSoundpathRangeNode().getEndNode();
    }

    private IRONode<Double> synchroLengthNode;

    @Override
    protected IRONode<Double> getSynchroLengthNode()
    {
        if (synchroLengthNode == null)
        {
            // Depends on the synchro start and end nodes and recomputes when either changes.
            synchroLengthNode = new AComputeNode<Double>(Double.class, getActivity(), getSynchroStartNode(), getSynchroEndNode())                {
                {
                    getActivity().addActivityUpdate(this);
                    // Triggers an update against the activity right away, so the node holds a
                    // value before any change arrives.
                    update(getActivity());
                }

                @Override
                protected Double computePropertyValue()
                {
                    // A missing bound gives null instead of a number. For example, start 10.0 and
                    // end 35.0 give 25.0, while a null start gives null.
                    if (getSynchroEndNode().getValue() != null && getSynchroStartNode().getValue() != null)
                        return getSynchroEndNode().getValue() - getSynchroStartNode().getValue();
                    else return null;
                }
            };
        }
        return synchroLengthNode;
    }

    @Override
    protected IRONode<Integer> getGateCountNode()
    {
        // The size node of the current salvo's gate list, so the count follows additions and
        // removals.
        return this.getCurrentRafaleNode().getPortesNode().getListPorteNode().getSizeNode();
    }

    @Override
    protected PorteNode getGateNode(final int gateIndex)
    {
        // The node found at gateIndex is cast to PorteNode; the index is not range-checked here.
        return (PorteNode) this.getCurrentRafaleNode().getPortesNode().getListPorteNode().getNodeAt(Porte.class, gateIndex);
    }

    @Override
    protected PorteNode getSynchroGateNode()
    {
        return this.getCurrentRafaleNode().getPortesNode().getPorteSynchroNode();
    }
}
