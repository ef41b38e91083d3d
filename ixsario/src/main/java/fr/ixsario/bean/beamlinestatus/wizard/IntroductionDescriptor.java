/*
 * First wizard panel, showing the introduction and leading to the data-entry step.
 */
package fr.ixsario.bean.beamlinestatus.wizard;

import com.nexes.wizard.WizardPanelDescriptor;

public class IntroductionDescriptor extends WizardPanelDescriptor
{
    public static final String IDENTIFIER = "INTRODUCTION_PANEL";
    
    public IntroductionDescriptor()
    {
        super(IDENTIFIER, new IntroductionPanel());
    }

    public Object getNextPanelDescriptor()
    {
        return DeviceDataDescriptor.IDENTIFIER;
    }
    
    public Object getBackPanelDescriptor()
    {
        // Null means there is no earlier panel to go back to.
        return null;
    }
}
