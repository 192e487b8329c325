package com.cylalix.audio.config.I;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler that collects MobileConfig entries from the profile XML. DovilaConfig reads the
 * result through getConfig, getConfigList or getConfigText only after parse returns.
 */
public class MobileCfgHandler extends DefaultHandler
{
  private String textBuffer = "";
  private boolean inConfigElement = false;
  private boolean inValueElement = false;
  private boolean inImmediateElement = false;
  /**
   * One entry per config element encountered.
   */
  private List configList = new ArrayList();
  private String currentElement;
  private MobileConfig currentConfig;

  static
  {
    ELibrary.getLibrary().i1("MjQ0");
  }

  public    MobileConfig getConfig()
  {
    return null;
  }

  public    List           getConfigList()
  {
    return null;
  }
	
  public    String getConfigText()
  {
    return null;
  }

  @Override
  public void              startDocument()
  {
  }

  @Override
  public void              endDocument()
  {
  }

  @Override
  public void              startElement(String uri, String localName, String qName, Attributes attributes)
  {
  }

  @Override
  public void              endElement(String uri, String localName, String qName)
  {
  }

  @Override
  public void              characters(char[] ch, int start, int length)
  {
  }
}
