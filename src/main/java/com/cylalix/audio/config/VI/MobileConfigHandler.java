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

	static {
		ELibrary.getLibrary().i1("MjU1");
	}

	public String getVersionText() {

		return null;
	}

	public MobileConfig getConfig() {

		return null;
	}
	
	public List getConfigList(){
		return null;
	}

	@Override
	public void characters(char[] ch, int start, int length) {
	}
	
	@Override
	public void endDocument() {
	}
	
	@Override
	public void endElement(String uri, String localName, String name) {
	}
	
	@Override
	public void startDocument() {
	}
	
	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes) {
	}
}
