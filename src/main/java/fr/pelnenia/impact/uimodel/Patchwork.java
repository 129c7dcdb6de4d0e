/*
 * Models a Pojo that pairs an int skipCount with an ordered list of Patch children, which JAXB
 * binds field by field. skipCount changes go through the inherited before and after change hooks.
 * The list is an ObservableListImpact parented to this object at construction and is edited
 * through getPatch. buildState combines skipCount and the list's PatchState entries into a
 * PatchworkState, and deepClone and deepEquals recurse into the list.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.PatchState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "patchwork", 
    propOrder = {
       "skipCount",
       "patch"
    }
)
public class Patchwork extends Pojo
{
    protected int skipCount;
    @XmlElement(required = true)
    protected List<Patch> patch;
    
    
    // PROPERTY NAMES
    public final static String PN_SKIPCOUNT = "skipCount";
    public final static String PN_PATCH = "patch";
    
    // INITIALIZE LISTS
    {
        // This initializer runs on every construction and links the new list to this Patchwork
        // through initParent.
        this.patch = new ObservableListImpact();
        if (patch!= null) {((ObservableListImpact)patch).initParent(this);}
    }

    /**
     * Getter on skipCount
     */
    public int getSkipCount()
    {
        return skipCount;
    }

    /**
     * Setter on skipCount
     */
    public void setSkipCount(int value)
    {
        // The int is boxed for the hooks. A refusal from doBeforeModelDataChange leaves skipCount
        // unchanged and skips the after-hook.
        Object oldValue = this.skipCount;
        Object newValue = value;
        if (this.doBeforeModelDataChange(PN_SKIPCOUNT, oldValue, newValue, null))
        {
            this.skipCount = value;
            this.doAfterModelDataChange(PN_SKIPCOUNT, oldValue, newValue, null);
        }
    }

    /**
     * Getter on patch
     */
    public List<Patch> getPatch()
    {
        // A null field is replaced by a new empty ObservableListImpact before it is returned.
        if (this.patch == null)
        {
            this.patch = new ObservableListImpact();
        }
        return this.patch;
    }
    
    @Override
protected PatchworkState buildState()
    {
        int skipCountState = this.skipCount;
        // The cast requires patch to be an ObservableListImpact. Its getState result becomes the
        // list of PatchState.
        List<PatchState> patchState = ((ObservableListImpact) this.patch).getState();
        
        PatchworkState result = new PatchworkState(skipCountState,patchState);
        
        return result;
    }
    
    @Override
    public PatchworkState getState()
    {
        return (PatchworkState) super.getState();
    }
    
    @Override
    public Patchwork deepClone()
    {
        Patchwork result = (Patchwork) super.deepClone();
        if (this.patch != null)
        {
            // The list's deepClone receives the new Patchwork, and its result replaces the clone's
            // list reference. A null list is left as the inherited clone set it.
            result.patch = ((ObservableListImpact) this.patch).deepClone(result);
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
            Patchwork patchwork = (Patchwork) other;
            // For example, skipCount 2 against 3 sets result to false, and the && then skips the
            // list comparison entirely.
            result = this.skipCount == patchwork.skipCount;
            result = result && this.deepEquals(this.patch, patchwork.patch);
        }
        return result;
    }

    protected String getClassName()
    {
        return "Patchwork";
    }

}
