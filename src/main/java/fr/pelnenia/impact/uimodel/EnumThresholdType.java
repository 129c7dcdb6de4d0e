package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumThresholdType.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumThresholdType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="positive"/>
 *     &lt;enumeration value="negative"/>
 *     &lt;enumeration value="absolute"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumThresholdType")
@XmlEnum
public enum EnumThresholdType
{
	/**
	 * The annotation literal and constructor argument must stay equal, because JAXB and fromValue
	 * read different ones.
	 */
	@XmlEnumValue("positive")
	POSITIVE("positive"), @XmlEnumValue("negative")
	NEGATIVE("negative"), @XmlEnumValue("absolute")
	ABSOLUTE("absolute");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumThresholdType(String v)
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
	 * Only lower case matches: "absolute" gives ABSOLUTE, while "Absolute" throws.
	 */
	public static EnumThresholdType fromValue(String v)
	{
		for (EnumThresholdType c : EnumThresholdType.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null and unknown text throw, with the input as message.
		throw new IllegalArgumentException(v);
	}

	/**
	 * This is a fixed literal and is not tied to the enum's actual name.
	 */
	protected String getClassName()
	{
		return "EnumThresholdType";
	}
}
