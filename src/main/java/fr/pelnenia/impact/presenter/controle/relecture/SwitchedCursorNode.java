/*
 * Presents a cursor whose value, bounds and stepping come from one of several reference cursor
 * nodes, chosen by the current value of a key node. Each reference is registered under a key in
 * the base switched node and also in six companion switched nodes built on the same key node.
 * Because of that, the index, converter, minimum, maximum and the two reached flags switch
 * together with the main value. Stepping calls and the default validator keep no state of their
 * own: they forward to the reference node returned by getCurrentRefNode() at call time.
 * Registration, removal and close therefore touch the base node and every companion, which keeps
 * them in step.
 */
package fr.pelnenia.impact.presenter.controle.relecture;

import fr.pelnenia.impact.core.node.ASwitchedNode;
import fr.pelnenia.impact.core.node.BoundedNumberFieldValidatorNode;
import fr.pelnenia.impact.core.node.INode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.core.node.IValidatorNode;
import fr.pelnenia.impact.core.node.SwitchedNode;
import fr.pelnenia.impact.core.node.SwitchedRONode;
import fr.pelnenia.impact.core.synchro.SynchroStrategy;
import fr.pelnenia.impact.core.utils.IActivity;
import fr.pelnenia.impact.core.utils.TrueActivity;
import fr.pelnenia.impact.core.utils.validator.INumberTextFieldValidator;
import fr.pelnenia.impact.core.utils.validator.INumberValidator;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

public class SwitchedCursorNode<K, N extends Number> extends ASwitchedNode<K, N, ICursorNode<N>> implements ICursorNode<N> {

    /**
     * Companion switched nodes, one per sub-node of ICursorNode; for each key, each one holds the
     * matching sub-node of a registered reference cursor.
     */
    private final SwitchedNode<K, Integer> indexNode;
    private final SwitchedRONode<K, CursorConverter<N>> indexConverterNode;
    private final SwitchedRONode<K, N> minValueNode;
    private final SwitchedRONode<K, N> maxValueNode;
    private final SwitchedRONode<K, Boolean> minReachedNode;
    private final SwitchedRONode<K, Boolean> maxReachedNode;

    /**
     * Cached forwarding validator, created on the first call to getDefaultValidator and returned
     * again on later calls.
     */
    private INumberValidator<N> defaultValidator;

    public SwitchedCursorNode(Class<N> type, IRONode<K> keyNode) {
        this(type, keyNode, TrueActivity.get());
    }

    public SwitchedCursorNode(Class<N> type, IRONode<K> keyNode, IActivity activity) {
        super(type, keyNode, activity);

        // Every companion is built on the same keyNode as the base, so a key change selects the
        // same reference across all of them.
        indexNode = new SwitchedNode<>(Integer.class, keyNode);
        indexConverterNode = new SwitchedRONode<>(null, keyNode);
        minValueNode = new SwitchedRONode<>(type, keyNode);
        maxValueNode = new SwitchedRONode<>(type, keyNode);
        minReachedNode = new SwitchedRONode<>(Boolean.class, keyNode);
        maxReachedNode = new SwitchedRONode<>(Boolean.class, keyNode);
    }

    @Override
    public void addRefNode(K key, ICursorNode<N> refNode) {
        // Registers refNode under key in the base node first, then gives each companion the
        // matching sub-node of refNode under that same key, so a key registered here can be looked
        // up in all seven nodes.
        super.addRefNode(key, refNode);
        indexNode.addRefNode(key, refNode.getIndexNode());
        indexConverterNode.addRefNode(key, refNode.getIndexConverterNode());
        minValueNode.addRefNode(key, refNode.getMinValueNode());
        maxValueNode.addRefNode(key, refNode.getMaxValueNode());
        minReachedNode.addRefNode(key, refNode.getMinReachedNode());
        maxReachedNode.addRefNode(key, refNode.getMaxReachedNode());
    }

    @Override
    public void removeAllRefNode() {
        // Companions are emptied before the base node, the reverse of the order used in
        // addRefNode.
        indexNode.removeAllRefNode();
        indexConverterNode.removeAllRefNode();
        minValueNode.removeAllRefNode();
        maxValueNode.removeAllRefNode();
        minReachedNode.removeAllRefNode();
        maxReachedNode.removeAllRefNode();
        super.removeAllRefNode();
    }

    @Override
    public ICursorNode<N> removeRefNode(K key) {
        // Drops key from every companion, then returns whatever the base node's removal returns
        // for that key.
        indexNode.removeRefNode(key);
        indexConverterNode.removeRefNode(key);
        minValueNode.removeRefNode(key);
        maxValueNode.removeRefNode(key);
        minReachedNode.removeRefNode(key);
        maxReachedNode.removeRefNode(key);
        return super.removeRefNode(key);
    }

    @Override
    public INode<Integer> getIndexNode() {
        return indexNode;
    }

    @Override
    public IRONode<CursorConverter<N>> getIndexConverterNode() {
        return indexConverterNode;
    }

    @Override
    public int computeNextIncrement(N step) {
        // Step computations and moves are not handled here: they run on the reference cursor
        // currently selected by the key, so their results depend on that reference's own bounds
        // and index.
        return getCurrentRefNode().computeNextIncrement(step);
    }

    @Override
    public int computePreviousIncrement(N step) {
        return getCurrentRefNode().computePreviousIncrement(step);
    }

    @Override
    public int increment(int n) {
        return getCurrentRefNode().increment(n);
    }

    @Override
    public int decrement(int n) {
        return getCurrentRefNode().decrement(n);
    }

    @Override
    public IRONode<N> getMinValueNode() {
        return minValueNode;
    }

    @Override
    public IRONode<N> getMaxValueNode() {
        return maxValueNode;
    }

    @Override
    public IRONode<Boolean> getMinReachedNode() {
        return minReachedNode;
    }

    @Override
    public IRONode<Boolean> getMaxReachedNode() {
        return maxReachedNode;
    }

    /**
     * Only a target implementing INumberTextFieldValidator is configured; any other target is left
     * as is, and the synchro strategy and property name are not used.
     */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    protected void installTextFieldConstraints(Object target, SynchroStrategy synchroStrategy, String property, IValidatorNode<N> pojoValidatorNode) {
        // if target exist and is a number text field
        if (target instanceof INumberTextFieldValidator<?>) {
            INumberTextFieldValidator<N> numberTextFieldValidator = (INumberTextFieldValidator<N>) target;

            // Install the main validator

            if (pojoValidatorNode instanceof BoundedNumberFieldValidatorNode) {
                // a bounded validator node provides its own validator
                numberTextFieldValidator.installPropertyValidator(((BoundedNumberFieldValidatorNode) pojoValidatorNode).getValidator());
            } else {
                // otherwise, another validator, the default one is installed
                numberTextFieldValidator.installPropertyValidator(getDefaultValidator());
            }

            // Attach the pojo validator so the text field color follows the node validation
            pojoValidatorNode.createUniColorSynchro(numberTextFieldValidator.getTextField()).bind();
        }
    }

    /**
     * Variant without a pojo validator node: the text field always gets the forwarding default
     * validator, and its colour follows this node's own validator node only when inherit is true.
     */
    @Override
    protected void installTextFieldConstraints(Object target, SynchroStrategy synchroStrategy, String property, boolean inherit) {
        if (target instanceof INumberTextFieldValidator<?>) {
            INumberTextFieldValidator<N> textField = (INumberTextFieldValidator<N>) target;
            textField.installPropertyValidator(getDefaultValidator());
            if (inherit) {
                getValidatorNode().createUniColorSynchro(textField.getTextField()).bind();
            }
        }
    }

    @Override
    public INumberValidator<N> getDefaultValidator() {
        if (defaultValidator == null) {
            // Each method looks up the current reference on every call instead of capturing it, so
            // a text field validator installed once follows later key changes without being
            // reinstalled.
            defaultValidator = new INumberValidator<N>() {
                @Override
                public boolean verify(N value) {
                    // With no current reference, every value is rejected here and the accessors
                    // below return null, so callers of getMinValue, getMaxValue, getResolution,
                    // formatValue and getType must accept null.
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().verify(value);
                    } else {
                        return false;
                    }
                }

                @Override
                public N getMinValue() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getMinValue();
                    } else {
                        return null;
                    }
                }

                @Override
                public N getMaxValue() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getMaxValue();
                    } else {
                        return null;
                    }
                }

                @Override
                public N getResolution() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getResolution();
                    } else {
                        return null;
                    }
                }

                @Override
                public N formatValue(Number number) {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().formatValue(number);
                    } else {
                        return null;
                    }
                }

                @Override
                public Class<? extends N> getType() {
                    if (getCurrentRefNode() != null) {
                        return getCurrentRefNode().getDefaultValidator().getType();
                    } else {
                        return null;
                    }
                }
            };
        }
        return defaultValidator;
    }

    @Override
    public void close() {
        // The base node is closed before the companions, unlike removeAllRefNode where the base
        // goes last.
        super.close();
        indexNode.close();
        indexConverterNode.close();
        minValueNode.close();
        maxValueNode.close();
        minReachedNode.close();
        maxReachedNode.close();
    }
}
