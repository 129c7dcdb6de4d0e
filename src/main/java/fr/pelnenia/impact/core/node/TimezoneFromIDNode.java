package fr.pelnenia.impact.core.node;

import fr.pelnenia.impact.uimodel.Timezone;
import fr.pelnenia.impact.uimodel.TimezoneGroup;
import fr.pelnenia.impact.uimodel.Timezones;

/**
 * Nous obtenons la zone horaire en fonction de son identifiant.
 */
public class TimezoneFromIDNode extends AComputeNode<Timezone> {
    /** Noeud de l'id de la zone horaire. */
    private final IRONode<Integer> localIdNode;

    /** Le noeud de la liste des timezone. */
    private final IRONode<Timezones> tzsNode;

    /**
     * Constructeur de la classe.
     *
     * @param idNode    le noeud id
     * @param timezonesNode le noeud des zones horaires
     */
    public TimezoneFromIDNode(final IRONode<Integer> idNode, final IRONode<Timezones> timezonesNode) {
        super(Timezone.class);
        this.localIdNode = idNode;
        this.tzsNode = timezonesNode;
        addDependency(this.localIdNode);
        addDependency(this.tzsNode);
    }

    /**
     * Va effectuer le calcul de la timezone.
     * @return la zone horaire, ou celle d'id 716 si l'id est inconnu
     */
    @Override
    protected Timezone computePropertyValue() {
        // A null id finds no timezone and takes the fallback below.
        final Integer id = this.localIdNode.getValue();
        Timezone timezone = id == null ? null : getTimezone(id);
        if (timezone == null) {
            // Unknown id, or no timezones loaded: fall back to id 716, which is itself null when
            // the list is empty or lacks that id.
            timezone = getTimezone(716);
        }
        return timezone;
    }

    /**
     * Recherche dans les zones horaires la zone horaire associée à l'id.
     * @param timezoneId l'id de la zone horaire
     * @return la zone horaire trouvée, ou null
     */
    private Timezone getTimezone(final int timezoneId) {
        // A null list or a null group list finds nothing rather than failing.
        if (tzsNode.getValue() != null && tzsNode.getValue().getTimezoneGroup() != null) {
            for (TimezoneGroup tzGroup : tzsNode.getValue().getTimezoneGroup()) {
                for (Timezone tz : tzGroup.getTimezone()) {
                    if (tz.getIdTZ() == timezoneId) {
                        return tz;
                    }
                }
            }
        }

        return null;
    }

}
