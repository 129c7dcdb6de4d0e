package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.CharacteristicState;
import fr.pelnenia.impact.uimodel.state.CharacteristicsState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * List of material characteristics
 * 
 *  To access the state variant of this object use {@link #getState() } method.<br />
 * 
 */
@SuppressWarnings("all")
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "characteristics", propOrder = {
    "characteristic",
    "creationDate",
    "creationVersion"
})
public class Characteristics
    extends Pojo
{

    // Live observable list whose parent is set to this object in the constructor, so list changes
    // are tied to this Characteristics.
    protected List<Characteristic> characteristic;
    @XmlElement(required = true)
    protected DateTimeInfo creationDate;
    @XmlElement(required = true)
    protected InfoVersion creationVersion;
    @XmlAttribute(name = "modelVersion")
    public final static String MODEL_VERSION = "1.0";

    /**
     * The property name for characteristic.
     * 
     */
    public final static String PN_CHARACTERISTIC = "characteristic";
    /**
     * The property name for creationDate.
     * 
     */
    public final static String PN_CREATIONDATE = "creationDate";
    /**
     * The property name for creationVersion.
     * 
     */
    public final static String PN_CREATIONVERSION = "creationVersion";
    /**
     * The property name for MODEL_VERSION.
     * 
     */
    public final static String PN_MODEL_VERSION = "MODEL_VERSION";

    // The list is created here and given this object as parent, so that buildState and deepClone
    // can cast it to ObservableListImpact.
    public Characteristics() {
        characteristic = new ObservableListImpact();
        if (characteristic != null) {
            ((ObservableListImpact) characteristic).initParent(this);
        }
    }

    /**
     * Gets the value of the characteristic property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the characteristic property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getCharacteristic().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Characteristic }
     * 
     */
    public List<Characteristic> getCharacteristic() {
        // If the field was cleared to null, a new list is created here, but initParent is not
        // called on it, unlike in the constructor.
        if (characteristic == null) {
            characteristic = new ObservableListImpact();
        }
        return this.characteristic;
    }

    public DateTimeInfo getCreationDate() {
        return creationDate;
    }

    public void setCreationDate(DateTimeInfo value) {
        Object oldValue = this.creationDate;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
        if (doIt) {
            this.creationDate = value;
            this.doAfterModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
        }
    }

    public InfoVersion getCreationVersion() {
        return creationVersion;
    }

    public void setCreationVersion(InfoVersion value) {
        Object oldValue = this.creationVersion;
        Object newValue = value;
        boolean doIt = this.doBeforeModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
        if (doIt) {
            this.creationVersion = value;
            this.doAfterModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
        }
    }

    @Override
    protected CharacteristicsState buildState() {
        // The cast assumes the list is still an ObservableListImpact; creationDate and
        // creationVersion must be non-null here, or this throws a NullPointerException.
        List<CharacteristicState> characteristicState = ((ObservableListImpact) characteristic).getState();
        DateTimeInfoState creationDateState = creationDate.getState();
        InfoVersionState creationVersionState = creationVersion.getState();
        String MODEL_VERSIONState = MODEL_VERSION;
        return new CharacteristicsState(characteristicState, creationDateState, creationVersionState, MODEL_VERSIONState);
    }

    @Override
    public CharacteristicsState getState() {
        return ((CharacteristicsState) super.getState());
    }

    @Override
    public Characteristics deepClone() {
        Characteristics result = ((Characteristics) super.deepClone());
        if (characteristic != null) {
            // The list and the two info objects are deep-cloned with the clone as their new
            // parent, so the copy does not share children with the original.
            result.characteristic = ((ObservableListImpact) characteristic).deepClone(result);
        }
        if (creationDate != null) {
            result.creationDate = ((DateTimeInfo) creationDate.deepClone(result));
        }
        if (creationVersion != null) {
            result.creationVersion = ((InfoVersion) creationVersion.deepClone(result));
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            boolean result = super.deepEquals(other);
            if (result) {
                Characteristics typedOther = ((Characteristics) other);
                // MODEL_VERSION is a static constant, so this last term is always true between
                // instances of the same class.
                result = ((deepEquals(this.characteristic, typedOther.characteristic)&&(deepEquals(this.creationDate, typedOther.creationDate)&&deepEquals(this.creationVersion, typedOther.creationVersion)))&&deepEquals(MODEL_VERSION, typedOther.MODEL_VERSION));
            }
            return result;
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "Characteristics";
    }

}
