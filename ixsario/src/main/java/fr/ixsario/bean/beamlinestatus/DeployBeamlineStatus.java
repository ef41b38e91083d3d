package fr.ixsario.bean.beamlinestatus;

import com.nexes.wizard.Wizard;
import com.nexes.wizard.WizardPanelDescriptor;

import fr.esrf.Tango.DevFailed;
import fr.esrf.TangoApi.ApiUtil;
import fr.esrf.TangoApi.Database;
import fr.esrf.TangoApi.DbDatum;
import fr.esrf.TangoApi.DbServInfo;
import fr.esrf.TangoApi.DeviceData;
import fr.esrf.TangoApi.DeviceProxy;
import fr.ixsario.bean.beamlinestatus.wizard.DeviceCreationDescriptor;
import fr.ixsario.bean.beamlinestatus.wizard.DeviceDataDescriptor;
import fr.ixsario.bean.beamlinestatus.wizard.IntroductionDescriptor;
import fr.ixsario.util.SoleilUtilities;

import java.net.InetAddress;
import java.net.UnknownHostException;

public class DeployBeamlineStatus {
	public static void main(String args[]) {
		// Must be set before the first Tango call in launchWizard, because the Tango API reads
		// TANGO_HOST to locate the database.
		if (System.getProperty("TANGO_HOST") == null) {
			System.setProperty("TANGO_HOST", "tango-host.example:20001");
		}
		DeployBeamlineStatus.launchWizard();
		// showModalDialog blocks until the wizard closes. Exiting here ends the AWT threads that
		// would otherwise keep the JVM running.
		System.exit(0);
	}

	/**
	 * Only launchWizard creates an instance, so every name is derived from the detected or default
	 * beamline code.
	 */
	private DeployBeamlineStatus(String beamlineCode) {
		setBeamlineCode(beamlineCode);
	}

	private String device;
	private String server;
	private String beamlineCode;
	/**
	 * Entries use the format DeviceClass:CommandName. The order is kept when written to the
	 * property, and the panel tooltip asks for higher level devices first.
	 */
	private String emergencyProperty[] = { "Scan:Abort", "GalilAxis:Stop" };

	static public void launchWizard() {
		Wizard wizard = new Wizard();
		wizard.getDialog().setTitle("Create BeamlineStatus device Wizard Dialog");

		// Extract Beamline code
		String defaultBeamlineCode = "XAA-Y";
		try {
			// Falls back to the ScanServer class only when Scan has no devices. A DevFailed from
			// either lookup leaves the default code in place.
			String result[] = SoleilUtilities.getDevicesFromClass("Scan");
			if ((result == null) || (result.length == 0))
				result = SoleilUtilities.getDevicesFromClass("ScanServer");
			if ((result != null) && (result.length != 0)) {
				// The code is the text before the second '-' of the first device name. For
				// example, "XAA-Y-C00/EX/SCAN" gives "XAA-Y". A name without it keeps the default.
				int index = result[0].indexOf('-');
				index = result[0].indexOf('-', index + 1);
				if (index != -1)
					defaultBeamlineCode = result[0].substring(0, index);
			}

		} catch (DevFailed e) {
			e.printStackTrace();
			for (int i = 0; i < e.errors.length; i++) {
				System.err.println(e.errors[i].desc);
				System.err.println(e.errors[i].origin);
				System.err.println(e.errors[i].reason);
				System.err.println(e.errors[i].severity);
			}
		}

		System.out.println(defaultBeamlineCode);
		// The descriptors share this single instance, so they all see the same device and server
		// names.
		DeployBeamlineStatus status = new DeployBeamlineStatus(defaultBeamlineCode);

		// ///////////////////////////////////////
		// create and register the Introduction Panel
		WizardPanelDescriptor introductionDescriptor = new IntroductionDescriptor();
		wizard.registerWizardPanel(IntroductionDescriptor.IDENTIFIER, introductionDescriptor);

		// ///////////////////
		// create and register the DeviceDataDescriptor
		WizardPanelDescriptor deviceDataDescriptor = new DeviceDataDescriptor(status);
		wizard.registerWizardPanel(DeviceDataDescriptor.IDENTIFIER, deviceDataDescriptor);

		// ///////////////////
		// create and register the DeviceCreationDescriptor
		WizardPanelDescriptor deviceCreationDescriptor = new DeviceCreationDescriptor(status);
		wizard.registerWizardPanel(DeviceCreationDescriptor.IDENTIFIER, deviceCreationDescriptor);

		wizard.setCurrentPanel(IntroductionDescriptor.IDENTIFIER);
		wizard.showModalDialog();
	}

	/**
	 * Create a device of class BeamlineStatus
	 * 
	 * @throws DevFailed
	 */
	public void createDevice() throws DevFailed {
		Database base = ApiUtil.get_db_obj();

		// Add the device
		base.add_device(device, "BeamlineStatus", server);
	}

	/**
	 * Create the emergency property
	 * 
	 * @throws DevFailed
	 */
	public void createEmergencyStopProperty() throws DevFailed {
		// Connect to DB
		Database base = ApiUtil.get_db_obj();

		// Add the Emergency property to the device
		DbDatum[] properties = new DbDatum[1];
		// All commands are stored as one multi-line EmergencyStop property value, in array order.
		properties[0] = new DbDatum("EmergencyStop", emergencyProperty);
		base.put_device_property(device, properties);
	}

	/**
	 * Add a server, create a AdminDevice proxy and start server
	 * 
	 * @throws DevFailed
	 * @throws UnknownHostException
	 * 
	 */
	public void startBeamlineStatus() throws DevFailed, UnknownHostException {
		// Connect to DB
		Database base = ApiUtil.get_db_obj();

		// The same host name is used to register the server and to name the admin device, so the
		// server is started on this machine.
		String completeHost = InetAddress.getLocalHost().getHostName();
		// Add the server to the db and associate with host
		DbServInfo info = new DbServInfo(server, completeHost, true, 5);
		// The server must be registered before the admin device receives DevStart for it.
		base.put_server_info(info);

		// Create a Proxy to the Admin device
		String host = InetAddress.getLocalHost().getHostName();
		DeviceProxy starter = new DeviceProxy("tango/admin/" + host);
		DeviceData data = new DeviceData();
		data.insert(server);
		// Start the server
		starter.command_inout("DevStart", data);
	}

	/**
	 * @return Returns the beamlineCode.
	 */
	public String getBeamlineCode() {
		return beamlineCode;
	}

	/**
	 * @param beamlineCode
	 *            The beamlineCode to set.
	 */
	public void setBeamlineCode(String beamlineCode) {
		// beamlineCode must not be null. The code "XAA-Y" gives device "XAA-Y-C00/CA/STATUS" and
		// server "BeamlineStatus/XAA-Y".
		this.beamlineCode = beamlineCode.toUpperCase();
		this.device = this.beamlineCode + "-C00/CA/STATUS";
		this.server = "BeamlineStatus/" + this.beamlineCode;
	}

	/**
	 * getEmergencyProperty and setEmergencyProperty must use the same separator. Because split
	 * drops the trailing empty entry, "Scan:Abort" + sep + "GalilAxis:Stop" + sep gives two
	 * entries back.
	 */
	static final String separator = System.getProperty("line.separator");

	public String getEmergencyProperty() {
		StringBuffer result = new StringBuffer(emergencyProperty.length);
		for (int i = 0; i < emergencyProperty.length; i++) {
			result.append(emergencyProperty[i]);
			result.append(separator);
		}
		return result.toString();
	}

	public void setEmergencyProperty(String emergencyProperty) {
		this.emergencyProperty = emergencyProperty.split(separator);

	}

	public String getDevice() {
		return device;
	}

	/**
	 * Returns the full server name, "BeamlineStatus/" followed by the code.
	 */
	public String getInstance() {
		return server;
	}
}
