package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.CurveState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * Curve.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "curve", propOrder = {
		"idTir",
		"nbPoints",
		"tofs",
		"gains",
		"discardedPoints"
})
public class Curve extends Pojo{

	protected int idTir;

	protected int nbPoints;

	@XmlList
	@XmlElement(type = Double.class)
	protected List<Double> tofs = new ObservableListImpact<Double>();

	@XmlList
	@XmlElement(type = Double.class)
	protected List<Double> gains = new ObservableListImpact<Double>();

	@XmlList
	@XmlElement(type = Boolean.class)
	protected List<Boolean> discardedPoints = new ObservableListImpact<Boolean>();

	public static final String PN_IDTIR = "idTir";
	public static final String PN_NBPOINTS = "nbPoints";
	public static final String PN_TOFS = "tofs";
	public static final String PN_GAINS = "gains";
	public static final String PN_DISCARDEDPOINTS = "discardedPoints";

	
	// The field initialisers run before this body, so the lists already exist here; each one is
	// attached to this Curve as its parent.
	public Curve() {
		if (this.tofs != null) { ((ObservableListImpact<Double>) this.tofs).initParent(this); }
		if (this.gains != null) { ((ObservableListImpact<Double>) this.gains).initParent(this); }
		if (this.discardedPoints != null) { ((ObservableListImpact<Boolean>) this.discardedPoints).initParent(this); }
	}

	/**
	 * Gets the value of the idTir property.
	 * 
	 */
	public int getIdTir() {
		return idTir;
	}

	/**
	 * Sets the value of the idTir property.
	 * 
	 */
	public void setIdTir(int value) {
		Object ancienneValeur = idTir;
		Object nouvelleValeur = value;
		// idTir changes only when the before-hook accepts the change, and listeners are told only
		// after the assignment.
		if (doBeforeModelDataChange(PN_IDTIR, ancienneValeur, nouvelleValeur, null)) {
			idTir = value;
			doAfterModelDataChange(PN_IDTIR, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the nbPoints property.
	 * 
	 */
	public int getNbPoints() {
		return nbPoints;
	}

	/**
	 * Sets the value of the nbPoints property.
	 * 
	 */
	public void setNbPoints(int value) {
		Object ancienneValeur = nbPoints;
		Object nouvelleValeur = value;
		// nbPoints is stored on its own and is not checked here against the sizes of tofs, gains
		// or discardedPoints.
		if (doBeforeModelDataChange(PN_NBPOINTS, ancienneValeur, nouvelleValeur, null)) {
			nbPoints = value;
			doAfterModelDataChange(PN_NBPOINTS, ancienneValeur, nouvelleValeur, null);
		}
	}

	/**
	 * Gets the value of the tofs property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the tofs property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getTofs().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Double }
	 * 
	 * 
	 */
	public List<Double> getTofs() {
		// The list is recreated only if it is null, so callers never get null back.
		if (tofs == null) {
			tofs = new ObservableListImpact<Double>();
		}
		return this.tofs;
	}

	/**
	 * Gets the value of the gains property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the gains property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getGains().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Double }
	 * 
	 * 
	 */
	public List<Double> getGains() {
		if (gains == null) {
			gains = new ObservableListImpact<Double>();
		}
		return this.gains;
	}

	/**
	 * Gets the value of the discardedPoints property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list,
	 * not a snapshot. Therefore any modification you make to the
	 * returned list will be present inside the JAXB object.
	 * This is why there is not a <CODE>set</CODE> method for the discardedPoints property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * <pre>
	 *    getDiscardedPoints().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Boolean }
	 * 
	 * 
	 */
	public List<Boolean> getDiscardedPoints() {
		if (discardedPoints == null) {
			discardedPoints = new ObservableListImpact<Boolean>();
		}
		return this.discardedPoints;
	}

	/**
	 * Builds the state of this object.
	 * 
	 * @return
	 *     the state of this object
	 */
	@Override
	protected CurveState buildState() {
		int idTirState = this.idTir;
		int nbPointsState = this.nbPoints;
		// The lists are cast to ObservableListImpact, so buildState depends on the fields still
		// holding that type.
		List<Double> tofsState = ((ObservableListImpact<Double>) this.tofs).getState();
		List<Double> gainsState = ((ObservableListImpact<Double>) this.gains).getState();
		List<Boolean> discardedPointsState = ((ObservableListImpact<Boolean>) this.discardedPoints).getState();
		// The values are passed by position, so the order must match the CurveState constructor.
		return new CurveState(idTirState, nbPointsState, tofsState, gainsState, discardedPointsState);
	}

	@Override
	public CurveState getState() {
		return (CurveState) super.getState();
	}

	@Override
	public Curve deepClone() {
		// The superclass clone copies idTir and nbPoints; the lists are replaced below so the
		// clone does not share them with the original.
		Curve result =  (Curve) super.deepClone();
		// Each list is deep-cloned with the new Curve as parent, so changes to the clone's lists
		// do not reach the original.
		if (this.tofs != null) { result.tofs = ((ObservableListImpact<Double>) this.tofs).deepClone(result); }
		if (this.gains != null) { result.gains = ((ObservableListImpact<Double>) this.gains).deepClone(result); }
		if (this.discardedPoints != null) { result.discardedPoints = ((ObservableListImpact<Boolean>) this.discardedPoints).deepClone(result); }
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
			Curve other = (Curve) object;
			// List fields are compared through deepEquals, which takes element order and list
			// length into account.
			result =
				this.idTir == other.idTir &&
				this.nbPoints == other.nbPoints &&
				deepEquals(this.tofs, other.tofs) &&
				deepEquals(this.gains, other.gains) &&
				deepEquals(this.discardedPoints, other.discardedPoints);
		}
		return result;		
		
	}

		// The class name is returned as a literal string.
		protected String getClassName() { return "Curve"; }

}
