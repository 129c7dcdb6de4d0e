/*
 * Records, for each dimension listed as non-coplanar, whether it is selected. At most one
 * dimension is selected: the one equal to dimSelected at construction.
 */
package fr.pelnenia.civavisu.us.ibst.data.seg2.impl;

import java.util.HashMap;
import java.util.Map;

/**
 * Etat de selection de chaque dimension d'extension
 */
public class ExtensionModel {
	
    public class ExtendedDimModel {

        private final boolean isSelected;

        public ExtendedDimModel(boolean isSelected) {
            super();
            this.isSelected = isSelected;
        }

        public boolean isSelected() {
            return isSelected;
        }
    }

    /**
     * Built from an empty dimension list, so getExtendedDim returns null for every dimension.
     */
    public static final ExtensionModel DEFAULT_MODEL = ExtensionModel.newExtensionModel(new int[] {});

    private final Map<Integer, ExtendedDimModel> models;
    
    private final int[] dimsNonCoplanaires;

    
    /**
     * Passes -1 as the selection, so no listed dimension is selected unless -1 itself is in the
     * array.
     */
    public static final ExtensionModel newExtensionModel(int[] dimsNonCoplanaires) {
    	return new ExtensionModel(dimsNonCoplanaires, -1);
    }

    public ExtensionModel(int[] dimsNonCoplanaires, int dimSelected) {
        super();
        this.dimsNonCoplanaires = dimsNonCoplanaires;
        this.models = new HashMap<>();
        // Example: dims {0, 2, 3} with dimSelected 2 give 0 false, 2 true and 3 false, and
        // getExtendedDim(1) returns null.
        for (int dim : dimsNonCoplanaires) {
        	if (dim == dimSelected) {
        		models.put(dim, new ExtendedDimModel(true));
        	}
        	else {
        		models.put(dim, new ExtendedDimModel(false));
        	}
        }
    }

    public ExtendedDimModel getExtendedDim(int dim) {
        return models.get(dim);
    }
    
    public int[] getDimNonCoplanaires() {
    	return dimsNonCoplanaires;
    }
}
