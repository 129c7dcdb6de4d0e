package fr.pelnenia.impact.context;

/**
 * Classe marqueur de context.
 * Ce contexte correspond à une information impliquant plusieurs sources de données dans le cadre d'une fonctionnalité.
 * Elle regroupe les informations suivantes :
 * <ul>
 * <li>Les noeuds utiles à la fonctionnalité (filtré en fonction du besoin) correspondant à un état intermédiaire.</li>
 * <li>Les méthodes utilitaires pour la manipulation de ces données.</li>
 * <li>Les données sont représentés suivant les attributs situés dans l'interface utilisateur (principalement sous formes
 * de noeuds).</li>
 * </ul>
 */
public interface IContext {

}
