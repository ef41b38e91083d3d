/*
 * Middle wizard step where the user edits the beamline code and the emergency stop list.
 * displayingPanel copies both values from the shared DeployBeamlineStatus into the form, and
 * aboutToHidePanel writes the edited text back before the next step uses it.
 */
package fr.ixsario.bean.beamlinestatus.wizard;

import com.nexes.wizard.WizardPanelDescriptor;

import fr.ixsario.bean.beamlinestatus.DeployBeamlineStatus;

public class DeviceDataDescriptor extends WizardPanelDescriptor {
	public static final String IDENTIFIER = "CONNECTOR_CHOOSE_PANEL";
	DeviceDataPanel panel;
	private DeployBeamlineStatus beamlineStatus;

	/**
	 * Constructor
	 * 
	 * @param beamlineStatus
	 */
	public DeviceDataDescriptor(DeployBeamlineStatus beamlineStatus) {
		super();
		this.beamlineStatus = beamlineStatus;
		panel = new DeviceDataPanel();
		setPanelDescriptorIdentifier(IDENTIFIER);
		setPanelComponent(panel);
	}

	public Object getNextPanelDescriptor() {
		return DeviceCreationDescriptor.IDENTIFIER;
	}

	@Override
	public Object getBackPanelDescriptor() {
		return IntroductionDescriptor.IDENTIFIER;
	}

	@Override
	public void displayingPanel() {
		// Update the panel with beamlineStatus informations
		panel.getBeamlineCodeTextField().setText(beamlineStatus.getBeamlineCode());
		panel.getPropertyTextPane().setText(beamlineStatus.getEmergencyProperty());
		super.displayingPanel();
	}

	@Override
	public void aboutToHidePanel() {
		// Hand back what the user edited, so the wizard creates the device the user typed
		beamlineStatus.setBeamlineCode(panel.getBeamlineCodeTextField().getText());
		// The text is split on the line separator, one DeviceClass:CommandName entry per line.
		beamlineStatus.setEmergencyProperty(panel.getPropertyTextPane().getText());
	}

}
