package fr.pelnenia.impact.uimodel;
import fr.pelnenia.impact.uimodel.state.DxfState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * dxf has no XmlElement(required), so an absent list is allowed in the XML, unlike the three other
 * children.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "pieceParametrique", propOrder = { "geometrie", "weld", "materiau", "dxf" })
public class PieceParametrique extends fr.pelnenia.impact.uimodel.Piece {

	@XmlElement(required = true)
	protected fr.pelnenia.impact.uimodel.Geometrie geometrie;
	@XmlElement(required = true)
	protected fr.pelnenia.impact.uimodel.Weld weld;
	@XmlElement(required = true)
	protected fr.pelnenia.impact.uimodel.Materiau materiau;
	// The list is created at field initialisation so the constructor can attach it to this object
	// as parent. Items added to the list are then owned by this piece.
	protected List<fr.pelnenia.impact.uimodel.Dxf> dxf = new fr.pelnenia.impact.core.ObservableListImpact<>();
	
	// *******************************************************************
	// Properties names
	// *******************************************************************

	public static final String PN_GEOMETRIE = "geometrie";
	public static final String PN_WELD = "weld";
	public static final String PN_MATERIAU = "materiau";
	public static final String PN_DXF = "dxf";

	// *******************************************************************

	/**
	 *  Initalize composition children.
	 */
	public PieceParametrique() {
		// The null check is always true here, because the field initialiser has already run when
		// the constructor body starts.
		if(this.dxf != null) {
			((fr.pelnenia.impact.core.ObservableListImpact<fr.pelnenia.impact.uimodel.Dxf>)this.dxf).initParent(this);
		}
	}

	/**
	 * Gets the value of the geometrie property.
	 * 
	 * @return possible object is {@link Geometrie }
	 * 
	 */
	public fr.pelnenia.impact.uimodel.Geometrie getGeometrie() {
		return geometrie;
	}

	/**
	 * Sets the value of the geometrie property.
	 * 
	 * @param value allowed object is {@link Geometrie }
	 * 
	 */
	public void setGeometrie(fr.pelnenia.impact.uimodel.Geometrie value) {
		Object oldValue = this.geometrie;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_GEOMETRIE, oldValue, newValue, null)) {
			this.geometrie = value;
			doAfterModelDataChange(PN_GEOMETRIE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the weld property.
	 * 
	 * @return possible object is {@link Weld }
	 * 
	 */
	public fr.pelnenia.impact.uimodel.Weld getWeld() {
		return weld;
	}

	/**
	 * Sets the value of the weld property.
	 * 
	 * @param value allowed object is {@link Weld }
	 * 
	 */
	public void setWeld(fr.pelnenia.impact.uimodel.Weld value) {
		Object oldValue = this.weld;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_WELD, oldValue, newValue, null)) {
			this.weld = value;
			doAfterModelDataChange(PN_WELD, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the materiau property.
	 * 
	 * @return possible object is {@link Materiau }
	 * 
	 */
	public fr.pelnenia.impact.uimodel.Materiau getMateriau() {
		return materiau;
	}

	/**
	 * Sets the value of the materiau property.
	 * 
	 * @param value allowed object is {@link Materiau }
	 * 
	 */
	public void setMateriau(fr.pelnenia.impact.uimodel.Materiau value) {
		Object oldValue = this.materiau;
		Object newValue = value;
		if(doBeforeModelDataChange(PN_MATERIAU, oldValue, newValue, null)) {
			this.materiau = value;
			doAfterModelDataChange(PN_MATERIAU, oldValue, newValue, null);
		}
	}

	public List<fr.pelnenia.impact.uimodel.Dxf> getDxf() {
		// This lazily recreates the list if unmarshalling or a clone left it null. A list
		// recreated here never gets initParent called on it, so its items have no parent link.
		if(this.dxf == null) {
			this.dxf = new fr.pelnenia.impact.core.ObservableListImpact<>();
		}
		return this.dxf;
	}

	// *******************************************************************
	// State and Stateable
	// *******************************************************************

	@Override
	protected fr.pelnenia.impact.uimodel.state.PieceParametriqueState buildState() {
		// Every child but creationDate and creationVersion (null gives a null state, as in
		// Piece.buildState) must be non-null, and dxf must still be an ObservableListImpact, or
		// building the state throws. The superclass fields are re-read here, since this does not
		// reuse Piece.buildState.
		fr.pelnenia.impact.uimodel.state.GeometrieState geometrieState = this.geometrie.getState();
		fr.pelnenia.impact.uimodel.state.WeldState weldState = this.weld.getState();
		fr.pelnenia.impact.uimodel.state.MateriauState materiauState = this.materiau.getState();
		List<fr.pelnenia.impact.uimodel.state.DxfState> dxfState = ((fr.pelnenia.impact.core.ObservableListImpact<fr.pelnenia.impact.uimodel.Dxf>)this.dxf).getState();
		String idNomState = this.idNom;
		String idImageState = this.idImage;
		fr.pelnenia.impact.uimodel.state.DateTimeInfoState creationDateState = this.creationDate == null ? null : this.creationDate.getState();
		fr.pelnenia.impact.uimodel.state.InfoVersionState creationVersionState = this.creationVersion == null ? null : this.creationVersion.getState();
		String MODEL_VERSIONState = MODEL_VERSION;
		EnumEtatEtape etatState = this.etat;
		return new fr.pelnenia.impact.uimodel.state.PieceParametriqueState(etatState, idNomState, idImageState, creationDateState, creationVersionState, MODEL_VERSIONState, geometrieState, weldState, materiauState, dxfState);
	}

	@Override
	public fr.pelnenia.impact.uimodel.state.PieceParametriqueState getState() {
		return (fr.pelnenia.impact.uimodel.state.PieceParametriqueState) super.getState();
	}

	@Override
	public PieceParametrique deepClone() {
		PieceParametrique result = (PieceParametrique)super.deepClone();
		if(this.geometrie != null) {
			result.geometrie = (fr.pelnenia.impact.uimodel.Geometrie)this.geometrie.deepClone(result);
		}
		if(this.weld != null) {
			result.weld = (fr.pelnenia.impact.uimodel.Weld)this.weld.deepClone(result);
		}
		if(this.materiau != null) {
			result.materiau = (fr.pelnenia.impact.uimodel.Materiau)this.materiau.deepClone(result);
		}
		if(this.dxf != null) {
			// The list is deep-cloned with the new result as owner, so each Dxf in the clone
			// belongs to the clone rather than to the source.
			result.dxf = ((fr.pelnenia.impact.core.ObservableListImpact<fr.pelnenia.impact.uimodel.Dxf>)this.dxf).deepClone(result);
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
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if(result) {
			PieceParametrique pieceParametrique = (PieceParametrique)other;
			result = this.deepEquals(this.geometrie, pieceParametrique.geometrie)
					&& this.deepEquals(this.weld, pieceParametrique.weld)
					&& this.deepEquals(this.materiau, pieceParametrique.materiau)
					&& this.deepEquals(this.dxf, pieceParametrique.dxf);
		}
		return result;
	}

	// *******************************************************************
	// Overrided methods
	// *******************************************************************
	@Override
	protected String getClassName() {
		return "PieceParametrique";
	}

}
