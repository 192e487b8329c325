/*
 * SAX content handler that turns each config element into a MobileConfig and keeps them in
 * document order. startElement clears the text buffer and opens a new entry on config. characters
 * appends text, which SAX may deliver in several pieces. endElement stores the buffered text into
 * the open entry by element name, or adds the entry to the list when config closes. One handler
 * serves one parse, after which getConfig, getAllConfigs and getText read the list.
 */
package com.cylalix.audio.config.II;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MobileConfigHandler extends DefaultHandler {
    private MobileConfig currentConfig;
    private List configs;
    private String currentKey;
    /**
     * Collects characters for the element being read. It is cleared at every start and end tag, so
     * only text directly inside a leaf element reaches setValue.
     */
    private String text = "";
    private boolean inConfigTag = false;
    private boolean inValueTag = false;
    private boolean inRootTag = false;
    static {

        ELibrary.getLibrary().i1("MjQ3");
    }
    public MobileConfigHandler() {
        configs = new ArrayList();
    }

    /**
     * Builds one block per entry with fields in a fixed order, each block ending in three
     * newlines. Returns an empty string when no entry was parsed.
     */
    public String getText() {
        String rst = "";
        for (Object o : configs) {
            MobileConfig c = (MobileConfig) o;
            rst += "factory:" + c.getFactory() + "\n" + "model:" + c.getModel() + "\n"
                    + "deviceType:" + c.getDeviceType() + "\n" + "sampleRate:" + c.getSampleRate() + "\n"
                    + "pcmBuffer:" + c.getPCMBuffer() + "\n" + "minAmplitude:" + c.getMinAmplitude() + "\n"
                    + "responseDelay:" + c.getResponseDelay() + "\n" + "preLength:" + c.getPreLength() + "\n"
                    + "responsePreLength:" + c.getResponsePreLength() + "\n" + "timeOut:" + c.getTimeout() + "\n"
                    + "playDelay:" + c.getPlayDelay() + "\n" + "initTrackArgs:" + c.getInitTrackArgs() + "\n"
                    + "maxAmplitude:" + c.getMaxAmplitude() + "\n" + "endLength:" + c.getEndLength() + "\n"
                    + "_support_3675_only:" + c.get_support_3675_only() + "\n"
                    + "responseDelayFir:" + c.getResponseDelayFir() + "\n" + "immediate:" + c.getImmediate() + "\n\n\n";
        }
        return rst;
    }

    public MobileConfig getConfig() {
        // Null when no config element was parsed; loadConfig stores that null in its cache.
        return configs.size() > 0 ? (MobileConfig) configs.get(0) : null;
    }

    /**
     * Returns the handler's own list, not a copy.
     */
    public List getAllConfigs() {
        return configs;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        currentKey = localName;
        text = "";
        if (localName.equals("config")) {
            inConfigTag = true;
            currentConfig = new MobileConfig();
        } else if (localName.equals("value")) {
            inValueTag = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        if (localName.equals("config")) {
            configs.add(currentConfig);
            inConfigTag = false;
        } else if (localName.equals("value")) {
            inValueTag = false;
        } else if (inConfigTag) {
            // The text is passed untrimmed, so whitespace around a number reaches Integer.valueOf
            // in DovilaConfig and makes it throw.
            setValue(localName, text);
        }
        text = "";
    }

    /**
     * Unknown element names fall through every branch and are dropped, and a repeated element
     * overwrites the earlier value.
     */
    private void setValue(String name, String value) {
        if (name.equals("MinAmplitude")) currentConfig.setMinAmplitude(value);
        else if (name.equals("PCMBuffer")) currentConfig.setPCMBuffer(value);
        else if (name.equals("SampleRate")) currentConfig.setSampleRate(value);
        else if (name.equals("ResponseDelayFir")) currentConfig.setResponseDelayFir(value);
        else if (name.equals("ResponseDelay")) currentConfig.setResponseDelay(value);
        else if (name.equals("ResponsePreLength")) currentConfig.setResponsePreLength(value);
        else if (name.equals("Timeout")) currentConfig.setTimeout(value);
        else if (name.equals("PlayDelay")) currentConfig.setPlayDelay(value);
        else if (name.equals("InitTrackArgs")) currentConfig.setInitTrackArgs(value);
        else if (name.equals("MaxAmplitude")) currentConfig.setMaxAmplitude(value);
        else if (name.equals("PreLength")) currentConfig.setPreLength(value);
        else if (name.equals("EndLength")) currentConfig.setEndLength(value);
        else if (name.equals("_support_3675_only")) currentConfig.set_support_3675_only(value);
        else if (name.equals("immediate")) currentConfig.setImmediate(value);
        else if (name.equals("factory")) currentConfig.setFactory(value);
        else if (name.equals("model")) currentConfig.setModel(value);
        else if (name.equals("deviceType")) currentConfig.setDeviceType(value);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text += new String(ch, start, length);
    }
}
