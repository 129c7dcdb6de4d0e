package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumRecordingMode.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumRecordingMode">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="numSignals"/>
 *     &lt;enumeration value="gateSignals"/>
 *     &lt;enumeration value="gatePeaks"/>
 *     &lt;enumeration value="tfm"/>
 *     &lt;enumeration value="tfmFmc"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumRecordingMode")
@XmlEnum
public enum EnumRecordingMode
{
	@XmlEnumValue("numSignals")
	NUM_SIGNALS("numSignals"), @XmlEnumValue("gateSignals")
	GATE_SIGNALS("gateSignals"), @XmlEnumValue("gatePeaks")
	GATE_PEAKS("gatePeaks"), @XmlEnumValue("tfm")
	TFM("tfm"), @XmlEnumValue("tfmFmc")
	TFM_FMC("tfmFmc");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumRecordingMode(String v)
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
	 * Exact, case-sensitive scan: "tfmFmc" gives TFM_FMC, while "tfmfmc" or the constant name
	 * "TFM_FMC" throws.
	 */
	public static EnumRecordingMode fromValue(String v)
	{
		for (EnumRecordingMode c : EnumRecordingMode.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Unknown or null input ends here. The exception message is the input, so null gives a
		// null message.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumRecordingMode";
	}
}
