package fr.pelnenia.civavisu.us.ibst.data.seg2;

import fr.pelnenia.civavisu.us.ibst.data.seg2.impl.ExtensionModel;
import fr.pelnenia.xtools.dn.IValueNode;

public interface IExtensionNode extends IValueNode<ExtensionModel> {

    /**
     * Per-dimension view of the extension model, exposing a boolean selection node.
     */
    public interface IExtendedDimNode extends IValueNode<ExtensionModel.ExtendedDimModel> {

        public IValueNode<Boolean> getSelectionNode();
    }
    /**
     * Liste des dimensions d'extension disponibles
     */
    public final static int[] DIMS = new int[] { 0, 1, 2, 3 };

    /**
     * Retourne le noeud d'état de la dimension demandée
     */
    public IExtendedDimNode getDimNode(int dim);
}
