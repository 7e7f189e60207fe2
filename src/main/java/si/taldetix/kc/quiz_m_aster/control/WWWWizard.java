/*
 * Sends HTTP requests to remote services and returns each response body as one string. The lookup
 * methods build a Freebase MQL query or a DBpedia SPARQL query as text, URL-encode it, and pass it
 * to a request method. They then pick one field out of the JSON reply and return "" if anything
 * throws. Each request method appends its argument to a base string from URLgetter, opens a
 * URLConnection, writes a body if it is a POST, and joins the response lines. No method depends on
 * state left by another call.
 */
package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.util.Log;

import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

public class WWWWizard {
	
	/**
	 * Set only by the one-argument constructor; the no-argument constructor leaves it null.
	 */
	Context context;
	

	public WWWWizard(){
	}
	
	
	public WWWWizard(Context kontekst){
		context=kontekst;
				
	}
	
	/**
	 * Turns decimal character references into characters, e.g. "caf&#233;" becomes "café". Hex
	 * forms like "&#xE9;" and named entities stay as they are. A digit run too long for an int
	 * throws NumberFormatException, and a value above the Unicode range throws
	 * IllegalArgumentException.
	 */
	private String decodeNumericEntities(String str) {
	    StringBuffer result = new StringBuffer();
	    Matcher m = Pattern.compile("\\&#(\\d+);").matcher(str);
	    while (m.find()) {
	        int uc = Integer.parseInt(m.group(1));
	        // An empty replacement copies the text before the match and drops the match, so the
	        // decoded character can be appended raw; putting it in the replacement string would
	        // let a '$' or '\' be read as a group reference. Example: "a&#65;b" yields "a", then
	        // 'A', then "b" from appendTail.
	        m.appendReplacement(result, "");
	        result.appendCodePoint(uc);
	    }
	    m.appendTail(result);
	    return result.toString();
	}
	
	public String dobiFreebaseOpis(String id){
		URL url = null;
        URLConnection urlConn = null;            

        String URLstoritve=new URLgetter().getFreebaseTopicDescriptionurl();
	    
		    
		    try 
		    {
		      // Plain concatenation, so id must already be in URL-safe form.
		      url = new URL(URLstoritve+id);
		      System.out.println("url: "+url);
		    } 
		    
		    catch (MalformedURLException e) 
		    {
		      e.printStackTrace();
		    }

		    try 
		    {
		      // openConnection does not contact the server yet, so the request properties below
		      // still take effect; the request goes out at getInputStream.
		      urlConn = url.openConnection();            
		    } 
		    catch (IOException e) 
		    {
		      e.printStackTrace();
		    }
		    // nastavitev za kodiranje znakov v HTTP Response
		    urlConn.setRequestProperty("Accept-Charset","UTF-8");
		    // nastavitev za kodiranje znakov v POST zahtevah  (pošiljanje)
		    urlConn.setRequestProperty("Content-Type","text/plain; charset=utf-16");   
		    urlConn.setDoInput (true);
		    urlConn.setUseCaches (false);

		    
		    // naš string, v katerem bodo podatki, ki jih bomo poslali strežniku
		    StringBuffer strBseznam = new StringBuffer();
		         
		    // odstranjevanje zadnjega znaka
		    if(strBseznam.length()>0)strBseznam.deleteCharAt(strBseznam.length()-1);
		     

		    // string buffer za shranjevanje vhodnega niza 
		    StringBuffer strB = new StringBuffer();
		    strB.setLength(0);
		    
			try
			{
				// branje rezultata na vhodni tok
				Charset UTF8 = Charset.forName("UTF-8");
				// The body is decoded as UTF-8, the charset asked for above.
				InputStreamReader isr = new InputStreamReader(urlConn.getInputStream(), UTF8);
				
				BufferedReader br =new BufferedReader(isr);
				StringBuffer response = new StringBuffer();
				String inputLine;

				// readLine strips line terminators, so a body of "ab\ncd" comes back as "abcd".
				while ((inputLine = br.readLine()) != null) {
					response.append(inputLine);
				}
				
				return decodeNumericEntities(response.toString()); 
			}
			catch (IOException m)
			{
				m.printStackTrace();
			}
			// Reached only after a read failure; strB was never filled, so the caller gets an
			// empty string.
			return strB.toString();
	}
	
	public String posljiFreebasePoizvedbo(String poizvedba) {
        URL url = null;
        URLConnection urlConn = null;
        DataOutputStream printout = null;
            DataInputStream input = null;
           
           String URLstoritve=new URLgetter().getFreebaseAPIurl() ;
	    
		    
		    try 
		    {
		      // The query travels in the URL after the base; the body written below is the empty
		      // string built from strBseznam.
		      url = new URL(URLstoritve+poizvedba);
		      System.out.println("url: "+url);
		    } 
		    
		    catch (MalformedURLException e) 
		    {
		      e.printStackTrace();
		    }

		    try 
		    {
		      urlConn = url.openConnection();            
		    } 
		    catch (IOException e) 
		    {
		      e.printStackTrace();
		    }

		    urlConn.setDoInput (true);
		    // With output enabled, an HTTP connection sends the request as a POST.
		    urlConn.setDoOutput (true);
		    urlConn.setUseCaches (false);
		    urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded"); 

		    /*nastavitev zahtevkov POST (poslanih dokumentov)*/

		    try 
		    {
		      // The output stream has to be obtained and closed before getInputStream; once the
		      // response is read, nothing more can be written.
		      printout = new DataOutputStream(urlConn.getOutputStream ());
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }

		    // naš string, v katerem bodo podatki, ki jih bomo poslali strežniku
		    StringBuffer strBseznam = new StringBuffer();
		         
		    // odstranjevanje zadnjega znaka
		    if(strBseznam.length()>0)strBseznam.deleteCharAt(strBseznam.length()-1);
		     
		    String content;
		    content = strBseznam.toString();
		    // pošljemo podatke po zgodnjem postopku
		    try 
		    {
		      printout.writeBytes (content);
		      // čiščenje
		      printout.flush ();
		      printout.close ();
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }

		    // Get response data (prebrali) 
		    try
		    {
		      // The response is fetched here; an HTTP connection throws an IOException for error
		      // statuses, which ends the call with "".
		      input = new DataInputStream (urlConn.getInputStream ());
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		      return "";
		    }

		    // string buffer za shranjevanje vhodnega niza 
		    StringBuffer strB = new StringBuffer();
		    strB.setLength(0);
			try
			{
				// DataInputStream.readLine turns each byte into one char with no charset decoding,
				// so a non-ASCII UTF-8 letter arrives as two or more chars.
				for (String str = input.readLine();str !=null;str = input.readLine()) {
					strB.append(str);
					// pisanje v buffer
				}
					
				input.close();
			}
			catch (IOException m)
			{
				m.printStackTrace();
			}
			return strB.toString();
	}
	
	public String posljiDBpediaPoizvedbo(String poizvedba) {
        URL url = null;
        URLConnection urlConn = null;
        DataOutputStream printout = null;
            BufferedReader input = null;
           
           String URLstoritve=new URLgetter().getUrlDBpediaApija();
	    
		    
		    try 
		    {
		      // poizvedba carries the whole query string, starting with '?', as built in
		      // najdiPovzetekIzDbpedie.
		      url = new URL(URLstoritve+poizvedba);
		      System.out.println("url: "+url);
		    } 
		    
		    catch (MalformedURLException e) 
		    {
		      e.printStackTrace();
		    }

		    try 
		    {
		      urlConn = url.openConnection();            
		    } 
		    catch (IOException e) 
		    {
		      e.printStackTrace();
		    }

		    urlConn.setDoInput (true);
		    urlConn.setDoOutput (true);
		    urlConn.setUseCaches (false);
		    urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded"); 

		    /*nastavitev zahtevkov POST (poslanih dokumentov)*/

		    try 
		    {
		      printout = new DataOutputStream(urlConn.getOutputStream ());
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }

		    // naš string, v katerem bodo podatki, ki jih bomo poslali strežniku
		    StringBuffer strBseznam = new StringBuffer();
		         
		    // odstranjevanje zadnjega znaka
		    if(strBseznam.length()>0)strBseznam.deleteCharAt(strBseznam.length()-1);
		     
		    String content;
		    content = strBseznam.toString();
		    // pošljemo podatke po zgodnjem postopku
		    try 
		    {
		      printout.writeBytes (content);
		      // čiščenje
		      printout.flush ();
		      printout.close ();
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }

		    // Get response data (prebrali) 
		    try
		    {
		      // DBpedia sends its JSON in UTF-8, with letters beyond ASCII as they are.
		      input = new BufferedReader(new InputStreamReader(urlConn.getInputStream(), Charset.forName("UTF-8")));
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		      return "";
		    }

		    // string buffer za shranjevanje vhodnega niza 
		    StringBuffer strB = new StringBuffer();
		    strB.setLength(0);
			try
			{
				String str;
				// Lines are joined with no separator, which a JSON parser accepts since line
				// breaks in JSON are only whitespace.
				while ((str = input.readLine()) !=null) {
					strB.append(str);
					// pisanje v buffer
				}
					
				input.close();
			}
			catch (IOException m)
			{
				m.printStackTrace();
			}
			return strB.toString();
	}
	

	public String aktivirajStranInVrniNizPOST(String imeStrani,String argumenti) {
         URL url = null;
         URLConnection urlConn = null;
         DataOutputStream printout = null;
             DataInputStream input = null;
            
            String URLstoritve=new URLgetter().getURL();
	    
		    
		    try 
		    {
		      url = new URL(URLstoritve+imeStrani);
		    } 
		    
		    catch (MalformedURLException e) 
		    {
		      e.printStackTrace();
		    }

		    try 
		    {
		      urlConn = url.openConnection();            
		    } 
		    catch (IOException e) 
		    {
		      e.printStackTrace();
		    }

		    urlConn.setDoInput (true);
		    urlConn.setDoOutput (true);
		    urlConn.setUseCaches (false);
		    urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded"); 

		    /*nastavitev zahtevkov POST (poslanih dokumentov)*/

		    try 
		    {
		      printout = new DataOutputStream(urlConn.getOutputStream ());
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }

		    StringBuffer strBseznam = new StringBuffer();
		         
		    // odstranjevanje zadnjega znaka
		    if(strBseznam.length()>0)strBseznam.deleteCharAt(strBseznam.length()-1);
		     
		    String content;
		    // argumenti is sent as the POST body, e.g. "a=1&b=2" for a form.
		    content =argumenti ;
		    // pošljemo podatke po zgodnjem postopku
		    try 
		    {
		      // writeBytes keeps only the low byte of each char, so argumenti should already be
		      // ASCII, as URL-encoded form data is.
		      printout.writeBytes (content);
		      // čiščenje
		      printout.flush ();
		      printout.close ();
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		    }

		    // Get response data (prebrali) 
		    try
		    {
		      input = new DataInputStream (urlConn.getInputStream ());
		    }
		    catch (IOException e)
		    {
		      e.printStackTrace();
		      return "";
		    }

		    // string buffer za shranjevanje vhodnega niza 
		    StringBuffer strB = new StringBuffer();
		    strB.setLength(0);
			try
			{
				for (String str = input.readLine();str !=null;str = input.readLine()) {
					strB.append(str);
					// pisanje v buffer
				}
					
				input.close();
			}
			catch (IOException m)
			{
				m.printStackTrace();
			}
			return strB.toString();
	    
	    }
	
	public String najdiPotDoClankaDrzave(String imeDrzave){
		try{

		// JSONObject.quote escapes quotes and backslashes, so a name such as Slovenia becomes the
		// query [{"type":"/location/country","name" : "Slovenia", "id" : null}], where the null id
		// asks Freebase to fill it in.
		String poizvedba="[{\"type\":\"/location/country\",\"name\" : "+JSONObject.quote(imeDrzave)+", \"id\" : null}]";
		String query = "query=+"+URLEncoder.encode("{\"query\":"+poizvedba+"}");
		
		String stringJsonIdDrzave=posljiFreebasePoizvedbo(query);
		// A reply without a "result" array throws JSONException, which the catch turns into "".
		JSONArray jsonArrRezultatId=new JSONObject(stringJsonIdDrzave).getJSONArray("result");
		// Only the first match is used; zero matches fall through to "", and a non-string id
		// throws ClassCastException, also caught.
		if(jsonArrRezultatId.length()>0)return (String) jsonArrRezultatId.getJSONObject(0).get("id");
		
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return"";
		
		
	}
	
	public String najdiPovzetekIzDbpedie(String naslov){
		try{

		// naslov goes inside angle brackets, so it must be a full resource IRI; the filter keeps
		// only the English abstract and LIMIT 1 asks for at most one row.
		String povprasevanjeEncodirano=URLEncoder.encode(
		"SELECT ?povzetek "+
	    "WHERE { "+
	    "<"+naslov+"> dbpedia-owl:abstract ?povzetek. "+
	    "FILTER (lang(?povzetek) = \"en\")"+
	  " } "+
	    "LIMIT 1");
		
		// output=json asks for the SPARQL JSON results layout read below:
		// results.bindings[i].povzetek.value.
		String poizvedba="?query="+povprasevanjeEncodirano+"&output=json";
		Log.e("POIZVEDBA V WWWWiztardu", poizvedba+"");
		// A fresh instance gives the same result as this one, since the request method reads no
		// fields.
		String stringJsonNiz=new WWWWizard().posljiDBpediaPoizvedbo(poizvedba);
		
		System.out.println("vrnjeno: "+stringJsonNiz);
		
		JSONObject json=new JSONObject(stringJsonNiz);
		JSONObject results=json.getJSONObject("results");
		JSONArray jsonArray=results.getJSONArray("bindings");
		// With no bindings this throws JSONException, so a resource without an English abstract
		// yields "".
		JSONObject prvi=jsonArray.getJSONObject(0);
		JSONObject povzetek=prvi.getJSONObject("povzetek");
		
		return povzetek.getString("value");
		
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return"";
		
		
	}
	
	public String najdiPotDoClankaKemije(String ime){
			try{

			// Same lookup as for countries, restricted to the chemical element type, e.g. "Iron".
			String poizvedba="[{\"type\":\"/chemistry/chemical_element\",\"name\" : "+JSONObject.quote(ime)+", \"id\" : null}]";
			String query = "query="+URLEncoder.encode("{\"query\":"+poizvedba+"}");
			
			String stringJsonIdElementa=posljiFreebasePoizvedbo(query);
			JSONArray jsonArrRezultatId=new JSONObject(stringJsonIdElementa).getJSONArray("result");
			// Returns the id of the first element with that exact name, or "" after the catch or
			// when nothing matches.
			if(jsonArrRezultatId.length()>0)return (String) jsonArrRezultatId.getJSONObject(0).get("id");
			
			}catch(Exception e){
				e.printStackTrace();
				
			}
			return"";
			
			
		}
		
	public String najdiPotDoClankaLatinskegaIzraza(String ime){
		try{

		// Besides the name, the phrase must have "Latin Language" as original_language, so a
		// phrase with the same name in another language is not matched.
		String poizvedba="[{\"type\":\"/user/exampleuser/language/phrase\",\"name\" : "+JSONObject.quote(ime)+",\"original_language\" : \"Latin Language\", \"id\" : null}]";
		String query = "query="+URLEncoder.encode("{\"query\":"+poizvedba+"}");
		
		String stringJsonIdIzraza=posljiFreebasePoizvedbo(query);
		JSONArray jsonArrRezultatId=new JSONObject(stringJsonIdIzraza).getJSONArray("result");
		if(jsonArrRezultatId.length()>0)return (String) jsonArrRezultatId.getJSONObject(0).get("id");
		
		}catch(Exception e){
			e.printStackTrace();
		}
		return"";
		
		
	}
	
	public String najdiPotDoClankaIzuma(String ime){
		try{

		// Matches inventions by exact name; only the first result's id is returned.
		String poizvedba="[{\"type\":\"/law/invention\",\"name\" : "+JSONObject.quote(ime)+",\"id\" : null}]";
		String query = "query="+URLEncoder.encode("{\"query\":"+poizvedba+"}");
		
		String stringJsonIdIzuma=posljiFreebasePoizvedbo(query);
		JSONArray jsonArrRezultatId=new JSONObject(stringJsonIdIzuma).getJSONArray("result");
		if(jsonArrRezultatId.length()>0)return (String) jsonArrRezultatId.getJSONObject(0).get("id");
		
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return"";
		
		
	}
	
	public String najdiPotDoClankaBolezni(String ime){
		try{

		// Matches diseases by exact name; an empty result or a failed request gives "".
		String poizvedba="[{\"type\":\"/medicine/disease\",\"name\" : "+JSONObject.quote(ime)+",\"id\" : null}]";
		String query = "query="+URLEncoder.encode("{\"query\":"+poizvedba+"}");
		
		String stringJsonIdBolezni=posljiFreebasePoizvedbo(query);
		JSONArray jsonArrRezultatId=new JSONObject(stringJsonIdBolezni).getJSONArray("result");
		if(jsonArrRezultatId.length()>0)return (String) jsonArrRezultatId.getJSONObject(0).get("id");
		
		}catch(Exception e){
			e.printStackTrace();
			
		}
		return"";
		
		
	}
	
}
