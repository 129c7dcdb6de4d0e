/*
 * A ConfigurationSonde subclass with no fields of its own. It produces an empty
 * ConfigSondeTRLState snapshot, narrows the return types of getState and deepClone to this class,
 * and requires an exact class match before deep equality defers to the parent.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.ConfigSondeTRLState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name="configSondeTRL")
public  class ConfigSondeTRL extends ConfigurationSonde
{


	//--- METHODES ----------------------------------------------------------------------------------------

	@Override
	protected ConfigSondeTRLState buildState()
	{
	     ConfigSondeTRLState result = new ConfigSondeTRLState();

	     return result;
	}

	@Override
	public   ConfigSondeTRLState getState()
	{
	    return (ConfigSondeTRLState) super.getState();
	}

	@Override
	public   ConfigSondeTRL deepClone()
	{
	    ConfigSondeTRL result = (ConfigSondeTRL) super.deepClone();

	    return result;
	}

	@Override
	public boolean deepEquals(Object other) 
	{
	    if (other == this) return true;
	    // This uses exact class comparison, not instanceof. A ConfigSondeTRL therefore never
	    // equals another ConfigurationSonde subtype, even when neither adds any fields.
	    if (other == null || getClass() != other.getClass())
	    return false;

	    return super.deepEquals(other);
	}

	@Override
	protected String getClassName()
	{
	    return "ConfigSondeTRL"; //$NON-NLS-1$
	}
}
