// Stand-in for ATK's IStringSpectrum: a string spectrum attribute.
package fr.esrf.tangoatk.core;

public interface IStringSpectrum extends IAttribute {

    void addListener(IStringSpectrumListener l);

    void removeListener(IStringSpectrumListener l);
}
