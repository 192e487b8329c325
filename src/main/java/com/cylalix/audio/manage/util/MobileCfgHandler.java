package com.cylalix.audio.manage.util;

import com.edog.ELibrary;
import com.cylalix.audio.manage.model.MobileConfig;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX calls startDocument, then startElement, characters and endElement per node, then
 * endDocument.
 */
public class MobileCfgHandler extends DefaultHandler{

	private List<MobileConfig> configList = new ArrayList<MobileConfig>();
	private String temp = "";
	private boolean flag = false;
	private boolean flagVer = false;
	private boolean flagImmediate = false;
	private String version;

	private MobileConfig mCfg;

	static {
		ELibrary.getLibrary().i1("MzU0");
	}
	
	/**
	 * SAX may split one element's text over several calls, each covering ch[start, start+length).
	 */
	@Override
	public void characters(char[] ch, int start, int length) throws SAXException {

	}
	
	@Override
	public void endDocument() throws SAXException {
		

	}
	
	
	@Override
	public void endElement(String namespace, String localName, String qName)
			throws SAXException {
		
		
	}

	
	@Override
	public void startDocument() throws SAXException {
			

	}

	@Override
	public void startElement(String namespace, String localName,
			String qName, Attributes attributes) throws SAXException {
			
		
	}

	/**
	 * Returns null, not configList, which starts as an empty list.
	 */
	public List<MobileConfig> getConfigList() {
		return null;
	}

	public String getVersion() {
		return null;
	}

	public MobileConfig getmCfg() {
		return null;
	}
	
}
