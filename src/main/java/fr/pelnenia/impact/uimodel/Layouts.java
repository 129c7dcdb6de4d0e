/*
 * Extends Etape with an observable list of layouts, an identifier name, a creation date and a
 * creation version. The constructor ties the list to its owner, the setters for the other three
 * fields go through the inherited before and after change hooks, and the list is changed in place
 * through getLayouts. buildState combines the inherited etat with the states of the list, the date
 * and the version. deepClone copies the list, date and version as new objects tied to the clone,
 * and deepEquals compares all four fields after the inherited checks.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.LayoutState;
import fr.pelnenia.impact.uimodel.state.LayoutsState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "layouts", propOrder = {
    "layouts",
    "idNom",
    "creationDate",
    "creationVersion"
})
public class Layouts extends Etape {

    // Created here as an ObservableListImpact, which the casts in the constructor, buildState and
    // deepClone rely on.
    @XmlElement(required = true)
    protected List<Layout> layouts = new ObservableListImpact<>();
    @XmlElement(required = true)
    protected String idNom;
    @XmlElement(required = true)
    protected DateTimeInfo creationDate;
    @XmlElement(required = true)
    protected InfoVersion creationVersion;
    public static final String PN_LAYOUTS = "layouts";
    public static final String PN_IDNOM = "idNom";
    public static final String PN_CREATIONDATE = "creationDate";
    public static final String PN_CREATIONVERSION = "creationVersion";

    // After super() the field initializer has already run, so initParent is reached with a
    // non-null list.
    public Layouts() {
        super();
        if (this.layouts != null) {
            ((ObservableListImpact<Layout>) this.layouts).initParent(this);
        }
    }

    public List<Layout> getLayouts() {
        if (layouts == null) {
            layouts = new ObservableListImpact<>();
        }
        return this.layouts;
    }

    public String getIdNom() {
        return idNom;
    }

    public void setIdNom(String value) {
        Object oldValue = this.idNom;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_IDNOM, oldValue, newValue, null)) {
            this.idNom = value;
            doAfterModelDataChange(PN_IDNOM, oldValue, newValue, null);
        }
    }

    public DateTimeInfo getCreationDate() {
        return creationDate;
    }

    // The DateTimeInfo is stored as given, not copied, so changes made to that object through
    // another reference also show up here.
    public void setCreationDate(DateTimeInfo value) {
        Object oldValue = this.creationDate;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CREATIONDATE, oldValue, newValue, null)) {
            this.creationDate = value;
            doAfterModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
        }
    }

    public InfoVersion getCreationVersion() {
        return creationVersion;
    }

    public void setCreationVersion(InfoVersion value) {
        Object oldValue = this.creationVersion;
        Object newValue = value;
        if (doBeforeModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null)) {
            this.creationVersion = value;
            doAfterModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
        }
    }

    @Override
    protected LayoutsState buildState() {
        // Both creationDate and creationVersion must be set before a state is built, because
        // getState is called on them without a null check.
        List<LayoutState> layoutsState = ((ObservableListImpact<Layout> ) layouts).getState();
        String idNomState = idNom;
        DateTimeInfoState creationDateState = creationDate.getState();
        InfoVersionState creationVersionState = creationVersion.getState();
        // etat comes from Etape and goes first in the LayoutsState constructor, ahead of the
        // fields of this class.
        EnumEtatEtape etatState = etat;
        return new LayoutsState(etatState, layoutsState, idNomState, creationDateState, creationVersionState);
    }

    @Override
    public LayoutsState getState() {
        return ((LayoutsState) super.getState());
    }

    @Override
    public Layouts deepClone() {
        // Unlike idNom, the list, date and version are cloned with result passed in, so the copies
        // are separate objects tied to the new Layouts.
        Layouts result = ((Layouts) super.deepClone());
        if (layouts != null) {
            result.layouts = ((ObservableListImpact<Layout>) layouts).deepClone(result);
        }
        if (idNom!= null) {
            result.idNom = this.idNom;
        }
        if (creationDate!= null) {
            result.creationDate = ((DateTimeInfo) creationDate.deepClone(result));
        }
        if (creationVersion!= null) {
            result.creationVersion = ((InfoVersion) creationVersion.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result) {
            // This local named layouts shadows the field: this.layouts is this object's list, and
            // layouts.layouts is the other object's list.
            Layouts layouts = ((Layouts) other);
            result = (result&&deepEquals(this.layouts, layouts.layouts));
            result = (result&&deepEquals(this.idNom, layouts.idNom));
            result = (result&&deepEquals(this.creationDate, layouts.creationDate));
            result = (result&&deepEquals(this.creationVersion, layouts.creationVersion));
        }
        return result;
    }

    @Override
    protected String getClassName() {
        return "Layouts";
    }

}
