/*
 * Model object for a coder that adds no fields of its own to Codeur. Its state, cloning and
 * equality are made entirely of the inherited properties, wrapped in the CodeurTemps-specific
 * types.
 */
package fr.pelnenia.impact.uimodel;

import fr.pelnenia.impact.core.ObservableListImpact;
import fr.pelnenia.impact.uimodel.state.AxeCodeurState;
import fr.pelnenia.impact.uimodel.state.CodeurTempsState;
import fr.pelnenia.impact.uimodel.state.DateTimeInfoState;
import fr.pelnenia.impact.uimodel.state.InfoVersionState;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for codeurTemps complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "codeurTemps")
public class CodeurTemps
    extends Codeur
{


    /**
     * Only inherited fields are copied. axe must be an ObservableListImpact, and creationDate and
     * creationVersion must be non-null.
     */
    @Override
    protected CodeurTempsState buildState() {
        String idNomState = this.idNom;
        String idImageState = this.idImage;
        int inputState = this.input;
        double resolutionState = this.resolution;
        List<AxeCodeurState> axeState = ((ObservableListImpact) this.axe).getState();
        DateTimeInfoState creationDateState = this.creationDate.getState();
        InfoVersionState creationVersionState = this.creationVersion.getState();
        String MODEL_VERSIONState = "1.1";
        EnumEtatEtape etatState = this.etat;
        // The snapshot records the literal model version "1.1", just as CodeurMeca does.
        return new CodeurTempsState(etatState, idNomState, idImageState, inputState, resolutionState, axeState, creationDateState, creationVersionState, MODEL_VERSIONState);
    }

    @Override
    public CodeurTempsState getState() {
        return ((CodeurTempsState) super.getState());
    }

    /**
     * 
     * @return
     *     a deep clone of this object
     */
    @Override
    public CodeurTemps deepClone() {
        // The parent does all the copying; the cast only narrows the return type.
        return (CodeurTemps) super.deepClone();
    }

    @Override
    public boolean deepEquals(Object other) {
        if (other == this) {
            return true;
        }
        // An exact class match is required before the parent compares the inherited fields.
        if ((other!= null)&&(getClass() == other.getClass())) {
            return super.deepEquals(other);
        } else {
            return false;
        }
    }

    @Override
    protected String getClassName() {
        return "CodeurTemps";
    }

}
