package fr.pelnenia.impact.core;

import fr.pelnenia.impact.core.node.ObservableListSingleAdapter;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.IActivityUpdate;

import java.util.Collections;
import java.util.Set;

/**
 * Runs the subclass's updateRoutine only while the presenter is active. Periodic routine calls
 * check the presenter, while update calls react when the changed activity is active, through the
 * entryRoutine hook. The adapter reports no child updates of its own.
 */
public abstract class PresenterObservableListSingleAdapter extends ObservableListSingleAdapter implements IActivityUpdate {

    private final IActivity presenter;


    public PresenterObservableListSingleAdapter(IActivity presenter) {
        this.presenter = presenter;
    }


    @Override
    public final void update(IActivity childThatChanged) {
        // Refreshes only when the changed activity is now active; a deactivation triggers nothing.
        if (childThatChanged.isActive()) {
            entryRoutine();
        }
    }

    @Override
    public Set<IActivityUpdate> getChildUpdate() {
        return Collections.emptySet();
    }

    @Override
    public final void routine() {
        if (presenter.isActive()) {
            updateRoutine();
        }
    }

    /**
     * Hook run when an activity becomes active; it defaults to a plain update, and subclasses may
     * override it for work needed only on entry.
     */
    protected void entryRoutine() {
        updateRoutine();
    }

    protected abstract void updateRoutine();
}
