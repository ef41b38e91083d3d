package fr.ixsario.util;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.ixsario.tango.util.TangoExceptionUtilities;

/**
 * Tango database and error helpers shared by the beans.
 */
public class SoleilUtilities {

	/**
	 * Returns the names of the devices of the Tango class className declared in the database,
	 * whatever their server.
	 */
	public static String[] getDevicesFromClass(String className) throws DevFailed {
		return ApiUtil.get_db_obj().get_device_name("*", className);
	}

	/**
	 * Returns the error stack of e as HTML.
	 */
	public static String getHtmlErrorMessage(DevFailed e) {
		return TangoExceptionUtilities.getHtmlMessage(e);
	}
}
