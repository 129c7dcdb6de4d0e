package fr.pelnenia.impact.core.node;

import java.nio.ByteBuffer;

/**
 * Définit un noeud abstrait dont la valeur est du type ByteBuffer.
 */
public abstract class FTPTofByteBufferNode extends ANode<ByteBuffer> {

    /**
     * Créer un FTPTofByteBufferNode.
     */
    public FTPTofByteBufferNode() {
        super(ByteBuffer.class);
    }

    @Override
    protected boolean isEqual(ByteBuffer o1, ByteBuffer o2) {
        // Two buffers are equal only if they are the same instance, or both are null. Buffer
        // contents are never compared, so a new buffer with the same bytes still counts as a
        // change.
        if (o1 == null) {
            if (o2 == null) {
                return true;
            } else {
                return false;
            }
        } else {
            return o1 == o2;
        }
    }

    /**
     * Libère le ByteBuffer donné.
     *
     * @param buffer le ByteBuffer
     */
    protected abstract void release(ByteBuffer buffer);

    protected abstract ByteBuffer computeNodeValue();

    public final void release() {
        // Does nothing when no buffer is held. Invalidation follows the release so that the node
        // recomputes a new buffer instead of reusing the released one.
        if (getRawValue() != null) {
            release(getRawValue());
            invalidate();
        }
    }
}
