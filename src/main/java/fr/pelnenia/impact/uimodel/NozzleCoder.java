/*
 * Defines a CodeurMeca subclass whose only own work is building a NozzleCoderState snapshot from
 * inherited fields. getState, deepClone and deepEquals defer to the superclass and only narrow the
 * return type or add an exact class check.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.NozzleCoderState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB read and write the fields directly, so unmarshalling sets values without
 * going through any setter.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "NozzleCoder")
public class NozzleCoder extends CodeurMeca {
	// --- BUILD STATE ----
	@Override
	protected NozzleCoderState buildState() {
		EnumMode modeState = this.mode;
		boolean configByExternalSwState = this.configByExternalSw;
		boolean motorizedState = this.motorized;
		String idNomState = this.idNom;
		String idImageState = this.idImage;
		int inputState = this.input;
		double resolutionState = this.resolution;
		// The axe list must be an ObservableListImpact, or this cast throws ClassCastException;
		// its getState supplies the axis states.
		List<AxeCodeurState> axeState = ((ObservableListImpact<AxeCodeur>) this.axe).getState();
		DateTimeInfoState creationDateState = this.creationDate.getState();
		InfoVersionState creationVersionState = this.creationVersion.getState();
		// The model version placed in the state is this fixed literal, not a field of the object.
		String MODEL_VERSIONState = "1.1";
		EnumEtatEtape etatState = this.etat;
		return new NozzleCoderState(
			etatState,
			idNomState, idImageState, inputState, resolutionState, axeState, creationDateState, creationVersionState, MODEL_VERSIONState, modeState, configByExternalSwState, motorizedState
		);
	}

	@Override
	public NozzleCoderState getState() {
		return (NozzleCoderState) super.getState();
	}

	@Override
	public NozzleCoder deepClone() {
		return (NozzleCoder) super.deepClone();
	}

	// --- EQUALS ----
	@Override
	public boolean deepEquals(Object other) {
		if (other == this) {
			return true;
		}
		// The exact runtime class comparison means a NozzleCoder never equals an instance of
		// another CodeurMeca subclass, even with identical fields.
		if (other == null || this.getClass() != other.getClass()) {
			return false;
		}
		return super.deepEquals(other);
	}

	@Override
	protected String getClassName() {
		return "NozzleCoder";
	}
}
