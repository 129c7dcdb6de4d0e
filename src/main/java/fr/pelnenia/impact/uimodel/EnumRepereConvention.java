package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Classe Java pour enumRepereConvention.
 * 
 * <p>
 * Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * <p>
 * 
 * <pre>
 * &lt;simpleType name="enumRepereConvention">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}NMTOKEN">
 *     &lt;enumeration value="A"/>
 *     &lt;enumeration value="B"/>
 *     &lt;enumeration value="C"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "enumRepereConvention")
@XmlEnum
public enum EnumRepereConvention
{

	A, B, C;

	public String value()
	{
		return name();
	}

	/**
	 * valueOf is case-sensitive and throws NullPointerException for null.
	 */
	public static EnumRepereConvention fromValue(String v)
	{
		return valueOf(v);
	}

	protected String getClassName()
	{
		return "EnumRepereConvention";
	}

}
