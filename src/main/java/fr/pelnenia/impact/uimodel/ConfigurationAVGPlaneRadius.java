/*
 * A ConfigurationAVG carrying two doubles, radius and thickness. Each is written through a setter
 * that asks doBeforeModelDataChange for permission and then reports through
 * doAfterModelDataChange. buildState copies both values into a ConfigurationAVGPlaneRadiusState,
 * and deepEquals compares them after the inherited checks pass.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigurationAVGPlaneRadiusState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access means JAXB reads and writes radius and thickness directly, so unmarshalling
 * bypasses the setters and their change callbacks. propOrder fixes the XML element order as
 * radius, then thickness.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ConfigurationAVGPlaneRadius", propOrder = {
     "radius"
    ,"thickness"
})
public  class ConfigurationAVGPlaneRadius extends ConfigurationAVG
{
    protected double radius;
    protected double thickness;

    public static final String PN_RADIUS = "radius";
    public static final String PN_THICKNESS = "thickness";


	//--- METHODES ----------------------------------------------------------------------------------------

	public double getRadius()
	{
	    return this.radius;
	}

	public void setRadius( double value)
	{
	    // Values are boxed to Double for the callbacks. The field is assigned, and the
	    // after-change callback fires, only when doBeforeModelDataChange returns true, so a
	    // refused change leaves radius untouched.
	    Object oldValue = this.radius;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_RADIUS, oldValue, newValue, null))
	    {
	        this.radius = value;
	        this.doAfterModelDataChange(PN_RADIUS, oldValue, newValue, null);        
	    }
	}

	public double getThickness()
	{
	    return this.thickness;
	}

	public void setThickness( double value)
	{
	    Object oldValue = this.thickness;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_THICKNESS, oldValue, newValue, null))
	    {
	        this.thickness = value;
	        this.doAfterModelDataChange(PN_THICKNESS, oldValue, newValue, null);        
	    }
	}

	@Override
	protected ConfigurationAVGPlaneRadiusState buildState()
	{
	    double radiusState = this.radius;
	    double thicknessState = this.thickness;
	     ConfigurationAVGPlaneRadiusState result = new ConfigurationAVGPlaneRadiusState(radiusState, thicknessState);

	     return result;
	}

	@Override
	public   ConfigurationAVGPlaneRadiusState getState()
	{
	    return (ConfigurationAVGPlaneRadiusState) super.getState();
	}

	@Override
	public   ConfigurationAVGPlaneRadius deepClone()
	{
	    ConfigurationAVGPlaneRadius result = (ConfigurationAVGPlaneRadius) super.deepClone();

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
	        ConfigurationAVGPlaneRadius configurationAVGPlaneRadius = (ConfigurationAVGPlaneRadius) other;
	        // The comparison uses primitive ==, so 0.0 and -0.0 count as equal, and a NaN radius
	        // or thickness makes the result false.
	        result = this.radius == configurationAVGPlaneRadius.radius &&
	            this.thickness == configurationAVGPlaneRadius.thickness;
	    }
	    return result;
	}

	@Override
	protected String getClassName()
	{
	    return "ConfigurationAVGPlaneRadius"; //$NON-NLS-1$
	}
}
