/*
 * Holds the metadata and pixel array of one grayscale image for the raw and TIFF readers and
 * writers: name and directory, dimensions, format and sample-type codes, byte order, header
 * offset, physical pixel size and value range. Instances come only from the three static
 * factories, each of which calls one private constructor and then sets fileFormat and fileType
 * itself. Each factory returns null when given a null pixel array. After construction, the offset
 * is the only field with a setter.
 */
package fr.pelnenia.io;

public final class ImageFileDescriptor {
  //----------------------
  // Constants
  //----------------------
 
  // File format
  public static final int RAW = 0;
  /**
   * Format codes are matched against getFileFormat. They reuse the values of the type codes below,
   * so RAW/TIFF and GRAY32_FLOAT/GRAY64_DOUBLE must not be compared with each other's getter.
   */
  public static final int TIFF = 1;
 
  // File type
  public static final int GRAY32_FLOAT = 0;
  public static final int GRAY64_DOUBLE= 1;
   //----------------------
  // Attributes
  //----------------------
  // Data sur le fichier
  private int fileFormat;
  private int fileType;
  private String  fileName;
  private String  directory;
  private int     width;
  private int     height;
  /**
   * Starts as little-endian. Only the order-taking raw factory can change it, and only when given
   * the exact string Big-Endian.
   */
  private boolean intelByteOrder = true;
  private int nbImage;

  // Donnees brutes de l'image
  private Object pixels;
  private int    offset;
  private String unit;

  // Information relatif a la dimension de l'image
  private double pixelWidth  = 1.0;
  private double pixelHeight = 1.0;
  private final double minValue;
  private final double maxValue;

  
  //----------------------
  // Constructors/Factory
  //----------------------
  
  public static final ImageFileDescriptor buildFloatRawImage(String name,String dir,int width,int height,float[] pixels,
                                                             double minValue,double maxValue) {
    if (null==pixels) 
      return null;

    ImageFileDescriptor desc = new ImageFileDescriptor(name,dir,width,height,pixels,minValue,maxValue);
    desc.fileFormat = RAW;
    desc.fileType   = GRAY32_FLOAT;
    return desc;
  }

  /**
   * Raw factory fed by a parsed text header, with an explicit bit depth, offset, image count and
   * byte-order string.
   */
  public static final ImageFileDescriptor buildFloatRawImage(String name,String dir,int type,int width,int height,
      int offset,int nbImg,float[] pixels,double minValue,double maxValue,String order) {
    if (null==pixels) 
      return null;

    ImageFileDescriptor desc = new ImageFileDescriptor(name,dir,width,height,offset,nbImg,pixels,minValue,maxValue);
    desc.fileFormat = RAW;
    // A type of 32 maps to GRAY32_FLOAT and 64 to GRAY64_DOUBLE. Any other value leaves the
    // default 0, which equals GRAY32_FLOAT.
    if (type == 32)
    	desc.fileType   = GRAY32_FLOAT;
    else
    	if (type == 64)
    		desc.fileType   = GRAY64_DOUBLE;
    // The match is exact and case-sensitive. Any other string keeps little-endian, and a null
    // order throws NullPointerException.
    if (order.equals("Little-Endian"))
    	desc.intelByteOrder = true;
    else
    	if (order.equals("Big-Endian"))
    		desc.intelByteOrder = false;
    return desc;
  }

  /**
   * TIFF factory: the only path that sets the unit and the physical pixel width and height.
   */
  public static final ImageFileDescriptor buildFloatTiffImage(String name,String dir,int width,int height,float[] pixels,
                                                              String unit,double pW,double pH,double minValue,double maxValue) {
    if (null==pixels) 
      return null;

    ImageFileDescriptor desc = new ImageFileDescriptor(name,dir,width,height,pixels,unit,pW,pH,minValue,maxValue);
    desc.fileFormat = TIFF;
    desc.fileType   = GRAY32_FLOAT;
    return desc;
  }
  
  private ImageFileDescriptor(String name,String dir,int width,int height,float[] pixels,double minValue,double maxValue) {
    this.fileName  = name;
    this.directory = dir;
    this.width     = width;
    this.height    = height;
    this.pixels    = pixels;
    this.offset    = 0;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }
  
  private ImageFileDescriptor(String name,String dir,int width,int height,int offset,int nbImg,float[] pixels,double minValue,double maxValue) {
    this.fileName  = name;
    this.directory = dir;
    this.nbImage = nbImg;
    this.width     = width;
    this.height    = height;
    this.pixels    = pixels;
    this.offset    = offset;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }

  
  private ImageFileDescriptor(String name,String dir,int width,int height,float[] pixels,String unit,
      double pW,double pH,double minValue,double maxValue) {
    this.fileName    = name;
    this.directory   = dir;
    this.width       = width;
    this.height      = height;
    this.pixels      = pixels;
    this.offset      = 0;
    this.unit        = unit;
    this.pixelWidth  = pW;
    this.pixelHeight = pH;
    this.minValue = minValue;
    this.maxValue = maxValue;
  }


  //----------------------
  // Methods
  //----------------------
  public String  getFileName()       { return fileName;        }
  public String  getDirectory()      { return directory;       }
  public int     getWidth()          { return width;           }
  public int     getHeight()         { return height;          }
  public boolean isIntelByteOrder()  { return intelByteOrder;  }
  public int     getFileFormat()     { return fileFormat;      }
  public int     getFileType()       { return fileType;        }
  public Object  getPixels()         { return pixels;          }
  public boolean isWhiteIsZero()     { return false;           }
  public String  getUnit()           { return unit;            }
  public double  getPixelHeight()    { return pixelHeight;     }
  public double  getPixelWidth()     { return pixelWidth;      }
  public long    getImagesCount()    { return 1;               }
  public int     getOffset()         { return offset;           }
  /**
   * Lets a caller move the start of pixel data after construction.
   */
  public void    setOffset(int offset)  { this.offset = offset;    }
  public double  getMinValue()       { return minValue;        }
  public double  getMaxValue()       { return maxValue;        }
}
