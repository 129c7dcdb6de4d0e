/*
 * Report element whose value is a container of several elements, such as MultipleElement or
 * MultipleImage. Without flags, both name and value are non-editable, and accept dispatches to
 * visitRapportItemElementProperty.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

public class RapportItemElementProperty extends ARapportItemElement<IMultipleElementsContainer> {

    public RapportItemElementProperty(String name, IMultipleElementsContainer value) {
        this(name, value, false, false);
    }

    public RapportItemElementProperty(String name, IMultipleElementsContainer value, boolean editableName,
            boolean editableValue) {
        super(name, value, editableName, editableValue);
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitRapportItemElementProperty(this);
    }
}
