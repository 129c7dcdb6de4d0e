/*
 * Abstract root of the configuration variants named in XmlSeeAlso. It adds no fields, so
 * buildState yields an empty ConfigurationSondeState, and subclasses override the snapshot, clone
 * and equality hooks defined here.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ConfigurationSondeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="configurationSonde")
@XmlSeeAlso({ConfigSondeTRL.class, ConfigSondeSimple.class, ConfigSondeTOFD.class, ConfigSondePitchCatch.class})
public abstract class ConfigurationSonde extends Pojo
{


	@Override
	protected ConfigurationSondeState buildState()
	{
	     ConfigurationSondeState result = new ConfigurationSondeState();

	     return result;
	}

	@Override
	public ConfigurationSondeState getState()
	{
	    return (ConfigurationSondeState) super.getState();
	}

	@Override
	public ConfigurationSonde deepClone()
	{
	    ConfigurationSonde result = (ConfigurationSonde) super.deepClone();

	    return result;
	}

	@Override
	public boolean deepEquals(Object other) 
	{
	    if (other == this) return true;
	    // The getClass() equality check stops two different variants from comparing equal, even
	    // though neither adds fields at this level.
	    if (other == null || getClass() != other.getClass())
	    return false;

	    return super.deepEquals(other);
	}

	protected String getClassName()
	{
	    return "ConfigurationSonde"; //$NON-NLS-1$
	}
}
