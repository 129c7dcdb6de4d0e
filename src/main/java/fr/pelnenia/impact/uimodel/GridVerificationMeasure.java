package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.GridVerificationMeasureRowState;

/**
 * 
 *             Mesure des quadrillages
 *         
 * <p>Java class for gridVerificationMeasure complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="gridVerificationMeasure">
 *   &lt;complexContent>
 *     &lt;extension base="{}pojo">
 *       &lt;sequence>
 *         &lt;element name="nbSDH" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="rows" type="{}gridVerificationMeasureRow" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "gridVerificationMeasure", propOrder = {
    "nbSDH",
    "rows"
})
public class GridVerificationMeasure
    extends fr.pelnenia.impact.core.Pojo
{
	/**
	 * constructor
	 */
	public GridVerificationMeasure() { 
	// Runs after the rows initializer, so the list is bound to this measure as its parent.
	if (this.rows != null){ ((ObservableListImpact) this.rows).initParent(this);}

	}

    protected int nbSDH;
    protected java.util.List<GridVerificationMeasureRow> rows =new fr.pelnenia.impact.core.ObservableListImpact<GridVerificationMeasureRow>();
    public static final String PN_NBSDH = "nbSDH";
    public static final String PN_ROWS = "rows";

    /**
     * Gets the value of the nbSDH property.
     * 
     */
    public int getNbSDH() {
        return nbSDH;
    }

    /**
     * Sets the value of the nbSDH property.
     * 
     */
    public void setNbSDH(int value) {
    	Object oldValue = this.nbSDH;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_NBSDH, oldValue, newValue, null))
		{

			this.nbSDH = value;
			doAfterModelDataChange(PN_NBSDH, oldValue, newValue, null);
	     }
    }

    /**
     * Gets the value of the rows property.
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the rows property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getRows().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link GridVerificationMeasureRow }
     * 
     * 
     */
    public java.util.List<GridVerificationMeasureRow> getRows() {
        // A list recreated here after rows was set to null is never bound to a parent.
        if (rows == null) {
            rows = new fr.pelnenia.impact.core.ObservableListImpact<GridVerificationMeasureRow>();
        }
        
        return this.rows;
    }
    /**
	 * Builds the state from the current field values
	 */
	@Override
	protected fr.pelnenia.impact.uimodel.state.GridVerificationMeasureState buildState() {
		int nbSDHState = this.nbSDH;
		// The cast requires rows to be an ObservableListImpact; the resulting states carry the row
		// data into the immutable measure state.
		java.util.List<GridVerificationMeasureRowState> rowsState = ((ObservableListImpact) this.rows).getState();
	
		return new fr.pelnenia.impact.uimodel.state.GridVerificationMeasureState(nbSDHState, rowsState);
	}
	/**	
	 * Getter state
	 */
	@Override
	public fr.pelnenia.impact.uimodel.state.GridVerificationMeasureState getState() {
		return (fr.pelnenia.impact.uimodel.state.GridVerificationMeasureState) super.getState();
	}
    @Override
    public GridVerificationMeasure deepClone() {
    	GridVerificationMeasure result = (GridVerificationMeasure)super.deepClone();
    	if (this.rows != null){
    		// The rows are copied with the clone as their parent, so edits to one measure do not
    		// appear in the other.
    		result.rows = ((ObservableListImpact) this.rows).deepClone(result);
    	}
    	return result;
    }
    
    @Override
    public boolean deepEquals(Object other) {
		if(other == this) {
			return true;
		}
		// Comparing exact classes keeps equality symmetric with subclasses.
		if ((other == null)||(getClass() != other.getClass())){
			return false;
		}
		boolean result = super.deepEquals(other);
		if(result) {
			final GridVerificationMeasure otherTyped = (GridVerificationMeasure) other;
			// Rows are compared element by element in list order.
			result = ((this.nbSDH == otherTyped.nbSDH)
			&& this.deepEquals(this.rows,otherTyped.rows));
		}
		return result;
    }

    @Override
	protected String getClassName() {
		return "GridVerificationMeasure";
	}

}
