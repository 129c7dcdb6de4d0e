package fr.pelnenia.impact.core.node;

/**
 * Définit un Validator qui contient une liste de sous-validator. Le principe est de combiner plusieurs validators sur
 * un même noeud. Par exemple, vous pouvez valider un numéro de sécurité sociale avec son format ET avec sa clé.
 */
public interface IMultiValidatorNode extends IValidityNode {

    /**
     * Ajoute un Validator à ce MultiValidator.
     *
     * @param validatorNode le Validator
     */
    void addValidatorNode(IValidityNode validatorNode);
}
