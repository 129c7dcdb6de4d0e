/*
 * Element whose value is a MultipleElement group, with an optional image path and a visibility
 * flag. Three constructors cover the cases: no image path, an image path, and an image path with
 * an explicit visibility.
 */
package fr.pelnenia.civavisu.us.common.rapport.model;

public class RapportIndexItemElement extends ARapportItemElement<MultipleElement> {

    private final String imagePath;
    private final boolean visible;

    public RapportIndexItemElement(String name, MultipleElement value, boolean editableName, boolean editableValue) {
        // Delegates with a null image path, which also makes the element visible.
        this(name, value, editableName, editableValue, null);
    }

    public RapportIndexItemElement(String name, MultipleElement value, boolean editableName, boolean editableValue,
            String imagePath) {
        super(name, value, editableName, editableValue);
        this.imagePath = imagePath;
        // Visibility defaults to true unless the six-argument constructor sets it.
        this.visible = true;
    }

    public RapportIndexItemElement(String name, MultipleElement value, boolean editableName, boolean editableValue,
            String imagePath, boolean visible) {
        super(name, value, editableName, editableValue);
        this.imagePath = imagePath;
        this.visible = visible;
    }

    public String getImagePath() {
        return imagePath;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public void accept(IRapportVisitor visitor) throws InterruptedException {
        visitor.visitRapportIndexItemElement(this);
    }
}
