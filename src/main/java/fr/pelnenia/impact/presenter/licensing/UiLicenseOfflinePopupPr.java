/*
 * Shows the offline-license information popup and removes it when its OK topic fires while the
 * presenter is active.
 */
package fr.pelnenia.impact.presenter.licensing;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.gui.licensing.UiLicenseOfflinePopup;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiLicenseOfflinePopupPr extends ACVPresenter<UiLicenseOfflinePopup> {

	/**
	 * Constructeur standard
	 * 
	 * @param component le widget associé
	 */
	public UiLicenseOfflinePopupPr(UiLicenseOfflinePopup component) {
		super(component);
	}

	@Override
	public void install() {
		super.install();
		
		// The topic must match the subscriber below, or the OK button closes nothing.
		addAction("License_Offline_Information_PopupOk", getComponent().getBtnOk());
	}

	@Override
	protected void preInitModel() {
	}
	
	@EventTopicSubscriber(topic = "License_Offline_Information_PopupOk")
	public void onLicenseOfflineOk(String topic, Object data) {
		if (isActive()) {
			getFrameImpact().removePanel(getComponent());
		}
	}
}
