/*
 * Step state holding a calibrated flag, depart and profondeur values, a gain state, vitesse and
 * epaisseur values, and a connector. It also holds two channel-number enums, emission and
 * reception channel ints, an element count, a porte state and a TransducerState. The etat value
 * goes to EtapeState first. Every other argument is assigned once and never checked.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumChannelNumber;
import fr.pelnenia.impact.uimodel.EnumConnector;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class VerificationSabotVitesseState extends EtapeState {

	public final boolean calibrated;
	public final double depart;
	public final double profondeur;
	public final GainState gain;
	public final double vitesse;
	public final double epaisseur;
	public final EnumConnector connector;
	/**
	 * convChannelNumber and convChannelNumberReception are enum values, while emissionChannel and
	 * receptionChannel are ints. The class stores both forms side by side and derives neither from
	 * the other.
	 */
	public final EnumChannelNumber convChannelNumber;
	public final EnumChannelNumber convChannelNumberReception;
	public final int emissionChannel;
	public final int receptionChannel;
	/**
	 * No check ties nbElements to the channel numbers or requires it to be positive.
	 */
	public final int nbElements;
	public final PorteState porte;
	/**
	 * TransducerState itself holds a VerificationSabotVitesseState, so the two types reference
	 * each other. A transducer and its verification can point at one another when they are built
	 * that way.
	 */
	public final TransducerState transducer;
	
	public VerificationSabotVitesseState(final EnumEtatEtape etat, final boolean calibrated, final double depart, final double profondeur, final GainState gain, final double vitesse, final double epaisseur, final EnumConnector connector, final EnumChannelNumber convChannelNumber, 
			final EnumChannelNumber convChannelNumberReception, final int emissionChannel, final int receptionChannel, final int nbElements, final PorteState porte, final TransducerState transducer) {
		super(etat);
		this.calibrated = calibrated;
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.vitesse = vitesse;
		this.epaisseur = epaisseur;
		this.connector = connector;
		this.convChannelNumber = convChannelNumber;
		this.convChannelNumberReception = convChannelNumberReception;
		this.emissionChannel = emissionChannel;
		this.receptionChannel = receptionChannel;
		this.nbElements = nbElements;
		this.porte = porte;
		this.transducer = transducer;
	}

	public final boolean getCalibrated() {
		return calibrated;
	}

	public final double getDepart() {
		return depart;
	}

	public final double getProfondeur() {
		return profondeur;
	}

	public final GainState getGain() {
		return gain;
	}

	public final double getVitesse() {
		return vitesse;
	}

	public final double getEpaisseur() {
		return epaisseur;
	}

	public final EnumConnector getConnector() {
		return connector;
	}

	public final EnumChannelNumber getConvChannelNumber() {
		return convChannelNumber;
	}

	public final EnumChannelNumber getConvChannelNumberReception() {
		return convChannelNumberReception;
	}
	
	public final int getEmissionChannel() {
		return emissionChannel;
	}

	public final int getReceptionChannel() {
		return receptionChannel;
	}

	public final int getNbElements() {
		return nbElements;
	}

	public final PorteState getPorte() {
		return porte;
	}

	public final TransducerState getTransducer() {
		return transducer;
	}

}
