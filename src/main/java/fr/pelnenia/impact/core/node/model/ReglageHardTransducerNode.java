/*
 * Wraps the hardware settings of a transducer: tensionEmetteur, largeurPic, samplingPeriod,
 * moyennage and the reference signal, each as a child node. It also offers a sampling frequency
 * node that is built once. That node is not a model property of its own: it converts to and from
 * the integer sampling period node.
 */
package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.ANode;
import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.ConvertedNumberNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IntegerPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.uimodel.EnumMoyennage;
import fr.pelnenia.impact.uimodel.ReferenceSignal;
import fr.pelnenia.impact.uimodel.ReglageHardTransducer;

import org.jdesktop.beansbinding.Converter;

public class ReglageHardTransducerNode extends APropertyNode<ReglageHardTransducer>
{

    /**
     * Cached derived node that stays null until getSamplingFrequencyNode first runs.
     */
    private INumberNode<Double> samplingFrequencyNode;

    public ReglageHardTransducerNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ReglageHardTransducer> cl)
    {
        super(parentNode, keyProperty, cl);
    }

    public IntegerPropertyNode getTensionEmetteurNode()
    {
        return this.getIntegerNode("tensionEmetteur");
    }

    public IntegerPropertyNode getLargeurPicNode()
    {
        return this.getIntegerNode("largeurPic");
    }

    public IntegerPropertyNode getSamplingPeriodeNode()
    {
        return this.getIntegerNode("samplingPeriod");
    }

    /**
     * Sampling frequency derived from the sampling period (frequency = 1000 / period).
     */
    public INumberNode<Double> getSamplingFrequencyNode()
    {
        if (this.samplingFrequencyNode == null)
        {
            // Forward, a period of 4 gives 1000.0 / 4 = 250.0. Reverse, a frequency of 300.0 gives
            // 3.33, which rounds to a period of 3, so the value reads back as 333.33. A period of
            // 0 gives Infinity going forward, because the division is done in double.
            ANode<Converter<Integer, Double>> converterNode = NodeFactory.getInstance().createExternalNode(new Converter<Integer, Double>()
            {

                @Override
                public Double convertForward(Integer period)
                {
                    return 1000.0 / period.intValue();
                }

                @Override
                public Integer convertReverse(Double frequency)
                {
                    return (int) Math.round(1000.0 / frequency.doubleValue());
                }

            });

            // Links the frequency to the sampling period node through the converter above, instead
            // of to a stored model property.
            this.samplingFrequencyNode = new ConvertedNumberNode<Integer, Double>(Double.class, this.getSamplingPeriodeNode(), converterNode);
        }
        return this.samplingFrequencyNode;
    }

    public EnumMoyennageNode getMoyennageNode()
    {
        return (EnumMoyennageNode) this.getChildNode("moyennage", EnumMoyennage.class);
    }

    public ReferenceSignalNode getReferenceSignalNode()
    {
        return (ReferenceSignalNode) this.getChildNode("referenceSignal", ReferenceSignal.class);
    }

}
