package si.taldetix.kc.quiz_m_aster.control;

/**
 * Addresses of the app's server and of the Freebase and DBpedia services. All of them are read
 * from the system property "kc.streznik", the base address of the server; without it they point
 * at this machine.
 */
public class URLgetter {

	String streznik = System.getProperty("kc.streznik", "http://localhost:8765/");

	public String getURL() {
		return streznik + "kviz/";
	}

	public String getFreebaseAPIurl() {
		return streznik + "freebase/v1/mqlread?";
	}

	public String getFreebaseTopicDescriptionurl() {
		return streznik + "freebase/v1/text";
	}

	public String getFreebaseImageThumbnailUrl() {
		return streznik + "freebase/v1/image";
	}

	public String getUrlDBpediaApija() {
		return streznik + "sparql";
	}
}
