/*
 * Static helpers that shorten large numeric strings, convert dp to pixels and turn ASCII digits
 * into Unicode subscript digits.
 */
package si.taldetix.kc.quiz_m_aster.control;

import android.content.Context;
import android.util.TypedValue;

public class Converter {

	public static String stevilkaVberljiviobliki(String stevilkaS){
		
		// Commas become dots before parsing, so "2500000" gives "2.5 million". Values under a
		// million return the input string unchanged, with any comma kept.
		float stevilkaF = Float.parseFloat(stevilkaS.replace(",", "."));
		if(stevilkaF >= 1000000000)
			stevilkaS = stevilkaF/1000000000+" billion";
		else if(stevilkaF >= 1000000)
			stevilkaS = stevilkaF/1000000+" million";
		
		return stevilkaS;
	}
		
	public static int izDPvPX(int stevilka, Context context){
		return (int)  TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, stevilka,  context.getResources().getDisplayMetrics());
	}
	
	public static String Subscript(String normal){
		if(normal == null) return normal;
		StringBuilder res = new StringBuilder();
		for (int i = 0; i < normal.length(); ++i) {
		    char c = normal.charAt(i);
		    // števke pretvori v Unicode podpisane števke
		    if (c >= '0' && c <= '9') {
		        // Subscript digits are contiguous from U+2080, so '2' becomes U+2082.
		        c = (char) (c - '0' + 0x2080);
		    }
		    res.append(c);
		}
		return res.toString();
	}
}
