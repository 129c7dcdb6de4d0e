/*
 * Presenter for the OneDrive preferences panel: install pairs the sign button and the buttons of
 * the sign-in and sign-out popups with event topics, and binds three lazily built compute nodes to
 * the user label, the storage label and the sign button text. Each of those nodes depends on a
 * node held by the CaptureOneDrive singleton, so the displayed text follows the connection state
 * it exposes. The sign button handler either shows the sign-in popup, asks for sign-out
 * confirmation or signs out directly. Sign-in and sign-out go through CaptureOneDrive.handleAsync
 * with the frame in processing mode, and their callbacks leave that mode on the Swing event
 * thread; a connected sign-in then queues a synchronisation of the inspection repository.
 */
package priroVio.presenter.panels.preferences.parameters;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.panels.preferences.parameters.UiPrefOneDrivePanel;
import priroVio.gui.popups.UiOneDrivePopup;
import priroVio.gui.tools.ACVPresenter;
import priroVio.presenter.popups.UiOneDrivePopupPr;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.utils.io.InspectionImpactDataFileController;
import fr.privenex.capture.onedrive.CaptureOneDrive;
import fr.privenex.capture.onedrive.CaptureOneDriveUtil;
import fr.privenex.onedrive.IOneDriveAuthentification;
import fr.privenex.onedrive.models.DriveInfo;
import fr.privenex.onedrive.models.User;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

import javax.swing.SwingUtilities;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of UiPrefOneDrivePanel.
 */
public class UiPrefOneDrivePanelPr extends ACVPresenter<UiPrefOneDrivePanel> {

    /** Node for fetch user */
    private AComputeNode<ILocalizedString> captureUserNode = null;
    /** Drive info node */
    private AComputeNode<ILocalizedString> captureDriveInfoNode = null;
    /** Connected node */
    private AComputeNode<ILocalizedString> captureConnectedNode = null;
    /** OneDrive Authentification choice Node */
    private AComputeNode<IOneDriveAuthentification.MethodAuthentification> onerDriveMethodAuthNode = null;

    /**
     * Constructor.
     *
     * @param component the presented panel.
     */
    public UiPrefOneDrivePanelPr(final UiPrefOneDrivePanel component) {
        super(component);
    }

    @Override
    protected void preInitModel() {
        // Nothing to do
    }

    @Override
    public void install() {
        super.install();
        // These topic strings are the same as those of the @EventTopicSubscriber handlers below,
        // which is how each button is paired with its handler; renaming one side alone breaks the
        // pairing.
        this.addAction("Home_OneDriveSignButton", this.getComponent().getSignInOutButton());
        this.addAction("Home_OneDrivePopupOkButton", this.getComponent().getUiOneDrivePopup().getBtnOk());
        this.addAction("Home_OneDrivePopupCancelButton", this.getComponent().getUiOneDrivePopup().getBtnCancel());

        this.addAction("OneDrivePopupSignOutValider", this.getComponent().getUiOneDriveSignOutPopup().getBtnOk());
        this.addAction("OneDrivePopupSignOutAnnuler", this.getComponent().getUiOneDriveSignOutPopup().getBtnCancel());


        // The getters build their nodes on first call, so this is where the three display nodes
        // are created and registered for activity updates; each is bound to the "localizedString"
        // property of its widget.
        this.addSynchro(
            this.getCaptureUserNode()
                .createUniSynchro(this.getComponent().getUserInformationLabel(), "localizedString"));
        this.addSynchro(
            this.getCaptureDriveInfoNode()
                .createUniSynchro(this.getComponent().getStorageInformationLabel(), "localizedString"));
        this.addSynchro(
            this.getCaptureConnectedNode()
                .createUniSynchro(this.getComponent().getSignInOutButton(), "localizedString"));
    }

    @EventTopicSubscriber(topic = "Home_OneDrivePopupOkButton")
    public void onPrefSystemOneDrivePopupOk(final String topic, Object data) {
        // The popup is closed before processing mode is entered, so it is not left on screen while
        // the action runs.
        this.getFrameImpact().removePanel(this.getComponent().getUiOneDrivePopup());

        this.getFrameImpact().enterProcessingMode();

        // The authentication method is read from the method node at click time; that node mirrors
        // the choice made in the popup.
        final CaptureOneDriveUtil.SignInOneDriveAction signInAction = new CaptureOneDriveUtil.SignInOneDriveAction();
        signInAction.authentification = this.getOneDriveMethodAuthNode().getValue();
        // The callback passes through invokeLater so that exitProcessingMode and the node reads
        // run on the Swing event thread, whatever thread the action calls it from.
        signInAction.runnable = () -> {
            // ECOUTEUR APRÈS L'ACTION DE CONNEXION
            SwingUtilities.invokeLater(() -> {

                // SENSIBILISER LA GUI
                UiPrefOneDrivePanelPr.this.getFrameImpact()
                    .exitProcessingMode();

                // A sign-in attempt can end without a connection; only when the connected node
                // reads true is a synchronisation queued, using the application's inspection
                // repository and the default data-file extension.
                if (CaptureOneDrive.getInstance()
                    .getOneDriveConnectedNode()
                    .getValue()) {
                    final CaptureOneDriveUtil.SynchroTreeOneDriveAction oneDriveAction =
                        new CaptureOneDriveUtil.SynchroTreeOneDriveAction();
                    oneDriveAction.repository = UiPrefOneDrivePanelPr.this.getAppProperties()
                                                                          .getInspectionRepository();
                    oneDriveAction.extension = InspectionImpactDataFileController.getSingleton()
                                                                                 .getDefaultExtension();
                    CaptureOneDrive.getInstance()
                                   .handleAsync(oneDriveAction);
                }
            });
        };
        // Processing mode entered above is left only by the callback, not after this call.
        CaptureOneDrive.getInstance()
                       .handleAsync(signInAction);
    }

    @EventTopicSubscriber(topic = "Home_OneDrivePopupCancelButton")
    public void onPrefSystemOneDrivePopupCancel(final String topic, Object data) {
        this.getFrameImpact()
            .removePanel(this.getComponent()
                             .getUiOneDrivePopup());
    }

    @EventTopicSubscriber(topic = "OneDrivePopupSignOutValider")
    public void onPrefSystemOneDrivePopupSignOutOk(final String topic, final Object result)
    {
        // The user confirmed sign-out despite pending uploads: the popup closes, processing mode
        // is entered, and the sign-out callback leaves it on the Swing event thread.
        this.getFrameImpact().removePanel(this.getComponent().getUiOneDriveSignOutPopup());
        this.getFrameImpact().enterProcessingMode();

        final CaptureOneDriveUtil.SignOutOneDriveAction outAction = new CaptureOneDriveUtil.SignOutOneDriveAction();
        outAction.runnable = () -> {
            SwingUtilities.invokeLater(() -> {
                UiPrefOneDrivePanelPr.this.getFrameImpact().exitProcessingMode();
            });
        };
        CaptureOneDrive.getInstance().handleAsync(outAction);
    }

    @EventTopicSubscriber(topic = "OneDrivePopupSignOutAnnuler")
    public void onPrefSystemOneDrivePopupSignOutAnnuler(final String topic, final Object result)
    {
        this.getFrameImpact().removePanel(this.getComponent().getUiOneDriveSignOutPopup());
    }

    @EventTopicSubscriber(topic = "Home_OneDriveSignButton")
    public void onPrefSystemOneDriveSignIn(final String topic, final Object result) {
        // The branch depends on the current connection state: signed out shows the sign-in popup;
        // signed in first checks the list from the uploaded-files node.
        final boolean connected = CaptureOneDrive.getInstance().getOneDriveConnectedNode().getValue();
        if (connected) {
            final List<?> files = CaptureOneDrive.getInstance().getOneDriveFileUploadedNode().getValue();
            // Si la liste n'est pa vide, donc il y a des fichiers en attente, on demande à l'utilisateur une confirmation
            // de déconnexion.
            if (!files.isEmpty()) {
                // A non-empty list, for example two queued files, shows the confirmation popup and
                // returns, so signing out waits for onPrefSystemOneDrivePopupSignOutOk; an empty
                // list signs out at once below.
                this.getFrameImpact().putPanel(this.getComponent().getUiOneDriveSignOutPopup());
                return;
            }
            this.getFrameImpact().enterProcessingMode();
            final CaptureOneDriveUtil.SignOutOneDriveAction outAction = new CaptureOneDriveUtil.SignOutOneDriveAction();
            outAction.runnable = () -> {
                SwingUtilities.invokeLater(() -> {
                    UiPrefOneDrivePanelPr.this.getFrameImpact().exitProcessingMode();
                });
            };
            CaptureOneDrive.getInstance().handleAsync(outAction);
        }
        else {
            this.getFrameImpact().putPanel(this.getComponent().getUiOneDrivePopup());
        }
    }

    /**
     * Lazily builds the user-label node; its instance initializer makes it depend on the service's
     * user node and registers it for activity updates, so the text is recomputed when the user
     * changes.
     */
    private AComputeNode<ILocalizedString> getCaptureUserNode() {
        if (this.captureUserNode == null) {
            this.captureUserNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {

                {
                    this.addDependency(CaptureOneDrive.getInstance().getOneDriveUserNode());
                    UiPrefOneDrivePanelPr.this.addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    final User user = CaptureOneDrive.getInstance().getOneDriveUserNode().getValue();
                    // No user shows the localized default label; otherwise the user's mail is
                    // shown as a constant string, which is not translated.
                    if (user == null) {
                        return createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_USER_INFO);
                    }
                    return new LocalizedStringConstant(user.mail);
                }
            };
        }

        return this.captureUserNode;
    }

    private AComputeNode<ILocalizedString> getCaptureDriveInfoNode() {
        if (this.captureDriveInfoNode == null) {
            this.captureDriveInfoNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {

                // French symbols give a comma as decimal separator, and "0.##" keeps at most two
                // decimals and drops trailing zeros.
                final DecimalFormat format = new DecimalFormat("0.##", new DecimalFormatSymbols(Locale.FRANCE));

                {
                    this.addDependency(CaptureOneDrive.getInstance().getOneDriveInfoNode());
                    UiPrefOneDrivePanelPr.this.addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    final DriveInfo drive = CaptureOneDrive.getInstance().getOneDriveInfoNode().getValue();
                    if (drive == null) {
                        return createLS(LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_STORAGE_INFO);
                    }

                    final long sizeUsed = drive.sizeUsed;
                    final long sizeMax = drive.sizeMax;

                    // Byte counts are divided by 1024 three times to get binary gigabytes:
                    // sizeUsed 1610612736 and sizeMax 5368709120 yield "1,5 GB /5 GB". Dividing by
                    // the double 1024.0 keeps the fraction that long division would drop.
                    final String sizeMaxGo = format.format((sizeMax / 1024.0 / 1024.0 / 1024.0));
                    final String sizeUsedGo = format.format((sizeUsed / 1024.0 / 1024.0 / 1024.0));

                    return new LocalizedStringConstant(sizeUsedGo + " GB /" + sizeMaxGo + " GB");
                }
            };
        }

        return this.captureDriveInfoNode;
    }

    private AComputeNode<ILocalizedString> getCaptureConnectedNode() {
        if (this.captureConnectedNode == null) {
            this.captureConnectedNode = new AComputeNode<ILocalizedString>(ILocalizedString.class) {

                {
                    this.addDependency(CaptureOneDrive.getInstance().getOneDriveConnectedNode());
                    UiPrefOneDrivePanelPr.this.addActivityUpdate(this);
                }

                @Override
                protected ILocalizedString computePropertyValue() {
                    // The button text follows the connection state, sign-out text when connected
                    // and sign-in text otherwise, matching the branch taken in
                    // onPrefSystemOneDriveSignIn.
                    final boolean connected = CaptureOneDrive.getInstance().getOneDriveConnectedNode().getValue();
                    return createLS(
                        connected
                            ? LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_SIGN_OUT
                            : LocalizedResources.Specific.Home.Preferences.SystemParameters.Connectivity.LBL_ONEDRIVE_SIGN_IN);
                }
            };
        }

        return this.captureConnectedNode;
    }

    /**
     * Translates the popup's own authentication enum into the service's enum for the sign-in
     * action; depending on the popup presenter's method node keeps the value in step with the
     * user's choice.
     */
    private AComputeNode<IOneDriveAuthentification.MethodAuthentification> getOneDriveMethodAuthNode() {
        if (this.onerDriveMethodAuthNode == null) {
            this.onerDriveMethodAuthNode =
                new AComputeNode<IOneDriveAuthentification.MethodAuthentification>(
                    IOneDriveAuthentification.MethodAuthentification.class) {

                    {
                        // The popup's presenter is cast to UiOneDrivePopupPr; a presenter of any
                        // other type fails here with ClassCastException.
                        this.addDependency(
                            ((UiOneDrivePopupPr)UiPrefOneDrivePanelPr.this.getComponent().getUiOneDrivePopup().getPresenter())
                                .getCaptureMethodAuthNode());
                        UiPrefOneDrivePanelPr.this.addActivityUpdate(this);
                    }

                    @Override
                    protected IOneDriveAuthentification.MethodAuthentification computePropertyValue() {

                        final UiOneDrivePopup.MethodAuthentification auth =
                            ((UiOneDrivePopupPr)UiPrefOneDrivePanelPr.this.getComponent().getUiOneDrivePopup().getPresenter())
                                .getCaptureMethodAuthNode()
                                .getValue();

                        // Interactive and Code map one-to-one; any other constant throws
                        // UnsupportedOperationException, and a null value fails with
                        // NullPointerException when the switch evaluates it.
                        switch (auth) {
                        case Interactive:
                            return IOneDriveAuthentification.MethodAuthentification.Interactive;
                        case Code:
                            return IOneDriveAuthentification.MethodAuthentification.Code;
                        default:
                            throw new UnsupportedOperationException();
                        }
                    }
                };
        }

        return this.onerDriveMethodAuthNode;
    }
}
