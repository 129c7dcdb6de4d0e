/*
 * Base aperture in the model. It has no fields, so its state is an empty ApertureState, and
 * cloning and comparison rely wholly on Pojo. StandardAperture and CustomAperture are listed for
 * JAXB.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ApertureState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * Définir une ouverture pour une inspection par balayage. Une ouverture peut être une ouverture standard ou personnalisée.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "aperture")
@XmlSeeAlso({
    // XmlSeeAlso registers these subclasses with the JAXB context, so an element typed as Aperture
    // can be bound to either subclass when XML is read or written.
    StandardAperture.class,
    CustomAperture.class
})
public class Aperture
    extends Pojo
{


    @Override
    protected ApertureState buildState() {
        ApertureState result;
        result = new ApertureState();
        return result;
    }

    @Override
    public ApertureState getState() {
        return ((ApertureState) super.getState());
    }

    @Override
    public Aperture deepClone() {
        Aperture result;
        result = ((Aperture) super.deepClone());
        return result;
    }

    // The exact class match means a StandardAperture never equals a CustomAperture or a bare
    // Aperture, even though this class has no fields of its own to compare.
    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if (other == null || this.getClass()!= other.getClass()) {
            return false;
        }
        boolean result;
        result = super.deepEquals(other);
        return result;
    }

    /**
     * Retourner le nom de cette classe.
     * 
     */
    protected String getClassName() {
        return "Aperture";
    }

}
