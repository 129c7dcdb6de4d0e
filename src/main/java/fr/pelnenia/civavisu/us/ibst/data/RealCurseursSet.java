/*
 * An immutable set of four integer indexes (line, raf, seq, tir) in the space produced by
 * getRealIndexes, with a Node that keeps such a set in step with four integer nodes holding the
 * matching display indexes. The Node builds its value by reading the four display nodes and
 * converting them through the source's getRealIndexes. It does so at construction and again in
 * postProcessTransaction. Writes go the other way: the requested real set is converted with
 * getDisplayIndexes, and all four display nodes are written inside one push/pop transaction.
 * Lazily created child IntegerNodes expose each index as its own node. Each child reads its field
 * from the Node's value and routes writes back through the matching Node setter.
 */
package fr.pelnenia.civavisu.us.ibst.data;

import fr.pelnenia.civavisu.src.ibst.IIBSTSrc;
import fr.pelnenia.xtools.dn.IInstanceNode;
import fr.pelnenia.xtools.dn.UnavailableInstanceException;
import fr.pelnenia.xtools.dn.ValueNode;
import fr.pelnenia.xtools.dn.intg.IIntegerNode;
import fr.pelnenia.xtools.dn.intg.IntegerNode;

public final class RealCurseursSet
{
    // === STATIC ACCESSORS ========================================================================

    public static final class Node
    extends
	ValueNode<RealCurseursSet>
    {
	/**
	 * Listens to the source and to all four display nodes. updateValue runs at the end, so the
	 * source instance and all four display values must already be readable when the Node is built.
	 */
	public Node(IInstanceNode<IIBSTSrc> srcNode, IIntegerNode lineNum, IIntegerNode rafNum, IIntegerNode seqNum, IIntegerNode tirNum)
	{
	    this.srcNode = srcNode;
	    this.lineNumNode = lineNum;
	    this.rafNumNode = rafNum;
	    this.seqNumNode = seqNum;
	    this.tirNumNode = tirNum;
	    listenTo(srcNode);
	    listenTo(lineNum);
	    listenTo(rafNum);
	    listenTo(seqNum);
	    listenTo(tirNum);
	    updateValue();
	}

	@Override @SuppressWarnings("hiding")
	public void setValue(RealCurseursSet value)
	{
	    // The array order line, raf, seq, tir is the order passed to getDisplayIndexes and read
	    // back as idxs[0..3] below.
	    int[] idxs = { value.lineNum, value.rafNum, value.seqNum, value.tirNum };
	    IIBSTSrc src = srcNode.getInstance();
	    // The four display writes are made between pushTransaction and popTransaction.
	    // popTransaction sits in finally, so it is reached even when getDisplayIndexes is
	    // interrupted.
	    pushTransaction();
	    try
	    {
		idxs = src.getDisplayIndexes(idxs, null);
		lineNumNode.setValue(idxs[0]);
		rafNumNode.setValue(idxs[1]);
		seqNumNode.setValue(idxs[2]);
		tirNumNode.setValue(idxs[3]);
	    }
	    catch (InterruptedException e)
	    {
		// setValue declares no checked exception, so an interruption during conversion is rethrown
		// as an unchecked UnsupportedOperationException.
		throw new UnsupportedOperationException(e);
	    }
	    finally
	    {
		popTransaction();
	    }
	}

	/**
	 * Replaces only the line index of currentValue and converts the whole set. For example,
	 * currentValue (3, 1, 2, 0) with setLineNum(5) sends {5, 1, 2, 0} to getDisplayIndexes. All
	 * four display nodes are rewritten, because the conversion may return different values for the
	 * other three.
	 */
	public void setLineNum(int lineNum)
	{
	    int[] idxs = { lineNum, currentValue.rafNum, currentValue.seqNum, currentValue.tirNum };
	    IIBSTSrc src = srcNode.getInstance();
	    pushTransaction();
	    try
	    {
		idxs = src.getDisplayIndexes(idxs, null);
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
		popTransaction();
	    }
	}

	/**
	 * Same steps as setLineNum, with only the raf index taken from the argument.
	 */
	public void setRafNum(int rafNum)
	{
	    int[] idxs = { currentValue.lineNum, rafNum, currentValue.seqNum, currentValue.tirNum };
	    IIBSTSrc src = srcNode.getInstance();
	    pushTransaction();
	    try
	    {
		idxs = src.getDisplayIndexes(idxs, null);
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
		popTransaction();
	    }
	}

	/**
	 * Same steps as setLineNum, with only the seq index taken from the argument.
	 */
	public void setSeqNum(int seqNum)
	{
	    int[] idxs = { currentValue.lineNum, currentValue.rafNum, seqNum, currentValue.tirNum };
	    IIBSTSrc src = srcNode.getInstance();
	    pushTransaction();
	    try
	    {
		idxs = src.getDisplayIndexes(idxs, null);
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
		popTransaction();
	    }
	}

	/**
	 * Same steps as setLineNum, with only the tir index taken from the argument.
	 */
	public void setTirNum(int tirNum)
	{
	    int[] idxs = { currentValue.lineNum, currentValue.rafNum, currentValue.seqNum, tirNum };
	    IIBSTSrc src = srcNode.getInstance();
	    pushTransaction();
	    try
	    {
		idxs = src.getDisplayIndexes(idxs, null);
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
		popTransaction();
	    }
	}



	/**
	 * Created on the first call; later calls return that same instance. The other three getters
	 * work the same way.
	 */
	public IntegerNode getLineNode()
	{
	    if (lineNode == null) lineNode = new LineNode();
	    return lineNode;
	}

	public IntegerNode getRafNode()
	{
	    if (rafNode == null) rafNode = new RafNode();
	    return rafNode;
	}

	public IntegerNode getSeqNode()
	{
	    if (seqNode == null) seqNode = new SeqNode();
	    return seqNode;
	}

	public IntegerNode getTirNode()
	{
	    if (tirNode == null) tirNode = new TirNode();
	    return tirNode;
	}



	@Override
	protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
	{
	    updateValue();
	}
	
	/**
	 * The display array is built in the same line, raf, seq, tir order that setValue uses.
	 * currentValue is assigned inside the changeCurrentValue call, so the setters and child nodes
	 * read the newly converted set.
	 */
	private void updateValue()
	{
	    IIBSTSrc src = srcNode.getInstance();
	    int[] didx = new int[4];
	    didx[0] = lineNumNode.getValue().intValue();
	    didx[1] = rafNumNode.getValue().intValue();
	    didx[2] = seqNumNode.getValue().intValue();
	    didx[3] = tirNumNode.getValue().intValue();
	    int[] ridx = src.getRealIndexes(didx, null);
	    changeCurrentValue(currentValue = new RealCurseursSet(ridx[0], ridx[1], ridx[2], ridx[3]));
	}
	

	private final IInstanceNode<IIBSTSrc> srcNode;
	private final IIntegerNode 	      lineNumNode;
	private final IIntegerNode 	      rafNumNode;
	private final IIntegerNode 	      seqNumNode;
	private final IIntegerNode 	      tirNumNode;
	/**
	 * The last set produced by updateValue, in real-index space. Each single-field setter uses it
	 * as the base for the three indexes it does not change.
	 */
	private RealCurseursSet 	      currentValue;
	/**
	 * These stay null until the matching getter is first called.
	 */
	private LineNode                      lineNode;
	private RafNode                       rafNode;
	private SeqNode                       seqNode;
	private TirNode                       tirNode;

	// -----------------------------------------------------------------------------------------

	private final class LineNode
	extends
	    IntegerNode
	{
	    /**
	     * Takes its initial value from the outer Node at construction and listens to it for later
	     * changes.
	     */
	    public LineNode()
	    {
		listenTo(Node.this);
		updateValue();
	    }

	    /**
	     * Does not store the value itself; the write goes through the outer Node, so it is
	     * converted and written to all four display nodes.
	     */
	    @Override
	    public void setValue(Integer value)
	    {
		Node.this.setLineNum(value.intValue());
	    }

	    @Override
	    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
	    {
		updateValue();
	    }

	    private void updateValue()
	    {
		// Reads the line index straight from the outer Node's current real set.
		changeCurrentValue(Node.this.getValue().lineNum);		
	    }
	}

	private final class RafNode
	extends
	IntegerNode
	{
	    public RafNode()
	    {
		// Same pattern as LineNode, applied to the raf index.
		listenTo(Node.this);
		updateValue();
	    }

	    @Override
	    public void setValue(Integer value)
	    {
		Node.this.setRafNum(value.intValue());
	    }

	    @Override
	    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
	    {
		updateValue();
	    }

	    private void updateValue()
	    {
		changeCurrentValue(Node.this.getValue().rafNum);		
	    }
	}

	private final class SeqNode
	extends
	IntegerNode
	{
	    public SeqNode()
	    {
		// Same pattern as LineNode, applied to the seq index.
		listenTo(Node.this);
		updateValue();
	    }

	    @Override
	    public void setValue(Integer value)
	    {
		Node.this.setSeqNum(value.intValue());
	    }

	    @Override
	    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
	    {
		updateValue();
	    }

	    private void updateValue()
	    {
		changeCurrentValue(Node.this.getValue().seqNum);		
	    }
	}

	private final class TirNode
	extends
	IntegerNode
	{
	    public TirNode()
	    {
		// Same pattern as LineNode, applied to the tir index.
		listenTo(Node.this);
		updateValue();
	    }

	    @Override
	    public void setValue(Integer value)
	    {
		Node.this.setTirNum(value.intValue());
	    }

	    @Override
	    protected void postProcessTransaction() throws UnavailableInstanceException, InterruptedException
	    {
		updateValue();
	    }

	    private void updateValue()
	    {
		changeCurrentValue(Node.this.getValue().tirNum);		
	    }
	}
    }

    // === INSTANCE ACCESSORS ======================================================================

    public RealCurseursSet(int lineNum, int rafNum, int seqNum, int tirNum)
    {
	this.lineNum = lineNum;
	this.rafNum = rafNum;
	this.seqNum = seqNum;
	this.tirNum = tirNum;
    }

    public int getLineNum() { return lineNum; }
    public int getRafNum()  { return rafNum;  }
    public int getSeqNum()  { return seqNum;  }
    public int getTirNum()  { return tirNum;  }

    /**
     * Folds the four indexes with multiplier 31 in line, raf, seq, tir order. For (1, 2, 3, 4):
     * 31·1+1=32, 32·31+2=994, 994·31+3=30817, 30817·31+4=955331.
     */
    @Override
    public int hashCode()
    {
	final int prime = 31;
	int result = 1;
	result = prime * result + lineNum;
	result = prime * result + rafNum;
	result = prime * result + seqNum;
	result = prime * result + tirNum;
	return result;
    }

    /**
     * Two sets are equal only when their classes are exactly the same and all four indexes match.
     * This agrees with hashCode.
     */
    @Override
    public boolean equals(Object obj)
    {
	if (this == obj) return true;
	if (obj == null) return false;
	if (getClass() != obj.getClass()) return false;
	RealCurseursSet other = (RealCurseursSet) obj;
	if (lineNum != other.lineNum) return false;
	if (rafNum != other.rafNum) return false;
	if (seqNum != other.seqNum) return false;
	if (tirNum != other.tirNum) return false;
	return true;
    }


    // === PRIVATE INTERFACE =======================================================================

    private final int lineNum;
    private final int rafNum;
    private final int seqNum;
    private final int tirNum;
}
