package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.GridVerificationMeasureState;
import fr.pelnenia.impact.uimodel.state.ThresholdState;
import fr.pelnenia.impact.uimodel.state.Zone2DState;

/**
 * 
 * 
 *             <p>
 *             Java class for gridVerification complex type.
 * 
 *             The following schema fragment specifies the expected content contained within this class.
 * 
 *             <pre>
 * &lt;complexType name="gridVerification"&gt;
 *   &lt;complexContent&gt;
 *     &lt;extension base="{}etape"&gt;
 *       &lt;sequence&gt;
 *         &lt;element name="calibrated" type="{http://www.w3.org/2001/XMLSchema}boolean"/&gt;
 *         &lt;element name="depart" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="profondeur" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="gain" type="{}gain"/&gt;
 *         &lt;element name="areaOffset" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="nbIncrement" type="{http://www.w3.org/2001/XMLSchema}int"/&gt;
 *         &lt;element name="direction" type="{}enumIncrementDirection"/&gt;
 *         &lt;element name="tolerance" type="{http://www.w3.org/2001/XMLSchema}double"/&gt;
 *         &lt;element name="mode" type="{}enumAutoManualMode"/&gt;
 *         &lt;element name="zone" type="{}zone2D" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="threshold" type="{}threshold" maxOccurs="unbounded" minOccurs="0"/&gt;
 *         &lt;element name="measures" type="{}gridVerificationMeasure" maxOccurs="unbounded" minOccurs="0"/&gt;
 *       &lt;/sequence&gt;
 *     &lt;/extension&gt;
 *   &lt;/complexContent&gt;
 * &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@javax.xml.bind.annotation.XmlAccessorType(javax.xml.bind.annotation.XmlAccessType.FIELD)
@javax.xml.bind.annotation.XmlType(name = "gridVerification", propOrder = { "calibrated", "depart", "profondeur",
		"gain", "areaOffset", "nbIncrement", "direction", "tolerance", "mode", "zone", "threshold", "measures" })
public class GridVerification extends Etape
{

	/**
	 * constructor
	 */
	public GridVerification()
	{
		// Field initializers run before the constructor body, so the three lists already exist
		// here and are bound to this step as their parent, which lets their elements report
		// changes upward.
		if (this.zone != null)
		{
			((ObservableListImpact) this.zone).initParent(this);
		}

		if (this.threshold != null)
		{
			((ObservableListImpact) this.threshold).initParent(this);
		}

		if (this.measures != null)
		{
			((ObservableListImpact) this.measures).initParent(this);
		}

	}

	protected boolean calibrated;
	protected double depart;
	protected double profondeur;
	@javax.xml.bind.annotation.XmlElement(required = true)
	protected Gain gain;
	protected double areaOffset;
	protected int nbIncrement;
	@javax.xml.bind.annotation.XmlElement(required = true)
	@javax.xml.bind.annotation.XmlSchemaType(name = "string")
	protected EnumIncrementDirection direction;
	protected double tolerance;
	@javax.xml.bind.annotation.XmlElement(required = true)
	@javax.xml.bind.annotation.XmlSchemaType(name = "string")
	protected EnumAutoManualMode mode;
	protected java.util.List<Zone2D> zone = new fr.pelnenia.impact.core.ObservableListImpact<Zone2D>();
	protected java.util.List<Threshold> threshold = new fr.pelnenia.impact.core.ObservableListImpact<Threshold>();
	protected java.util.List<GridVerificationMeasure> measures = new fr.pelnenia.impact.core.ObservableListImpact<GridVerificationMeasure>();
	public static final String PN_CALIBRATED = "calibrated";
	public static final String PN_DEPART = "depart";
	public static final String PN_PROFONDEUR = "profondeur";
	public static final String PN_GAIN = "gain";
	public static final String PN_AREAOFFSET = "areaOffset";
	public static final String PN_NBINCREMENT = "nbIncrement";
	public static final String PN_DIRECTION = "direction";
	public static final String PN_TOLERANCE = "tolerance";
	public static final String PN_MODE = "mode";
	public static final String PN_ZONE = "zone";
	public static final String PN_THRESHOLD = "threshold";
	public static final String PN_MEASURES = "measures";

	/**
	 * Gets the value of the calibrated property.
	 * 
	 */
	public boolean isCalibrated()
	{
		return calibrated;
	}

	/**
	 * Sets the value of the calibrated property.
	 * 
	 */
	public void setCalibrated(boolean value)
	{
		// Values are boxed to Object so the before and after hooks share one signature for every
		// property type.
		Object oldValue = this.calibrated;
		Object newValue = value;


		// The field is written only when the before-hook returns true, so a listener can veto the
		// change; the after-hook then fires with the same old and new values.
		if (doBeforeModelDataChange(PN_CALIBRATED, oldValue, newValue, null))
		{

			this.calibrated = value;
			doAfterModelDataChange(PN_CALIBRATED, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the depart property.
	 * 
	 */
	public double getDepart()
	{
		return depart;
	}

	/**
	 * Sets the value of the depart property.
	 * 
	 */
	public void setDepart(double value)
	{
		Object oldValue = this.depart;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_DEPART, oldValue, newValue, null))
		{

			this.depart = value;
			doAfterModelDataChange(PN_DEPART, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the profondeur property.
	 * 
	 */
	public double getProfondeur()
	{
		return profondeur;
	}

	/**
	 * Sets the value of the profondeur property.
	 * 
	 */
	public void setProfondeur(double value)
	{
		Object oldValue = this.profondeur;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_PROFONDEUR, oldValue, newValue, null))
		{

			this.profondeur = value;
			doAfterModelDataChange(PN_PROFONDEUR, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the gain property.
	 * 
	 * @return possible object is {@link Gain }
	 */
	public Gain getGain()
	{
		return gain;
	}

	/**
	 * Sets the value of the gain property.
	 * 
	 * @param value
	 *            allowed object is {@link Gain }
	 */
	public void setGain(Gain value)
	{
		Object oldValue = this.gain;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_GAIN, oldValue, newValue, null))
		{

			this.gain = value;
			doAfterModelDataChange(PN_GAIN, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the areaOffset property.
	 * 
	 */
	public double getAreaOffset()
	{
		return areaOffset;
	}

	/**
	 * Sets the value of the areaOffset property.
	 * 
	 */
	public void setAreaOffset(double value)
	{
		Object oldValue = this.areaOffset;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_AREAOFFSET, oldValue, newValue, null))
		{

			this.areaOffset = value;
			doAfterModelDataChange(PN_AREAOFFSET, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the nbIncrement property.
	 * 
	 */
	public int getNbIncrement()
	{
		return nbIncrement;
	}

	/**
	 * Sets the value of the nbIncrement property.
	 * 
	 */
	public void setNbIncrement(int value)
	{
		Object oldValue = this.nbIncrement;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_NBINCREMENT, oldValue, newValue, null))
		{

			this.nbIncrement = value;
			doAfterModelDataChange(PN_NBINCREMENT, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the direction property.
	 * 
	 * @return possible object is {@link EnumIncrementDirection }
	 */
	public EnumIncrementDirection getDirection()
	{
		return direction;
	}

	/**
	 * Sets the value of the direction property.
	 * 
	 * @param value
	 *            allowed object is {@link EnumIncrementDirection }
	 */
	public void setDirection(EnumIncrementDirection value)
	{
		Object oldValue = this.direction;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_DIRECTION, oldValue, newValue, null))
		{

			this.direction = value;
			doAfterModelDataChange(PN_DIRECTION, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the tolerance property.
	 * 
	 */
	public double getTolerance()
	{
		return tolerance;
	}

	/**
	 * Sets the value of the tolerance property.
	 * 
	 */
	public void setTolerance(double value)
	{
		Object oldValue = this.tolerance;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_TOLERANCE, oldValue, newValue, null))
		{

			this.tolerance = value;
			doAfterModelDataChange(PN_TOLERANCE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the mode property.
	 * 
	 * @return possible object is {@link EnumAutoManualMode }
	 */
	public EnumAutoManualMode getMode()
	{
		return mode;
	}

	/**
	 * Sets the value of the mode property.
	 * 
	 * @param value
	 *            allowed object is {@link EnumAutoManualMode }
	 */
	public void setMode(EnumAutoManualMode value)
	{
		Object oldValue = this.mode;
		Object newValue = value;


		if (doBeforeModelDataChange(PN_MODE, oldValue, newValue, null))
		{

			this.mode = value;
			doAfterModelDataChange(PN_MODE, oldValue, newValue, null);
		}
	}

	/**
	 * Gets the value of the zone property. This accessor method returns a
	 * reference to the live list, not a snapshot. Therefore any
	 * modification you make to the returned list will be present inside the
	 * JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the zone property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getZone().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Zone2D }
	 * 
	 * 
	 */
	public java.util.List<Zone2D> getZone()
	{
		// Recreates an empty observable list if the field was set to null, so callers never get
		// null; the new list is not bound to a parent here, unlike the one built in the
		// constructor.
		if (zone == null)
		{
			zone = new fr.pelnenia.impact.core.ObservableListImpact<Zone2D>();
		}

		return this.zone;
	}

	/**
	 * Gets the value of the threshold property. This accessor method returns
	 * a reference to the live list, not a snapshot. Therefore any
	 * modification you make to the returned list will be present inside the
	 * JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the threshold property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getThreshold().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link Threshold }
	 * 
	 * 
	 */
	public java.util.List<Threshold> getThreshold()
	{
		if (threshold == null)
		{
			threshold = new fr.pelnenia.impact.core.ObservableListImpact<Threshold>();
		}

		return this.threshold;
	}

	/**
	 * Gets the value of the measures property. This accessor method returns
	 * a reference to the live list, not a snapshot. Therefore any
	 * modification you make to the returned list will be present inside the
	 * JAXB object. This is why there is not a <CODE>set</CODE> method for
	 * the measures property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getMeasures().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list
	 * {@link GridVerificationMeasure }
	 * 
	 * 
	 */
	public java.util.List<GridVerificationMeasure> getMeasures()
	{
		if (measures == null)
		{
			measures = new fr.pelnenia.impact.core.ObservableListImpact<GridVerificationMeasure>();
		}

		return this.measures;
	}

	/**
	 * Builds the state from the current field values
	 */
	@Override
	protected fr.pelnenia.impact.uimodel.state.GridVerificationState buildState()
	{
		boolean calibratedState = this.calibrated;
		double departState = this.depart;
		double profondeurState = this.profondeur;
		// Throws NullPointerException when gain is null, although gain is required by the schema
		// and deepClone allows it to be null.
		fr.pelnenia.impact.uimodel.state.GainState gainState = this.gain.getState();
		double areaOffsetState = this.areaOffset;
		int nbIncrementState = this.nbIncrement;
		fr.pelnenia.impact.uimodel.EnumIncrementDirection directionState = this.direction;
		double toleranceState = this.tolerance;
		fr.pelnenia.impact.uimodel.EnumAutoManualMode modeState = this.mode;
		// Each list is cast to ObservableListImpact to produce a list of child states; this fails
		// with ClassCastException if the field holds any other List implementation.
		java.util.List<Zone2DState> zoneState = ((ObservableListImpact) this.zone).getState();
		java.util.List<ThresholdState> thresholdState = ((ObservableListImpact) this.threshold).getState();
		java.util.List<GridVerificationMeasureState> measuresState = ((ObservableListImpact) this.measures).getState();
		// The etat value is inherited from Etape and is passed first, ahead of this class's own
		// fields, to match the GridVerificationState constructor.
		fr.pelnenia.impact.uimodel.EnumEtatEtape etatState = this.etat;

		fr.pelnenia.impact.uimodel.state.GridVerificationState result = new fr.pelnenia.impact.uimodel.state.GridVerificationState(
				etatState, calibratedState, departState, profondeurState, gainState, areaOffsetState, nbIncrementState,
				directionState, toleranceState, modeState, zoneState, thresholdState, measuresState);

		return result;
	}

	/**
	 * Getter state
	 */
	@Override
	public fr.pelnenia.impact.uimodel.state.GridVerificationState getState()
	{
		// The cast holds because buildState in this class returns a GridVerificationState.
		return (fr.pelnenia.impact.uimodel.state.GridVerificationState) super.getState();
	}

	@Override
	public GridVerification deepClone()
	{
		// The base clone supplies etat and the primitive fields; the lines below replace the
		// references that would otherwise be shared with this object.
		GridVerification result = (GridVerification) super.deepClone();
		if (this.gain != null)
		{
			// Gain is cloned with the new step as its owner, so the copy does not point back to
			// this object.
			result.gain = (Gain) this.gain.deepClone(result);
		}
		if (this.direction != null)
		{
			// Enum constants are singletons, so copying the reference is enough.
			result.direction = this.direction;
		}
		if (this.mode != null)
		{
			result.mode = this.mode;
		}
		if (this.zone != null)
		{
			// Each list is cloned with the result as its parent, so the copied elements belong to
			// the clone, not to this object.
			result.zone = ((ObservableListImpact) this.zone).deepClone(result);
		}
		if (this.threshold != null)
		{
			result.threshold = ((ObservableListImpact) this.threshold).deepClone(result);
		}
		if (this.measures != null)
		{
			result.measures = ((ObservableListImpact) this.measures).deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(Object other)
	{
		if (other == this)
		{
			return true;
		}
		// Exact class equality rather than instanceof, so a subclass instance never equals a
		// GridVerification.
		if ((other == null) || (this.getClass() != other.getClass()))
		{
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result)
		{
			GridVerification otherTyped = ((GridVerification) other);
			// Doubles are compared with ==, so NaN never matches itself and 0.0 matches -0.0.
			result = ((((((((((((this.calibrated == otherTyped.calibrated)
					&& (this.depart == otherTyped.depart))
					&& (this.profondeur == otherTyped.profondeur))
					&& this.deepEquals(this.gain, otherTyped.gain))
					&& (this.areaOffset == otherTyped.areaOffset))
					&& (this.nbIncrement == otherTyped.nbIncrement))
					&& this.deepEquals(this.direction, otherTyped.direction))
					&& (this.tolerance == otherTyped.tolerance))
					&& this.deepEquals(this.mode, otherTyped.mode))
					&& this.deepEquals(this.zone, otherTyped.zone))
					&& this.deepEquals(this.threshold, otherTyped.threshold))
					&& this.deepEquals(this.measures, otherTyped.measures));
		}
		return result;
	}

	@Override
	protected String getClassName()
	{
		return "GridVerification";
	}

}
