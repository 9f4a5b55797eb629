package net.lornelia.TbiGeneral;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.util.ArrayList;

import javax.swing.JPanel;

/** 
 * PanelSelectEleveGen - repr&eacute;sente l'interface graphique utilis&eacute;e dans TbiAppGen pour la
 * page &eacute;crite de d&eacute;but de travail : s&eacute;lection des &eacute;l&egrave;ves de la classe pr&eacute;sents
 */
public class PanelSelectEleveGen extends Panneau 
{
	// 	ID de s&eacute;rialisation 
	private static final long serialVersionUID = 1L;

    // R&eacute;f&eacute;rences aux composants principaux de l'interface
    private JPanel _pEleves;
    /**
     * The prompt label sizes its own font to fit its bounds, capped by the font given through
     * setFont.
     */
    private ResizeLabelFont _lEleves;
    
	/**
	 * Constructeur
	 * @param app TbiAppGen r&eacute;f&eacute;rence de l'application
	 */
    public PanelSelectEleveGen(TbiApp app)
    {
		super(app);

        // Chargement des ressources
        try
		{
            // If the resource fails to load, the error is only logged and _bPrecedent stays null,
            // so adding it to pBoutons below would then fail.
            _bPrecedent = new bouton(_app.getRessourceByConf("boutonprecedent"));
            _bPrecedent.addActionListener(this);
		}
		catch (Exception e) { _app.log(e); }

        // instanciation
        JPanel pPasse = new JPanel();
        pPasse.setLayout(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        pPasse.setOpaque(false);

        // Positionnement
		setLayout(new BorderLayout());

        // Label d'invite
        _lEleves = new ResizeLabelFont("Choisissez l'\u00e9l\u00e8ve...", ResizeLabelFont.CENTER);
        _lEleves.setFont(_police);
        _lEleves.setAlignmentX(Component.CENTER_ALIGNMENT);
        c.fill = GridBagConstraints.NONE;
        c.gridwidth = 1;
        c.gridheight = 1;
        c.gridx =0; c.gridy = 0;
        pPasse.add(_lEleves,c);

        // le panel contenant les &eacute;l&egrave;ves
        c.gridheight = 2;
        // Grid of present pupils, emptied and refilled on every call to agenceLesComposants.
        _pEleves = new JPanel();
        _pEleves.setOpaque(false);
        _pEleves.setLayout(new GridBagLayout());
        c.gridx =0; c.gridy = 1;
        pPasse.add(_pEleves,c);
		
		// Bouton pour revenir en arri&egrave;re
        c.gridheight = 1;
        c.gridx = 0; c.gridy = 3;
		JPanel pBoutons = new JPanel(new FlowLayout(FlowLayout.CENTER));
		pBoutons.setOpaque(false);
		pBoutons.add(_bPrecedent);
		pPasse.add(pBoutons,c);

        // Ajout du panel de choix de page
        add(pPasse);

    }

    /** 
     * actionPerformed - traitement des actions effectu&eacute;es par l'utilisateur dans l'interface graphique
     *  
     * @param  e ActionEvent &Eacute;v&egrave;nement g&eacute;n&eacute;r&eacute;
     */
    public void actionPerformed(ActionEvent e) 
    {
        // test si emetteur connu
        if (e.getSource() == _bPrecedent)
        {
            // Selections are cleared before leaving so the next visit starts with no pupil chosen.
            deselectionneLesEleves();
            _app.setPanneau(_app.getPanneauApresSelectClasse("dernier"));
        }
    }

	/**
	 * agenceLesComposants - positionne les composants de l'interface graphique
	 */
    public void agenceLesComposants()
    {
        // on supprime tous les composants des es panels
        _pEleves.removeAll(); _pEleves.revalidate();
        // on cr&eacute;e une copie de la liste des pr&eacute;sents
        ArrayList<Eleve> lesEleves = _app.getClasse().getLesEleves();
        // Only pupils whose estPresent() is true are laid out; absent ones get no icon.
        ArrayList<Eleve> presents = new ArrayList<Eleve>();
        for (int cEleves = 0; cEleves < lesEleves.size(); cEleves++)
            if (lesEleves.get(cEleves).estPresent()) presents.add(lesEleves.get(cEleves));

        // on calcule la taille et l'emplacement pour chaque &eacute;l&egrave;ve
        int largeurUtile = _app.getLargeurTbi()-40;
        // The grid may use at most half the board height, and the width minus 40 pixels of margin.
        int hauteurUtile = _app.getHauteurTbi()/2;
        int largeurIcone = 0;
        int hauteurIcone = 0;
        int largeurMax = largeurUtile;
        int hauteurMax = hauteurUtile;
        _pEleves.setPreferredSize(new Dimension(largeurMax,hauteurMax));
        // espace autour de l'icone
        int ipad = 15;
        int surface, surfaceMax=0;
        int bestL = 0, bestH = 0;
        // With no pupil present both searches find nothing, icons stay 0 by 0 and the grid is left
        // empty.
        int nbEleves = presents.size();
        // on commence par chercher une solution qui remplisse la largeur
        for (int nl = nbEleves; nl > 0; nl--)
        {
            // Tries every columns-by-rows pair (nl, nh) with at least nbEleves cells,
            // width-driven: cell width = largeurUtile / nl, e.g. 980 / 4 = 245.
            for (int nh = nbEleves; nh>0;nh--)
            {
                if ((nl * nh) >= nbEleves)
                {
                    int l = largeurUtile / nl;
                    int h = (int)(l / ItemEleve.ratio);
                    // The layout is kept only if nh rows of height h fit into the usable height.
                    if ((h*nh) <= hauteurUtile)
                    {
                        surface = l*h*nbEleves;
                        // Keeps the layout whose icons cover the most area; ties keep the first
                        // one found, i.e. the larger column count.
                        if ((surface>surfaceMax) && (surface <= (largeurMax * hauteurMax)))
                        {
                            bestL = nl;
                            bestH = nh;
                            surfaceMax = surface;
                            // The ipad margin is removed on both sides because the grid adds it
                            // back through ipadx and ipady.
                            largeurIcone = l - 2*ipad;
                            hauteurIcone = h - 2*ipad;
                        }
                    }
                }
            }
        }
        // si on n'a rien trouv&eacute; on cherche une solution qui remplisse la hauteur
        if (largeurIcone == 0)
        {
            // Width-driven search failed; retry with cell height = hauteurUtile / nl, so nl counts
            // rows here and nh columns.
            bestL = 0; bestH = 0;
            surfaceMax = 0;
            largeurIcone = 0;
            hauteurIcone = 0;
            for (int nl = nbEleves; nl > 0; nl--)
            {
                for (int nh = nbEleves; nh>0;nh--)
                {
                    if ((nl * nh) >= nbEleves)
                    {
                        int h = hauteurUtile / nl;
                        int l = (int)(h * ItemEleve.ratio);
                        if ((l*nh) <= largeurUtile)
                        {
                            surface = l*h*nbEleves;
                            if ((surface>surfaceMax) && (surface <= (largeurMax * hauteurMax)))
                            {
                                // Rows and columns are swapped back so bestL always holds the
                                // column count used below.
                                bestL = nh;
                                bestH = nl;
                                surfaceMax = surface;
                                largeurIcone = l - 2*ipad;
                                hauteurIcone = h - 2*ipad;
                            }
                        }
                    }
                }
            }
        }

        // on ajoute les z&eacute;l&egrave;ves &agrave; la liste des &eacute;l&egrave;s
		GridBagConstraints c = new GridBagConstraints();
		c.fill = GridBagConstraints.NONE;
        c.ipadx = ipad;
        c.ipady = ipad;
		c.gridwidth = 1;
        c.gridheight = 1;
        c.weightx = 1;
        c.weighty = 1;
        int x=0,y=0;
        for (int cEleves = 0; cEleves < nbEleves; cEleves++)
        {
            ItemEleveGen item = presents.get(cEleves).getItemEleve();
            item.setPreferredSize(new Dimension(largeurIcone,hauteurIcone));
            c.gridx = x; c.gridy = y; 
            _pEleves.add(item,c);
            x++;
            // Wraps to the next row after bestL items; if bestL is 0 the wrap never happens and
            // all items share row 0.
            if (x == bestL)
            {
                y++; x=0;
            }
        }
        _pEleves.revalidate();
        _pEleves.repaint();

        // on calcule le d&eacute;veloppement des s&eacute;parateurs en fonction de la taille de l'&eacute;cran
        float ratioLargeur = (float)java.lang.Math.sqrt((_app.getLargeurTbi()*_app.getHauteurTbi())/(1024.0f*768));
        // Label height scales with the square root of the screen area relative to 1024x768, e.g.
        // 1.0 at 1024x768 and 2.0 at 2048x1536.
        Dimension newdimlbl = new Dimension((3*_app.getLargeurTbi())/4, (int)(_hauteurPolice*2*ratioLargeur));
        _lEleves.setMinimumSize(newdimlbl);
        _lEleves.setMaximumSize(newdimlbl);
        _bPrecedent.setRatio(ratioLargeur);

        // on lance un revalidate pour forcer la remise en forme
        revalidate();
    }

    private void deselectionneLesEleves()
    {
        ArrayList<Eleve> lesEleves = _app.getClasse().getLesEleves();
        for (int cEleves = 0; cEleves < lesEleves.size(); cEleves++)
            lesEleves.get(cEleves).getItemEleve().selectionne(false);
    }
 }
