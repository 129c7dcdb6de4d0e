package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumTemperatureThresholdCrossingSrc.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumTemperatureThresholdCrossingSrc">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="System"/>
 *     &lt;enumeration value="Batteries"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumTemperatureThresholdCrossingSrc")
@XmlEnum
public enum EnumTemperatureThresholdCrossingSrc
{
	/**
	 * The annotation literal and constructor argument must stay equal, because JAXB reads one and
	 * fromValue the other.
	 */
	@XmlEnumValue("System")
	SYSTEM("System"), @XmlEnumValue("Batteries")
	BATTERIES("Batteries");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumTemperatureThresholdCrossingSrc(String v)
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
	 * Only an exact match is accepted: "Batteries" gives BATTERIES, while "Battery" or "batteries"
	 * throws.
	 */
	public static EnumTemperatureThresholdCrossingSrc fromValue(String v)
	{
		for (EnumTemperatureThresholdCrossingSrc c : EnumTemperatureThresholdCrossingSrc.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null throws here as well, with a null message.
		throw new IllegalArgumentException(v);
	}

	/**
	 * This is a fixed literal, so renaming the enum leaves it unchanged.
	 */
	protected String getClassName()
	{
		return "EnumTemperatureThresholdCrossingSrc";
	}
}
