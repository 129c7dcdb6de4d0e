/*
 * Scan presenter that owns one final context and maps the save, cancel and validate actions onto
 * the context's entry, undo and validate calls. Its entry sequence matches the non-scan context
 * presenter, except that onSave, and so context loading, runs on every entry made while not
 * already showing.
 */
package priroVio.gui.tools;

import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.NavigationAssistantPanel;

import fr.pelnenia.impact.context.AImpactContext;
import fr.pelnenia.impact.context.IContextMasterManagement;
import fr.pelnenia.impact.core.Pojo;
import fr.m2m.hal.settings.data.interfaces.full.IFullSettingsData;

import m2m.capture.application.IApplication;

public abstract class ACVScanContextPresenter<C extends NavigationAssistantPanel, K extends AImpactContext<? extends Pojo>, SGD extends IFullSettingsData> extends ACVScanPresenter<C, SGD> implements IContextMasterManagement<K> {

    public ACVScanContextPresenter(C component) {
        super(component);
    }
    protected final K context;
    {
        // Built during instance initialization, after the superclass constructor, so an overriding
        // createContext cannot rely on subclass fields.
        context = createContext();
    }

    @Override
    public K getContext() {
        return context;
    }

    @Override
    public void onSave() {
        getContext().entry();
    }

    @Override
    public void onCancel() {
        getContext().undo();
    }

    @Override
    public void onValidate() {
        getContext().validate();
    }

    @Override
    public void entry() {
        if (!isPresenterShowing()) {
            setPresenterLeaving(false);
            CVMatrixPanel.recursiveChangeSize(getComponent());
            setPresenterShowing(true);
            IApplication.runWithVetoOnSettings(() -> {
                // pour eventuel chargement supplementaire
                preEntryRoutine();
                // Unconditional here: each entry opens the context through entry() before the
                // model is initialized.
                onSave();
                preInitModel();
                sequenceEntry();
            });
        }
    }
}
