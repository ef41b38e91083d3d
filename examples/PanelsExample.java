import fr.ixsario.bean.AbstractBean;
import fr.ixsario.bean.datafitter.Action;
import fr.ixsario.bean.datafitter.Characteristics;
import fr.ixsario.bean.datafitter.Curve;
import fr.ixsario.bean.datafitter.Initial;
import fr.ixsario.bean.datafitter.Parameters;
import fr.ixsario.bean.datafitter.Proxy;
import fr.ixsario.bean.datafitter.Quality;
import fr.ixsario.util.periodictable.PeriodicTableElementsBean;

import java.awt.GridLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;

/**
 * Shows the beans that have no main of their own: the data fitter panels on a DataFitter device
 * and the periodic table on a device with an "energy" attribute. Run it from the project's root:
 * bash run -DTANGO_HOST=localhost:10000 examples/PanelsExample.java
 */
public class PanelsExample {
    public static void main(String[] args) {
        AbstractBean[] fitter = { new Proxy(), new Parameters(), new Parameters(true), new Initial(),
                new Characteristics(), new Curve(), new Quality(), new Action() };
        JPanel fitterPanel = new JPanel(new GridLayout(0, 3));
        for (AbstractBean bean : fitter) {
            bean.setModel("tests/lps/datafitter.1");
            fitterPanel.add(bean);
        }
        PeriodicTableElementsBean table = new PeriodicTableElementsBean();
        table.setModel("tests/lps/mono");

        JTabbedPane tabs = new JTabbedPane();
        tabs.addTab("Data fitter", fitterPanel);
        tabs.addTab("Periodic table", table);
        JFrame frame = new JFrame("Panels example");
        frame.setContentPane(tabs);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.pack();
        frame.setVisible(true);
    }
}
