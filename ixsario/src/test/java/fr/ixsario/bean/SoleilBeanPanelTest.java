/*
 * Runs the shared BeanPanelTest checks on SoleilBeanPanel.
 */
package fr.ixsario.bean;

import org.junit.Test;

public class SoleilBeanPanelTest {

    /** SoleilBeanPanel: the same checks as BeanPanel's. */
    @Test
    public void swapsRebuildsAndTimesTheBean() throws Exception {
        SoleilBeanPanel panel = new SoleilBeanPanel();
        BeanPanelTest.check(panel, panel::setModel, panel::getBean, panel::setRefreshingTime, panel::getRefreshingTime);
    }
}
