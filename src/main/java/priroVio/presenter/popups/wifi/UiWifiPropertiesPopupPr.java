/*
 * Presents a popup that shows Wi-Fi information from the global context's WlanInfoNode in the
 * popup's editor pane. install calls the parent install, links the OK button to the validate
 * topic, creates an InfoWifi tool over the editor pane and registers a SynchroInfoPanel for it.
 * The subscriber for that same topic removes the popup panel from the main frame.
 */
package priroVio.presenter.popups.wifi;

import priroVio.gui.popups.wifi.UiWifiPropertiesPopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.model.WlanInfoNode;
import fr.pelnenia.impact.presenter.infos.AInfoTool;
import fr.pelnenia.impact.presenter.infos.InfoFactory;
import fr.pelnenia.impact.presenter.infos.InfoWifi;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;
import fr.pelnenia.impact.uimodel.WlanInfo;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

/**
 * Wifi properties popup
 *
 */
public class UiWifiPropertiesPopupPr extends ACVPresenter<UiWifiPropertiesPopup> {

	/**
	 * Assigned in install, so it is null before then.
	 */
	private AInfoTool<WlanInfoNode, WlanInfo> infoWifi;

	/**
	 * Constructor
	 *
	 * @param component the popup component
	 */
	public UiWifiPropertiesPopupPr(final UiWifiPropertiesPopup component) {
		super(component);
	}

	@Override
	protected void preInitModel() {
		// nothing here
	}

	@Override
	public void install() {
		super.install();

		// This string is the same topic that onWifiParameterPropertiesPopupValidate subscribes to.
		addAction("Home_WifiParametersPropertiesPopup_Validate", getComponent().getBtnOk());

		infoWifi = InfoFactory.createInfo(this, InfoWifi.class,
				getWlanInfoNode(), getComponent().getEditorPane());
		addSynchro(new SynchroInfoPanel(infoWifi,
				getComponent().getEditorPane()));
	}

	@EventTopicSubscriber(topic = "Home_WifiParametersPropertiesPopup_Validate")
	public void onWifiParameterPropertiesPopupValidate(final String topic,
			final Object data) {

		// Takes the popup off the frame without reading or storing anything from it.
		getFrameImpact().removePanel(getComponent());

	}

	/**
	 * Return WlanInfoNode
	 *
	 * @return WlanInfoNode
	 */
	private WlanInfoNode getWlanInfoNode() {

		// Fetches the node from the shared global context on each call instead of caching it.
		return DefaultContext.getGlobalContext().getWlanInfoNode();
	}
}
