// Stand-in for ATK's VoidVoidCommandViewer: a button that runs its command; its text is the
// command's name unless the caller set one.
package fr.esrf.tangoatk.widget.command;

import fr.esrf.Tango.DevFailed;
import fr.esrf.tangoatk.core.ICommand;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JOptionPane;

public class VoidVoidCommandViewer extends JButton {

    private ICommand command;

    public VoidVoidCommandViewer() {
        addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                if (command != null) {
                    try {
                        command.execute();
                    } catch (DevFailed ex) {
                        JOptionPane.showMessageDialog(VoidVoidCommandViewer.this, ex.errors[0].desc,
                                command.getName(), JOptionPane.ERROR_MESSAGE);
                    }
                }
            }
        });
    }

    public void setModel(ICommand command) {
        this.command = command;
        if (command != null && (getText() == null || getText().length() == 0)) {
            setText(command.getNameSansDevice());
        }
    }
}
