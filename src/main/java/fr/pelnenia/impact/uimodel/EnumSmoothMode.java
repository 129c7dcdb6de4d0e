package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumSmoothMode.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumSmoothMode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="none"/>
 *     &lt;enumeration value="linear"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumSmoothMode")
@XmlEnum
public enum EnumSmoothMode
{
	/**
	 * This NONE reads lower-case "none", unlike "None" in EnumReflexionDisplay, and the two NONE
	 * constants belong to unrelated types. The annotation and constructor literals must match.
	 */
	@XmlEnumValue("none")
	NONE("none"), @XmlEnumValue("linear")
	LINEAR("linear");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumSmoothMode(String v)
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
	 * Only an exact match is accepted: "linear" gives LINEAR, while "Linear" throws.
	 */
	public static EnumSmoothMode fromValue(String v)
	{
		for (EnumSmoothMode c : EnumSmoothMode.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null input also throws here rather than defaulting to NONE.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumSmoothMode";
	}
}
