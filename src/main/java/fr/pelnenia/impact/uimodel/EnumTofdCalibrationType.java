package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumTofdCalibrationType.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumTofdCalibrationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="wedgeDelay"/>
 *     &lt;enumeration value="wedgeDelayAndPCS"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumTofdCalibrationType")
@XmlEnum
public enum EnumTofdCalibrationType
{
	/**
	 * "wedgeDelayAndPCS" ends in upper-case "PCS", and the annotation and constructor argument
	 * must keep that spelling, since JAXB and fromValue read different ones.
	 */
	@XmlEnumValue("wedgeDelay")
	WEDGE_DELAY("wedgeDelay"), @XmlEnumValue("wedgeDelayAndPCS")
	WEDGE_DELAY_AND_PCS("wedgeDelayAndPCS");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumTofdCalibrationType(String v)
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
	 * This is a whole-string match: "wedgeDelay" gives WEDGE_DELAY and never matches the longer
	 * "wedgeDelayAndPCS", while "wedgeDelayAndPcs" throws.
	 */
	public static EnumTofdCalibrationType fromValue(String v)
	{
		for (EnumTofdCalibrationType c : EnumTofdCalibrationType.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null and unknown text end here.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumTofdCalibrationType";
	}
}
