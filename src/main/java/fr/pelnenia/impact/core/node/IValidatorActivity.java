package fr.pelnenia.impact.core.node;

/**
 * Définit un Validateur avec une propriété booléenne qui permet de désactivé le Validateur. Par exemple, si un système
 * peut utiliser une couleur ou une autre selon qu'une case est cochée ou non. Plutôt que d'avoir X nombre de
 * Validateurs, vous pouvez avoir un seul Validateur.
 */
public interface IValidatorActivity {

    /**
     * Retourne le noeud qui gère si le Validateur est activé ou non.
     *
     * @return le noeud qui gère si le Validateur est activé ou non.
     */
    IRONode<?> getActivityNode();

    /**
     * Retourne true si le Validateur est activé.
     *
     * @return true si le Validateur est activé
     */
    boolean isActive();
}
