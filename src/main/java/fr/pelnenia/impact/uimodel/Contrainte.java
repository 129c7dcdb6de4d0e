/*
 * Holds six values about a class and one of its properties: the class name, the property name, the
 * property type, a default value, a list of range strings and a resolution, all kept as text
 * except the type. The scalar fields change through setters that let doBeforeModelDataChange
 * refuse a change before doAfterModelDataChange reports it. The range list is an
 * ObservableListImpact linked back to this object as its parent. buildState snapshots every field,
 * including the list's own state, into a ContrainteState, and deepClone and deepEquals cover the
 * same six fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ContrainteState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the XML element order. The Range and Resolution elements are capitalised in XML,
 * while their property-name constants stay lower case.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="contrainte", propOrder = {
     "classe"
    ,"property"
    ,"propertyType"
    ,"defaultValue"
    ,"range"
    ,"resolution"
})
public  class Contrainte extends Pojo
{
    @XmlElement(required = true)
    protected String classe;
    @XmlElement(required = true)
    protected String property;
    // Declared in the schema as a string value rather than a separate enum type.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumPropertyType propertyType;
    @XmlElement(required = true)
    protected String defaultValue;
    // Initialised eagerly so the constructor can attach it to this object. There is no setter, so
    // callers change the range by editing the list that getRange returns.
    @XmlElement(name = "Range", required = true)
    protected List<String> range = new ObservableListImpact();
    @XmlElement(name = "Resolution", required = true)
    protected String resolution;


	//--- CONSTRUCTEUR ------------------------------------------------------------------------------------

	public Contrainte()
	{
	    super();
	    // Field initialisers have already run by this point, so range holds an
	    // ObservableListImpact, and initParent ties that list to this Contrainte.
	    if(this.range != null) 
	    ((ObservableListImpact)this.range).initParent(this);
	}

    public static final String PN_CLASSE = "classe";
    public static final String PN_PROPERTY = "property";
    public static final String PN_PROPERTYTYPE = "propertyType";
    public static final String PN_DEFAULTVALUE = "defaultValue";
    public static final String PN_RANGE = "range";
    public static final String PN_RESOLUTION = "resolution";


	//--- METHODES ----------------------------------------------------------------------------------------

	public String getClasse()
	{
	    return this.classe;
	}

	public void setClasse( String value)
	{
	    Object oldValue = this.classe;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_CLASSE, oldValue, newValue, null))
	    {
	        this.classe = value;
	        this.doAfterModelDataChange(PN_CLASSE, oldValue, newValue, null);        
	    }
	}

	public String getProperty()
	{
	    return this.property;
	}

	public void setProperty( String value)
	{
	    Object oldValue = this.property;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_PROPERTY, oldValue, newValue, null))
	    {
	        this.property = value;
	        this.doAfterModelDataChange(PN_PROPERTY, oldValue, newValue, null);        
	    }
	}

	public EnumPropertyType getPropertyType()
	{
	    return this.propertyType;
	}

	public void setPropertyType( EnumPropertyType value)
	{
	    Object oldValue = this.propertyType;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_PROPERTYTYPE, oldValue, newValue, null))
	    {
	        this.propertyType = value;
	        this.doAfterModelDataChange(PN_PROPERTYTYPE, oldValue, newValue, null);        
	    }
	}

	public String getDefaultValue()
	{
	    return this.defaultValue;
	}

	public void setDefaultValue( String value)
	{
	    Object oldValue = this.defaultValue;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_DEFAULTVALUE, oldValue, newValue, null))
	    {
	        this.defaultValue = value;
	        this.doAfterModelDataChange(PN_DEFAULTVALUE, oldValue, newValue, null);        
	    }
	}

	public List<String> getRange()
	{
	    // Returns the live list, not a copy, and first creates an empty ObservableListImpact if
	    // the field is null.
	    if (this.range == null) this.range =  new ObservableListImpact();

	    return this.range;
	}

	public String getResolution()
	{
	    return this.resolution;
	}

	public void setResolution( String value)
	{
	    Object oldValue = this.resolution;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_RESOLUTION, oldValue, newValue, null))
	    {
	        this.resolution = value;
	        this.doAfterModelDataChange(PN_RESOLUTION, oldValue, newValue, null);        
	    }
	}

	@Override
	protected ContrainteState buildState()
	{
	    String classeState = this.classe;
	    String propertyState = this.property;
	    EnumPropertyType propertyTypeState = this.propertyType;
	    String defaultValueState = this.defaultValue;
	    // The cast assumes range is still an ObservableListImpact; its getState supplies the list
	    // snapshot, while the other fields are passed by reference.
	    List<String> rangeState = ((ObservableListImpact)this.range).getState();
	    String resolutionState = this.resolution;
	     ContrainteState result = new ContrainteState(classeState, propertyState, propertyTypeState, defaultValueState, rangeState, resolutionState);

	     return result;
	}

	@Override
	public   ContrainteState getState()
	{
	    return (ContrainteState) super.getState();
	}

	@Override
	public   Contrainte deepClone()
	{
	    Contrainte result = (Contrainte) super.deepClone();

	    // Strings and enum constants are immutable, so the copy can share them. Null fields are
	    // skipped and keep whatever value the inherited clone gave them.
	    if(this.classe != null) result.classe = this.classe;
	    if(this.property != null) result.property = this.property;
	    if(this.propertyType != null) result.propertyType = this.propertyType;
	    if(this.defaultValue != null) result.defaultValue = this.defaultValue;

	    // The list reference is not shared. The list is deep-cloned with result as its parent, so
	    // the copy gets its own list whose parent is the copy.
	    if(this.range != null)
	        result.range =  ((ObservableListImpact)this.range).deepClone(result);

	    if(this.resolution != null) result.resolution = this.resolution;

	    return result;
	}

	@Override
	public boolean deepEquals(Object other) 
	{
	    if (other == this) return true;
	    if (other == null || getClass() != other.getClass())
	    return false;

	    boolean result = super.deepEquals(other);
	    if (result)
	    {
	        Contrainte contrainte = (Contrainte) other;
	        // The inherited two-argument deepEquals compares each field pair in declaration order,
	        // and the && chain stops at the first difference. The two range lists are passed as
	        // whole objects.
	        result = deepEquals(this.classe, contrainte.classe) &&
	            deepEquals(this.property, contrainte.property) &&
	            deepEquals(this.propertyType, contrainte.propertyType) &&
	            deepEquals(this.defaultValue, contrainte.defaultValue) &&
	            deepEquals(this.range, contrainte.range) &&
	            deepEquals(this.resolution, contrainte.resolution);
	    }
	    return result;
	}

	protected String getClassName()
	{
	    return "Contrainte"; //$NON-NLS-1$
	}
}
