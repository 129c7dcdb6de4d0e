/*
 * Models an Etape that holds an EnumDecimation and a list of Double reset positions, which JAXB
 * binds field by field. The decimation setter goes through the inherited before and after change
 * hooks. The list is an ObservableListImpact parented to this object at construction and is
 * changed through the list that getResetPosition returns. buildState snapshots etat, decimation
 * and the list's state into a ParametresHardState, and deepClone and deepEquals extend the
 * inherited versions.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.ParametresHardState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "parametresHard", 
    propOrder = {
       "decimation",
       "resetPosition"
    }
)
public class ParametresHard extends Etape
{
    @XmlElement(required = true)
    @XmlSchemaType(name = "int")
    protected EnumDecimation decimation;
    // type = Double.class tells JAXB that each list element is a Double.
    @XmlElement(type = Double.class)
    protected List<Double> resetPosition;
    
    
    // PROPERTY NAMES
    public final static String PN_DECIMATION = "decimation";
    public final static String PN_RESETPOSITION = "resetPosition";
    
    // INITIALIZE LISTS
    {
        // This instance initializer runs on every construction before any constructor body.
        // initParent(this) links the new list to this object as its owner.
        this.resetPosition = new ObservableListImpact();
        if (resetPosition!= null) {((ObservableListImpact)resetPosition).initParent(this);}
    }

    /**
     * Getter on decimation
     */
    public EnumDecimation getDecimation()
    {
        return decimation;
    }

    /**
     * Setter on decimation
     */
    public void setDecimation(EnumDecimation value)
    {
        Object oldValue = this.decimation;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_DECIMATION, oldValue, newValue, null))
        {
            this.decimation = value;
            this.doAfterModelDataChange(PN_DECIMATION, oldValue, newValue, null);
        }
    }

    /**
     * Getter on resetPosition
     */
    public List<Double> getResetPosition()
    {
        // A null field is replaced with a new empty ObservableListImpact, so callers never receive
        // null.
        if (this.resetPosition == null)
        {
            this.resetPosition = new ObservableListImpact();
        }
        return this.resetPosition;
    }
    
    @Override
protected ParametresHardState buildState()
    {
        EnumDecimation decimationState = this.decimation;
        // The cast requires the field to hold an ObservableListImpact, and that list's getState
        // supplies the positions for the state.
        List<Double> resetPositionState = ((ObservableListImpact) this.resetPosition).getState();
        EnumEtatEtape etatState = this.etat;
        
        ParametresHardState result = new ParametresHardState(etatState,decimationState,resetPositionState);
        
        return result;
    }

    @Override
    public ParametresHardState getState()
    {
        return (ParametresHardState) super.getState();
    }
    
    @Override
    public ParametresHard deepClone()
    {
        ParametresHard result = (ParametresHard) super.deepClone();
        // Enums are shared rather than copied, so the reference is assigned directly. A null
        // decimation leaves the clone's value as the inherited clone set it.
        if (this.decimation != null)
        {
            result.decimation = this.decimation;
        }
        if (this.resetPosition != null)
        {
            // The list is cloned with the new object passed in, replacing the clone's list
            // reference.
            result.resetPosition = ((ObservableListImpact) this.resetPosition).deepClone(result);
        }
        
        return result;
    }

    @Override
    public boolean deepEquals(Object other)
    {
        if (other == this)
        {
            return true;
        }
        if (other == null || this.getClass() != other.getClass())
        {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result)
        {
            ParametresHard parametresHard = (ParametresHard) other;
            // Both fields use the inherited two-argument deepEquals, and the list is compared only
            // if decimation matched.
            result = this.deepEquals(this.decimation, parametresHard.decimation);
            result = result && this.deepEquals(this.resetPosition, parametresHard.resetPosition);
        }
        return result;
    }

    @Override
    protected String getClassName()
    {
        return "ParametresHard";
    }
} //ParametresHard
