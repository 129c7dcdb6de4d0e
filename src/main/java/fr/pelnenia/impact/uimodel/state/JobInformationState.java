/*
 * Holds the list of JobInfoElementState entries for job information; getListElements returns the
 * same list reference that was given to the constructor.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;

import java.util.List;

public class JobInformationState implements IState {

    final public List<JobInfoElementState> listElements;


    public JobInformationState(List<JobInfoElementState> listElements) {
        this.listElements = listElements;
    }

    final public List<JobInfoElementState> getListElements() {
        return this.listElements;
    }

}
