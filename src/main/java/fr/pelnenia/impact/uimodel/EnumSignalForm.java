package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumSignalForm.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumSignalForm">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="rectified"/>
 *     &lt;enumeration value="wave"/>
 *     &lt;enumeration value="envelope"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumSignalForm")
@XmlEnum
public enum EnumSignalForm
{
	/**
	 * JAXB maps XML through the annotation literals and fromValue through the constructor strings,
	 * so changing one without the other breaks round-trips.
	 */
	@XmlEnumValue("rectified")
	RECTIFIED("rectified"), @XmlEnumValue("wave")
	WAVE("wave"), @XmlEnumValue("envelope")
	ENVELOPE("envelope");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumSignalForm(String v)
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
	 * Case-sensitive: "envelope" gives ENVELOPE, while "Envelope" throws.
	 */
	public static EnumSignalForm fromValue(String v)
	{
		for (EnumSignalForm c : EnumSignalForm.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// This is also thrown for null, since equals(null) is false for every value.
		throw new IllegalArgumentException(v);
	}

	/**
	 * This is a fixed literal and does not follow a rename of the enum.
	 */
	protected String getClassName()
	{
		return "EnumSignalForm";
	}
}
