/*
 * Groups five sub-states (transducers, piece, two calibration states and a CodeurState) under one
 * EtapeState. The constructor stores each reference as passed and the getters return them. Nothing
 * is derived or copied, so a caller that holds a nested object shares it with this instance.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.uimodel.EnumEtatEtape;

public class PrepVerifState extends EtapeState {

	public final TransducersState transducers;
	public final PieceState piece;
	public final CalibrationTempsState calibTemps;
	public final CalibrationCodeurState calibCodeur;
	public final CodeurState codeur;

	/**
	 * The constructor calls super(etat) before storing the fields. The five references go in
	 * without null checks, so any of them may be null when read.
	 */
	public PrepVerifState(EnumEtatEtape etat, TransducersState transducers, PieceState piece, CalibrationTempsState calibTemps, CalibrationCodeurState calibCodeur, CodeurState codeur) {
		super(etat);
		this.transducers = transducers;
		this.piece = piece;
		this.calibTemps = calibTemps;
		this.calibCodeur = calibCodeur;
		this.codeur = codeur;
	}

	public final TransducersState getTransducers() {
		return transducers;
	}

	public final PieceState getPiece() {
		return piece;
	}

	public final CalibrationTempsState getCalibTemps() {
		return calibTemps;
	}

	public final CalibrationCodeurState getCalibCodeur() {
		return calibCodeur;
	}

	public final CodeurState getCodeur() {
		return codeur;
	}

}
