package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.JobFieldState;
import fr.pelnenia.impact.uimodel.state.JobFieldsState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Wrapper that holds an ordered observable list of job fields, with no other properties.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "jobFields", propOrder = {
    "fields"
})
public class JobFields
    extends Pojo
{

    // Created eagerly so the constructor can attach its parent.
    protected List<JobField> fields = new ObservableListImpact();
    public final static String PN_FIELDS = "fields";

    /**
     * Initializes a new instance of the <code>JobFields</code> class.
     * 
     */
    public JobFields() {
        // The list is linked to this object so that list changes can be routed to its owner.
        if (fields!= null) {
            ((ObservableListImpact) this.fields).initParent(this);
        }
    }

    /**
     * Gets the value of the fields property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the fields property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getFields().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link JobField }
     * 
     * 
     */
    public List<JobField> getFields() {
        // A list created here is not given a parent, unlike the one made in the constructor.
        if (fields == null) {
            fields = new ObservableListImpact();
        }
        return fields;
    }

    @Override
    protected JobFieldsState buildState() {
        // Throws if fields is null; getFields is not used here, so it does not recreate the list.
        List<JobFieldState> fieldsState = ((ObservableListImpact) fields).getState();
        return new JobFieldsState(fieldsState);
    }

    @Override
    public JobFieldsState getState() {
        return ((JobFieldsState) super.getState());
    }

    @Override
    public JobFields deepClone() {
        JobFields result = ((JobFields) super.deepClone());
        if (fields!= null) {
            // The list clone is parented to the result so that changes to the copy notify the
            // copy, not the source.
            result.fields = ((ObservableListImpact) this.fields).deepClone(result);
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
            final JobFields jobFields = ((JobFields) other);
            {
                // The lists are compared element by element through the inherited helper.
                result = deepEquals(fields, jobFields.fields);
            }
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return ("Job"+ "Fields");
    }

}
