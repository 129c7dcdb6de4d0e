/*
 * Presents a trajectory axis's type and encoder input as one enum choice. Reading inspects the
 * axis object's class, and its input index for an encoded axis. Writing sets the axis type node
 * and, for coder choices, the encoded axis input node. The node depends on both of those nodes, so
 * a change to either invalidates it.
 */
package fr.pelnenia.impact.core.node;

import priroVio.gui.lang.LocalizedResources;
import priroVio.gui.properties.IResourcePropertyKey;

import fr.pelnenia.impact.core.node.model.TrajectoryAxisNode;
import fr.pelnenia.impact.uimodel.TrajectoryAxis;
import fr.pelnenia.impact.uimodel.TrajectoryEncodedAxis;
import fr.pelnenia.impact.uimodel.TrajectoryIncrementAxis;
import fr.pelnenia.impact.uimodel.TrajectoryTimeAxis;

/**
 * Ce noeud permet de gérer le type de l'axe de trajectoire en fonction de la valeur du noeud d'entrée de l'axe encodé.
 */
public class TrajectoryAxisInputNode extends ANode<TrajectoryAxisInputNode.TrajectoryAxisInput> {

    /**
     * Les entrées possibles de l'axe de trajectoire.
     */
    public enum TrajectoryAxisInput implements IResourcePropertyKey {
        /**
         * Coder_1 to Coder_3 pair with encoded input indexes 0 to 2, and Manual pairs with the
         * Increment axis type.
         */
        None,
        Coder_1,
        Coder_2,
        Coder_3,
        Time,
        Manual;

        /**
         * Permet de récupérer l'input correspondant à l'index passé en paramètre.
         * 
         * @param index l'index de l'entrée
         * @return les entrés du type codeur
         */
        public static TrajectoryAxisInput getCoderInput(final int index) {
            // Maps a zero-based encoder input index to its constant, e.g. 1 gives Coder_2; any
            // index outside 0 to 2 throws.
            switch (index) {
            case 0:
                return Coder_1;
            case 1:
                return Coder_2;
            case 2:
                return Coder_3;
            default:
                throw new UnsupportedOperationException();
            }
        }

        @Override
        public String getResourceKey() {
            // Coder constants take their labels from the scanner input resources, the others from
            // the trajectory axis type resources.
            switch (this) {
            case None:
                return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.NONE.getResourceKey();
            case Coder_1:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_0.getResourceKey();
            case Coder_2:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_1.getResourceKey();
            case Coder_3:
                return LocalizedResources.Specific.Equipment.Scanner.Interior.INPUT_2.getResourceKey();
            case Time:
                return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.TIME.getResourceKey();
            case Manual:
                return LocalizedResources.Specific.Configuration.Motion.Interior.Trajectory.AxisType.MANUAL.getResourceKey();
            default:
                throw new UnsupportedOperationException();
            }
        }
    };

    /** Le noeud de l'axe de trajectoire. */
    private final TrajectoryAxisNode trajectoryAxisNode;

    /**
     * Constructeur de la classe.
     * 
     * @param trajectoryAxisNode le noeud de l'axe de trajectoire
     */
    public TrajectoryAxisInputNode(final TrajectoryAxisNode trajectoryAxisNode) {
        super(TrajectoryAxisInput.class);
        this.trajectoryAxisNode = trajectoryAxisNode;
        // The value is read from the axis object, so these dependencies are what invalidate the
        // node when the type or the encoder input changes.
        addDependency(this.trajectoryAxisNode.getTypeNode());
        addDependency(this.trajectoryAxisNode.getEncodedAxisNode().getInputNode());
    }

    @Override
    protected IPropertyManager<TrajectoryAxisInput> createPropertyManager() {
        return new IPropertyManager<TrajectoryAxisInput>() {

            @Override
            public void setPropertyValue(final TrajectoryAxisInput input) {
                // The type is set before the input, e.g. Coder_3 sets Encoded and then input 2.
                // None, Time and Manual leave the encoded input as it was.
                switch (input) {
                case None:
                    trajectoryAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.None);
                    break;
                case Coder_1:
                    trajectoryAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                    trajectoryAxisNode.getEncodedAxisNode().getInputNode().setValue(0);
                    break;
                case Coder_2:
                    trajectoryAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                    trajectoryAxisNode.getEncodedAxisNode().getInputNode().setValue(1);
                    break;
                case Coder_3:
                    trajectoryAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Encoded);
                    trajectoryAxisNode.getEncodedAxisNode().getInputNode().setValue(2);
                    break;
                case Time:
                    trajectoryAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Time);
                    break;
                case Manual:
                    trajectoryAxisNode.getTypeNode().setValue(TrajectoryAxisNode.TrajectoryAxisType.Increment);
                    break;
                default:
                    throw new UnsupportedOperationException();
                }
            }

            @Override
            public TrajectoryAxisInput getPropertyValue() {
                // The whole axis is read from trajectoryAxisNode rather than from the two
                // dependency nodes, and a null axis reads as None.
                final TrajectoryAxis axis = trajectoryAxisNode.getValue();
                if (axis == null) {
                    return TrajectoryAxisInput.None;
                } else if (axis instanceof TrajectoryEncodedAxis) {
                    // An input outside 0 to 2 makes getCoderInput throw, so the read fails instead
                    // of giving a value.
                    final int input = ((TrajectoryEncodedAxis) axis).getInput();
                    return TrajectoryAxisInput.getCoderInput(input);
                } else if (axis instanceof TrajectoryTimeAxis) {
                    return TrajectoryAxisInput.Time;
                } else if (axis instanceof TrajectoryIncrementAxis) {
                    return TrajectoryAxisInput.Manual;
                } else {
                    // Any other TrajectoryAxis subclass has no matching input and is rejected.
                    throw new UnsupportedOperationException();
                }
            }
        };
    }

}
