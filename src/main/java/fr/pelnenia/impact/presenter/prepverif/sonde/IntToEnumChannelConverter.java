/*
 * Bean-binding converter that maps an integer channel id to EnumChannelNumber and back, delegating
 * both directions to ImpactTools; INSTANCE is the shared copy that the list converter reuses.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.util.ImpactTools;

import org.jdesktop.beansbinding.Converter;

public class IntToEnumChannelConverter extends Converter<Integer,EnumChannelNumber> {
	public static IntToEnumChannelConverter INSTANCE = new IntToEnumChannelConverter();
	@Override
	public EnumChannelNumber convertForward(Integer arg0) {
		return ImpactTools.getEnumChannelNumber(arg0);
	}

	@Override
	public Integer convertReverse(EnumChannelNumber arg0) {
		return ImpactTools.getPhysicalChannelId(arg0);
	}
}
