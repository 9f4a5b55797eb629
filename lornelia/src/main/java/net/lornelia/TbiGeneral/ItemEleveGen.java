package net.lornelia.TbiGeneral;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.ByteArrayInputStream;

import javax.swing.ImageIcon;

import net.lornelia.util.JPanelTranslucide;

/* Un objet "graphique" (JPanel) permettant d'afficher une image d'élève agreable à voir ;)
 * Cet objet est destiné à être affiché dans une liste et joue le rôle de "renderer".
 */
public class ItemEleveGen extends JPanelTranslucide{
 private static final long serialVersionUID = 1L;
 protected Eleve   _eleve           = null;    // l'élève associé
 protected boolean _estSelectionne  = false;   // passe à true quand l'objet est (en) sélectionné
 protected ActionListener _actionListener       = null;
 
 // Constructeur avec pourcentage d'opacité :
 public ItemEleveGen(float f, Eleve e){
     super(f);
     _eleve = e;
    }

 public ItemEleveGen( Eleve e ){ this(1.0f, e); }

 public Eleve getEleve(){ return _eleve; }
    
 public void setNom(String s){
    }
 public void setPrenom(String s){
    }
 public void setNomUsuel(String s){
    }
 public void setDateNaissance(String s){
    }
 public void setSexe(String s){
    }
 public void setImage(ImageIcon i){
    }
 public void setAudio(ByteArrayInputStream abai){
    }
 public ByteArrayInputStream getAudio(){ return null; }
 public void setNiveau(String s){
    }
 public void setPresent(boolean b){
    }
    
 // Fonction permettant de désigner l'objet comme "selectionné"
 // (l'écouteur est prévenu lors de la sélection)
 public void selectionne(boolean b){
     // The listener is told only on selection, never on deselection, and before the flag is set,
     // so it still sees the old state.
     if(b&&(_actionListener!=null)) _actionListener.actionPerformed( new ActionEvent(this,1,"clic") );
     _estSelectionne = b;
    }
	
 public boolean estSelectionne(){ return _estSelectionne; }
    
 // Les ActionListener réagissent au clic
 // on peut en accepter que 1 à la fois :
 public void addActionListener(ActionListener al){
     // A new listener replaces the previous one; only one is kept.
     _actionListener = al;
    }
}
