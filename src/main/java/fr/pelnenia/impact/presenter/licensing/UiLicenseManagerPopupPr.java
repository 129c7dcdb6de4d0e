/*
 * Drives the license manager popup. It takes the license and server-state nodes from the
 * application's license manager and derives several boolean compute nodes from them. During
 * install it binds those nodes to the buttons' visible, enabled and editable properties, and to
 * the code field's text. Each button publishes an event topic, and the matching subscriber method
 * below acts only while the presenter is active: it calls the license manager or opens another
 * panel. The only state kept here is informationDisplayed, which the offline-information handler
 * sets and requestActivation reads.
 */
package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized._C;
import priroVio.gui.popups.WarningMessagePopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.licensing.UiLicenseManagerPopup;
import fr.pelnenia.impact.presenter.converter.ForwardBooleanInvertionConverter;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoLicense;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.uimodel.Impact;
import fr.m2m.capture.license.ProductType;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiLicenseManagerPopupPr extends ACVPresenter<UiLicenseManagerPopup> {

	/**
	 * Created on the first getInfoLicense call, which happens in install, and reused afterwards,
	 * so the bound info panel and the forceRefresh calls in the handlers work on one instance.
	 */
	private AInfoTool<ImpactNode, Impact> infoLicense;
	// Listening of the server state
	final INode<Boolean> onLine = GekkoUtil.getApplication().getLicenseManager().getLicenseServerState();

	// License state
	final INode<Boolean> licenseFailure = GekkoUtil.getApplication().getLicenseManager().getLicenseFailure();
	final INode<Boolean> licenseInTrail = GekkoUtil.getApplication().getLicenseManager().getLicenseInTrail();
	final INode<Boolean> licenseActivated = GekkoUtil.getApplication().getLicenseManager().getLicenseActivated();
	final INode<String> licenseCode = GekkoUtil.getApplication().getLicenseManager().getLicenseRequestedCode();

	/**
	 * These node fields must stay declared above the compute nodes: instance initializers run in
	 * textual order, and the compute nodes' initializer blocks pass these fields to addDependency,
	 * so moving them below would hand it null.
	 */
	final IRONode<ProductType> productType = GekkoUtil.getApplication().getLicenseManager().getProductTypeNode();
	final IRONode<Boolean> isPc = GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
			.getPlatformPropertyNodesProvider().getIsPCTargetNode();

	// Activate enability (note : PC mode, online state, valid license code and
	// failed or trial license)
	private final AComputeNode<Boolean> activateAvailable = new AComputeNode<Boolean>(null) {
		// ******************************* constructeur/init *******************************

		{
			// The nodes added here are exactly the ones computePropertyValue reads; keep both
			// lists in step when the rule changes.
			addDependency(isPc);
			addDependency(onLine);
			addDependency(licenseCode);
			addDependency(licenseFailure);
			addDependency(licenseInTrail);
		}

		@Override
		protected Boolean computePropertyValue() {
			// A null code returns false before any other check; a null code therefore disables
			// activation whatever the other states are.
			String code = licenseCode.getValue();
			if (code == null) {
				return false;
			}
			// The code counts as valid only if it is non-blank after trimming and, compared in
			// upper case, does not contain the marker string; " nalpna-1 " trims and uppercases to
			// "NALPNA-1" and is rejected.
			Boolean codeValid = !code.trim().isEmpty() && !code.trim().toUpperCase().contains("NALPNA");
			if (!isPc.getValue()) {
				return false;
			}
			if (!onLine.getValue()) {
				return false;
			}
			// On PC and online with a valid code, activation is offered for a failed or trial
			// license; for example failure false and trial true gives true, while an activated
			// license with neither flag set gives false.
			if (codeValid) {
				if (licenseFailure.getValue()) {
					return true;
				}
				if (licenseInTrail.getValue()) {
					return true;
				}
			}
			return false;
		}
	};

	// Release enability : (note : pc mode, online state, activated license neither
	// in trial nor failed)
	private final AComputeNode<Boolean> releaseAvailable = new AComputeNode<Boolean>(null) {
		// ******************************* constructeur/init *******************************

		{
			addDependency(isPc);
			addDependency(onLine);
			addDependency(licenseInTrail);
			addDependency(licenseFailure);
			addDependency(licenseActivated);
		}

		@Override
		protected Boolean computePropertyValue() {
			// All five conditions must hold. On PC this is the exact negation of codeEditable, so
			// the code field locks precisely when release becomes possible.
			return isPc.getValue() && onLine.getValue() && licenseActivated.getValue()
					&& !licenseInTrail.getValue() && !licenseFailure.getValue();
		}
	};

	// Code edition (note : PC mode, unless online with an activated license neither
	// in trial nor failed)
	private final AComputeNode<Boolean> codeEditable = new AComputeNode<Boolean>(null) {
		// ******************************* constructeur/init *******************************

		{
			addDependency(isPc);
			addDependency(onLine);
			addDependency(licenseInTrail);
			addDependency(licenseFailure);
			addDependency(licenseActivated);
		}

		@Override
		protected Boolean computePropertyValue() {
			// Online with an activated license that is neither in trial nor failed locks the field
			// on any platform. Otherwise only PC mode makes it editable, so an offline PC with an
			// activated license gives true.
			if (onLine.getValue()) {
				if (licenseActivated.getValue() && !licenseInTrail.getValue() && !licenseFailure.getValue()) {
					return false;
				}
			}

			if (isPc.getValue()) {
				return true;
			}
			return false;
		}
	};

	// Trial availability (PC mode, online state, not the viewer product, failed
	// and not activated license)
	private final AComputeNode<Boolean> trialAvailable = new AComputeNode<Boolean>(null) {

		// ******************************* constructeur/init *******************************

		{
			addDependency(isPc);
			addDependency(onLine);
			addDependency(productType);
			addDependency(licenseFailure);
			addDependency(licenseActivated);
		}

		@Override
		protected Boolean computePropertyValue() {
			if (!isPc.getValue()) {
				return false;
			}
			if (!onLine.getValue()) {
				return false;
			}
			// The viewer product is excluded here and required in trialAvailableViewer. At most
			// one of the two trial buttons is therefore visible, and both need online plus a
			// failed, non-activated license.
			if (productType.getValue() == ProductType.PT_Capture_Viewer) {
				return false;
			}
			if (licenseFailure.getValue() && !licenseActivated.getValue()) {
				return true;
			}
			return false;
		}
	};

	// Viewer trial availability (online state, viewer product, failed and not
	// activated license)
	private final AComputeNode<Boolean> trialAvailableViewer = new AComputeNode<Boolean>(null) {

		// ******************************* constructeur/init *******************************

		{
			// Unlike trialAvailable, this node does not depend on isPc, so the viewer trial button
			// can appear outside PC mode.
			addDependency(onLine);
			addDependency(productType);
			addDependency(licenseFailure);
			addDependency(licenseActivated);
		}

		@Override
		protected Boolean computePropertyValue() {
			if (!onLine.getValue()) {
				return false;
			}
			if (productType.getValue() != ProductType.PT_Capture_Viewer) {
				return false;
			}
			if (licenseFailure.getValue() && !licenseActivated.getValue()) {
				return true;
			}
			return false;
		}
	};

	// Ok button enability (disabled only for the viewer online with a failed and
	// not activated license)
	private final AComputeNode<Boolean> okEnabled = new AComputeNode<Boolean>(null) {

		// ******************************* constructeur/init *******************************

		{
			addDependency(onLine);
			addDependency(productType);
			addDependency(licenseFailure);
			addDependency(licenseActivated);
		}

		@Override
		protected Boolean computePropertyValue() {
			// The result is the exact negation of trialAvailableViewer. The OK button is disabled
			// only when the viewer trial button is the one shown: online, viewer product, failed
			// and not activated.
			if (!onLine.getValue()) {
				return true;
			}
			if (productType.getValue() != ProductType.PT_Capture_Viewer) {
				return true;
			}
			if (licenseFailure.getValue() && !licenseActivated.getValue()) {
				return false;
			}
			return true;
		}
	};

	// If information for user
	private final INode<Boolean> informationDisplayed = NodeFactory.getInstance().createExternalNode(false);

	// Activate request availability (offline, once the offline information was
	// displayed)
	private final AComputeNode<Boolean> requestActivation = new AComputeNode<Boolean>(null) {
		// ******************************* constructeur/init *******************************

		{
			// informationDisplayed starts false, and only onLicenseManagerOfflineInformation sets
			// it, to true; nothing in this presenter resets it.
			addDependency(onLine);
			addDependency(informationDisplayed);
		}

		@Override
		protected Boolean computePropertyValue() {
			// Offline with the information already shown gives true, so the request button
			// appears. If the server comes back online the result turns false again, since onLine
			// is a dependency.
			if (!onLine.getValue() && informationDisplayed.getValue()) {
				return true;
			}
			return false;
		}
	};

	/**
	 * Constructeur standard
	 * 
	 * @param component le widget associé
	 */
	public UiLicenseManagerPopupPr(UiLicenseManagerPopup component) {
		super(component);
	}

	@Override
	public void install() {
		// super.install runs first, before any binding below is added.
		super.install();
		addGuiConstraints();
		addSynchro(new SynchroInfoPanel(getInfoLicense(), getComponent().getInfoLicensePanel()));
		// Each topic string must match the topic of a subscriber method below. Renaming one side
		// alone disconnects the button from its handler.
		addAction("License_TrialRequestViewer", getComponent().getBtnLicenseTrailRequestViewer());
		addAction("License_TrialRequest", getComponent().getBtnLicenseTrailRequest());
		addAction("License_Release", getComponent().getBtnLicenseRelease());
		addAction("License_Activate", getComponent().getBtnLicenseActivate());
		addAction("License_Refresh", getComponent().getBtnLicenseRefresh());
		addAction("License_Offline_Information", getComponent().getBtnLicenseOffline());
		addAction("License_Offline_Manager", getComponent().getBtnLicenseRequest());

		addAction("License_PopupOk", getComponent().getBtnOk());

		addSynchro(codeEditable.createUniSynchro(getComponent().getLicenseCode(), "editable"));
		// Visibility follows licenseActivated while enablement follows releaseAvailable. An
		// activated license that is offline, in trial or failed therefore shows the release button
		// disabled.
		addSynchro(licenseActivated.createUniSynchro(getComponent().getBtnLicenseRelease(),
				"visible"));
		addSynchro(releaseAvailable.createUniSynchro(getComponent().getBtnLicenseRelease(),
				"enabled"));
		addSynchro(activateAvailable.createUniSynchro(getComponent().getBtnLicenseActivate(),
				"enabled"));
		addSynchro(requestActivation.createUniSynchro(getComponent().getBtnLicenseRequest(),
				"visible"));

		// The converter inverts onLine, so the offline-information button is visible only while
		// the server state is false.
		addSynchro(
				onLine.createUniSynchro(getComponent().getBtnLicenseOffline(), "visible",
						ForwardBooleanInvertionConverter.INSTANCE));
		addSynchro(trialAvailable.createUniSynchro(getComponent().getBtnLicenseTrailRequest(),
				"visible"));
		addSynchro(okEnabled.createUniSynchro(getComponent().getBtnOk(), "enabled"));
		addSynchro(trialAvailableViewer.createUniSynchro(getComponent().getBtnLicenseTrailRequestViewer(),
				"visible"));
		// licenseCode is the only node bound with createSynchro rather than createUniSynchro; it
		// also feeds activateAvailable.
		addSynchro(licenseCode.createSynchro(getComponent().getLicenseCode(), "text"));
	}

	private void addGuiConstraints() {
	}

	@Override
	protected void preInitModel() {
		// Acts only when the stored refresh date is null or empty. It then copies the end-user
		// data's "LastRefreshTime" extra field, if present, and leaves an existing date untouched.
		String date = GekkoUtil.getApplication().getLicenseManager().getLicenseLastTimeRefresh().getValue();
		if (date == null || date.isEmpty()) {
			// Récuperer le EndUser data et valeur la date
			if (GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue() != null
					&& GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue().getExtraFields()
							.containsKey("LastRefreshTime")) {
				String d = GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue()
						.getExtraFields().get("LastRefreshTime");
				// containsKey alone does not rule out a key mapped to null, so a null value is
				// skipped rather than stored.
				if (d != null) {
					GekkoUtil.getApplication().getLicenseManager().getLicenseLastTimeRefresh().setValue(d);
				}
			}
		}
	}

	/**
	 * Méthode appelé sur l'entrée
	 */
	@Override
	protected void entryRoutine() {
		super.entryRoutine();
	}

	/**
	 * Méthode appelé sur la sortie
	 */
	@Override
	protected void leaveRoutine() {
		// The connection-warning flag is cleared before the base leave routine runs.
		GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(false);
		super.leaveRoutine();
	}

	/**
	 * @return l'information de licence
	 */
	private AInfoTool<ImpactNode, Impact> getInfoLicense() {
		if (infoLicense == null) {
			infoLicense = InfoFactory.createInfo(this, InfoLicense.class, getGlobalContext().getImpactNode(),
					getComponent().getInfoLicensePanel());
		}
		return infoLicense;
	}

	/**
	 * Méthode appelé si un événement ferme la fenêtre
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_PopupOk")
	public void onLicenseManagerPopupOk(String topic, Object data) {
		// The topics are plain strings on the event bus. Each handler's isActive guard keeps this
		// presenter from acting while it is not the active one.
		if (isActive()) {
			getFrameImpact().removePanel(getComponent());
		}
	}

	/**
	 * Méthode appelée si un événement ferme la fenêtre
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_PopupCancel")
	public void onLicenseManagerPopupCancel(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().removePanel(getComponent());
		}
	}

	/**
	 * Méthode appelée si un événement demande l'activation d'une license
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Activate")
	public void onLicenseManagerActivateLicense(String topic, Object data) {
		if (isActive()) {
			// Without end-user data, the contact-creation popup opens instead of activation being
			// attempted. The info refresh at the end still runs.
			if (GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue() == null) {
				getFrameImpact()
						.putPanel(getFrameImpact().getUiImpact().getUiAccueil().getUiUserContactPopupCreate());
			} else {
				// On active la license
				if (GekkoUtil.getApplication().getLicenseManager().activateLicense()) {
					// On rappelle l'endpoint serveur
					GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
				} else {
					// On a failed activation, the shared warning popup gets a title and an OK
					// listener that removes it. It is then shown, and the description is set from
					// the license manager's last error message.
					final WarningMessagePopup msgKO = WarningMessagePopup.getSingleton();
					msgKO.setPanelTitle(createLS(LocalizedResources.Specific.Home.PopUpLicenseManager.TITLE));
					msgKO.getBtnOk().addActionListener(new ActionListener() {

						@Override
						public void actionPerformed(ActionEvent e) {
							getFrameImpact().removePanel(msgKO);
						}
					});
					getFrameImpact().putPanel(msgKO);
					msgKO.setWarningDescription(new _C(GekkoUtil.getApplication().getLicenseManager().getLastMsgError()));
				}
			}
			// Runs after every branch above, including the contact-popup and failure paths.
			getInfoLicense().forceRefresh();
		}
	}

	/**
	 * Méthode appelée si un événement dans le popup de management demande la
	 * libération de la license en cours
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Release")
	public void onLicenseManageReleaseLicense(String topic, Object data) {
		// The server refresh follows the release, and the info panel is refreshed last.
		if (isActive()) {
			// On relache la license
			GekkoUtil.getApplication().getLicenseManager().releaseLicense();
			// On rappelle l'endpoint serveur
			GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
			getInfoLicense().forceRefresh();
		}
	}

	/**
	 * Méthode appelée si un événement demande la solution de la demande d'essai
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_TrialRequest")
	public void onLicenseManageTrialRequest(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getLicenseTrialRequestPopup());
			getInfoLicense().forceRefresh();
		}
	}

	/**
	 * Méthode appelée si un événement demande la solution de la demande d'essai
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_TrialRequestViewer")
	public void onLicenseManageTrialRequestViewer(String topic, Object data) {
		if (isActive()) {
			// Opens the same trial request popup as onLicenseManageTrialRequest; only the topic
			// and button differ.
			getFrameImpact().putPanel(getFrameImpact().getUiFirstRibbon().getLicenseTrialRequestPopup());
			getInfoLicense().forceRefresh();
		}
	}

	/**
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Refresh")
	public void onLicenseManagerRefreshConnection(String topic, Object data) {
		// Unlike the activate and release handlers, this one does not force an info panel refresh
		// after calling the server.
		if (isActive()) {
			// On rappelle l'endpoint serveur
			GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
		}
	}

	/**
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Offline_Information")
	public void onLicenseManagerOfflineInformation(String topic, Object data) {
		if (isActive()) {
			// Setting the flag before opening the popup makes requestActivation true while
			// offline, so the request button shows up behind the popup.
			informationDisplayed.setValue(true);
			getFrameImpact().putPanel(getFrameImpact().getUiImpact().getUiInfoSystem().getUiLicenseOfflinePopup());
		}
	}

	/**
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Offline_Manager")
	public void onLicenseManagerOfflineRequest(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().putPanel(
					getFrameImpact().getUiImpact().getUiInfoSystem().getUiLicenseOfflineManagerPopup());
		}
	}

}
