package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.JobDetailsState;
import fr.pelnenia.impact.uimodel.state.MotionState;
import fr.pelnenia.impact.uimodel.state.ParamAcquisitionState;
import fr.pelnenia.impact.uimodel.state.ReglageState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour reglage complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="reglage">
 *   &lt;complexContent>
 *     &lt;extension base="{}etape">
 *       &lt;sequence>
 *         &lt;element name="paramAcquisition" type="{}paramAcquisition"/>
 *         &lt;element name="motion" type="{}motion"/>
 *         &lt;element name="jobDetails" type="{}jobDetails"/>
 *       &lt;/sequence>
 *     &lt;/extension>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reglage", propOrder = { "paramAcquisition", "motion", "jobDetails" })
public class Reglage extends Etape {

	// All three children are required; buildState dereferences them without checks and throws
	// NullPointerException if any is null.
	@XmlElement(required = true)
	protected ParamAcquisition paramAcquisition;
	@XmlElement(required = true)
	protected Motion motion;
	@XmlElement(required = true)
	protected JobDetails jobDetails;

	/**
	 * Constante identifiant le nom du champ {@link #paramAcquisition}.
	 */
	public static final String PN_PARAMACQUISITION = "paramAcquisition";

	/**
	 * Constante identifiant le nom du champ {@link #motion}.
	 */
	public static final String PN_MOTION = "motion";

	/**
	 * Constante identifiant le nom du champ {@link #jobDetails}.
	 */
	public static final String PN_JOBDETAILS = "jobDetails";

	/**
	 * Obtient la valeur de la propriété paramAcquisition.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ParamAcquisition }
	 *     
	 */
	public ParamAcquisition getParamAcquisition() {
		return paramAcquisition;
	}

	/**
	 * Définit la valeur de la propriété paramAcquisition.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ParamAcquisition }
	 *     
	 */
	public void setParamAcquisition(final ParamAcquisition value) {
		final Object oldValue = this.paramAcquisition;
		final Object newValue = value;
		// Same veto-then-notify pattern as the other setters: rejected changes leave the field
		// untouched and send no notification.
		if (doBeforeModelDataChange(PN_PARAMACQUISITION, oldValue, newValue, null)) {
			this.paramAcquisition = value;
			doAfterModelDataChange(PN_PARAMACQUISITION, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété motion.
	 * 
	 * @return
	 *     possible object is
	 *     {@link Motion }
	 *     
	 */
	public Motion getMotion() {
		return motion;
	}

	/**
	 * Définit la valeur de la propriété motion.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link Motion }
	 *     
	 */
	public void setMotion(final Motion value) {
		final Object oldValue = this.motion;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_MOTION, oldValue, newValue, null)) {
			this.motion = value;
			doAfterModelDataChange(PN_MOTION, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété jobDetails.
	 * 
	 * @return
	 *     possible object is
	 *     {@link JobDetails }
	 *     
	 */
	public JobDetails getJobDetails() {
		return jobDetails;
	}

	/**
	 * Définit la valeur de la propriété jobDetails.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link JobDetails }
	 *     
	 */
	public void setJobDetails(final JobDetails value) {
		final Object oldValue = this.jobDetails;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_JOBDETAILS, oldValue, newValue, null)) {
			this.jobDetails = value;
			doAfterModelDataChange(PN_JOBDETAILS, oldValue, newValue, null);
		}
	}

	@Override
	protected ReglageState buildState() {
		// Children's states are taken through getState so each child reuses its own snapshot
		// logic.
		final ParamAcquisitionState paramAcquisitionState = this.paramAcquisition.getState();
		final MotionState motionState = this.motion.getState();
		final JobDetailsState jobDetailsState = this.jobDetails.getState();
		// etat comes from Etape and must be part of this snapshot, since a ReglageState replaces
		// the parent's state.
		final fr.pelnenia.impact.uimodel.EnumEtatEtape etatState = this.etat;
		return new ReglageState(etatState, paramAcquisitionState, motionState, jobDetailsState);
	}

	@Override
	public ReglageState getState() {
		return (ReglageState) super.getState();
	}

	@Override
	public Reglage deepClone() {
		// Each child is deep-cloned with the new Reglage as parent, so the copy owns separate
		// children instead of sharing them with the source.
		final Reglage result = (Reglage) super.deepClone();
		if (this.paramAcquisition != null) {
			result.paramAcquisition = (ParamAcquisition) this.paramAcquisition.deepClone(result);
		}
		if (this.motion != null) {
			result.motion = (Motion) this.motion.deepClone(result);
		}
		if (this.jobDetails != null) {
			result.jobDetails = (JobDetails) this.jobDetails.deepClone(result);
		}
		return result;
	}

	@Override
	public boolean deepEquals(final Object other) {
		if (other == this) {
			return true;
		}
		if ((other == null) || (getClass() != other.getClass())) {
			return false;
		}
		boolean result = super.deepEquals(other);
		if (result) {
			final Reglage reglage = (Reglage) other;
			// Compares the children by content, not identity, after the Etape fields have already
			// matched in super.deepEquals.
			result = deepEquals(this.paramAcquisition, reglage.paramAcquisition);
			result = result && deepEquals(this.motion, reglage.motion);
			result = result && deepEquals(this.jobDetails, reglage.jobDetails);
		}
		return result;
	}

	@Override
	protected String getClassName() {
		return "Reglage";
	}

}
