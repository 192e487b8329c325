/*
 * Turns an XML stream into MobileConfig entries as a SAX content handler. startElement opens a new
 * entry on <config> and clears the text buffer, and characters accumulates text. endElement then
 * either stores the finished entry or copies the buffered text into the open entry's matching
 * field. The list is never cleared, so a handler reused for a second parse keeps the earlier
 * entries. getConfig, getConfigList and getConfigText are read after parse returns.
 */
package com.cylalix.audio.config.I;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MobileCfgHandler extends DefaultHandler
{
  /**
   * characters may deliver one element's text in several chunks, so text is appended and reset at
   * each tag. Values stay untrimmed: " 44100 " keeps its spaces, which neither the "n" test nor
   * Integer.valueOf in DovilaConfig accepts.
   */
  private String textBuffer = "";
  private boolean inConfigElement = false;
  private boolean inValueElement = false;
  private boolean inImmediateElement = false;
  private List configList = new ArrayList();
  private String currentElement;
  private MobileConfig currentConfig;

  static
  {
    ELibrary.getLibrary().i1("MjQ0");
  }

  public    MobileConfig getConfig()
  {
    // First entry in document order, or null when the document had no <config> element.
    return configList.size() > 0 ? (MobileConfig) configList.get(0) : null;
  }

  public    List           getConfigList()
  {
    return configList;
  }
	
  public    String getConfigText()
  {
    String rst = "";
    // One name:value line per field and three newlines after each entry; absent fields print as
    // null, and an empty list gives "".
    for (Object o : configList) {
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
    currentElement = localName;
    textBuffer = "";
    // A new <config> replaces currentConfig; the previous entry is already in the list from its
    // end tag.
    if (localName.equals("config")) {
      inConfigElement = true;
      currentConfig = new MobileConfig();
    } else if (localName.equals("value")) {
      inValueElement = true;
    }
  }

  @Override
  public void              endElement(String uri, String localName, String qName)
  {
    if (localName.equals("config")) {
      configList.add(currentConfig);
      inConfigElement = false;
    } else if (localName.equals("value")) {
      inValueElement = false;
    } else if (inConfigElement) {
      // Only field elements inside an open <config> are copied, matched by exact, case-sensitive
      // name, and unknown names are ignored. A field repeated in one entry keeps its last value.
      setValue(localName, textBuffer);
    }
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
  public void              characters(char[] ch, int start, int length)
  {
    textBuffer += new String(ch, start, length);
  }
}
