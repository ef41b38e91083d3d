// Stand-in for ATK's AnyCommandViewer: callers only construct it; an empty panel.
package fr.esrf.tangoatk.widget.command;

import javax.swing.JPanel;

public class AnyCommandViewer extends JPanel {
}
