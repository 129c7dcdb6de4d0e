/*
 * Drives the grid verification result popup. At install it resolves the grid verification node
 * through the current salvo's calibration, sweep and FTP nodes. It then binds an info object over
 * that node into the component's editor pane. The OK button publishes the result topic, and its
 * handler removes the popup from the main frame.
 */
package fr.pelnenia.impact.presenter.calibration.calibbal.ftp.gridVerification;

import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.node.model.CalibrationBalayageNode;
import fr.pelnenia.impact.core.node.model.FTPNode;
import fr.pelnenia.impact.core.node.model.GridVerificationNode;
import fr.pelnenia.impact.gui.calibration.calibbal.ftp.gridVerification.UiGridVerificationResultPopup;
import fr.pelnenia.impact.presenter.infos.InfoGridVerificationMeasure;
import fr.pelnenia.impact.presenter.tools.synchro.SynchroInfoPanel;

import org.bushe.swing.event.annotation.EventTopicSubscriber;

public class UiGridVerificationResultPopupPr extends ACVPresenter<UiGridVerificationResultPopup> {

	private InfoGridVerificationMeasure gridVerificationMeasureInfo;
	
	public UiGridVerificationResultPopupPr(UiGridVerificationResultPopup component) {
		super(component);
	}
	
	@Override
	public void install() {
		super.install();

		// The node chain is resolved once here, so the editor pane reflects the salvo that was
		// current when the popup was installed.
		gridVerificationMeasureInfo = new InfoGridVerificationMeasure(this, getGridVerificationNode(), getComponent().getEditorPane());
		addSynchro(new SynchroInfoPanel(gridVerificationMeasureInfo, getComponent().getEditorPane()));
		
		addAction("Settings_FocalLaws_Grid_Verification_Result_Valid", getComponent().getBtnOk());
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
	
	@EventTopicSubscriber(topic="Settings_FocalLaws_Grid_Verification_Result_Valid")
	public void onGridVerificationMeasureTableOk(String topic, Object o) {
		GekkoUtil.getFrame().removePanel(getComponent());
	}

	@Override
	protected void preInitModel() {}
	
}
