/*
 * A ConfigurationAVG holding depth and diameter as doubles. Setters route each change through
 * doBeforeModelDataChange, which may refuse it, and then through doAfterModelDataChange.
 * buildState snapshots both values into a ConfigurationAVGSDHState, and deepEquals adds them to
 * the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigurationAVGSDHState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ConfigurationAVGSDH", propOrder = {
     "depth"
    ,"diameter"
})
public  class ConfigurationAVGSDH extends ConfigurationAVG
{
    // With FIELD access, JAXB binds these two fields directly without going through setDepth or
    // setDiameter. They appear in propOrder order, depth then diameter.
    protected double depth;
    protected double diameter;

    public static final String PN_DEPTH = "depth";
    public static final String PN_DIAMETER = "diameter";

	//--- METHODES ----------------------------------------------------------------------------------------

	public double getDepth()
	{
	    return this.depth;
	}

	public void setDepth( double value)
	{
	    Object oldValue = this.depth;
	    Object newValue = value;
	    // The change goes ahead only if the before-callback returns true. Both callbacks receive
	    // the old and new depth as boxed Double values, with null as the last argument.
	    if (this.doBeforeModelDataChange(PN_DEPTH, oldValue, newValue, null))
	    {
	        this.depth = value;
	        this.doAfterModelDataChange(PN_DEPTH, oldValue, newValue, null);        
	    }
	}

	public double getDiameter()
	{
	    return this.diameter;
	}

	public void setDiameter( double value)
	{
	    Object oldValue = this.diameter;
	    Object newValue = value;
	    if (this.doBeforeModelDataChange(PN_DIAMETER, oldValue, newValue, null))
	    {
	        this.diameter = value;
	        this.doAfterModelDataChange(PN_DIAMETER, oldValue, newValue, null);        
	    }
	}

	@Override
	protected ConfigurationAVGSDHState buildState()
	{
	    double depthState = this.depth;
	    double diameterState = this.diameter;
	     ConfigurationAVGSDHState result = new ConfigurationAVGSDHState(depthState, diameterState);

	     return result;
	}

	@Override
	public   ConfigurationAVGSDHState getState()
	{
	    return (ConfigurationAVGSDHState) super.getState();
	}

	@Override
	public   ConfigurationAVGSDH deepClone()
	{
	    ConfigurationAVGSDH result = (ConfigurationAVGSDH) super.deepClone();

	    return result;
	}

	@Override
	public boolean deepEquals(Object other) 
	{
	    if (other == this) return true;
	    if (other == null || getClass() != other.getClass())
	    return false;

	    // Field comparison runs only when the inherited checks already pass. The doubles are
	    // compared with ==, so depth 0.0 against -0.0 matches, but NaN against NaN does not.
	    boolean result = super.deepEquals(other);
	    if (result)
	    {
	        ConfigurationAVGSDH configurationAVGSDH = (ConfigurationAVGSDH) other;
	        result = this.depth == configurationAVGSDH.depth &&
	            this.diameter == configurationAVGSDH.diameter;
	    }
	    return result;
	}

	@Override
	protected String getClassName()
	{
	    return "ConfigurationAVGSDH"; //$NON-NLS-1$
	}
}
