/*
 * Keeps an id, a name and a visibility flag as final fields with getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;


/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.Screenshot}.
 */
public class ScreenshotState implements IState {
    public final String id;
    public final String name;
    public final boolean visible;

    /**
     * id and name are stored as passed, null included; nothing here ties them to each other.
     */
    public ScreenshotState(String id, String name, boolean visible) {
        this.id = id;
        this.name = name;
        this.visible = visible;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public final boolean isVisible() {
        return this.visible;
    }
}
