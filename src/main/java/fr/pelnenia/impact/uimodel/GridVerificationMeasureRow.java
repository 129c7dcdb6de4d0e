package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;

/**
 * 
 *             Ligne des mesures sur des quadrillages
 *         
 * <p>Java class for gridVerificationMeasureRow complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="gridVerificationMeasureRow">
 *   &lt;complexContent>
 *     &lt;extension base="{}pojo">
 *       &lt;sequence>
 *         &lt;element name="id" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="amplitude" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "gridVerificationMeasureRow", propOrder = {
    "id",
    "amplitude"
})
public class GridVerificationMeasureRow
    extends fr.pelnenia.impact.core.Pojo
{
	/**
	 * constructor
	 */
	public GridVerificationMeasureRow() { 
	// Binds the amplitude list created by the field initializer to this row as its parent.
	if (this.amplitude != null){ ((ObservableListImpact) this.amplitude).initParent(this);}

	}

    protected int id;
    // The element type is declared as Double because JAXB cannot bind a primitive double list; a
    // null element would be stored as is.
    @javax.xml.bind.annotation.XmlElement(type = Double.class)
    protected java.util.List<Double> amplitude = new fr.pelnenia.impact.core.ObservableListImpact<Double>();
    public static final String PN_ID = "id";
    public static final String PN_AMPLITUDE = "amplitude";

    /**
     * Gets the value of the id property.
     * 
     */
    public int getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     */
    public void setId(int value) {
    	Object oldValue = this.id;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_ID, oldValue, newValue, null))
		{

			this.id = value;
			doAfterModelDataChange(PN_ID, oldValue, newValue, null);
	     }
    }

    /**
     * Gets the value of the amplitude property.
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the amplitude property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAmplitude().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Double }
     * 
     * 
     */
    public java.util.List<Double> getAmplitude() {
        if (amplitude == null) {
            amplitude = new fr.pelnenia.impact.core.ObservableListImpact<Double>();
        }
        
        return this.amplitude;
    }
    /**
	 * Builds the state from the current field values
	 */
	@Override
	protected fr.pelnenia.impact.uimodel.state.GridVerificationMeasureRowState buildState() {
		int idState = this.id;
		// For boxed doubles, getState on the list yields a list of the values themselves rather
		// than child states.
		java.util.List<Double> amplitudeState = ((ObservableListImpact) this.amplitude).getState();
	
		return new fr.pelnenia.impact.uimodel.state.GridVerificationMeasureRowState(idState, amplitudeState);
	}
	/**	
	 * Getter state
	 */
	@Override
	public fr.pelnenia.impact.uimodel.state.GridVerificationMeasureRowState getState() {
		return (fr.pelnenia.impact.uimodel.state.GridVerificationMeasureRowState) super.getState();
	}
    @Override
    public GridVerificationMeasureRow deepClone() {
    	GridVerificationMeasureRow result = (GridVerificationMeasureRow)super.deepClone();
    	if (this.amplitude != null){
    		// A fresh list is needed so that adding amplitudes to the clone leaves this row's list
    		// unchanged.
    		result.amplitude = ((ObservableListImpact) this.amplitude).deepClone(result);
    	}
    	return result;
    }
    
    @Override
    public boolean deepEquals(Object other) {
		if(other == this) {
			return true;
		}
		if ((other == null)||(getClass() != other.getClass())){
			return false;
		}
		boolean result = super.deepEquals(other);
		if(result) {
			final GridVerificationMeasureRow otherTyped = (GridVerificationMeasureRow) other;
			// Amplitudes are compared in order, so the same values in another order are not equal.
			result = ((this.id == otherTyped.id)
			&& this.deepEquals(this.amplitude,otherTyped.amplitude));
		}
		return result;
    }

    @Override
	protected String getClassName() {
		return "GridVerificationMeasureRow";
	}

}
