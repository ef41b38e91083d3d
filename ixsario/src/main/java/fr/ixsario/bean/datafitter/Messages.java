/*
 * Looks up the data fitter panels' strings in one resource bundle, loaded when the class is
 * initialized.
 */
package fr.ixsario.bean.datafitter;

import java.util.MissingResourceException;
import java.util.ResourceBundle;

/**
 * The externalized strings of the data fitter panels.
 */
public class Messages {
    private static final String BUNDLE_NAME = "fr.ixsario.bean.datafitter.messages"; //$NON-NLS-1$

    private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);

    private Messages() {
    }

    public static String getString(String key) {
        try {
            return RESOURCE_BUNDLE.getString(key);
        }
        catch (MissingResourceException e) {
            // A missing key returns the key between exclamation marks, e.g. !title!, instead of
            // throwing.
            return '!' + key + '!';
        }
    }
}
