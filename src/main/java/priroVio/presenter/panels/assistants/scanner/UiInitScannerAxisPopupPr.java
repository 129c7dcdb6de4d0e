/*
 * Supplies the scanner-axis init popup with a CodeurInitContext built on the getCodeurMecaNode
 * node, reached from the global default context through getImpactNode, getPrepVerifNode and
 * getCodeurNode rather than through a scanner presenter.
 */
package priroVio.presenter.panels.assistants.scanner;

import priroVio.gui.panels.assistants.scanner.UiInitScannerAxisPopup;

import fr.pelnenia.impact.context.CodeurInitContext;
import fr.pelnenia.impact.core.DefaultContext;

public class UiInitScannerAxisPopupPr extends AInitScannerAxisPopupPr<UiInitScannerAxisPopup> {

    public UiInitScannerAxisPopupPr(UiInitScannerAxisPopup component) {
        super(component);
    }

	@Override
	public CodeurInitContext createContext() {
    	return new CodeurInitContext(DefaultContext.getGlobalContext().getImpactNode().getPrepVerifNode().getCodeurNode().getCodeurMecaNode());
	}
    
}
