package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.CylindreExterneState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * CylindreExterne.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "cylindreExterne", propOrder = {
		"epaisseur",
		"rayonExterne",
		"longueur",
		"secteurAngulaire",
		"orientation"
})
public class CylindreExterne extends Geometrie{

	// This class adds no constructor, so all doubles start at 0.0 and orientation starts as null.
	protected double epaisseur;

	protected double rayonExterne;

	protected double longueur;

	protected double secteurAngulaire;

	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumOrientation orientation;

	public static final String PN_EPAISSEUR = "epaisseur";
	public static final String PN_RAYONEXTERNE = "rayonExterne";
	public static final String PN_LONGUEUR = "longueur";
	public static final String PN_SECTEURANGULAIRE = "secteurAngulaire";
	public static final String PN_ORIENTATION = "orientation";

	
	/**
	 * Gets the value of the epaisseur property.
	 * 
	 */
	public double getEpaisseur() {
		return epaisseur;
	}

	/**
	 * Sets the value of the epaisseur property.
	 * 
	 */
	public void setEpaisseur(double value) {
		Object ancienneValeur = epaisseur;
		Object nouvelleValeur = value;
		// epaisseur changes only when the before-hook accepts the change; the value is not
		// range-checked here.
		if (doBeforeModelDataChange(PN_EPAISSEUR, ancienneValeur, nouvelleValeur, null)) {
			epaisseur = value;
			doAfterModelDataChange(PN_EPAISSEUR, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the rayonExterne property.
	 * 
	 */
	public double getRayonExterne() {
		return rayonExterne;
	}

	/**
	 * Sets the value of the rayonExterne property.
	 * 
	 */
	public void setRayonExterne(double value) {
		Object ancienneValeur = rayonExterne;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_RAYONEXTERNE, ancienneValeur, nouvelleValeur, null)) {
			rayonExterne = value;
			doAfterModelDataChange(PN_RAYONEXTERNE, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the longueur property.
	 * 
	 */
	public double getLongueur() {
		return longueur;
	}

	/**
	 * Sets the value of the longueur property.
	 * 
	 */
	public void setLongueur(double value) {
		Object ancienneValeur = longueur;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_LONGUEUR, ancienneValeur, nouvelleValeur, null)) {
			longueur = value;
			doAfterModelDataChange(PN_LONGUEUR, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the secteurAngulaire property.
	 * 
	 */
	public double getSecteurAngulaire() {
		return secteurAngulaire;
	}

	/**
	 * Sets the value of the secteurAngulaire property.
	 * 
	 */
	public void setSecteurAngulaire(double value) {
		Object ancienneValeur = secteurAngulaire;
		Object nouvelleValeur = value;
		if (doBeforeModelDataChange(PN_SECTEURANGULAIRE, ancienneValeur, nouvelleValeur, null)) {
			secteurAngulaire = value;
			doAfterModelDataChange(PN_SECTEURANGULAIRE, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the orientation property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link EnumOrientation }
	 *     
	 */
	public EnumOrientation getOrientation() {
		return orientation;
	}

	/**
	 * Sets the value of the orientation property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link EnumOrientation }
	 *     
	 */
	public void setOrientation(EnumOrientation value) {
		Object ancienneValeur = orientation;
		Object nouvelleValeur = value;
		// A null orientation is accepted by this setter even though the XML element is marked
		// required.
		if (doBeforeModelDataChange(PN_ORIENTATION, ancienneValeur, nouvelleValeur, null)) {
			orientation = value;
			doAfterModelDataChange(PN_ORIENTATION, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Builds the state of this object.
	 * 
	 * @return
	 *     the state of this object
	 */
	@Override
	protected CylindreExterneState buildState() {
		double epaisseurState = this.epaisseur;
		double rayonExterneState = this.rayonExterne;
		double longueurState = this.longueur;
		double secteurAngulaireState = this.secteurAngulaire;
		EnumOrientation orientationState = this.orientation;
		// The values are passed by position, so the order must match the CylindreExterneState
		// constructor.
		return new CylindreExterneState(epaisseurState, rayonExterneState, longueurState, secteurAngulaireState, orientationState);
	}

	@Override
	public CylindreExterneState getState() {
		// The cast holds because buildState in this class returns a CylindreExterneState.
		return (CylindreExterneState) super.getState();
	}

	@Override
	public CylindreExterne deepClone() {
		// All double fields are left to the superclass clone.
		CylindreExterne result =  (CylindreExterne) super.deepClone();
		// Enum constants are singletons, so sharing the reference is enough.
		if (this.orientation != null) { result.orientation = this.orientation; }
		return result;
	}
	
	/**
	 * Compares this object to another object in depth.
	 * 
	 * @param object the object.
	 * @return <code>true</code> if the object is equal to this object, <code>false</code> otherwise.
	 */
	@Override
	public boolean deepEquals(Object object) {
		if (object == this)  { return true; }
		if (object == null || this.getClass() != object.getClass()) { return false; }
		boolean result = super.deepEquals(object);
		if (result) {
			CylindreExterne other = (CylindreExterne) object;
			// Doubles use ==, so a NaN dimension makes two otherwise identical objects unequal.
			result =
				this.epaisseur == other.epaisseur &&
				this.rayonExterne == other.rayonExterne &&
				this.longueur == other.longueur &&
				this.secteurAngulaire == other.secteurAngulaire &&
				deepEquals(this.orientation, other.orientation);
		}
		return result;		
		
	}

		// The class name is returned as a literal string.
		@Override
		protected String getClassName() { return "CylindreExterne"; }

}
