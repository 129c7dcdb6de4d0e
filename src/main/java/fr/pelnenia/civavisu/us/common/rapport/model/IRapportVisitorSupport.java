package fr.pelnenia.civavisu.us.common.rapport.model;

/**
 * Implemented by every node of the report model so that a visitor can dispatch on its concrete
 * type.
 */
public interface IRapportVisitorSupport {

    /**
     * Cette methode permet d'accepter une visite d'un objet spécifique de la
     * hierarchie.
     * 
     * @param visitor Chaque sous element de rapport passe sait a quel objet il a
     *                affaire et peut le caster directement en cas de besoin
     * @throws InterruptedException permet directement de throw une interruption de traitement 
     *                              pour l'operation en cour
     */
    void accept(IRapportVisitor visitor) throws InterruptedException;
}
