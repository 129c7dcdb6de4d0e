package fr.pelnenia.impact.core.utils.io;

import java.io.IOException;

/**
 * Indicates an error when importing an external file in Impact.
 */
public class ImportException extends IOException
{
   /**
    * Kept separately because getMessage returns this field instead of the superclass message.
    */
   private String message;
   
   public ImportException()
   {
      
   }

   /**
    * Constructor.
    * @param msg The detail message.
    * @param cause The cause.
    */
   public ImportException(String msg, Throwable cause)
   {
      super(msg, cause);
      this.message = msg;
   }
   
   /**
    * Constructor.
    * @param msg The detail message.
    */
   public ImportException(String msg)
   {
      super(msg);
      this.message = msg;
   }
   
   /**
    * Constructor.
    * @param cause The cause.
    */
   public ImportException(Throwable cause)
   {
      // No message is stored, so getMessage returns null rather than the cause text that
      // IOException would give.
      super(cause);
   }

   @Override
   public String getMessage()
   {
      // This is null for the no-argument and cause-only constructors.
      return message;
   }
   
   
}
