package net.lornelia.TbiGeneral;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;

import net.lornelia.util.JPanelTranslucide;

/* Un objet "graphique" (JPanel) permettant d'afficher un objet avec une case à cocher et un intitulé.
 * Cet objet est destiné à être affiché dans une liste et joue le rôle de "renderer".
 */
public class ItemObjet extends JPanelTranslucide implements IObjetAvecItem, ItemListener {
 private static final long serialVersionUID = 1L;
 protected boolean _estSelectionne  = false;   // passe à true quand l'objet est (en) sélectionné
 protected ActionListener _actionListener       = null;
 protected JList _jListe        = null;    // la liste qui héberge l'objet
 protected CheckBox _cbSelectionne = null;
 protected JLabel _lIntitule = null;
 protected Color _couleurPresentDansEvaluation = new Color(200,200,255);
 protected boolean _presentDansEvaluation = false;
 
 // Constructeur avec pourcentage d'opacité :
 public ItemObjet(float f){
     super(f);
     addComponentListener(this);
     _cbSelectionne = new CheckBox();
     _cbSelectionne.setOpaque(false);
     _cbSelectionne.addItemListener(this);
     _lIntitule = new JLabel();
     setLayout(new FlowLayout(FlowLayout.LEFT));
     add(_cbSelectionne);
     add(_lIntitule);
    }
    
 // si on écoute le comportement de la case à cocher :
 public void addItemListener(ItemListener il){
     _cbSelectionne.addItemListener(il);
    }

 // Renvoie le panneau représentant l'objet :
 public JPanel getItem(){
     return this;
    }
    
 // L'objet sera coloré différemment s'il est présent dans l'évaluation en cours :
 public void setPresentDansEvaluation(boolean b){
     _presentDansEvaluation = b;
     // Being in the evaluation also ticks the check box, and leaving it unticks it.
     setSelected(b);
     repaint();
    }
 public boolean estPresentDansEvaluation(){
     return _presentDansEvaluation;
    }
    
 // La couleur de fond dépend de la sélection dans la liste et de la présence dans l'évaluation
 public void paintComponent(Graphics g){
     super.paintComponent(g);
     // List selection wins over the evaluation colour; setJList must have been called before
     // painting.
     g.setColor( (_estSelectionne) ? _jListe.getSelectionBackground() : ((_presentDansEvaluation)?_couleurPresentDansEvaluation:_jListe.getBackground()) );
     g.fillRect(0,0,getWidth(),getHeight());
    }

 /**
  * Enabling is ignored so the item always looks the same in the list.
  */
 public void setEnabled(boolean b){}
  
 public void setJList(JList jl){
     _jListe = jl;
    }
    
 public void setIntitule(String s){
     _lIntitule.setText(s);
    }
    
 public void selectionne(boolean b){
     _estSelectionne = b;
     repaint();
    }

 public void setSelected(boolean b){
     _cbSelectionne.setSelected(b);
    }
    
 public boolean isSelected(){
     return _cbSelectionne.isSelected();
    }
   
 // Quand on modifie la hauteur :
 public void setHauteur(int hauteur){
    }

 // Les actions quand le clic survient dans la case à cocher :
 public void itemStateChanged(ItemEvent ie){
     // Echoes the box's new state back to it; setting the same value does not fire a new change.
     if(ie.getStateChange()==ItemEvent.SELECTED){
         setSelected(true);
        }
     else{
         setSelected(false);
        }
    }

}
