/*
 * Decimal byte units, each holding a power-of-ten exponent and a localized label key.
 * translateByteSize divides a byte count by the unit's factor, formats the result, and appends the
 * label and a trailing space. The formatter is a shared static built when the enum class first
 * loads, so the application and its language manager must already exist at that point.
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

public enum CVEnumByteUnit implements IResourcePropertyKey {
	Byte(0, LocalizedResources.General.Units.LBL_BYTE),
	KByte(3, LocalizedResources.General.Units.LBL_KBYTE),
	MByte(6, LocalizedResources.General.Units.LBL_MBYTE),
	GByte(9, LocalizedResources.General.Units.LBL_GBYTE),
	TByte(12, LocalizedResources.General.Units.LBL_TBYTE);

	private final int value;
	private final IResourcePropertyKey key;

	private static DecimalFormat byteSizeFormatter =   GekkoUtil.getApplication().getLangManager().createLocalizedDecimalFormat("# ###");

	/**
	 * Groups digits by three and keeps at most one fractional digit, so 1 234 567 bytes shown in
	 * KByte reads as 1 234.6.
	 */
	static
	{
		byteSizeFormatter.setGroupingUsed(true);
		byteSizeFormatter.setGroupingSize(3);
		byteSizeFormatter.setMaximumFractionDigits(1);
	}

	private CVEnumByteUnit(int value, IResourcePropertyKey key)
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

	public static CVEnumByteUnit getEnumFrom(int value)
	{
		// Expects a power-of-ten exponent. Integer division by 3 picks the unit, so exponent 7
		// gives index 2, which is MByte.
		return values()[value / 3];
	}

	public static ILocalizedString translateByteSize(long sizeInByte, CVEnumByteUnit unit)
	{
		double factor = Math.pow(10, unit.getValue());
		return new LocalizedStringConcat(new ILocalizedString[]{
				new LocalizedStringConstant(byteSizeFormatter.format(sizeInByte / factor)),
				new LocalizedString(LocalizationResourceManager.getSingleton().getLangManager().getBundle(), unit),
				new LocalizedStringConstant(" ")
		});
	}

	public static ILocalizedString translateByteSize(long sizeInByte)
	{
		// The exponent is the integer part of log10. For example, 1 500 000 gives 6, which selects
		// MByte and shows 1.5, and 999 gives 2, which selects Byte. Zero or negative sizes use
		// exponent 0.
		return translateByteSize(sizeInByte, getEnumFrom(sizeInByte >= 1 ? (int)Math.log10(sizeInByte) : 0));
	}
}
