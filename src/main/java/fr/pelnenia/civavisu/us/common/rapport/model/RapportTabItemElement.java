/*
 * Report element whose value is an ElementTab. The two-argument constructor makes name and value
 * non-editable, and accept dispatches to visitRapportTabItemElement rather than to the generic
 * element callback.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import fr.pelnenia.civavisu.us.common.rapport.model.values.ElementTab;

public class RapportTabItemElement extends ARapportItemElement<ElementTab> {

    public RapportTabItemElement(String name, ElementTab value) {
        super(name, value, false, false);
    }

    public RapportTabItemElement(String name, ElementTab value, boolean editableName, boolean editableValue) {
        super(name, value, editableName, editableValue);
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitRapportTabItemElement(this);
    }
}
