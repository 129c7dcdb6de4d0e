/*
 * Binds lists of integer channel ids to EnumChannelNumber lists by handing the shared
 * IntToEnumChannelConverter to ListConverter, so single and list bindings use the same mapping.
 */
package fr.pelnenia.impact.presenter.prepverif.sonde;

import fr.pelnenia.impact.presenter.converter.ListConverter;
import fr.pelnenia.impact.uimodel.EnumChannelNumber;

public class ListIntToEnumChannelConverter extends ListConverter<Integer,EnumChannelNumber> {
	public static ListIntToEnumChannelConverter INSTANCE = new ListIntToEnumChannelConverter();
	
	public ListIntToEnumChannelConverter() {
		super(IntToEnumChannelConverter.INSTANCE);
	}
}
