/*
 * Maps master-management callbacks onto the managed context: save calls entry, cancel calls undo,
 * validate calls validate. The context is created once by createContext in the AContextPresenter
 * constructor.
 */
package fr.pelnenia.impact.presenter.tools;

import fr.pelnenia.impact.context.IContextMasterManagement;
import fr.pelnenia.impact.context.IManageContext;
import fr.pelnenia.impact.swing.panel.IPanel;

public abstract class AManageContextPresenter<C extends IPanel, K extends IManageContext> extends
        AContextPresenter<C, K> implements IContextMasterManagement {

    public AManageContextPresenter(final C component) {
        super(component);
    }

    @Override
    public void onSave() {
        ((IManageContext) getContext()).entry();
    }

    @Override
    public void onCancel() {
        ((IManageContext) getContext()).undo();
    }

    @Override
    public void onValidate() {
        ((IManageContext) getContext()).validate();
    }

}
