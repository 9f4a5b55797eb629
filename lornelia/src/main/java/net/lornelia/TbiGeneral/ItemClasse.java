package net.lornelia.TbiGeneral;

import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Graphics;

import javax.swing.JLabel;

/* Un objet "graphique" (JPanel) permettant d'afficher une classe.
 * Cet objet est destiné à être affiché dans une liste et joue le rôle de "renderer".
 */
public class ItemClasse extends ItemClasseGen {
 private static final long serialVersionUID = 1L;

 private JLabel _lNom;               // Le label recevant son nom
 
 // Constructeur et autres methodes de la classe :
 public ItemClasse(Classe classe){
	 // appelle le constructeur de la classe mère (indispensable)
     super(0.7f, classe);

     // Le panneau est invisible pour que seul le texte soit visible.	
     setOpaque(false);
     // mise en place du gestionnaire de disposition
     setLayout(new FlowLayout(FlowLayout.LEFT));
     
     // Définition d'une couleur de fond :
     setBackground(Color.white);
     
     // Définition du label contenant le nom :
     _lNom = new JLabel("");
     // Choix d'une police :
     _lNom.setFont(new Font("SansSerif", Font.BOLD, 30));

     // Ajout du composant sur le panneau
     add(_lNom);
    }

 // La méthode "paintComponent" est appelée à chaque fois qu'un panneau doit être dessiné (à l'écran par exemple).
 // Très pratique pour modifier un panneau sans toucher à son aspect graphique (contrairement à setBackground() par exemple)
 public void paintComponent(Graphics g){
     // The fill below covers everything the superclass painted, so the list's colours decide the
     // background whatever setBackground says.
     super.paintComponent(g);
     
     // Si le composant est sélectionné, on prend la couleur de fond sélection de la liste
     g.setColor( (_estSelectionnee) ? _jListe.getSelectionBackground() : _jListe.getBackground() );
     
     // tracé d'un rectangle pour couvrir de la couleur demandée la totalité de l'objet :
     g.fillRect(0,0,getWidth(),getHeight());
    }
    
 // methode pour donner un nom aux objets :
 public void setText(String texte){
     _lNom.setText(texte);
    }

 // Seul le label est activé ou désactivé :
 public void setEnabled(boolean enabled){
     // Only the label changes state; the panel itself stays as the superclass left it.
     _lNom.setEnabled(enabled);
    }

 // Mise à jour du texte affiché (nom et nombre d'élèves) :
 public void update(){
     // Shows the stored name and count, e.g. "4B (27)"; called after each setNom or setNbEleves on
     // the superclass.
     setText(_nom+" ("+_nbEleves+")");
	} 
 
 // Quand on modifie la hauteur :
 public void setHauteur(int hauteur){
     // Font size is three quarters of the row height, e.g. a height of 40 gives a 30-point font; a
     // null font leaves the label unchanged.
     float tailleFont = (float)  hauteur * 0.75f;
     Font f = _lNom.getFont();
     if(f!=null){
         _lNom.setFont( f.deriveFont(tailleFont) );
        }
    }	
}
