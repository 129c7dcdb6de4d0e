package fr.pelnenia.impact.core.node;

/**
 * Définit un noeud qui, si true, fixe la valeur de l'Énumérateur à un Énumérateur donné ou qui, si false, n'agit pas sur
 * la valeur de l'Énumérateur.
 *
 * @param <E> le type d’Énumérateur
 */
public class EnumIsNode<E extends Enum<E>> extends ANode<Boolean> {

    private final INode<E> enumNode;

    private final E enumValue;

    /**
     * Créer un EnumIsNode.
     *
     * @param enumNode la valeur de l'Énumérateur
     * @param enumValue la valeur de l'Énumérateur à fixer si le propertyManager est vrai
     */
    public EnumIsNode(INode<E> enumNode, E enumValue) {
        super(Boolean.class);
        this.enumNode = enumNode;
        this.enumValue = enumValue;
        addDependency(enumNode);
    }

    @Override
    protected IPropertyManager<Boolean> createPropertyManager() {
        return new IPropertyManager<Boolean>() {

            @Override
            public void setPropertyValue(Boolean value) {
                //si la propriété est vrai, change la valeur de l'Énumérateur par l'Énumérateur fixer
                if (value != null && value) {
                    enumNode.setValue(enumValue);
                }
            }

            @Override
            public Boolean getPropertyValue() {
                // Identity comparison is sufficient for enum constants. A null enum value gives
                // false unless enumValue is also null.
                return enumNode.getValue() == enumValue;
            }
        };
    }
}
