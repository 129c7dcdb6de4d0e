/*
 * Drives the grid verification measure table popup. At install it resolves the grid verification
 * node through the current salvo's calibration, sweep and FTP nodes. It then binds an info object
 * over that node into the component's parameters info pane. It also links the OK button to a topic
 * whose handler removes the popup from the main frame.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerificationMeasureTablePopupInfo;
import fr.pelnenia.impact.presenter.infos.InfoGridVerificationMeasure;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGridVerificationMeasureTablePopupInfoPr extends ACVPresenter<UiGridVerificationMeasureTablePopupInfo> {

	private InfoGridVerificationMeasure gridVerificationMeasureInfo;
	
	public UiGridVerificationMeasureTablePopupInfoPr(UiGridVerificationMeasureTablePopupInfo component) {
		super(component);
	}
	
	@Override
	public void install() {
		super.install();

		// The node chain is resolved once, here, so the info panel keeps showing the salvo that
		// was current at install time.
		gridVerificationMeasureInfo = new InfoGridVerificationMeasure(this, getGridVerificationNode(), getComponent().getParametersInfoPane());
		addSynchro(new SynchroInfoPanel(gridVerificationMeasureInfo, getComponent().getParametersInfoPane()));
		
		// Pressing OK publishes this topic, and the subscriber below closes the popup.
		addAction("Settings_FocalLaws_Grid_Verification_Table_Valid", getComponent().getBtnOk());
	}
	
	private FTPNode getFTPNode() {
		return getCalibrationBalayageNode().getBalayageNode().getFTPNode();
	}
	
	private CalibrationBalayageNode getCalibrationBalayageNode() {
		return getGlobalContext().getCurrentRafaleNode().getCalibrationTirsNode().getCalibrationBalayageNode();
	}
	
	private GridVerificationNode getGridVerificationNode() {
		return getFTPNode().getGridVerificationNode();
	}
	
	@EventTopicSubscriber(topic="Settings_FocalLaws_Grid_Verification_Table_Valid")
	public void onGridVerificationMeasureTableOk(String topic, Object o) {
		// Closing only removes the panel. No model value is validated or changed.
		GekkoUtil.getFrame().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {}
	
}
