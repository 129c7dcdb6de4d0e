/*
 * Holds the SalvoPalette entries in an ObservableListImpact, bound to XML under the salvoPalette
 * name. The constructor creates the list and ties it to this object as parent. buildState,
 * deepClone and deepEquals each hand the list to its own state, clone or comparison logic, so
 * per-entry behaviour lives in the list and in SalvoPalette.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.SalvoPaletteMapState;
import fr.pelnenia.impact.uimodel.state.SalvoPaletteState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "salvoPaletteMap", propOrder = {
    "salvoPalette"
})
public class SalvoPaletteMap
    extends Pojo
{

    
    protected List<SalvoPalette> salvoPalette;
    public static final String PN_SALVOPALETTE = "salvoPalette";

	public SalvoPaletteMap() {		    
	        // Creates the list and registers this object as its parent before any entry can be
	        // added.
	        salvoPalette = new ObservableListImpact();
	        if (salvoPalette != null)
	            ( (ObservableListImpact) salvoPalette ).initParent(this);
	}

    public List<SalvoPalette> getSalvoPalette() {
        // Falls back to a fresh list when the field is null, so callers always receive a non-null
        // list. There is no setter, so entries are changed through the returned list.
        if (salvoPalette == null) {
        	salvoPalette = new ObservableListImpact();
        }
        return this.salvoPalette;
    }

    @Override
    protected SalvoPaletteMapState buildState() { 
        // The cast requires the field to hold an ObservableListImpact. The list itself produces
        // the per-entry SalvoPaletteState values.
        List<SalvoPaletteState> salvoPaletteState = ((ObservableListImpact) salvoPalette).getState();

        return new SalvoPaletteMapState(
         salvoPaletteState        );
    }

    @Override
    public SalvoPaletteMapState getState(){
        return (SalvoPaletteMapState) super.getState();
    }


    @Override
    public SalvoPaletteMap deepClone() {
    	SalvoPaletteMap result = (SalvoPaletteMap) super.deepClone();
    	                        if (this.salvoPalette != null) {
                    // Passes the new map as the parent for the cloned list. A null list is skipped
                    // and keeps whatever super.deepClone left in the result.
                    result.salvoPalette = ((ObservableListImpact) this.salvoPalette).deepClone(result);
                    }

                                        	return result;
    }

    @Override
    public boolean deepEquals(Object other) {
    	boolean result = false;
    	if (other == this) {
    		result = true;
    	} else if ((other == null)||(this.getClass()!= other.getClass())) {
    		result = false;
    	} else {
    		result = super.deepEquals(other);
    		if (result) {
    			fr.pelnenia.impact.uimodel.SalvoPaletteMap salvoPaletteMap = ((fr.pelnenia.impact.uimodel.SalvoPaletteMap) other);
    			result = this.deepEquals(this.salvoPalette, salvoPaletteMap.salvoPalette);
    		}
    	}
    	return result;    	
    }

	protected String getClassName() {		
		return "SalvoPaletteMap";
	}

}
