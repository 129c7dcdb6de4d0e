/*
 * Groups report elements whose values are image entries into one visitable value. The constructor
 * copies the given list into a new ArrayList, so later changes to the caller's list are not seen
 * here. A null list leaves the elements null.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import fr.pelnenia.civavisu.us.common.rapport.model.values.BasicImageEntry;

import java.util.ArrayList;
import java.util.List;

public class MultipleImage implements IMultipleElementsContainer {

    private final List<ARapportItemElement<BasicImageEntry>> elements;

    public MultipleImage(List<? extends ARapportItemElement<BasicImageEntry>> items) {
        if (items != null) {
            this.elements = new ArrayList<>();
            this.elements.addAll(items);
        } else {
            this.elements = null;
        }
    }

    public List<ARapportItemElement<BasicImageEntry>> getElements() {
        return elements;
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitMultipleImage(this);
    }
}
