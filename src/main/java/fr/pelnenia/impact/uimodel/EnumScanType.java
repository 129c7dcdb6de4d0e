package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumScanType.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumScanType">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="Undefined"/>
 *     &lt;enumeration value="EchoProfile"/>
 *     &lt;enumeration value="EchoScan"/>
 *     &lt;enumeration value="EchoH"/>
 *     &lt;enumeration value="EchoV"/>
 *     &lt;enumeration value="AScan"/>
 *     &lt;enumeration value="EScan"/>
 *     &lt;enumeration value="SScan"/>
 *     &lt;enumeration value="BScan"/>
 *     &lt;enumeration value="BScanMeca"/>
 *     &lt;enumeration value="BScanInc"/>
 *     &lt;enumeration value="BScanIncCumul"/>
 *     &lt;enumeration value="CScan"/>
 *     &lt;enumeration value="CScanCumul"/>
 *     &lt;enumeration value="CScanTirFixe"/>
 *     &lt;enumeration value="CScanProfile"/>
 *     &lt;enumeration value="TopView"/>
 *     &lt;enumeration value="SideView"/>
 *     &lt;enumeration value="DScan"/>
 *     &lt;enumeration value="DScanCumul"/>
 *     &lt;enumeration value="FTPScan"/>
 *     &lt;enumeration value="View3D"/>
 *     &lt;enumeration value="FFTScan"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumScanType")
@XmlEnum
public enum EnumScanType
{
	/**
	 * Constant names do not follow the literals mechanically: "View3D" is VIEW_3_D and "FTPScan"
	 * is FTP_SCAN, so lookups must use the literal, not name(). Each annotation literal must equal
	 * its constructor argument, because JAXB reads the annotation and fromValue reads the field.
	 */
	@XmlEnumValue("Undefined")
	UNDEFINED("Undefined"), @XmlEnumValue("EchoProfile")
	ECHO_PROFILE("EchoProfile"), @XmlEnumValue("EchoScan")
	ECHO_SCAN("EchoScan"), @XmlEnumValue("EchoH")
	ECHO_H("EchoH"), @XmlEnumValue("EchoV")
	ECHO_V("EchoV"), @XmlEnumValue("AScan")
	A_SCAN("AScan"), @XmlEnumValue("EScan")
	E_SCAN("EScan"), @XmlEnumValue("SScan")
	S_SCAN("SScan"), @XmlEnumValue("BScan")
	B_SCAN("BScan"), @XmlEnumValue("BScanMeca")
	B_SCAN_MECA("BScanMeca"), @XmlEnumValue("BScanInc")
	B_SCAN_INC("BScanInc"), @XmlEnumValue("BScanIncCumul")
	B_SCAN_INC_CUMUL("BScanIncCumul"), @XmlEnumValue("CScan")
	C_SCAN("CScan"), @XmlEnumValue("CScanCumul")
	C_SCAN_CUMUL("CScanCumul"), @XmlEnumValue("CScanTirFixe")
	C_SCAN_TIR_FIXE("CScanTirFixe"), @XmlEnumValue("CScanProfile")
	C_SCAN_PROFILE("CScanProfile"), @XmlEnumValue("TopView")
	TOP_VIEW("TopView"), @XmlEnumValue("SideView")
	SIDE_VIEW("SideView"), @XmlEnumValue("DScan")
	D_SCAN("DScan"), @XmlEnumValue("DScanCumul")
	D_SCAN_CUMUL("DScanCumul"), @XmlEnumValue("FTPScan")
	FTP_SCAN("FTPScan"), @XmlEnumValue("View3D")
	VIEW_3_D("View3D"), @XmlEnumValue("FFTScan")
	FFT_SCAN("FFTScan");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumScanType(String v)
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
	 * This is a linear, case-sensitive scan over all 23 constants, and values() builds a fresh
	 * array on every call. For example, "BScanIncCumul" gives B_SCAN_INC_CUMUL, while "bscan"
	 * throws.
	 */
	public static EnumScanType fromValue(String v)
	{
		for (EnumScanType c : EnumScanType.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Unknown or null input is not mapped to UNDEFINED; it throws, with the input as message.
		throw new IllegalArgumentException(v);
	}

	/**
	 * This returns a fixed literal, so renaming the enum does not change it.
	 */
	protected String getClassName()
	{
		return "EnumScanType";
	}
}
