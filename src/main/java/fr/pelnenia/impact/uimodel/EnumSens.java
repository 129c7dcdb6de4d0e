package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumSens.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumSens">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="aller_retour"/>
 *     &lt;enumeration value="aller_simple"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumSens")
@XmlEnum
public enum EnumSens
{
	/**
	 * The literals keep the underscore ("aller_retour") and match the constant names only after
	 * lower-casing. The annotation and constructor argument must stay equal.
	 */
	@XmlEnumValue("aller_retour")
	ALLER_RETOUR("aller_retour"), @XmlEnumValue("aller_simple")
	ALLER_SIMPLE("aller_simple");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumSens(String v)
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
	 * Only an exact match is accepted: "aller_simple" gives ALLER_SIMPLE, while "ALLER_SIMPLE"
	 * throws.
	 */
	public static EnumSens fromValue(String v)
	{
		for (EnumSens c : EnumSens.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null and unknown strings end here, with the input as message.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumSens";
	}
}
