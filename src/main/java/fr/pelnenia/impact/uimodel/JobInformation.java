package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.JobInfoElementState;
import fr.pelnenia.impact.uimodel.state.JobInformationState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Container that holds an ordered observable list of job information elements.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobInformation", propOrder = {
    "listElements"
})
public class JobInformation
    extends Pojo
{

    // Created eagerly so the constructor can attach this object as the list's parent.
    protected List<JobInfoElement> listElements = new ObservableListImpact();
    public final static String PN_LISTELEMENTS = "listElements";

    /**
     * Initializes a new instance of the <code>JobInformation</code> class.
     * 
     */
    public JobInformation() {
        // The parent link lets changes to the list reach this object.
        if (listElements!= null) {
            ((ObservableListImpact) this.listElements).initParent(this);
        }
    }

    /**
     * Gets the value of the listElements property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the listElements property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getListElements().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobInfoElement }
     * 
     * 
     */
    public List<JobInfoElement> getListElements() {
        // A list recreated lazily here is not given a parent by this code.
        if (listElements == null) {
            listElements = new ObservableListImpact();
        }
        return listElements;
    }

    @Override
    protected JobInformationState buildState() {
        // Reads the field directly, so a null list throws here.
        List<JobInfoElementState> listElementsState = ((ObservableListImpact) listElements).getState();
        return new JobInformationState(listElementsState);
    }

    @Override
    public JobInformationState getState() {
        return ((JobInformationState) super.getState());
    }

    @Override
    public JobInformation deepClone() {
        JobInformation result = ((JobInformation) super.deepClone());
        if (listElements!= null) {
            // The clone receives a list owned by and parented to the new object, not the original
            // list.
            result.listElements = ((ObservableListImpact) this.listElements).deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other) == null||(getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            final JobInformation jobInformation = ((JobInformation) other);
            {
                // The lists are compared by content through the inherited helper, in order.
                result = deepEquals(listElements, jobInformation.listElements);
            }
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return ("Job"+ "Information");
    }

}
