// Bouche-trou du programme d'administration de la suite (pas dans ce dépôt) : seulement ce que le
// plug-in appelle.
package net.lornelia.TbiAdmin;

import java.io.File;

/** une application de la suite, vue par le programme d'administration */
public class Application
{
	private File _repertoire;

	public Application(File repertoire) { _repertoire = repertoire; }

	/** le répertoire de l'application, dont le nom est aussi celui du sous-répertoire de ses évaluations */
	public File getRepertoire() { return _repertoire; }
}
