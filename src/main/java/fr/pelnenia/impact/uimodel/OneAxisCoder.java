/*
 * Defines a CodeurMeca subclass that only builds a OneAxisCoderState from its inherited fields.
 * Its getState and deepClone narrow the superclass results to this type, and deepEquals adds an
 * exact class check before the inherited comparison.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.OneAxisCoderState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * With field access, JAXB fills the inherited fields directly when unmarshalling, bypassing any
 * setter and its change hooks.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "oneAxisCoder")
public class OneAxisCoder extends CodeurMeca {
	// --- BUILD STATE ----
	@Override
	protected OneAxisCoderState buildState() {
		EnumMode modeState = this.mode;
		boolean configByExternalSwState = this.configByExternalSw;
		boolean motorizedState = this.motorized;
		String idNomState = this.idNom;
		String idImageState = this.idImage;
		int inputState = this.input;
		double resolutionState = this.resolution;
		// Throws ClassCastException if axe is not an ObservableListImpact; that list's getState
		// provides the axis states.
		List<AxeCodeurState> axeState = ((ObservableListImpact<AxeCodeur>) this.axe).getState();
		DateTimeInfoState creationDateState = this.creationDate.getState();
		InfoVersionState creationVersionState = this.creationVersion.getState();
		// The state always carries this fixed version literal, whatever the object holds.
		String MODEL_VERSIONState = "1.1";
		EnumEtatEtape etatState = this.etat;
		return new OneAxisCoderState(
			etatState,
			idNomState, idImageState, inputState, resolutionState, axeState, creationDateState, creationVersionState, MODEL_VERSIONState, modeState, configByExternalSwState, motorizedState
		);
	}

	@Override
	public OneAxisCoderState getState() {
		return (OneAxisCoderState) super.getState();
	}

	@Override
	public OneAxisCoder deepClone() {
		return (OneAxisCoder) super.deepClone();
	}

	// --- EQUALS ----
	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// Requiring the same runtime class stops a OneAxisCoder from equalling a NozzleCoder with
		// identical fields.
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		return super.deepEquals(other);
	}

	@Override
	protected String getClassName() {
		return "OneAxisCoder";
	}
}
