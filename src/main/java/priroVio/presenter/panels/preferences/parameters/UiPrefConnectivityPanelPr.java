/*
 * Presenter for the connectivity panel, which turns Wifi on or off and opens the Wifi parameters
 * popup. A lazily created Boolean node holds "Wifi active", which is the inverse of the WLAN
 * manager's airplane mode. The Wifi selector is bound both ways to that node through a converter
 * that writes the inverted value into airplane mode on every change, in either direction. The
 * parameters button's enabled state follows the same node. The button is registered under a topic
 * that onWifiParameterControl subscribes to, and that method puts the Wifi popup on the frame.
 */
package priroVio.presenter.panels.preferences.parameters;

import priroVio.gui.panels.preferences.parameters.UiPrefConnectivityPanel;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.presenter.converter.AConverterWithNullSource;
import fr.m2m.wifi.IWlanManagerFacade;
import fr.m2m.wifi.WlanProvider;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * {@link UiPrefConnectivityPanel} view presenter.
 */
public class UiPrefConnectivityPanelPr extends ACVPresenter<UiPrefConnectivityPanel>
{
    /** Node bound to the Wifi state selector */
    private INode<Boolean> wifiActivedNode;

    /**
     * Constructor
     * 
     * @param p_component view associated
     */
    public UiPrefConnectivityPanelPr(UiPrefConnectivityPanel p_component)
    {
        super(p_component);
    }

    /*
     * @see fr.pelnenia.impact.presenter.APresenter#preInitModel()
     */
    @Override
    protected void preInitModel()
    {
    }

    /*
     * @see fr.pelnenia.impact.presenter.APresenter#install()
     */
    @Override
    public void install()
    {
        super.install();

        // Registers the button under the topic handled by onWifiParameterControl below.
        addAction("Home_WifiParametersButton", getComponent().getWifiParametersButton());

        // The selector and the node share one value, and the converter applies each change to
        // airplane mode as a side effect.
        addSynchro(getWifiActivedNode().createSynchro(getComponent().getWifiActiveSelector(), "selectedItem",
                new AConverterWithNullSource<Boolean, Boolean>()
                {
                    /*
                     * @see fr.pelnenia.impact.presenter.converter.AConverterWithNullSource#getValueIfSourceNull()
                     */
                    @Override
                    public Boolean getValueIfSourceNull()
                    {
                        // With no source value, the selector shows the inverse of the current
                        // airplane mode. For example, airplane mode true gives false, which means
                        // Wifi off.
                        return !getWlanManager().getAirplaneMode();
                    }

                    /*
                     * @see fr.pelnenia.impact.presenter.converter.IConverter#convertForward(java .lang.Object)
                     */
                    @Override
                    public Boolean convertForward(Boolean p_value)
                    {
                        // A value of true turns airplane mode off and false turns it on; the value
                        // itself passes through unchanged.
                        getWlanManager().setAirplaneMode(!p_value);
                        return p_value;
                    }

                    /*
                     * @see fr.pelnenia.impact.presenter.converter.IConverter#convertReverse(java .lang.Object)
                     */
                    @Override
                    public Boolean convertReverse(Boolean p_value)
                    {
                        // The reverse path has the same side effect, so a change from either the
                        // node or the selector reaches airplane mode.
                        getWlanManager().setAirplaneMode(!p_value);
                        return p_value;
                    }
                }));
        // The parameters button is enabled only while the node is true, that is, while airplane
        // mode is off.
        addSynchro(getWifiActivedNode().createUniSynchro(getComponent().getWifiParametersButton(), "enabled"));
    }

    /**
     * Event topic subscriber.
     * 
     * @param p_topic on which the event must be received.
     * @param p_data topic sender data.
     */
    @EventTopicSubscriber(topic = "Home_WifiParametersButton")
    public void onWifiParameterControl(String p_topic, Object p_data)
    {
        getFrameImpact().putPanel(getComponent().getUiWifiPopup());
    }

    /**
     * Returns the node link to the Wifi state.
     */
    private INode<Boolean> getWifiActivedNode()
    {
        // The node is created on first use and seeded from the current airplane mode, so both
        // synchros in install share one node whose first value matches the hardware.
        if (wifiActivedNode == null)
        {
            wifiActivedNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
            wifiActivedNode.setValue(!getWlanManager().getAirplaneMode());
        }
        return wifiActivedNode;
    }

    /**
     * Returns the WiFi manager.
     */
    private IWlanManagerFacade getWlanManager()
    {
        // The manager is fetched from the provider on every call rather than kept in a field.
        return WlanProvider.getWlanManager();
    }

}
