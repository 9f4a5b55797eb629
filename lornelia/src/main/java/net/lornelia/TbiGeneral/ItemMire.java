package net.lornelia.TbiGeneral;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.util.Calendar;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;

/* Un panneau spécial permettant d'afficher une mire.
 * Il comprend la date en haut et la mire en dessous.
 * Ces deux items sont proportionnels à la taille du panneau.
 */
public class ItemMire extends Box implements ComponentListener {
 private static final long serialVersionUID = 1L;
 private Mire _mire        = null;    // l'objet mire
 private ResizeLabelFont _lDate = null;    // le label pour écrire la date en haut
 
 /**
  * Width over height; a square size passed to the size setters becomes taller, e.g. 80x80 becomes
  * 80x100.
  */
 public static double ratio = 0.8d;         // la largeur par rapport à la hauteur du panneau
 private Font _police = new Font("SansSerif", Font.BOLD, 30);  // police utilisée pour le label

 private PanelJeu _plateauJeu;
 
 private Dimension _derniereDimension = null;

 
 // Constructeur :
 public ItemMire(PanelJeu plateauDeJeu){
     super(BoxLayout.Y_AXIS);
     
     addComponentListener(this);
     
     _plateauJeu = plateauDeJeu;

     _mire = new Mire();
     _lDate = new ResizeLabelFont("", SwingConstants.CENTER);
     _lDate.setFont(_police);
     _lDate.setAlignmentX(0.5f);  // centre le label date :
   
     // On ajoute les items de haut en bas :
     add(_lDate);
     add( _mire );
     
     // On affiche un cadre noir pour distinguer les cases
     setBorder(BorderFactory.createLineBorder(Color.black));
     
     setOpaque(true);
     setBackground(Color.white);
     
     // Starts with today's date as DD/MM.
     setDate(Calendar.getInstance());
    }
    
 private void updateLabel(){
     _lDate.setPreferredSize(new Dimension(getWidth(), (int)( (1d-ratio) * (double) getHeight() )));
     // Revalidation makes the Box layout take the new label height into account.
     _lDate.revalidate();
    }
   
 public void setDate(Calendar calendrier){
     // à modifier par un simpleDateFormat !
     String jour = (calendrier.get(Calendar.DAY_OF_MONTH)<10) ? "0":"";
     jour += calendrier.get(Calendar.DAY_OF_MONTH);
     jour += "/";
     // Calendar.MONTH counts from 0, so below 9 means a month under 10 and gets a leading zero
     // before adding 1.
     jour += (calendrier.get(Calendar.MONTH)<9) ? "0":"";
     jour += calendrier.get(Calendar.MONTH)+1;
     _lDate.setText(jour);
     updateLabel();
    }
    
 public void setText(String texte){
     _lDate.setText(texte);
     updateLabel();
    }

 public void setNbExercicesCorrects(int nec){
    _mire.setNbExercicesCorrects(nec);
   }

 public void setNbExercices(int nombreExercices){
    _mire.setNbExercices(nombreExercices);
   }

 public void setPreferredSize(Dimension d){ super.setPreferredSize(compileDimension(d)); }
 public void setMinimumSize(Dimension d){   super.setMinimumSize(compileDimension(d));   }
 public void setMaximumSize(Dimension d){   super.setMaximumSize(compileDimension(d));   }
 // Une dimension carrée est étirée en hauteur selon le ratio :
 public Dimension compileDimension(Dimension d){
     if(d.width==d.height){
         // This changes the caller's Dimension object in place and also returns it.
         d.height = (int) ( (double) d.width / ratio );
        }
     return d;
   }
    
 // Sans intérêt ici :
 public void componentShown(ComponentEvent e){}
 public void componentHidden(ComponentEvent e){}
 public void componentMoved(ComponentEvent e){}
    
 public void componentResized(ComponentEvent e){
     // Acts only on a real size change of a visible panel, which stops repeated resize events from
     // looping.
     if( (isShowing()) && (!getSize().equals(_derniereDimension)) ){
         _derniereDimension = getSize();
         Dimension d = getSize();
         // On modifie la taille si besoin :
         if( ( (int)((double) d.height * ratio) < (int) ((double)d.width * 0.95) ) ||
             ( (int)((double) d.height * ratio) > d.width ) ){
             ItemMire tmpMire = this;
             final int tmpWidth = (d.width>d.height) ? (int)((double) d.height * ratio) : d.width;
             final int tmpHeight = (int) ((double) tmpWidth / ratio);
             // The size is applied later on the event thread so it does not change during the
             // current resize event.
             SwingUtilities.invokeLater(new Runnable(){ public void run(){ 
                 tmpMire.setSize(tmpWidth,tmpHeight);
                 tmpMire.updateLabel();
                }});
            }
         updateLabel();
        }
    }
   
}
