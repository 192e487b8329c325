package com.cylalix.audio.config.II;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * A fresh handler is built for each parse, and its list starts empty. DovilaConfig reads
 * getConfig, getAllConfigs or getText only after reader.parse returns.
 */
public class MobileConfigHandler extends DefaultHandler {
    private MobileConfig currentConfig;
    private List configs;
    private String currentKey;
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

    public String getText() {
        return null;
    }

    public MobileConfig getConfig() {
        return null;
    }

    public List getAllConfigs() {
        return null;
    }

    @Override
    public void startDocument() {
    }

    @Override
    public void endDocument() {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
    }

    @Override
    public void characters(char[] ch, int start, int length) {
    }
}
