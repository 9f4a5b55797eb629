/*
 * Renders every cell of a list of screen devices with one shared resizing label, reused for each
 * row. The label's text is the value's toString, the background marks selection, and the main
 * screen gets an extra suffix.
 */
package net.lornelia.TbiGeneral;

import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.GraphicsDevice;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

class ScreenRenderer extends ResizeLabelFont implements ListCellRenderer
{
	// 	ID de s&eacute;rialisation 
	private static final long serialVersionUID = 1L;

	private GraphicsDevice _ecranPrincipal;

	public ScreenRenderer(GraphicsDevice ecranPrincipal, Font f)
	{
		super("");
		_ecranPrincipal = ecranPrincipal;
		setFont(f);
		// Opaque is required for the per-cell background colour to be painted.
		setOpaque(true);
	}

	/**
	 * @see javax.swing.ListCellRenderer#getListCellRendererComponent(javax.swing.JList, java.lang.Object, int, boolean, boolean)
	 */
	public Component getListCellRendererComponent(
		JList list,
		Object value,
		int index,
		boolean isSelected,
		boolean cellHasFocus)
	{
        // The main screen is matched by reference identity, not by equals.
        if (value==_ecranPrincipal) setText(value.toString() + " (\u00e9cran principal)");
		else  setText(value.toString());
        setBackground(isSelected ? Color.lightGray : Color.white);
		return this;
	}
}
