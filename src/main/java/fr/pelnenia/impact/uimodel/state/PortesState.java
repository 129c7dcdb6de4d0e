/*
 * Holds one step's settings as final fields that only the constructor sets: two doubles, a
 * GainState, a list of PorteState, a separate PorteState and two flags. The getters return the
 * same values as the public fields, so nothing here changes after construction. The list is the
 * caller's own object, so later changes the caller makes to it show through here.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

import java.util.List;

public class PortesState extends EtapeState {

	public final double depart;
	public final double profondeur;
	public final GainState gain;
	public final List<PorteState> porte;
	public final PorteState porteSynchro;
	public final boolean enregistrementPorteNum;
	public final boolean linearize;

	/**
	 * Java requires super(etat) to come first, which hands etat to EtapeState. Each argument is
	 * then stored without checks, so a null gain, a null or empty list, or a negative double is
	 * kept as given.
	 */
	public PortesState(	EnumEtatEtape etat, double depart, double profondeur, GainState gain,List<PorteState> porte, PorteState porteSynchro, boolean enregistrementPorteNum, boolean linearize) {
		super(etat);
		this.depart = depart;
		this.profondeur = profondeur;
		this.gain = gain;
		this.porte = porte;
		this.porteSynchro = porteSynchro;
		this.enregistrementPorteNum = enregistrementPorteNum;
		this.linearize = linearize;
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

	public final List<PorteState> getPorte() {
		return porte;
	}

	public final PorteState getPorteSynchro() {
		return porteSynchro;
	}

	public final boolean getEnregistrementPorteNum() {
		return enregistrementPorteNum;
	}

	public final boolean getLinearize() {
		return linearize;
	}

}
