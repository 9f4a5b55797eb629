/*
 * Shows a single line of text in a transparent panel, with an error, warning or information icon
 * scaled to the panel's height, and clears it after a delay. Each setMessage call first runs
 * stopTimer, so a new message replaces the old one and cancels its pending clear. The three icons
 * are loaded once in the constructor; if loading throws, the exception is logged and the icons not
 * yet loaded stay null.
 */
package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Message extends JPanel
{
   private static final long serialVersionUID = 1L;

   private TbiApp _app;
   private Font _police = new Font("SansSerif", Font.BOLD, 30);
   private ResizeLabelFont _texte;
   private ImageIcon _iError;
   private ImageIcon _iWarn;
   private ImageIcon _iInfo;
   private Timer _timer;

   public Message(TbiApp app)
   {
      _app = app;
      setLayout(new BorderLayout());
      _texte = new ResizeLabelFont("");
      _texte.setFont(_police);
      add(_texte,BorderLayout.CENTER);
      setOpaque(false);
      try
      {
         _iError = new ImageIcon(_app.getRessource("/icon_erreur.png"));
         _iWarn  = new ImageIcon(_app.getRessource("/icon_avertissement.png"));
         _iInfo  = new ImageIcon(_app.getRessource("/icon_information.png"));
      }
      catch(Exception e) { _app.log(e); }
   }

   /**
    * Cancels any pending clear and empties both text and icon; setMessage calls it first, and the
    * delayed task calls it when the duration ends.
    */
   public void stopTimer()
   {
      if(_timer!=null)
         _timer.cancel();
      _timer = null;
      _texte.setIcon(null);
      _texte.setText("");
   }

   public void setMessage(String msg,int type) { setMessage(msg,type,3000); }
   public void setMessage(String msg,int type,int duree)
   {
      stopTimer();
      // An empty message only clears what was shown; a type matching none of the three constants
      // leaves the text without an icon.
      if("".equals(msg))
         return;
      _texte.setText(msg);
      Dimension dim = getSize();
      if(type==_app.MESSAGE_ERREUR)
         _texte.setIcon(getIcon(_iError,dim.height));
      if(type==_app.MESSAGE_AVERTISSEMENT)
         _texte.setIcon(getIcon(_iWarn,dim.height));
      if(type==_app.MESSAGE_INFORMATION)
         _texte.setIcon(getIcon(_iInfo,dim.height));
      repaint();
      // A duration of zero or less keeps the message until the next call or stopTimer.
      if(duree>0)
      {
         // java.util.Timer runs on its own thread, so the clear is handed to the Swing event
         // thread, and only while this timer is still the current one.
         final Timer timer = new Timer();
         _timer = timer;
         _timer.schedule(new TimerTask()
         {
            public void run()
            {
               SwingUtilities.invokeLater(new Runnable()
               {
                  public void run() { if(_timer==timer) stopTimer(); }
               });
            }
         },duree);
      }
   }

   private ImageIcon getIcon(ImageIcon icon,int hauteur)
   {
      // Height zero means the panel is not laid out yet, so the icon is used at its own size;
      // otherwise a panel 40 pixels high gets a 40 by 40 copy.
      if(hauteur==0)
         return icon;
      Image image = icon.getImage();
      BufferedImage res = new BufferedImage(hauteur,hauteur,BufferedImage.TYPE_INT_ARGB);
      Graphics2D g2d = res.createGraphics();
      g2d.drawImage(image,0,0,hauteur,hauteur,null);
      return new ImageIcon(res);
   }
}
