package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumSignalType.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumSignalType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="hanning"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumSignalType")
@XmlEnum
public enum EnumSignalType
{
	/**
	 * This is the only constant, so fromValue accepts just "hanning". The annotation literal must
	 * equal the constructor argument.
	 */
	@XmlEnumValue("hanning")
	HANNING("hanning");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumSignalType(String v)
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
	 * Case-sensitive: "Hanning" throws.
	 */
	public static EnumSignalType fromValue(String v)
	{
		for (EnumSignalType c : EnumSignalType.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null throws here as well, with a null message.
		throw new IllegalArgumentException(v);
	}

	/**
	 * This is a fixed literal and is unaffected by renaming the enum.
	 */
	protected String getClassName()
	{
		return "EnumSignalType";
	}
}
