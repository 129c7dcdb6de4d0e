/*
 * Static factories that combine two asynchronous numeric nodes into a node of asynchronous Double
 * results, one each for addition, subtraction, multiplication and division. Each factory rejects a
 * null operand with IllegalArgumentException naming node1 or node2, then constructs the matching
 * operator node. The two operand value types may differ as long as both extend Number. The class
 * cannot be instantiated, and its private constructor throws even if reached by reflection.
 */
package fr.pelnenia.xtools.dn.dnoperators;

import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.asynchvaluenode.IAsynchValuedInstance;
import fr.pelnenia.xtools.dn.dnoperators.numeric.AsynchAddDoubleNode;
import fr.pelnenia.xtools.dn.dnoperators.numeric.AsynchDivDoubleNode;
import fr.pelnenia.xtools.dn.dnoperators.numeric.AsynchMinusDoubleNode;
import fr.pelnenia.xtools.dn.dnoperators.numeric.AsynchMultDoubleNode;

public final class DnAsynchMathOperatorUtilities {
	private DnAsynchMathOperatorUtilities() {
		throw new UnsupportedOperationException();
	}
	
	/**
	 * Both operands are checked here, before any node is built, so a null is reported with the
	 * operand's name rather than from inside the operator node.
	 */
	public static <V1 extends Number, V2 extends Number> IROValueNode<IAsynchValuedInstance<Double>> addDouble(final IROValueNode<IAsynchValuedInstance<V1>> node1, final IROValueNode<IAsynchValuedInstance<V2>> node2) {
		
		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		
		return new AsynchAddDoubleNode<V1, V2>(node1, node2);
	}
	
	/**
	 * Operands are passed to AsynchMinusDoubleNode in the order received; swapping the arguments
	 * swaps which value that node sees as node1.
	 */
	public static <V1 extends Number, V2 extends Number> IROValueNode<IAsynchValuedInstance<Double>> minusDouble(final IROValueNode<IAsynchValuedInstance<V1>> node1, final IROValueNode<IAsynchValuedInstance<V2>> node2) {
		
		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		
		return new AsynchMinusDoubleNode<V1, V2>(node1, node2);
	}



	/**
	 * Same checks as the other factories; the two operand nodes are handed to AsynchMultDoubleNode
	 * unchanged.
	 */
	public static <V1 extends Number, V2 extends Number> IROValueNode<IAsynchValuedInstance<Double>> multDouble(final IROValueNode<IAsynchValuedInstance<V1>> node1, final IROValueNode<IAsynchValuedInstance<V2>> node2) {
		
		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		
		return new AsynchMultDoubleNode<V1, V2>(node1, node2);
	}



	/**
	 * Operands keep their order when passed to AsynchDivDoubleNode, so node1 and node2 are not
	 * interchangeable here.
	 */
	public static <V1 extends Number, V2 extends Number> IROValueNode<IAsynchValuedInstance<Double>> divDouble(final IROValueNode<IAsynchValuedInstance<V1>> node1, final IROValueNode<IAsynchValuedInstance<V2>> node2) {
		
		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		
		return new AsynchDivDoubleNode<V1, V2>(node1, node2);
	}
}
