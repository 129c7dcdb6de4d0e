package fr.pelnenia.civavisu.us.common.rapport.model;

/**
 * Base for one named entry inside a report section. It holds a required value that can itself be
 * visited, plus two flags saying whether the entry's name and its value may be edited.
 */
public abstract class ARapportItemElement<T extends IRapportVisitorSupport> implements IRapportVisitorSupport {

    private final String name;
    private final T value;
    private final boolean editableName;
    private final boolean editableValue;

    protected ARapportItemElement(String name, T value, boolean editableName, boolean editableValue) {
        // A null value is refused here, while a null name is accepted.
        if (value == null) {
            throw new IllegalArgumentException("No element can be created in report without default values.");
        }

        this.name = name;
        this.value = value;
        this.editableName = editableName;
        this.editableValue = editableValue;
    }

    public String getName() {
        return this.name;
    }

    public T getValue() {
        return this.value;
    }

    public boolean isEditableValue() {
        return this.editableValue;
    }

    public boolean isEditableName() {
        return this.editableName;
    }
}
