/*
 * Supplies the coder-axis init popup with a CodeurInitContext: it finds the UiScannerPr presenter
 * attached to the frame's scanner panel, reads that presenter's ScannerContext and builds the new
 * context on its getCodeurMecaNode node.
 */
package priroVio.presenter.panels.assistants.scanner;

import priroVio.gui.panels.assistants.scanner.UiInitCodeurAxisPopup;
import priroVio.gui.tools.ACVPresenter;

import fr.pelnenia.impact.context.CodeurInitContext;
import fr.pelnenia.impact.context.ScannerContext;

public class UiInitCodeurAxisPopupPr extends AInitScannerAxisPopupPr<UiInitCodeurAxisPopup> {

    public UiInitCodeurAxisPopupPr(UiInitCodeurAxisPopup component) {
        super(component);
    }

	@Override
	public CodeurInitContext createContext() {
		ScannerContext codeurContext = ACVPresenter.getUiPresenter(getFrameImpact().getUiImpact().getUiPrepVerif().getUiScanner(), UiScannerPr.class).getContext();
    	return new CodeurInitContext(codeurContext.getCodeurMecaNode());
	}
    
}
