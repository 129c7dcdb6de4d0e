package fr.m2m.capture.review.adapter.retriever;

import fr.pelnenia.impact.core.utils.maths.MathUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.HashMap;
import java.util.Map;

public class ReglageRetriever {

    // D - Data / H - Header
    private static final int INT_SIZE = 4;
    private static final int FLOAT_SIZE = 4;
    private static final int DOUBLE_SIZE = 8;
    
    private static final String FOLDER_SUFFIX = "_laws";
    private static final String ROOT_SUFFIX = "_root";
    private static final String HEADER_SUFFIX = "_H";
    private static final String DATA_SUFFIX = "_D";
    private static final String BINARY_EXT = ".bin";
    
    private static final int VERSION = 1;
    
    private static final int DIM_SEQUENCE = 4;
    private static final int DIM_TIR = 6;
    private static final int DIM_LOIRECEPTION = 9;
   
    private static final int NB_DATA_TYPE = 6; 
    
    private static final int DATA_TYPE_VOIES_EMI = 0;
    private static final int DATA_TYPE_VOIES_REC = 1;
    private static final int DATA_TYPE_RETARDS_EMI = 2;
    private static final int DATA_TYPE_RETARDS_REC = 3;
    private static final int DATA_TYPE_AMPLITUDES_EMI = 4;
    private static final int DATA_TYPE_AMPLITUDES_REC = 5;
    private static final String[] DATA_TYPE_NAME = {"VoieEmi","VoieRec","RetardsEmi","RetardsRec","AmpEmi","AmpRec"};
    
    
    private static final int POS_Version = 0;
    
    /**
     * The dimensions block starts after the version int and ten further ints, at byte 44.
     */
    private static final int POS_Dimensions = POS_Version + INT_SIZE + 10 * INT_SIZE;
    
    private final int nbSequence;
    private final int nbTir;
    
    private final Map<Integer, ByteBuffer> headerBufferMap = new HashMap<>();
    private final Map<Integer, ByteBuffer> dataBufferMap = new HashMap<>();
    
    /**
     * Loads the root file and then a header file and a data file for each of the six data types.
     * Every file is read whole into memory in native byte order, and a missing file throws
     * FileNotFoundException.
     */
    public ReglageRetriever(File file, String name) throws IOException {
        File fileFolder = new File(file, name + "_laws");
        File rootFile = new File(fileFolder,name + ROOT_SUFFIX + BINARY_EXT );
        try (FileInputStream fileInputStream = new FileInputStream(rootFile)){
            // The int cast restricts each file to under 2 GB. A single read call is expected to
            // fill the buffer.
            ByteBuffer rootBuffer = ByteBuffer.allocate((int) fileInputStream.getChannel().size());
            fileInputStream.getChannel().read(rootBuffer);  
            rootBuffer.order(ByteOrder.nativeOrder());
            rootBuffer.rewind();
            int version = rootBuffer.getInt(POS_Version);
            // Only format version 1 is accepted.
            if (version != VERSION) {
                throw new UnsupportedOperationException();
            }
            // Dimension slots are ints, so slot 4 lies at byte 44 + 16 = 60 and slot 6 at byte 68.
            nbSequence = rootBuffer.getInt(POS_Dimensions+DIM_SEQUENCE*INT_SIZE);
            nbTir = rootBuffer.getInt(POS_Dimensions+DIM_TIR*INT_SIZE);    
        }
        for (int dataType: MathUtil.count(NB_DATA_TYPE)) {
            // File names take the form name + suffix + type name + ".bin", for example
            // "x_HVoieEmi.bin".
            File headerFile = new File(fileFolder,name + HEADER_SUFFIX + DATA_TYPE_NAME[dataType] + BINARY_EXT );
            try (FileInputStream fileInputStream = new FileInputStream(headerFile)){
                ByteBuffer headerBuffer = ByteBuffer.allocate((int) fileInputStream.getChannel().size());
                fileInputStream.getChannel().read(headerBuffer);
                headerBuffer.order(ByteOrder.nativeOrder());
                headerBuffer.rewind();
                headerBufferMap.put(dataType,headerBuffer);
            }
            File dataFile = new File(fileFolder,name + DATA_SUFFIX + DATA_TYPE_NAME[dataType] + BINARY_EXT );
            try (FileInputStream fileInputStream = new FileInputStream(dataFile)){
                ByteBuffer dataBuffer = ByteBuffer.allocate((int) fileInputStream.getChannel().size());
                fileInputStream.getChannel().read(dataBuffer);
                dataBuffer.order(ByteOrder.nativeOrder());
                dataBuffer.rewind();
                dataBufferMap.put(dataType,dataBuffer);
            }
        }
    }
    
    
    
    /**
     * Each sequence holds nbTir shots, so 3 sequences of 8 give 24.
     */
    public int getShotCount() {
        return nbSequence*nbTir;
    }
    
    public int[] getVoiesEmmission(int index) {
        return getVoiesEmmission(index, null);
    }
    
    public int[] getVoiesEmmission(int index, int[] buffer) {
        ByteBuffer headerBuffer = headerBufferMap.get(DATA_TYPE_VOIES_EMI);
        ByteBuffer dataBuffer = dataBufferMap.get(DATA_TYPE_VOIES_EMI);
        // Channel lists are stored per sequence, not per shot, so every shot in a sequence shares
        // one list; with nbTir 8, index 17 falls in sequence 2.
        int seq = index / nbTir;
        if (seq >= nbSequence) {
            return new int[0];
        }
        // Header entries are (address, count) int pairs that start after two leading ints, so
        // sequence s is read at bytes (2+2s)*4 and (3+2s)*4. The address is a byte offset into the
        // data file.
        int address = headerBuffer.getInt((2 + 2 * seq) * INT_SIZE);
        int nb = headerBuffer.getInt((3 + 2 * seq) * INT_SIZE);
        int[] voies;
        // A caller buffer is reused only when its length matches exactly; otherwise a new array is
        // returned, so callers must use the return value.
        if (buffer != null && buffer.length == nb) {
            voies = buffer;
        }
        else {
            voies = new int[nb];    
        }
        for (int o: MathUtil.count(nb)) {
            voies[o] = dataBuffer.getInt(address + o * INT_SIZE);
        }
        return voies;
    }
    
    public int[] getVoiesReception(int index) {
        return getVoiesReception(index, null);
    }
    
    public int[] getVoiesReception(int index, int[] buffer) {
        ByteBuffer headerBuffer = headerBufferMap.get(DATA_TYPE_VOIES_REC);
        ByteBuffer dataBuffer = dataBufferMap.get(DATA_TYPE_VOIES_REC);
        // Same per-sequence indexing as the emission channels.
        int seq = index / nbTir;
        if (seq >= nbSequence) {
            return new int[0];
        }
        int address = headerBuffer.getInt((2 + 2 * seq) * INT_SIZE);
        int nb = headerBuffer.getInt((3 + 2 * seq) * INT_SIZE);
        int[] voies;
        if (buffer != null && buffer.length == nb) {
            voies = buffer;
        }
        else {
            voies = new int[nb];    
        }
        for (int o: MathUtil.count(nb)) {
            voies[o] = dataBuffer.getInt(address + o * INT_SIZE);
        }
        return voies;
    }
    
    public float[] getRetardsEmmission(int index) {
        return getRetardsEmmission(index, null);
    }
    
    public float[] getRetardsEmmission(int index, float[] buffer) {
        ByteBuffer headerBuffer = headerBufferMap.get(DATA_TYPE_RETARDS_EMI);
        ByteBuffer dataBuffer = dataBufferMap.get(DATA_TYPE_RETARDS_EMI);
        // Delays are stored per shot (law), so the index is used directly. Its upper bound is
        // nbTir*nbSequence, and negative values are not checked.
        int loi = index;
        if (loi >= nbTir*nbSequence) {
            return new float[0];
        }
        int address = headerBuffer.getInt((2 + 2 * loi) * INT_SIZE);
        int nb = headerBuffer.getInt((3 + 2 * loi) * INT_SIZE);
        float[] retards;
        if (buffer != null && buffer.length == nb) {
            retards = buffer;
        }
        else {
            retards = new float[nb];    
        }
        for (int o: MathUtil.count(nb)) {
            // The stride is INT_SIZE because a float also takes 4 bytes.
            retards[o] = dataBuffer.getFloat(address + o * INT_SIZE);
        }
        return retards;
    }
    
    public float[] getRetardsReception(int index) {
        return getRetardsReception(index, null);
    }
    
    public float[] getRetardsReception(int index, float[] buffer) {
        ByteBuffer headerBuffer = headerBufferMap.get(DATA_TYPE_RETARDS_REC);
        ByteBuffer dataBuffer = dataBufferMap.get(DATA_TYPE_RETARDS_REC);
        // Indexed per shot, like the emission delays.
        int loi = index;
        if (loi >= nbTir*nbSequence) {
            return new float[0];
        }
        int address = headerBuffer.getInt((2 + 2 * loi) * INT_SIZE);
        int nb = headerBuffer.getInt((3 + 2 * loi) * INT_SIZE);
        float[] retards;
        if (buffer != null && buffer.length == nb) {
            retards = buffer;
        }
        else {
            retards = new float[nb];    
        }
        for (int o: MathUtil.count(nb)) {
            retards[o] = dataBuffer.getFloat(address + o * INT_SIZE);
        }
        return retards;
    }
    
    public float[] getAmplitudesEmmission(int index) {
        return getAmplitudesEmmission(index, null);
    }
    
    public float[] getAmplitudesEmmission(int index, float[] buffer) {
        ByteBuffer headerBuffer = headerBufferMap.get(DATA_TYPE_AMPLITUDES_EMI);
        ByteBuffer dataBuffer = dataBufferMap.get(DATA_TYPE_AMPLITUDES_EMI);
        // Indexed per shot, with the same header layout as the delays.
        int loi = index;
        if (loi >= nbTir*nbSequence) {
            return new float[0];
        }
        int address = headerBuffer.getInt((2 + 2 * loi) * INT_SIZE);
        int nb = headerBuffer.getInt((3 + 2 * loi) * INT_SIZE);
        float[] amplitudes;
        if (buffer != null && buffer.length == nb) {
            amplitudes = buffer;
        }
        else {
            amplitudes = new float[nb];    
        }
        for (int o: MathUtil.count(nb)) {
            amplitudes[o] = dataBuffer.getFloat(address + o * INT_SIZE);
        }
        return amplitudes;
    }
    
    public float[] getAmplitudesReception(int index) {
        return getAmplitudesReception(index, null);
    }
    
    public float[] getAmplitudesReception(int index, float[] buffer) {
        ByteBuffer headerBuffer = headerBufferMap.get(DATA_TYPE_AMPLITUDES_REC);
        ByteBuffer dataBuffer = dataBufferMap.get(DATA_TYPE_AMPLITUDES_REC);
        // Indexed per shot, with the same header layout as the delays.
        int loi = index;
        if (loi >= nbTir*nbSequence) {
            return new float[0];
        }
        int address = headerBuffer.getInt((2 + 2 * loi) * INT_SIZE);
        int nb = headerBuffer.getInt((3 + 2 * loi) * INT_SIZE);
        float[] amplitudes;
        if (buffer != null && buffer.length == nb) {
            amplitudes = buffer;
        }
        else {
            amplitudes = new float[nb];    
        }
        for (int o: MathUtil.count(nb)) {
            amplitudes[o] = dataBuffer.getFloat(address + o * INT_SIZE);
        }
        return amplitudes;
    }
    
}
