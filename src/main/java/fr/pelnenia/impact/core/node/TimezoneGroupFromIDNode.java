package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezones;

/**
 * Nous obtenons le groupe horaire en fonction de l'identifiant d'une zone horaire.
 */
public class TimezoneGroupFromIDNode extends AComputeNode<TimezoneGroup> {
    /** Noeud de l'id de la zone horaire. */
    private final IRONode<Integer> tzIdNode;

    /** Le noeud de la liste des timezone. */
    private final IRONode<Timezones> tzsNode;

    /**
     * Constructeur de la classe.
     *
     * @param idNode    le noeud id
     * @param timezonesNode le noeud des zones horaires
     */
    public TimezoneGroupFromIDNode(final IRONode<Integer> idNode, final IRONode<Timezones> timezonesNode) {
        super(TimezoneGroup.class);
        this.tzIdNode = idNode;
        this.tzsNode = timezonesNode;
        addDependency(tzIdNode);
        addDependency(tzsNode);
    }

    /**
     * Va effectuer le calcul de la timezone group.
     *
     * @return le groupe horaire
     */
    @Override
    protected TimezoneGroup computePropertyValue() {
        // The group id is the leading digit of the zone id; a null id takes the fallback below.
        final Integer id = tzIdNode.getValue();
        TimezoneGroup result = id == null ? null : getTimezoneGroup(convertTimezoneIdToTimezoneGroup(id));
        if (result == null) {
            // Repli sur le groupe de la zone horaire d'id 716.
            result = getTimezoneGroup(convertTimezoneIdToTimezoneGroup(716));
        }
        return result;
    }

    /**
     * Get a timezone group from ID.
     *
     * @param groupId the group ID
     * @return the TimezoneGroup linked to ID
     */
    private TimezoneGroup getTimezoneGroup(final int groupId) {
        // Only the first group with a matching id is returned.
        if (tzsNode.getValue() != null && tzsNode.getValue().getTimezoneGroup() != null) {
            for (TimezoneGroup tzGroup : tzsNode.getValue().getTimezoneGroup()) {
                if (tzGroup.getIdTZGp() == groupId) {
                    return tzGroup;
                }
            }
        }

        return null;
    }

    /**
     * Transform the specified ID to the group ID.
     *
     * @param timezoneId the full ID of the timezone
     * @return the ID of the group (first digit)
     */
    private int convertTimezoneIdToTimezoneGroup(final int timezoneId) {
        int id = timezoneId;
        // Integer division drops digits until one remains, keeping the sign: 716 gives 7, -53
        // gives -5, 0 stays 0.
        while (id > 9 || id < -9) {
            id = id / 10;
        }
        return id;
    }
}
