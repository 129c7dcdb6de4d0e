package fr.pelnenia.io;

import java.io.IOException;
import java.io.OutputStream;
import java.io.PrintWriter;

/**
 * Objet permettant d'ecrire une image RAW 
 */

public final class RawWriter {
  //----------------------
  // Constants
  //----------------------
  private static final int FLOAT_SIZE = 4;

  //----------------------
  // Attributes
  //----------------------
  private final ImageFileDescriptor descriptor;

  //----------------------
  // Constructors/Factory
  //----------------------
  /**
   * Constructeur Public d'un ecrivain d'une image RAW 
   * 
   * @param desc descripteur du fichier et du contenu de l'image RAW
   */
  public RawWriter(ImageFileDescriptor desc) {
    this.descriptor = desc;
  }
  //----------------------
  // Methods
  //----------------------
  /**
   * Methode permettant d'ecrire l'entete de l'image RAW 
   * 
   * @param buf represente le stream out pour l'ecriture de la chaine de 
   *            caracteres
   */
  public void writeHeader(OutputStream buf) throws IOException {
    PrintWriter out   = new PrintWriter(buf);
    String      camTp = (descriptor.getFileType()==ImageFileDescriptor.GRAY32_FLOAT)? "32":"64";
   
    out.println("Image type: "+ camTp);
    out.println("Width: "     + descriptor.getWidth());
    out.println("Height: "    + descriptor.getHeight());
    out.println("Offset: "    + descriptor.getOffset());
    // Always writes 1, because getImagesCount ignores nbImage.
    out.println("Nb Image:"   + descriptor.getImagesCount());
    out.println("MinValue:"   + descriptor.getMinValue());
    out.println("MaxValue:"   + descriptor.getMaxValue());
    
    String t;
    if (descriptor.isIntelByteOrder()==true)
      t = "Little-Endian ";
    else
      t="";
    // Only little-endian is written out; otherwise the value is empty, which buildFloatRawImage
    // leaves at its default of little-endian.
    out.println("Order:"+t);
    // Closing the PrintWriter also closes the given stream, so header and pixels cannot share one
    // stream through these calls.
    out.close();
  }
  /**
   * Methode permettant d'ecrire l'image RAW 
   * 
   * @param buf represente le stream out pour l'ecriture 
   */
  public void write(OutputStream buf) throws IOException 
  {
    switch (descriptor.getFileType()) 
    {
      case ImageFileDescriptor.GRAY32_FLOAT :
        if (!(descriptor.getPixels() instanceof float[]))
          throw new IOException("RawWriter: pixels not a float[]");
        writeFloatImage(buf,(float[])descriptor.getPixels());
        break;
       
      // Types other than GRAY32_FLOAT write nothing and raise no error.
      default                          :
        break;
    }
  }
  
  /**
   * Methode permettant d'ecrire une image RAW ayant des valueurs 
   * de flottants
   * 
   * @param out represente le stream out pour l'ecriture
   * @param pixels les valeurs de chaque pixel
   */
  private void writeFloatImage(OutputStream out,float[] pixels) throws IOException 
  {              
    // The byte count comes from width and height, not the array length, so pixels must hold at
    // least width*height values.
    int size      = descriptor.getWidth()*descriptor.getHeight()*FLOAT_SIZE;

    int inc=8192;
    byte[] buffer = new byte[inc];

    // Data goes out in 8192-byte chunks; the last chunk shrinks to the remainder, so 10000 floats
    // (40000 bytes) give four full chunks and one of 7232.
    for (int i=0; i<size; i+=inc) 
    {
      if ((i+inc)>size)
        inc = size-i;

      int precinc   = i/FLOAT_SIZE;
      // Pixels are written little-endian
      for (int j=0; j<inc; j+=FLOAT_SIZE) 
      {
        int tmp        = Float.floatToRawIntBits(pixels[precinc]);
        buffer[j]      = (byte)tmp;
        buffer[j+1]    = (byte)(tmp >> 8);
        buffer[j+2]    = (byte)(tmp >> 16);
        buffer[j+3]    = (byte)(tmp >> 24);
        precinc++;
      }
      out.write(buffer,0,inc);
    }
  }
}
