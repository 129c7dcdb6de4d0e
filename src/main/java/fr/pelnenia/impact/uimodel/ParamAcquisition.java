/*
 * Models an Etape that holds two flags, an AxeBalayage and an AxeIncrement, which JAXB binds field
 * by field. Each setter asks doBeforeModelDataChange for permission, writes the field, and then
 * calls doAfterModelDataChange. buildState gathers the inherited etat, both flags and the states
 * of both axes into a ParamAcquisitionState, so both axes must be set before it runs. deepClone
 * and deepEquals extend the inherited versions by recursing into the two axes.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.AxeBalayageState;
import fr.pelnenia.impact.uimodel.state.AxeIncrementState;
import fr.pelnenia.impact.uimodel.state.ParamAcquisitionState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "paramAcquisition", 
    propOrder = {
       "avecBalayage",
       "axeBalayage",
       "avecIncrement",
       "axeIncrement"
    }
)
public class ParamAcquisition extends Etape
{
    protected boolean avecBalayage;
    // required = true marks the axis element as mandatory in the XML schema JAXB derives from this
    // class.
    @XmlElement(required = true)
    protected AxeBalayage axeBalayage;
    protected boolean avecIncrement;
    @XmlElement(required = true)
    protected AxeIncrement axeIncrement;
    
    
    // PROPERTY NAMES
    public final static String PN_AVECBALAYAGE = "avecBalayage";
    public final static String PN_AXEBALAYAGE = "axeBalayage";
    public final static String PN_AVECINCREMENT = "avecIncrement";
    public final static String PN_AXEINCREMENT = "axeIncrement";
    

    /**
     * Getter on avecBalayage
     */
    public boolean isAvecBalayage()
    {
        return avecBalayage;
    }

    /**
     * Setter on avecBalayage
     */
    public void setAvecBalayage(boolean value)
    {
        // The boolean is boxed so the hooks receive Objects. A false answer from
        // doBeforeModelDataChange leaves the flag unchanged and skips the after-hook.
        Object oldValue = this.avecBalayage;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_AVECBALAYAGE, oldValue, newValue, null))
        {
            this.avecBalayage = value;
            this.doAfterModelDataChange(PN_AVECBALAYAGE, oldValue, newValue, null);
        }
    }

    /**
     * Getter on axeBalayage
     */
    public AxeBalayage getAxeBalayage()
    {
        return axeBalayage;
    }

    /**
     * Setter on axeBalayage
     */
    public void setAxeBalayage(AxeBalayage value)
    {
        // Only the reference is replaced: the passed axis object itself is stored, and the hooks
        // see the old and new references, either of which may be null.
        Object oldValue = this.axeBalayage;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_AXEBALAYAGE, oldValue, newValue, null))
        {
            this.axeBalayage = value;
            this.doAfterModelDataChange(PN_AXEBALAYAGE, oldValue, newValue, null);
        }
    }

    /**
     * Getter on avecIncrement
     */
    public boolean isAvecIncrement()
    {
        return avecIncrement;
    }

    /**
     * Setter on avecIncrement
     */
    public void setAvecIncrement(boolean value)
    {
        Object oldValue = this.avecIncrement;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_AVECINCREMENT, oldValue, newValue, null))
        {
            this.avecIncrement = value;
            this.doAfterModelDataChange(PN_AVECINCREMENT, oldValue, newValue, null);
        }
    }

    /**
     * Getter on axeIncrement
     */
    public AxeIncrement getAxeIncrement()
    {
        return axeIncrement;
    }

    /**
     * Setter on axeIncrement
     */
    public void setAxeIncrement(AxeIncrement value)
    {
        Object oldValue = this.axeIncrement;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_AXEINCREMENT, oldValue, newValue, null))
        {
            this.axeIncrement = value;
            this.doAfterModelDataChange(PN_AXEINCREMENT, oldValue, newValue, null);
        }
    }
    
    @Override
protected ParamAcquisitionState buildState()
    {
        boolean avecBalayageState = this.avecBalayage;
        // Both axes are dereferenced without a null check, so buildState throws
        // NullPointerException if axeBalayage or axeIncrement is null.
        AxeBalayageState axeBalayageState = this.axeBalayage.getState();
        boolean avecIncrementState = this.avecIncrement;
        AxeIncrementState axeIncrementState = this.axeIncrement.getState();
        // etat is inherited from Etape and goes first in the constructor call. The flags and axis
        // states follow in field declaration order.
        EnumEtatEtape etatState = this.etat;
        
        ParamAcquisitionState result = new ParamAcquisitionState(etatState,avecBalayageState,axeBalayageState,avecIncrementState,axeIncrementState);
        
        return result;
    }
    
    @Override
    public ParamAcquisitionState getState()
    {
        // The cast succeeds only when the inherited getState yields a ParamAcquisitionState;
        // otherwise it throws ClassCastException.
        return (ParamAcquisitionState) super.getState();
    }
    
    @Override
    public ParamAcquisition deepClone()
    {
        ParamAcquisition result = (ParamAcquisition) super.deepClone();
        // Each non-null axis in the clone is replaced by axis.deepClone(result), which receives
        // the new clone as its argument. A null axis is skipped, so the clone keeps whatever the
        // inherited deepClone gave it.
        if (this.axeBalayage != null)
        {
            result.axeBalayage = (AxeBalayage) this.axeBalayage.deepClone(result);
        }
        if (this.axeIncrement != null)
        {
            result.axeIncrement = (AxeIncrement) this.axeIncrement.deepClone(result);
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
        // Exact class equality means a subclass instance never compares equal.
        if (other == null || this.getClass() != other.getClass())
        {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result)
        {
            ParamAcquisition paramAcquisition = (ParamAcquisition) other;
            // The flags compare with ==, and the axes use the inherited two-argument deepEquals.
            // The && chain stops at the first mismatch; for example, differing avecBalayage values
            // skip every later comparison.
            result = this.avecBalayage == paramAcquisition.avecBalayage;
            result = result && this.deepEquals(this.axeBalayage, paramAcquisition.axeBalayage);
            result = result && this.avecIncrement == paramAcquisition.avecIncrement;
            result = result && this.deepEquals(this.axeIncrement, paramAcquisition.axeIncrement);
        }
        return result;
    }

    @Override
    protected String getClassName()
    {
        return "ParamAcquisition";
    }

}
