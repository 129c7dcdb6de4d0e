package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.ImpactNode;
import fr.pelnenia.impact.gui.licensing.UiLicenseFailurePopup;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoLicense;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.uimodel.Impact;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Presenter of the license failure popup: shows the license information, and offers managing or
 * refreshing the license depending on the license state and target.
 */
public class UiLicenseFailurePopupPr extends ACVPresenter<UiLicenseFailurePopup> {

	private AInfoTool<ImpactNode, Impact> infoLicense;

	/**
	 * Constructeur standard
	 * 
	 * @param component le widget associé
	 */
	public UiLicenseFailurePopupPr(UiLicenseFailurePopup component) {
		super(component);
	}

	// License manageable only with a license, and either in PC mode or with an
	// advanced license
	private final AComputeNode<Boolean> manageAvailable = new AComputeNode<Boolean>(null) {
		// ******************************* constructeur/init *******************************

		{
			addDependency(GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode());
			addDependency(GekkoUtil.getApplication().getLicenseManager().getLicenseAdvancedMode());
			addDependency(GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
					.getPlatformPropertyNodesProvider().getIsPCTargetNode());
		}

		@Override
		protected Boolean computePropertyValue() {
			// The checks run in order: no license gives false whatever the target, then PC target
			// gives true, and only a non-PC target also needs the advanced mode.
			if (!GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode().getValue()) {
				return false; // no license, so we cannot work with license
			}
			if (GekkoUtil.getApplication().getImpactModelFacade().getGlobalContext()
					.getPlatformPropertyNodesProvider().getIsPCTargetNode().getValue()) {
				return true; // not on caphelios, so we can work with license
			}
			if (GekkoUtil.getApplication().getLicenseManager().getLicenseAdvancedMode().getValue()) {
				return true; // there is a license advanced so we can work with license
			}
			return false; // on caphelios with a license "simple" so we cannot work with
							// license
		}
	};

	@Override
	public void install() {
		super.install();
		// The info panel is created lazily on first use, so the same instance is shared with later
		// refreshes.
		addSynchro(new SynchroInfoPanel(getInfoLicense(), getComponent().getEditorPane()));
		addAction("License_Failure_PopupOk", getComponent().getBtnOk());
		addAction("License_Failure_Manage", getComponent().getBtnLicenseManage());
		addAction("License_Failure_Refresh", getComponent().getBtnLicenseRefresh());

		// Manage is shown only when manageAvailable holds, while Refresh is shown whenever a
		// product license exists, even a simple one on a non-PC target.
		addSynchro(manageAvailable.createUniSynchro(getComponent().getBtnLicenseManage(),
				"visible"));
		addSynchro(GekkoUtil.getApplication().getLicenseManager().isProductLicensedNode()
				.createUniSynchro(getComponent().getBtnLicenseRefresh(), "visible"));
	}

	@Override
	protected void preInitModel() {
		// An empty refresh date is filled from the end user extra field "LastRefreshTime" when
		// present; a date already set is never overwritten, and a null field value leaves it
		// unchanged.
		String date = GekkoUtil.getApplication().getLicenseManager().getLicenseLastTimeRefresh().getValue();
		if (date == null || date.isEmpty()) {
			// Récuperer le EndUser data et valeur la date
			if (GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue() != null
					&& GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue().getExtraFields()
							.containsKey("LastRefreshTime")) {
				String d = GekkoUtil.getApplication().getLicenseManager().getLicenseEndUserData().getValue()
						.getExtraFields().get("LastRefreshTime");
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
		// Closing the popup clears the connection warning flag before the base class leaves, so
		// the warning is not displayed again on exit.
		GekkoUtil.getApplication().getLicenseManager().getDisplayWarningConnection().setValue(false);
		super.leaveRoutine();
	}

	/**
	 * @return l'information de licence
	 */
	private AInfoTool<ImpactNode, Impact> getInfoLicense() {
		if (infoLicense == null) {
			infoLicense = InfoFactory.createInfo(this, InfoLicense.class, getGlobalContext().getImpactNode(),
					getComponent().getEditorPane());
		}
		return infoLicense;
	}

	/**
	 * Méthode appelé si un événement ferme la fenêtre
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Failure_PopupCancel")
	public void onLicenseFailusePopupCancel(String topic, Object data) {
		// Handlers act only while this presenter is active, so topics published while the popup is
		// closed are ignored.
		if (isActive()) {
			getFrameImpact().removePanel(getComponent());
		}
	}

	/**
	 * Méthode appelé si un événement ferme la fenêtre
	 * 
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Failure_PopupOk")
	public void onLicenseFailurePopupOk(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().removePanel(getComponent());
		}
	}

	/**
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Failure_Manage")
	public void onLicenseFailureManage(String topic, Object data) {
		if (isActive()) {
			// Opens the license manager popup on top of this one; this popup is not removed.
			getFrameImpact().putPanel(
					GekkoUtil.getFrame().getUiImpact().getUiInfoSystem().getUiLicenseManagerPopup());
		}
	}

	/**
	 * @param topic
	 * @param data
	 */
	@EventTopicSubscriber(topic = "License_Failure_Refresh")
	public void onLicenseFailureRefreshConnection(String topic, Object data) {
		if (isActive()) {
			// On rappelle l'endpoint serveur
			GekkoUtil.getApplication().getLicenseManager().licensingRefresh();
		}
	}

}
