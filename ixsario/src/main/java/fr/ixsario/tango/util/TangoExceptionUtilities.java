package fr.ixsario.tango.util;

import fr.esrf.Tango.DevFailed;

/**
 * Presentation of Tango errors.
 */
public class TangoExceptionUtilities {

	/**
	 * Returns the error stack as HTML (tooltips, error panes): the reason, description and origin
	 * of each error, one block per error.
	 */
	public static String getHtmlMessage(DevFailed e) {
		StringBuffer html = new StringBuffer("<html>");
		for (int i = 0; i < e.errors.length; i++) {
			html.append("<b>Reason:</b> ").append(e.errors[i].reason).append("<br>");
			html.append("<b>Description:</b> ").append(e.errors[i].desc).append("<br>");
			html.append("<b>Origin:</b> ").append(e.errors[i].origin).append("<br><br>");
		}
		html.append("</html>");
		return html.toString();
	}
}
