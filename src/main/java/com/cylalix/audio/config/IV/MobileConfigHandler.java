/*
 * Collects MobileConfig objects from a SAX parse. A config start tag creates a new object, its end
 * tag appends the object to a list, and each recognised leaf end tag copies the gathered text into
 * the matching setter. Tag names are matched on localName, case-sensitively. Callers parse one
 * document with a fresh handler, then read getMobileConfig for the first profile, getConfigList
 * for all of them, or getSummary for a text dump.
 */
package com.cylalix.audio.config.IV;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class MobileConfigHandler extends DefaultHandler {

	/**
	 * Every leaf setter writes to this object; it is null until the first config start tag, so a
	 * leaf element before any config element throws NullPointerException.
	 */
	private MobileConfig currentConfig;
	
	private String currentElement;

	/**
	 * Character data can arrive in several chunks, so it is appended until a recognised end tag.
	 * It is cleared at every start tag, so whitespace between tags never reaches a value.
	 */
	private String textBuffer = "";
	
	private boolean parsingConfig = false;
	
	private boolean parsingValue = false;
	
	/**
	 * Set by the first summary start tag and never cleared here, so from then on factory, model
	 * and deviceType are stored into whichever config is current.
	 */
	private boolean parsingSummary = false;
	
	/**
	 * Holds configs in document order and is never reset, so reusing one handler for a second
	 * parse would add to the first list.
	 */
	private List configList = new ArrayList();
	
	static {
		ELibrary.getLibrary().i1("MjUx");
	}
	
	@Override
	public void startDocument()
		{
	}

	@Override
	public void endDocument()
	{
	}

	@Override
	public void startElement(String uri, String localName, String name,
			Attributes attributes)
		{
		textBuffer = "";

		if (localName.equals("config"))
			{
			parsingConfig = true;
			currentElement = localName;
			// A fresh object per config element keeps values from one element out of the next, and
			// any element left out stays null.
			currentConfig = new MobileConfig();
			
		}
		else if (localName.equals("value"))
			{
			parsingValue = true;
			currentElement = localName;
		}
		else if (localName.equals("summary"))
		{
			parsingSummary = true;
			currentElement = localName;
			
		}
	}

	@Override
	public void endElement(String uri, String localName, String name)
	{
		
		if (localName.equals("config"))
		{
			// The object is added even when none of its values were set.
			configList.add(currentConfig);
			parsingConfig = false;
			currentElement = localName;
		}
		else if (localName.equals("value"))
		{
			parsingValue = false;
			currentElement = localName;
			// Text inside a value element is discarded at its end tag rather than stored.
			textBuffer = "";
		}
		else if (localName.equals("MinAmplitude"))
		{
			currentConfig.setMinAmplitude(textBuffer);
			
			
			textBuffer = "";
		}
		else if (localName.equals("PCMBuffer"))
		{
			currentConfig.setPCMBuffer(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("SampleRate"))
		{
			currentConfig.setSampleRate(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("ResponseDelay"))
		{
			currentConfig.setResponseDelay(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("PreLength"))
		{
			currentConfig.setPreLength(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("Timeout"))
		{
			currentConfig.setTimeout(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("ResponsePreLength"))
		{
			currentConfig.setResponsePreLength(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("factory"))
		{
			if (parsingSummary)
			{
				currentConfig.setFactory(textBuffer);
				
			}
			textBuffer = "";
		}
		else if (localName.equals("model"))
		{
			if (parsingSummary)
			{
				currentConfig.setModel(textBuffer);
				
				
			}
			textBuffer = "";
		}
		else if (localName.equals("deviceType"))
		{
			if (parsingSummary)
			{
				currentConfig.setDeviceType(textBuffer);
				
			}
			textBuffer = "";
		}
		else if (localName.equals("PlayDelay"))
		{
			currentConfig.setPlayDelay(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("InitTrackArgs"))
		{
			currentConfig.setInitTrackArgs(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("MaxAmplitude"))
		{
			currentConfig.setMaxAmplitude(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("EndLength"))
		{
			currentConfig.setEndLength(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("_support_3675_only"))
		{
			currentConfig.set_support_3675_only(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("ResponseDelayFir"))
		{
			currentConfig.setResponseDelayFir(textBuffer);
			textBuffer = "";
		}
		else if (localName.equals("immediate"))
		{
			currentConfig.setImmediate(textBuffer);
			textBuffer = "";
		}

	}

	@Override
	public void characters(char[] ch, int start, int length)
	{
		// The text is stored untrimmed, so whitespace or line breaks inside a leaf element stay in
		// the value and make Integer.valueOf throw in DovilaConfig.
		textBuffer += new String(ch, start, length);		
	}

	public List getConfigList()
	{

		return configList;
		
	}
		
	/**
	 * Returns the first config in document order, or null when none was parsed; DovilaConfig
	 * caches only this one.
	 */
	public MobileConfig getMobileConfig(){
		
		if (configList != null && configList.size() > 0)
		{
			return (MobileConfig)configList.get(0);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Builds one block per config of 17 name:value lines, followed by two blank lines. A field
	 * never set prints as null through Java string concatenation, and an empty list gives "".
	 */
	public String getSummary()
	{
		String rst = "";
		MobileConfig config;
		Iterator itor = configList.iterator();
		while (itor.hasNext()){
			config = (MobileConfig)itor.next();
			rst += "factory:" + config.getFactory() + "\n"
					+ "model:" + config.getModel() + "\n"
					+ "deviceType:" + config.getDeviceType() + "\n"
					+ "sampleRate:" + config.getSampleRate() + "\n"
					+ "pcmBuffer:" + config.getPCMBuffer() + "\n"
					+ "minAmplitude:" + config.getMinAmplitude() + "\n"
					+ "responseDelay:" + config.getResponseDelay() + "\n"
					+ "preLength:" + config.getPreLength() + "\n"
					+ "responsePreLength:" + config.getResponsePreLength() + "\n"
					+ "timeOut:" + config.getTimeout() + "\n"
					+ "playDelay:" + config.getPlayDelay() + "\n"
					+ "initTrackArgs:" + config.getInitTrackArgs() + "\n"
					+ "maxAmplitude:" + config.getMaxAmplitude() + "\n"
					+ "endLength:" + config.getEndLength() + "\n"
					+ "_support_3675_only:" + config.get_support_3675_only() + "\n"
					+ "responseDelayFir:" + config.getResponseDelayFir() + "\n"
					+ "immediate:" + config.getImmediate() + "\n\n\n";
		}
		return rst;
	}
}
