package fr.m2m.capture.review.adapter.retriever;

import fr.pelnenia.impact.core.utils.maths.MathUtil;
import fr.pelnenia.impact.util.ITrajetRetriever;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * <p>
 * Implémentation de la classe <code>ITrajetRetriever</code> utilisant les fichiers de raypaths produits par le
 * simulateur. </p>
 * 
 */
public class TrajetRetriever implements ITrajetRetriever {

  /**
   * Byte widths of the binary fields; every offset into the raypath files is counted in these
   * units (4 for an int, 8 for a double).
   */
  private static final int INT_SIZE = Integer.SIZE / Byte.SIZE;
  private static final int DOUBLE_SIZE = Double.SIZE / Byte.SIZE;
  private static final String FOLDER_SUFFIX = "_raypaths";
  private static final String ROOT_SUFFIX = "_root";
  private static final String HEADER_SUFFIX = "_H";
  private static final String DATA_SUFFIX = "_D";
  private static final String BINARY_EXT = ".bin";
  private static final int NB_DIM = 7;
  private static final int DIM_SEQUENCE = 4;
  private static final int DIM_TIR = 6;
  private static final int POS_Version = 0;
  private static final int POS_Dimensions = 2 * INT_SIZE;
  /**
   * Modes block starts after the version area (2 ints) and the dimension block of NB_DIM + 1 ints;
   * with 4-byte ints that is 8 + 32 = byte 40.
   */
  private static final int POS_Modes = POS_Dimensions + (NB_DIM + 1) * INT_SIZE;
  private final int shotCount;
  private final int inputIndex;
  private final Map<Integer, ByteBuffer> headerBufferMap = new HashMap<>();
  private final Map<Integer, ByteBuffer> dataBufferMap = new HashMap<>();
  
  /**
   * <p>
   * Constructeur de la classe <code>TrajetRetriever</code>, réalisant la lecture du fichier _root afin de récolter
   * les valeurs des diverses dimensions (nombre de séquences, de tir possible par séquence, et l'ensemble des modes)
   * ainsi que la lecture, pour chaque mode, du fichier de header (index et nombre de points associés à chaque tir)
   * et du fichier de données correspondant.</p>
   * 
   * @param root répertoire de travail
   * @param name nom du dépouillement (sert à déterminer le nom du sous-répertoire, ainsi que le nom de tous les fichiers)
   * 
   * @throws IOException si une erreur intervient lors de la lecture d'un des fichiers
   */
  public TrajetRetriever(File root, String name) throws IOException {
    // Chemin du répertoire des raypaths
    final File raypathFolder = new File(root, name + FOLDER_SUFFIX);
    // Fichier Root
    final File rootFile = new File(raypathFolder, name + ROOT_SUFFIX + BINARY_EXT);
    
    final int[] modes;
    
    // Lecture du fichier "_root" afin de récupérer la liste des modes disponibles
    try (FileInputStream rootStream = new FileInputStream(rootFile)) {
      // The whole file is loaded into one heap buffer; the int cast limits a file to about 2 GB.
      final ByteBuffer rootBuffer = ByteBuffer.allocate((int)rootStream.getChannel().size());
      rootStream.getChannel().read(rootBuffer);
      // Byte order is set to the platform's native order, so the files are read as if written on a
      // machine of the same endianness.
      rootBuffer.order(ByteOrder.nativeOrder());
      rootBuffer.rewind();
      
      // Dimension values sit one int after POS_Dimensions, so dimension d is read at
      // POS_Dimensions + (d + 1) * 4; for DIM_SEQUENCE that is 8 + 20 = byte 28.
      final int nbSequence = rootBuffer.getInt(POS_Dimensions + (DIM_SEQUENCE + 1) * INT_SIZE);
      final int nbTir = rootBuffer.getInt(POS_Dimensions + (DIM_TIR + 1) * INT_SIZE);

      // First int of the modes block is the count; the mode values follow it, hence modeIndex + 1
      // below.
      final int nbMode = rootBuffer.getInt(POS_Modes);
      modes = new int[nbMode];
      for (int modeIndex : MathUtil.count(nbMode))
        modes[modeIndex] = rootBuffer.getInt(POS_Modes + INT_SIZE * (modeIndex + 1));
      
      // Total shots is sequences times shots per sequence, for example 3 sequences of 10 shots
      // give 30.
      shotCount = nbSequence * nbTir;
      inputIndex = 1;
    }
    
    // Lecture des fichiers header et des fichiers de données correspondants à chaque mode
    for (int mode : modes) {
      // Fichier _H
      final File headerFile = new File(raypathFolder, name + HEADER_SUFFIX + String.format("%08x", mode) + BINARY_EXT);
      try (FileInputStream headerStream = new FileInputStream(headerFile)) {
        final ByteBuffer headerBuffer = ByteBuffer.allocate((int)headerStream.getChannel().size());
        headerStream.getChannel().read(headerBuffer);
        headerBuffer.order(ByteOrder.nativeOrder());
        headerBuffer.rewind();
        // Both maps are filled with the same keys, so getModes can use the header map alone.
        headerBufferMap.put(mode, headerBuffer);
      }
      // Fichier _D
      final File dataFile = new File(raypathFolder, name + DATA_SUFFIX +  String.format("%08x", mode) + BINARY_EXT);
      try (FileInputStream dataStream = new FileInputStream(dataFile)) {
        final ByteBuffer dataBuffer = ByteBuffer.allocate((int)dataStream.getChannel().size());
        dataStream.getChannel().read(dataBuffer);        
        dataBuffer.order(ByteOrder.nativeOrder());
        dataBuffer.rewind();
        dataBufferMap.put(mode, dataBuffer);
      }
    }
  }

  @Override
  public int getShotCount() {
    return shotCount;
  }

  @Override
  public int getInputIndex() {
    return inputIndex;
  }

  @Override
  public Set<Integer> getModes() {
    return Collections.unmodifiableSet(headerBufferMap.keySet());
  }

  @Override
  public double[] getTrajet(int mode, int shotIndex) {
    return getTrajet(mode, shotIndex, null);
  }

  @Override
  public double[] getTrajet(int mode, int shotIndex, double[] cache) {
    // An unknown mode is retried with its high bit set; if that also misses, the buffers stay null
    // and the reads below throw.
    ByteBuffer headerBuffer = headerBufferMap.get(mode);
    ByteBuffer dataBuffer = dataBufferMap.get(mode);
    if (headerBuffer == null || dataBuffer == null) {
      headerBuffer = headerBufferMap.get(mode | 0x80000000);
      dataBuffer = dataBufferMap.get(mode | 0x80000000);
    }
  
    // The header holds two ints per shot: point count first, then byte address in the data file;
    // shot 2 reads its count at byte 16 and its address at byte 20.
    final int address = headerBuffer.getInt(INT_SIZE * (2 * shotIndex + 1));
    final int pointCount = headerBuffer.getInt(INT_SIZE * 2 * shotIndex);
    
    final double[] trajet;
    // The caller's array is reused only when its length matches exactly, 4 doubles per point;
    // otherwise a new array is returned, so callers must use the return value.
    if (cache != null && cache.length == 4 * pointCount)
      trajet = cache;
    else
      trajet = new double[4 * pointCount];

    // The path is read as consecutive doubles from the shot's address, 4 per point; 5 points fill
    // 20 values spanning 160 bytes.
    for (int index : MathUtil.count(4 * pointCount))
      trajet[index] = dataBuffer.getDouble(address + index * DOUBLE_SIZE);
    return trajet;
  }
  
}
