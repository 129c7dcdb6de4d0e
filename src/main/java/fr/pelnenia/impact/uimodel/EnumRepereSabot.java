package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumRepereSabot.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumRepereSabot">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Avant"/>
 *     &lt;enumeration value="Emergence"/>
 *     &lt;enumeration value="Arriere"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumRepereSabot")
@XmlEnum
public enum EnumRepereSabot
{
	/**
	 * "Arriere" is spelt without an accent, and the annotation and constructor argument must keep
	 * that spelling. JAXB uses one and fromValue the other.
	 */
	@XmlEnumValue("Avant")
	AVANT("Avant"), @XmlEnumValue("Emergence")
	EMERGENCE("Emergence"), @XmlEnumValue("Arriere")
	ARRIERE("Arriere");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumRepereSabot(String v)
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
	 * Case- and accent-sensitive: "Avant" gives AVANT, while "avant" or "Arrière" throws.
	 */
	public static EnumRepereSabot fromValue(String v)
	{
		for (EnumRepereSabot c : EnumRepereSabot.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null is rejected here too, with a null message.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumRepereSabot";
	}
}
