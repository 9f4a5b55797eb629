package net.lornelia.TbiGeneral;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Image;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.SwingConstants;

/* Un objet "graphique" (JPanel) permettant d'afficher une image d'élève agreable à voir ;)
 * Cet objet est destiné à être affiché dans une liste et joue le rôle de "renderer".
 */
public class ItemEleve extends ItemEleveGen implements ComponentListener, MouseListener {
 private static final long serialVersionUID = 1L;
 private PhotoEleve _photo        = null;    // une photo de l'élève
 private ResizeLabelFont _lNom    = null;    // le label pour écrire le nom en bas
 private String _nom      = "";              // le nom de l'élève
 private String _prenom   = "";              // le prénom de l'élève (à afficher si pas de nom usuel)
 private String _nomUsuel = "";             // si le nom usuel est précisé, on affiche celui-là
 
 public static double ratio = 0.8d;         // la proportion de la hauteur non occupée par le label
 private Font _police = new Font("SansSerif", Font.BOLD, 40);  // police utilisée pour le label
 
 private ByteArrayInputStream _bufAudio = null;     // buffer contenant les données audio
 
 private Color  _cPresse        = new Color(49,162,49);    // la couleur quand le composant est pressé
 private Color  _cRelache       = new Color(118,236,118);  // la couleur quand le composant est relaché
 private Color  _cSelectionne   = new Color(222,163,120);  // la couleur quand le composant est sélectionné
 
 private Dimension _derniereDimension = null;
 
 // Constructeur :
 public ItemEleve( Eleve e ){
     // The superclass stores the Eleve; the three fields below are read from it, so it must not be
     // null.
     super(e);
   
     _nom      = _eleve.getNom();
     _prenom   = _eleve.getPrenom();
     _nomUsuel = _eleve.getNomUsuel();
     
     _lNom = new ResizeLabelFont("", SwingConstants.CENTER);
     _lNom.setFont(_police);

     _photo = new PhotoEleve(null);
   
     // With no layout manager, positions come only from componentResized below.
     setLayout(null);
   
     add(_photo);
     add(_lNom);
     
     setOpaque(true);
     setBackground(_cRelache);
     
     // Le but est de connaitre les changements de taille, pour placer les composants
     addComponentListener(this);

     // On affiche un cadre noir pour distinguer les cases
     setBorder(BorderFactory.createLineBorder(Color.black));
   
     // On choisit quel nom on affiche (nom usuel, sinon le prénom) :
     updateNom();
     
     addMouseListener(this);
    }
    
 private void updateNom(){
     // The usual name wins when it is not empty; otherwise the first name is shown, and _nom is
     // never shown. A null usual name throws here.
     if(_nomUsuel.equals("")) _lNom.setText(_prenom);
     else                     _lNom.setText(_nomUsuel);                      
    }
   
 private void updateLabel(){
     // The label gets the part of the height the photo does not use, e.g. height 100 with ratio
     // 0.8 gives 20 pixels.
     _lNom.setPreferredSize(new Dimension(getWidth(), (int)( (1d-ratio) * (double) getHeight() )));
    }
   
 public void setNom(String s){
     _nom = s;
     updateNom();
    }
 public void setPrenom(String s){
     _prenom = s;
     updateNom();
    }  
 public void setNomUsuel(String s){
     _nomUsuel = s;
     updateNom();
    }
 public void setImage(ImageIcon i){
     _photo.setImage(i);
    }
 public Image getImage(){
     if(_photo!=null) return _photo.getImage();
     else             return null;
    }
 public void setAudio(ByteArrayInputStream abai){
     _bufAudio = abai;
    }
 public ByteArrayInputStream getAudio(){
     return _bufAudio;
    }
 public void componentHidden(ComponentEvent e){}
 public void componentMoved(ComponentEvent e){}

 public void componentResized(ComponentEvent e){
     // On place les composants en fonction de la taille restante :
     Dimension d = getSize();
     // The photo is a square as wide as the panel; the label fills the rest, e.g. 100x130 gives a
     // 100x100 photo and a 100x30 label. A panel shorter than it is wide gives the label a
     // negative height.
     _photo.setBounds(0,0,d.width,d.width); 
     _lNom.setBounds(0,d.width,d.width,d.height-d.width);
    }

 public void componentShown(ComponentEvent e){}

 public void mousePressed(MouseEvent e){
     setBackground(_cPresse);
    }

 public void mouseReleased(MouseEvent e){
     // On release the colour goes back to the selection state; the click itself selects afterwards
     // in mouseClicked.
     if(_estSelectionne) setBackground(_cSelectionne);
     else                setBackground(_cRelache);
    }
    
 public void mouseEntered(MouseEvent e){
     // Entering does not change an unselected item's colour, so a press colour is only cleared on
     // release or exit.
     if(_estSelectionne) setBackground(_cSelectionne);
    }

 public void mouseExited(MouseEvent e){
     if(_estSelectionne) setBackground(_cSelectionne);
     else                setBackground(_cRelache);
    }

 public void mouseClicked(MouseEvent e){
     selectionne(true);
    }

 public void selectionne(boolean b){
     // The superclass notifies the listener before the flag changes, then the colour follows the
     // new state.
     super.selectionne(b);
     if(_estSelectionne)  setBackground(_cSelectionne);
     else                 setBackground(_cRelache);
    }
}
