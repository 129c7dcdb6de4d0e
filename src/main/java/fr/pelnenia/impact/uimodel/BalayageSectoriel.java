/*
 * Holds the settings of a sectorial sweep as an XML-bound model object that extends Balayage:
 * pasAngulaire, angleDebut, angleFin, profondeurBS, focalisation, ouverture, premierElement,
 * typeOnde, desorientation, aperture and two flags. Each setter boxes the old and new values, asks
 * doBeforeModelDataChange whether to go on, writes the field, then calls doAfterModelDataChange
 * with the same arguments. buildState gathers this class's fields and fields inherited from
 * Balayage into one BalayageSectorielState, calling getState on each nested model object.
 * deepClone clones the nested objects with the new copy as argument, and deepEquals checks the
 * inherited comparison before this class's fields.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.RaypathContainer;
import fr.pelnenia.impact.uimodel.state.ApertureState;
import fr.pelnenia.impact.uimodel.state.BalayageSectorielState;
import fr.pelnenia.impact.uimodel.state.BeamCharacteristicsState;
import fr.pelnenia.impact.uimodel.state.DesorientationState;
import fr.pelnenia.impact.uimodel.state.FocalisationState;
import fr.pelnenia.impact.uimodel.state.PatchworkState;
import fr.pelnenia.impact.uimodel.state.ProfondeurBSState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for BalayageSectoriel complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "balayageSectoriel", propOrder = { "pasAngulaire", "angleDebut", "angleFin", "profondeurBS", "focalisation", "ouverture", "premierElement", "typeOnde", "desorientation", "aperture",
    "autoAngle", "sectorialAngleValidated" })
@SuppressWarnings("all")
public class BalayageSectoriel extends Balayage {

  // It has no @XmlElement, but field access still binds it as an element. As a primitive it can
  // never be absent, and a new instance holds 0.0 until it is set.
  protected double pasAngulaire;

  protected double angleDebut;

  protected double angleFin;

  // Marked required in the schema. buildState calls getState on this field without a null check,
  // as it does for focalisation, desorientation and aperture, so all four must be set before a
  // state is built.
  @XmlElement(required = true)
  protected ProfondeurBS profondeurBS;

  @XmlElement(required = true)
  protected Focalisation focalisation;

  protected int ouverture;

  protected int premierElement;

  // Bound as a string-typed schema element. deepClone copies it by reference, since enum constants
  // are shared.
  @XmlElement(required = true)
  @XmlSchemaType(name = "string")
  protected EnumTypeOnde typeOnde;

  @XmlElement(required = true)
  protected Desorientation desorientation;

  @XmlElement(required = true)
  protected Aperture aperture;

  protected boolean autoAngle;

  protected boolean sectorialAngleValidated;

  // Property names passed to the change hooks. Each equals its field name and its propOrder entry,
  // so renaming a field means updating the constant too.
  public static final String PN_PASANGULAIRE = "pasAngulaire";

  public static final String PN_ANGLEDEBUT = "angleDebut";

  public static final String PN_ANGLEFIN = "angleFin";

  public static final String PN_PROFONDEURBS = "profondeurBS";

  public static final String PN_FOCALISATION = "focalisation";

  public static final String PN_OUVERTURE = "ouverture";

  public static final String PN_PREMIERELEMENT = "premierElement";

  public static final String PN_TYPEONDE = "typeOnde";

  public static final String PN_DESORIENTATION = "desorientation";

  public static final String PN_APERTURE = "aperture";

  public static final String PN_AUTOANGLE = "autoAngle";

  public static final String PN_SECTORIALANGLEVALIDATED = "sectorialAngleValidated";

  /**
   * Gets the value of the pasAngulaire property.
   *
   */
  public double getPasAngulaire() {
    return pasAngulaire;
  }

  /**
   * Sets the value of the pasAngulaire property.
   *
   */
  public void setPasAngulaire(double value) {
    // Boxing the double into an Object lets one pair of hooks serve every property type; for
    // example, setPasAngulaire(1.5) hands the hooks a Double holding 1.5.
    Object oldValue = this.pasAngulaire;
    Object newValue = value;
    // The field is written and the after-hook called only when the before-hook returns true. On
    // false the call does nothing and throws nothing. Every setter in this class passes the
    // trailing null argument the same way.
    if (doBeforeModelDataChange(PN_PASANGULAIRE, oldValue, newValue, null)) {
      this.pasAngulaire = value;
      doAfterModelDataChange(PN_PASANGULAIRE, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the angleDebut property.
   *
   */
  public double getAngleDebut() {
    return angleDebut;
  }

  /**
   * Sets the value of the angleDebut property.
   *
   */
  public void setAngleDebut(double value) {
    Object oldValue = this.angleDebut;
    Object newValue = value;
    // Same guarded write. angleDebut is not checked against angleFin here, so a start above the
    // end is stored unless a hook refuses it.
    if (doBeforeModelDataChange(PN_ANGLEDEBUT, oldValue, newValue, null)) {
      this.angleDebut = value;
      doAfterModelDataChange(PN_ANGLEDEBUT, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the angleFin property.
   *
   */
  public double getAngleFin() {
    return angleFin;
  }

  /**
   * Sets the value of the angleFin property.
   *
   */
  public void setAngleFin(double value) {
    Object oldValue = this.angleFin;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_ANGLEFIN, oldValue, newValue, null)) {
      this.angleFin = value;
      doAfterModelDataChange(PN_ANGLEFIN, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the profondeurBS property.
   *
   * @return
   *     possible object is
   *     {@link ProfondeurBS }
   *
   */
  public ProfondeurBS getProfondeurBS() {
    return profondeurBS;
  }

  /**
   * Sets the value of the profondeurBS property.
   *
   * @param value
   *     allowed object is
   *     {@link ProfondeurBS }
   *
   */
  public void setProfondeurBS(ProfondeurBS value) {
    // The reference is stored as given, not cloned, so the caller and this model share the same
    // ProfondeurBS instance.
    Object oldValue = this.profondeurBS;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_PROFONDEURBS, oldValue, newValue, null)) {
      this.profondeurBS = value;
      doAfterModelDataChange(PN_PROFONDEURBS, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the focalisation property.
   *
   * @return
   *     possible object is
   *     {@link Focalisation }
   *
   */
  public Focalisation getFocalisation() {
    return focalisation;
  }

  /**
   * Sets the value of the focalisation property.
   *
   * @param value
   *     allowed object is
   *     {@link Focalisation }
   *
   */
  public void setFocalisation(Focalisation value) {
    Object oldValue = this.focalisation;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_FOCALISATION, oldValue, newValue, null)) {
      this.focalisation = value;
      doAfterModelDataChange(PN_FOCALISATION, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the ouverture property.
   *
   */
  public int getOuverture() {
    return ouverture;
  }

  /**
   * Sets the value of the ouverture property.
   *
   */
  public void setOuverture(int value) {
    // The int is boxed to an Integer for the hooks. No range check on ouverture or premierElement
    // happens in this class.
    Object oldValue = this.ouverture;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_OUVERTURE, oldValue, newValue, null)) {
      this.ouverture = value;
      doAfterModelDataChange(PN_OUVERTURE, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the premierElement property.
   *
   */
  public int getPremierElement() {
    return premierElement;
  }

  /**
   * Sets the value of the premierElement property.
   *
   */
  public void setPremierElement(int value) {
    Object oldValue = this.premierElement;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_PREMIERELEMENT, oldValue, newValue, null)) {
      this.premierElement = value;
      doAfterModelDataChange(PN_PREMIERELEMENT, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the typeOnde property.
   *
   * @return
   *     possible object is
   *     {@link EnumTypeOnde }
   *
   */
  public EnumTypeOnde getTypeOnde() {
    return typeOnde;
  }

  /**
   * Sets the value of the typeOnde property.
   *
   * @param value
   *     allowed object is
   *     {@link EnumTypeOnde }
   *
   */
  public void setTypeOnde(EnumTypeOnde value) {
    // A null wave type is passed to the hooks like any other value. If they accept it, buildState
    // carries the null into the state.
    Object oldValue = this.typeOnde;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_TYPEONDE, oldValue, newValue, null)) {
      this.typeOnde = value;
      doAfterModelDataChange(PN_TYPEONDE, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the desorientation property.
   *
   * @return
   *     possible object is
   *     {@link Desorientation }
   *
   */
  public Desorientation getDesorientation() {
    return desorientation;
  }

  /**
   * Sets the value of the desorientation property.
   *
   * @param value
   *     allowed object is
   *     {@link Desorientation }
   *
   */
  public void setDesorientation(Desorientation value) {
    Object oldValue = this.desorientation;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_DESORIENTATION, oldValue, newValue, null)) {
      this.desorientation = value;
      doAfterModelDataChange(PN_DESORIENTATION, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the aperture property.
   *
   * @return
   *     possible object is
   *     {@link Aperture }
   *
   */
  public Aperture getAperture() {
    return aperture;
  }

  /**
   * Sets the value of the aperture property.
   *
   * @param value
   *     allowed object is
   *     {@link Aperture }
   *
   */
  public void setAperture(Aperture value) {
    Object oldValue = this.aperture;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_APERTURE, oldValue, newValue, null)) {
      this.aperture = value;
      doAfterModelDataChange(PN_APERTURE, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the autoAngle property.
   *
   */
  public boolean isAutoAngle() {
    return autoAngle;
  }

  /**
   * Sets the value of the autoAngle property.
   *
   */
  public void setAutoAngle(boolean value) {
    Object oldValue = this.autoAngle;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_AUTOANGLE, oldValue, newValue, null)) {
      this.autoAngle = value;
      doAfterModelDataChange(PN_AUTOANGLE, oldValue, newValue, null);
    }
  }

  /**
   * Gets the value of the sectorialAngleValidated property.
   *
   */
  public boolean isSectorialAngleValidated() {
    return sectorialAngleValidated;
  }

  /**
   * Sets the value of the sectorialAngleValidated property.
   *
   */
  public void setSectorialAngleValidated(boolean value) {
    Object oldValue = this.sectorialAngleValidated;
    Object newValue = value;
    if (doBeforeModelDataChange(PN_SECTORIALANGLEVALIDATED, oldValue, newValue, null)) {
      this.sectorialAngleValidated = value;
      doAfterModelDataChange(PN_SECTORIALANGLEVALIDATED, oldValue, newValue, null);
    }
  }

  // Fields are first copied into locals, then passed to the state constructor in a fixed order:
  // inherited values (lawsValidity through patchwork) come first, then this class's values in
  // propOrder order. Swapping two arguments of the same type, such as angleDebut and angleFin,
  // would still compile but would mix up the values.
  @Override
  protected BalayageSectorielState buildState() {
    double pasAngulaireState = this.pasAngulaire;
    double angleDebutState = this.angleDebut;
    double angleFinState = this.angleFin;
    // Nested models contribute their own state objects rather than themselves. A null
    // profondeurBS, focalisation, desorientation, aperture or patchwork makes this method throw
    // NullPointerException.
    ProfondeurBSState profondeurBSState = this.profondeurBS.getState();
    FocalisationState focalisationState = this.focalisation.getState();
    int ouvertureState = this.ouverture;
    int premierElementState = this.premierElement;
    EnumTypeOnde typeOndeState = this.typeOnde;
    DesorientationState desorientationState = this.desorientation.getState();
    ApertureState apertureState = this.aperture.getState();
    boolean autoAngleState = this.autoAngle;
    boolean sectorialAngleValidatedState = this.sectorialAngleValidated;
    boolean lawsValidityState = this.lawsValidity;
    // These inherited values go in by reference and are not converted to state objects.
    Object reglagesState = reglages;
    RaypathContainer raypathsState = raypaths;
    Object trajetsState = trajets;
    Object trajetsNominalState = trajetsNominal;
    int nbSkipsState = nbSkips;
    // The cast through Object compiles whatever focalPoints is declared as. At run time the list
    // must be an ObservableListImpact, otherwise a ClassCastException is thrown. Its raw getState
    // result is taken as List<Double> without a check.
    List<Double> focalPointsState = ((ObservableListImpact) (Object) focalPoints).getState();
    EnumReflexionDisplay reflexionDisplayState = reflexionDisplay;
    List<BeamCharacteristicsState> beamCharacteristicsState = ((ObservableListImpact) (Object) beamCharacteristics).getState();
    PatchworkState patchworkState = patchwork.getState();
    return new BalayageSectorielState(lawsValidityState, reglagesState, raypathsState, trajetsState, trajetsNominalState, nbSkipsState, focalPointsState, reflexionDisplayState,
        beamCharacteristicsState, patchworkState, pasAngulaireState, angleDebutState, angleFinState, profondeurBSState, focalisationState, ouvertureState, premierElementState, typeOndeState,
        desorientationState, apertureState, autoAngleState, sectorialAngleValidatedState);
  }

  // Only narrows the inherited return type. A ClassCastException follows if the inherited call
  // yields anything other than a BalayageSectorielState.
  @Override
  public BalayageSectorielState getState() {
    return (BalayageSectorielState) super.getState();
  }

  @Override
  public BalayageSectoriel deepClone() {
    // The inherited copy is made first. Primitive fields are not set again below, so their values
    // in the result are whatever the inherited deepClone leaves.
    BalayageSectoriel result = (BalayageSectoriel) super.deepClone();
    if (this.profondeurBS != null) {
      // Each nested model is cloned with the new copy, not this instance, as its argument.
      result.profondeurBS = (ProfondeurBS) this.profondeurBS.deepClone(result);
    }
    if (this.focalisation != null) {
      result.focalisation = (Focalisation) this.focalisation.deepClone(result);
    }
    // Reusing the same enum constant is a complete copy. When a field here is null, the copy keeps
    // whatever the inherited clone gave it.
    if (this.typeOnde != null) {
      result.typeOnde = this.typeOnde;
    }
    if (this.desorientation != null) {
      result.desorientation = (Desorientation) this.desorientation.deepClone(result);
    }
    if (this.aperture != null) {
      result.aperture = (Aperture) this.aperture.deepClone(result);
    }
    return result;
  }

  @Override
  public boolean deepEquals(Object other) {
    // The same instance is equal at once, without walking the fields.
    if (other == this) {
      return true;
    }
    // Requires an exact class match, so an instance of a BalayageSectoriel subclass never equals a
    // plain one in either direction, which keeps the test symmetric.
    if ((other == null) || (this.getClass() != other.getClass())) {
      return false;
    }
    // Inherited fields are compared first. If they differ, the fields below are never examined.
    boolean result = super.deepEquals(other);
    if (result) {
      BalayageSectoriel balayageSectoriel = (BalayageSectoriel) other;
      // Doubles are compared with ==, so a NaN pasAngulaire never matches another object's NaN,
      // while 0.0 matches -0.0. Objects and the enum go through the two-argument deepEquals, and
      // the first mismatch ends the && chain.
      result = ((((((((((((this.pasAngulaire == balayageSectoriel.pasAngulaire) && (this.angleDebut == balayageSectoriel.angleDebut)) && (this.angleFin == balayageSectoriel.angleFin)) && deepEquals(this.profondeurBS,
          balayageSectoriel.profondeurBS)) && deepEquals(this.focalisation, balayageSectoriel.focalisation)) && (this.ouverture == balayageSectoriel.ouverture))
          && (this.premierElement == balayageSectoriel.premierElement)) && deepEquals(this.typeOnde, balayageSectoriel.typeOnde)) && deepEquals(this.desorientation, balayageSectoriel.desorientation))
          && deepEquals(this.aperture, balayageSectoriel.aperture)) && (this.autoAngle == balayageSectoriel.autoAngle)) && (this.sectorialAngleValidated == balayageSectoriel.sectorialAngleValidated));
    }
    return result;
  }

  @Override
  protected String getClassName() {
    // Returned as a literal, so it stays "BalayageSectoriel" even if the class is renamed.
    return "BalayageSectoriel";
  }

}
