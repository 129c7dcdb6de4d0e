/*
 * Groups a LayoutAcquisitionState, a list of ContrainteState, an EnumFamilleAppType and the two
 * strings titre and description into one IState with final fields. The constructor keeps each
 * reference exactly as received, with no null or empty-string check.
 */
package fr.pelnenia.impact.uimodel.state;

import fr.pelnenia.impact.core.IState;
import fr.pelnenia.impact.uimodel.EnumFamilleAppType;

import java.util.List;

public class FamilleAppState implements IState {

    public final LayoutAcquisitionState layoutAcquisition;

    /**
     * The contrainte list is the caller's own object, so adding to it after construction changes
     * what getContrainte returns; final only stops the field from pointing at another list.
     */
    public final List<ContrainteState> contrainte;

    public final EnumFamilleAppType type;

    public final String titre;

    public final String description;

    public FamilleAppState( LayoutAcquisitionState layoutAcquisition,
                            List<ContrainteState> contrainte,
                            EnumFamilleAppType type,
                            String titre,
                            String description ) {

        this.layoutAcquisition = layoutAcquisition;

        this.contrainte = contrainte;

        this.type = type;

        this.titre = titre;

        this.description = description;

    }

    public final LayoutAcquisitionState getLayoutAcquisition() {
        return this.layoutAcquisition;
    }

    public final List<ContrainteState> getContrainte() {
        return this.contrainte;
    }

    public final EnumFamilleAppType getType() {
        return this.type;
    }

    public final String getTitre() {
        return this.titre;
    }

    public final String getDescription() {
        return this.description;
    }

}
