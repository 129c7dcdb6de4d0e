package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SoftGateMapState;
import fr.pelnenia.impact.uimodel.state.SoftGateState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for softGateMap complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="softGateMap"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="pojo"&gt;
 *       &lt;sequence&gt;
 *         &lt;element ref="softGate" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "softGateMap", propOrder = {
    "softGate"
})
public class SoftGateMap
    extends Pojo
{

    // The list is created here so the constructor can attach this map as its parent; replacing it
    // with a plain list breaks the casts in buildState and deepClone.
    protected List<SoftGate> softGate = new ObservableListImpact<SoftGate>();
    
    public static final String PN_SOFTGATE = "softGate";

    public SoftGateMap() 
    {
        super();
        // Always true on construction since the field initializer runs before this body; the check
        // only matters if the initializer is removed.
        if (this.softGate!= null) {
            ((ObservableListImpact) this.softGate).initParent(this);
        }
    }

    /**
     * Gets the value of the softGate property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the softGate property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getSoftGate().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link SoftGate }
     * 
     * 
     */
    public List<SoftGate> getSoftGate() {
        // Lazily restores a list if the field was nulled, but the new list gets no parent, unlike
        // the one made in the constructor.
        if (softGate == null) {
            softGate = new ObservableListImpact<SoftGate>();
        }
        return this.softGate;
    }

    @Override
    protected SoftGateMapState buildState() {
        // Assumes the list is an ObservableListImpact and not null; a list of another type throws
        // ClassCastException here.
        List<SoftGateState> softGateState = ((ObservableListImpact<SoftGate> ) this.softGate).getState();
        return new SoftGateMapState(softGateState);
    }

    @Override
    public SoftGateMapState getState() {
        return (SoftGateMapState) super.getState();
    }

    @Override
    public SoftGateMap deepClone() {
        // The list is cloned with the clone as its parent, so items in the copy are owned by the
        // copy, not by this map.
        SoftGateMap result = (SoftGateMap) super.deepClone();
        if (this.softGate!= null) {
            result.softGate = ((ObservableListImpact<SoftGate> ) this.softGate).deepClone(result);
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
            SoftGateMap softGateMap = ((SoftGateMap) other);
            // Compares the lists through the inherited deepEquals helper, so element order and
            // content both count.
            result = deepEquals(this.softGate, softGateMap.softGate);
        }
        return result;
    }

    protected String getClassName() {
        return "SoftGateMap";
    }

}
