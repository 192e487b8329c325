/*
 * SAX content handler that turns configuration XML into a list of MobileConfig objects plus an
 * optional version string. Character data is appended to textBuffer, which is cleared at every
 * start and end tag, so when an element closes the buffer holds only the text since the last tag.
 * A config start tag creates a fresh MobileConfig and its end tag appends it to configs. Any other
 * element that closes inside a config is routed by setValue to the setter matching its local name.
 * Text is stored untrimmed, so whitespace around a number later makes Integer.valueOf in
 * DovilaConfig throw.
 */
package com.cylalix.audio.config.VI;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MobileConfigHandler extends DefaultHandler
{
	private boolean inConfigBlock = false;
	private boolean inValueTag = false;
	private boolean inSettingTag = false;
	private MobileConfig currentConfig;
	private List configs = new ArrayList();
	private String currentElement;
	private String textBuffer = "";
	private String version;

	static {
		ELibrary.getLibrary().i1("MjU1");
	}

	public String getVersionText() {
		return version;
	}

	/**
	 * Returns only the first config in document order, or null when none was parsed.
	 */
	public MobileConfig getConfig() {
		return configs.size() > 0 ? (MobileConfig) configs.get(0) : null;
	}
	
	public List getConfigList(){
		return configs;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may deliver one element's text in several calls, so the pieces are concatenated
		// rather than replaced.
		textBuffer += new String(ch, start, length);
	}
	
	@Override
	public void endDocument() {
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
		if (localName.equals("config")) {
			configs.add(currentConfig);
			inConfigBlock = false;
		} else if (localName.equals("value")) {
			inValueTag = false;
		} else if (localName.equals("version")) {
			// version is read anywhere in the document, and when several version elements appear
			// the last one is kept.
			version = textBuffer;
		} else if (inConfigBlock) {
			// Names that setValue does not recognise are ignored; matching is exact and
			// case-sensitive.
			setValue(localName, textBuffer);
		}
		// Clearing here keeps a child's text out of its parent, so a parent's value is only the
		// text after its last child.
		textBuffer = "";
	}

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
	public void startDocument() {
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
		currentElement = localName;
		textBuffer = "";
		if (localName.equals("config")) {
			inConfigBlock = true;
			// A new object for each config keeps entries independent; a setting missing from one
			// config stays null there instead of carrying over from the previous one.
			currentConfig = new MobileConfig();
		} else if (localName.equals("value")) {
			inValueTag = true;
		}
	}
}
