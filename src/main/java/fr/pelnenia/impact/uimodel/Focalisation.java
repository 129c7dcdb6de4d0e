package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.FocalisationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for focalisation complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType name="focalisation">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "focalisation")
@XmlSeeAlso({ FocalisationParcoursUT.class, FocalisationDistance.class, FocalisationProfondeur.class })
public class Focalisation extends Pojo {

    // The base type has no fields of its own, so its state carries no values.
    @Override
    protected FocalisationState buildState() {
        return new FocalisationState();
    }

    @Override
    public FocalisationState getState() {
        return (FocalisationState) super.getState();
    }

    @Override
    public Focalisation deepClone() {
        // Nothing to copy beyond what the superclass copies.
        return (Focalisation) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // Exact-class check, so a Focalisation never equals one of its subclasses.
        if ((other == null) || (this.getClass() != other.getClass())) {
            return false;
        }
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "Focalisation";
    }

}
