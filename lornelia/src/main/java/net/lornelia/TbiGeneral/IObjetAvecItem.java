/*
 * Declares getItem, through which an object supplies its Swing panel.
 */
package net.lornelia.TbiGeneral;

import javax.swing.JPanel;

public interface IObjetAvecItem
{
    public JPanel getItem();
}
