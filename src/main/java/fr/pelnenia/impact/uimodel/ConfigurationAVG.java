/*
 * Base Pojo for the two configuration shapes registered in XmlSeeAlso. It holds no data itself, so
 * its state snapshot is empty, and deep clone and deep equality defer to Pojo after an exact class
 * check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ConfigurationAVGState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="ConfigurationAVG")
@XmlSeeAlso({ConfigurationAVGSDH.class, ConfigurationAVGPlaneRadius.class})
public class ConfigurationAVG extends Pojo
{


	@Override
	protected ConfigurationAVGState buildState()
	{
	     ConfigurationAVGState result = new ConfigurationAVGState();

	     return result;
	}

	@Override
	public ConfigurationAVGState getState()
	{
	    return (ConfigurationAVGState) super.getState();
	}

	@Override
	public ConfigurationAVG deepClone()
	{
	    ConfigurationAVG result = (ConfigurationAVG) super.deepClone();

	    return result;
	}

	@Override
	public boolean deepEquals(Object other) 
	{
	    if (other == this) return true;
	    if (other == null || getClass() != other.getClass())
	    return false;

	    return super.deepEquals(other);
	}

	protected String getClassName()
	{
	    return "ConfigurationAVG"; //$NON-NLS-1$
	}
}
