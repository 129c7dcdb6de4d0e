package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.Pojo;
import fr.pelnenia.impact.uimodel.state.ReferenceSignalState;
import fr.pelnenia.impact.uimodel.state.ReglageHardTransducerState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Classe Java pour reglageHardTransducer complex type.
 * 
 * <p>Le fragment de schéma suivant indique le contenu attendu figurant dans cette classe.
 * 
 * <pre>
 * &lt;complexType name="reglageHardTransducer">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="tensionEmetteur" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="largeurPic" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="samplingPeriod" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="freqEch" type="{}enumFreqEchant"/>
 *         &lt;element name="moyennage" type="{}enumMoyennage"/>
 *         &lt;element name="referenceSignal" type="{}referenceSignal"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "reglageHardTransducer", propOrder = { "tensionEmetteur", "largeurPic", "samplingPeriod", "freqEch",
		"moyennage", "referenceSignal" })
public class ReglageHardTransducer extends Pojo {

	// Field order here and in propOrder sets the XML element order; keep them aligned with the
	// schema sequence.
	protected int tensionEmetteur;
	protected int largeurPic;
	protected int samplingPeriod;
	// Although it is an enum, freqEch is written as an xs:double value in XML, so the enum's XML
	// value mapping must produce numbers.
	@XmlElement(required = true)
	@XmlSchemaType(name = "double")
	protected EnumFreqEchant freqEch;
	// moyennage is written as an xs:int value in XML, mirroring how freqEch is written as a
	// double.
	@XmlElement(required = true)
	@XmlSchemaType(name = "int")
	protected EnumMoyennage moyennage;
	@XmlElement(required = true)
	protected ReferenceSignal referenceSignal;

	/**
	 * Constante identifiant le nom du champ {@link #tensionEmetteur}.
	 */
	public static final String PN_TENSIONEMETTEUR = "tensionEmetteur";

	/**
	 * Constante identifiant le nom du champ {@link #largeurPic}.
	 */
	public static final String PN_LARGEURPIC = "largeurPic";

	/**
	 * Constante identifiant le nom du champ {@link #samplingPeriod}.
	 */
	public static final String PN_SAMPLINGPERIOD = "samplingPeriod";

	/**
	 * Constante identifiant le nom du champ {@link #freqEch}.
	 */
	public static final String PN_FREQECH = "freqEch";

	/**
	 * Constante identifiant le nom du champ {@link #moyennage}.
	 */
	public static final String PN_MOYENNAGE = "moyennage";

	/**
	 * Constante identifiant le nom du champ {@link #referenceSignal}.
	 */
	public static final String PN_REFERENCESIGNAL = "referenceSignal";

	/**
	 * Obtient la valeur de la propriété tensionEmetteur.
	 * 
	 */
	public int getTensionEmetteur() {
		return tensionEmetteur;
	}

	/**
	 * Définit la valeur de la propriété tensionEmetteur.
	 * 
	 */
	public void setTensionEmetteur(final int value) {
		final Object oldValue = this.tensionEmetteur;
		final Object newValue = value;
		// If the before-hook returns false, the value stays unchanged and no after-notification is
		// sent.
		if (doBeforeModelDataChange(PN_TENSIONEMETTEUR, oldValue, newValue, null)) {
			this.tensionEmetteur = value;
			doAfterModelDataChange(PN_TENSIONEMETTEUR, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété largeurPic.
	 * 
	 */
	public int getLargeurPic() {
		return largeurPic;
	}

	/**
	 * Définit la valeur de la propriété largeurPic.
	 * 
	 */
	public void setLargeurPic(final int value) {
		final Object oldValue = this.largeurPic;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_LARGEURPIC, oldValue, newValue, null)) {
			this.largeurPic = value;
			doAfterModelDataChange(PN_LARGEURPIC, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété samplingPeriod.
	 * 
	 */
	public int getSamplingPeriod() {
		return samplingPeriod;
	}

	/**
	 * Définit la valeur de la propriété samplingPeriod.
	 * 
	 */
	public void setSamplingPeriod(final int value) {
		final Object oldValue = this.samplingPeriod;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_SAMPLINGPERIOD, oldValue, newValue, null)) {
			this.samplingPeriod = value;
			doAfterModelDataChange(PN_SAMPLINGPERIOD, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété freqEch.
	 * 
	 * @return
	 *     possible object is
	 *     {@link EnumFreqEchant }
	 *     
	 */
	public EnumFreqEchant getFreqEch() {
		return freqEch;
	}

	/**
	 * Définit la valeur de la propriété freqEch.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link EnumFreqEchant }
	 *     
	 */
	public void setFreqEch(final EnumFreqEchant value) {
		final Object oldValue = this.freqEch;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_FREQECH, oldValue, newValue, null)) {
			this.freqEch = value;
			doAfterModelDataChange(PN_FREQECH, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété moyennage.
	 * 
	 * @return
	 *     possible object is
	 *     {@link EnumMoyennage }
	 *     
	 */
	public EnumMoyennage getMoyennage() {
		return moyennage;
	}

	/**
	 * Définit la valeur de la propriété moyennage.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link EnumMoyennage }
	 *     
	 */
	public void setMoyennage(final EnumMoyennage value) {
		final Object oldValue = this.moyennage;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_MOYENNAGE, oldValue, newValue, null)) {
			this.moyennage = value;
			doAfterModelDataChange(PN_MOYENNAGE, oldValue, newValue, null);
		}
	}

	/**
	 * Obtient la valeur de la propriété referenceSignal.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ReferenceSignal }
	 *     
	 */
	public ReferenceSignal getReferenceSignal() {
		return referenceSignal;
	}

	/**
	 * Définit la valeur de la propriété referenceSignal.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ReferenceSignal }
	 *     
	 */
	public void setReferenceSignal(final ReferenceSignal value) {
		final Object oldValue = this.referenceSignal;
		final Object newValue = value;
		if (doBeforeModelDataChange(PN_REFERENCESIGNAL, oldValue, newValue, null)) {
			this.referenceSignal = value;
			doAfterModelDataChange(PN_REFERENCESIGNAL, oldValue, newValue, null);
		}
	}

	// referenceSignal must be non-null; its nested snapshot is embedded so one state object
	// captures the whole subtree.
	@Override
	protected ReglageHardTransducerState buildState() {
		final int tensionEmetteurState = this.tensionEmetteur;
		final int largeurPicState = this.largeurPic;
		final int samplingPeriodState = this.samplingPeriod;
		final fr.pelnenia.impact.uimodel.EnumFreqEchant freqEchState = this.freqEch;
		final fr.pelnenia.impact.uimodel.EnumMoyennage moyennageState = this.moyennage;
		final ReferenceSignalState referenceSignalState = this.referenceSignal.getState();
		return new ReglageHardTransducerState(tensionEmetteurState, largeurPicState,
				samplingPeriodState, freqEchState, moyennageState, referenceSignalState);
	}

	@Override
	public ReglageHardTransducerState getState() {
		return (ReglageHardTransducerState) super.getState();
	}

	@Override
	public ReglageHardTransducer deepClone() {
		final ReglageHardTransducer result = (ReglageHardTransducer) super.deepClone();
		// Enum references are shared; only the nested referenceSignal needs a real deep copy.
		if (this.freqEch != null) {
			result.freqEch = this.freqEch;
		}
		if (this.moyennage != null) {
			result.moyennage = this.moyennage;
		}
		if (this.referenceSignal != null) {
			// Cloning with the result as parent re-homes the nested signal under the copy.
			result.referenceSignal = (ReferenceSignal) this.referenceSignal.deepClone(result);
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
			final ReglageHardTransducer reglageHardTransducer = (ReglageHardTransducer) other;
			// Integer fields are compared directly; enums and the nested signal are compared
			// through deepEquals.
			result = (this.tensionEmetteur == reglageHardTransducer.tensionEmetteur);
			result = result && (this.largeurPic == reglageHardTransducer.largeurPic);
			result = result && (this.samplingPeriod == reglageHardTransducer.samplingPeriod);
			result = result && deepEquals(this.freqEch, reglageHardTransducer.freqEch);
			result = result && deepEquals(this.moyennage, reglageHardTransducer.moyennage);
			result = result && deepEquals(this.referenceSignal, reglageHardTransducer.referenceSignal);
		}
		return result;
	}

	protected String getClassName() {
		return "ReglageHardTransducer";
	}

}
