/*
 * Holds one pupil's data (names, birth date as an eight-digit yyyymmdd int, sex, level, presence,
 * photo and audio paths) and pushes most changes into a display item that the application builds
 * in the base constructor. Every constructor chains down to that base one and then applies
 * setters, so the item is always present before any setter runs. The XML constructor reads the
 * same child elements that toXml writes, re-adding the "file:" prefix to paths. Static sort
 * parameters feed a comparator that applies several sort keys in order.
 */
package net.lornelia.TbiGeneral;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;

import javax.swing.JPanel;

import net.n3.nanoxml.IXMLElement;
import net.lornelia.util.JPanelTranslucide;

public class Eleve implements IObjetAvecItem{

	private static final long serialVersionUID = 1L;
	private TbiApp _app;
	private JPanelTranslucide _itemForm=null;
	private String _id="";
	private String _nom="",_prenom="",_nomUsuel="";
	/**
	 * Read as yyyymmdd; getDateNaissanceFormate and the date sort rely on that layout.
	 */
	private int _dateNaissance;
	private Niveau _niveau=null;
	/**
	 * True is written and shown as "M", false as "F".
	 */
	private boolean _sexe=true;	
	/**
	 * These may carry a "file:" prefix; the public getters strip it while the getInterne methods
	 * return the stored value.
	 */
	private String _cheminImage="",_cheminAudio="";
	private ItemEleveGen _itemEleve=null;
	private Classe _classe=null;
	/**
	 * Set to true only at the end of the XML constructor.
	 */
	private boolean _estEnregistre=false;
	private boolean _estPresent=true;
	
	//-> Pour le tri
		public static int NOM_ASC=0;
		public static int NOM_DESC=1;
		public static int PRENOM_ASC=2;
		public static int PRENOM_DESC=3;
		public static int DNAISSANCE_ASC=4;
		public static int DNAISSANCE_DESC=5;
		public static int SEXE_ASC=6;
		public static int SEXE_DESC=7;
		public static int NIVEAU_ASC=8;
		public static int NIVEAU_DESC=9;
		public static int NOMUSUEL_ASC=10;
		public static int NOMUSUEL_DESC=11;
		public static int PRESENT_ASC=12;
		public static int PRESENT_DESC=13;
		
		/**
		 * Built once, on the first call to getParametresDeTri, and shared by every caller.
		 */
		private static ArrayList<ParametreDeTri> _lesParametresDeTri;
	
	public Eleve(TbiApp app,Classe classe){				
		_app=app;
		_classe=classe;
		_nom="";
		_prenom="";
		_nomUsuel="";
		_id="";
		// Formats as 01/01/2100 and, being larger than earlier dates, comes after them under
		// DNAISSANCE_ASC.
		_dateNaissance=21000101;
		_sexe=true;
		_cheminImage="";
		_cheminAudio="";		
		// Called after the fields have values, so the new item is created from this pupil's
		// defaults; the setters then overwrite what they change.
		_itemEleve=_app.genereItemEleve(this);
	}
	
	
	public Eleve(TbiApp app,Classe classe,String id){
		this(app,classe);
		setId(id);
	}
	
	public Eleve(TbiApp app,Classe classe,String id,String nom){
		this(app,classe,id);
		setNom(nom);
	}
	
	
	public Eleve(TbiApp app,Classe classe,String id,String nom,String prenom,String nomUsuel){		
		this(app,classe,id,nom);
		setPrenom(prenom);
		setNomUsuel(nomUsuel);
	}
	
	
	public Eleve(TbiApp app,Classe classe,String id,String nom,String prenom,String nomUsuel,int dateNaissance){
		this(app,classe,id,nom,prenom,nomUsuel);
		setDateNaissance(dateNaissance);		
	}
	
	
	public Eleve(TbiApp app,Classe classe,String id,String nom,String prenom,String nomUsuel,boolean sexe){
		this(app,classe,id,nom,prenom,nomUsuel);
		setSexe(sexe);
	}
	
	
	public Eleve(TbiApp app,Classe classe,String id,String nom,String prenom,String nomUsuel,int dateNaissance,boolean sexe){
		this(app,classe,id,nom,prenom,nomUsuel);
		setDateNaissance(dateNaissance);
		setSexe(sexe);
	}
	
	
	/**
	 * Goes through the seven-argument constructor for the date, then sets sex and photo.
	 */
	public Eleve(TbiApp app,Classe classe,String id,String nom,String prenom,String nomUsuel,int dateNaissance,boolean sexe,String cheminImage){
		this(app,classe,id,nom,prenom,nomUsuel,dateNaissance);
		setSexe(sexe);
		setCheminImage(cheminImage);		
	}
	
	
	public Eleve(TbiApp app,Classe classe,String id,String nom,String prenom,String nomUsuel,int dateNaissance,boolean sexe,String cheminImage,String cheminAudio){
		this(app,classe,id,nom,prenom,nomUsuel,dateNaissance,sexe,cheminImage);
		setCheminAudio(cheminAudio);
	}
	
	public Eleve(TbiApp app,Classe classe,String id,String nom,String prenom,String nomUsuel,int dateNaissance,boolean sexe,String cheminImage,String cheminAudio,Niveau niveau){
		this(app,classe,id,nom,prenom,nomUsuel,dateNaissance,sexe,cheminImage,cheminAudio);
		setNiveau(niveau);
	}
	
	
	/**
	 * A child element that is absent leaves the default from the base constructor in place.
	 */
	public Eleve(TbiApp app,Classe classe,IXMLElement eleve){
		this(app,classe);
		IXMLElement id=eleve.getFirstChildNamed("id");
		IXMLElement nom=eleve.getFirstChildNamed("nom");
		IXMLElement prenom=eleve.getFirstChildNamed("prenom");
		IXMLElement nomusuel=eleve.getFirstChildNamed("nomusuel");
		IXMLElement sexe=eleve.getFirstChildNamed("sexe");
		IXMLElement present=eleve.getFirstChildNamed("present");
		IXMLElement datenaissance=eleve.getFirstChildNamed("datenaissance");
		IXMLElement niveau=eleve.getFirstChildNamed("niveau");
		IXMLElement image=eleve.getFirstChildNamed("photo");
		IXMLElement audio=eleve.getFirstChildNamed("audio");
		
		if(id!=null)setId(id.getContent());
		if(nom!=null)setNom(nom.getContent());
		if(prenom!=null)setPrenom(prenom.getContent());
		if(nomusuel!=null)setNomUsuel(nomusuel.getContent());
		if(sexe!=null){			
			// Only "m" or "M" gives true; any other text gives false.
			if(sexe.getContent().toLowerCase().equals("m"))
				setSexe(true);
			else
				setSexe(false);		
		}
		if(present!=null){			
			// Only the exact text "1" marks the pupil present.
			if((present.getContent()).equals("1"))
				setPresent(true);
			else
				setPresent(false);		
		}
		// Content that is not an integer makes parseInt throw NumberFormatException, which ends
		// construction.
		if(datenaissance!=null)setDateNaissance(Integer.parseInt(datenaissance.getContent()));
		// toXml writes the level's getIdx value, and this line passes that text to the application
		// to find the Niveau.
		if(niveau!=null)setNiveau(_app.getNiveau(niveau.getContent()));
		// The prefix is added back because toXml writes the path without it; empty content keeps
		// the default "".
		if((image!=null)&&(image.getContent()!=null)&&(!image.getContent().equals("")))setCheminImage("file:"+image.getContent());
		if((audio!=null)&&(audio.getContent()!=null)&&(!audio.getContent().equals("")))setCheminAudio("file:"+audio.getContent());
		// Set after all setters, so it holds only for pupils that were loaded from XML.
		_estEnregistre=true;
	}
	
	
	public TbiApp getApplication(){
		return _app;
	}
	
	public Classe getClasse(){
		return _classe;
	}
	
	public void setNom(String nom){
		if(nom==null)
			_nom="";
		else
			_nom=nom;
		if(_itemEleve!=null)_itemEleve.setNom(_nom);
	}
	
	public String getNom(){
		return _nom;
	}
	
	public void setId(String id){
		_id=id;
	}
	
	public String getId(){
		return _id;
	}
	
	public boolean estEnregistre(){
		return _estEnregistre;
	}
	
	public void setPresent(boolean present){								
		_estPresent=present;
		if(_itemEleve!=null)_itemEleve.setPresent(present);
	}
	
	public boolean estPresent(){				
		return _estPresent;
	}

	public void setPrenom(String prenom){
		if(prenom==null)
			_prenom="";
		else
			_prenom=prenom;
		if(_itemEleve!=null)_itemEleve.setPrenom(_prenom);
	}
	
	
	public String getPrenom(){		
		return _prenom;
	}
	
	
	public void setNomUsuel(String nomUsuel){		
		if(nomUsuel==null)
			_nomUsuel="";
		else
			_nomUsuel=nomUsuel;
		if(_itemEleve!=null)_itemEleve.setNomUsuel(_nomUsuel);
	}
	
	
	public String getNomUsuel(){		
		return _nomUsuel;
	}
	
	
	public void setDateNaissance(int dateNaissance){		
		_dateNaissance=dateNaissance;			
		if(_itemEleve!=null)_itemEleve.setDateNaissance(getDateNaissanceFormate());
	}
	
	public int getDateNaissance(){		
		return _dateNaissance;
	}
	
	
	/**
	 * Example: 20150304 gives "04/03/2015"; a value with fewer than eight digits cannot be cut at
	 * these offsets and substring throws.
	 */
	public String getDateNaissanceFormate(){		
		String date=Integer.toString(getDateNaissance());
		return date.substring(6)+"/"+date.substring(4,6)+"/"+date.substring(0,4);
	}
	
	
	public void setSexe(boolean sexe){		
		_sexe=sexe;
		if(_itemEleve!=null)_itemEleve.setSexe((_sexe)?"M":"F");
	}
	
	
	public boolean getSexe(){	
		return _sexe;
	}
	
		
	public void setCheminImage(String chemin){
		_cheminImage=chemin;				
		// The item gets whatever the class returns for this pupil, so the new path must be stored
		// first.
		if(_itemEleve!=null)_itemEleve.setImage(_classe.getPhoto(this));
	}
	
	
	public String getCheminImage(){		
		// Drops everything up to and including "file:" (5 characters): "file:img/a.png" gives
		// "img/a.png".
		if(_cheminImage.indexOf("file:")>=0)return _cheminImage.substring(_cheminImage.indexOf("file:")+5);
		return _cheminImage;
	}
	
		
	public void setCheminAudio(String chemin){
		_cheminAudio=chemin;
		if(_itemEleve!=null)_itemEleve.setAudio(_classe.getAudio(this));
	}
	
	
	public String getCheminAudio(){
		if(_cheminAudio.indexOf("file:")>=0)return _cheminAudio.substring(_cheminAudio.indexOf("file:")+5);	
		return _cheminAudio;
	}
	
	
	public void setNiveau(Niveau niveau){		
		_niveau=niveau;				
		if(_itemEleve!=null){			
			if(_niveau!=null)
				_itemEleve.setNiveau(_niveau.getNom());
			else
				_itemEleve.setNiveau("n.d.");
		}
	}
	
	
	public Niveau getNiveau(){
		return _niveau;
	}
	
	
	/**
	 * Unlike getCheminImage, keeps any "file:" prefix.
	 */
	public String getInterneCheminImage(){		
		return _cheminImage;
	}
	
	
	
	public String getInterneCheminAudio(){		
		return _cheminAudio;
	}
	
	
	public String toString(){
		// Example: "Lina Durand (F / 20150304)"; the date is printed raw, not formatted.
		return _prenom+" "+_nom+" ("+((_sexe)?"M":"F")+" / "+_dateNaissance+")";
	}

	public ItemEleveGen getItemEleve(){
		return _itemEleve;
	}
	
	/**
	 * Returns the same object as getItemEleve, typed as a JPanel.
	 */
	public JPanel getItem(){
		return getItemEleve();
	}	
	
	
	/**
	 * Sex becomes M/F and presence 1/0, matching what the XML constructor tests for; a missing
	 * level is written as an empty element.
	 */
	public String toXml(){
		String xml="<eleve>";
		xml+="<id>"+echappeXml(_id)+"</id>";
		xml+="<nom>"+echappeXml(_nom)+"</nom>";
		xml+="<prenom>"+echappeXml(_prenom)+"</prenom>";
		xml+="<nomusuel>"+echappeXml(_nomUsuel)+"</nomusuel>";
		xml+="<sexe>"+((_sexe)?"M":"F")+"</sexe>";
		xml+="<present>"+((_estPresent)?"1":"0")+"</present>";
		xml+="<datenaissance>"+java.lang.Integer.toString(_dateNaissance)+"</datenaissance>";
		xml+="<niveau>"+((getNiveau()==null)?"":getNiveau().getIdx())+"</niveau>";
		xml+="<photo>"+echappeXml(transformeChemin(_cheminImage))+"</photo>";
		xml+="<audio>"+echappeXml(transformeChemin(_cheminAudio))+"</audio>";
		xml+="</eleve>";
		
		return xml;
	}
	
	//-> echappe les caracteres speciaux XML d'un texte saisi
	public static String echappeXml(String texte){
		if(texte==null)return null;
		// The ampersand is replaced first so that the ampersands added for &lt; and &gt; are not
		// escaped a second time.
		return texte.replace("&","&amp;").replace("<","&lt;").replace(">","&gt;");
	}
	
	
	/**
	 * With a "file:" prefix this keeps the text after it; otherwise it keeps the name after the
	 * last separator, and with no separator lastIndexOf gives -1, so the whole string is kept.
	 */
	public String transformeChemin(String chemin){
		if(chemin.indexOf("file:")>=0)return chemin.substring(chemin.indexOf("file:")+5);
		return chemin.substring(chemin.lastIndexOf(File.separator)+1);
	}
	
	
	
	/**
	 * The order of the entries is the order in which they are listed; DNAISSANCE_DESC comes first
	 * because a larger yyyymmdd value means a younger pupil.
	 */
	public static ArrayList<ParametreDeTri> getParametresDeTri(){
		if(_lesParametresDeTri==null){
			_lesParametresDeTri=new ArrayList<ParametreDeTri>();
			_lesParametresDeTri.add(new ParametreDeTri(NOM_ASC,"Nom A->Z"));
			_lesParametresDeTri.add(new ParametreDeTri(NOM_DESC,"Nom Z->A"));
			_lesParametresDeTri.add(new ParametreDeTri(PRENOM_ASC,"Prénom A->Z"));
			_lesParametresDeTri.add(new ParametreDeTri(PRENOM_DESC,"Prénom Z->A"));
			_lesParametresDeTri.add(new ParametreDeTri(SEXE_ASC,"Sexe M,F"));
			_lesParametresDeTri.add(new ParametreDeTri(SEXE_DESC,"Sexe F,M"));
			_lesParametresDeTri.add(new ParametreDeTri(DNAISSANCE_DESC,"Jeune->Agé"));
			_lesParametresDeTri.add(new ParametreDeTri(DNAISSANCE_ASC,"Agé->Jeune"));				
			_lesParametresDeTri.add(new ParametreDeTri(NIVEAU_ASC,"Niveau asc"));
			_lesParametresDeTri.add(new ParametreDeTri(NIVEAU_DESC,"Niveau desc"));
			_lesParametresDeTri.add(new ParametreDeTri(NOMUSUEL_ASC,"Nom usuel A->Z"));
			_lesParametresDeTri.add(new ParametreDeTri(NOMUSUEL_DESC,"Nom usuel Z->A"));
			_lesParametresDeTri.add(new ParametreDeTri(PRESENT_ASC,"Présent Non,Oui"));
			_lesParametresDeTri.add(new ParametreDeTri(PRESENT_DESC,"Présent Oui,Non"));
		}
		return _lesParametresDeTri;
	}
	
	
	/**
	 * The list order sets the priority: the first parameter decides, and the later ones only break
	 * ties.
	 */
	public static Comparator<Eleve> getComparator(ArrayList<ParametreDeTri> parametres){
		return new EleveComparator(parametres);
		
	}
	
	
	
	
	private static class EleveComparator implements Comparator<Eleve>{

		private ArrayList<ParametreDeTri> _parametres;
		
		private EleveComparator(ArrayList<ParametreDeTri> parametres){						
			_parametres=parametres;						
		}
		
		@Override
		public int compare(Eleve e1, Eleve e2) {
			int ret=0;						
			// An empty list leaves ret at 0, so every pair of pupils compares as equal.
			for(int p=0;p<_parametres.size();p++){
				int typeTri=_parametres.get(p).getId();
				if(typeTri==NOM_ASC)
					ret=e1.getNom().compareTo(e2.getNom());
				if(typeTri==NOM_DESC)
					ret=e2.getNom().compareTo(e1.getNom());
				if(typeTri==PRENOM_ASC)
					ret=e1.getPrenom().compareTo(e2.getPrenom());
				if(typeTri==PRENOM_DESC)
					ret=e2.getPrenom().compareTo(e1.getPrenom());
				if(typeTri==NOMUSUEL_ASC)
					ret=e1.getNomUsuel().compareTo(e2.getNomUsuel());
				if(typeTri==NOMUSUEL_DESC)
					ret=e2.getNomUsuel().compareTo(e1.getNomUsuel());
				if(typeTri==DNAISSANCE_ASC)
					ret=e1.getDateNaissance()-e2.getDateNaissance();
				if(typeTri==DNAISSANCE_DESC)
					ret=e2.getDateNaissance()-e1.getDateNaissance();
				// Ascending puts true, shown as "M", before false.
				if(typeTri==SEXE_ASC){
					if(e1.getSexe()==e2.getSexe())
						ret=0;
					else{
						if(e1.getSexe())
							ret=-1;
						else
							ret=1;
					}
				}
				if(typeTri==SEXE_DESC){
					if(e1.getSexe()==e2.getSexe())
						ret=0;
					else{
						if(e1.getSexe())
							ret=1;
						else
							ret=-1;
					}
				}	
				// A pupil with no level counts as index -1, before every level in ascending order.
				if(typeTri==NIVEAU_ASC)
					ret=((e1.getNiveau()==null)?-1:e1.getNiveau().getIdx())-((e2.getNiveau()==null)?-1:e2.getNiveau().getIdx());
				// Same -1 rule for a missing level; here the higher indexes come first.
				if(typeTri==NIVEAU_DESC)
					ret=((e2.getNiveau()==null)?-1:e2.getNiveau().getIdx())-((e1.getNiveau()==null)?-1:e1.getNiveau().getIdx());
				// Ascending puts absent pupils before present ones.
				if(typeTri==PRESENT_ASC){
					if(e1.estPresent()==e2.estPresent())
						ret=0;
					else{
						if(e1.estPresent())
							ret=1;
						else
							ret=-1;
					}
				}				
				
				if(typeTri==PRESENT_DESC){
					if(e1.estPresent()==e2.estPresent())
						ret=0;
					else{
						if(e1.estPresent())
							ret=-1;
						else
							ret=1;
					}
				}
				
				// The first parameter that tells the two pupils apart ends the comparison.
				if(ret!=0)
					break;
				else				
					continue;									
			}
			
			return ret;			
		}
		
			
	}
	
}
