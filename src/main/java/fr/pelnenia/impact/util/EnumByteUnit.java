/*
 * Decimal byte units, each holding a power-of-ten exponent and a localized label key.
 * translateByteSize scales a byte count to a unit, formats it, and appends the unit label with an
 * empty trailing part. The formatter is static and built at class load from the application's
 * language manager, so the application must already be available then.
 */
package fr.pelnenia.impact.util;

import priroVio.gui.lang.LocalizationResourceManager;
import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.lang.localized.ILocalizedString;
import fr.m2m.resources.LocalizedString;
import priroVio.gui.lang.localized.LocalizedStringConcat;
import priroVio.gui.lang.localized.LocalizedStringConstant;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.application.GekkoUtil;

import java.text.DecimalFormat;

public enum EnumByteUnit implements IResourcePropertyKey {
	Byte(0, LocalizedResources.General.Units.LBL_BYTE),
	KByte(3, LocalizedResources.General.Units.LBL_KBYTE),
	MByte(6, LocalizedResources.General.Units.LBL_MBYTE),
	GByte(9, LocalizedResources.General.Units.LBL_GBYTE),
	TByte(12, LocalizedResources.General.Units.LBL_TBYTE);

	private final int value;
	private final IResourcePropertyKey key;
	
	private static DecimalFormat byteSizeFormatter =   GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("# ###");
	
	/**
	 * Grouping by three with at most one fraction digit turns 2 500 000 000 bytes in GByte into
	 * 2.5.
	 */
	static
	{
		byteSizeFormatter.setGroupingUsed(true);
		byteSizeFormatter.setGroupingSize(3);
		byteSizeFormatter.setMaximumFractionDigits(1);
	}

	private EnumByteUnit(int value, IResourcePropertyKey key)
	{
		this.value = value;
		this.key = key;
	}

	@Override
	public String getResourceKey() {
		return key.getResourceKey();
	}

	public int getValue()
	{
		return value;
	}
	
	public static EnumByteUnit getEnumFrom(int value)
	{
		// Takes a power-of-ten exponent and divides it by 3 to get the unit index, so exponent 4
		// gives index 1, which is KByte.
		return values()[value / 3];
	}

	public static ILocalizedString translateByteSize(long sizeInByte, EnumByteUnit unit)
	{
		double factor = Math.pow(10, unit.getValue());
		return new LocalizedStringConcat(new ILocalizedString[]{
				new LocalizedStringConstant(byteSizeFormatter.format(sizeInByte / factor)),
				new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), unit),
				new LocalizedStringConstant("")
		});
	}

	public static ILocalizedString translateByteSize(long sizeInByte)
	{
		// Uses the integer part of log10. For example, 45 000 gives 4, which selects KByte and
		// shows 45, and 0 or negative sizes fall to Byte.
		return translateByteSize(sizeInByte, getEnumFrom(sizeInByte >= 1 ? (int)Math.log10(sizeInByte) : 0));
	}
}
