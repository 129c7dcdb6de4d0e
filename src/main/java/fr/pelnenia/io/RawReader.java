/*
 * Reads a raw float image in two steps. buildRawReader parses a text header into an
 * ImageFileDescriptor, then read decodes little-endian 32-bit floats from a separate byte stream
 * into a width*height array. The descriptor fixed at construction sets the buffer size and selects
 * the decoder, so a reader made with the no-argument constructor throws NullPointerException in
 * read.
 */
package fr.pelnenia.io;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public final class RawReader {
  //----------------------
  // Constants
  //----------------------
  private static final int FLOAT_SIZE = 4;

  //----------------------
  // Attributes
  //----------------------
  private final ImageFileDescriptor descriptor;

  public RawReader() {
    this.descriptor = null;
  }
  
  public RawReader(ImageFileDescriptor desc) {
    this.descriptor = desc;
  }

  public static RawReader buildRawReader(File file) throws IOException{
    RawReader rawreader;

    // Open specified file
    FileInputStream fis     = new FileInputStream(file);
    InputStreamReader isr   = new InputStreamReader(fis);
    BufferedReader buf_in   = new BufferedReader(isr);

    String           ligne;
    int              index1 = 0;
 
    // Parse each line of file and set all parameters of Raw images
    int    onglet       = 0;
    // The header is expected as eight lines in the order RawWriter.writeHeader emits: type, width,
    // height, offset, image count, min, max, byte order.
    String info_ligne[] = new String[8];
    while ((ligne=buf_in.readLine()) != null) {
      info_ligne[onglet] = ligne;
      index1            = info_ligne[onglet].indexOf(":");
      // Keeps the trimmed text after the first colon. A line without a colon is kept whole, since
      // indexOf returns -1 and substring(0) is used.
      info_ligne[onglet]= info_ligne[onglet].substring(index1+1).trim();
      System.out.println(info_ligne[onglet]);
      onglet++;
    }
    buf_in.close();
   
    // The pixel array is only allocated, zero-filled, with width*height elements; the actual pixel
    // values are filled in later by read.
    ImageFileDescriptor d= ImageFileDescriptor.buildFloatRawImage(file.getName(),file.getParent(),  Integer.valueOf(info_ligne[0]).intValue(),
                           Integer.valueOf(info_ligne[1]).intValue(), Integer.valueOf(info_ligne[2]).intValue(), Integer.valueOf(info_ligne[3]).intValue(),
                           Integer.valueOf(info_ligne[4]).intValue(), new float[Integer.valueOf(info_ligne[1]).intValue()*Integer.valueOf(info_ligne[2]).intValue()],
                           Double.valueOf(info_ligne[5]).doubleValue(),Double.valueOf(info_ligne[6]).doubleValue(),info_ligne[7]);
   
   rawreader = new RawReader(d);
   
    return rawreader;
  }
  //----------------------
  // Methods
  //----------------------
  public float[] read(InputStream ins,float[] buffer) throws IOException {
    // Only GRAY32_FLOAT is decoded; any other type returns null.
    switch (descriptor.getFileType()) {
      case ImageFileDescriptor.GRAY32_FLOAT : return readFloatImage(ins,buffer);
      default                               : return null;
    }
  }

  /**
   * Reads an image with float pixels values and store them in an array.
   */
  private float[] readFloatImage(InputStream ins,float[] buffer) throws IOException {
    if (buffer == null)
      buffer = new float[descriptor.getWidth()*descriptor.getHeight()];

    int bytesRead;
    int count;
    int nbBytes = buffer.length * FLOAT_SIZE;
    // The chunk size is a twenty-fifth of the image, at least 8192 and rounded down to a multiple
    // of 8192. A 1000x1000 image gives 4,000,000 bytes, then 160000, then 155648. A 100x100 image
    // gives 8192.
    int inc     = nbBytes/25;
    int k;
    if (inc<8192) inc = 8192;
    else inc = (inc/8192)*8192;
    byte[] tmp  = new byte[inc];
    bytesRead = 0;
    int ofs   = 0;
    int val   = 0;
    count     = 0;
    while (bytesRead < nbBytes) {
      if ((bytesRead + inc) > nbBytes)
        inc = nbBytes - bytesRead;

      k = 0;
      // InputStream.read may return fewer bytes than requested, so the loop repeats until the
      // chunk is full.
      while (k<inc) {
        count = ins.read(tmp, k, inc-k);
        // At end of stream, the rest of a partly filled chunk is zeroed, and bytesRead is forced
        // to nbBytes so the outer loop stops after decoding this chunk.
        if (count==-1) {
          if (k>0) {
            int k2=k;
            while (k2<inc) {
              tmp[k2++] = 0;
            }
          }
          bytesRead = nbBytes;
          break; 
        }
        k += count;
      }
      bytesRead += inc;
      k   = inc/FLOAT_SIZE;
      int l = 0;
      // Pixels are stored little-endian
      for (int i = ofs; i < (ofs + k); i++) {
        // Byte l is the least significant. For example, bytes 00 00 80 3F build 0x3F800000, which
        // is 1.0f.
        val = ((tmp[l+3]&0xff)<<24) | ((tmp[l+2]&0xff)<<16) | ((tmp[l+1]&0xff)<<8) | (tmp[l]&0xff);
        buffer[i] = Float.intBitsToFloat(val);
        l += FLOAT_SIZE;
      }
      ofs += k;
    }
    return buffer;
  }
  public ImageFileDescriptor getDescriptor()   { return descriptor; }

}
