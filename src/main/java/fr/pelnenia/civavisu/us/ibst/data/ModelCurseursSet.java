/*
 * Holds an immutable set of four cursor numbers (line, rafale, sequence, tir) with value equality,
 * and a nested Node that keeps such a set in step with four raw integer nodes through an IIBSTSrc.
 * Node reads the raw integers, maps them forward with getCorrespondingCursors, and publishes the
 * result. Each write maps the requested cursors back with getCorrespondingCursorsInv and sets all
 * four raw nodes inside one push/popTransaction pair. The lazily built per-component IntegerNode
 * views mirror one field of Node's value, and they route their writes back through Node's matching
 * setter.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

public final class ModelCurseursSet
{
	/**
	 * Hashcode
	 */
	@Override
	public int hashCode()
	{
		// Folds the four fields in declaration order with multiplier 31, using the same fields
		// that equals compares, so equal sets hash alike; for example (1,0,0,0) gives 1, 32, 992,
		// 30752, then 953312.
		final int prime = 31;
		int result = 1;
		result = prime * result + lineNum;
		result = prime * result + rafNum;
		result = prime * result + seqNum;
		result = prime * result + tirNum;
		return result;
	}

	/**
	 * Comparing objects
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		// The exact class is compared rather than using instanceof; since the class is final, both
		// give the same answer here.
		if (getClass() != obj.getClass())
			return false;
		ModelCurseursSet other = (ModelCurseursSet) obj;
		if (lineNum != other.lineNum)
			return false;
		if (rafNum != other.rafNum)
			return false;
		if (seqNum != other.seqNum)
			return false;
		if (tirNum != other.tirNum)
			return false;
		return true;
	}

	public int getLineNum()
	{
		return lineNum;
	}

	public int getRafNum()
	{
		return rafNum;
	}

	public int getSeqNum()
	{
		return seqNum;
	}

	public int getTirNum()
	{
		return tirNum;
	}

	/**
	 * All four fields are final and set only by the constructor, so a set never changes once built
	 * and can be shared between listeners.
	 */
	private final int	lineNum;
	private final int	rafNum;
	private final int	seqNum;
	private final int	tirNum;

	/**
	 * Constructor.
	 * 
	 * @param	lineNum	the lineNum to set.
	 * @param	rafNum	the rafNum to set.
	 * @param	seqNum	the seqNum to set.
	 * @param	tirNum	the tirNum to set.
	 */
	public ModelCurseursSet(int lineNum, int rafNum, int seqNum, int tirNum)
	{
		this.lineNum	= lineNum;
		this.rafNum		= rafNum;
		this.seqNum		= seqNum;
		this.tirNum		= tirNum;
	}
		
	/**
	 * Value node whose value is the cursor set mapped from the four raw integer nodes; the five
	 * nodes it is given are all listened to.
	 */
	public static final class Node extends ValueNode<ModelCurseursSet>
	{
		/**
		 * Gives access to the source that converts raw grid positions to cursor values and back;
		 * every read and write needs a valid instance.
		 */
		private final IInstanceNode<IIBSTSrc>	srcNode;
		private final IIntegerNode							lineNumNode;
		private final IIntegerNode							rafNumNode;
		private final IIntegerNode							seqNumNode;
		private final IIntegerNode							tirNumNode;
		
		/**
		 * The last published set; the single-component setters take their unchanged components
		 * from here, so it must have been filled by updateValue first.
		 */
		private ModelCurseursSet	currentValue;
	
		public Node(IInstanceNode<IIBSTSrc> srcNode
				, IIntegerNode lineNumNode
				, IIntegerNode rafNumNode
				, IIntegerNode seqNumNode
				, IIntegerNode tirNumNode
						)
		{
			this.srcNode		= srcNode;
			this.lineNumNode	= lineNumNode;
			this.rafNumNode		= rafNumNode;
			this.seqNumNode		= seqNumNode;
			this.tirNumNode		= tirNumNode;
			
			// Listening to the source and all four raw nodes makes a change in any of them end in
			// postProcessTransaction, which recomputes the set.
			listenTo(srcNode);
			listenTo(lineNumNode);
			listenTo(rafNumNode);
			listenTo(seqNumNode);
			listenTo(tirNumNode);
			
			// Computes the first value now so that currentValue is set before any setter or view
			// reads it.
			updateValue();
		}

		/**
		 * Converts the requested cursors back to raw positions and writes all four raw nodes; the
		 * source is fetched before pushTransaction, so a failure there leaves no transaction open,
		 * while finally always pops one that was pushed.
		 */
		@Override
		public void setValue(ModelCurseursSet value)
		{
			// Get direct positions in the grid
			int[] idxs = new int[] { value.lineNum, value.rafNum, value.seqNum, value.tirNum };
			IIBSTSrc src = srcNode.getInstance();
			this.pushTransaction();
			try
			{
				idxs = src.getCorrespondingCursorsInv(idxs);
				lineNumNode.setValue(idxs[0]);
				rafNumNode.setValue(idxs[1]);
				seqNumNode.setValue(idxs[2]);
				tirNumNode.setValue(idxs[3]);
			}
			catch (InterruptedException e)
			{
				// The checked interruption is rethrown unchecked with its cause, and
				// popTransaction still runs.
				throw new UnsupportedOperationException(e);
			}
			finally
			{
				this.popTransaction();
			}
		}

		/**
		 * Replaces only the line component, keeps the other three from currentValue, and maps the
		 * whole tuple back, so the source may also adjust the other raw nodes.
		 */
		public void setLineNum(int lineNum)
		{
			// Get direct positions in the grid
			int[] idxs = new int[] {lineNum, currentValue.rafNum, currentValue.seqNum, currentValue.tirNum};
			IIBSTSrc src = srcNode.getInstance();
			this.pushTransaction();
			try
			{
				idxs = src.getCorrespondingCursorsInv(idxs);
				lineNumNode.setValue(idxs[0]);
				rafNumNode.setValue(idxs[1]);
				seqNumNode.setValue(idxs[2]);
				tirNumNode.setValue(idxs[3]);
			}
			catch (InterruptedException e)
			{
				throw new UnsupportedOperationException(e);
			}
			finally
			{
				this.popTransaction();
			}
		}

		/**
		 * Same as setLineNum, but replaces only the rafale component.
		 */
		public void setRafNum(int rafNum)
		{
			// Get direct positions in the grid
			int[] idxs = new int[] {currentValue.lineNum, rafNum, currentValue.seqNum, currentValue.tirNum};
			IIBSTSrc src = srcNode.getInstance();
			this.pushTransaction();
			try
			{
				idxs = src.getCorrespondingCursorsInv(idxs);
				lineNumNode.setValue(idxs[0]);
				rafNumNode.setValue(idxs[1]);
				seqNumNode.setValue(idxs[2]);
				tirNumNode.setValue(idxs[3]);
			}
			catch (InterruptedException e)
			{
				throw new UnsupportedOperationException(e);
			}
			finally
			{
				this.popTransaction();
			}
		}

		/**
		 * Same as setLineNum, but replaces only the sequence component.
		 */
		public void setSeqNum(int seqNum)
		{
			// Get direct positions in the grid
			int[] idxs = new int[] {currentValue.lineNum, currentValue.rafNum, seqNum, currentValue.tirNum};
			IIBSTSrc src = srcNode.getInstance();
			this.pushTransaction();
			try
			{
				idxs = src.getCorrespondingCursorsInv(idxs);
				lineNumNode.setValue(idxs[0]);
				rafNumNode.setValue(idxs[1]);
				seqNumNode.setValue(idxs[2]);
				tirNumNode.setValue(idxs[3]);
			}
			catch (InterruptedException e)
			{
				throw new UnsupportedOperationException(e);
			}
			finally
			{
				this.popTransaction();
			}
		}

		/**
		 * Same as setLineNum, but replaces only the tir component.
		 */
		public void setTirNum(int tirNum)
		{
			// Get direct positions in the grid
			int[] idxs = new int[] {currentValue.lineNum, currentValue.rafNum, currentValue.seqNum, tirNum};
			IIBSTSrc src = srcNode.getInstance();
			this.pushTransaction();
			try
			{
				idxs = src.getCorrespondingCursorsInv(idxs);
				lineNumNode.setValue(idxs[0]);
				rafNumNode.setValue(idxs[1]);
				seqNumNode.setValue(idxs[2]);
				tirNumNode.setValue(idxs[3]);
			}
			catch (InterruptedException e)
			{
				throw new UnsupportedOperationException(e);
			}
			finally
			{
				this.popTransaction();
			}
		}

		/**
		 * Per-component views, created on first request and then reused.
		 */
		private	LineNode	lineNode;
		private RafNode		rafNode;
		private SeqNode		seqNode;
		private TirNode		tirNode;
		
		/**
		 * Builds the line view on the first call and returns that same instance on later calls.
		 */
		public IntegerNode getLineNode()
		{
			if (this.lineNode == null)
				this.lineNode = new LineNode();
			return this.lineNode;
		}
		
		public IntegerNode getRafNode()
		{
			if (this.rafNode == null)
				this.rafNode = new RafNode();
			return this.rafNode;
		}
		
		public IntegerNode getSeqNode()
		{
			if (this.seqNode == null)
				this.seqNode = new SeqNode();
			return this.seqNode;
		}
		
		public IntegerNode getTirNode()
		{
			if (this.tirNode == null)
				this.tirNode = new TirNode();
			return this.tirNode;
		}
	
		/**
		 * Runs after a transaction on a listened node and recomputes the cursor set from the raw
		 * nodes.
		 */
		@Override
		protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
		{
			this.updateValue();
		}

		/**
		 * Reads the four raw values in order line, rafale, sequence, tir, maps them forward, then
		 * stores the result in currentValue before publishing it, because the assignment is
		 * evaluated as the argument.
		 */
		private void updateValue()
		{
			IIBSTSrc src = srcNode.getInstance();
			int idx[] = new int[4];
			idx[0] = lineNumNode.getValue();
			idx[1] = rafNumNode.getValue();
			idx[2] = seqNumNode.getValue();
			idx[3] = tirNumNode.getValue();
			try 
			{
				int cidx[] = src.getCorrespondingCursors(idx);
				this.changeCurrentValue(currentValue = new ModelCurseursSet(cidx[0], cidx[1], cidx[2], cidx[3]));
			} catch (InterruptedException e) 
			{
				// Interruption becomes an unchecked exception without its cause.
				throw new UnsupportedOperationException();
			}
		}
		
		/**
		 * Integer view of the line field; it listens to Node, so it follows every change of the
		 * whole set.
		 */
		private final class LineNode extends IntegerNode
		{
			public LineNode()
			{
				// Registering before the first update means later changes to Node also refresh
				// this view.
				listenTo(Node.this);
				updateValue();
			}
			
			@Override
			public void setValue(Integer value)
			{
				// A write goes through setLineNum, so the whole tuple is remapped rather than this
				// view being set alone.
				Node.this.setLineNum(value);
			}
	
			@Override
			protected void	postProcessTransaction() throws UnavailableInstanceException, InterruptedException
			{
				updateValue();
			}
	
			private void updateValue()
			{
				// Takes the line field from Node's current value.
				this.changeCurrentValue( Node.this.getValue().lineNum);
			}
		}

		/**
		 * Integer view of the rafale field, built the same way as LineNode.
		 */
		private final class RafNode extends IntegerNode
		{
			public RafNode()
			{
				listenTo(Node.this);
				updateValue();
			}
			
			@Override
			public void setValue(Integer value)
			{
				Node.this.setRafNum(value);
			}
	
			@Override
			protected void	postProcessTransaction() throws UnavailableInstanceException, InterruptedException
			{
				updateValue();
			}
	
			private void updateValue()
			{
				this.changeCurrentValue( Node.this.getValue().rafNum);
			}
		}
		
		/**
		 * Integer view of the sequence field, built the same way as LineNode.
		 */
		private final class SeqNode extends IntegerNode
		{
			public SeqNode()
			{
				listenTo(Node.this);
				updateValue();
			}
			
			@Override
			public void setValue(Integer value)
			{
				Node.this.setSeqNum(value);
			}
	
			@Override
			protected void	postProcessTransaction() throws UnavailableInstanceException, InterruptedException
			{
				updateValue();
			}
	
			private void updateValue()
			{
				this.changeCurrentValue( Node.this.getValue().seqNum);
			}
		}

		/**
		 * Integer view of the tir field, built the same way as LineNode.
		 */
		private final class TirNode extends IntegerNode
		{
			public TirNode()
			{
				listenTo(Node.this);
				updateValue();
			}
			
			@Override
			public void setValue(Integer value)
			{
				Node.this.setTirNum(value);
			}
	
			@Override
			protected void	postProcessTransaction() throws UnavailableInstanceException, InterruptedException
			{
				updateValue();
			}
	
			private void updateValue()
			{
				this.changeCurrentValue( Node.this.getValue().tirNum);
			}
		}
		
	}
}
