/*
 * Exposes an ExtensionModel as a value node with one child per extension dimension 0 to 3, each
 * owning a Boolean selection node. Reads flow down: each dimension child copies
 * getExtendedDim(dim) from this node, and its selection child copies isSelected from that. Writes
 * flow up: setting a selection node rebuilds this node's model with the same dimension list and a
 * new selected dimension. Post-processing this node resets it to DEFAULT_MODEL.
 */
package fr.pelnenia.civavisu.us.ibst.data.seg2.impl;

import fr.pelnenia.civavisu.us.ibst.data.seg2.IExtensionNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.UnavailableValueException;
import fr.pelnenia.xtools.dn.ValueNode;

public class ExtensionNode extends ValueNode<ExtensionModel> implements IExtensionNode {
	
	// On ne vient ecouter que les changements de valeur de ExtensionModel
    private class ExtendedDimNode extends ValueNode<ExtensionModel.ExtendedDimModel> implements IExtendedDimNode {
    	
		private final IValueNode<Boolean> selectionNode;
    	private final int dim;
    	
        public ExtendedDimNode(int dim) {
            super();
            this.dim = dim;
            this.selectionNode = new SelectionNode();
            listenTo(ExtensionNode.this);
            cancelInstance();
        }
        
        @Override
        protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
	    		if (ExtensionNode.this.getValue() == null) {
	    			return;
	    		}
	            // Takes null when dim is not in the model's list.
	            this.changeCurrentValue(ExtensionNode.this.getValue().getExtendedDim(dim));
        }

        /**
         * Writes to a dimension node are ignored; selection changes go through getSelectionNode().
         */
        @Override
        public void setValue(ExtensionModel.ExtendedDimModel value) {
        }
        
        private class SelectionNode extends ValueNode<Boolean> {
        	
        	public SelectionNode() {
                super();
                listenTo(ExtendedDimNode.this);
                cancelInstance();
        	}
        	
            @Override
            protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
    	    		// This checks the dimension value, which is null when this dim is not
    	    		// in the model's list.
    	    		if (ExtendedDimNode.this.getValue() == null) {
    	    			return;
    	    		}
    	            this.changeCurrentValue(ExtendedDimNode.this.getValue().isSelected());
            }

			@Override
			public void setValue(Boolean value) {
				// A null Boolean fails when unboxed into setSelected(boolean).
				ExtendedDimNode.this.setSelected(value);
			}
            
            @Override
            public String toString() {
            	return this.getClass().getName()+".Value="+ this.getValue();
            }
        }

    	@Override
    	public IValueNode<Boolean> getSelectionNode() {
    		return selectionNode;
    	}
    	
    	private void setSelected(boolean value) {
			// Selecting rebuilds the model with only this dim selected, which unselects any other.
			// Clearing passes -1, which unselects every dimension, even one other than this.
			if (value) {
				ExtensionNode.this.setExtendedDim(dim);
			} else {
				ExtensionNode.this.setExtendedDim(-1);
			}
    	}
    }

    private final ExtendedDimNode dimLigneNode = new ExtendedDimNode(0);
    private final ExtendedDimNode dimRafaleNode = new ExtendedDimNode(1);
    private final ExtendedDimNode dimSequenceNode = new ExtendedDimNode(2);
    private final ExtendedDimNode dimTirNode = new ExtendedDimNode(3);

    public ExtensionNode() {
        super();
        cancelInstance();
    }

    @Override
    protected void postProcessTransaction() throws UnavailableValueException, InterruptedException {
        this.updateValue();
    }

    /**
     * DEFAULT_MODEL lists no dimensions, so getExtendedDim then returns null for all four
     * children.
     */
    private void updateValue() {
        this.changeCurrentValue(ExtensionModel.DEFAULT_MODEL);
    }

    @Override
    public IExtendedDimNode getDimNode(int dim) {
        if (dim == 0) {
            return this.dimLigneNode;
        }
        if (dim == 1) {
            return this.dimRafaleNode;
        }
        if (dim == 2) {
            return this.dimSequenceNode;
        }
        if (dim == 3) {
            return this.dimTirNode;
        }
        // Any dim outside 0 to 3 yields null.
        return null;
    }

	private void setExtendedDim(int dim) {
		// Keeps the current dimension list and only moves the selection; getValue() must be
		// non-null here. Example: list {0, 1} with dim 1 gives 0 unselected and 1 selected.
		int[] dimsNonCoplanaires = this.getValue().getDimNonCoplanaires();
    	changeCurrentValue(new ExtensionModel(dimsNonCoplanaires, dim));
	}
}
