/*
 * Static factories building boolean operator nodes: unary not, binary and, or and xor, and n-ary
 * and and or taking a list or varargs. The unary and binary forms reject null operands with
 * IllegalArgumentException. The n-ary forms leave the null check to
 * ConditionUtil.checkDoNotContainNullValue. The varargs overloads wrap the array with
 * Arrays.asList and forward to the list overloads, so both routes build the same
 * AndNaryBooleanNode or OrNaryBooleanNode.
 */
package fr.pelnenia.xtools.dn.dnoperators;

import fr.pelnenia.check.ConditionUtil;
import fr.pelnenia.xtools.dn.IROValueNode;
import fr.pelnenia.xtools.dn.dnoperators.bool.AndBooleanNode;
import fr.pelnenia.xtools.dn.dnoperators.bool.AndNaryBooleanNode;
import fr.pelnenia.xtools.dn.dnoperators.bool.NotBooleanNode;
import fr.pelnenia.xtools.dn.dnoperators.bool.OrBooleanNode;
import fr.pelnenia.xtools.dn.dnoperators.bool.OrNaryBooleanNode;
import fr.pelnenia.xtools.dn.dnoperators.bool.XorBooleanNode;

import java.util.Arrays;
import java.util.List;

public final class DnBooleanOperatorsUtilities {
	private DnBooleanOperatorsUtilities() {
		throw new UnsupportedOperationException();
	}
	
	public static IROValueNode<Boolean> not(final IROValueNode<Boolean> node) {
		
		if(node==null) {
			throw new IllegalArgumentException("node can't be null.");
		}
		
		return new NotBooleanNode(node);
	}

	
	public static IROValueNode<Boolean> and(final IROValueNode<Boolean> node1, final IROValueNode<Boolean> node2) {
		
		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		
		return new AndBooleanNode(node1, node2);
	}

	
	public static IROValueNode<Boolean> or(final IROValueNode<Boolean> node1, final IROValueNode<Boolean> node2) {
		
		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		
		return new OrBooleanNode(node1, node2);
	}

	
	public static IROValueNode<Boolean> xor(final IROValueNode<Boolean> node1, final IROValueNode<Boolean> node2) {
		
		if(node1==null) {
			throw new IllegalArgumentException("node1 can't be null.");
		}
		if(node2==null) {
			throw new IllegalArgumentException("node2 can't be null.");
		}
		
		return new XorBooleanNode(node1, node2);
	}



	/**
	 * Operands that are already closed when the node is built are skipped by
	 * AbstractNaryOpBooleanNode, so the result may depend on fewer nodes than the list holds.
	 */
	public static IROValueNode<Boolean> and(final List<? extends IROValueNode<Boolean>> nodes) {
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");

		return new AndNaryBooleanNode(nodes);
	}

	public static IROValueNode<Boolean> or(final List<? extends IROValueNode<Boolean>> nodes) {
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");

		return new OrNaryBooleanNode(nodes);
	}

	/**
	 * The array is checked before Arrays.asList wraps it, and the list overload then checks the
	 * same elements again.
	 */
	@SafeVarargs
	public static IROValueNode<Boolean> and(final IROValueNode<Boolean>... nodes) {
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");

		// AbstractNaryOpBooleanNode copies the open nodes into its own ArrayList, so later writes
		// to the caller's array do not reach the built node.
		final List<IROValueNode<Boolean>> nodesList = Arrays.asList(nodes);
		return and(nodesList);
	}

	@SafeVarargs
	public static IROValueNode<Boolean> or(final IROValueNode<Boolean>... nodes) {
		ConditionUtil.checkDoNotContainNullValue(nodes, "nodes");

		final List<IROValueNode<Boolean>> nodesList = Arrays.asList(nodes);
		return or(nodesList);
	}
}
