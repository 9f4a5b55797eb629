/*
 * Finds the real button or check box under a mouse point inside a list entry, so that controls
 * drawn in a list can be found and driven. Both lookups take the same path. The point gives a cell
 * index and its bounds, and the list's selected value supplies the panel through getItem.
 * getComponents then collects every descendant of exactly the wanted class. The point is shifted
 * into each candidate's own coordinates and tested with contains. A verbose flag prints each step
 * to standard output.
 */
package net.lornelia.TbiGeneral;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.Rectangle;
import java.util.Vector;

import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.ListModel;

public class JListJButton extends JList{
 private static final long serialVersionUID     = 1L;

 public JListJButton(){
     // appel du constructeur par défaut :
     super();
    }

 public JListJButton(ListModel listModel){
     // appel du constructeur avec liste en entrée :
     super(listModel);
    }

 /**
  * Quiet form of the lookup, with tracing turned off.
  */
 public bouton getBouton(int x, int y){
     return getBouton(x, y, false);
    }

 public bouton getBouton(int x, int y, boolean verbose){
     // Une fonction permettant de retrouver un bouton dans la liste en fonction de coordonnées souris entrées
     // Les coordonnées entrées doivent absolument être relativisées par rapport à la liste donc :
     int index = locationToIndex( new Point(x,y) );
     // The panel searched comes from the selected value. The index found above is used only to get
     // the cell bounds for the coordinate shift.
     IObjetAvecItem objetSelectionne = ((IObjetAvecItem) this.getSelectedValue());
     Rectangle itemBounds = this.getCellBounds(index,index);
     if(verbose) System.out.println("classe item : "+itemBounds);
     if(objetSelectionne!=null){
         JPanel item = objetSelectionne.getItem();
         if(item!=null){
             try{
                 // The class is resolved by its name. getComponents matches the exact runtime
                 // class, so subclasses of bouton are not returned.
                 Vector composants = getComponents(item,Class.forName("net.lornelia.TbiGeneral.bouton"));
                 if(composants.size()>0){
                     if(verbose) System.out.println("Enumération des 'enfants' :");
                     for(int i=0;i<composants.size();i++){
                         bouton b = ((bouton) composants.elementAt(i));
                         if(verbose) System.out.println("pour "+x+"x"+y+" -> "+ (x - itemBounds.x - b.getX()) + "x" + (y - itemBounds.y - b.getY()) + " / " + b );
                         // Shifts the list-relative point into the button's coordinates: subtract
                         // the cell origin, then the button's position in its parent. Example: a
                         // click at 50x130, with the cell at y 100 and the button at 10x5, gives
                         // 40x25 for contains.
                         if( b.contains(x - itemBounds.x - b.getX(), y - itemBounds.y - b.getY()) ){
                             return b;
                            }
                        }
                    }
                 else{
                     if(verbose) System.out.println("pas d'enfant !");
                    }
                }
             catch(ClassNotFoundException cnfe){
                 // If the class cannot be loaded, the error is printed and the method falls
                 // through to return null.
                 System.err.println(cnfe);
                }
            }
         else{
             if(verbose) System.out.println("pas d'item d'objet trouvé...");
            }
        }  
     else{
         if(verbose) System.out.println("pas d'objet sélectionné...");
        }
     // Null covers no selection, no panel, and no matching control under the point.
     return null;
    }

 public CheckBox getCheckBox(int x, int y){
     return getCheckBox(x, y, false);
    }

 /**
  * Same lookup as getBouton, but for CheckBox instances, with the same selected-value source and
  * coordinate shift.
  */
 public CheckBox getCheckBox(int x, int y, boolean verbose){
     // Une fonction permettant de retrouver une check box dans la liste en fonction de coordonnées souris entrées
     // Les coordonnées entrées doivent absolument être relativisées par rapport à la liste donc :
     int index = locationToIndex( new Point(x,y) );
     IObjetAvecItem objetSelectionne = ((IObjetAvecItem) this.getSelectedValue());
     Rectangle itemBounds = this.getCellBounds(index,index);
     if(verbose) System.out.println("itemBounds : "+itemBounds);
     if(objetSelectionne!=null){
         JPanel item = objetSelectionne.getItem();
         if(item!=null){
             try{
                 Vector composants = getComponents(item,Class.forName("net.lornelia.TbiGeneral.CheckBox"));
                 if(composants.size()>0){
                     if(verbose) System.out.println("Enumération des 'enfants' :");
                     for(int i=0;i<composants.size();i++){
                         if(verbose) System.out.println("  - "+composants.elementAt(i));
                         CheckBox b = ((CheckBox) composants.elementAt(i));
                         if(verbose) System.out.println("pour "+x+"x"+y+" -> "+ (x - itemBounds.x - b.getX()) + "x" + (y - itemBounds.y - b.getY()) + " / " + b );
                         if( b.contains(x - itemBounds.x - b.getX(), y - itemBounds.y - b.getY()) ){
                             if(verbose) System.out.println("cb trouvee : "+b.getText());
                             return b;
                            }
                        }
                    }
                 else{
                     if(verbose) System.out.println("pas d'enfant !");
                    }
                }
             catch(ClassNotFoundException cnfe){
                 System.err.println(cnfe);
                }
            }
         else{
             if(verbose) System.out.println("pas d'item d'objet trouvé...");
            }
        }  
     else{
         if(verbose) System.out.println("pas d'objet sélectionné...");
        }
     return null;
    }
   
 /**
  * Collects depth first. A component of exactly classeTest is added and its children are not
  * searched. Any other Container is searched child by child in order, so results come in tree
  * order and the loops above stop at the earliest match. A leaf that does not match gives an empty
  * vector.
  */
 public static Vector<Component> getComponents(Component composant, Class classeTest){
     Vector<Component> composants = new Vector<Component>();
     if(composant.getClass().equals(classeTest))  composants.addElement(composant);
     else if(composant instanceof Container){
         Component[] sousComposants = ((Container) composant).getComponents();
         for(int i=0;i<sousComposants.length;i++)  composants.addAll(getComponents(sousComposants[i],classeTest));
        }
     return composants;
    }
}
