/*
 * Extends CodeurMeca without adding fields; it changes only the state type it builds and the name
 * it reports. buildState gathers the inherited fields into a RollScanCoderState. deepClone narrows
 * the type of the base clone, and deepEquals adds a class check before delegating.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;
import fr.pelnenia.impact.uimodel.state.RollScanCoderState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rollScanCoder")
public class RollScanCoder
    extends CodeurMeca
{


    @Override
    protected RollScanCoderState buildState() {
        EnumMode modeState = mode;
        boolean configByExternalSwState = configByExternalSw;
        boolean motorizedState = motorized;
        String idNomState = idNom;
        String idImageState = idImage;
        int inputState = input;
        double resolutionState = resolution;
        List<AxeCodeurState> axeState = ((ObservableListImpact) axe).getState();
        DateTimeInfoState creationDateState = creationDate.getState();
        InfoVersionState creationVersionState = creationVersion.getState();
        // The same fixed version string goes into every state, whatever the instance holds.
        // creationDate and creationVersion are dereferenced with no null check, so both must be
        // set first.
        String MODEL_VERSIONState = "1.1";
        EnumEtatEtape etatState = etat;
        // The constructor takes etat first and mode, configByExternalSw and motorized last, an
        // order different from the reads above.
        return new RollScanCoderState(etatState, idNomState, idImageState, inputState, resolutionState, axeState, creationDateState, creationVersionState, MODEL_VERSIONState, modeState, configByExternalSwState, motorizedState);
    }

    @Override
    public RollScanCoderState getState() {
        return ((RollScanCoderState) super.getState());
    }

    @Override
    public RollScanCoder deepClone() {
        return (RollScanCoder) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        if ((other!= null)&&(this.getClass() == other.getClass())) {
            // Only the class check is added, so a plain CodeurMeca or another subclass holding
            // identical values never equals a RollScanCoder.
            return super.deepEquals(other);
        }
        return false;
    }

    @Override
    protected String getClassName() {
        return "RollScanCoder";
    }

}
