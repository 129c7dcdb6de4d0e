/*
 * Holds a full snapshot of one calibration step's settings: depart, profondeur and gain, the wave
 * type with L and T speeds and a calibrated flag for each, temps and distanceReflecteur, the
 * element count, connector and channel selection, d1 and d2, a gate and a transducer. Unlike
 * CalibrationTirsState subclasses it extends EtapeState directly, so it declares its own depart,
 * profondeur and gain fields and getters instead of inheriting them. Every field is final and set
 * once in the constructor, in parameter order.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumTypeOnde;

public class CalibrationTempsState extends EtapeState {

	public final double depart;
	public final double profondeur;
	public final GainState gain;
	public final EnumTypeOnde typeOnde;
	public final double vitesseOndeL;
	public final double vitesseOndeT;
	/**
	 * Each speed has its own calibrated flag, stored apart from the speed value; a speed can be
	 * non-zero while its flag is false, since the constructor links neither pair.
	 */
	public final boolean vitesseOndeLCalibrated;
	public final boolean vitesseOndeTCalibrated;
	public final double temps;
	public final double distanceReflecteur;
	public final int nbElements;
	public final EnumConnector connector;
	/**
	 * Channels appear twice: as EnumChannelNumber values (convChannelNumber and
	 * convChannelNumberReception) and as plain ints (emissionChannel and receptionChannel); the
	 * constructor keeps both forms as given and does not check that they agree.
	 */
	public final EnumChannelNumber convChannelNumber;
	public final EnumChannelNumber convChannelNumberReception;
	public final int emissionChannel;
	public final int receptionChannel;
	public final double d1;
	public final double d2;
	public final PorteState porte;
	public final TransducerState transducer;

	/**
	 * The parameter list contains runs of same-typed values (two speed doubles, two booleans, two
	 * channel ints, d1 and d2), so swapping adjacent arguments still compiles; callers have to
	 * keep this exact order for each value to land in its field.
	 */
	public CalibrationTempsState(
			EnumEtatEtape etat,
			double depart, double profondeur,
			GainState gain,
			EnumTypeOnde typeOnde,
			double vitesseOndeL, double vitesseOndeT,
			boolean vitesseOndeLCalibrated,
			boolean vitesseOndeTCalibrated,
			double temps, double distanceReflecteur,
			int nbElements,
			EnumConnector connector,
			EnumChannelNumber convChannelNumber,
			EnumChannelNumber convChannelNumberReception,
			int emissionChannel,
			int receptionChannel,
			double d1, double d2,
			PorteState porte,
			TransducerState transducer) {
		super(etat);
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.typeOnde = typeOnde;
		this.vitesseOndeL = vitesseOndeL;
		this.vitesseOndeT = vitesseOndeT;
		this.vitesseOndeLCalibrated = vitesseOndeLCalibrated;
		this.vitesseOndeTCalibrated = vitesseOndeTCalibrated;
		this.temps = temps;
		this.distanceReflecteur = distanceReflecteur;
		this.nbElements = nbElements;
		this.connector = connector;
		this.convChannelNumber = convChannelNumber;
		this.convChannelNumberReception = convChannelNumberReception;
		this.emissionChannel = emissionChannel;
		this.receptionChannel = receptionChannel;
		this.d1 = d1;
		this.d2 = d2;
		this.porte = porte;
		this.transducer = transducer;
	}

	public final double getDepart() {
		return this.depart;
	}

	public final double getProfondeur() {
		return this.profondeur;
	}

	public final GainState getGain() {
		return this.gain;
	}

	public final EnumTypeOnde getTypeOnde() {
		return this.typeOnde;
	}

	public final double getVitesseOndeL() {
		return this.vitesseOndeL;
	}

	public final double getVitesseOndeT() {
		return this.vitesseOndeT;
	}

	public final boolean getVitesseOndeLCalibrated() {
		return this.vitesseOndeLCalibrated;
	}

	public final boolean getVitesseOndeTCalibrated() {
		return this.vitesseOndeTCalibrated;
	}

	public final double getTemps() {
		return this.temps;
	}

	public final double getDistanceReflecteur() {
		return this.distanceReflecteur;
	}

	public final int getNbElements() {
		return this.nbElements;
	}

	public final EnumConnector getConnector() {
		return this.connector;
	}

	public final EnumChannelNumber getConvChannelNumber() {
		return this.convChannelNumber;
	}

	public final EnumChannelNumber getConvChannelNumberReception() {
		return this.convChannelNumberReception;
	}

	public final int getEmissionChannel() {
		return this.emissionChannel;
	}

	public final int getReceptionChannel() {
		return this.receptionChannel;
	}

	public final double getD1() {
		return this.d1;
	}

	public final double getD2() {
		return this.d2;
	}

	public final PorteState getPorte() {
		return this.porte;
	}

	public final TransducerState getTransducer() {
		return this.transducer;
	}

}
