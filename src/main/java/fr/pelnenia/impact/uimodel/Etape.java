/*
 * Abstract base for the model's steps, holding a single step state, etat, of type EnumEtatEtape.
 * @XmlSeeAlso lists the concrete subclasses so that a JAXB context built from Etape also knows
 * about them. Subclasses such as Equilibrage extend buildState, deepClone and deepEquals, either
 * calling this class's handling of etat or repeating it.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.EtapeState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour etape complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "etape", propOrder = {
    "etat"
})
@XmlSeeAlso({
    Impact.class,
    Piece.class,
    Preferences.class,
    Portes.class,
    Motion.class,
    LayoutAcquisition.class,
    Layouts.class,
    AnalysisOffset.class,
    Sonde.class,
    Equilibrage.class,
    Transducers.class,
    Transducer.class,
    Sabot.class,
    VerificationSabotAngleHauteur.class,
    ZeroCalibration.class,
    VerificationSabotVitesse.class,
    Codeur.class,
    CalibrationTemps.class,
    BeamBalancing.class,
    CalibrationAmplitude.class,
    CalibrationTirs.class,
    GridVerification.class,
    Rafale.class,
    TransducerPositionning.class,
    CalibrationCodeur.class,
    ParamAcquisition.class,
    Enregistrement.class,
    Marquage.class,
    CalibrationBart.class,
    JobDetails.class,
    ParametresHard.class,
    Application.class,
    PrepVerif.class,
    Calibration.class,
    Reglage.class,
    Acquisition.class
})
public abstract class Etape
    extends Pojo
{

    // Required in the schema and written in its string form; with FIELD access, unmarshalling sets
    // it directly without going through setEtat.
    @XmlElement(required = true)
    @XmlSchemaType(name = "string")
    protected EnumEtatEtape etat;
    public final static String PN_ETAT = "etat";

    /**
     * Obtient la valeur de la propriété etat.
     * 
     * @return
     *     possible object is
     *     {@link EnumEtatEtape }
     *     
     */
    public EnumEtatEtape getEtat() {
        return etat;
    }

    /**
     * Définit la valeur de la propriété etat.
     * 
     * @param value
     *     allowed object is
     *     {@link EnumEtatEtape }
     *     
     */
    public void setEtat(EnumEtatEtape value) {
        // The assignment and the after hook run only when the before hook accepts the old and new
        // values.
        final EnumEtatEtape oldValue_ = this.etat;
        final EnumEtatEtape newValue_ = value;
        if (doBeforeModelDataChange(PN_ETAT ,oldValue_, newValue_, null)) {
            this.etat= value;
            doAfterModelDataChange(PN_ETAT, oldValue_, newValue_, null);    
        }
    }

    protected EtapeState buildState() {
        EnumEtatEtape etatState = this.etat;
        return new EtapeState(etatState);
    }

    @Override
    public EtapeState getState() {
        return ((EtapeState) super.getState());
    }

    @Override
    public Etape deepClone() {
        Etape result = ((Etape) super.deepClone());
        // Enum constants are singletons, so copying the reference is a complete clone; the null
        // check only skips assigning null.
        if (this.etat!= null) {
            result.etat = this.etat;
        }
        return result;
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (result == false) {
            return false;
        }
        final Etape etape = ((Etape) other);
        // etat is compared through the inherited deepEquals helper, which receives the values from
        // both sides, either of which may be null.
        result = deepEquals(this.etat, etape.etat);
        return result;
    }

    protected String getClassName() {
        return "Etape";
    }

}
