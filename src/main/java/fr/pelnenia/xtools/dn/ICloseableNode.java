/*
 * Declares one no-argument, no-result close operation for nodes to implement.
 */
package fr.pelnenia.xtools.dn;

public interface ICloseableNode {
  public void close();
}
