package fr.pelnenia.impact.presenter.controle.rapport;

import java.util.concurrent.Callable;

/**
 * Classe Callable ayant des particularités d'exection
 */
public interface ImpactRapportTask<T> extends Callable<T>{

  /**
   * S'execute en tout premier (Dans le thread Swing)
   */
  public void enter();

  /**
   * S'execute à la suite du Callable, si celui-ci n'a pas levé d'erreur (Dans le thread Swing)
   * @param result Resultat du Callable
   */
  public void postProcess(T result);

  /**
   * Reçoit l'erreur si le Callable a levé une Exception ou a été annulé (Dans le thread Swing)
   * @param excep Exception (exep != null)
   */
  public void postError(Throwable excep);

  /**
   * S'execute à la fin du Callable, avant postProcess ou postError (Dans le thread Swing)
   */
  public void leave();

}
