package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumThicknessType.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumThicknessType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="AGreaterThanB"/>
 *     &lt;enumeration value="AEqualToB"/>
 *     &lt;enumeration value="ALessThanB"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumThicknessType")
@XmlEnum
public enum EnumThicknessType
{
	/**
	 * Each literal maps one-to-one to a constant, for example "AGreaterThanB" to A_GREATER_THAN_B.
	 * The annotation and constructor literals must match.
	 */
	@XmlEnumValue("AGreaterThanB")
	A_GREATER_THAN_B("AGreaterThanB"), @XmlEnumValue("AEqualToB")
	A_EQUAL_TO_B("AEqualToB"), @XmlEnumValue("ALessThanB")
	A_LESS_THAN_B("ALessThanB");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumThicknessType(String v)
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
	 * This is a case-sensitive, whole-string match: "AEqualToB" gives A_EQUAL_TO_B, while
	 * "AEqualsB" throws.
	 */
	public static EnumThicknessType fromValue(String v)
	{
		for (EnumThicknessType c : EnumThicknessType.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null throws here too.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumThicknessType";
	}
}
