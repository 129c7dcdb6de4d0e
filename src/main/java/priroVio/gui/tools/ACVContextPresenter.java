/*
 * Presenter base that owns one final context per instance. On entry, if not already showing, it
 * resizes the component, marks itself showing, then runs the loading steps in order under the
 * settings veto.
 */
package priroVio.gui.tools;

import priroVio.gui.panels.CVMatrixPanel;
import priroVio.gui.panels.assistants.CVPanel;

import fr.pelnenia.impact.context.IContextMasterManagement;
import fr.pelnenia.impact.context.IManageContext;

import m2m.capture.application.IApplication;

public abstract class ACVContextPresenter<C extends CVPanel, K extends IManageContext> extends ACVPresenter<C> implements IContextMasterManagement<K> {

    public ACVContextPresenter(C component) {
        super(component);
    }

    protected final K context;

    @Override
    public K getContext() {
        return context;
    }

    {
        // Runs after the superclass constructor but before any subclass field initializers, so an
        // overriding createContext cannot rely on subclass fields.
        context = createContext();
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

                if (isMaster()) {
                    // charge le context.
                    onSave();
                }

                preInitModel();

                sequenceEntry();
            });
        }
    }

    /**
     * Defaults to false, so entry skips onSave; a subclass returns true to load the context on
     * entry.
     */
    protected boolean isMaster() {
        return false;
    }

}
