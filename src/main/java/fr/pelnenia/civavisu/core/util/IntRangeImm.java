package fr.pelnenia.civavisu.core.util;

/**
 *  Un objet immuable stockant un intervalle d'entiers 
 *  délimité par min et max
 */
public class IntRangeImm {
  private final int min,max;
  
  /**
   * Créer un objet avec deux valeurs
   * @param min la valeur minimum
   * @param max la valeur maximum
   */
  public IntRangeImm(int min, int max) {
    // There is no check that min <= max; the values are stored exactly as given.
    this.min = min;
    this.max = max;
  }
  
  /**
   * Création d'un objet nul
   */
  public IntRangeImm() {
    this(0,0);
  }
  
  /**
   * Deux objets sont égaux si leurs valeurs entre elles sont
   * identiques
   * @param obj l'objet à comparer
   * @return true s'il est égal
   */
  public boolean equals(Object obj) {
    if (obj instanceof IntRangeImm) {
      IntRangeImm rg = (IntRangeImm)obj;
      return (rg.min == min  && rg.max == max);
    }
    return false;
  }
    
  /**
   * Le hashCode combine min et max selon la technique classique
   * des multiplications successives (17, 37).
   * @return le hachcode
   */
  public int hashCode() {
    int result = 17;
    // The int arithmetic may overflow, which is harmless for a hash. For example (1,2) gives
    // 37*(37*17+1)+2 = 23312.
    result = 37*result + min;
    result = 37*result + max;
    return result;
  }
  /**
   * La valeur maximum
   * @return la valeur maximum
   */
  public int getMax() {
    return max;
  }
  /**
   * La valeur minimum
   * @return la valeur minimum
   */
  public int getMin() {
    return min;
  }

}
