/*
 * Wraps a Theme as a list item whose label shows the theme's toString text, for display in a Swing
 * list.
 */
package net.lornelia.pluginCetidem;

import net.lornelia.TbiCetidem.Theme;
import net.lornelia.TbiGeneral.ItemObjet;

public class ItemTheme extends ItemObjet
{
    private static final long serialVersionUID = 1L;

    protected Theme _theme = null;

    public ItemTheme(float proportion, Theme theme)
    {
        super(proportion);
        _theme = theme;
        _lIntitule.setText(theme.toString());
    }

    /**
     * Uses a proportion of 1; the theme must be non-null, because its toString sets the label.
     */
    public ItemTheme(Theme theme)
    {
        this(1.f, theme);
    }

    public Theme getTheme()
    {
        return (_theme);
    }
}
