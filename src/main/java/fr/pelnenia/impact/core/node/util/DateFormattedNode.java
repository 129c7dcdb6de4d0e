/*
 * Computes the current hardware date as a string whose field order follows the language selected
 * in the global preferences. The constructor registers the day, month and year nodes and the
 * language id node as dependencies, which are exactly the values computePropertyValue reads.
 */
package fr.pelnenia.impact.core.node.util;

import fr.pelnenia.impact.application.GekkoUtil;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.model.DateNode;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DateFormattedNode extends AComputeNode<String>
{

	public DateFormattedNode()
	{
		super(String.class);
		addDependency(getDateNode().getDayNode());
		addDependency(getDateNode().getMonthNode());
		addDependency(getDateNode().getYearNode());
		addDependency(DefaultContext.getGlobalContext().getPreferencesNode().getLanguageIdNode());
	}

	@Override
	protected String computePropertyValue()
	{
		// The deprecated Date constructor takes the year minus 1900 and a zero-based month, hence
		// the offsets; a month node of 3 becomes 2.
		Date currDate = new Date(getDateNode().getYearNode().getValue()-1900, getDateNode().getMonthNode().getValue()-1, getDateNode().getDayNode().getValue());

		String selectedLang = GekkoUtil.getApplication().getLangManager().getLocale(DefaultContext.getGlobalContext().getPreferencesNode().getLanguageIdNode().getValue()).getLanguageId();

		String dateFormatted;
		// Each pattern zero-pads, so day 7 and month 3 give "07" and "03".
		SimpleDateFormat dayFormatter = new SimpleDateFormat("dd");
		SimpleDateFormat monthFormatter = new SimpleDateFormat("MM");
		SimpleDateFormat yearFormatter = new SimpleDateFormat("yyyy");

		String day = dayFormatter.format(currDate);
		String month = monthFormatter.format(currDate);
		String year = yearFormatter.format(currDate);
		
		// The language id must be non-null, since a switch on a null String throws
		// NullPointerException. "en" gives MM-dd-yyyy, "ch" and "jp" give yyyy-MM-dd, and anything
		// else gives dd-MM-yyyy.
		switch(selectedLang)
		{
			default : 
						dateFormatted = day + "-";
						dateFormatted = dateFormatted + month + "-";
						dateFormatted =  dateFormatted + year;
						break;
			case "en" :
						dateFormatted = month + "-";
						dateFormatted = dateFormatted + day + "-";
						dateFormatted =  dateFormatted + year;
						break;
			case "ch" : 
			case "jp" : 
						dateFormatted = year + "-";
						dateFormatted = dateFormatted + month + "-";
						dateFormatted =  dateFormatted + day;
						break;
		}
		
		return dateFormatted;
	}

	private DateNode getDateNode()
	{
		return DefaultContext.getGlobalContext().getHardwareInfoNode().getDateTimeInfoNode().getDateNode();
	}
}
