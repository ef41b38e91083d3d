package fr.ixsario.bean;

import fr.esrf.tangoatk.core.AttributeList;
import fr.esrf.tangoatk.core.CommandList;

/**
 * An interface to describe a "SoleilBean". By a "SoleilBean", we mean an AbstractBean which can have an AttributeList
 * and a CommandList.
 * 
 */
public interface ISoleilBean extends Startable {

    /**
     * Gets the AttributeList of this bean
     * 
     * @return An AttributeList (may be <code>null</code>)
     */
    public AttributeList getAttributeList();

    /**
     * Sets this bean's AttributeList
     * 
     * @param attributeList This bean's AttributeList
     */
    public void setAttributeList(AttributeList attributeList);

    /**
     * Gets the CommandList of this bean
     * 
     * @return A CommandList (may be <code>null</code>)
     */
    public CommandList getCommandList();

    /**
     * Sets this bean's CommandList
     * 
     * @param commandList This bean's CommandList
     */
    public void setCommandList(CommandList commandList);

}
