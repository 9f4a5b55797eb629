/*
 * Renders each list entry by returning that pupil's own display item, ignoring selection and
 * focus; the cast requires every value in the list to be an Eleve.
 */
package net.lornelia.TbiGeneral;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class EleveCellRenderer implements ListCellRenderer{

	private static final long serialVersionUID = 1L;
	private boolean _complet;
	
	public EleveCellRenderer(){
		this(true);
	}
	
	public EleveCellRenderer(boolean complet){
		_complet=complet;
	}
	
	
	@Override
	public Component getListCellRendererComponent(JList jlist, Object obj,	int idx, boolean selected, boolean aLeFocus) {						
		Eleve eleve=(Eleve)obj;		
		return eleve.getItemEleve();
	}
}
