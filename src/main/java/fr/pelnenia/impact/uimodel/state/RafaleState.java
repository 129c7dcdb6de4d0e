/*
 * Describes one rafale as an EtapeState by combining an emission and a reception Transducer, how
 * they are associated, two calibration states, a PortesState, a RafaleParamAcqState and a signal
 * form. The constructor stores each reference as given and the getters return them. PortesState
 * and RafaleParamAcqState each carry their own depart, profondeur and gain, and nothing here keeps
 * the two sets in agreement.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumAssociationRafaleMode;
import fr.pelnenia.impact.uimodel.EnumEtatEtape;
import fr.pelnenia.impact.uimodel.EnumSignalForm;
import fr.pelnenia.impact.uimodel.Transducer;

public class RafaleState extends EtapeState {

	/**
	 * The two Transducer fields share a type, so swapping them in the constructor call compiles.
	 * The same object may also be passed for both.
	 */
	public final Transducer transducerEmission;
	public final Transducer transducerReception;
	public final EnumAssociationRafaleMode associationRafaleMode;
	public final CalibrationTirsState calibTirs;
	public final CalibrationAmplitudeState calibAmplitude;
	/**
	 * This is a separate copy of depart, profondeur and gain from the one inside rafaleParamAcq.
	 * Updating one does not update the other.
	 */
	public final PortesState portes;
	public final RafaleParamAcqState rafaleParamAcq;
	public final EnumSignalForm enumSignalForm;

	/**
	 * The constructor calls super(etat) first and then assigns the rest with no null checks, so a
	 * missing calibration or PortesState is kept as null.
	 */
	public RafaleState(	EnumEtatEtape etat, Transducer transducerEmission, Transducer transducerReception, EnumAssociationRafaleMode associationRafaleMode, CalibrationTirsState calibTirs, CalibrationAmplitudeState calibAmplitude, PortesState portes, RafaleParamAcqState rafaleParamAcq, EnumSignalForm enumSignalForm) {
		super(etat);
		this.transducerEmission = transducerEmission;
		this.transducerReception = transducerReception;
		this.associationRafaleMode = associationRafaleMode;
		this.calibTirs = calibTirs;
		this.calibAmplitude = calibAmplitude;
		this.portes = portes;
		this.rafaleParamAcq = rafaleParamAcq;
		this.enumSignalForm = enumSignalForm;
	}

	public final Transducer getTransducerEmission() {
		return transducerEmission;
	}

	public final Transducer getTransducerReception() {
		return transducerReception;
	}

	public final EnumAssociationRafaleMode getAssociationRafaleMode() {
		return associationRafaleMode;
	}

	public final CalibrationTirsState getCalibTirs() {
		return calibTirs;
	}

	public final CalibrationAmplitudeState getCalibAmplitude() {
		return calibAmplitude;
	}

	public final PortesState getPortes() {
		return portes;
	}

	public final RafaleParamAcqState getRafaleParamAcq() {
		return rafaleParamAcq;
	}

	public final EnumSignalForm getEnumSignalForm() {
		return enumSignalForm;
	}

}
