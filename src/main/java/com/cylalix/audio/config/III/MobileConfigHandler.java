/*
 * Collects config elements from a SAX parse into MobileConfig objects and keeps the text of the
 * last version element. startElement clears the text buffer and opens a new MobileConfig at each
 * config tag, and characters appends text. endElement then routes the buffered text: a config end
 * appends the object to configList, a version end records the version, and any other element
 * inside a config becomes a field via setValue. configList grows across parses, and DovilaConfig
 * creates a fresh handler for each one.
 */
package com.cylalix.audio.config.III;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MobileConfigHandler extends DefaultHandler{
        static { ELibrary.getLibrary().i1("MjQ5"); }
	/**
	 * Text is appended rather than assigned because SAX may split one element's text over several
	 * characters calls. It is cleared at every start and end tag, so a parent element keeps only
	 * the text after its last child.
	 */
	private String textBuffer = "";
	private String currentTag;
	private boolean inElement = false;
	private boolean inConfig = false;
	private boolean inValue = false;
	private MobileConfig config;
	private List configList = new ArrayList();
	private String version;
	public String getVersion() {
		return version;
	}
	public MobileConfig getConfig() {
		// First config element in document order, or null when the document had none.
		return configList.size() > 0 ? (MobileConfig) configList.get(0) : null;
	}
	public List getConfigList() {
		return configList;
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void startElement(String uri, String localName,
			String qName, Attributes attributes) {
		currentTag = localName;
		textBuffer = "";
		if (localName.equals("config")) {
			inConfig = true;
			config = new MobileConfig();
		} else if (localName.equals("value")) {
			inValue = true;
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		if (localName.equals("config")) {
			configList.add(config);
			inConfig = false;
		} else if (localName.equals("value")) {
			inValue = false;
		} else if (localName.equals("version")) {
			version = textBuffer;
		} else if (inConfig) {
			setValue(localName, textBuffer);
		}
		textBuffer = "";
	}

	/**
	 * Names are matched exactly with case counted, and unknown names are dropped. When a name
	 * repeats, the last value wins.
	 */
	private void setValue(String name, String value) {
		if (name.equals("MinAmplitude")) config.setMinAmplitude(value);
		else if (name.equals("PCMBuffer")) config.setPCMBuffer(value);
		else if (name.equals("SampleRate")) config.setSampleRate(value);
		else if (name.equals("ResponseDelayFir")) config.setResponseDelayFir(value);
		else if (name.equals("ResponseDelay")) config.setResponseDelay(value);
		else if (name.equals("ResponsePreLength")) config.setResponsePreLength(value);
		else if (name.equals("Timeout")) config.setTimeout(value);
		else if (name.equals("PlayDelay")) config.setPlayDelay(value);
		else if (name.equals("InitTrackArgs")) config.setInitTrackArgs(value);
		else if (name.equals("MaxAmplitude")) config.setMaxAmplitude(value);
		else if (name.equals("PreLength")) config.setPreLength(value);
		else if (name.equals("EndLength")) config.setEndLength(value);
		else if (name.equals("_support_3675_only")) config.set_support_3675_only(value);
		else if (name.equals("immediate")) config.setImmediate(value);
		else if (name.equals("factory")) config.setFactory(value);
		else if (name.equals("model")) config.setModel(value);
		else if (name.equals("deviceType")) config.setDeviceType(value);
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		textBuffer += new String(ch, start, length);
	}
  
}
