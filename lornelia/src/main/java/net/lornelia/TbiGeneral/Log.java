/*
 * Appends timestamped entries to text log files. An instance writes to one chosen file and reports
 * failures through the application. The static methods write to TbiSuite.log in the logs
 * directory. Each write opens the file in append mode as UTF-8, prints a star-framed line with the
 * current time, then the message or the exception with its stack frames, and closes the file.
 */
package net.lornelia.TbiGeneral;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Log {
 private static final long serialVersionUID = 1L;
 private File _fichier;
 /**
  * A relative path, resolved against the working directory.
  */
 private static File _repLog = new File("logs");
 private static File _fichierTbiSuite = new File(_repLog,"TbiSuite.log");
 private TbiApp _app;
 /**
  * The pattern letter k gives hours 1 to 24, so half past midnight prints as 24:30:00.
  */
 private static SimpleDateFormat _dateFormat = new SimpleDateFormat("yyyy-MM-dd k:mm:ss");
 
 public Log(TbiApp a, String fichierLog){
     _app = a;
     // The path is used as given and need not lie inside the logs directory.
     _fichier = new File(fichierLog);
    }

 // Si le répertoire de log existe, renvoie vrai, sinon essaie de le créer.
 // Si la création échoue, renvoie faux
 public static boolean verifieFichier(File fichier){
     // Only the shared logs directory is checked; the argument is not read.
     if(_repLog.exists()) return true;
     else{
         try{
             _repLog.mkdir();
             return true;
            }
         catch(SecurityException se){
             se.printStackTrace();
             return false;
            }
        }
    }
    
 public void log(String message){
     verifieFichier(_fichier);
     try{
         PrintWriter printWriter = new PrintWriter(
             new BufferedWriter(
             new OutputStreamWriter(new FileOutputStream( _fichier, true),"UTF-8")));
         printWriter.println("*********"+_dateFormat.format(new Date())+"**************");
         printWriter.println(message);
         printWriter.close();
        }
     catch(Exception e){
         // Write failures are shown to the user as an error message through the application
         // instead of being rethrown.
         _app.message("Erreur lors de l'écriture dans le fichier de log",TbiApp.MESSAGE_ERREUR);
        }
    }

 public void log(Exception e){
     verifieFichier(_fichier);
     // Each frame of the trace is written on its own line after the exception's own text.
     StackTraceElement []st = e.getStackTrace();
     try{
         PrintWriter printWriter = new PrintWriter(
             new BufferedWriter(
             new OutputStreamWriter(new FileOutputStream( _fichier, true),"UTF-8")));
         printWriter.println("*********"+_dateFormat.format(new Date())+"**************");
         printWriter.println(e);
         for(int i=0;i<st.length;i++){
             printWriter.println(st[i]);
            }
         printWriter.close();
        }
     catch(Exception ex){
         _app.message("Erreur lors de l'écriture dans le fichier de log",TbiApp.MESSAGE_ERREUR);
        }
    }

 public static void logStatic(String message){
     verifieFichier(_fichierTbiSuite);
     try{
         PrintWriter printWriter = new PrintWriter(
             new BufferedWriter(
             new OutputStreamWriter(new FileOutputStream( _fichierTbiSuite, true),"UTF-8")));
             printWriter.println("*********"+_dateFormat.format(new Date())+"**************");
             printWriter.println(message);
             printWriter.close();
            }
         catch(Exception e){
            // The static variants have no application to report to, so failures only go to
            // standard error.
            e.printStackTrace();
        }
    }

 public static void logStatic(Exception e){
     verifieFichier(_fichierTbiSuite);
     StackTraceElement []st = e.getStackTrace();
     try{
         PrintWriter printWriter = new PrintWriter(
             new BufferedWriter(
             new OutputStreamWriter(new FileOutputStream( _fichierTbiSuite, true),"UTF-8")));
         printWriter.println("*********"+_dateFormat.format(new Date())+"**************");
         printWriter.println(e);
         for(int i=0;i<st.length;i++){
             printWriter.println(st[i]);
            }
         printWriter.close();
        }
     catch(Exception ex){
       ex.printStackTrace();
     }
   }
}
