// Stand-in for ATK's IAttribute: an attribute read by an AttributeList's refresher.
package fr.esrf.tangoatk.core;

public interface IAttribute extends IEntity {

    boolean isWritable();
}
