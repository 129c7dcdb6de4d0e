/*
 * Represents one error log file together with any files grouped with it as similar, so they can be
 * listed and deleted as one entry. The constructor reads an error id from the first bracketed hex
 * value in the file name. The count and the display name include the grouped files, and delete
 * removes the grouped files before the main one.
 */
package fr.pelnenia.impact.presenter.accueil;

import fr.pelnenia.impact.core.LogSettings;

import java.io.File;
import java.io.IOException;
import java.nio.file.FileSystemException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ErrLogFile
{
  File file;
  List<File> similarFile;

  long errorId;

  public ErrLogFile(File file)
  {
    this.file = file;
    this.similarFile = new ArrayList<>();

    // The non-greedy group takes the text between the first "[0x" and the next "]"; for a name
    // containing [0x1A2B], the id is 0x1A2B = 6699. Non-hex text, or a value beyond the long
    // range, makes parseLong throw NumberFormatException. A name with no match gets id 0.
    final Pattern p = Pattern.compile("\\[0x(.*?)\\]");
    final Matcher m = p.matcher(file.getName());
    if (m.find())
    {
      this.errorId = Long.parseLong(m.group(1), 16);
    }
    else
    {
      this.errorId = 0;
    }
  }

  public void addSimilarErrLogFile(File file)
  {
    this.similarFile.add(file);
  }

  /**
   * Counts the main file plus the similar ones, so the result is always at least 1.
   */
  public int getCount()
  {
    return similarFile.size() + 1;
  }

  public long getErrorID()
  {
    return errorId;
  }

  public String getNameWithCount()
  {
    // Example: a main file plus two similar files gives count 3 and a name of the form base_(x3),
    // followed by the same kind of extension as the main file.
    if (getCount() > 1)
    {
      boolean newExt = file.getName().endsWith(".capture_errlog");
      final String fileNoExt = file.getName().replaceAll(".gekko_errlog", "").replaceAll(".capture_errlog", "");
      return fileNoExt + "_(x" + getCount() + ")" + (newExt?".capture_errlog":".gekko_errlog");
    }
    else
    {
      return file.getName();
    }
  }

  public File getFile()
  {
    return file;
  }

  public void delete()
  {
    // Delete all similar errors
    for (File errorLogFile : similarFile)
    {
      deleteFile(errorLogFile);
    }

    // Delete the log file
    deleteFile(file);
  }


  /**
   * Missing files are skipped. A FileSystemException is only logged, so the remaining deletions
   * continue, while any other IOException is rethrown unchecked and stops delete().
   */
  private void deleteFile(File errorLogFile)
  {
    try
    {
      if (errorLogFile.exists())
      {
        Files.delete(errorLogFile.toPath());
      }
    } catch (IOException e)
    {
      if (e instanceof FileSystemException)
      {
        LogSettings.printLn("Failed to delete <" + errorLogFile.getAbsoluteFile() + "> !");
      }
      else
      {
        throw new RuntimeException(e);
      }
    }
  }

}
