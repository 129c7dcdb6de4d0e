package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ContrainteState;
import fr.pelnenia.impact.uimodel.state.ImpactConstraintsState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for ImpactConstraints complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="ImpactConstraints">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}contrainte" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ImpactConstraints", propOrder = {
    "contrainte"
})
public class ImpactConstraints
    extends Pojo
{

    // Elements may occur zero or more times, so an empty list is valid content.
    protected List<Contrainte> contrainte;
    public static final String PN_CONTRAINTE = "contrainte";

    // The list is created at construction and told its owner, so items added later are attached to
    // this object.
    public ImpactConstraints() {
        this.contrainte = new ObservableListImpact();
        // This check is always true right after the assignment.
        if (this.contrainte!= null) {
            ((ObservableListImpact) this.contrainte).initParent(this);
        }
    }

    /**
     * Gets the value of the contrainte property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the contrainte property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getContrainte().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link Contrainte }
     * 
     * 
     */
    public List<Contrainte> getContrainte() {
        // The list is rebuilt only if set to null after construction; a list rebuilt here is not
        // given its parent through initParent.
        if (contrainte == null) {
            contrainte = new ObservableListImpact();
        }
        return this.contrainte;
    }

    @Override
    protected ImpactConstraintsState buildState() {
        // The list is assumed to be an ObservableListImpact; any other List implementation fails
        // the cast, and a null list throws.
        final List<ContrainteState> contrainteState = ((ObservableListImpact) contrainte).getState();
        return new ImpactConstraintsState(contrainteState);
    }

    @Override
    public ImpactConstraintsState getState() {
        return (ImpactConstraintsState) super.getState();
    }

    @Override
    public ImpactConstraints deepClone() {
        // The copied list is deep-cloned with the new object as owner, so the clone's constraints
        // are independent.
        ImpactConstraints result = (ImpactConstraints) super.deepClone();
        if (this.contrainte!= null) {
            result.contrainte = ((ObservableListImpact) this.contrainte).deepClone(result);
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        // Equal only for the same runtime class, equal inherited state and deep-equal constraint
        // lists.
        if (other == this) {
            return true;
        } else {
            if ((other!= null)&&(getClass() == other.getClass())) {
                boolean result = super.deepEquals(other);
                if (result) {
                    final ImpactConstraints impactConstraints = ((ImpactConstraints) other);
                    result = deepEquals(this.contrainte, impactConstraints.contrainte);
                }
                return result;
            } else {
                return false;
            }
        }
    }

    @Override
    protected String getClassName() {
        return "ImpactConstraints";
    }

}
