package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumTemperatureStatus.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumTemperatureStatus">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Normal"/>
 *     &lt;enumeration value="Warning"/>
 *     &lt;enumeration value="Shutdown"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumTemperatureStatus")
@XmlEnum
public enum EnumTemperatureStatus
{
	/**
	 * The declaration order Normal, Warning, Shutdown sets ordinal() to 0, 1 and 2, so any
	 * comparison by ordinal depends on it. The annotation and constructor literals must match.
	 */
	@XmlEnumValue("Normal")
	NORMAL("Normal"), @XmlEnumValue("Warning")
	WARNING("Warning"), @XmlEnumValue("Shutdown")
	SHUTDOWN("Shutdown");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumTemperatureStatus(String v)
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
	 * Case-sensitive: "Warning" gives WARNING, while "WARNING" throws.
	 */
	public static EnumTemperatureStatus fromValue(String v)
	{
		for (EnumTemperatureStatus c : EnumTemperatureStatus.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null and unknown input throw, and nothing maps to NORMAL by default.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumTemperatureStatus";
	}
}
