/*
 * Static factory of adapters between the dn node and instance types: plain values, valued,
 * progress and asynchronous instances, read-only and settable nodes. Each method builds exactly
 * one adapter. Several reject a null source first so that the failure carries a clear message.
 * Shorter overloads fill in defaults by repeating one placeholder for the in-progress, interrupted
 * and error values, or by leaving out the progress model.
 */
package fr.pelnenia.xtools.dn.dnadapters;

import fr.pelnenia.common.util.units.IUnit;
import fr.pelnenia.xtools.dn.IInProgressValue;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.IValueNode;
import fr.pelnenia.xtools.dn.IValuedInstance;
import fr.pelnenia.xtools.dn.IWithProgressValuedInstance;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.progressstatus.IProgressStatusModel;

import java.util.Comparator;

/**
 * Holds no state; every member is static.
 */
public final class DnAdapterUtilities {

    /**
     * Returns the shared value provided by ROInProgressNodeToWaitUntilDisplayROInProgressNode.
     */
    public static IInProgressValue<?> getWaitingProgressValue() {
        return ROInProgressNodeToWaitUntilDisplayROInProgressNode.getWaitingProgressValue();
    }

    /**
     * Each call creates a new wrapper, so wrappers of equal values are distinct objects.
     */
    public static <V> IValuedInstance<V> adaptValueToValuedInstance(final V value) {
        return new ValueToValuedInstance<V>(value);
    }

    public static <V> IWithProgressValuedInstance<V> adaptValueToWithProgressInstance(
            final V value) {
        return new ValueToWithProgressInstance<V>(value);
    }

    /**
     * A new object is returned on every call. Identity checks such as the one in
     * AsynchNodeToValueNode therefore treat each written value as a new instance.
     */
    public static <V> IAsynchValuedInstance<V> adaptValueToAsynchValuedInstance(
            final V value, final String name) {
        return new ValueToAsynchValuedInstance<V>(value, name);
    }

    public static <V> IWithProgressValuedInstance<V> adaptValuedInstanceToWithProgressInstance(
            final IValuedInstance<V> instance) {
        return new InstanceToWithProgressInstance<V>(instance);
    }

    public static <V> IValuedInstance<V> adaptAsynchInstanceToValuedInstance(
            final IAsynchValuedInstance<V> asynchInstance) {
        return new AsynchInstanceToValuedInstance<V>(asynchInstance);
    }

    public static <V> IWithProgressValuedInstance<V> adaptAsynchInstanceToWithProgressInstance(
            final IAsynchValuedInstance<V> asynchInstance) {
        return new AsynchInstanceToWithProgressInstance<V>(asynchInstance);
    }

    public static <V> IROValueNode<V> adaptValueToROValueNode(final V value) {
        return new ValueToROValueNode<V>(value);
    }

    public static <V> IInstanceNode<V> adaptValueToInstanceNode(final V value) {
        return new ValueToInstanceNode<V>(value);
    }

    /**
     * nodeName names the created node; the value is fixed at creation.
     */
    public static <V> IROValueNode<IAsynchValuedInstance<V>> adaptValueToROAsynchValueNode(
            final V value, final String nodeName) {
        return new ValueToAsynchValueNode<V>(value, nodeName);
    }

    /**
     * sourceValueNode is passed through without a null check here.
     */
    public static <V> IValueNode<V> adaptROValueNodeToVolatileSettableValueNode(
            final IROValueNode<V> sourceValueNode) {
        return new VolatileSettableValueNode<V>(sourceValueNode);
    }

    /**
     * durationUntilDisplayProgressMillis is in milliseconds.
     */
    @SuppressWarnings("boxing")
    public static <V> IROValueNode<IInProgressValue<V>> adaptROInProgressNodeToWaitUntilDisplayROInProgressNode(
            final IROValueNode<IInProgressValue<V>> roInProgressValueNode,
            final int durationUntilDisplayProgressMillis) {
        return new ROInProgressNodeToWaitUntilDisplayROInProgressNode<V>(
                roInProgressValueNode, durationUntilDisplayProgressMillis);
    }

    /**
     * comparator works on the unwrapped V values.
     */
    @SuppressWarnings("boxing")
    public static <V> IROValueNode<IInProgressValue<V>> adaptROInProgressNodeToComparableROInProgressNode(
            final IROValueNode<IInProgressValue<V>> roInProgressValueNode,
            final Comparator<V> comparator) {
        return new ROInProgressNodeToComparableROInProgressNode<V>(
                roInProgressValueNode, comparator);
    }

    /**
     * computeInProgressValue is passed to the adapter along with the instance node.
     */
    public static <V> IROValueNode<V> adaptValuedNodeToROValueNode(
            final IROValueNode<? extends IValuedInstance<V>> instanceNode,
            final V computeInProgressValue) {
        return new ValuedNodeToROValueNode<V>(instanceNode,
                computeInProgressValue);
    }

    /**
     * Rejects a null valueNode before construction; progressStatusModel is passed through
     * unchecked.
     */
    public static <V> IROValueNode<V> adaptROAsynchNodeToROValueNode(
            final IROValueNode<IAsynchValuedInstance<V>> valueNode,
            final V inProgressValue, final V interruptedValue,
            final V errorValue,
            final IProgressStatusModel progressStatusModel) {
        if (valueNode == null) {
            throw new IllegalArgumentException("valueNode can't be null.");
        }
        return new ROAsynchNodeToROValueNode<V>(valueNode, inProgressValue,
                interruptedValue, errorValue, progressStatusModel);
    }

    /**
     * Uses the adapter constructor that takes no progress model.
     */
    public static <V> IROValueNode<V> adaptROAsynchNodeToROValueNode(
            final IROValueNode<IAsynchValuedInstance<V>> valueNode,
            final V inProgressValue, final V interruptedValue,
            final V errorValue) {
        if (valueNode == null) {
            throw new IllegalArgumentException("valueNode can't be null.");
        }
        return new ROAsynchNodeToROValueNode<V>(valueNode, inProgressValue,
                interruptedValue, errorValue);
    }

    /**
     * The same placeholder is used for in-progress, interrupted and error, so a failure looks like
     * a pending computation. Passing null, for instance, yields null in all three cases. A null
     * valueNode is still rejected by the overload this delegates to.
     */
    public static <V> IROValueNode<V> adaptROAsynchNodeToROValueNode(
            final IROValueNode<IAsynchValuedInstance<V>> valueNode,
            final V computeInProgressValue) {
        return adaptROAsynchNodeToROValueNode(valueNode,
                computeInProgressValue, computeInProgressValue,
                computeInProgressValue);
    }
    
    /**
     * Adjusting variant: takes an initial value and an error value instead of separate in-progress
     * and interrupted values.
     */
    public static <V> IROValueNode<V> adaptAdjustingROAsynchNodeToROValueNode(
	    final IROValueNode<IAsynchValuedInstance<V>> valueNode,
	    final V initialValue, final V errorValue,
	    final IProgressStatusModel progressStatusModel) {
	if (valueNode == null) {
	    throw new IllegalArgumentException("valueNode can't be null.");
	}
	return new AdjustingROAsynchNodeToROValueNode<V>(valueNode,
		initialValue, errorValue, progressStatusModel);
    }

    /**
     * Same as above without a progress model.
     */
    public static <V> IROValueNode<V> adaptAdjustingROAsynchNodeToROValueNode(
    	    final IROValueNode<IAsynchValuedInstance<V>> valueNode,
    	    final V initialValue, final V errorValue) {
    	if (valueNode == null) {
    	    throw new IllegalArgumentException("valueNode can't be null.");
    	}
    	return new AdjustingROAsynchNodeToROValueNode<V>(valueNode,
    		initialValue, errorValue);
        }
    
    /**
     * computeInProgressValue serves as both the initial and the error value.
     */
    public static <V> IROValueNode<V> adaptAdjustingROAsynchNodeToROValueNode(
            final IROValueNode<IAsynchValuedInstance<V>> valueNode,
            final V computeInProgressValue) {
        if (valueNode == null) {
            throw new IllegalArgumentException("valueNode can't be null.");
        }
        return new AdjustingROAsynchNodeToROValueNode<V>(valueNode, computeInProgressValue, computeInProgressValue);
    }

    /**
     * The null check repeats the one in the AsynchNodeToValueNode constructor, so either raises
     * the same message. A null progressStatusModel is rejected by the constructor.
     */
    public static <V> IValueNode<V> adaptAsynchNodeToValueNode(
            final IValueNode<IAsynchValuedInstance<V>> asynchNode,
            final V inProgressValue, final V interruptedValue,
            final V errorValue,
            final IProgressStatusModel progressStatusModel) {
        if (asynchNode == null) {
            throw new IllegalArgumentException("asynchNode can't be null.");
        }
        return new AsynchNodeToValueNode<V>(asynchNode, inProgressValue,
                interruptedValue, errorValue, progressStatusModel);
    }

    /**
     * The four-argument constructor passes the no-progress model, which the main constructor then
     * replaces with a DefaultProgressStatusModel.
     */
    public static <V> IValueNode<V> adaptAsynchNodeToValueNode(
            final IValueNode<IAsynchValuedInstance<V>> asynchNode,
            final V inProgressValue, final V interruptedValue,
            final V errorValue) {
        if (asynchNode == null) {
            throw new IllegalArgumentException("asynchNode can't be null.");
        }
        return new AsynchNodeToValueNode<V>(asynchNode, inProgressValue,
                interruptedValue, errorValue);
    }

    /**
     * One value serves for in-progress, interrupted and error, so an error is shown like a pending
     * computation.
     */
    public static <V> IValueNode<V> adaptAsynchNodeToValueNode(
            final IValueNode<IAsynchValuedInstance<V>> asynchNode,
            final V computeInProgressValue) {
        if (asynchNode == null) {
            throw new IllegalArgumentException("asynchNode can't be null.");
        }
        return new AsynchNodeToValueNode<V>(asynchNode,
                computeInProgressValue, computeInProgressValue,
                computeInProgressValue);
    }
    
    /**
     * Settable adjusting variant with an explicit progress model.
     */
    public static <V> IValueNode<V> adaptAdjustingAsynchNodeToValueNode(
    	    final IValueNode<IAsynchValuedInstance<V>> valueNode,
    	    final V initialValue, final V errorValue,
    	    final IProgressStatusModel progressStatusModel) {
    	if (valueNode == null) {
    	    throw new IllegalArgumentException("valueNode can't be null.");
    	}
    	return new AdjustingAsynchNodeToValueNode<V>(valueNode, initialValue, errorValue, progressStatusModel);
    }
    
    /**
     * Settable adjusting variant without a progress model.
     */
    public static <V> IValueNode<V> adaptAdjustingAsynchNodeToValueNode(
    	    final IValueNode<IAsynchValuedInstance<V>> valueNode, final V initialValue, final V errorValue) {
    	if (valueNode == null) {
    	    throw new IllegalArgumentException("valueNode can't be null.");
    	}
    	return new AdjustingAsynchNodeToValueNode<V>(valueNode, initialValue, errorValue);
    }
    
    /**
     * computeInProgressValue is used as both the initial and the error value.
     */
    public static <V> IValueNode<V> adaptAdjustingAsynchNodeToValueNode(
            final IValueNode<IAsynchValuedInstance<V>> valueNode, final V computeInProgressValue) {
        if (valueNode == null) {
            throw new IllegalArgumentException("valueNode can't be null.");
        }
        return new AdjustingAsynchNodeToValueNode<V>(valueNode, computeInProgressValue, computeInProgressValue);
    }

    /**
     * Passes null for the constructor's second argument.
     */
    public static <V> IROValueNode<IInProgressValue<V>> adaptValuedNodeToROInProgressNode(
            final IROValueNode<? extends IValuedInstance<V>> instanceNode,
            final V computeInProgressValue) {
        return new ValuedNodeToROInProgressNode<V>(instanceNode, null,
                computeInProgressValue);
    }

    /**
     * Accepts any node whose values are valued instances of V.
     */
    public static <V> IROValueNode<IWithProgressValuedInstance<V>> adaptValuedNodeToWithProgressValueNode(
            final IROValueNode<? extends IValuedInstance<V>> valuedNode) {
        return new ROValuedNodeToWithProgressValuedNode<V>(valuedNode);
    }

    /**
     * Overloaded by name with the settable version below; an argument of static type IValueNode
     * selects that one, and other read-only nodes select this one.
     */
    public static <V> IROValueNode<IWithProgressValuedInstance<V>> adaptValueNodeToWithProgressValueNode(
            final IROValueNode<V> valueNode) {
        return new ROValueNodeToWithProgressValuedNode<V>(valueNode);
    }

    /**
     * The returned node mirrors valueNode and reports isSettable false.
     */
    public static <V> IValueNode<V> adaptROValueNodeToNotSettableValueNode(
            final IROValueNode<V> valueNode) {
        return new NotSettableValueNode<V>(valueNode);
    }

    /**
     * Settable counterpart of the read-only overload above.
     */
    public static <V> IValueNode<IWithProgressValuedInstance<V>> adaptValueNodeToWithProgressValueNode(
            final IValueNode<V> valueNode) {
        return new ValueNodeToWithProgressValuedNode<V>(valueNode);
    }

    /**
     * Works only with String values.
     */
    public static IValueNode<IWithProgressValuedInstance<String>> adaptToWithProgressValuedNotNullStringNode(
            final IValueNode<IWithProgressValuedInstance<String>> valuedNode) {
        return new WithProgressValuedNotNullStringNode(valuedNode);
    }

    /**
     * name is given to the asynchronous instances the node produces.
     */
    public static <V> IROValueNode<IAsynchValuedInstance<V>> adaptROValueNodeToROAsynchValueNode(
            final IROValueNode<V> valueNode, final String name) {
        return new ROValueNodeToROAsynchValuedNode<V>(valueNode, name);
    }

    /**
     * Rejects a null roValueNode before construction.
     */
    public static <V> IValueNode<V> adaptROValueNodeToValueNode(
            final IROValueNode<V> roValueNode) {
        if (roValueNode == null) {
            throw new IllegalArgumentException("roValueNode can't be null.");
        }
        return new ROValueNodeToValueNode<V>(roValueNode);
    }

    /**
     * Rejects a null roValueNode before construction.
     */
    public static <V> IInstanceNode<V> adaptROValueNodeToInstanceNode(
            final IROValueNode<V> roValueNode) {
        if (roValueNode == null) {
            throw new IllegalArgumentException("roValueNode can't be null.");
        }
        return new ROValueNodeToInstanceNode<V>(roValueNode);
    }

    /**
     * Settable counterpart of adaptROValueNodeToROAsynchValueNode.
     */
    public static <V> IValueNode<IAsynchValuedInstance<V>> adaptValueNodeToAsynchValueNode(
            final IValueNode<V> valueNode, final String name) {
        return new ValueNodeToAsynchValuedNode<V>(valueNode, name);
    }


    /**
     * Accepts any subtype of progress instances of Double and converts them through the unit node.
     */
    public static IROValueNode<IWithProgressValuedInstance<Double>> adaptToWithProgressValuedUnitNode(
            final IROValueNode<? extends IWithProgressValuedInstance<Double>> valueNode,
            final IROValueNode<IUnit> unitNode) {
        return new ROWithProgressValuedUnitNode(valueNode, unitNode);

    }


    /**
     * The wildcard lets nodes of any IAsynchValuedInstance subtype be adapted.
     */
    public static <V> IROValueNode<IWithProgressValuedInstance<V>> adaptROAsynchNodeToROWithProgressNode(
            final IROValueNode<? extends IAsynchValuedInstance<V>> asynchNode) {
        return new ROAsynchNodeToROWithProgressNode<V>(asynchNode);
    }

    public static <V> IROValueNode<IInProgressValue<V>> adaptROAsynchNodeToROInProgressNode(
            final IROValueNode<IAsynchValuedInstance<V>> valueNode) {
        return new ROAsynchNodeToROInProgressNode<V>(valueNode);
    }

    /**
     * Read-only counterpart of adaptToAsynchValueUnitNode.
     */
    public static IROValueNode<IAsynchValuedInstance<Double>> adaptToROAsynchValueUnitNode(
            final IROValueNode<IAsynchValuedInstance<Double>> valueNode,
            final IROValueNode<IUnit> unitNode) {
	return new ROAsynchValueUnitNode(valueNode, unitNode);
    }

    /**
     * The AsynchValueUnitNode constructor rejects a null unitNode; valueNode is not checked here
     * or there.
     */
    public static IValueNode<IAsynchValuedInstance<Double>> adaptToAsynchValueUnitNode(
            final IValueNode<IAsynchValuedInstance<Double>> valueNode,
            final IROValueNode<IUnit> unitNode) {
        return new AsynchValueUnitNode(valueNode, unitNode);
    }

}
