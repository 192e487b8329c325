/*
 * Collects every config element of a SAX-parsed XML document into a list of MobileConfig objects,
 * one per element. startElement opens a new MobileConfig and clears the text buffer, and
 * characters appends element text. endElement either stores the finished config or, inside a
 * config, passes the element name and its gathered text to setValue, which calls the matching
 * setter. The configs list only grows, so DovilaConfig creates a fresh handler for each parse and
 * then reads getConfig, getConfigs or getSummary.
 */
package com.cylalix.audio.config.V;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlHandler extends DefaultHandler {
	static {
		// Runs once when the class is first loaded, before any handler is used.
		ELibrary.getLibrary().i1("MjUz");
	}

	public List getConfigs() {
		return configs;
	}

	public MobileConfig getConfig() {
		// Returns only the first parsed config. A document with no config element yields null,
		// which some callers in DovilaConfig check for.
		return configs.size() > 0 ? (MobileConfig) configs.get(0) : null;
	}

	public String getSummary() {
		String rst = "";
		// Emits one block per config, separated by blank lines. A field that was never set prints
		// as "null" through string concatenation.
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

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several chunks, so chunks are appended rather than
		// assigned.
		textBuffer += new String(ch, start, length);
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// A closing config tag stores the config built since its start tag. Any other closing tag
		// inside a config sets a field from the text gathered since the last start or end tag.
		if (localName.equals("config")) {
			configs.add(currentConfig);
			inTarget = false;
		} else if (localName.equals("value")) {
			inValue = false;
		} else if (inTarget) {
			setValue(localName, textBuffer);
		}
		// Clearing here keeps text between sibling elements from leaking into the next value.
		textBuffer = "";
	}

	private void setValue(String name, String value) {
		// Names must match exactly, including case. Any other name is ignored, and that field
		// stays null.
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
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {
		currentElement = localName;
		textBuffer = "";
		// Each config start tag replaces currentConfig, so fields never carry over from one config
		// to the next.
		if (localName.equals("config")) {
			inTarget = true;
			currentConfig = new MobileConfig();
		} else if (localName.equals("value")) {
			inValue = true;
		}
	}

	private MobileConfig currentConfig;
	private String currentElement;
	/**
	 * Text seen since the last start or end tag.
	 */
	private String textBuffer = "";
	/**
	 * Parsed MobileConfig objects in document order.
	 */
	private List configs = new ArrayList();
	private boolean inValue = false;
	private boolean inTarget = false;
	private boolean inDocument = false;
}
