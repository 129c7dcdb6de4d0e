/*
 * Holds precomputed ultrasonic ray paths in two byte buffers and serves them by position, sequence
 * and shot index. The constructor copies both buffers behind a 16-byte prefix holding the UUID,
 * and every later read adds that offset. The header keeps two ints per path, a point count and a
 * byte position into the data buffer, where each point takes four native-order doubles.
 * writeHeader and writeData emit the buffers unchanged, prefix included.
 */
package fr.pelnenia.trajetsUS;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;
import java.util.UUID;

public final class TrajetUSMode implements ITrajetUSMode {
    
  private static final String VERSION = "v5";
  /**
   * Size in bytes of the prefix before both buffers, matching the two longs of the UUID.
   */
  private static final int OFFSET = 16;
  
  private static final double[] EMPTY = new double[0];
  private final ByteBuffer headerBB;
  private final ByteBuffer dataBB;

  private final int nbPositions;
  private final int nbSequences;
  private final int nbTirs;

  public TrajetUSMode(ByteBuffer bufferHeader, ByteBuffer bufferData, int nbPositions, int nbSequences, int nbTirs, WaveTypeOptions waveType, UUID magicNumber) {
    // The bytes are copied as they are; switching to native order afterwards governs all later
    // reads, and rewind puts the UUID at bytes 0 to 15.
    headerBB = cloneByteBuffer(bufferHeader, OFFSET);
    headerBB.order(ByteOrder.nativeOrder());
    headerBB.rewind();
    headerBB.putLong(magicNumber.getMostSignificantBits());    
    headerBB.putLong(magicNumber.getLeastSignificantBits());
    
    dataBB = cloneByteBuffer(bufferData, OFFSET);
    dataBB.order(ByteOrder.nativeOrder());
    dataBB.rewind();
    dataBB.putLong(magicNumber.getMostSignificantBits());    
    dataBB.putLong(magicNumber.getLeastSignificantBits());
    
    this.nbPositions = nbPositions;
    this.nbSequences = nbSequences;
    this.nbTirs = nbTirs;
  }
  
  /**
   * @param posIndex à partir de 0, inférieur au nombre de positions
   * @param reusedCacheArray un tableau en cache à réutiliser ou null
   * @return le trajet, ou null si posIndex est hors limites
   */
  @Override
  public double[] getTrajet3D(int posIndex, int seqIndex, int tirIndex, double[] reusedCacheArray) {

    if ((posIndex < nbPositions) && (posIndex >= 0)) {
      // Flat path index: with 3 sequences and 4 shots, position 1, sequence 2, shot 3 gives
      // (1*3+2)*4+3 = 23. Only posIndex is range-checked.
      int indice = (posIndex * nbSequences + seqIndex) * nbTirs + tirIndex;
      return getTrajet3D(headerBB, dataBB, indice, reusedCacheArray, OFFSET);
    } else {
      return null;
    }
  }
  
  @Override
  public int getRaypathPointsCount(int posIndex, int seqIndex, int tirIndex){
    int raypathPointsCount = 0;
    
    if ((posIndex < nbPositions) && (posIndex >= 0)) {
      int indice = (posIndex * nbSequences + seqIndex) * nbTirs + tirIndex;
      // Index 23 reads its point count at byte 23*2*4+16 = 200.
      raypathPointsCount = headerBB.getInt((indice*2 * Integer.BYTES) + OFFSET);
    }
    
    return raypathPointsCount;
  }

  @Override
  public void writeHeader(FileOutputStream fos) throws IOException {
    // Closing the channel taken from the stream also closes fos.
    try (FileChannel writerChannel = fos.getChannel()) { // closes channel
      headerBB.rewind();
      writerChannel.write(headerBB);
    }
  }
  
  @Override
  public void writeData(FileOutputStream fos) throws IOException {
    try (FileChannel writerChannel = fos.getChannel()) { // closes channel
      dataBB.rewind();
      writerChannel.write(dataBB);
    }
  }
  
  public static double[] getTrajet3D(ByteBuffer headerBB, ByteBuffer dataBB, int indice, double[] reusedCacheArray, int offset) {
    // A count of zero or less, or a position of -1, yields the shared zero-length EMPTY array.
    int nbPts = headerBB.getInt((indice*2 * Integer.BYTES) + offset);
    int pos = headerBB.getInt(((indice*2 + 1) * Integer.BYTES) + offset);

    if ((nbPts > 0) && (pos != -1)) {
      int tabLength = nbPts * 4;
      double[] result;
      // The cache array is reused only when it holds exactly four doubles per point; otherwise a
      // new array is returned.
      if ((reusedCacheArray != null) && (reusedCacheArray.length == tabLength)) {
        result = reusedCacheArray;
      } else {
        result = new double[tabLength];
      }
      getDoubles(dataBB, pos + offset, result);
      return result;
    } else 
    {
        return EMPTY;
    }
  }

  @Override
  public boolean isEmpty() {
    // The data copy always carries the 16-byte prefix, so a capacity at or under it means no path
    // data was given.
    return dataBB.capacity() <= OFFSET;
  } 
  
  public static String getVersion(){
    return VERSION;
  }

  @Override
  public void writeLogHeader(PrintWriter pw) {
    // RIEN...
  }

  @Override
  public void writeLogData(PrintWriter pw) {
    double[] reusedCacheArray = null;
    // Only position 0 is walked, and each returned array is passed back as the cache for the next
    // call.
    for(int pos=0, seq=0; seq<nbSequences; seq++) {
      for(int tir=0; tir<nbTirs; tir++) {
        reusedCacheArray = getTrajet3D(pos, seq, tir, reusedCacheArray);
        pw.print("["+pos+";"+seq+";"+tir+"] : ");
        pw.println(tabDoubletoString(reusedCacheArray));
      }
    }
  }
  
  private static String tabDoubletoString(double[] a){
    StringBuilder sb = new StringBuilder();
    sb.append("[");
    for (int i = 0; i < a.length; i++) {
      sb.append(a[i]);
      if (i < (a.length-1))
        sb.append(",");
    }
    sb.append("]");
    return sb.toString();
  }
  
  private static ByteBuffer cloneByteBuffer(ByteBuffer original, int offsetBefore) {
    checkNotNull(original, "original");
    ByteBuffer clone;
    if (original.isDirect()) {
      clone = ByteBuffer.allocateDirect(original.capacity() + offsetBefore);
    } else {
      clone = ByteBuffer.allocate(original.capacity() + offsetBefore);
    }
    clone.order(original.order());
    // A rewound read-only view copies bytes 0 to the original's limit without moving the
    // original's position.
    ByteBuffer readOnlyCopy = original.asReadOnlyBuffer();
    readOnlyCopy.rewind();
    clone.position(offsetBefore);
    clone.put(readOnlyCopy);
    clone.position(original.position()+offsetBefore);
    return clone;
  }
  
  private static boolean checkNotNull(Object o, String name) {
    if (name == null) {
        throw new IllegalArgumentException("name can't be null.");
    }
    if (o == null) {
        throw new IllegalArgumentException(name + " can't be null.");
    }
    return true;
  }
  
	private static void getDoubles(ByteBuffer byteBuffer, int pos, double[] dst) {
    checkNotNull(byteBuffer, "byteBuffer");
		checkNotNull(dst, "dst");
		int end = pos + dst.length * Double.BYTES;
    int dstLength = dst.length;
    int byteBufferIndex = pos;
    // Absolute reads leave the buffer position unchanged; the index steps 8 bytes per double from
    // pos.
    for(int i = 0 ; i < dstLength ; ++i) {
      dst[i] = byteBuffer.getDouble(byteBufferIndex);
      byteBufferIndex += 8;
    }
	}

}
