/*
 * Holds the common data of a part step (name, image id, creation date and creation version) on top
 * of Etape, mapped to XML through JAXB field access. Each setter first offers the change to
 * doBeforeModelDataChange and only writes the field and calls doAfterModelDataChange when that
 * returns true; a false return leaves the field unchanged and sends no after-notification.
 * buildState snapshots the fields into a PieceState. deepClone fills these fields onto the copy
 * made by the superclass. deepEquals compares them only after the superclass check passes, and
 * subclasses such as PieceParametrique extend each of these steps.
 */
package fr.pelnenia.impact.uimodel;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "piece", propOrder = { "idNom", "idImage", "creationDate", "creationVersion" })
@XmlSeeAlso({
	PieceParametrique.class
})
public abstract class Piece extends fr.pelnenia.impact.uimodel.Etape {

	// The defaultValue only affects XML binding; a Piece created in Java still holds null here
	// until a setter or unmarshalling assigns it.
	@XmlElement(required = true, defaultValue = "Piece courante")
	protected String idNom;
	@XmlElement(required = true)
	protected String idImage;
	@XmlElement(required = true)
	protected fr.pelnenia.impact.uimodel.DateTimeInfo creationDate;
	@XmlElement(required = true)
	protected fr.pelnenia.impact.uimodel.InfoVersion creationVersion;
	@XmlAttribute(name = "modelVersion")
	public final static String MODEL_VERSION = "1.1";
	
	// *******************************************************************
	// Properties names
	// *******************************************************************

	public static final String PN_IDNOM = "idNom";
	public static final String PN_IDIMAGE = "idImage";
	public static final String PN_CREATIONDATE = "creationDate";
	public static final String PN_CREATIONVERSION = "creationVersion";
	public static final String PN_MODEL_VERSION = "MODEL_VERSION";

	// *******************************************************************

	/**
	 * Gets the value of the idNom property.
	 * 
	 */
	public String getIdNom() {
		return idNom;
	}

	/**
	 * Sets the value of the idNom property.
	 * 
	 */
	public void setIdNom(String value) {
		// Both values are captured before the write, so the before and after notifications report
		// the same pair even once the field is overwritten.
		Object oldValue = this.idNom;
		Object newValue = value;
		// The field is written, and the after-notification sent, only when this call returns true.
		if(doBeforeModelDataChange(PN_IDNOM, oldValue, newValue, null)) {
			this.idNom = value;
			doAfterModelDataChange(PN_IDNOM, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the idImage property.
	 * 
	 */
	public String getIdImage() {
		return idImage;
	}

	/**
	 * Sets the value of the idImage property.
	 * 
	 */
	public void setIdImage(String value) {
		Object oldValue = this.idImage;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_IDIMAGE, oldValue, newValue, null)) {
			this.idImage = value;
			doAfterModelDataChange(PN_IDIMAGE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the creationDate property.
	 * 
	 * @return possible object is {@link DateTimeInfo }
	 * 
	 */
	public fr.pelnenia.impact.uimodel.DateTimeInfo getCreationDate() {
		return creationDate;
	}

	/**
	 * Sets the value of the creationDate property.
	 * 
	 * @param value allowed object is {@link DateTimeInfo }
	 * 
	 */
	public void setCreationDate(fr.pelnenia.impact.uimodel.DateTimeInfo value) {
		Object oldValue = this.creationDate;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_CREATIONDATE, oldValue, newValue, null)) {
			this.creationDate = value;
			doAfterModelDataChange(PN_CREATIONDATE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the creationVersion property.
	 * 
	 * @return possible object is {@link InfoVersion }
	 * 
	 */
	public fr.pelnenia.impact.uimodel.InfoVersion getCreationVersion() {
		return creationVersion;
	}

	/**
	 * Sets the value of the creationVersion property.
	 * 
	 * @param value allowed object is {@link InfoVersion }
	 * 
	 */
	public void setCreationVersion(fr.pelnenia.impact.uimodel.InfoVersion value) {
		Object oldValue = this.creationVersion;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null)) {
			this.creationVersion = value;
			doAfterModelDataChange(PN_CREATIONVERSION, oldValue, newValue, null);
		}
	}

	// *******************************************************************
	// State and Stateable
	// *******************************************************************

	@Override
	protected fr.pelnenia.impact.uimodel.state.PieceState buildState() {
		String idNomState = this.idNom;
		String idImageState = this.idImage;
		// creationDate and creationVersion may be null here, as deepClone tolerates; their
		// states are then null.
		fr.pelnenia.impact.uimodel.state.DateTimeInfoState creationDateState = this.creationDate == null ? null : this.creationDate.getState();
		fr.pelnenia.impact.uimodel.state.InfoVersionState creationVersionState = this.creationVersion == null ? null : this.creationVersion.getState();
		// The class constant goes into every snapshot, so all PieceState objects carry the same
		// model version.
		String MODEL_VERSIONState = MODEL_VERSION;
		// etat is inherited from Etape and is passed as the first constructor argument of the
		// state.
		EnumEtatEtape etatState = this.etat;
		return new fr.pelnenia.impact.uimodel.state.PieceState(etatState, idNomState, idImageState, creationDateState, creationVersionState, MODEL_VERSIONState);
	}

	@Override
	public fr.pelnenia.impact.uimodel.state.PieceState getState() {
		return (fr.pelnenia.impact.uimodel.state.PieceState) super.getState();
	}

	@Override
	public Piece deepClone() {
		// The superclass makes the copy; the string fields below are immutable, so sharing their
		// references is enough.
		Piece result = (Piece)super.deepClone();
		// When a source field is null nothing is assigned, and the copy keeps whatever
		// super.deepClone left in it.
		if(this.idNom != null) {
			result.idNom = this.idNom;
		}
		if(this.idImage != null) {
			result.idImage = this.idImage;
		}
		if(this.creationDate != null) {
			// The child clone is given result as its parent argument, so the copied tree hangs
			// from the new Piece and not from this one.
			result.creationDate = (fr.pelnenia.impact.uimodel.DateTimeInfo)this.creationDate.deepClone(result);
		}
		if(this.creationVersion != null) {
			result.creationVersion = (fr.pelnenia.impact.uimodel.InfoVersion)this.creationVersion.deepClone(result);
		}
		return result;
	}

	// *******************************************************************
	// Default Base implementation
	// *******************************************************************

	@Override
	public boolean deepEquals(Object other) {
		if(other == this){
			return true;
		}
		// Comparing getClass rather than using instanceof means two different concrete subclasses
		// never compare equal, even with identical Piece fields.
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		// Inherited fields are checked first; the fields below are compared only when that check
		// passes.
		boolean result = super.deepEquals(other);
		if(result) {
			Piece piece = (Piece)other;
			result = this.deepEquals(this.idNom, piece.idNom)
					&& this.deepEquals(this.idImage, piece.idImage)
					&& this.deepEquals(this.creationDate, piece.creationDate)
					&& this.deepEquals(this.creationVersion, piece.creationVersion)
					&& this.deepEquals(MODEL_VERSION, MODEL_VERSION);
		}
		return result;
	}

	// *******************************************************************
	// Overrided methods
	// *******************************************************************
	@Override
	protected String getClassName() {
		// Returns a fixed literal rather than reading the runtime class, so each subclass
		// overrides it, as PieceParametrique does.
		return "Piece";
	}

}
