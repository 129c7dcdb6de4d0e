package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumResolution.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumResolution">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="fine"/>
 *     &lt;enumeration value="standard"/>
 *     &lt;enumeration value="coarse"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumResolution")
@XmlEnum
public enum EnumResolution
{
	/**
	 * The declaration order fine, standard, coarse sets ordinal() and the order of values(), so
	 * reordering changes both. The annotation and constructor literals must match.
	 */
	@XmlEnumValue("fine")
	FINE("fine"), @XmlEnumValue("standard")
	STANDARD("standard"), @XmlEnumValue("coarse")
	COARSE("coarse");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumResolution(String v)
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
	 * Only the exact lower-case literal matches: "standard" gives STANDARD, while "STANDARD"
	 * throws.
	 */
	public static EnumResolution fromValue(String v)
	{
		for (EnumResolution c : EnumResolution.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null and unknown input end here, with the input as message.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumResolution";
	}
}
