/*
 * Renders list entries by returning each ItemTheme itself, after updating its selection state,
 * owning list and height.
 */
package net.lornelia.pluginCetidem;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

public class ThemeCellRenderer implements ListCellRenderer
{
    private static final long serialVersionUID = 1L;

    public ThemeCellRenderer()
    {
    }

    @Override
    public Component getListCellRendererComponent(JList liste, Object object, int index, boolean isSelected,
            boolean cellHasFocus)
    {
        // Every list element must be an ItemTheme; any other value fails this cast with a
        // ClassCastException.
        ItemTheme itemTheme = (ItemTheme) object;
        itemTheme.selectionne(isSelected);
        itemTheme.setJList(liste);
        // Copies the list's fixed cell height, which is -1 when the list sets none.
        itemTheme.setHauteur(liste.getFixedCellHeight());
        return (itemTheme);
    }
}
