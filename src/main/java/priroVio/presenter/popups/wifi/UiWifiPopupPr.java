/*
 * Presenter for the Wi-Fi network list popup. While the popup is shown, entryRoutine fills the
 * list from ImpactView2DTools, attaches a selection listener and registers this presenter as a
 * WLAN listener; leaveRoutine removes both. A selection writes a local selected-profile node, and
 * compute nodes built on it drive the visibility and enabled state of the connect, disconnect,
 * properties and forget buttons. Button topics go to handlers that connect (directly or through
 * the password popup), disconnect, show properties or forget the profile. WLAN events are moved
 * onto the Swing event thread, where the list model is rebuilt only when SSIDs or connection flags
 * change and the status label is recomputed.
 */
package priroVio.presenter.popups.wifi;

import priroVio.gui.colors.ColorDictionaryManager;
import priroVio.gui.colors.IColorResourceManager;
import priroVio.gui.comboBox.CVCbbListModel;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.popups.wifi.UiWifiPopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.WlanInfoNode;
import fr.pelnenia.impact.gui.main.IFrameImpact;
import fr.pelnenia.impact.imagerie.vue.view2d.ImpactView2DTools;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.uimodel.WlanInfo;
import fr.m2m.wifi.IWlan;
import fr.m2m.wifi.IWlanInterface;
import fr.m2m.wifi.IWlanListener;
import fr.m2m.wifi.IWlanProfile;
import fr.m2m.wifi.IWlanProfileInfo;
import fr.m2m.wifi.WlanProvider;

import java.awt.Color;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.stream.Collectors;

import javax.swing.SwingUtilities;
import javax.swing.SwingWorker;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import org.apache.commons.collections4.CollectionUtils;
import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * PRO UiWifiPopupPr:<br>
 * UiWifiPopup presenter
 */
public class UiWifiPopupPr extends ACVPresenter< UiWifiPopup > implements IWlanListener
{
    /**
     * Kept in a field so leaveRoutine removes the same instance that entryRoutine added.
     */
    private ListSelectionListener listSelectionListener;

    private IRONode< ILocalizedString > statusLabelNode;
    private IRONode< Boolean >          wifiDisconnectButtonVisibleNode;
    private IRONode< Boolean >          wifiConnectButtonEnabledNode;
    private IRONode< Boolean >          wifiDisconnectButtonEnabledNode;
    private IRONode< Boolean >          wifiForgetButtonEnabledNode;

    /**
     * Local selection, separate from the global selected-profile node; the connect handler copies
     * it into the global one for the password popup.
     */
    private INode< IWlanProfileInfo > selectedProfileNode;

    /**
     * Orange colour applied to the status label only when no profile is available.
     */
    private final Color textColor =
            ColorDictionaryManager.getSingleton().getColor(IColorResourceManager.EnumPrimaryColor.Orange300);


    public UiWifiPopupPr(final UiWifiPopup component)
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

        getComponent().getBtnCancel().setVisible(false);
        // Starts with no selection, so the compute nodes below leave connect, disconnect,
        // properties and forget disabled until the user picks a profile.
        getSelectedProfileNode().setValue(null);
        // Added on every entry and removed in leaveRoutine; both calls must stay paired to avoid
        // duplicate or lingering callbacks.
        WlanProvider.getWlanManager().addWlanListener(this);

        final List< IWlanProfileInfo > profileInfos = getListWlanProfileInfo();
        final CVCbbListModel< IWlanProfileInfo > defaultListModel = new CVCbbListModel<>(profileInfos);
        getComponent().getSliderList().setModel(defaultListModel);
        // Swing listener lists accept duplicates, so a missed leaveRoutine would make each
        // selection be handled twice on the next entry.
        getComponent().getSliderList().addListSelectionListener(getListSelectionListener());
    }


    @Override
    protected void leaveRoutine()
    {
        super.leaveRoutine();

        getComponent().getSliderList().removeListSelectionListener(getListSelectionListener());
        WlanProvider.getWlanManager().removeWlanListener(this);
    }


    @Override
    public void install()
    {
        super.install();

        addSynchro(getStatusLabelNode().createUniSynchro(getComponent().getWifiStatusLabel(), "localizedString"));
        // The connect and disconnect buttons share one node: the connect button is visible exactly
        // when the disconnect button is not.
        addSynchro(getWifiDisconnectButtonVisibleNode().createUniSynchro(getComponent().getWifiConnectButton(),
                "visible", ForwardBooleanInvertionConverter.INSTANCE));
        addSynchro(getWifiDisconnectButtonVisibleNode().createUniSynchro(getComponent().getWifiDisconnectButton(),
                "visible"));

        addSynchro(getWifiConnectButtonEnabledNode().createUniSynchro(getComponent().getWifiConnectButton(), "enabled"));
        addSynchro(getWifiDisconnectButtonEnabledNode().createUniSynchro(getComponent().getWifiDisconnectButton(),
                "enabled"));
        // The properties button is enabled under the same condition as disconnect, a selected
        // profile that is connected.
        addSynchro(getWifiDisconnectButtonEnabledNode().createUniSynchro(getComponent().getWifiPropertiesButton(),
                "enabled"));
        addSynchro(getWifiForgetButtonEnabledNode().createUniSynchro(getComponent().getWifiForgetWlanButton(),
                "enabled"));
        addAction("Home_WifiParametersPopup_Validate", getComponent().getBtnOk());
        addAction("Home_WifiParametersPopup_Connect", getComponent().getWifiConnectButton());
        addAction("Home_WifiParametersPopup_Disconnect", getComponent().getWifiDisconnectButton());
        addAction("Home_WifiParametersPopup_Properties", getComponent().getWifiPropertiesButton());
        // The forget topic uses the Properties popup name; it must match the subscriber on
        // onWifiParameterPropertiesPopupForget.
        addAction("Home_WifiParametersPropertiesPopup_Forget", getComponent().getWifiForgetWlanButton());
    }


    @EventTopicSubscriber(topic = "Home_WifiParametersPopup_Validate")
    public void onWifiParameterPopupValidate(final String topic, final Object data)
    {
        getFrameImpact().removePanel(getComponent());
    }


    @EventTopicSubscriber(topic = "Home_WifiParametersPopup_Connect")
    public void onWifiParameterPopupConnect(final String topic, final Object data)
    {
        final IWlanProfileInfo selectedProfile = getSelectedProfileNode().getValue();
        // Publishes the selection globally so UiWifiPasswordPopupPr connects the same profile.
        DefaultContext.getGlobalContext().getSelectedWlanProfileNode().setValue(selectedProfile);
        // Relies on a selected profile; the connect button's enabled node is false when none is
        // selected. Profiles not in auto mode go straight to the password popup.
        if(!getSelectedProfileNode().getValue().isConnectionModeAuto())
        {
            getFrameImpact().putPanel(getComponent().getWifiPasswordPopup());
        }
        else
        {
            // Auto-mode profiles are tried without credentials first; the password popup opens
            // only if this attempt returns Failed.
            final Future< IWlanProfile.EConnectionStatus > status = getSelectedProfileNode().getValue().connect();

            final IFrameImpact.IProcessingMode processing = getFrameImpact().enterProcessingAdvancedMode();
            processing.setLblProcessing(createLS(
                    LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CONNECTING_WIFI));
            // cancel(false) does not interrupt a running connect; the worker then sees
            // CancellationException and opens no popup.
            processing.registerCancellationCallback(() -> status.cancel(false));

            final SwingWorker< IWlanProfile.EConnectionStatus, Void > worker =
                    new SwingWorker< IWlanProfile.EConnectionStatus, Void >()
            {
                @Override
                protected IWlanProfile.EConnectionStatus doInBackground() throws Exception
                {
                    return status.get();
                }


                @Override
                protected void done()
                {
                    try
                    {
                        // Overlay exited before reading the result, so it closes even if get()
                        // throws. On success nothing is done here; the list refreshes through the
                        // WLAN listener callbacks.
                        getFrameImpact().exitProcessingAdvancedMode(processing);
                        if(status.get() == IWlanProfile.EConnectionStatus.Failed)
                        {
                            getFrameImpact().putPanel(getComponent().getWifiPasswordPopup());
                        }
                    }
                    catch(final InterruptedException | CancellationException e)
                    { }
                    catch(final ExecutionException e)
                    {
                        e.printStackTrace();
                    }

                }
            };
            worker.execute();
        }
    }


    @EventTopicSubscriber(topic = "Home_WifiParametersPopup_Disconnect")
    public void onWifiParameterPopupDisconnect(final String topic, final Object data)
    {
        // Disconnects the whole interface the selected profile belongs to, not just that profile.
        final IWlanInterface wlanInterface = getSelectedProfileNode().getValue().getWlanInterface();
        wlanInterface.disconnect();
    }


    @EventTopicSubscriber(topic = "Home_WifiParametersPopup_Properties")
    public void onWifiParameterPopupProperties(final String topic, final Object data)
    {
        // Every value below is read from the interface's current connection info, not from the
        // selected profile itself.
        final IWlanProfileInfo selectedProfile = getSelectedProfileNode().getValue();

        final WlanInfo info = new WlanInfo();
        info.setSsid(selectedProfile.getWlanInterface().getConnectionInfo().getSsid());
        info.setConnected(selectedProfile.getWlanInterface().getConnectionInfo().isConnected());
        info.setSecured(selectedProfile.getWlanInterface().getConnectionInfo().isSecured());
        info.setAuthenticationAlgorithm(
                selectedProfile.getWlanInterface().getConnectionInfo().getAuthenticationAlgorithm());
        info.setCipherAlgorithm(selectedProfile.getWlanInterface().getConnectionInfo().getCipherAlgorithm());
        info.setMacAdress(selectedProfile.getWlanInterface().getConnectionInfo().getMacAdress());
        // Rates and signal quality are narrowed to int for WlanInfo.
        info.setRxRate((int)selectedProfile.getWlanInterface().getConnectionInfo().getRxRate());
        info.setTxRate((int)selectedProfile.getWlanInterface().getConnectionInfo().getTxRate());
        info.setSignalQuality((int)selectedProfile.getWlanInterface().getConnectionInfo().getSignalQuality());

        // Written to the global node before the properties popup is opened, so that popup has the
        // data to display.
        getWlanInfoNode().setValue(info);

        getFrameImpact().putPanel(getComponent().getWifiPropertiesPopup());
    }


    @EventTopicSubscriber(topic = "Home_WifiParametersPropertiesPopup_Forget")
    public void onWifiParameterPropertiesPopupForget(final String topic, final Object data)
    {
        final IWlanProfileInfo wlanProfile = getSelectedProfileNode().getValue();
        // Null-guarded, unlike the other handlers, because this one can run with no selection.
        if(wlanProfile != null)
        {
            wlanProfile.forget();
        }
    }


    private IRONode< ILocalizedString > getStatusLabelNode()
    {
        if(statusLabelNode == null)
        {
            // Declares no source nodes, so the selection listener and refreshWlanProfiles call
            // invalidate() to recompute it.
            statusLabelNode = new AComputeNode< ILocalizedString >(ILocalizedString.class)
            {
                {
                    addActivityUpdate(this);
                }


                @Override
                protected ILocalizedString computePropertyValue()
                {
                    if(getListWlanProfileInfo().size() == 0)
                    {
                        // Side effect inside the computation: the label colour is set here as well
                        // as the text.
                        getComponent().getWifiStatusLabel().setTextColor(textColor);
                        return createLS(
                                LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_NOTAVAILABLE_WIFI);
                    }
                    else
                    {
                        // Clears the colour set by the unavailable case once profiles exist again.
                        getComponent().getWifiStatusLabel().setTextColor(null);
                    }
                    // Connected status comes from whatever profile ImpactView2DTools reports as
                    // connected, not from the selected profile.
                    final boolean wlanConnected = ImpactView2DTools.getConnectedWlanProfile() != null;
                    ILocalizedString statusLabel = createLS(
                            LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_NOTCONNECTED_WIFI);
                    if(wlanConnected)
                    {
                        statusLabel = createLS(
                                LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_CONNECTED_WIFI);
                    }
                    return statusLabel;
                }
            };
        }
        return statusLabelNode;
    }


    private INode< IWlanProfileInfo > getSelectedProfileNode()
    {
        if(selectedProfileNode == null)
        {
            // Created on first use; the compute nodes below take it as their source and recompute
            // when it changes.
            selectedProfileNode = NodeFactory.getInstance().createExternalNode(IWlanProfileInfo.class);
        }
        return selectedProfileNode;
    }


    private ListSelectionListener getListSelectionListener()
    {
        if(listSelectionListener == null)
        {
            listSelectionListener = new ListSelectionListener()
            {
                @Override
                public void valueChanged(final ListSelectionEvent listSelectionEvent)
                {
                    // Skips intermediate adjusting events so the node is written once per final
                    // selection.
                    if(!listSelectionEvent.getValueIsAdjusting())
                    {
                        final IWlanProfileInfo profileSelected = getComponent().getSliderList().getSelectedValue();
                        getSelectedProfileNode().setValue(profileSelected);
                        // Needed because the status label node has no source nodes.
                        getStatusLabelNode().invalidate();
                    }
                }
            };
        }
        return listSelectionListener;
    }


    private List< IWlanProfileInfo > getListWlanProfileInfo()
    {
        return ImpactView2DTools.getListWlanProfileInfo();
    }


    private void refreshWlanProfiles()
    {
        final List< IWlanProfileInfo > profileInfos = getListWlanProfileInfo();
        final CVCbbListModel< IWlanProfileInfo > model =
                (CVCbbListModel< IWlanProfileInfo >)getComponent().getSliderList().getModel();
        // Rebuilds only on a real change; otherwise the existing model and selection stay as they
        // are.
        if(needToUpdateModel(profileInfos, model.getAvailableItems()))
        {
            final CVCbbListModel< IWlanProfileInfo > defaultListModel = new CVCbbListModel<>(profileInfos);
            // Read before setModel, because JList.setModel clears the selection and the listener
            // then writes null into this node.
            final IWlanProfileInfo currentSelectedProfile = getSelectedProfileNode().getValue();
            getComponent().getSliderList().setModel(defaultListModel);
            if(currentSelectedProfile != null)
            {
                // Found through equals on the new list; setting the index fires the listener
                // again, which stores the new list's element. If the profile has gone, the
                // selection stays null.
                final int index = profileInfos.indexOf(currentSelectedProfile);
                if(index != -1)
                {
                    getComponent().getSliderList().setSelectedIndex(index);
                }
            }
        }
        // Always invalidated, even without a rebuild, because connection state may have changed.
        getStatusLabelNode().invalidate();
    }


    /**
     * Compares the SSIDs and the connected flags as two separate multisets, ignoring order.
     * Example: SSIDs [A, B] and [B, A] with the same flags give false and no rebuild; [A] against
     * [A, C] gives true.
     */
    private boolean needToUpdateModel(final List< IWlanProfileInfo > list1, final List< IWlanProfileInfo > list2)
    {
        final Collection< String > names1 = list1.stream().map(IWlanProfile::getSsid).collect(Collectors.toList());
        final Collection< String > names2 = list2.stream().map(IWlanProfile::getSsid).collect(Collectors.toList());

        final Collection< Boolean > isConnecteds1 =
                list1.stream().map(IWlanProfileInfo::isConnected).collect(Collectors.toList());
        final Collection< Boolean > isConnecteds2 =
                list2.stream().map(IWlanProfileInfo::isConnected).collect(Collectors.toList());
        // isEqualCollection also counts repeats, so a duplicated SSID on one side only makes the
        // lists differ.
        return !CollectionUtils.isEqualCollection(names1, names2)
                || !CollectionUtils.isEqualCollection(isConnecteds1, isConnecteds2);
    }


    private IRONode< Boolean > getWifiDisconnectButtonVisibleNode()
    {
        if(wifiDisconnectButtonVisibleNode == null)
        {
            wifiDisconnectButtonVisibleNode =
                    new AComputeNode< Boolean >(Boolean.class, getSelectedProfileNode())
                    {
                        {
                            addActivityUpdate(this);
                        }


                        @Override
                        protected Boolean computePropertyValue()
                        {
                            final List< IWlanProfileInfo > profileInfos = getListWlanProfileInfo();
                            final IWlanProfileInfo selectedProfile = getSelectedProfileNode().getValue();
                            // Also false when the list is empty, even if a connected profile is
                            // still selected.
                            return (profileInfos.size() > 0) && (selectedProfile != null)
                                    && selectedProfile.isConnected();
                        }
                    };
        }
        return wifiDisconnectButtonVisibleNode;
    }


    private IRONode< Boolean > getWifiConnectButtonEnabledNode()
    {
        if(wifiConnectButtonEnabledNode == null)
        {
            wifiConnectButtonEnabledNode =
                    new AComputeNode< Boolean >(Boolean.class, getSelectedProfileNode())
                    {
                        {
                            addActivityUpdate(this);
                        }


                        @Override
                        protected Boolean computePropertyValue()
                        {
                            final IWlanProfileInfo info = getSelectedProfileNode().getValue();
                            // Enabled only for a selected profile that is not yet connected, which
                            // the connect handler relies on.
                            return (info != null) && !info.isConnected();
                        }
                    };
        }
        return wifiConnectButtonEnabledNode;
    }


    private IRONode< Boolean > getWifiDisconnectButtonEnabledNode()
    {
        if(wifiDisconnectButtonEnabledNode == null)
        {
            wifiDisconnectButtonEnabledNode =
                    new AComputeNode< Boolean >(Boolean.class, getSelectedProfileNode())
                    {
                        {
                            addActivityUpdate(this);
                        }


                        @Override
                        protected Boolean computePropertyValue()
                        {
                            final IWlanProfileInfo info = getSelectedProfileNode().getValue();
                            return (info != null) && info.isConnected();
                        }
                    };
        }
        return wifiDisconnectButtonEnabledNode;
    }


    private IRONode< Boolean > getWifiForgetButtonEnabledNode()
    {
        if(wifiForgetButtonEnabledNode == null)
        {
            wifiForgetButtonEnabledNode =
                    new AComputeNode< Boolean >(Boolean.class, getSelectedProfileNode())
                    {
                        {
                            addActivityUpdate(this);
                        }


                        @Override
                        protected Boolean computePropertyValue()
                        {
                            final IWlanProfileInfo info = getSelectedProfileNode().getValue();
                            // Needs a selected profile with a non-empty profile name.
                            return (info != null) && !info.getProfileName().isEmpty();
                        }
                    };
        }
        return wifiForgetButtonEnabledNode;
    }


    private WlanInfoNode getWlanInfoNode()
    {
        return DefaultContext.getGlobalContext().getWlanInfoNode();
    }


    @Override
    public void onWlanChanged(final IWlan wlan, final IWlanInterface wlanInterface)
    {
        // invokeLater runs the refresh on the Swing event thread, where the list model and labels
        // may be touched; the other three callbacks do the same.
        SwingUtilities.invokeLater(() -> refreshWlanProfiles());
    }


    @Override
    public void onWlanConnected(final IWlan wlan, final IWlanInterface wlanInterface, final IWlanProfile wlanProfile)
    {
        // Connection success is shown only through this refresh, since the connect handler itself
        // does nothing on success.
        SwingUtilities.invokeLater(() -> refreshWlanProfiles());
    }


    @Override
    public void onWlanConnectionFailed(final IWlan wlan, final IWlanInterface wlanInterface,
            final IWlanProfile wlanProfile)
    {
        // Refresh only; the connect handler's worker opens the password popup on failure.
        SwingUtilities.invokeLater(() -> refreshWlanProfiles());
    }


    @Override
    public void onWlanDisconnected(final IWlan wlan, final IWlanInterface wlanInterface,
            final IWlanProfile wlanProfile)
    {
        // Refresh updates the button nodes' inputs and the status label after a disconnect.
        SwingUtilities.invokeLater(() -> refreshWlanProfiles());
    }
}
