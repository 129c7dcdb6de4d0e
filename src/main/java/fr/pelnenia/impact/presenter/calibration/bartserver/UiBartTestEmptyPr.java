/*
 * Presenter for the empty-test mode, which shows no scans: it provides no internal panes, throws
 * on every view or ID lookup, and does nothing before the model is initialised.
 */
package fr.pelnenia.impact.presenter.calibration.bartserver;

import priroVio.gui.tools.ACVScanSlavePresenter;

import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartServer;
import fr.pelnenia.impact.gui.calibration.bartserver.UiBartTestEmpty;
import fr.pelnenia.impact.imagerie.vue.common.IView;
import fr.pelnenia.impact.swing.panel.IScanLayeredPane;
import fr.pelnenia.impact.uimodel.EnumSignalForm;

public final class UiBartTestEmptyPr extends ACVScanSlavePresenter<UiBartTestEmpty>{

	
	public UiBartTestEmptyPr(UiBartTestEmpty    aComponent){
		super(aComponent,UiBartServer.EnumBartMode.TEST_EMPTY);
	}

	@Override
	protected void preInitModel() {
		// rien
	}

	@Override
	protected IScanLayeredPane[] createArrayOfInternalScanLayeredPanes() {
		return new IScanLayeredPane[] {};
	}
	
	@Override
	public IView getViewFromId(String anIdView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public String getIdFromView(IView aView) {
		throw new UnsupportedOperationException();
	}

	@Override
	public INode<EnumSignalForm> getEnumSignalFormNode(){
		// Unlike the conv presenter, it caches nothing: it calls the factory on every call and
		// passes the enum class instead of a WAVE value.
		return NodeFactory.getInstance().createExternalNode(EnumSignalForm.class);
	}
}
