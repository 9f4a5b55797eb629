/*
 * Passes clicks received by a JListJButton on to the button or check box under the pointer inside
 * the selected entry. It then repaints the list so the changed control is shown.
 */
package net.lornelia.TbiGeneral;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public class JListMouseListener implements MouseListener{
 private static final long serialVersionUID = 1L; 
 private JListJButton _liste;

 /**
  * Does nothing when the list is null or no button lies under the point. The event is passed on
  * unchanged, so its coordinates stay relative to the list.
  */
 private void _forwardEventToButton(MouseEvent e){
     if(_liste!=null){
         bouton b = _liste.getBouton(e.getX(),e.getY());
         if(b!=null){
             b.processMouseEvent(e);
             _liste.repaint();
            }
        }
    }
    
 private void _forwardEventToCheckBox(MouseEvent e){
     if(_liste!=null){
         CheckBox b = _liste.getCheckBox(e.getX(),e.getY());
         if(b!=null){
             b.processMouseEvent(e);
             _liste.repaint();
            }
        }
    }

 public JListMouseListener(JListJButton l){
     _liste = l;
    }

 /**
  * Both forwards run on every click, so one click can reach a button and a check box if both lie
  * under the point.
  */
 public void mouseClicked(MouseEvent e){
     _forwardEventToButton(e);
     _forwardEventToCheckBox(e);
    }
   
 public void mouseEntered(MouseEvent e){}
 public void mouseExited(MouseEvent e){}
 public void mousePressed(MouseEvent e){}
 public void mouseReleased(MouseEvent e){}
}
