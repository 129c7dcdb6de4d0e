package fr.pelnenia.impact.presenter.tools.navigation;

import fr.pelnenia.impact.core.node.ConvertedDoubleNode;
import fr.pelnenia.impact.core.node.INodeBinding;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IPropertyManager;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.utils.IActivity;

import org.jdesktop.beansbinding.Converter;

/**
 * Noeud convertissant une étendue relative à une position de départ
 */
public class StartEndConvertedNode extends ConvertedDoubleNode {
    /**
     * Le noeud qui contient la position du point de départ
     */
    private final INumberNode<Double> startNode;

    /**
     * Constructeur principal
     * 
     * @param type La classe de retour
     * @param refNode Le noeud contenant la valeur de référence
     * @param converterNode Le noeud qui contient le convertisseur associé
     * @param startNode Le noeud qui contient la position du point de départ
     * @param activator L'activateur du noeud
     */
    public StartEndConvertedNode(Class<Double> type, INumberNode<Double> refNode, IRONode<? extends Converter<Double, Double>> converterNode, INumberNode<Double> startNode, IActivity activator) {
        super(refNode, converterNode, activator);

        this.startNode = startNode;

        addDependencies(new INodeBinding[]{this.startNode});
    }

    @Override
    protected IPropertyManager<Double> createPropertyManager() {
        return new IPropertyManager<Double>() {
            @Override
            public Double getPropertyValue() {
                if (refNode.getValue() != null) {
                    // The start position is held in displayed units and the reference extent in
                    // reference units; the start is mapped back to reference units so it can be
                    // added to the extent.
                    Double start = getConverterNode().getValue().convertReverse(startNode.getValue());
                    Double range = refNode.getValue();
                    // The end point is converted as an absolute position and the displayed start
                    // subtracted, so nonlinear converters give the right extent. With identity
                    // conversion, start 5 and extent 3 give 8 - 5 = 3.
                    Double end = getConverterNode().getValue().convertForward(range + start);
                    // Returns null when the reference value is null; a null start or converter is
                    // not checked here.
                    return end - startNode.getValue();
                } else {
                    return null;
                }
            }

            @Override
            public void setPropertyValue(Double value) {
                // Inverse of the getter: both ends are brought back to reference units and their
                // difference stored. With identity conversion, start 5 and value 3 store 8 - 5 =
                // 3.
                Double start = getConverterNode().getValue().convertReverse(startNode.getValue());
                Double end = getConverterNode().getValue().convertReverse(value + startNode.getValue());
                refNode.setValue(end - start);
            }
        };
    }
}
