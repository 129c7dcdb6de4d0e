/*
 * An Etape variant that adds no fields of its own. Its state carries only the inherited etat
 * value, and cloning and equality defer to Etape after an exact-class test. JAXB writes it as
 * enregistrement.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.EnregistrementState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
	name = "enregistrement"
)
public class Enregistrement
	extends
	Etape
	{


    /**
     * etat is declared in Etape; it is the only value in this snapshot, and a null etat is passed
     * on unchanged.
     */
    protected EnregistrementState buildState() {
        final EnumEtatEtape etatState = this.etat;
        return new EnregistrementState(etatState);
    }

    public EnregistrementState getState() {
        return ((EnregistrementState) super.getState());
    }

    public Enregistrement deepClone() {
        return (Enregistrement) super.deepClone();
    }

    /**
     * <p>
     * Override of the POJO deepEquals method
     * </p>
     */
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((null == other)||(this.getClass()!= other.getClass())) {
            // Instances of other Etape subclasses are never equal to this one, even with the same
            // etat.
            return false;
        }
        return super.deepEquals(other);
    }

    protected String getClassName() {
        return "Enregistrement";
    }

}
