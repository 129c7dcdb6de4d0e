/*
 * Wraps a list of JobFieldState entries; the list is kept and returned by reference, not copied.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class JobFieldsState implements IState {

    final public List<JobFieldState> fields;


    public JobFieldsState(List<JobFieldState> fields) {
        this.fields = fields;
    }

    final public List<JobFieldState> getFields() {
        return this.fields;
    }

}
