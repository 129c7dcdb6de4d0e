/*
 * Groups several report elements of any kind into one visitable value, stored as an array built
 * either from varargs or from a list.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

import java.util.List;

public class MultipleElement implements IMultipleElementsContainer {

    private final ARapportItemElement<?>[] elements;

    public MultipleElement(ARapportItemElement<?>... items) {
        // The varargs array is kept as given, without copying.
        this.elements = items;
    }

    public MultipleElement(List<? extends ARapportItemElement<?>> items) {
        if (items != null) {
            // Copies the list entries into a new array in iteration order; a null list leaves the
            // array null.
            this.elements = new ARapportItemElement[items.size()];
            int i = 0;
            for (ARapportItemElement<?> elem : items) {
                this.elements[i++] = elem;
            }
        } else {
            this.elements = null;
        }
    }

    public ARapportItemElement<?>[] getElements() {
        return elements;
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitMultipleElement(this);
    }
}
