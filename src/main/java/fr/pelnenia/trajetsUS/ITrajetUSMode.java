package fr.pelnenia.trajetsUS;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;

/**
 * Each raypath point takes four doubles in the returned array; only the first three are
 * coordinates and may be transformed by callers.
 */
public interface ITrajetUSMode {

  double[] getTrajet3D(int posIndex, int seqIndex, int tirIndex, double[] reusedCacheArray) throws InterruptedException;

  int getRaypathPointsCount(int posIndex, int seqIndex, int tirIndex) throws InterruptedException;
  
  void writeHeader(FileOutputStream fos) throws IOException;
  void writeData(FileOutputStream fos) throws IOException;
  
  boolean isEmpty();
  
  /**
   * 
   * Log le contenu de l'objet dans le PrintWriter passé en paramètre. 
   * 
   * @param pw le PrintWriter.
   */
  void writeLogHeader(PrintWriter pw);

  
  /**
   * 
   * Log le contenu de l'objet dans le PrintWriter passé en paramètre. 
   * 
   * @param pw le PrintWriter.
   */
  void writeLogData(PrintWriter pw);

}
