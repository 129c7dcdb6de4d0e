/*
 * Generic report element that holds any visitable value. The two-argument constructor makes both
 * name and value non-editable, and accept dispatches to visitRapportItemElement.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

public class RapportItemElement<T extends IRapportVisitorSupport> extends ARapportItemElement<T> {

    public RapportItemElement(String name, T value) {
        super(name, value, false, false);
    }

    public RapportItemElement(String name, T value, boolean editableName, boolean editableValue) {
        super(name, value, editableName, editableValue);
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitRapportItemElement(this);
    }
}
