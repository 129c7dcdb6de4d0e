package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumSizingTypeIndication.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumSizingTypeIndication">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Manual"/>
 *     &lt;enumeration value="Auto"/>
 *     &lt;enumeration value="ManualMerged"/>
 *     &lt;enumeration value="AAWeld"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumSizingTypeIndication")
@XmlEnum
public enum EnumSizingTypeIndication
{
	/**
	 * "AAWeld" maps to AA_WELD, and the constant name cannot be derived from the literal, so
	 * lookups must go through fromValue. Each annotation literal must match its constructor
	 * argument.
	 */
	@XmlEnumValue("Manual")
	MANUAL("Manual"), @XmlEnumValue("Auto")
	AUTO("Auto"), @XmlEnumValue("ManualMerged")
	MANUAL_MERGED("ManualMerged"), @XmlEnumValue("AAWeld")
	AA_WELD("AAWeld");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumSizingTypeIndication(String v)
	{
		value = v;
	}

	// ---------------------------------------------------------------------
	// Accesseurs
	// ---------------------------------------------------------------------

	public String value()
	{
		return value;
	}

	/**
	 * Only an exact match is accepted: "ManualMerged" gives MANUAL_MERGED, while "Manual Merged"
	 * throws. "Manual" does not match "ManualMerged" because equals compares whole strings.
	 */
	public static EnumSizingTypeIndication fromValue(String v)
	{
		for (EnumSizingTypeIndication c : EnumSizingTypeIndication.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null lands here too.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumSizingTypeIndication";
	}
}
