/*
 * Scan service that drives an averaging worker for one salvo and gate, and shows the worker's
 * result through an indicator object drawn on the scan view. The worker is looked up by name in
 * the AvgThreadManager singleton and created there on first use, so services built with the same
 * salvo and gate indexes share one worker. A boolean activation node, cycled by the service
 * action, sets the indicator text and starts or stops the worker through update. In the
 * Acquisition_Enregistrement and Relecture modes, deactivation hides the text but leaves the
 * worker running.
 */
package fr.pelnenia.impact.scanServices;

import fr.pelnenia.civavisu.us.ibst.session.IIbstViewContext;
import fr.pelnenia.impact.core.IServicesCivaAVGSupport;
import fr.pelnenia.impact.core.ModelMode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.IUnitFormatter;
import fr.pelnenia.impact.imagerie.ibst.unitFormatter.UnitFormatterBuilder;
import fr.pelnenia.impact.imagerie.vue.common.indicator.AvgIndicatorGrObj;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThread;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.AvgThreadManager;
import fr.pelnenia.impact.presenter.calibration.calibamp.avg.IAvgParameterBuilder;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

/**
 * Le service scan d'avg.
 *
 */
public class AvgScanService extends ScanService
{
    // Constants

    private final String defaultName = "AvgScanService-";

    // Variables

    private final String threadName;
    private final AvgIndicatorGrObj avgIndicator;
    // Activation Logique
    private final INode<Boolean> activationNode;
    private final PropertyChangeListener activationListener;

    private final IServicesCivaAVGSupport servicesCivaAVGSupport;
    private final ModelMode mode;

    private final RafaleNode rafaleNode;
    private final IAvgParameterBuilder avgParameterBuilder;

    // Constructeurs

    public AvgScanService(final IScanLayeredPane owner, final IServicesCivaAVGSupport servicesCivaAVGSupport,
            final ModelMode mode, final IAvgParameterBuilder avgParameterBuilder, final INode<Boolean> activationNode,
            final IRONode<Boolean> enableNode, final RafaleNode rafaleNode, final Integer salvoIndex, final Integer gateIndex)
    {
        super(owner, enableNode);
        // The worker name is the default prefix followed by salvo and gate, so salvo 2 and gate 1
        // give AvgScanService-2_1. This name is the key for every AvgThreadManager call in this
        // class.
        this.threadName = defaultName + salvoIndex + "_" + gateIndex;

        this.rafaleNode = rafaleNode;
        // The view context is cast to IIbstViewContext to reach its amplitude unit node, from
        // which the indicator's unit formatter is built.
        final IIbstViewContext viewContext = (IIbstViewContext) owner.getScanView().getViewEssentials().getViewContext();
        this.avgParameterBuilder = avgParameterBuilder;
        this.servicesCivaAVGSupport = servicesCivaAVGSupport;
        this.mode = mode;
        final IUnitFormatter unitFormatter = UnitFormatterBuilder.build(viewContext.getAmpUnitNode());

        // getAvgThread is already called here, so the worker is created with this service's
        // parameter builder, support service, RafaleNode and enable node before any activation.
        // The fields it reads are assigned above this line, and moving them below would hand it
        // nulls.
        this.avgIndicator = new AvgIndicatorGrObj(rafaleNode.getCalibrationAmplitudeNode().getAVGNode(), unitFormatter,
                getAvgThread().getAvgResultNode());
        owner.getScanView().addGrObj(this.avgIndicator);

        this.activationNode = activationNode;
        this.activationListener = new PropertyChangeListener()
        {
            @Override
            public void propertyChange(final PropertyChangeEvent evt)
            {
                update();
            }
        };
        this.activationNode.addPropertyChangeListener("value", this.activationListener);
        // Applies the current activation during construction, so an activation node that is
        // already true starts the worker at once.
        update();
        setServiceAction(new SwitchAction<>(activationNode, new Boolean[]{Boolean.FALSE, Boolean.TRUE}));

    }

    public INode<Boolean> getActivationNode()
    {
        return activationNode;
    }

    private void update()
    {
        // A null activation does nothing, not even a refresh of the owner.
        if (this.activationNode.getValue() != null)
        {
            if (this.activationNode.getValue())
            {
                getAvgIndicator().getTextNode().getDisplayTxtNode().setValue(true);

                startService();

            }
            else
            {
                getAvgIndicator().getTextNode().getDisplayTxtNode().setValue(false);

                // In Acquisition_Enregistrement and Relecture the worker keeps running when
                // deactivated. Every other mode stops it.
                switch (this.mode)
                {
                    case Acquisition_Enregistrement:
                    case Relecture:
                        break;
                    default:
                        stopService();
                        break;
                }

            }

            if (getOwner() != null && getOwner().findService(AvgScanService.class) == this)
            {
                getOwner().updateService(this);
            }
        }

    }

    @Override
    protected void uninstallInternal()
    {
        // The node is set to false while the listener is still attached, so the resulting change
        // reaches update. Update hides the text, and outside the two exempt modes it stops the
        // worker. Only then is the indicator removed and the listener detached.
        this.activationNode.setValue(false);
        getOwner().getScanView().removeGrObj(avgIndicator);
        this.activationNode.removePropertyChangeListener("value", this.activationListener);
    }

    public synchronized boolean isStopped()
    {

        // When no worker is registered under this name, the service counts as stopped.
        if (AvgThreadManager.getSingleton().getAvgThread(this.threadName) != null)
        {
            return AvgThreadManager.getSingleton().getAvgThread(this.threadName).isStopped();

        }
        else
        {
            return true;
        }

    }

    public AvgThread getAvgThread()
    {
        // Creates and registers the worker under threadName when the manager has none, and
        // otherwise returns the existing one. Later calls therefore get the worker created here
        // for as long as the manager keeps it.
        if (AvgThreadManager.getSingleton().getAvgThread(this.threadName) == null)
        {
            return AvgThreadManager.getSingleton().createAvgThread(this.threadName, this.avgParameterBuilder, this.servicesCivaAVGSupport,
                    this.rafaleNode, getEnableNode());
        }
        else
        {
            return AvgThreadManager.getSingleton().getAvgThread(this.threadName);

        }
    }

    public void startService()
    {
        // setStart is called on every start, including when the worker already exists.
        getAvgThread().setStart();
        switch (this.mode)
        {
            case Acquisition_Enregistrement:
            case Relecture:
                // In these two modes the amplitude value is hidden on the indicator; in every
                // other mode it is shown.
                getAvgIndicator().getTextNode().getDisplayAmpNode().setValue(false);
                break;
            default:
                getAvgIndicator().getTextNode().getDisplayAmpNode().setValue(true);
                break;
        }
        // The text is rebuilt after the display flags are set, so it reflects them.
        getAvgIndicator().updateText();

    }

    public AvgIndicatorGrObj getAvgIndicator()
    {
        return avgIndicator;
    }

    public void stopService()
    {
        // Stopping always hides the indicator text, even when no worker is registered.
        getAvgIndicator().getTextNode().getDisplayTxtNode().setValue(false);

        if (AvgThreadManager.getSingleton().getAvgThread(this.threadName) != null)
        {
            AvgThreadManager.getSingleton().stopAvgThread(this.threadName);
        }

    }

    @Override
    public EnumServiceType getEnumServiceType()
    {
        return EnumServiceType.Avg;
    }

    /**
     * @param period
     */
    public void setPeriod(final long period)
    {
        // The period goes to the worker registered under threadName. That worker is fetched
        // directly rather than through getAvgThread, so none is created here.
        AvgThreadManager.getSingleton().getAvgThread(this.threadName).setPeriod(period);
    }

    @Override
    public void setOwner(final IScanLayeredPane owner)
    {
        super.setOwner(owner);

        // Re-triggers the activation listeners for the new owner
        if (Boolean.TRUE.equals(this.activationNode.getValue()))
        {

            // Only an active service is toggled. The false step passes through update, which stops
            // the worker outside the two exempt modes, and the true step then restarts it and
            // refreshes the new owner.
            this.activationNode.setValue(false);
            this.activationNode.setValue(true);
        }

    }

}
