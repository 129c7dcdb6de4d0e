/*
 * Base for dependency-graph nodes whose computed value is a cursor converter. Subclasses register
 * their inputs and build a new converter in computePropertyValue. Each instance also owns two
 * derived nodes that depend on it and expose the converter's minimum and maximum index, so
 * consumers can follow the index range without reading the converter.
 */
package fr.pelnenia.impact.presenter.controle.relecture.converter.node;

import fr.pelnenia.impact.core.node.AComputeNode;
import fr.pelnenia.impact.core.node.IRONode;
import fr.pelnenia.impact.presenter.controle.relecture.converter.CursorConverter;

public abstract class ACursorConverterNode<N extends Number> 
	extends AComputeNode<CursorConverter<N>>
	implements ICursorConverterNode<N> {

	/**
	 * These are built with this before any subclass constructor body runs. The child nodes only
	 * keep the reference and read the converter when they recompute.
	 */
	public final IRONode<Integer> minIndexNode = new MinIndexNode<>(this);
	public final IRONode<Integer> maxIndexNode = new MaxIndexNode<>(this);

	public ACursorConverterNode() {
		super(null);
	}
	
	@Override
	public IRONode<Integer> getMinIndexNode() {
		return minIndexNode;
	}
	
	@Override
	public IRONode<Integer> getMaxIndexNode() {
		return maxIndexNode;
	}

	@Override
	protected abstract CursorConverter<N> computePropertyValue();

	private static class MinIndexNode<N extends Number> extends AComputeNode<Integer> {

		private final IRONode<CursorConverter<N>> converterNode;
		
		public MinIndexNode(IRONode<CursorConverter<N>> converterNode) {
			super(Integer.class, converterNode);
			this.converterNode = converterNode;
		}
		
		@Override
		protected Integer computePropertyValue() {
			// Reads the parent's current converter on each recompute, so the index follows
			// whichever converter the parent last built.
			return converterNode.getValue().getMinIndex();
		}
	}
	
	private static class MaxIndexNode<N extends Number> extends AComputeNode<Integer> {

		private final IRONode<CursorConverter<N>> converterNode;
		
		public MaxIndexNode(IRONode<CursorConverter<N>> converterNode) {
			super(Integer.class, converterNode);
			this.converterNode = converterNode;
		}
		
		@Override
		protected Integer computePropertyValue() {
			return converterNode.getValue().getMaxIndex();
		}
	}
}
