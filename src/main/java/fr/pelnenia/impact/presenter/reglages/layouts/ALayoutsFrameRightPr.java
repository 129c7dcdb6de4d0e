/*
 * Base presenter for the layouts right frame. install selects the first tab of the card panel,
 * preInitModel does nothing, and subclasses supply the local validator node.
 */
package fr.pelnenia.impact.presenter.reglages.layouts;

import fr.pelnenia.impact.core.node.IMultiValidatorNode;
import fr.pelnenia.impact.gui.reglages.layouts.ALayoutsFrameRight;

public abstract class ALayoutsFrameRightPr<C extends ALayoutsFrameRight> extends ALayoutsPresenter<C> {

    ALayoutsFrameRightPr(C component) {
        super(component);
    }

    public abstract IMultiValidatorNode getValidatorLocalNode();

    @Override
    public void install() {
        super.install();

        ((ALayoutsFrameRight)getComponent()).getTabbedCardPanel().setSelectedItem(0);
    }

    @Override
    protected void preInitModel() {

    }
}
