/*
 * Holds the settings of an Etape step as a JAXB-mapped model object: a calibrated flag, the
 * depart, profondeur and hauteur doubles, a Gain and a Porte child, a connector, two channel enums
 * and two integer channels. Every setter passes its change through the inherited before and after
 * hooks, and the before hook can cancel the change. buildState produces a ZeroCalibrationState,
 * taking the inherited etat first and asking the Gain and Porte children for their own states, so
 * both children must be set before a state is built. deepClone deep-copies the two children and
 * shares the enum values, and deepEquals adds every field to the base comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.uimodel.state.GainState;
import fr.pelnenia.impact.uimodel.state.PorteState;
import fr.pelnenia.impact.uimodel.state.ZeroCalibrationState;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * Fields are bound directly, in the propOrder sequence. gain, porte, connector and the two channel
 * enums are required elements, and the enums are declared with schema type string.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "zeroCalibration", propOrder = { "calibrated", "depart", "profondeur", "gain", "connector",
		"channelNumber", "channelNumberReception", "emissionChannel", "receptionChannel", "porte", "hauteur" })
public class ZeroCalibration extends Etape {

	protected boolean calibrated;
	protected double depart;
	protected double profondeur;
	@XmlElement(required = true)
	protected Gain gain;
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumConnector connector;
	// The channels are held twice: as the enums channelNumber and channelNumberReception, and as
	// the ints emissionChannel and receptionChannel. No setter updates one from the other, so
	// callers must keep them consistent themselves.
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumChannelNumber channelNumber;
	@XmlElement(required = true)
	@XmlSchemaType(name = "string")
	protected EnumChannelNumber channelNumberReception;
	protected int emissionChannel;
	protected int receptionChannel;
	@XmlElement(required = true)
	protected Porte porte;
	protected double hauteur;
	// Property names passed to the change hooks. They match the field names and the propOrder
	// entries, so rename both together.
	public static final String PN_CALIBRATED = "calibrated";
	public static final String PN_DEPART = "depart";
	public static final String PN_PROFONDEUR = "profondeur";
	public static final String PN_GAIN = "gain";
	public static final String PN_CONNECTOR = "connector";
	public static final String PN_CHANNELNUMBER = "channelNumber";
	public static final String PN_CHANNELNUMBERRECEPTION = "channelNumberReception";
	public static final String PN_EMISSIONCHANNEL = "emissionChannel";
	public static final String PN_RECEPTIONCHANNEL = "receptionChannel";
	public static final String PN_PORTE = "porte";
	public static final String PN_HAUTEUR = "hauteur";

	public boolean isCalibrated() {
		return this.calibrated;
	}

	public void setCalibrated(boolean calibrated) {
		final Object _old__calibrated = this.calibrated;
		final Object _new__calibrated = calibrated;
		// As in every setter here, a false from the before hook leaves calibrated untouched and
		// suppresses the after hook. The flag is boxed to Boolean for both calls.
		if (doBeforeModelDataChange(PN_CALIBRATED, _old__calibrated, _new__calibrated, null)) {
			this.calibrated = calibrated;
			doAfterModelDataChange(PN_CALIBRATED, _old__calibrated, _new__calibrated, null);
		}
	}

	public double getDepart() {
		return this.depart;
	}

	public void setDepart(double depart) {
		final Object _old__depart = this.depart;
		final Object _new__depart = depart;
		// Example: setDepart(12.5) on a fresh object hands the hooks Double 0.0 as the old value
		// and Double 12.5 as the new one.
		if (doBeforeModelDataChange(PN_DEPART, _old__depart, _new__depart, null)) {
			this.depart = depart;
			doAfterModelDataChange(PN_DEPART, _old__depart, _new__depart, null);
		}
	}

	public double getProfondeur() {
		return this.profondeur;
	}

	public void setProfondeur(double profondeur) {
		final Object _old__profondeur = this.profondeur;
		final Object _new__profondeur = profondeur;
		if (doBeforeModelDataChange(PN_PROFONDEUR, _old__profondeur, _new__profondeur, null)) {
			this.profondeur = profondeur;
			doAfterModelDataChange(PN_PROFONDEUR, _old__profondeur, _new__profondeur, null);
		}
	}

	public Gain getGain() {
		return this.gain;
	}

	public void setGain(Gain gain) {
		final Object _old__gain = this.gain;
		final Object _new__gain = gain;
		// Only the reference is stored, so later changes to the passed Gain show through this
		// object. null is accepted here even though buildState needs a non-null gain.
		if (doBeforeModelDataChange(PN_GAIN, _old__gain, _new__gain, null)) {
			this.gain = gain;
			doAfterModelDataChange(PN_GAIN, _old__gain, _new__gain, null);
		}
	}

	public EnumConnector getConnector() {
		return this.connector;
	}

	public void setConnector(EnumConnector connector) {
		final Object _old__connector = this.connector;
		final Object _new__connector = connector;
		if (doBeforeModelDataChange(PN_CONNECTOR, _old__connector, _new__connector, null)) {
			this.connector = connector;
			doAfterModelDataChange(PN_CONNECTOR, _old__connector, _new__connector, null);
		}
	}

	public EnumChannelNumber getChannelNumber() {
		return this.channelNumber;
	}

	public void setChannelNumber(EnumChannelNumber channelNumber) {
		final Object _old__channelNumber = this.channelNumber;
		final Object _new__channelNumber = channelNumber;
		if (doBeforeModelDataChange(PN_CHANNELNUMBER, _old__channelNumber, _new__channelNumber, null)) {
			this.channelNumber = channelNumber;
			doAfterModelDataChange(PN_CHANNELNUMBER, _old__channelNumber, _new__channelNumber, null);
		}
	}

	public EnumChannelNumber getChannelNumberReception() {
		return this.channelNumberReception;
	}

	public void setChannelNumberReception(EnumChannelNumber channelNumberReception) {
		final Object _old__channelNumberReception = this.channelNumberReception;
		final Object _new__channelNumberReception = channelNumberReception;
		if (doBeforeModelDataChange(PN_CHANNELNUMBERRECEPTION, _old__channelNumberReception, _new__channelNumberReception,
				null)) {
			this.channelNumberReception = channelNumberReception;
			doAfterModelDataChange(PN_CHANNELNUMBERRECEPTION, _old__channelNumberReception, _new__channelNumberReception,
					null);
		}
	}

	public int getEmissionChannel() {
		return this.emissionChannel;
	}

	public void setEmissionChannel(int emissionChannel) {
		final Object _old__emissionChannel = this.emissionChannel;
		final Object _new__emissionChannel = emissionChannel;
		// The int is boxed to Integer for the hooks. No range check is made on the channel value.
		if (doBeforeModelDataChange(PN_EMISSIONCHANNEL, _old__emissionChannel, _new__emissionChannel, null)) {
			this.emissionChannel = emissionChannel;
			doAfterModelDataChange(PN_EMISSIONCHANNEL, _old__emissionChannel, _new__emissionChannel, null);
		}
	}

	public int getReceptionChannel() {
		return this.receptionChannel;
	}

	public void setReceptionChannel(int receptionChannel) {
		final Object _old__receptionChannel = this.receptionChannel;
		final Object _new__receptionChannel = receptionChannel;
		if (doBeforeModelDataChange(PN_RECEPTIONCHANNEL, _old__receptionChannel, _new__receptionChannel, null)) {
			this.receptionChannel = receptionChannel;
			doAfterModelDataChange(PN_RECEPTIONCHANNEL, _old__receptionChannel, _new__receptionChannel, null);
		}
	}

	public Porte getPorte() {
		return this.porte;
	}

	public void setPorte(Porte porte) {
		final Object _old__porte = this.porte;
		final Object _new__porte = porte;
		// Like setGain, this stores the caller's Porte by reference and accepts null, which
		// buildState cannot handle.
		if (doBeforeModelDataChange(PN_PORTE, _old__porte, _new__porte, null)) {
			this.porte = porte;
			doAfterModelDataChange(PN_PORTE, _old__porte, _new__porte, null);
		}
	}

	public double getHauteur() {
		return this.hauteur;
	}

	public void setHauteur(double hauteur) {
		final Object _old__hauteur = this.hauteur;
		final Object _new__hauteur = hauteur;
		if (doBeforeModelDataChange(PN_HAUTEUR, _old__hauteur, _new__hauteur, null)) {
			this.hauteur = hauteur;
			doAfterModelDataChange(PN_HAUTEUR, _old__hauteur, _new__hauteur, null);
		}
	}

	// Primitives and enum constants are copied as they are, while gain and porte contribute the
	// result of their own getState. A null gain or porte throws NullPointerException at these
	// calls.
	protected ZeroCalibrationState buildState() {
		final boolean calibratedState = this.calibrated;
		final double departState = this.depart;
		final double profondeurState = this.profondeur;
		final GainState gainState = this.gain.getState();
		final EnumConnector connectorState = this.connector;
		final EnumChannelNumber channelNumberState = this.channelNumber;
		final EnumChannelNumber channelNumberReceptionState = this.channelNumberReception;
		final int emissionChannelState = this.emissionChannel;
		final int receptionChannelState = this.receptionChannel;
		final PorteState porteState = this.porte.getState();
		final double hauteurState = this.hauteur;
		// etat is inherited from Etape and comes first in the constructor call, ahead of this
		// class's fields.
		final EnumEtatEtape etatState = this.etat;

		return new ZeroCalibrationState(etatState, calibratedState, departState,
				profondeurState, gainState, connectorState, channelNumberState, channelNumberReceptionState,
				emissionChannelState, receptionChannelState, porteState, hauteurState);
	}

	public ZeroCalibrationState getState() {
		// Covariant override, so callers get a ZeroCalibrationState without their own cast.
		return (ZeroCalibrationState) super.getState();
	}

	protected String getClassName() {
		return "ZeroCalibration";
	}

	public ZeroCalibration deepClone() {
		// Gain and Porte are deep-copied, and each child's deepClone receives the new clone as its
		// argument. Null children are skipped, and the enums are shared by reference because enum
		// constants are singletons.
		final ZeroCalibration result = (ZeroCalibration) super.deepClone();
		if (this.gain != null) {
			result.gain = (Gain) this.gain.deepClone(result);
		}
		if (this.connector != null) {
			result.connector = this.connector;
		}
		if (this.channelNumber != null) {
			result.channelNumber = this.channelNumber;
		}
		if (this.channelNumberReception != null) {
			result.channelNumberReception = this.channelNumberReception;
		}
		if (this.porte != null) {
			result.porte = (Porte) this.porte.deepClone(result);
		}
		return result;
	}

	public boolean deepEquals(Object obj) {
		if (obj == this) {
			return true;
		} else if (obj == null || getClass() != obj.getClass()) {
			return false;
		} else {
			boolean result = super.deepEquals(obj);
			if (result == true) {
				ZeroCalibration object = (ZeroCalibration) obj;
				// Overwrites the true from the base check. Doubles use ==, so two distinct objects
				// that both hold NaN in the same field compare unequal, while 0.0 and -0.0 compare
				// equal.
				result = calibrated == object.calibrated;
				result = result && depart == object.depart;
				result = result && profondeur == object.profondeur;
				// Object-valued fields, the enums included, go through the two-argument deepEquals
				// from the base class. Primitive fields use ==.
				result = result && deepEquals(gain, object.gain);
				result = result && deepEquals(connector, object.connector);
				result = result && deepEquals(channelNumber, object.channelNumber);
				result = result && deepEquals(channelNumberReception, object.channelNumberReception);
				result = result && emissionChannel == object.emissionChannel;
				result = result && receptionChannel == object.receptionChannel;
				result = result && deepEquals(porte, object.porte);
				result = result && hauteur == object.hauteur;
			}
			return result;
		}
	}
}
