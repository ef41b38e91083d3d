// Stand-in for the nexes wizard library's WizardPanelDescriptor (com.nexes.wizard), written from
// the calls of fr.ixsario.bean.beamlinestatus: one step of a Wizard, its panel and its neighbours.
package com.nexes.wizard;

import java.awt.Component;

public class WizardPanelDescriptor {
    /** Returned by getNextPanelDescriptor on the last step: Next reads "Finish" and closes. */
    public static final String FINISH = "FINISH";

    Object identifier;
    Component component;
    Wizard wizard;

    public WizardPanelDescriptor() {
    }

    public WizardPanelDescriptor(Object identifier, Component component) {
        this.identifier = identifier;
        this.component = component;
    }

    public final void setPanelDescriptorIdentifier(Object identifier) {
        this.identifier = identifier;
    }

    public final void setPanelComponent(Component component) {
        this.component = component;
    }

    /** The wizard this step is registered in (null before registerWizardPanel). */
    public final Wizard getWizard() {
        return wizard;
    }

    /** Identifier of the step Next leads to, FINISH, or null (Next disabled). */
    public Object getNextPanelDescriptor() {
        return null;
    }

    /** Identifier of the step Back leads to, or null (Back disabled). */
    public Object getBackPanelDescriptor() {
        return null;
    }

    public void aboutToDisplayPanel() {
    }

    public void displayingPanel() {
    }

    public void aboutToHidePanel() {
    }
}
