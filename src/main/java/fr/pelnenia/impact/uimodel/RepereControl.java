package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.RepereControlState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour repereControl complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="repereControl">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="coord" type="{http://www.w3.org/2001/XMLSchema}double" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "repereControl", propOrder = { "coord" })
public class RepereControl extends Pojo {

	// Must remain an ObservableListImpact because buildState and deepClone cast to it.
	@XmlElement(type = Double.class)
	protected List<Double> coord = new ObservableListImpact();

	/**
	 * Constante identifiant le nom du champ {@link #coord}.
	 */
	public static final String PN_COORD = "coord";

	/**
	 * Constructeur à utiliser pour l'initialisation.
	 */
	public RepereControl() {
		// Links the list to its owner so edits to coord are reported through this object.
		if (coord != null) {
			((ObservableListImpact) coord).initParent(this);
		}
	}

	/**
	 * Gets the value of the coord property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the coord property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getCoord().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Double }
	 * 
	 * 
	 */
	public List<Double> getCoord() {
		// Lazily recreated if null; the replacement list is not given this object as parent.
		if (coord == null) {
			coord = new ObservableListImpact();
		}
		return this.coord;
	}

	@Override
	protected RepereControlState buildState() {
		// Throws NullPointerException if coord was set to null and never accessed through
		// getCoord.
		final List<Double> coordState = ((ObservableListImpact) this.coord).getState();
		return new RepereControlState(coordState);
	}

	@Override
	public RepereControlState getState() {
		return (RepereControlState) super.getState();
	}

	@Override
	public RepereControl deepClone() {
		final RepereControl result = (RepereControl) super.deepClone();
		if (this.coord != null) {
			// The cloned list is attached to the copy, so edits to it do not notify the source.
			result.coord = ((ObservableListImpact) this.coord).deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(final Object other) {
		if (other == this) {
			return true;
		}
		if ((other == null) || (getClass() != other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			final RepereControl repereControl = (RepereControl) other;
			result = deepEquals(this.coord, repereControl.coord);
		}
		return result;
	}

	protected String getClassName() {
		return "RepereControl";
	}

}
