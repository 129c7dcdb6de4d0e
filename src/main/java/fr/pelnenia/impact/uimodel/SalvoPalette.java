/*
 * Model object extending Pojo that links an int salvoId to two ColorMap children, ampColorMap and
 * tofdAmpColorMap, serialized to XML in that order. Setters pass every change through the
 * inherited before and after hooks. buildState takes each ColorMap's own state into a
 * SalvoPaletteState. deepClone reparents the cloned ColorMaps under the copy, and deepEquals
 * compares the id and both maps after the inherited check. SalvoPaletteMap keeps a list of these
 * objects.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ColorMapState;
import fr.pelnenia.impact.uimodel.state.SalvoPaletteState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "salvoPalette", propOrder = {
    "salvoId",
    "ampColorMap",
    "tofdAmpColorMap"
})
public class SalvoPalette
    extends Pojo
{

    
    protected int salvoId;
    @XmlElement(required = true)
    protected ColorMap ampColorMap;
    @XmlElement(required = true)
    protected ColorMap tofdAmpColorMap;
    public static final String PN_SALVOID = "salvoId";
    public static final String PN_AMPCOLORMAP = "ampColorMap";
    public static final String PN_TOFDAMPCOLORMAP = "tofdAmpColorMap";

    public int getSalvoId() {
        return salvoId;
    }

    public void setSalvoId(int value) {
        // salvoId is boxed to Integer for the hooks. For example, changing 2 to 5 reports Integer
        // 2 and Integer 5 under the property name salvoId.
        Object oldValue = this.salvoId;
        Object newValue = value;
        if (this.doBeforeModelDataChange("salvoId", oldValue, newValue, null)) {
        this.salvoId = value;
        this.doAfterModelDataChange("salvoId", oldValue, newValue, null);
    }
    }

    public ColorMap getAmpColorMap() {
        return ampColorMap;
    }

    public void setAmpColorMap(ColorMap value) {
        Object oldValue = this.ampColorMap;
        Object newValue = value;
        if (this.doBeforeModelDataChange("ampColorMap", oldValue, newValue, null)) {
        this.ampColorMap = value;
        this.doAfterModelDataChange("ampColorMap", oldValue, newValue, null);
    }
    }

    public ColorMap getTofdAmpColorMap() {
        return tofdAmpColorMap;
    }

    public void setTofdAmpColorMap(ColorMap value) {
        Object oldValue = this.tofdAmpColorMap;
        Object newValue = value;
        if (this.doBeforeModelDataChange("tofdAmpColorMap", oldValue, newValue, null)) {
        this.tofdAmpColorMap = value;
        this.doAfterModelDataChange("tofdAmpColorMap", oldValue, newValue, null);
    }
    }

    @Override
    protected SalvoPaletteState buildState() { 
    	// Both ColorMap fields are dereferenced, so each must be set before a state is built.
    	int salvoIdState = this.salvoId;
    	ColorMapState ampColorMapState = this.ampColorMap.getState();
    	ColorMapState tofdAmpColorMapState = this.tofdAmpColorMap.getState();


        return new SalvoPaletteState(
        		 salvoIdState,
        		 ampColorMapState,
        		 tofdAmpColorMapState        );
    }

    @Override
    public SalvoPaletteState getState(){
        return (SalvoPaletteState) super.getState();
    }


    @Override
    public SalvoPalette deepClone() {
    	// Each non-null ColorMap is cloned with the copy passed as its parent, so the copy does
    	// not hold the source's ColorMap instances. salvoId is not assigned here; its value comes
    	// from super.deepClone.
    	SalvoPalette result = (SalvoPalette) super.deepClone();
    	                                            if (this.ampColorMap != null) {
                    result.ampColorMap = (fr.pelnenia.impact.uimodel.ColorMap) this.ampColorMap.deepClone(result);
                    }
                                if (this.tofdAmpColorMap != null) {
                    result.tofdAmpColorMap = (fr.pelnenia.impact.uimodel.ColorMap) this.tofdAmpColorMap.deepClone(result);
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
    			fr.pelnenia.impact.uimodel.SalvoPalette salvoPalette = ((fr.pelnenia.impact.uimodel.SalvoPalette) other);
    			// The int id is compared first with ==, so palettes with different ids are
    			// rejected before either ColorMap is compared.
    			result = ((this.salvoId == salvoPalette.salvoId)
	    		&& this.deepEquals(this.ampColorMap, salvoPalette.ampColorMap)
	    		&& this.deepEquals(this.tofdAmpColorMap, salvoPalette.tofdAmpColorMap));
    		}
    	}
    	return result;    	
    }

	protected String getClassName() {		
		return "SalvoPalette";
	}

}
