package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumSplitGainAlgo.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumSplitGainAlgo">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="digitFirst"/>
 *     &lt;enumeration value="analogFirst"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumSplitGainAlgo")
@XmlEnum
public enum EnumSplitGainAlgo
{
	/**
	 * The annotation literal and constructor argument must stay equal, because JAXB uses the
	 * annotation while fromValue and value() use the field.
	 */
	@XmlEnumValue("digitFirst")
	DIGIT_FIRST("digitFirst"), @XmlEnumValue("analogFirst")
	ANALOG_FIRST("analogFirst");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumSplitGainAlgo(String v)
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
	 * Case-sensitive: "digitFirst" gives DIGIT_FIRST, while "DigitFirst" or "DIGIT_FIRST" throws.
	 */
	public static EnumSplitGainAlgo fromValue(String v)
	{
		for (EnumSplitGainAlgo c : EnumSplitGainAlgo.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Null and unknown strings throw here, and there is no default algorithm.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumSplitGainAlgo";
	}
}
