/*
 * Lets the start values of the axes of a CodeurMecaNode be edited on working copies and committed
 * only on validation. The constructor builds, for each axis up to the scanner maximum, an editable
 * number node seeded at 0 and a computed unit node. entry copies each axis start value into its
 * copy, validate writes the copies back, undo zeroes the copies without touching the axes, and
 * isModified compares copies against axes. entry, validate and isModified index the copies by the
 * axis list's current size, so that size must not exceed the scanner maximum or List.get throws
 * IndexOutOfBoundsException.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.core.DefaultContext;
import fr.pelnenia.impact.core.HardwarePropertiesManager;
import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.INumberNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.ListPropertyNode;
import fr.pelnenia.impact.core.node.NodeFactory;
import fr.pelnenia.impact.core.node.model.AxeCodeurNode;
import fr.pelnenia.impact.core.node.model.CodeurMecaNode;
import fr.pelnenia.impact.core.node.model.EnumUnitNode;
import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.uimodel.AxeCodeur;
import fr.pelnenia.impact.uimodel.EnumUnit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class CodeurInitContext  implements IManageContext {

    private final CodeurMecaNode codeurMecaNode;

    // Nodes temporaires permettant de modifier les axes
    private final List<INumberNode<Double>> startNodeList;
    /**
     * Index i of both lists belongs to axis i; both are filled only in the constructor and never
     * resized afterwards.
     */
    private final List<IRONode<EnumUnit>> unitNodeList;

    public CodeurInitContext(final CodeurMecaNode node){
        super();

        codeurMecaNode = node;

        // Both lists get one entry per index from MathUtil.count over the same maximum, so their
        // sizes always match.
        startNodeList = new ArrayList<>(HardwarePropertiesManager.getCountOfScannerMax());
        unitNodeList = new ArrayList<>(HardwarePropertiesManager.getCountOfScannerMax());

        for(Integer currentAxis : MathUtil.count(HardwarePropertiesManager.getCountOfScannerMax()))
        {
            AxeCodeurNode axeCodeurNode = node.getAxeNode(currentAxis);

            // Liste de nodes temporaire manipule par les managers
            INumberValidator<Double> validator = axeCodeurNode.getStartNode().getDefaultValidator();
            // Seeded at 0 rather than the axis value, because entry loads the real start value;
            // reusing the axis start node's default validator keeps edits under the same
            // validation the axis applies.
            INumberNode<Double> rootNode = NodeFactory.getInstance().createNumberNode(0d, validator);
            startNodeList.add(rootNode);

            // ajout du node pour l'unité
            final EnumUnitNode preferenceUnitNode = DefaultContext.getGlobalContext().getPreferencesNode().getDistanceUnitNode();
            final EnumUnitNode displacementUnitNode = axeCodeurNode.getAxisTypeNode().getEnumUnitNode();

            // Resolves the unit shown for the axis: when the axis unit is MILIMETER the preference
            // distance unit wins, so a millimetre axis displays in whatever unit the preferences
            // select, while any other axis unit is returned unchanged. Both nodes are passed to
            // the AComputeNode constructor as its sources.
            AComputeNode<EnumUnit> un = new AComputeNode<EnumUnit>(EnumUnit.class, preferenceUnitNode, displacementUnitNode) {
                @Override
                protected EnumUnit computePropertyValue() {
                    if (displacementUnitNode.getValue() == EnumUnit.MILIMETER)
                        return preferenceUnitNode.getValue();
                    else
                        return displacementUnitNode.getValue();
                }
            };

            // L'unité de l'axe depend de l'unité des préférences et de l'unité de déplacement de l'axe
            unitNodeList.add(un);
        }
    }

    public IRONode<Integer> getAxisCountNode()
    {
        return codeurMecaNode.getAxeListNode().getSizeNode();
    }

    public CodeurMecaNode getCodeurMecaNode() {
        return codeurMecaNode;
    }

    public INumberNode<Double> getAxisStartNode(final int idAxis)
    {
        return startNodeList.get(idAxis);
    }

    public IRONode<EnumUnit> getAxisUnitNode(final int idAxis)
    {
        return unitNodeList.get(idAxis);
    }

    @Override
    public void entry()
    {
        ListPropertyNode<AxeCodeur> listNode = codeurMecaNode.getAxeListNode();
        AxeCodeurNode curNode;
        // Copies every axis start value into its working node so edits begin from the current axis
        // state.
        for(Integer i : MathUtil.count(listNode.getSizeNode().getValue()))
        {
            curNode = (AxeCodeurNode)listNode.getNodeAt(AxeCodeur.class, i);
            startNodeList.get(i).setValue(curNode.getStartNode().getValue());
        }
    }

    @Override
    public void undo()
    {
        // TODO A voir si on annule tout les changements effectues
        // ou si on remet generalement a 0 les valeurs de typeAxe
        for(Integer i : MathUtil.count(startNodeList.size()))
        {
            // Resets to 0 rather than restoring the values loaded by entry; the axes themselves
            // are left as they are, since only validate writes to them.
            startNodeList.get(i).setValue(0d);
        }
    }
    /**
     * method to do when this context is quit for validation
     */
    @Override
    public void validate() {
        ListPropertyNode<AxeCodeur> listNode = codeurMecaNode.getAxeListNode();
        AxeCodeurNode curNode;
        for(Integer i : MathUtil.count(listNode.getSizeNode().getValue()))
        {
            curNode = (AxeCodeurNode)listNode.getNodeAt(AxeCodeur.class, i);
            // Commits each working value to its axis start node; working nodes past the list size
            // are not written.
            curNode.getStartNode().setValue(startNodeList.get(i).getValue());
        }
    }

    /**
     * Evaluation of the application modification
     *
     * @return true si l'application a ete modifiee sinon false
     */
    @Override
    public boolean isModified() {

        ListPropertyNode<AxeCodeur> listNode = codeurMecaNode.getAxeListNode();
        AxeCodeurNode curNode;
        for(Integer i : MathUtil.count(listNode.getSizeNode().getValue()))
        {
            curNode = (AxeCodeurNode)listNode.getNodeAt(AxeCodeur.class, i);
            // Objects.equals treats two nulls as equal and avoids a NullPointerException; the
            // first differing axis returns true at once.
            if(!Objects.equals(curNode.getStartNode().getValue(), startNodeList.get(i).getValue()))
                return true;
        }
        // Also reached when the axis list is empty.
        return false;
    }
}
