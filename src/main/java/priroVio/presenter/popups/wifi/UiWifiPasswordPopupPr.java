/*
 * Handles the Wi-Fi password popup for the profile held in the shared global selected-profile
 * node, which the Wi-Fi list popup's connect handler sets. Opening the popup clears the password
 * and resets a local connection-status node to true, so no login failure is shown yet. OK starts
 * an asynchronous connect, shows the frame's processing overlay, and waits on the result in a
 * SwingWorker. On completion it closes the popup if connected and writes the profile's real
 * connection state back into the status node, which drives the failed-login label.
 */
package priroVio.presenter.popups.wifi;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.wifi.UiWifiPasswordPopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.presenter.converter.AForwardConverter;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.m2m.wifi.IWlanProfile;
import fr.m2m.wifi.IWlanProfileInfo;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import javax.swing.SwingWorker;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * PRO UiWifiPasswordPopupPr:<br>
 * UiWifiPasswordPopup presenter
 */
public class UiWifiPasswordPopupPr extends ACVPresenter< UiWifiPasswordPopup >
{
    /**
     * Lazily created local node: true means no failed login to report; it feeds the failed-login
     * label's visibility through the inverting converter.
     */
    private INode< Boolean > connectionStatusNode;


    public UiWifiPasswordPopupPr(final UiWifiPasswordPopup component)
    {
        super(component);
    }


    @Override
    protected void preInitModel()
    { }


    @Override
    protected void entryRoutine()
    {
        super.entryRoutine();

        getComponent().getPasswordField().setText("");
        // Resets the status so a failure from an earlier attempt is not still displayed when the
        // popup reopens.
        getConnectionStatusNode().setValue(true);
    }


    @Override
    public void install()
    {
        super.install();

        // The converter ignores its argument and re-reads the selected profile node, building the
        // label from the localized login text followed by the profile's SSID.
        addSynchro(getSelectedWlanProfileNode().createUniSynchro(getComponent().getConnectionStatusLabel(),
                "localizedString",
                new AForwardConverter< IWlanProfileInfo, ILocalizedString >()
                {
                    @Override
                    public ILocalizedString convertForward(final IWlanProfileInfo value)
                    {
                        return new _C(createLS(
                                LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_LOGIN_WIFI)
                                .getValue() + getSelectedWlanProfileNode().getValue().getSsid());
                    }
                }));

        addSynchro(getConnectionStatusNode().createUniSynchro(getComponent().getFailedLoginLabel(), "visible",
                new ForwardBooleanInvertionConverter()));

        // Topic strings must match the subscriber annotations below for the buttons to reach their
        // handlers.
        addAction("Home_WifiParametersPasswordPopup_Validate", getComponent().getBtnOk());
        addAction("Home_WifiParametersPasswordPopup_Cancel", getComponent().getBtnCancel());
    }


    @EventTopicSubscriber(topic = "Home_WifiParametersPasswordPopup_Validate")
    public void onWifiParameterPasswordPopupOk(final String topic, final Object data)
    {
        final char[] password = getComponent().getPasswordField().getPassword();
        final IWlanProfileInfo wlanProfile = getSelectedWlanProfileNode().getValue();
        // The password char array is copied into a String for connect; the auto-connection
        // checkbox is passed as the second argument.
        final Future< IWlanProfile.EConnectionStatus > status =
                wlanProfile.connect(new String(password), getComponent().getAutoConnectionCheckbox().isSelected());

        final IFrameImpact.IProcessingMode processing = getFrameImpact().enterProcessingAdvancedMode();
        processing.setLblProcessing(createLS(
                LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CONNECTING_WIFI));
        // Cancelling the overlay calls cancel(false) on the Future, which does not interrupt a
        // running task; the worker's status.get() then throws CancellationException.
        processing.registerCancellationCallback(() -> status.cancel(false));

        final SwingWorker< IWlanProfile.EConnectionStatus, Void > worker =
                new SwingWorker< IWlanProfile.EConnectionStatus, Void >()
        {
            @Override
            protected IWlanProfile.EConnectionStatus doInBackground() throws Exception
            {
                // Blocks on the connect Future off the event thread so the overlay stays
                // responsive.
                return status.get();
            }


            @Override
            protected void done()
            {
                try
                {
                    // The overlay is exited before status.get() is read, so it is closed even when
                    // get() throws on cancellation.
                    getFrameImpact().exitProcessingAdvancedMode(processing);
                    if(status.get() == IWlanProfile.EConnectionStatus.Connected)
                    {
                        getFrameImpact().removePanel(getComponent());
                    }

                    // Runs after a possible removePanel; a false value here makes the failed-login
                    // label visible on the still-open popup.
                    getConnectionStatusNode().setValue(wlanProfile.isConnected());
                }
                catch(final InterruptedException | CancellationException e)
                { }
                catch(final ExecutionException e)
                {
                    // Connect errors are only printed; the status node is then left unchanged.
                    e.printStackTrace();
                }
            }
        };
        worker.execute();
    }


    @EventTopicSubscriber(topic = "Home_WifiParametersPasswordPopup_Cancel")
    public void onWifiParameterPasswordPopupCancel(final String topic, final Object data)
    {
        getFrameImpact().removePanel(getComponent());
    }


    public INode< Boolean > getConnectionStatusNode()
    {
        // Created on first use, so install and entryRoutine share the same instance.
        if(connectionStatusNode == null)
        {
            connectionStatusNode = NodeFactory.getInstance().createExternalNode(Boolean.class);
        }
        return connectionStatusNode;
    }


    public INode< IWlanProfileInfo > getSelectedWlanProfileNode()
    {
        // Global shared node, not owned by this presenter; the Wi-Fi list popup writes it before
        // this popup is shown.
        return DefaultContext.getGlobalContext().getSelectedWlanProfileNode();
    }
}
