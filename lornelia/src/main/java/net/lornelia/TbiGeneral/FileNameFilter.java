/*
 * Filters a Swing file chooser so that it shows directories and files whose names end in one of
 * the given extensions, under the given description.
 */
package net.lornelia.TbiGeneral;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/** Prend en charge un filtrage d'affichage par type de fichier */
public class FileNameFilter extends FileFilter
{
    private static final long serialVersionUID = 1L;
    private String _description = null;
    private String _extension[] = null;

    public FileNameFilter(String description, String extension[])
    {
        super();
        // Both values are required, since accept and getDescription use them without checks.
        if (description == null || extension == null)
            throw  new NullPointerException("La description (ou extension) ne peut être null.");

        _description = description;
        _extension = extension;
    }

    @Override public boolean accept(File f)
    {
        // Directories are always accepted so the user can still browse into them.
        if ( f.isDirectory() ) return true;
        // Only the file name is lowercased, so the extensions must be given in lower case: ".png"
        // matches "Photo.PNG", but ".PNG" matches nothing.
        String fname = f.getName().toLowerCase(); 
        for ( int i = 0; i < _extension.length  ; i++ )
        {
            if ( fname.endsWith(_extension[i]) ) return true;
        }
        return false;
    }

    @Override public String getDescription() {
        return (_description);
    }
}
