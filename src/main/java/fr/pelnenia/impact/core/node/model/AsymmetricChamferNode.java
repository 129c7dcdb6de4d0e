package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.DoublePropertyNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.uimodel.AsymmetricChamfer;
import fr.pelnenia.impact.uimodel.ChamferJ;
import fr.pelnenia.impact.uimodel.ChamferK;
import fr.pelnenia.impact.uimodel.ChamferY;
import fr.pelnenia.impact.uimodel.EnumOrientationChamfer;

import java.util.ArrayList;
import java.util.List;

/**
 * Noeud pour les chanfreins asymetriques
 *
 * @param <T> - type de chanfrein asymetrique gere
 */
public class AsymmetricChamferNode<T extends AsymmetricChamfer> extends ChamferNode<T> {

    /**
     * @param parentNode,         - noeud parent
     * @param keyProperty,        - noeud cle
     * @param cl                  - la classe de la propriety gérée par ce noeud
     */
    public AsymmetricChamferNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<T> cl) {
        super(parentNode, keyProperty, cl);
    }

    /**
     * Retour du noeud de doubleProperty S
     *
     * @return noeud de doubleProperty S
     */
    public final DoublePropertyNode getSNode() {
        return getDoubleNode("s");
    }

    /**
     * Retour du noeud d'enumeration de l'orientation
     *
     * @return noeud d'enumeration de l'orientation
     */
    public final EnumOrientationChamferNode getEnumOrientationChamferNode() {
        return (EnumOrientationChamferNode) getChildNode("orientation", EnumOrientationChamfer.class);
    }

    /**
     * Retour du noeud ChamferJ
     *
     * @return noeud ChamferJ
     */
    public ChamferJNode getChamferJNode() {
        return (ChamferJNode) getChildNode(ChamferJ.class);
    }

    /**
     * Retour du noeud ChamferY
     *
     * @return noeud ChamferY
     */
    public ChamferYNode getChamferYNode() {
        return (ChamferYNode) getChildNode(ChamferY.class);
    }

    /**
     * Retour du noeud ChamferK
     *
     * @return noeud ChamferK
     */
    public ChamferKNode<ChamferK> getChamferKNode() {
        // The raw cast to ChamferKNode leaves the ChamferK type argument unchecked.
        return (ChamferKNode) getChildNode(ChamferK.class);
    }

    /**
     * The result concatenates the J, K and Y child node lists in that order, and each child must
     * be present because none is checked for null.
     */
    @Override
    public List<INode<?>> getAllDataChamferNodes() {
        final List<INode<?>> allNodes = new ArrayList<>();
        allNodes.addAll(getChamferJNode().getAllDataChamferNodes());
        allNodes.addAll(getChamferKNode().getAllDataChamferNodes());
        allNodes.addAll(getChamferYNode().getAllDataChamferNodes());
        return allNodes;
    }
}
