package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.RoiQuantitiesState;
import fr.pelnenia.impact.uimodel.state.RoiQuantityState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "roiQuantities", propOrder = {
    "roiQuantity"
})
public class RoiQuantities
    extends Pojo
{

    // The list is built eagerly and attached to its owner in the constructor, so changes to it can
    // reach this object's listeners.
    protected List<RoiQuantity> roiQuantity = new ObservableListImpact<RoiQuantity>();
    public final static String PN_ROIQUANTITY = "roiQuantity";

    // The null check never fails here, because the field initializer has already run before the
    // constructor body.
    public RoiQuantities() {
        if (this.roiQuantity!= null) {
            ((ObservableListImpact)this.roiQuantity).initParent(this);
        }
    }

    /**
     * Gets the value of the roiQuantity property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the roiQuantity property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRoiQuantity().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link RoiQuantity }
     * 
     * 
     */
    public List<RoiQuantity> getRoiQuantity() {
        // A list created here after deserialization or a deepClone is not passed to initParent,
        // unlike the one created in the constructor.
        if (roiQuantity == null) {
            roiQuantity = new ObservableListImpact<RoiQuantity>();
        }
        return this.roiQuantity;
    }

    @Override
    protected RoiQuantitiesState buildState() {
        // The cast assumes the field still holds an ObservableListImpact; getState on that list
        // produces the per-item states.
        List<RoiQuantityState> roiQuantityState = ((ObservableListImpact) roiQuantity).getState();
        return new RoiQuantitiesState(roiQuantityState);
    }

    @Override
    public RoiQuantitiesState getState() {
        return ((RoiQuantitiesState) super.getState());
    }

    // The list is cloned with the new owner passed in, so the items in the copy belong to the
    // clone rather than to this object.
    @Override
    public RoiQuantities deepClone() {
        RoiQuantities result = ((RoiQuantities) super.deepClone());
        if (this.roiQuantity!= null) {
            result.roiQuantity = ((ObservableListImpact) this.roiQuantity).deepClone(result);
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
                RoiQuantities roiQuantities = ((RoiQuantities) other);
                result = deepEquals(this.roiQuantity, roiQuantities.roiQuantity);
            }
            return result;
        }
        return false;
    }

    @Override
    protected String getClassName() {
        return "RoiQuantities";
    }

}
