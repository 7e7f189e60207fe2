package si.taldetix.kc.entity_pomozni;

/**
 * Fields are package-private, so same-package code can bypass the setters.
 */
public class EntitetaSprocenti {
	 String ime;
	 /**
	  * Held as text; nothing here parses or checks it, so null passes through.
	  */
	 String procenti;
	/**
	 * @return the ime
	 */
	public String getIme() {
		return ime;
	}
	/**
	 * @param ime the ime to set
	 */
	public void setIme(String ime) {
		this.ime = ime;
	}
	/**
	 * @return the procenti
	 */
	public String getProcenti() {
		return procenti;
	}
	/**
	 * @param procenti the procenti to set
	 */
	public void setProcenti(String procenti) {
		this.procenti = procenti;
	}
    
	
}
