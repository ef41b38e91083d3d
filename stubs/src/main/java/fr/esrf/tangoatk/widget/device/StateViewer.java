// Stand-in for ATK's StateViewer: a label coloured by the device's state (and showing its name
// unless hidden), polled once a second.
package fr.esrf.tangoatk.widget.device;

import fr.esrf.Tango.DevFailed;
import fr.esrf.Tango.DevState;
import fr.esrf.TangoDs.TangoConst;
import fr.esrf.tangoatk.core.Device;

import java.awt.Color;
import java.awt.Dimension;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

public class StateViewer extends JLabel {

    /** Colours in DevState order: ON OFF CLOSE OPEN INSERT EXTRACT MOVING STANDBY FAULT INIT
     * RUNNING ALARM DISABLE UNKNOWN. */
    private static final Color[] COLORS = { Color.green, Color.white, Color.white, Color.green,
            Color.white, Color.green, new Color(128, 160, 255), Color.yellow, Color.red,
            new Color(204, 204, 122), new Color(0, 125, 0), Color.orange, Color.magenta, Color.gray };

    private volatile Device device;
    private Timer timer;
    private boolean labelVisible = true;

    public StateViewer() {
        setOpaque(true);
        setHorizontalAlignment(CENTER);
        setPreferredSize(new Dimension(80, 25));
    }

    /**
     * This stub reads the state by polling on its own daemon timer once a second, whereas ATK's
     * StateViewer registers as a state listener on the device. Passing null here only makes each
     * poll return early, and the timer keeps running.
     */
    public void setModel(Device device) {
        this.device = device;
        if (timer == null && device != null) {
            timer = new Timer("StateViewer", true);
            timer.schedule(new TimerTask() {
                public void run() {
                    poll();
                }
            }, 0, 1000);
        }
    }

    public void setLabelVisible(boolean labelVisible) {
        this.labelVisible = labelVisible;
        if (!labelVisible) {
            setText("");
        }
    }

    private void poll() {
        Device d = device;
        if (d == null) {
            return;
        }
        int state;
        try {
            state = d.state().value();
        } catch (DevFailed e) {
            state = DevState._UNKNOWN;
        }
        final int value = state;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                setBackground(COLORS[value]);
                setText(labelVisible ? TangoConst.Tango_DevStateName[value] : "");
                setToolTipText(TangoConst.Tango_DevStateName[value]);
            }
        });
    }
}
