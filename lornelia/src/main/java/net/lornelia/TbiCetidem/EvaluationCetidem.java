package net.lornelia.TbiCetidem;

import java.util.StringTokenizer;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.TbiGeneral.Classe;
import net.lornelia.TbiGeneral.Epreuve;
import net.lornelia.TbiGeneral.Evaluation;
import net.lornelia.TbiGeneral.TbiApp;

/*******************************************************************************
Nom de la classe:
		EvaluationCetidem
		
Description:
		Gere les parametres d'une evaluation.
*******************************************************************************/
public class EvaluationCetidem extends Evaluation 
	{
	/**
	 * Pour l'immunisation de la classe concernant la serialisation
	 */
	private static final long serialVersionUID = 1L;
	private int _nbImages;
	private String _quantiteIdentique;
	private boolean _avecRotation;
	private String _visibiliteModele;
	
	/**
	 * Creer une evaluation vierge pour l'application donnee.
	 */
	public EvaluationCetidem(TbiCetidem application)
		{
		super(application);
		}
	
	/**
	 * Creer une evaluation a partir du chemin donne.
	 * @param chemin Chemin du document de l'evaluation
	 * @throws Exception Une erreur se produit lors du parsage ou de l'etude du document
	 */
	public EvaluationCetidem(TbiCetidem application, String chemin) throws Exception
		{
		super(application,chemin);
		}
		
	/**
	 * Creer une evaluation vierge pour l'application donnee.
	 */
	public EvaluationCetidem(TbiApp application)
		{
		super(application);
		}
	
	/**
	 * Creer une evaluation a partir du chemin donne.
	 * @param chemin Chemin du document de l'evaluation
	 * @throws Exception Une erreur se produit lors du parsage ou de l'etude du document
	 */
	public EvaluationCetidem(TbiApp application, String chemin) throws Exception
		{
		super(application,chemin);
		}
		
	/*******************************************************************************
	Description de la methode:
			Charge les parametres de l'evaluation a partir de son arbre xml
	*******************************************************************************/
	public void chargeEvaluation(IXMLElement root) throws Exception
		{
		// Chargement des elements propres au mere
		super.chargeEvaluation(root);
		
		// Charger les parametres specifiques de l'evaluation
		IXMLElement parametre;
		// All four parameters are required; each missing one makes throwNewException report the
		// path.
		parametre = root.getFirstChildNamed(TbiCetidem._V_NbImagesProposees);
		// A non-numeric count throws NumberFormatException.
		if(parametre!=null)
			setNbImages(Integer.parseInt(parametre.getContent()));
		else
			throwNewException("Le nombre d'images de l'évaluation n'est pas indiqué... ["+_chemin+"]");

		parametre = root.getFirstChildNamed(TbiCetidem._V_QuantiteIdentique);
		if(parametre!=null)
			setQuantiteIdentique(parametre.getContent());
		else
			throwNewException("La quantité des images identiques de l'évaluation n'est pas indiquée... ["+_chemin+"]");

		// Only the exact text "1" enables rotation; anything else disables it.
		parametre = root.getFirstChildNamed(TbiCetidem._V_Rotation);
		if(parametre!=null)
			setRotation(parametre.getContent().equals("1"));
		else
			throwNewException("L'usage possible de la rotation de l'évaluation n'est pas indiqué... ["+_chemin+"]");

		parametre = root.getFirstChildNamed(TbiCetidem._V_VisibiliteModele);
		if(parametre!=null)
			setVisibiliteModele(parametre.getContent());
		else
			throwNewException("La visibilité du modèle de l'évaluation n'est pas indiquée... ["+_chemin+"]");
		}

	/*******************************************************************************
	Description de la methode:
			Donne une nouvelle epreuve
	*******************************************************************************/
	public Epreuve getNewEpreuve(Classe classe, IXMLElement epreuve) throws Exception
		{
		return(new EpreuveCetidem(_app, classe,epreuve));
		}

	/*******************************************************************************
	Description de la methode:
			Modifie le nombre d'images proposees pour l'exercice
	*******************************************************************************/	
	public void setNbImages(int nb)
		{
		_nbImages = nb;
		}
	
	/*******************************************************************************
	Description de la methode:
			Donne le nombre d'images proposees pour l'exercice
	*******************************************************************************/
	public int getNbImages()
		{
		return(_nbImages);
		}
	
	/*******************************************************************************
	Description de la methode:
			Modifie la quantite des images identiques
	*******************************************************************************/	
	public void setQuantiteIdentique(String str)
		{
		_quantiteIdentique = str;
		}
	
	/*******************************************************************************
	Description de la methode:
			Donne la quantite des images identiques
	*******************************************************************************/
	public String getQuantiteIdentique()
		{
		return(_quantiteIdentique);
		}
	
	/*******************************************************************************
	Description de la methode:
			Modifie la possibilite d'afficher une rotation d'image additionnelle
	*******************************************************************************/	
	public void setRotation(boolean apres)
		{
		_avecRotation = apres;
		}
	
	/*******************************************************************************
	Description de la methode:
			Donne la possibilite d'afficher une rotation d'image additionnelle
	*******************************************************************************/
	public boolean getRotation()
		{
		return(_avecRotation);
		}
	
	/*******************************************************************************
	Description de la methode:
			Modifie la visibilite du modele pour tous les exercices de l'evaluation
	*******************************************************************************/	
	public void setVisibiliteModele(String visibilite)
		{
		_visibiliteModele = visibilite;
		}
	
	/*******************************************************************************
	Description de la methode:
			Donne la visibilite du modele pour tous les exercices de l'evaluation
	*******************************************************************************/
	public String getVisibiliteModele()
		{
		return(_visibiliteModele);
		}
	
	/*******************************************************************************
	Description de la methode:
			Donne un objet xml correspondant a l'evaluation actuelle
	*******************************************************************************/
	public String toXmlDebut()
		{
		// Preciser les informations principales
		String evaluation = "";
		
		// Preciser le nombre d'images proposees pour chaque exercice
		evaluation += "<"+TbiCetidem._V_NbImagesProposees+">"+ getNbImages() +"</"+TbiCetidem._V_NbImagesProposees+">";
		
		// Preciser la quantite d'images identiques pour chaque planche
		evaluation += "<"+TbiCetidem._V_QuantiteIdentique+">"+ getQuantiteIdentique() +"</"+TbiCetidem._V_QuantiteIdentique+">";
		
		// Preciser si la rotation d'image est possible ou non
		evaluation += "<"+TbiCetidem._V_Rotation+">"+(getRotation() ? "1" : "0")+"</"+TbiCetidem._V_Rotation+">";
		
		// Preciser la visibilite ou non du modele
		evaluation += "<"+TbiCetidem._V_VisibiliteModele+">"+ getVisibiliteModele() +"</"+TbiCetidem._V_VisibiliteModele+">";
		
		// Ajouter les informations de la classe mere
		evaluation = super.toXmlDebut()+evaluation;
		
		return(evaluation);
		}
	
	/**
	 * Donne le code court caracteristique du niveau de difficulte.
	 * @return Code court du type XX-XX-XX-XX
	 */
	public String getCodeNiveauDifficulte()
		{
		// Recuperer les quatre derniers elements de la cle
		StringTokenizer st = new StringTokenizer(getCle(),"-");
		// Tokens shift through three trailing slots so the last four remain; with fewer than four
		// tokens the leading parts are empty, for example "a-b" gives "--a-b".
		String t = "";
		String tprec1 = "";
		String tprec2 = "";
		String tprec3 = "";
		
		// Rechercher tous les tokens
		while(st.hasMoreTokens())
			{
			tprec3 = tprec2;
			tprec2 = tprec1;
			tprec1 = t;
			t = st.nextToken();
			}
		return(tprec3 + "-" + tprec2 + "-" + tprec1 + "-" + t);
		}
	} // Fin de la classe EvaluationCetidem
