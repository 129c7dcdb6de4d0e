package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumReflectorType.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumReflectorType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Planar"/>
 *     &lt;enumeration value="Ponctual"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumReflectorType")
@XmlEnum
public enum EnumReflectorType
{
	/**
	 * Each annotation literal must equal its constructor argument, because JAXB reads the
	 * annotation and fromValue reads the field.
	 */
	@XmlEnumValue("Planar")
	PLANAR("Planar"), @XmlEnumValue("Ponctual")
	PONCTUAL("Ponctual");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumReflectorType(String v)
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
	 * Only an exact match is accepted: "Ponctual" gives PONCTUAL, while "Punctual" or "ponctual"
	 * throws.
	 */
	public static EnumReflectorType fromValue(String v)
	{
		for (EnumReflectorType c : EnumReflectorType.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null also ends here, since String.equals(null) is false, so callers get
		// IllegalArgumentException rather than NullPointerException.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumReflectorType";
	}
}
