// Stand-in for the nexes wizard library's Wizard (com.nexes.wizard), written from the calls of
// fr.ixsario.bean.beamlinestatus: a modal dialog showing the registered steps one at a time, with
// Back, Next (Finish on the last step) and Cancel buttons that follow the descriptors.
package com.nexes.wizard;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Wizard {
    private final JDialog dialog = new JDialog((Frame) null, true);
    private final CardLayout cardLayout = new CardLayout();
    private final JPanel cardPanel = new JPanel(cardLayout);
    private final JButton backButton = new JButton("Back");
    private final JButton nextButton = new JButton("Next");
    private final Map<Object, WizardPanelDescriptor> descriptors = new HashMap<Object, WizardPanelDescriptor>();
    private WizardPanelDescriptor current;

    public Wizard() {
        JButton cancelButton = new JButton("Cancel");
        backButton.addActionListener(e -> setCurrentPanel(current.getBackPanelDescriptor()));
        nextButton.addActionListener(e -> {
            Object next = current.getNextPanelDescriptor();
            if (WizardPanelDescriptor.FINISH.equals(next)) {
                dialog.dispose();
            } else {
                setCurrentPanel(next);
            }
        });
        cancelButton.addActionListener(e -> dialog.dispose());
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(backButton);
        buttons.add(nextButton);
        buttons.add(cancelButton);
        dialog.getContentPane().add(cardPanel, BorderLayout.CENTER);
        dialog.getContentPane().add(buttons, BorderLayout.SOUTH);
        dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
    }

    public JDialog getDialog() {
        return dialog;
    }

    public void registerWizardPanel(Object id, WizardPanelDescriptor descriptor) {
        descriptor.wizard = this;
        descriptors.put(id, descriptor);
        cardPanel.add(descriptor.component, String.valueOf(id));
    }

    /**
     * Leaves the shown step (aboutToHidePanel) and shows the step registered under id
     * (aboutToDisplayPanel, then displayingPanel). The buttons are set before aboutToDisplayPanel,
     * so a step may still disable them there.
     */
    public void setCurrentPanel(Object id) {
        if (current != null) {
            current.aboutToHidePanel();
        }
        current = descriptors.get(id);
        Object next = current.getNextPanelDescriptor();
        backButton.setEnabled(current.getBackPanelDescriptor() != null);
        nextButton.setEnabled(next != null);
        nextButton.setText(WizardPanelDescriptor.FINISH.equals(next) ? "Finish" : "Next");
        current.aboutToDisplayPanel();
        cardLayout.show(cardPanel, String.valueOf(id));
        current.displayingPanel();
    }

    /** Shows the dialog and returns once Finish, Cancel or the close box has closed it. */
    public void showModalDialog() {
        dialog.pack();
        dialog.setLocationRelativeTo(null);
        dialog.setVisible(true);
    }

    /** May be called from any thread. */
    public void setNextFinishButtonEnabled(boolean enabled) {
        onEventThread(() -> nextButton.setEnabled(enabled));
    }

    /** May be called from any thread. */
    public void setBackButtonEnabled(boolean enabled) {
        onEventThread(() -> backButton.setEnabled(enabled));
    }

    private static void onEventThread(Runnable runnable) {
        if (SwingUtilities.isEventDispatchThread()) {
            runnable.run();
        } else {
            SwingUtilities.invokeLater(runnable);
        }
    }
}
