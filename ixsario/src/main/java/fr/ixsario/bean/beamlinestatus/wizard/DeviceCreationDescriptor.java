/*
 * The last wizard step deploys the device described by the shared DeployBeamlineStatus. It creates
 * the device, writes its EmergencyStop property, then registers and starts its server, moving the
 * progress bar through 0, 25, 50 and 100. Next and Back are disabled before the panel shows; on
 * success both come back, and on failure only Back returns so the user can edit the data and
 * retry.
 */
package fr.ixsario.bean.beamlinestatus.wizard;

import com.nexes.wizard.WizardPanelDescriptor;

import fr.esrf.Tango.DevFailed;
import fr.ixsario.bean.beamlinestatus.DeployBeamlineStatus;
import fr.ixsario.util.SoleilUtilities;

import java.net.UnknownHostException;

import org.jdesktop.swingx.JXErrorPane;
import org.jdesktop.swingx.error.ErrorInfo;

public class DeviceCreationDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "SERVER_CONNECT_PANEL";
	DeviceCreationPanel panel;
	private DeployBeamlineStatus beamlineStatus;

	public DeviceCreationDescriptor(DeployBeamlineStatus beamlineStatus) {
		super();
		this.beamlineStatus = beamlineStatus;
		panel = new DeviceCreationPanel();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(panel);
	}

	public Object getNextPanelDescriptor() {
		// Reaching this panel ends the wizard; FINISH is the library's end marker.
		return FINISH;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return DeviceDataDescriptor.IDENTIFIER;
	}

	@Override
	public void aboutToDisplayPanel() {
		// The progress is reset each time the panel is shown, so a retry after Back starts from
		// zero.
		panel.setProgressValue(0);
		panel.setProgressText("Creation of device ...");
		getWizard().setNextFinishButtonEnabled(false);
		getWizard().setBackButtonEnabled(false);
	}

	@Override
	public void displayingPanel() {
		// The work runs off the dialog's thread so the database calls don't block it; the order is
		// required because the property is attached to a device that must already exist, and the
		// server is started last.
		Thread thread = new Thread() {
			@Override
			public void run() {
				try {
					beamlineStatus.createDevice();
					panel.setProgressValue(25);
					panel.setProgressText("Setting of Properties ...");
					beamlineStatus.createEmergencyStopProperty();
					panel.setProgressValue(50);
					panel.setProgressText("Starting device ...");
					beamlineStatus.startBeamlineStatus();
					panel.setProgressValue(100);
					panel.setProgressText("Device succesfully deployed");
					getWizard().setNextFinishButtonEnabled(true);
					getWizard().setBackButtonEnabled(true);
				} catch (DevFailed e) {
					String detailledMessage = SoleilUtilities.getHtmlErrorMessage(e);
					// The first error's description is the summary and the HTML rendering of all
					// errors is the detail.
					ErrorInfo errorInfo = new ErrorInfo("Wizard failed", e.errors[0].desc, detailledMessage, null, e,
							null, null);
					JXErrorPane.showDialog(null, errorInfo);
					panel.setProgressValue(0);
					panel.setProgressText("An Error Has Occurred");
					getWizard().setBackButtonEnabled(true);
				} catch (UnknownHostException e) {
					panel.setProgressValue(0);
					panel.setProgressText("An Error Has Occurred : Unknown host");
					getWizard().setBackButtonEnabled(true);
				}
			}
		};
		thread.start();

	}

	@Override
	public void aboutToHidePanel() {

	}

}
