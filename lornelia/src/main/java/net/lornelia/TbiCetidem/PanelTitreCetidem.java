/*
 * Title screen for this game, giving the shared PanelTitre the application's static information.
 */
package net.lornelia.TbiCetidem;

import net.lornelia.TbiGeneral.PanelTitre;

public class PanelTitreCetidem extends PanelTitre {
	private static final long serialVersionUID = 1L;
	
	public PanelTitreCetidem(TbiCetidem appli) {
		super(appli, TbiCetidem.getApplicationInfo());
	}

}
