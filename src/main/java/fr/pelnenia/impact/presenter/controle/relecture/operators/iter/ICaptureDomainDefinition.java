/*
 * Domain definition that can also test a set of four acquisition indices for membership.
 */
package fr.pelnenia.impact.presenter.controle.relecture.operators.iter;

import fr.pelnenia.ceaaccess.us.IDomainDefinition;

public interface ICaptureDomainDefinition extends IDomainDefinition {
  
  boolean isIn(int i, int b, int s, int t) throws InterruptedException;

}
