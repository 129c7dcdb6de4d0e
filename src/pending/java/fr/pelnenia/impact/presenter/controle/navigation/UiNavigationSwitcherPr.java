/*
 * Chooses which of three navigation panels a switcher component shows, driven by button actions,
 * screen entry and frame width. install binds each panel's switch button to its own event topic,
 * starts on panel 1 and listens to a computed flag that is true when the frame is narrower than
 * 1700 px. The topic handlers change panels only while the presenter is showing; panel 2's button
 * leads to panel 3 when the flag is set and to panel 1 otherwise. Flag changes move the view off
 * panel 3 when the frame widens, and onto panel 3 during an edition whose current measure value
 * exceeds 3. Subclasses supply the indicator manager and say whether indicators are hidden.
 */
package fr.pelnenia.impact.presenter.controle.navigation;

import fr.pelnenia.impact.core.IGlobalContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher;
import fr.pelnenia.impact.gui.controle.navigation.UiNavigationSwitcher.EnumUiNavigation;
import fr.pelnenia.impact.measurements.ICaptureMeasGeneralContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorContext;
import fr.pelnenia.impact.measurements.indicators.ICaptureIndicatorManager;
import fr.pelnenia.impact.presenter.tools.APresenter;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public abstract class UiNavigationSwitcherPr<T extends UiNavigationSwitcher> extends APresenter<T>
{

    public UiNavigationSwitcherPr(IGlobalContext context, T component)
    {
        super(context, component);
    }

    /**
     * Source of the measurement general context that the width listener reads on each flag change.
     */
    protected abstract ICaptureIndicatorManager<? extends ICaptureIndicatorContext> getManager();


    /**
     * Runs whenever the narrow-frame flag changes value.
     */
    private final PropertyChangeListener listener = new PropertyChangeListener()
    {
        @Override
        public void propertyChange(PropertyChangeEvent evt)
        {
            // Panel 3 is meant for narrow frames only, so a widening frame moves the view from
            // panel 3 back to panel 2.
            if (getComponent().getCurrentEnumUiNavigationNode().getValue()==EnumUiNavigation.UI_NAVIGATION_3
                    &&(!getIndicator3AvailableNode().getValue()))
            {
                    getComponent().show(EnumUiNavigation.UI_NAVIGATION_2);
            }
            // Example: the frame shrinks to 1600 px while an edition is in progress with a current
            // measure value of 4. The flag becomes true and panel 3 is shown; with a value of 3
            // the view stays where it is.
            if (getIndicator3AvailableNode().getValue())
            {
                final ICaptureMeasGeneralContext<?> meas=getManager().getMeasGeneralContext();
                if (meas.getEditionInProgressNode().getValue()&&meas.getCurrentMeasIntegerContextNode().getValue()>3)
                {
                    getComponent().show(EnumUiNavigation.UI_NAVIGATION_3);
                }
            }
        }
    };

    @Override
    public void install()
    {
        super.install();
        // Each panel's switch button publishes its own topic, which the matching subscriber method
        // below handles.
        addAction("_NavigationBar_Switch_FromInspectionParameters_ToIndicationSettings",
                  getComponent().getAcq1().getBtnSwitchMode());
        addAction("_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters",
                  getComponent().getAcq2().getBtnSwitchMode());
        addAction("_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters2",
                getComponent().getAcq3().getBtnSwitchMode());

        // Starts on panel 1 whatever the frame width; panel 3 is reached only through a flag
        // change or panel 2's button.
        getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);
        // Going through the lazy getter creates the compute node here if it does not exist yet.
        getIndicator3AvailableNode().addPropertyChangeListener("value", listener);
    }

    @Override
    protected void entryRoutine()
    {
        // When the subclass reports indicators hidden, panel 1's button is disabled and the view
        // is forced back to panel 1, so panels 2 and 3 cannot be reached through that button.
        final boolean hideIndicators=indicatorHidden();
        getComponent().getAcq1().getBtnSwitchMode().setEnabled(!hideIndicators);
        if (hideIndicators)
        {
            getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);
        }
    }
    protected abstract boolean indicatorHidden();

    @EventTopicSubscriber(topic = "_NavigationBar_Switch_FromInspectionParameters_ToIndicationSettings")
    public void onAfficherPortesFromAcq1(String topic, Object data)
    {
        // Handlers do nothing while the presenter is not showing, so events arriving then leave
        // the current panel unchanged.
        if (isPresenterShowing())
        {
            getComponent().show(EnumUiNavigation.UI_NAVIGATION_2);
        }
    }

    @EventTopicSubscriber(topic = "_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters")
    public void onAfficherPortesFromAcq2(String topic, Object data)
    {
        if (isPresenterShowing())
        {
            // Panel 2's button leads to panel 3 on narrow frames and to panel 1 on wide ones.
            if(getIndicator3AvailableNode().getValue())
            {
                getComponent().show(EnumUiNavigation.UI_NAVIGATION_3);
            }
            else
            {
                getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);
            }
        }
    }

    @EventTopicSubscriber(topic = "_NavigationBar_Switch_FromIndicationSettings_ToInspectionParameters2")
    public void onAfficherPortesFromAcq3(String topic, Object data)
    {
        if (isPresenterShowing())
        {
            // Panel 3's button always returns to panel 1.
            getComponent().show(EnumUiNavigation.UI_NAVIGATION_1);
        }
    }


    /**
     * Created on first use and kept for the presenter's lifetime.
     */
    private IRONode<Boolean> indicator3AvailableNode=null;

    private IRONode<Boolean> getIndicator3AvailableNode()
    {
       if(indicator3AvailableNode==null)
       {
           // The frame size node is passed as the node this value is computed from, and the width
           // is read from it on each computation.
           indicator3AvailableNode=new AComputeNode<Boolean>(Boolean.class,getFrameImpact().getFrameSizeNode())
                {
                    @Override
                    protected Boolean computePropertyValue()
                    {
                        // frames narrower than 1700 px use the third navigation panel
                        if(getFrameImpact().getFrameSizeNode().getValue().getWidth()<1700)
                        {
                            // Example: a width of 1699 gives true and a width of 1700 gives false.
                            return true;
                        }
                        else
                        {
                            return false;
                        }
                    }




                };
       }
        return indicator3AvailableNode;
    }


    /**
     * No model validation is done for this presenter.
     */
    @Override
    protected void validateModel()
    {
    }

    /**
     * No model pre-initialisation is done either.
     */
    @Override
    protected void preInitModel()
    {
    }
}
