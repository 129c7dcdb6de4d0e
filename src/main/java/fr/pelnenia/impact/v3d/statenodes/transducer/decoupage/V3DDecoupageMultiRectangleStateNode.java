/*
 * Builds the 3D display state of a probe cut into several rectangular elements, in a single row or
 * a grid, with one bar height per element taken from the delay law of the probe's first burst. The
 * outer node reads the element count, pitch and gap from the cut and sizes each element as pitch
 * minus gap. It takes per-element heights from a list node supplied by the context, or falls back
 * to a default height when that list does not match the element count. The nested
 * ListDelayHeightsNode turns the emission or reception delays of the current time slot into that
 * per-element height list.
 */
package fr.pelnenia.impact.v3d.statenodes.transducer.decoupage;

import fr.pelnenia.apiCivaUT.Reglages;
import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.LogSettings;
import fr.pelnenia.impact.core.ObservableListCore;
import fr.pelnenia.impact.core.node.AComputeListNode;
import fr.pelnenia.impact.core.node.IListRONode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.model.BalayageNode;
import fr.pelnenia.impact.core.node.model.DecMultiNode;
import fr.pelnenia.impact.core.node.model.RafaleNode;
import fr.pelnenia.impact.core.node.model.TransducerNode;
import fr.pelnenia.impact.core.node.model.WedgeTRLNode;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.collection.CollectionUtil;
import fr.pelnenia.impact.uimodel.Balayage;
import fr.pelnenia.impact.uimodel.BalayageImportCivaLaws;
import fr.pelnenia.impact.uimodel.DecMulti;
import fr.pelnenia.impact.uimodel.DecMultiLineaire;
import fr.pelnenia.impact.uimodel.DecMultiMatriciel;
import fr.pelnenia.impact.uimodel.EnumNumberingDual;
import fr.pelnenia.impact.uimodel.Rafale;
import fr.pelnenia.impact.uimodel.WedgeTRL;
import fr.pelnenia.impact.util.ImpactTools;
import fr.pelnenia.impact.util.Registerer;
import fr.pelnenia.impact.util.VersionTools;
import fr.pelnenia.impact.v3d.context.base.IV3DImpactContext;
import fr.pelnenia.impact.v3d.statenodes.base.AV3DImpactStateNode;
import fr.pelnenia.math.geom3d.AxeOrientation3D;
import fr.pelnenia.math.geom3d.Permutation3D;
import fr.pelnenia.math.geom3d.Repere3D;
import fr.pelnenia.v3d.base.states.IV3DStateNode;
import fr.pelnenia.v3d.scene.traducteur.states.V3DDecoupageMultiRectangleState;

import java.util.Arrays;

public final class V3DDecoupageMultiRectangleStateNode extends AV3DImpactStateNode<V3DDecoupageMultiRectangleState> {

    private final IRONode<Repere3D> referenceNode;
    private final DecMultiNode<DecMulti> decoupageNode;

    /**
     * Fixed at construction from indexNode: 0 or less gives Transmission, anything else Reception;
     * every element of the state gets this one value.
     */
    private final V3DDecoupageMultiRectangleState.EElemState delayLawState;
    /**
     * Per-element heights for the first burst, fetched from the context; computeState uses them
     * only when their count equals the element count.
     */
    private final IListRONode<Double> lsdelayHeightsNode;

    public V3DDecoupageMultiRectangleStateNode(IActivity activity, IV3DImpactContext context,
                                               Registerer<IV3DStateNode<?>> stateNodeRegisterer,
                                               IRONode<Repere3D> referenceNode, TransducerNode transducerNode, IRONode<Integer> indexNode) {
        super(activity, context, stateNodeRegisterer);
        this.referenceNode = referenceNode;
        addDependency(referenceNode);

        // The cut node and each of its size and count sub-nodes are dependencies, so a change in
        // any pitch, count, gap or width recomputes the state.
        decoupageNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode();
        addDependency(decoupageNode);
        addDependency(decoupageNode.getDecMultiLineaireNode().getPitchNode());
        addDependency(decoupageNode.getDecMultiLineaireNode().getNbElementNode());
        addDependency(decoupageNode.getDecMultiLineaireNode().getEspaceInterNode());
        addDependency(decoupageNode.getDecMultiLineaireNode().getLargeurNode());
        addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLongueurNode());
        addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLongueurNode());
        addDependency(decoupageNode.getDecMultiMatricielNode().getEspaceInterLongueurNode());
        addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLargeurNode());
        addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLargeurNode());
        addDependency(decoupageNode.getDecMultiMatricielNode().getEspaceInterLargeurNode());

        // Only the burst at index 0 of the transducer's burst list is used for the delay heights.
        RafaleNode rafaleNode = (RafaleNode) getContext().getTransducerRafaleListNode(transducerNode).getNodeAt(Rafale.class, 0);
        // indexNode is read once here and is not a dependency, so the chosen list and the
        // transmit/receive state stay fixed for this node's life.
        lsdelayHeightsNode = context.getListDelayHeightsNode(rafaleNode, indexNode.getValue());
        addDependency(lsdelayHeightsNode);

        delayLawState = indexNode.getValue() < 1 ? V3DDecoupageMultiRectangleState.EElemState.Transmission : V3DDecoupageMultiRectangleState.EElemState.Reception;
    }

    @Override
    protected V3DDecoupageMultiRectangleState computeState() {
        Repere3D reference = referenceNode.getValue();
        DecMulti decMulti = decoupageNode.getValue();
        int countX, countY;
        double gapX, gapY;
        double dimElemX, dimElemY;
        // A linear cut is treated as a grid with one row in Y, a zero Y gap and the cut's full
        // width as element height in Y; any other cut kind yields no state.
        if(decMulti instanceof DecMultiLineaire decoupageLineaire) {
            countX = decoupageLineaire.getNbElements();
            gapX = decoupageLineaire.getEspaceInter();
            dimElemX = decoupageLineaire.getPitch() - gapX;
            countY = 1;
            gapY = 0.0;
            dimElemY = decoupageLineaire.getLargeur();
        }
        else if(decMulti instanceof DecMultiMatriciel decoupageMatriciel) {
            countX = decoupageMatriciel.getNbEltLongueur();
            gapX = decoupageMatriciel.getEspaceInterLongueur();
            dimElemX = decoupageMatriciel.getPitchLongueur() - gapX;
            countY = decoupageMatriciel.getNbEltLargeur();
            gapY = decoupageMatriciel.getEspaceInterLargeur();
            dimElemY = decoupageMatriciel.getPitchLargeur() - gapY;
        }
        else {
            return null;
        }

        // Example: 16 linear elements, pitch 0.6 and gap 0.1 give an element size of 0.5 and a
        // length of 16*0.5 + 15*0.1 = 9.6.
        int nbElem = countX * countY;

        double length, width;
        length = countX * dimElemX + (countX - 1) * gapX;
        width = countY * dimElemY + (countY - 1) * gapY;
        // The default bar height is a fifth of the smaller side, e.g. 9.6 by 10 gives 1.92.
        double height = 0.2 * Math.min(length, width);

        double[] lsDelayHeights = new double[nbElem];
        V3DDecoupageMultiRectangleState.EElemState[] lsStates = new V3DDecoupageMultiRectangleState.EElemState[nbElem];
        Arrays.fill(lsStates, delayLawState);

        @SuppressWarnings("unchecked")
        ObservableListCore<Double> lsdelayHeightsNodeValue = lsdelayHeightsNode.getValue();
        // Equal sizes guarantee every index up to nbElem - 1 exists in the list before it is
        // copied.
        if (nbElem == lsdelayHeightsNodeValue.size()) {
            for (int i = 0; i < nbElem; i++) {
                lsDelayHeights[i] = lsdelayHeightsNodeValue.get(i);
            }
            // Both branches pass the same permuted reference and sizes; only the height array
            // differs.
            return new V3DDecoupageMultiRectangleState(reference.permute(new Permutation3D(AxeOrientation3D.Yi, AxeOrientation3D.X)),
                    countX, countY, dimElemX, dimElemY, gapX, gapY, height, lsDelayHeights, lsStates);
        }

        // The fallback array takes the element count, so every element gets the default height.
        double[] lsDelayHeightsResized = new double[nbElem];
        Arrays.fill(lsDelayHeightsResized, height);
        return new V3DDecoupageMultiRectangleState(reference.permute(new Permutation3D(AxeOrientation3D.Yi, AxeOrientation3D.X)),
                countX, countY, dimElemX, dimElemY, gapX, gapY, height, lsDelayHeightsResized, lsStates);
    }

    /**
     * Computes one height per element from the delay law of one burst, for either transmission or
     * reception, at the shot selected by the cursor time slot.
     */
    public static class ListDelayHeightsNode extends AComputeListNode<Double> {

        private final DecMultiNode<DecMulti> decoupageNode;
        private final WedgeTRLNode trlNode;
        private final BalayageNode<Balayage> balayageNode;
        private final TransducerNode transducerNode;
        private final RafaleNode rafaleNode;
        private final IRONode<Integer> cursorTimeSlotNode;

        /**
         * Selects which delay law is read: Disable gives flat heights, Transmission and Reception
         * read emission or reception delays, and any other value throws.
         */
        private final V3DDecoupageMultiRectangleState.EElemState delayLawState;

        public ListDelayHeightsNode(RafaleNode rafaleNode, V3DDecoupageMultiRectangleState.EElemState delayLawState, IRONode<Integer> cursorTimeSlotNode) {
            this.rafaleNode = rafaleNode;
            this.cursorTimeSlotNode = cursorTimeSlotNode;
            this.delayLawState = delayLawState;

            this.transducerNode = rafaleNode.getTransducerEmissionNode();
            this.decoupageNode = transducerNode.getSondeNode().getDecoupageNode().getDecMultiNode();
            transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();

            this.balayageNode = rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode();
            this.trlNode = transducerNode.getSabotNode().getGeometrieSabotNode().getWedgeTRLNode();

            // Besides the cut sizes, the node also depends on the inversion and transposition
            // settings, the wedge numbering mode and the scan settings, since these change which
            // element each delay maps to.
            addDependencies(rafaleNode, cursorTimeSlotNode);

            addDependency(decoupageNode);
            addDependency(decoupageNode.getDecMultiLineaireNode().getPitchNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getNbElementNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getEspaceInterNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getLargeurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getEspaceInterLongueurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getPitchLargeurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getNbEltLargeurNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getEspaceInterLargeurNode());

            addDependency(decoupageNode.getDecMultiMatricielNode().getTranspositionNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getXInvertionNode());
            addDependency(decoupageNode.getDecMultiLineaireNode().getYInvertionNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getXInvertionNode());
            addDependency(decoupageNode.getDecMultiMatricielNode().getYInvertionNode());
            addDependency(decoupageNode.getXInvertionNode());
            addDependency(decoupageNode.getYInvertionNode());

            addDependency(trlNode);
            addDependency(trlNode.getNumberingModeNode());
            addDependency(balayageNode);
            addDependency(balayageNode.getReglagesNode());
        }

        @Override
        protected ObservableListCore<Double> computePropertyValue() {
            DecMulti decMulti = decoupageNode.getValue();
            Balayage balayage = balayageNode.getValue();
            Reglages reglages = balayage != null ? (Reglages) balayage.getReglages() : null;
            WedgeTRL trl = trlNode.getValue();
            // The scan counts as FTP when either its ATFM or its FTP sub-node holds a value.
            boolean isFTP = (rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getATFMNode().getValue() != null)
                            || (rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getBalayageNode().getFTPNode().getValue() != null);
            boolean isPWI = ImpactTools.isPWI(rafaleNode.getCalibrationTirsNode().getCalibrationBalayageNode().getValue());

            int countX, countY;
            if(decMulti instanceof DecMultiLineaire decoupageLineaire) {
                countX = decoupageLineaire.getNbElements();
                countY = 1;
            }
            else if(decMulti instanceof DecMultiMatriciel decoupageMatriciel) {
                countX = decoupageMatriciel.getNbEltLongueur();
                countY = decoupageMatriciel.getNbEltLargeur();
            }
            else {
                // A cut that is neither linear nor matrix gives an empty list, which the state
                // node then treats as a size mismatch.
                return new ObservableListCore<>(0);
            }
            int nbElem = countX * countY;
            ObservableListCore<Double> lsDelayHeights = new ObservableListCore<>(nbElem);
            double[] lsDelayHeightsArray = new double[nbElem];

            // Because && binds tighter than ||, FTP alone does not trigger flat heights: it must
            // come without PWI, and then every element gets 0.5.
            if(delayLawState == V3DDecoupageMultiRectangleState.EElemState.Disable || reglages == null || isFTP && !isPWI) {
                Arrays.fill(lsDelayHeightsArray, 0.5);
            }
            else {
                // PWI always reads time slot 0. Example: with 4 shots per sequence, time slot 9
                // gives shot 1 of sequence 2; the shot count must be positive for the division.
                int timeslotIndex = isPWI ? 0 : cursorTimeSlotNode.getValue();
                int shotCount = reglages.getNbTirsE(0, 0);
                int shotIndex = timeslotIndex % shotCount;
                int sequenceIndex = timeslotIndex / shotCount;

                int[][] elementsNumbers = ImpactTools.computeReceptionElementNumbers(transducerNode.getValue());

                float[] lawDelays;
                int[] lawElemIds;
                // A time slot past the last sequence leaves both arrays empty, so every element
                // keeps a zero delay and a zero height.
                if(reglages.getNbSequences(0) > sequenceIndex) {
                    if(delayLawState == V3DDecoupageMultiRectangleState.EElemState.Transmission) {
                        lawDelays = reglages.getListRetardsEmission(0, sequenceIndex, shotIndex);
                        lawElemIds = reglages.getListVoiesEmissions(0, sequenceIndex);
                    }
                    else if(delayLawState == V3DDecoupageMultiRectangleState.EElemState.Reception) {
                        lawDelays = reglages.getListRetardsReception(0, sequenceIndex, shotIndex, 0);
                        lawElemIds = reglages.getListVoiesReceptions(0, sequenceIndex);
                    }
                    else {
                        throw new UnsupportedOperationException();
                    }
                }
                else {
                    lawDelays = new float[0];
                    lawElemIds = new int[0];
                }

                Arrays.fill(lsDelayHeightsArray, 0.0);

                // With a wedge, element ids may run up to twice the element count, so the delay
                // array is doubled to give room for them.
                float[] elemDelays;
                if (trl != null) {
                    elemDelays = new float[2 * nbElem];
                }
                else {
                    elemDelays = new float[nbElem];
                }
                Arrays.fill(elemDelays, 0.0f);

                // Each law entry stores its delay at the element id it names; ids not named by the
                // law keep a delay of 0.
                for (int lawIdx = 0; lawIdx < lawElemIds.length; lawIdx++) {
                    int elemIdx = lawElemIds[lawIdx];
                    // Ids from a BalayageImportCivaLaws scan are shifted down by one, treating
                    // them as one-based.
                    if (balayage instanceof BalayageImportCivaLaws) {
                        elemIdx -= 1;
                    }
                    // With independent dual numbering, reception ids follow the transmission ids,
                    // so nbElem is removed, e.g. id 20 with 16 elements maps to element 4.
                    if(trl != null && trl.getNumberingMode() == EnumNumberingDual.INDEPENDANT) {
                        if (delayLawState == V3DDecoupageMultiRectangleState.EElemState.Reception) {
                            elemIdx -= nbElem;
                        }
                    }

                    try {
                        elemDelays[elemIdx] = lawDelays[lawIdx];
                    }
                    catch (ArrayIndexOutOfBoundsException exception) {
                        // Projects older than 1.4 a1 may use an incompatible numbering: reset the delays instead of failing.
                        long softwareVersion = VersionTools.getSoftwareVersionValue(ImpactTools.getCompatibilityVersion(DefaultContext.getGlobalContext().getImpactNode().getValue()));
                        if(softwareVersion >= VersionTools.getSoftwareVersionValue("1.4 a1")) {
                            throw exception;
                        }
                        else {
                            LogSettings.printLn("Incompatible probe numbering !");
                            Arrays.fill(elemDelays, 0.0f);
                            // Stops the loop so no later law entry is written after the reset to
                            // zero.
                            break;
                        }
                    }
                }

                // Rows of elementsNumbers are read from the last row to the first, and the output
                // is stored with Y varying fastest. Example: with 3 by 2 elements, i = 0 and j = 1
                // reads elementsNumbers[1][1] into index 2. Each delay is scaled by 20 to give a
                // height.
                for(int i = 0; i < countY; i++) {
                    for (int j = 0; j < countX; j++) {
                        int elemIdx = elementsNumbers[countY - i - 1][j];
                        lsDelayHeightsArray[i + j * countY] = elemDelays[elemIdx] * 20.0f;
                    }
                }
            }

            // The list is filled in one step from the finished array, so it always ends with
            // exactly nbElem values.
            lsDelayHeights.addAll(CollectionUtil.toList(lsDelayHeightsArray));

            return lsDelayHeights;
        }
    }
}
