package net.lornelia.TbiCetidem;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.TbiGeneral.Eleve;
import net.lornelia.TbiGeneral.Enregistrement;
import net.lornelia.TbiGeneral.Exercice;

/*******************************************************************************
Nom de la classe:
		ExerciceCetidem
		
Description:
		Classe qui gere les donnees pour un exercice du module Cetidem.
*******************************************************************************/
public class ExerciceCetidem extends Exercice 
	{
	/**
	 * Pour que les informations de cet exercice puissent etre serialisees
	 */
	private static final long serialVersionUID = 1L;
	private Element _bonneReponse = null;
	private boolean _visibiliteModele;
	
	/**
	 * Constructeur vierge de cet exercice.
	 * @param eleve Eleve pour lequel cet exercice est cree
	 * @param rang Rang de cet exercice qui est releve de son ordre d'insertion dans l'epreuve.
	 */
	public ExerciceCetidem(Eleve eleve, int rang)
		{
		// Constructeur du mere
		super(eleve,rang);
		}
		
	/*******************************************************************************
	Description de la methode:
			Constructeur d'un nouvel exercice a partir d'un arbre xml. La structure 
			de l'exercice est externe.
	Param parent : L'arbre qui contient les donnees de cet exercice
	*******************************************************************************/
	public ExerciceCetidem(Eleve eleve, IXMLElement parent) throws Exception
		{
		// Appel de la methode principale
		super(eleve,parent);
		
		// Recuperer la reponse correcte
		IXMLElement bonneReponse = parent.getFirstChildNamed("bonnereponse");
		// Rebuilt as a text element from its name only.
		if(bonneReponse != null)
			_bonneReponse = new Element(bonneReponse.getContent(), null);
		else
			throw(new Exception("La réponse correcte de l'enregistrement n'est pas indiquée..."));
		
		// Recuperer l'information sur la visibilite du modele
		IXMLElement visibiliteModele = parent.getFirstChildNamed(TbiCetidem._V_VisibiliteModele);
		// Only "1" makes the model visible.
		if(visibiliteModele != null)
			_visibiliteModele = visibiliteModele.getContent().equals("1");
		else
			throw(new Exception("La visibilité du modèle de l'enregistrement n'est pas indiquée..."));
		}

	/*******************************************************************************
	Description de la methode:
			Donne un nouvel objet EnregistrementCetidem
			
		Param parent : L'arbre qui contient les donnees d'un enregistrement
	*******************************************************************************/
	public Enregistrement getNewEnregistrement(IXMLElement parent) throws Exception
		{
		// Ajouter l'enregistrement a la liste
		_lesEnregistrements.add(new EnregistrementCetidem(parent));
		// The new record is what getEnregistrement returns.
		return(getEnregistrement());
		}

	/**
	 * Ne fait rien
	 * @param nbSucces
	 */
	public void setSucces(int nbSucces)
		{
		}

	/**
	 * Ne fait rien
	 * @param nbEchec
	 */
	public void setEchec(int nbEchec)
		{
		}

	/**
	 * Definit la bonne reponse pour cet exercice.
	 */
	public void setBonneReponse(Element reponse)
		{
		_bonneReponse = reponse;
		}
	
	/**
	 * Donne la reponse correcte pour cet exercice.
	 */
	public Element getBonneReponse()
		{
		return(_bonneReponse);
		}
	
	/*******************************************************************************
	Description de la methode:
		Definit si le label (le modele) de cet exercice est visible par l'eleve
			
	Param valide : valeur de visibilite
	*******************************************************************************/
	public void setVisibiliteModele(boolean valide)
		{
		_visibiliteModele = valide;
		}
	
	/*******************************************************************************
	Description de la methode:
		Donne l'information sur la visibilite du modele de cet exercice
	*******************************************************************************/
	public boolean getVisibiliteModele()
		{
		return(_visibiliteModele);
		}
	
	/**
	 * Donne le debut de la description de cet exercice au format xml.
	 * @return Une chaine contenant le debut du document au format xml
	 */
	public String toXmlDebut()
		{
		// Ajouter la balise debut
		String exercice = super.toXmlDebut();
		
		// Ajouter l'information sur la bonne reponse
		exercice += "<bonnereponse>"+ _bonneReponse.toString() +"</bonnereponse>";
		
		// Ajouter l'information sur la visibilite du modele
		exercice += "<"+ TbiCetidem._V_VisibiliteModele +">"+ (_visibiliteModele ? "1" : "0") +"</"+ TbiCetidem._V_VisibiliteModele +">";
		
		return(exercice);
		}

	/*******************************************************************************
	Description de la methode:
		Ajoute un enregistrement a cet exercice.
	Param choix : Element choisi par l'eleve
	Param duree : Duree de la reponse
	Param succes : Indique si la reponse est correcte
	*******************************************************************************/
	public void addEnregistrement(Element choix, int duree, boolean succes)
		{
		// Records are numbered from one in the order they are added.
		_lesEnregistrements.add(new EnregistrementCetidem(_lesEnregistrements.size()+1,duree,succes,choix));
		}
	
	/*******************************************************************************
	Description de la methode:
		Donne le nombre d'enregistrements comportant des erreurs.
	*******************************************************************************/
	public int getNbEnregistrementsEchec()
		{
		// Every record that is not a success counts as a failure.
		return(_lesEnregistrements.size() - getNbEnregistrementsSucces());
		}
	
	/*******************************************************************************
	Description de la methode:
		Donne le nombre d'enregistrements parfaitement reussis.
	*******************************************************************************/
	public int getNbEnregistrementsSucces()
		{
		int nb = 0;
		for(int c = 0; c < _lesEnregistrements.size(); c++)
			{
			// Each record is printed to standard output while counting.
			System.out.println(_lesEnregistrements.elementAt(c));
			if(_lesEnregistrements.elementAt(c).estUnSucces())
				nb++;
			}
		return(nb);
		}
	} // Fin de la classe ExerciceCetidem
