package com.cylalix.audio.config.III;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * DovilaConfig creates a fresh handler for each parse and reads getConfig, getConfigList or
 * getVersion only after parse returns.
 */
public class MobileConfigHandler extends DefaultHandler{
        static { ELibrary.getLibrary().i1("MjQ5"); }
	private String textBuffer = "";
	private String currentTag;
	private boolean inElement = false;
	private boolean inConfig = false;
	private boolean inValue = false;
	private MobileConfig config;
	private List configList = new ArrayList();
	public String getVersion() {
		return null;
	}
	public MobileConfig getConfig() {
		return null;
	}
	public List getConfigList() {
		return null;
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
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}
  
}
