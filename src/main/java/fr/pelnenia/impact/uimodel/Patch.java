/*
 * Models a Pojo that pairs an int skipIndex with an ordered list of PseudoShot children, which
 * JAXB binds field by field. skipIndex changes go through the inherited before and after change
 * hooks. The list is an ObservableListImpact parented to this object at construction and is edited
 * through getPseudoShot. buildState places the list's state, typed as PseudoShotState entries,
 * into a PatchState, and deepClone and deepEquals recurse into the list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PatchState;
import fr.pelnenia.impact.uimodel.state.PseudoShotState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patch", 
    propOrder = {
       "skipIndex",
       "pseudoShot"
    }
)
public class Patch extends Pojo
{
    protected int skipIndex;
    @XmlElement(required = true)
    protected List<PseudoShot> pseudoShot;
    
    
    // PROPERTY NAMES
    public final static String PN_SKIPINDEX = "skipIndex";
    public final static String PN_PSEUDOSHOT = "pseudoShot";
    
    // INITIALIZE LISTS
    {
        // This initializer runs for every instance before any constructor body and gives the list
        // this object as its parent through initParent.
        this.pseudoShot = new ObservableListImpact();
        if (pseudoShot!= null) {((ObservableListImpact)pseudoShot).initParent(this);}
    }

    /**
     * Getter on skipIndex
     */
    public int getSkipIndex()
    {
        return skipIndex;
    }

    /**
     * Setter on skipIndex
     */
    public void setSkipIndex(int value)
    {
        // The int is boxed to Integer for the hooks. The field changes only if
        // doBeforeModelDataChange returns true, and only then does the after-hook run.
        Object oldValue = this.skipIndex;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_SKIPINDEX, oldValue, newValue, null))
        {
            this.skipIndex = value;
            this.doAfterModelDataChange(PN_SKIPINDEX, oldValue, newValue, null);
        }
    }

    /**
     * Getter on pseudoShot
     */
    public List<PseudoShot> getPseudoShot()
    {
        // If the field is null, an empty ObservableListImpact is created, so callers always get a
        // list.
        if (this.pseudoShot == null)
        {
            this.pseudoShot = new ObservableListImpact();
        }
        return this.pseudoShot;
    }
    
    @Override
protected PatchState buildState()
    {
        int skipIndexState = this.skipIndex;
        // The cast requires pseudoShot to be an ObservableListImpact. Its getState result is taken
        // as the list of PseudoShotState.
        List<PseudoShotState> pseudoShotState = ((ObservableListImpact) this.pseudoShot).getState();
        
        PatchState result = new PatchState(skipIndexState,pseudoShotState);
        
        return result;
    }
    
    @Override
    public PatchState getState()
    {
        return (PatchState) super.getState();
    }
    
    @Override
    public Patch deepClone()
    {
        Patch result = (Patch) super.deepClone();
        // A non-null list is replaced in the clone by a deepClone that receives the new Patch. A
        // null list is skipped.
        if (this.pseudoShot != null)
        {
            result.pseudoShot = ((ObservableListImpact) this.pseudoShot).deepClone(result);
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
            Patch patch = (Patch) other;
            // skipIndex compares with ==, and the list is compared through the inherited
            // two-argument deepEquals only when the indexes match.
            result = this.skipIndex == patch.skipIndex;
            result = result && this.deepEquals(this.pseudoShot, patch.pseudoShot);
        }
        return result;
    }

    protected String getClassName()
    {
        return "Patch";
    }

}
