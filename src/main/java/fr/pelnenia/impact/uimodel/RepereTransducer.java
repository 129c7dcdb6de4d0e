package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.RepereTransducerState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour repereTransducer complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="repereTransducer">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="repereSabot" type="{}enumRepereSabot"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "repereTransducer", propOrder = { "repereSabot" })
public class RepereTransducer extends Pojo {

	// Required and written as its string form in XML.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumRepereSabot repereSabot;

	/**
	 * Constante identifiant le nom du champ {@link #repereSabot}.
	 */
	public static final String PN_REPERESABOT = "repereSabot";

	/**
	 * Obtient la valeur de la propriété repereSabot.
	 * 
	 * @return
	 *     possible object is
	 *     {@link EnumRepereSabot }
	 *     
	 */
	public EnumRepereSabot getRepereSabot() {
		return repereSabot;
	}

	/**
	 * Définit la valeur de la propriété repereSabot.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link EnumRepereSabot }
	 *     
	 */
	public void setRepereSabot(final EnumRepereSabot value) {
		final Object oldValue = this.repereSabot;
		final Object newValue = value;
		// The change goes through only if the before-hook allows it, and only then is the
		// after-notification sent.
		if (doBeforeModelDataChange(PN_REPERESABOT, oldValue, newValue, null)) {
			this.repereSabot = value;
			doAfterModelDataChange(PN_REPERESABOT, oldValue, newValue, null);
		}
	}

	// The snapshot holds only the enum, which needs no copy.
	@Override
	protected RepereTransducerState buildState() {
		final EnumRepereSabot repereSabotState = this.repereSabot;
		return new RepereTransducerState(repereSabotState);
	}

	@Override
	public RepereTransducerState getState() {
		return (RepereTransducerState) super.getState();
	}

	@Override
	public RepereTransducer deepClone() {
		// Enum values are shared, so copying the reference from the superclass copy is already
		// enough.
		final RepereTransducer result = (RepereTransducer) super.deepClone();
		if (this.repereSabot != null) {
			result.repereSabot = this.repereSabot;
		}
		return result;
	}

	@Override
	public boolean deepEquals(final Object other) {
		if (other == this) {
			return true;
		}
		// Exact class match keeps subclasses from comparing equal to this type.
		if ((other == null) || (getClass() != other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			final RepereTransducer repereTransducer = (RepereTransducer) other;
			result = deepEquals(this.repereSabot, repereTransducer.repereSabot);
		}
		return result;
	}

	protected String getClassName() {
		return "RepereTransducer";
	}

}
