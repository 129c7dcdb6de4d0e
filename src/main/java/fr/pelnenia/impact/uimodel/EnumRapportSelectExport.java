package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumRapportSelectExport.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumRapportSelectExport">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="pdf"/>
 *     &lt;enumeration value="excel"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumRapportSelectExport")
@XmlEnum
public enum EnumRapportSelectExport
{
	@XmlEnumValue("pdf")
	PDF("pdf"), @XmlEnumValue("excel")
	EXCEL("excel");

	// ---------------------------------------------------------------------
	// Membres
	// ---------------------------------------------------------------------

	private final String value;

	// ---------------------------------------------------------------------
	// Constructeur
	// ---------------------------------------------------------------------

	EnumRapportSelectExport(String v)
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
	 * The match is exact and case-sensitive: "pdf" gives PDF, while "PDF" throws.
	 */
	public static EnumRapportSelectExport fromValue(String v)
	{
		for (EnumRapportSelectExport c : EnumRapportSelectExport.values())
		{
			if (c.value.equals(v))
				return c;
		}

		// Unknown text ends here, and so does null, since equals(null) is false. The message is
		// the rejected string.
		throw new IllegalArgumentException(v);
	}

	protected String getClassName()
	{
		return "EnumRapportSelectExport";
	}
}
