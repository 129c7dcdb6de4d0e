package fr.pelnenia.impact.core.node.model;

import fr.pelnenia.impact.core.node.APropertyNode;
import fr.pelnenia.impact.core.node.IRONode;

import java.nio.ByteBuffer;

/**
 * Noeud pouvant contenir un ByteBuffer
 *
 */
public class ByteBufferNode 
extends APropertyNode<ByteBuffer> 
{	
    public ByteBufferNode(IRONode<?> parentNode, IRONode<?> keyProperty, Class<ByteBuffer> cl) 
    {
        super(parentNode, keyProperty, cl);
    }
    
    /**
     * Buffers compare by identity, not content, so only setting a different buffer instance counts
     * as a change.
     */
    @Override
    protected boolean isEqual(ByteBuffer o1, ByteBuffer o2)
    {
        if (o1 == null)
        {
            if (o2 == null)
                return true;
            else
                return false;
        }
        return o1 == o2;
    }
    
    @Override
    public ByteBuffer getValue()
    {        
        return super.getValue();
    }

    /**
     * Copies into a new direct buffer of the same capacity, starting from the source's position.
     * The put reads a duplicate, so the source buffer's position stays, and the copy is returned
     * flipped, ready to read. A null value throws NullPointerException.
     */
    @Override
    public ByteBuffer cloneValue()
    {
        return ByteBuffer.allocateDirect(getValue().capacity()).put(getValue().duplicate()).flip();
    }
}
