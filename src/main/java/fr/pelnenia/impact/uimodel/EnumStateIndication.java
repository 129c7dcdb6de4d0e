package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumStateIndication.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumStateIndication">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Pending"/>
 *     &lt;enumeration value="Accept"/>
 *     &lt;enumeration value="Reject"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumStateIndication")
@XmlEnum
public enum EnumStateIndication
{
	/**
	 * The literals are "Accept" and "Reject", not "Accepted" or "Rejected". The annotation and
	 * constructor argument must match, and the declaration order sets ordinal().
	 */
	@XmlEnumValue("Pending")
	PENDING("Pending"), @XmlEnumValue("Accept")
	ACCEPT("Accept"), @XmlEnumValue("Reject")
	REJECT("Reject");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumStateIndication(String v)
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
	 * Only an exact match is accepted: "Accept" gives ACCEPT, while "Accepted" or "accept" throws.
	 */
	public static EnumStateIndication fromValue(String v)
	{
		for (EnumStateIndication c : EnumStateIndication.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null throws here instead of mapping to PENDING.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumStateIndication";
	}
}
