/*
 * Builds the element-number labels drawn next to a multi-element transducer cutting in the 3D
 * view. computeState sets how many labels exist: none when annotations are hidden, two for a
 * linear array and four for a matrix. For one label index, getStateNode joins three compute nodes
 * into a V3DLabelStateNode: LabelNode gives the text, AnchorNode the corner point and
 * ShiftDirectionNode the offset vector. LabelNode and ShiftDirectionNode share one DelayLawNode,
 * which tells whether the shown rafale index is in transmission or reception, or has no rafale.
 * Every node must map an index to the same corner: 0 is +X+Y, 1 is +X−Y, 2 is −X+Y and 3 is −X−Y.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.decoupage;

import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.v3d.context.V3DImpactTransducerContext;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.referencenodes.base.IV3DReferenceNode;
import fr.pelnenia.impact.v3d.statenodes.IV3DLabelListStateNode;
import fr.pelnenia.impact.v3d.statenodes.V3DLabelStateNode;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.impact.v3d.states.V3DLabelListState;
import fr.pelnenia.math.geom3d.Point3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.math.geom3d.Vecteur3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;

public class V3DDecoupageLabelListStateNode extends AV3DImpactStateNode<V3DLabelListState> implements IV3DLabelListStateNode {

    //#########################
    //#     ATTRIBUTES        #
    //#########################
    private final IV3DReferenceNode referenceNode;
    /**
     * Multi-element cutting node; the concrete type of its value (linear, matrix or other) decides
     * the label count, text and placement in every nested node.
     */
    private final DecMultiNode<DecMulti> decoupageNode;
    /**
     * Delay heights of the first rafale for the index read at construction; ShiftDirectionNode
     * pushes labels past the tallest of them.
     */
    private final V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode lsdelayHeightsNode;
    /**
     * One instance is shared by every label this list creates, so all labels agree on emission or
     * reception numbering.
     */
    private final DelayLawNode delayLawNode;
    private final TransducerNode transducerNode;
    /**
     * When its value is false, computeState reports zero labels.
     */
    private final IRONode<Boolean> displayAnnotationNode;

    //#########################
    //#     CONSTRUCTOR        #
    //########################
    public V3DDecoupageLabelListStateNode(
            IActivity activity,
            IV3DImpactContext context,
            Registerer<IV3DStateNode<?>> stateNodeRegisterer,
            IRONode<Repere3D> referenceNode,
            TransducerNode transducerNode,
            IRONode<Integer> indexNode) {
        super(activity, context, stateNodeRegisterer);
        this.transducerNode = transducerNode;
        // The cast throws ClassCastException unless the caller passes an IV3DReferenceNode, which
        // is the type the anchor and shift nodes take.
        this.referenceNode = (IV3DReferenceNode) referenceNode;
        this.decoupageNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode();
        // Only the first Rafale of this transducer's rafale list is used; its node feeds both the
        // delay heights and the delay-law state.
        RafaleNode rafaleNode = (RafaleNode) getContext().getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class,0);
        // The index value is read only once here, so a later change of indexNode does not swap
        // this delay-heights node, although DelayLawNode follows the change.
        this.lsdelayHeightsNode = (V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode)context.getListDelayHeightsNode(rafaleNode, indexNode.getValue());
        boolean isViewEquipment = context instanceof V3DImpactTransducerContext;
        this.delayLawNode = new DelayLawNode(rafaleNode,indexNode,isViewEquipment);
        this.displayAnnotationNode = context.getElemRefAnnotationVisibilityNode();
        // These two dependencies make the label count recompute when annotation visibility is
        // toggled or the cutting changes type.
        addDependency(displayAnnotationNode);
        addDependency(decoupageNode);
    }

    //#########################
    //#     INITIALIZATION    #
    //#########################
    @Override
    public V3DLabelStateNode getStateNode(int labelIndex) {
        // Each call builds new text, shift and anchor nodes for the given index, while the
        // cutting, reference, delay-heights and delay-law nodes are shared by all calls.
        IRONode<String> labelNode = new LabelNode(this.transducerNode,this.decoupageNode,this.delayLawNode,labelIndex);
        IRONode<Vecteur3D> shiftDirectionNode = new ShiftDirectionNode(this.referenceNode,this.decoupageNode,this.lsdelayHeightsNode,this.delayLawNode,labelIndex);
        IRONode<Point3D> anchorNode = new AnchorNode(this.referenceNode,this.decoupageNode,labelIndex);
        return new V3DLabelStateNode(
                this.getActivity(),
                this.getContext(),
                this.getStateNodeRegisterer(),
                anchorNode,
                labelNode,
                shiftDirectionNode
        );
    }

    //#########################
    //#         STATE         #
    //#########################
    @Override
    protected V3DLabelListState computeState() {
        if (!this.displayAnnotationNode.getValue())
            return new V3DLabelListState(0);
        DecMulti decMulti = this.decoupageNode.getValue();
        // A linear array gets one label at each end of its single row (indices 0 and 1) and a
        // matrix gets one per corner (0 to 3); a null or other cutting falls through to zero.
        if (decMulti instanceof DecMultiLineaire)
            return new V3DLabelListState(2);
        else if (decMulti instanceof DecMultiMatriciel)
            return new V3DLabelListState(4);
        return new V3DLabelListState(0);
    }

    //#########################
    //#        NODES          #
    //#########################
    private static class LabelNode extends AComputeNode<String>{
        //##############################
        //#         ATTRIBUTES         #
        //##############################
        private final TransducerNode transducerNode;
        private final DelayLawNode delayLawNode;
        private final int labelIndex;
        private final DecMultiNode<DecMulti> decoupageNode;

        //##########################
        //#        CONSTRUCTOR     #
        //##########################
        public LabelNode(TransducerNode transducerNode, DecMultiNode<DecMulti> decoupageNode, DelayLawNode delayLawNode, int labelIndex) {
            super(String.class,transducerNode,decoupageNode,delayLawNode);
            this.transducerNode = transducerNode;
            this.delayLawNode = delayLawNode;
            this.labelIndex = labelIndex;
            this.decoupageNode = decoupageNode;

            // These dependencies cover every pitch, count, gap, inversion and transposition node
            // of both linear and matrix cuttings and the wedge's invert flag, so the text is
            // recomputed whichever cutting kind is active.
            addDependency(transducerNode.getSabotNode());
            addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode());
            addDependency(transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode().getInvertDecNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getPitchNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getNbElementNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getEspaceInterNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getEspaceInterLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLargeurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLargeurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getEspaceInterLargeurNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getXInvertionNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getYInvertionNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getTranspositionNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getXInvertionNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getYInvertionNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getTranspositionNode());
            addDependency(decoupageNode.getTranspositionNode());
            addDependency(decoupageNode.getXInvertionNode());
            addDependency(decoupageNode.getYInvertionNode());

        }

        //##########################
        //#        COMPUTE         #
        //##########################
        @Override
        protected String computePropertyValue() {
            final DecMulti decoupage = this.decoupageNode.getValue();
            // A cutting that is neither matrix nor linear, including null, gives a single space
            // instead of a number.
            if (!(decoupage instanceof DecMultiMatriciel) &&
                    !(decoupage instanceof DecMultiLineaire))
                return " ";
            int[][] elementsNumbers;
            // Transmission and Disable both use emission numbering and only Reception uses
            // reception numbering; any other state throws IllegalAccessError.
            final V3DDecoupageMultiRectangleState.EElemState delayLawState = this.delayLawNode.getValue();
            if (delayLawState==V3DDecoupageMultiRectangleState.EElemState.Transmission
                    ||delayLawState==V3DDecoupageMultiRectangleState.EElemState.Disable) {
                elementsNumbers = ImpactTools.computeEmissionElementNumbers(this.transducerNode.getValue());
            }
            else if (delayLawState==V3DDecoupageMultiRectangleState.EElemState.Reception) {
                elementsNumbers = ImpactTools.computeReceptionElementNumbers(this.transducerNode.getValue());
            }
            else throw new IllegalAccessError();
            // number of elementsNumbers in x and y direction
            int countX = elementsNumbers[0].length, countY = elementsNumbers.length;
            // Stored numbers are shown plus one. For example, if the single row holds 0 to 15,
            // label 0 reads 16 (last column) and label 1 reads 1 (first column).
            if (decoupage instanceof DecMultiLineaire) {
                //tag on y axis not shown (countY==1)
                if (labelIndex == 0)
                    //tag on axe X at the right
                    return String.valueOf(1 + elementsNumbers[0][countX - 1]);
                else
                    //tag on axe X at the left
                    return String.valueOf(1 + elementsNumbers[0][0]);
            } else {
                // matrix multi elem
                if (labelIndex == 0)
                    //label at right-down (y:left,x:right) top right(y:up,x:left)
                    return String.valueOf(1 + elementsNumbers[countY - 1][countX - 1]);
                // Corners match AnchorNode: the last row pairs with +Y and the last column with
                // +X, so index 0 (+X,+Y) reads the last row and column and index 1 (+X,−Y) reads
                // row 0, last column.
                if (labelIndex == 1)
                    //label at right up (y:right,x:left)
                    return String.valueOf(1 + elementsNumbers[0][countX - 1]);
                // Index 2 (−X,+Y) reads the last row, first column; any index of 3 or more falls
                // through to row 0, column 0.
                if (labelIndex == 2)
                    //label at left bottom (y:left,x:right) bottom
                    return String.valueOf(1 + elementsNumbers[countY - 1][0]);
                //label at left up (y:up-right,x:left) left-bottom (y:right,x:left)
                return String.valueOf(1 + elementsNumbers[0][0]);
            }
        }
    }

    /**
     * Places a label at an offset from the reference origin of half the array span minus half a
     * pitch along Dx and, for matrices, Dy, with the sign chosen by labelIndex; the layout is
     * symmetric about the origin.
     */
    private static class AnchorNode extends AComputeNode<Point3D>{
        //##########################
        //#        ATTRIBUTES      #
        //##########################
        private final IV3DReferenceNode referenceNode;
        private final DecMultiNode<DecMulti> decoupageNode;
        private final int labelIndex;

        //##########################
        //#        CONSTRUCTOR     #
        //##########################
        public AnchorNode(IV3DReferenceNode referenceNode, DecMultiNode<DecMulti> decoupageNode, int labelIndex) {
            super(Point3D.class,referenceNode,decoupageNode);
            this.referenceNode = referenceNode;
            this.decoupageNode = decoupageNode;
            this.labelIndex = labelIndex;
            // Besides the reference, these are the only values computePropertyValue reads: the
            // pitch and element count of each axis.
            addDependency(decoupageNode.getDecMultiLineaireNode().getPitchNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getNbElementNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLargeurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLargeurNode());
        }

        //##########################
        //#        COMPUTE         #
        //##########################
        @Override
        protected Point3D computePropertyValue() {
            DecMulti decMulti = this.decoupageNode.getValue();
            if (decMulti instanceof DecMultiLineaire && this.labelIndex<2) {
                DecMultiLineaire decoupageLineaire = (DecMultiLineaire) decMulti;
                int countX = decoupageLineaire.getNbElements();
                double dimElemX = decoupageLineaire.getPitch();
                Repere3D ref = this.referenceNode.getValue();
                //shift of axes at the end: ( number of element/2 - half of an element
                Vecteur3D shiftX = ref.getDx().getVecteur().mult(countX / 2.0 * dimElemX - dimElemX / 2.0);
                // Example: 16 elements of pitch 0.6 give 16/2*0.6 − 0.3 = 4.5, so label 0 sits at
                // origin + 4.5·Dx and label 1 at origin − 4.5·Dx.
                if (this.labelIndex==0)
                    return ref.getOrigine().add(shiftX);// right
                else
                    return ref.getOrigine().add(shiftX.inv()); //left
            }
            else if (decMulti instanceof DecMultiMatriciel && this.labelIndex<4) {
                DecMultiMatriciel decoupageMatriciel = (DecMultiMatriciel) decMulti;
                // number of elementsNumbers in x and y direction
                int countX = decoupageMatriciel.getNbEltLongueur();
                // pitch in x and y direction
                double dimElemX = decoupageMatriciel.getPitchLongueur();
                // number of elementsNumbers in x and y direction
                int countY = decoupageMatriciel.getNbEltLargeur();
                // pitch in x and y direction
                double dimElemY = decoupageMatriciel.getPitchLargeur();
                //shift of axes at the end: ( number of element/2 - half of an element
                double borderOffsetX = countX / 2.0 * dimElemX - dimElemX / 2.0;
                // Y uses the same formula with the width count and pitch; for example, 4 elements
                // of pitch 1.0 give 4/2*1.0 − 0.5 = 1.5.
                double borderOffsetY = countY / 2.0 * dimElemY - dimElemY / 2.0;
                Repere3D ref = this.referenceNode.getValue();
                Vecteur3D shiftX = ref.getDx().getVecteur().mult(borderOffsetX);
                Vecteur3D shiftY = ref.getDy().getVecteur().mult(borderOffsetY);
                // Signs by index: 0 is (+X,+Y), 1 is (+X,−Y), 2 is (−X,+Y) and any other index is
                // (−X,−Y); LabelNode uses the same mapping to pick the element number.
                if (this.labelIndex==0) //label at right-down (y:left,x:right) top right(y:up,x:left)
                    return ref.getOrigine().add(shiftX).add(shiftY);
                if (this.labelIndex==1) //label at right up (y:right,x:left)
                    return ref.getOrigine().add(shiftX).add(shiftY.inv());
                if (this.labelIndex==2) //label at left bottom (y:left,x:right) bottom
                    return ref.getOrigine().add(shiftX.inv()).add(shiftY);
                //label at left up (y:up-right,x:left) left-bottom (y:right,x:left)
                return ref.getOrigine().add(shiftX.inv()).add(shiftY.inv());
            }
            // Reached for a null or non-multi cutting, for index 2 or more on a linear cutting,
            // and for index 4 or more on a matrix.
            return Point3D.ORIGINE;
        }
    }

    /**
     * Computes the vector that pushes a label away from its anchor: along −Dz of the reference for
     * multi cuttings, with a length that grows with the array's smaller side, the tallest delay
     * height and the reception state.
     */
    private static class ShiftDirectionNode extends AComputeNode<Vecteur3D> {
        //##########################
        //#        ATTRIBUTES      #
        //##########################
        private final IV3DReferenceNode referenceNode;
        private final V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode lsdelayHeightsNode;
        private final DecMultiNode<DecMulti> decoupageNode;
        private final DelayLawNode delayLawNode;
        private final int labelIndex;

        //##########################
        //#        CONSTRUCTOR     #
        //##########################
        public ShiftDirectionNode(IV3DReferenceNode referenceNode, DecMultiNode<DecMulti> decoupageNode, V3DDecoupageMultiRectangleStateNode.ListDelayHeightsNode lsdelayHeightsNode, DelayLawNode delayLawNode, int labelIndex) {
            super(Vecteur3D.class,referenceNode,lsdelayHeightsNode,decoupageNode,delayLawNode);
            this.referenceNode = referenceNode;
            this.decoupageNode = decoupageNode;
            this.lsdelayHeightsNode = lsdelayHeightsNode;
            this.delayLawNode = delayLawNode;
            this.labelIndex = labelIndex;
        }

        //##########################
        //#        COMPUTE         #
        //##########################
        @Override
        protected Vecteur3D computePropertyValue() {
            DecMulti decMulti = this.decoupageNode.getValue();
            // number of elementsNumbers in x and y direction
            int countX, countY;
            // pitch in x and y direction
            double gapX, gapY, dimElemX, dimElemY;
            if (decMulti instanceof DecMultiLineaire) {
                DecMultiLineaire decoupageLineaire = (DecMultiLineaire) decMulti;
                countX = decoupageLineaire.getNbElements();
                gapX = decoupageLineaire.getEspaceInter();
                // Pitch minus gap gives the size of one element; a linear cutting is a single row
                // whose width is its full Largeur, with no gap across it.
                dimElemX = decoupageLineaire.getPitch() - gapX;
                countY = 1;
                gapY = 0;
                dimElemY = decoupageLineaire.getLargeur();
            } else if (decMulti instanceof DecMultiMatriciel) {
                DecMultiMatriciel decoupageMatriciel = (DecMultiMatriciel) decMulti;
                // number of elementsNumbers in x and y direction
                countX = decoupageMatriciel.getNbEltLongueur();
                // pitch in x and y direction
                gapX = decoupageMatriciel.getEspaceInterLongueur();
                dimElemX = decoupageMatriciel.getPitchLongueur() - gapX;
                countY = decoupageMatriciel.getNbEltLargeur();
                gapY = decoupageMatriciel.getEspaceInterLargeur();
                dimElemY = decoupageMatriciel.getPitchLargeur() - gapY;
            } else {
                // A non-multi cutting gets the unit X vector, whatever the delays.
                return Vecteur3D.VX;
            }
            // This equals count·pitch − gap. Example: 16 elements with pitch 0.6 and gap 0.1 give
            // 16·0.5 + 15·0.1 = 9.5.
            double length = countX * dimElemX + (countX - 1) * gapX;
            double width = countY * dimElemY + (countY - 1) * gapY;
            //shift of labels from the array zone
            double baseHeight = (0.3) * Math.min(length, width);
            // A disabled law uses only the base offset, −2.85·Dz in the example, and ignores the
            // delay heights.
            if (this.delayLawNode.getValue()== V3DDecoupageMultiRectangleState.EElemState.Disable)
                return this.referenceNode.getValue().getDz().getVecteur().mult(-baseHeight);
            double maxHeight = 0;
            ObservableListCore<Double> lsdelayHeights = this.lsdelayHeightsNode.getValue();
            // The scan starts from 0, so negative heights or an empty list leave maxHeight at 0.
            for (Double height : lsdelayHeights) {
                if (height > maxHeight)
                    maxHeight = height;
            }
            // Matrix labels 1 and 3, the −Y corners, go 2·baseHeight further out; reception labels
            // go a further 4·baseHeight.
            if (decMulti instanceof DecMultiMatriciel && (labelIndex == 3 || labelIndex == 1))
                maxHeight += baseHeight *2;
            if (this.delayLawNode.getValue()== V3DDecoupageMultiRectangleState.EElemState.Reception)
                maxHeight +=  baseHeight *4;
            // The floor keeps maxHeight at least baseHeight, so the shift is at least
            // 2·baseHeight. Example: tallest delay 1.0, linear, transmission gives max(1.0, 2.85)
            // + 2.85 = 5.7; in reception it gives 1.0 + 11.4 + 2.85 = 15.25.
            maxHeight = Math.max(maxHeight, baseHeight);
            return this.referenceNode.getValue().getDz().getVecteur().mult(-(maxHeight+baseHeight));
        }
    }

    /**
     * Maps the rafale and the shown index to an element state: Disable when the rafale value is
     * null, Transmission for index 0 or −1, and Reception for any other index.
     */
    private static class DelayLawNode extends AComputeNode<V3DDecoupageMultiRectangleState.EElemState> {

        private final RafaleNode rafaleNode;
        private final IRONode<Integer> indexNode;
        private final boolean isViewEquipment;

        public DelayLawNode(RafaleNode rafaleNode, IRONode<Integer> indexNode, boolean isViewEquipment) {
            // The index and the rafale are dependencies, so adding or removing the rafale
            // recomputes this state.
            super(V3DDecoupageMultiRectangleState.EElemState.class);
            this.rafaleNode = rafaleNode;
            this.indexNode = indexNode;
            this.isViewEquipment = isViewEquipment;
            addDependency(this.indexNode);
            addDependency(this.rafaleNode);
        }

        @Override
        protected V3DDecoupageMultiRectangleState.EElemState computePropertyValue() {
            final Rafale rafale = this.rafaleNode.getValue();
            V3DDecoupageMultiRectangleState.EElemState value = V3DDecoupageMultiRectangleState.EElemState.Disable;
            if (rafale != null) {
                // The index is unboxed for each comparison; every value other than 0 and −1,
                // positive or below −1, gives Reception.
                if (this.indexNode.getValue() == 0)
                    return V3DDecoupageMultiRectangleState.EElemState.Transmission;
                if (this.indexNode.getValue() == -1)
                    return V3DDecoupageMultiRectangleState.EElemState.Transmission;
                return V3DDecoupageMultiRectangleState.EElemState.Reception;
            }
            return value;
        }

    }
}
