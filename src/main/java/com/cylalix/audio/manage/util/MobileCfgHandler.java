/*
 * SAX handler that turns XML into a list of MobileConfig objects and a version string. Each config
 * element starts a new MobileConfig, the text of each child element goes to the setter of the same
 * name, and the end of config appends the object to the list. text collects character data and is
 * reset at every start and end tag, so it holds only what follows the last tag.
 */
package com.cylalix.audio.manage.util;

import com.edog.ELibrary;
import com.cylalix.audio.manage.model.MobileConfig;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class MobileCfgHandler extends DefaultHandler{

	private List<MobileConfig> configList = new ArrayList<MobileConfig>();
	private String text = "";
	private boolean inConfig = false;
	private boolean flagVer = false;
	private boolean flagImmediate = false;
	private String version;

	private MobileConfig mCfg;

	static {
		ELibrary.getLibrary().i1("MzU0");
	}
	
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {
		// SAX may deliver one text run in several chunks, so they are appended rather than
		// replacing text.
		text += new String(ch, start, length);
	}
	
	@Override
	public void endDocument() throws SAXException {
		

	}
	
	
	@Override
	public void endElement(String namespace, String localName, String qName)
			throws SAXException {
		// Matching uses localName, which SAX fills only when the parser is namespace aware.
		if (localName.equals("config")) {
			configList.add(mCfg);
			inConfig = false;
		} else if (localName.equals("value")) {
			flagImmediate = false;
		} else if (localName.equals("version")) {
			// Taken wherever a version element appears, inside a config or not.
			version = text;
		} else if (inConfig) {
			// For <model>A1</model>, text is A1 here; it is not trimmed, so spaces inside the
			// element are kept.
			setValue(localName, text);
		}
		text = "";
	}

	/**
	 * Names match case-sensitively, and any name without a branch is ignored.
	 */
	private void setValue(String name, String value) {
		if (name.equals("MinAmplitude")) mCfg.setMinAmplitude(value);
		else if (name.equals("PCMBuffer")) mCfg.setPCMBuffer(value);
		else if (name.equals("SampleRate")) mCfg.setSampleRate(value);
		else if (name.equals("ResponseDelayFir")) mCfg.setResponseDelayFir(value);
		else if (name.equals("ResponseDelay")) mCfg.setResponseDelay(value);
		else if (name.equals("ResponsePreLength")) mCfg.setResponsePreLength(value);
		else if (name.equals("Timeout")) mCfg.setTimeout(value);
		else if (name.equals("PlayDelay")) mCfg.setPlayDelay(value);
		else if (name.equals("InitTrackArgs")) mCfg.setInitTrackArgs(value);
		else if (name.equals("MaxAmplitude")) mCfg.setMaxAmplitude(value);
		else if (name.equals("PreLength")) mCfg.setPreLength(value);
		else if (name.equals("EndLength")) mCfg.setEndLength(value);
		else if (name.equals("_support_3675_only")) mCfg.set_support_3675_only(value);
		else if (name.equals("immediate")) mCfg.setImmediate(value);
		else if (name.equals("factory")) mCfg.setFactory(value);
		else if (name.equals("model")) mCfg.setModel(value);
		else if (name.equals("deviceType")) mCfg.setDeviceType(value);
	}

	
	@Override
	public void startDocument() throws SAXException {
			

	}

	@Override
	public void startElement(String namespace, String localName,
			String qName, Attributes attributes) throws SAXException {
		text = "";
		if (localName.equals("config")) {
			inConfig = true;
			mCfg = new MobileConfig();
		} else if (localName.equals("value")) {
			flagImmediate = true;
		}
	}

	/**
	 * Returns the live list, so callers see and can change the handler's own entries.
	 */
	public List<MobileConfig> getConfigList() {
		return configList;
	}

	public String getVersion() {
		return version;
	}

	/**
	 * The most recently started config, even after it has been added to the list.
	 */
	public MobileConfig getmCfg() {
		return mCfg;
	}
	
}
