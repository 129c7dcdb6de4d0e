package fr.pelnenia.impact.core.node;

/**
 * Node that reference the selected value in a group of selection.
 * It uses a INode as a smart cache to group not only the value but also the selection.
 * 
 */
public class SelectedNode<T> extends ANode<Boolean> {
    
    private final INode<T> selectionNode;
    private final T selection;
    private final ISelectionCallback<T> selectionCallback;
    
    /**
     * Constructor.
     * 
     * @param selectionNode 
     *         a node containing the selected value.
     * @param selection 
     *         a selected value associated to this node.
     */
    public SelectedNode(INode<T> selectionNode, T selection) {
        // Default callback does nothing.
        this(selectionNode, selection, (sel) -> {});
    }

    /**
     * Constructor.
     * 
     * @param selectionNode 
     *         a node containing the selected value.
     * @param selection 
     *         a selected value associated to this node.
     * @param selectionCallback 
     *         a callback to run when the selection is activated.
     */
    public SelectedNode(INode<T> selectionNode, T selection, ISelectionCallback<T> selectionCallback) {
        super(Boolean.class);
        this.selectionNode = selectionNode;
        this.selection = selection;
        this.selectionCallback = selectionCallback;
        
        addDependency(selectionNode);
    }

    @Override
    protected IPropertyManager<Boolean> createPropertyManager() {
        return new IPropertyManager<Boolean>() {
            
            @Override
            public void setPropertyValue(Boolean value) {
                // Setting false is ignored; the selection changes only when another value is
                // chosen.
                if (value) {
                    selectionNode.setValue(selection);
                    selectionCallback.select(selection);
                }
            }
            
            @Override
            public Boolean getPropertyValue() {
                // selection must be non-null, since equals is called on it.
                return selection.equals(selectionNode.getValue());
            }
        };
    }
    
    public static interface ISelectionCallback<T> {
        void select(T selection);
    }

}
