package net.lornelia.TbiGeneral;

/*******************************************************************************
Nom de la classe:
		ApplicationInfo
		
Description:
		Informations sur une application de la suite (nom, version, mois)
*******************************************************************************/
public abstract class ApplicationInfo 
	{
	/*******************************************************************************
	Description de la methode:
			Donne la version actuelle de l'application
	*******************************************************************************/
	public abstract String getVersion();

	/*******************************************************************************
	Description de la methode:
			Donne le nom technique de l'application
	*******************************************************************************/
	public abstract String getNom();

	/*******************************************************************************
	Description de la methode:
			Donne le mois et l'annee de la conception du programme
	*******************************************************************************/
	public abstract String getMoisConception();

	/*******************************************************************************
	Description de la methode:
			Donne le mois et l'annee du demarrage du programme (par defaut celui
			de sa conception)
	*******************************************************************************/
	public String getMoisDemarrage()
		{
		// Defaults to the design month; an application whose start month differs overrides this
		// method, while getNom, getVersion and getMoisConception must always be given by each
		// subclass.
		return(getMoisConception());
		}
	}
