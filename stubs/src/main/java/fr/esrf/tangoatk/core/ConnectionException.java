// Stand-in for ATK's ConnectionException: a Tango error (DevFailed) met while connecting an entity.
package fr.esrf.tangoatk.core;

import fr.esrf.Tango.DevFailed;

public class ConnectionException extends Exception {

    private final DevFailed failure;

    public ConnectionException(DevFailed cause) {
        super(cause.errors.length > 0 ? cause.errors[0].desc : "Tango error", cause);
        this.failure = cause;
    }

    public int getStackLength() {
        return failure.errors.length;
    }

    public String getDescription(int i) {
        return failure.errors[i].desc;
    }

    public String getReason(int i) {
        return failure.errors[i].reason;
    }

    public String getOrigin(int i) {
        return failure.errors[i].origin;
    }
}
