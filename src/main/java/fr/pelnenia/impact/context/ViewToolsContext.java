/*
 * Fulfils IManageContext with no behaviour: entry, undo and validate do nothing, isModified always
 * returns false, and the constructor only stores the cursor node manager.
 */
package fr.pelnenia.impact.context;

import fr.pelnenia.impact.presenter.controle.relecture.CursorGrObjNodeManager;

public class ViewToolsContext implements IManageContext{
  private final CursorGrObjNodeManager cursoNodeManager;

  public ViewToolsContext(CursorGrObjNodeManager cursoNodeManager){
    this.cursoNodeManager = cursoNodeManager;
  }

  @Override
  public void entry() {

  }
  @Override
  public void undo() {

  }
  @Override
  public void validate() {

  }
  @Override
  public boolean isModified() {
    return false;
  }

}
