package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumTimeMode.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumTimeMode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="H24"/>
 *     &lt;enumeration value="H12"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumTimeMode")
@XmlEnum
public enum EnumTimeMode
{
	/**
	 * "H24" maps to H_24, and the underscore exists only in the constant name, so name() cannot
	 * stand in for value().
	 */
	@XmlEnumValue("H24")
	H_24("H24"), @XmlEnumValue("H12")
	H_12("H12");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumTimeMode(String v)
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
	 * Only an exact match is accepted: "H24" gives H_24, while "H_24" or "h24" throws.
	 */
	public static EnumTimeMode fromValue(String v)
	{
		for (EnumTimeMode c : EnumTimeMode.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null throws here too.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumTimeMode";
	}
}
