package net.lornelia.TbiGeneral;

import java.awt.Graphics;
import java.awt.event.ActionListener;

import javax.swing.JList;

import net.lornelia.util.JPanelTranslucide;

/* Un objet "graphique" (JPanel) permettant d'afficher une classe.
 * Cet objet est destiné à être affiché dans une liste et joue le rôle de "renderer".
 */
public class ItemClasseGen extends JPanelTranslucide {
 private static final long serialVersionUID = 1L;
 
 protected TbiApp  _app;
 protected Classe _classe     = null;    // La classe associée
 protected boolean _estSelectionnee  = false;   // passe à true quand l'objet est (en) sélectionné
 protected ActionListener _actionListener       = null;
 protected JList _jListe       = null;    // la liste qui héberge l'objet
 protected int   _nbEleves   = 0;
 protected String _nom = "";
 
 // Constructeur avec pourcentage d'opacité :
 public ItemClasseGen(float f, Classe c){
     super(f);
     // The Classe must not be null: its application is read on the next line.
     _classe = c;
     _app = _classe.getApplication();
     // Registers this panel as its own component listener, so JPanelTranslucide must implement
     // ComponentListener.
     addComponentListener(this);
    }

 public ItemClasseGen(Classe c){ this(1.0f, c); }

 public Classe getClasse(){ return _classe; }
   
 public void paintComponent(Graphics g){
     super.paintComponent(g);
     // setJList must be called before the first paint, otherwise _jListe is null here.
     g.setColor( (_estSelectionnee) ? _jListe.getSelectionBackground() : _jListe.getBackground() );
     g.fillRect(0,0,getWidth(),getHeight());
    }

 /**
  * Deliberately ignores enabling so the renderer always draws the same way.
  */
 public void setEnabled(boolean b){}
  
 public void setJList(JList jl){
     _jListe = jl;
    }

 public void setNbEleves(int n){ 
     _nbEleves = n;
     // Each setter calls update() so the subclass's displayed text stays in step with the fields.
     update();
    }
 
 public void setNom(String s){
     _nom = s;
     update();
    }

 // update doit être redéfini dans la classe "fille"
 public void update(){
    }
 
 public void selectionne(boolean b){
     _estSelectionnee = b;
     // Only repaints; no listener is notified, unlike the pupil item's selection.
     repaint();
    }

 // A modifier si quelque chose lié à la taille doit être fait :
 public void setHauteur(int h){
    }
}
