/*
 * Adds no fields to CodeurMeca. Instead it gives the coder its own snapshot type by gathering the
 * inherited fields into a TwoAxisCoderState, and it narrows getState and deepClone to its own
 * type.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.TwoAxisCoderState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "twoAxisCoder")
/**
 * Classe utilisée par Imact pour spécifier le codeur à deux axes.
 */
public class TwoAxisCoder
    extends CodeurMeca
{


    @Override
    protected TwoAxisCoderState buildState() {
        EnumMode modeState = this.mode;
        boolean configByExternalSwState = this.configByExternalSw;
        boolean motorizedState = this.motorized;
        String idNomState = this.idNom;
        String idImageState = this.idImage;
        int inputState = this.input;
        double resolutionState = this.resolution;
        // The axe list must be an ObservableListImpact for this cast. Its getState yields the
        // per-axis states, while creationDate and creationVersion supply their own nested states.
        List<AxeCodeurState> axeState = ((ObservableListImpact<AxeCodeur>) this.axe).getState();
        DateTimeInfoState creationDateState = this.creationDate.getState();
        InfoVersionState creationVersionState = this.creationVersion.getState();
        // The model version is the literal "1.1" rather than a field value, so every snapshot
        // carries that string whatever the object holds.
        String MODEL_VERSIONState = "1.1";
        EnumEtatEtape etatState = this.etat;
        return new TwoAxisCoderState(etatState, idNomState, idImageState, inputState, resolutionState, axeState, creationDateState, creationVersionState, MODEL_VERSIONState, modeState, configByExternalSwState, motorizedState);
    }

    @Override
    public TwoAxisCoderState getState() {
        return ((TwoAxisCoderState) super.getState());
    }

    @Override
    public TwoAxisCoder deepClone() {
        return (TwoAxisCoder) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other == null)||(this.getClass()!= other.getClass())) {
            return false;
        }
        boolean result = super.deepEquals(other);
        if (!result) {
            return false;
        }
        // With no fields of its own, equality reduces to an exact class match plus the inherited
        // comparison.
        return true;
    }

    protected String getClassName() {
        return "TwoAxisCoder";
    }

}
