package fr.pelnenia.trajetsUS;

public class TrajetUSAccessor implements ITrajetUSAccessor {
  
  private final ITrajetUSMode trajetUSMode;
  private final int[] lignes;
  private final double[] matTransform;
  
  public TrajetUSAccessor(ITrajetUSMode trajetUSMode, int[] lignes, double[] matTransform) {
    this.trajetUSMode = trajetUSMode;
    this.lignes = lignes;
    this.matTransform = matTransform;
  }
  
  /**
   * Rafales of all incidences are stored back to back, so the flat index is the sum of lignes over
   * earlier incidences plus bal_index; e.g. lignes {3,5}, inc 1, bal 2 gives 3+2=5.
   */
  private int getNumRafale(int numInc, int numBal){
    // calcul du numéro de la rafale correspondante à l'incidence
    // position et le numéro de balayage; ce calcul est nécessaire en raison
    // de l'organisation des tables (un seul tableau pour toutes les rafales et les balayages)
    int nbraf = 0;
    // numInc must not exceed lignes.length, or this loop reads past the table.
    for (int numlig = 0; numlig < numInc; numlig++) {
        nbraf += lignes[numlig];
    }
    nbraf += numBal;
    return nbraf;
  }

  /**
   * @param inc_index index d'incidence, à partir de 0
   * @param bal_index index de balayage, à partir de 0
   * @param seq_index index de séquence, à partir de 0
   * @param tir_index index de tir, à partir de 0
   */
  @Override
  public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, WaveTypeOptions typeOnde, double[] reusedCacheArray) throws InterruptedException {
    int raf_index = getNumRafale(inc_index, bal_index);
    // The mode may return null when raf_index is out of range, and then tab.length below throws.
    double[] tab = trajetUSMode.getTrajet3D( raf_index, seq_index  , tir_index, reusedCacheArray);
    // Points are four doubles each, so length/4 is the point count; the fourth value of every
    // point is left as is.
    applyOnPoints(tab, 0, tab.length / 4, 4);
    return tab;  
  }

  @Override
  public double[] getTrajet3D(int inc_index, int bal_index, int seq_index, int tir_index, WaveTypeOptions typeOnde) throws InterruptedException {
    return getTrajet3D(inc_index, bal_index, seq_index, tir_index, typeOnde, null);
  }
  
  // applique la transformation affine matTransform (3x4, par lignes) aux n points x,y,z espacés de step
  private void applyOnPoints(double[] coords, int indexFirst, int n, int step) {
    int index = indexFirst;
    for (int i=0; i<n; i++) {
      // x, y, z are read before any write because each output coordinate depends on all three
      // inputs.
      double x = coords[index];
      double y = coords[index+1];
      double z = coords[index+2];
      coords[index] = x * matTransform[0] + y * matTransform[1] + z * matTransform[2] + matTransform[3];
      coords[index+1] = x * matTransform[4] + y * matTransform[5] + z * matTransform[6] + matTransform[7];
      coords[index+2] = x * matTransform[8] + y * matTransform[9] + z * matTransform[10] + matTransform[11];
      index+=step;
    }
  }
  
  

}
