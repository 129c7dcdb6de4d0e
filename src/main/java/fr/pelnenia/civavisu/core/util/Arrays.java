package fr.pelnenia.civavisu.core.util;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;

/**
 * Utilitaires portant sur les tableaux primitifs Java
 */
public final class Arrays {

  /**
   * Créé un nouveau tableau contenant la concaténation des deux jeux de données en entrée.
   * @param a, b les deux jeux de données en entrée
   * @return le tableau concaténation
   */
  public static int[] concatene(int[] a, int[] b) {
    int[] c = new int[a.length + b.length];
    System.arraycopy(a,0,c,0,a.length);
    System.arraycopy(b,0,c,a.length,b.length);
    return c;
  }

  /**
   * Une méthode légère pour tester si un élément appartient au tableau
   * @param a le tableau
   * @param v la valeur recherchée
   * @return true si l'élément appartient au tableau, false sinon
   */
  public final static boolean contains(int[] a,int v) {
    // A null array is treated as empty and returns false.
    int imax = (a != null ? a.length : 0);
    for (int i = 0; i < imax; i++)
      if (a[i] == v)
        return true;
    return false;
  }

  /**
   * Retourne l'index de l'élément dans le tableau
   * @param a le tableau
   * @param v la valeur recherchée
   * @return l'index de l'élément dans le tableau ou -1 s'il n'appartient pas au tableau
   */
  public final static int getPosition(int[] a,int v) {
    int imax = (a != null ? a.length : 0);
    for (int i = 0; i < imax; i++)
      if (a[i] == v)
        return i;
    return -1;
  }
  
  /**
   * Retourne l'index de l'élément dans le tableau
   * @param a le tableau
   * @param v l'objet recherché
   * @return l'index de l'élément dans le tableau ou -1 s'il n'appartient pas au tableau
   */
  public final static int getPosition(Object[] a,Object v) {
    int imax = (a != null ? a.length : 0);
    // The searched value v may be null, but a null element in a throws NullPointerException.
    for (int i = 0; i < imax; i++)
      if (a[i].equals(v))
        return i;
    return -1;
  }
  

  /**
   * Copie une partie d'un tableau d'entier dans un autre.
   * @param a le tableau dont la partie va être copiée
   * @param beginIndex l'index de départ incluse de la copie 
   * @param endIndex l'index de fin (élément en dehors de la plage copiée) de la copie
   * @throws NullPointerException si le tableau en entrée est null
   * @throws NegativeArraySizeException si <code>beginIndex</code> est supérieur à <code>endIndex</code> 
   */
  public final static int[] subArray(int[] a, int beginIndex, int endIndex) {
    // Both bounds are clamped to [0, length] first, so only begin > end after clamping gives the
    // negative size. For example (a of 5, 2, 9) copies indices 2..4.
    beginIndex = Math.max(0,Math.min(beginIndex,a.length));
    endIndex = Math.max(0,Math.min(endIndex,a.length));
    int[] oldA = a;
    int[] newA = new int[endIndex-beginIndex];
    System.arraycopy(oldA,beginIndex,newA,0,endIndex-beginIndex);
    return newA;
  }

  /**
   * Copie une partie d'un tableau d'objet dans un autre.
   * @param a le tableau dont la partie va être copiée
   * @param beginIndex l'index de départ incluse de la copie 
   * @param endIndex l'index de fin (élément en dehors de la plage copiée) de la copie
   * @return la copie, ou null si <code>a</code> n'est pas un tableau
   * @throws NullPointerException si le tableau en entrée est null
   * @throws NegativeArraySizeException si <code>beginIndex</code> est supérieur à <code>endIndex</code> 
   */
  public final static Object subArray(Object a, int beginIndex, int endIndex) {
    Class<?> arrayType = a.getClass();
    if (arrayType.isArray()) {
      int arrayLength = Array.getLength(a);
      beginIndex = Math.max(0,Math.min(beginIndex,arrayLength));
      endIndex = Math.max(0,Math.min(endIndex,arrayLength));
      Class<?> componentType = arrayType.getComponentType();
      int newLength = endIndex - beginIndex;
      Object oldA = a;
      Object newA = Array.newInstance(componentType, newLength);
      System.arraycopy(oldA,beginIndex,newA,0,newLength);
      return newA;
    } else {
      return null;
    }
  }

  /**
   * Retourne un tableau contenant tous les éléments de <code>a</code>,
   * taille-1 sauf le premier égal à <code>v</code>
   * @param a le tableau de base
   * @param v la valeur à supprimer
   * @return le tableau modifié. Si <code>v</code> n'appartient pas à <code>a</code>,
   * le tableau en entrée est retourné
   */
  public static int[] remove(int[] a, int v) {
    int position = getPosition(a,v);
    if (position != -1) {
      // The elements before position are copied, then position is skipped. For example [4,7,9]
      // without 7 becomes [4] + [9].
      int[] newA = new int[a.length-1];
      int i1,i2,length;
      i1 = 0;
      i2 = 0;
      length = position;
      System.arraycopy(a,i1,newA,i2,length);
      i1 += length + 1;
      i2 += length;
      length = a.length - position - 1;
      System.arraycopy(a,i1,newA,i2,length);
      return newA;
    }
    else
      return a;
  }  

  /**
   * Retourne un nouveau tableau contenant tous les éléments de <code>a</code>,
   * sauf le premier égal à <code>v</code>
   * @param a le tableau de base
   * @param v l'objet recherché dans le tableau
   * @return le tableau modifié. Si <code>v</code> n'appartient pas à <code>a</code>,
   * une copie du tableau en entrée est retournée
   */
  public static <T> T[] remove(T[] a, Object v) {
    // This always builds a new array, even when v is absent. liste.remove(v) removes only the
    // first match, using equals.
    ArrayList<T> liste = new ArrayList<T>(java.util.Arrays.asList(a));
    liste.remove(v);
    @SuppressWarnings("unchecked")
    Class<T> componentType = (Class<T>) a.getClass().getComponentType();
    @SuppressWarnings("unchecked")
    T[] newA = (T[])Array.newInstance(componentType,liste.size());
    return liste.toArray(newA);
  }


  /**
   * Retourne un tableau contenant tous les éléments de <code>a</code>,
   * taille-tous ceux contenus dans <code>b</code>
   * @param a le tableau de base
   * @param b le jeu d'éléments à supprimer
   * @return le tableau modifié. Si aucun élément de <code>b</code> n'appartient à <code>a</code>,
   * le tableau en entrée est retourné
   */
  public static int[] remove(int[] a, int[] b) {
    if (a != null && b != null) {
      // If b has duplicates, the same position is recorded only once, so nbToRemove matches
      // the real removals.
      int[] tabPositionToRemove = new int[b.length];
      int indToRemove = 0;
      int position;
      for (int i = 0; i < b.length; i++) {
        position = getPosition(a,b[i]);
        if (position != -1 && !contains(subArray(tabPositionToRemove,0,indToRemove),position)) {
          tabPositionToRemove[indToRemove] = position;
          indToRemove++;
        }
      }
  
      int nbToRemove = indToRemove;
      int[] newA;
      if (nbToRemove > 0) {
        tabPositionToRemove = subArray(tabPositionToRemove,0,nbToRemove);
        // on trie la liste des positions à supprimer
        java.util.Arrays.sort(tabPositionToRemove);
        
        newA = new int[a.length-nbToRemove];
        int i1,i2,length;
        i1 = 0;
        i2 = 0;
        for (int i = 0; i < nbToRemove; i++) {
          // Each block from i1 up to the next removed position is copied, then one element is
          // skipped. For example a=[1,2,3,4] with positions {1,3} gives [1] and [3], so [1,3].
          length = tabPositionToRemove[i] - i1;
          System.arraycopy(a,i1,newA,i2,length);
          i1 += length + 1;
          i2 += length;
        }
        length = a.length - i1;
        System.arraycopy(a,i1,newA,i2,length);
        return newA;
      } else
        return a;
  
    } else {
      return a;
    }
  }
  
  /**
   * Converti le tableau de valeur en une chaîne "[val1,val2,...,valn]"
   * @param a le tableau de valeur
   * @return la chaîne convertie 
   */
  public static String toString(int[] a) {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0;i<a.length;i++) {
      sb.append(a[i]);
      if (i<a.length-1)
        sb.append(",");
    }
    sb.append("]");
    return sb.toString();
  }
  
  /**
   * Converti le tableau de valeurs en une chaîne "[val1,val2,...,valn]"
   * @param a le tableau de valeurs
   * @return la chaîne convertie 
   */
  public static String toString(double[] a) {
    StringBuffer sb = new StringBuffer();
    sb.append("[");
    for (int i=0;i<a.length;i++) {
      sb.append(a[i]);
      if (i<a.length-1)
        sb.append(",");
    }
    sb.append("]");
    return sb.toString();
  }
  
  
  /**
   * Retourne un clone du tableau.
   * les éléments du tableau en entrée ne seront pas partagés.
   * @param a le tableau de base
   * @return un clone
   */
  public static int[][] clone(int[][] a) {
    // The rows are copied one by one (a deep copy of one level). A null row throws
    // NullPointerException.
    int[][] newA = new int[a.length][];
    for (int i=0;i<a.length;i++) {
      newA[i] = a[i].clone();
    }
    return newA;
  }

  /**
   * Retourne un ArrayList contenant tous les éléments du tableau
   * @param a le tableau de base
   * @return un ArrayList contenant tous les éléments
   */
  public static <T> ArrayList<T> toArrayList(T[] a) {
    ArrayList<T> list = new ArrayList<T>();
    for (int i = 0 ; i < a.length; i++) {
      list.add(a[i]);
    }
    return list;
  }
  
  /**
   * Transforme une collection d'entiers en tableau d'entiers primitifs
   * @param c une collection d'entiers
   * @return le tableau d'entiers primitifs équivalent
   */
  public static int[] toArrayInt(Collection<? extends Integer> c) {
    int[] tabInt = new int[c.size()];
    
    int k = 0;
    for (Iterator<? extends Integer> it = c.iterator(); it.hasNext();) {
      
      Integer valeurInteger = it.next();
      tabInt[k++] = valeurInteger.intValue();
    }
    return tabInt;
  }

  /**
   * élimine les doublons d'une liste d'entiers
   * @param a une liste d'entiers
   * @return la liste d'entiers (ne contenant plus de doublons)
   */
  public static int[] elimineDoublons(int[] a) {
    // HashSet does not keep order, so the result order is not the input order.
    HashSet<Integer> setInt = new HashSet<Integer>();
    
    for (int i=0;i<a.length;i++) {
      setInt.add(a[i]);
    }
    return toArrayInt(setInt);
  }
  
  /**
   * Convertit un tableau de float en un tableau de double
   * @param a un tableau de float
   * @return un tableau de double
   */
  public static double[] toArrayDouble(float[] a) {
    double[] newA = new double[a.length];
    for (int i=0;i<a.length;i++) {
      newA[i] = a[i];
    }
    return newA;
  }

  
  /**
   * Recherche la valeur la plus proche de <code>key</code> grâce à l'algorithme de la 
   * recherche dichotomique adapté à la recherche de valeur parmi des valeurs entières.
   * Le tableau entrant doit être trié du plus petit au plus grand.
   * @param a le tableau des valeurs où effectuer la recherche, trié du plus petit au plus grand
   * @param key la valeur entière proche à rechercher
   * @return position approchée de cette valeur. 
   */
  public static int binarySearchNearest(final int[] a, final int key) {
    // The array must not be empty: for an empty array the insertion point is 0, so 0 is returned
    // even though there is no such index.
    int index = java.util.Arrays.binarySearch(a, key);
    if(0<=index)
      return index;
    // A negative index from binarySearch encodes -(insertion point) - 1.
    int indexInsertion = -(index+1);
    if(indexInsertion==0)
      return 0;
    if(indexInsertion==a.length)
      return a.length-1;
    int v1 = a[indexInsertion-1];
    int v2 = a[indexInsertion];
    // With ties going to the lower neighbour: between 10 and 20, key 15 gives 10's index and key
    // 16 gives 20's. The int sum can overflow for large values.
    int vMedian = (v1+v2)/2;
    if(key<= vMedian)
      return indexInsertion-1;
    else
      return indexInsertion;   
  }

  /**
   * Recherche la valeur la plus proche de <code>key</code> grâce à l'algorithme de la 
   * recherche dichotomique adapté à la recherche de valeur parmi des valeurs réeles.
   * Le tableau entrant doit être trié du plus petit au plus grand.
   * @param a le tableau des valeurs où effectuer la recherche, trié du plus petit au plus grand
   * @param key la valeur flottante proche à rechercher
   * @return position approchée de cette valeur. 
   */
  public static int binarySearchNearest(final double[] a, final double key) {
    int index = java.util.Arrays.binarySearch(a, key);
    if(0<=index)
      return index;
    int indexInsertion = -(index+1);
    if(indexInsertion==0)
      return 0;
    if(indexInsertion==a.length)
      return a.length-1;
    double v1 = a[indexInsertion-1];
    double v2 = a[indexInsertion];
    double vMedian = (v1+v2)/2.0;
    if(key <= vMedian)
      return indexInsertion-1;
    else
      return indexInsertion;   
  }  

  /**
   * Méthode principale de test
   * @param args les arguments
   */
  public static void main(String[] args) {
    Integer[] tabInt = new Integer[100];
    tabInt[0] = 10;
    tabInt[1] = 20;
    tabInt = remove(tabInt, Integer.valueOf(10));
  }

}
