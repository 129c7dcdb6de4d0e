package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumScanLimitationType.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumScanLimitationType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Sequence"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumScanLimitationType")
@XmlEnum
public enum EnumScanLimitationType
{
	/**
	 * There is a single constant, so fromValue accepts only "Sequence". Its annotation literal
	 * must equal the constructor argument, because JAXB and fromValue read different ones.
	 */
	@XmlEnumValue("Sequence")
	SEQUENCE("Sequence");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumScanLimitationType(String v)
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
	 * Case-sensitive: "sequence" throws.
	 */
	public static EnumScanLimitationType fromValue(String v)
	{
		for (EnumScanLimitationType c : EnumScanLimitationType.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null throws here too, since no value equals null.
		throw new IllegalArgumentException(v);
	}

	/**
	 * This returns a fixed literal, so renaming the enum leaves the text unchanged.
	 */
	protected String getClassName()
	{
		return "EnumScanLimitationType";
	}
}
