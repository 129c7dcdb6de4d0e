package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumRebond.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumRebond">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Direct"/>
 *     &lt;enumeration value="EchoDeCoin"/>
 *     &lt;enumeration value="Indirect"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumRebond")
@XmlEnum
public enum EnumRebond
{
	/**
	 * The annotation literal and the constructor argument must stay identical, because JAXB uses
	 * the first and fromValue the second. Mixed case such as "EchoDeCoin" is part of the value.
	 */
	@XmlEnumValue("Direct")
	DIRECT("Direct"), @XmlEnumValue("EchoDeCoin")
	ECHO_DE_COIN("EchoDeCoin"), @XmlEnumValue("Indirect")
	INDIRECT("Indirect");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumRebond(String v)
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
	 * Case-sensitive lookup over every constant: "EchoDeCoin" gives ECHO_DE_COIN, while
	 * "echodecoin" throws.
	 */
	public static EnumRebond fromValue(String v)
	{
		for (EnumRebond c : EnumRebond.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null also lands here, because no value equals null.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumRebond";
	}
}
