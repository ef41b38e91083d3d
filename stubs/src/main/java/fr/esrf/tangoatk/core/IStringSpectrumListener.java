// Stand-in for ATK's IStringSpectrumListener: told each new value of a string spectrum attribute.
package fr.esrf.tangoatk.core;

public interface IStringSpectrumListener extends IAttributeListener {

    void stringSpectrumChange(StringSpectrumEvent e);
}
