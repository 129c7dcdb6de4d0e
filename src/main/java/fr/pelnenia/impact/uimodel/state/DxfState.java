/*
 * Keeps a name and a description string as final fields with getters.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;


/**
 * Immutable snapshot of {@link fr.pelnenia.impact.uimodel.Dxf}.
 */
public class DxfState implements IState {
    public final String name;
    public final String description;

    /**
     * Both strings are stored as passed, null included.
     */
    public DxfState(String name, String description) {
        this.name = name;
        this.description = description;
    }

    public final String getName() {
        return this.name;
    }

    public final String getDescription() {
        return this.description;
    }
}
