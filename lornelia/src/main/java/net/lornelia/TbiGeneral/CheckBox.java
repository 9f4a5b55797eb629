package net.lornelia.TbiGeneral;

import java.awt.event.MouseEvent;

import javax.swing.JCheckBox;

/**
 * CheckBox - case &agrave; cocher dont les &eacute;v&egrave;nements souris peuvent lui &ecirc;tre
 * transmis par une liste qui l'affiche (voir JListMouseListener), comme pour un bouton
 */
public class CheckBox extends JCheckBox
{
	private static final long serialVersionUID = 1L;

	/**
	 * Un clic transmis par la liste (dont la source n'est pas la case) inverse la coche ;
	 * les autres &eacute;v&egrave;nements suivent le traitement normal
	 */
	public void processMouseEvent(MouseEvent e)
	{
		// Only forwarded clicks toggle here. Forwarded presses and releases, and every event
		// coming from the box itself, reach the normal handling.
		if (e.getID() == MouseEvent.MOUSE_CLICKED && e.getSource() != this) setSelected(!isSelected());
		else super.processMouseEvent(e);
	}
}
