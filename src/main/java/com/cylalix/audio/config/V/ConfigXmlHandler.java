package com.cylalix.audio.config.V;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class ConfigXmlHandler extends DefaultHandler {
	static {
		ELibrary.getLibrary().i1("MjUz");
	}

	public List getConfigs() {
		return null;
	}

	public MobileConfig getConfig() {
		return null;
	}

	public String getSummary() {
		return null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}

	@Override
	public void endDocument() {
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	@Override
	public void startDocument() {
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) {

	}

	private MobileConfig currentConfig;
	private String currentElement;
	private String textBuffer = "";
	private List configs = new ArrayList();
	private boolean inValue = false;
	private boolean inTarget = false;
	private boolean inDocument = false;
}
