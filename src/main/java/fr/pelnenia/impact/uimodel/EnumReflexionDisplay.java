package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumReflexionDisplay.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumReflexionDisplay">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="None"/>
 *     &lt;enumeration value="SpecimenMirror"/>
 *     &lt;enumeration value="RaypathReflexion"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumReflexionDisplay")
@XmlEnum
public enum EnumReflexionDisplay
{
	/**
	 * The literals are capitalised: this NONE reads "None", unlike the "none" used by
	 * EnumSmoothMode. Each annotation literal must equal its constructor argument, since JAXB and
	 * fromValue read different ones.
	 */
	@XmlEnumValue("None")
	NONE("None"), @XmlEnumValue("SpecimenMirror")
	SPECIMEN_MIRROR("SpecimenMirror"), @XmlEnumValue("RaypathReflexion")
	RAYPATH_REFLEXION("RaypathReflexion");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumReflexionDisplay(String v)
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
	 * Case-sensitive: "SpecimenMirror" gives SPECIMEN_MIRROR, while "none" throws.
	 */
	public static EnumReflexionDisplay fromValue(String v)
	{
		for (EnumReflexionDisplay c : EnumReflexionDisplay.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null and unmatched text end here, with the input as message.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumReflexionDisplay";
	}
}
