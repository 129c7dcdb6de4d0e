/*
 * An immutable-reference snapshot of an indication selection, holding the selected list plus
 * optional previous and next neighbors. The count checks read the list size, and the neighbor
 * checks test for null. The nested empty variant represents no selection and no neighbors.
 */
package fr.pelnenia.impact.presenter.controle.relecture.indications;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;

public class CaptureContextSelection implements ICaptureContextSelection {

   /**
    * The caller's list is stored by reference and not copied, so the size-based checks follow
    * later changes to that list.
    */
   private final List<ICaptureIndication> impactIndication;
   private final ICaptureIndication previousImpactIndication;
   private final ICaptureIndication nextImpactIndication;

   public CaptureContextSelection(List<ICaptureIndication> impactIndication, ICaptureIndication previousImpactIndication,
         ICaptureIndication nextImpactIndication) {
      this.impactIndication = impactIndication;
      this.previousImpactIndication = previousImpactIndication;
      this.nextImpactIndication = nextImpactIndication;
   }
   @Override
   public boolean hasNoSelection() {
      return impactIndication.size() == 0;
   }

   @Override
   public boolean hasOneSelection() {
      return impactIndication.size() == 1;
   }

   @Override
   public boolean hasMultiSelection() {
      return impactIndication.size() > 1;
   }

   @Override
   public boolean hasPreviousIndication() {
      return previousImpactIndication != null;
   }

   @Override
   public boolean hasNextIndication() {
      return nextImpactIndication != null;
   }

   @Override
   public Optional<ICaptureIndication> getPreviousIndication() {
      // A null neighbor becomes Optional.empty(), which matches hasPreviousIndication returning
      // false.
      return Optional.<ICaptureIndication> ofNullable(previousImpactIndication);
   }

   @Override
   public Optional<ICaptureIndication> getNextIndication() {
      return Optional.<ICaptureIndication> ofNullable(nextImpactIndication);
   }

   @Override
   public Optional<ICaptureIndication> getSelectedIndication() {
      // A result is given only when exactly one indication is selected, so a multi-selection
      // yields empty just like no selection does.
      if (impactIndication.size() == 1) {
         return Optional.<ICaptureIndication> ofNullable(impactIndication.get(0));
      }
      return Optional.empty();
   }

   @Override
   public List<ICaptureIndication> getAllSelectedIndications() {
      // Copies the selection into a new list, so changes to the result do not affect this
      // selection.
      List<ICaptureIndication> tmp = new ArrayList<>();
      for (ICaptureIndication indic : impactIndication) {
         tmp.add(indic);
      }
      return tmp;
   }

   /**
    * Empty selection with no previous or next indication. Its constructor is private, and each
    * factory call returns a new instance.
    */
   public static class ImpactContextSelectionEmpty extends CaptureContextSelection {
      public static ImpactContextSelectionEmpty buildContextSelectionEmpty() {
         return new ImpactContextSelectionEmpty();
      }

      private ImpactContextSelectionEmpty() {
         super(new ArrayList<>(), null, null);
      }

   }
}
