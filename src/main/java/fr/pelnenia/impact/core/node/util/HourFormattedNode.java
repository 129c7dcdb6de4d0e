/*
 * Formats the hardware clock's hour and minute as text, in 24-hour or 12-hour form depending on
 * the time mode chosen in the global preferences. Those three nodes are registered as
 * dependencies.
 */
package fr.pelnenia.impact.core.node.util;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.PreferencesNode;
import fr.pelnenia.impact.core.node.model.TimeNode;
import fr.pelnenia.impact.uimodel.EnumTimeMode;

public class HourFormattedNode extends AComputeNode<String>
{

	public HourFormattedNode()
	{
		super(String.class);

		addDependency(getTimeNode().getHourNode());
		addDependency(getTimeNode().getMinuteNode());
		addDependency(getPreferencesNode().getEnumTimeModeNode());
	}

	@Override
	protected String computePropertyValue()
	{
		if(getPreferencesNode().getEnumTimeModeNode().getValue() == EnumTimeMode.H_24)
			return String.format("%02d:%02d", getTimeNode().getHourNode().getValue(), getTimeNode().getMinuteNode().getValue());
		else {
			// Hour 0 maps to 12 AM, 12 to 12 PM and 13 to 01 PM. Minutes are zero-padded in both
			// modes, so hour 13 and minute 5 give "01:05 PM".
			int hourValue = getTimeNode().getHourNode().getValue() % 12;
			if(hourValue == 0)
				hourValue = 12;
			String amPm = getTimeNode().getHourNode().getValue() >= 12 ? "PM" : "AM";
			return String.format("%02d:%02d " + amPm, hourValue, getTimeNode().getMinuteNode().getValue());
		}
	}

	private TimeNode getTimeNode()
	{
		return DefaultContext.getGlobalContext().getHardwareInfoNode().getDateTimeInfoNode().getTimeNode();
	}

	private PreferencesNode getPreferencesNode()
	{
		return DefaultContext.getGlobalContext().getPreferencesNode();
	}
}
