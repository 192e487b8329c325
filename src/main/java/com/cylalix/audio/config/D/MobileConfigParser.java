/*
 * SAX handler that turns a config XML document into a list of MobileConfig objects, one per
 * <config> element, plus the text of the <version> element. Element text collects in buffer across
 * characters calls and is consumed at each end tag. startElement and endElement both clear buffer,
 * so only text since the last tag counts. Flags set at start tags decide where an end tag's text
 * goes. Use a fresh instance for each document, because the list and the version text are never
 * reset.
 */
package com.cylalix.audio.config.D;

import com.edog.ELibrary;

import java.util.ArrayList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 解析文件配置文件
 */
public class MobileConfigParser extends DefaultHandler {

    static{
        // Runs once, when the class is first initialised and before the first parser instance
        // exists.
        ELibrary.getLibrary().i1("MjQz");
    }
    /**
     * Text of the last <version> element; stays "" when the document has none.
     */
    private String text = "";
    private MobileConfig config;
    private boolean parsingConfig = false;
    private boolean parsingInfo = false;
    private boolean parsingSection = false;
    private List configList = new ArrayList();
    private String elementName;
    private String buffer = "";

    public String getText() {
        return text;
    }
    public MobileConfig getConfig() {
        // Returns the first parsed config, or null when no <config> element was closed.
        // DovilaConfig relies on this null to report a missing config.
        return configList.size() > 0 ? (MobileConfig) configList.get(0) : null;
    }
    public List getConfigList() {
        // Returns the live list itself, so changes made by a caller show up in later getConfig
        // results.
        return configList;
    }

    /** 接收文档的开始的通知。 */
    @Override
    public void startDocument() {
    }

    /** 接收文档的结尾的通知。 */
    @Override
    public void endDocument() {
    }

    /**
     * 接收元素开始的通知。 参数：namespaceURI - 元素的命名空间 localName - 元素的本地名称（不带前缀） qName -
     * 元素的限定名（带前缀） atts - 附加到元素的属性
     */
    @Override
    public void startElement(String namespaceURI, String localName,
                             String qName, Attributes atts) {
        elementName = localName;
        buffer = "";
        // Each <config> start replaces config with a new object, so later fields go to the new
        // one. The previous object is kept only if its </config> already added it to the list.
        if (localName.equals("config")) {
            parsingConfig = true;
            config = new MobileConfig();
        } else if (localName.equals("value")) {
            parsingSection = true;
        } else if (localName.equals("summary")) {
            parsingInfo = true;
        }
    }

    /**
     * 接收元素结尾的通知。 参数：namespaceURI - 元素的命名空间 localName - 元素的本地名称（不带前缀） qName -
     * 元素的限定名（带前缀）
     */
    @Override
    public void endElement(String namespaceURI, String localName, String qName) {
        if (localName.equals("config")) {
            // The object is added at the end tag, so a <config> without its end tag never appears
            // in the list.
            configList.add(config);
            parsingConfig = false;
        } else if (localName.equals("value")) {
            parsingSection = false;
        } else if (localName.equals("summary")) {
            parsingInfo = false;
        } else if (localName.equals("version")) {
            text = buffer;
        } else if (parsingConfig) {
            setValue(localName, buffer);
        }
        buffer = "";
    }

    /**
     * Maps an element name to a setter by exact, case-sensitive match and ignores unknown names.
     * factory, model and deviceType count only inside <summary>. For example,
     * <MinAmplitude>12</MinAmplitude> inside <config> stores "12". The text is stored untrimmed,
     * so "<Timeout> 1000 </Timeout>" keeps its spaces and Integer.valueOf would later throw on it.
     */
    private void setValue(String name, String value) {
        if (parsingInfo && name.equals("factory")) config.setFactory(value);
        else if (parsingInfo && name.equals("model")) config.setModel(value);
        else if (parsingInfo && name.equals("deviceType")) config.setDeviceType(value);
        else if (name.equals("MinAmplitude")) config.setMinAmplitude(value);
        else if (name.equals("PCMBuffer")) config.setPCMBuffer(value);
        else if (name.equals("SampleRate")) config.setSampleRate(value);
        else if (name.equals("ResponseDelayFir")) config.setResponseDelayFir(value);
        else if (name.equals("ResponseDelay")) config.setResponseDelay(value);
        else if (name.equals("ResponsePreLength")) config.setResponsePreLength(value);
        else if (name.equals("Timeout")) config.setTimeout(value);
        else if (name.equals("PlayDelay")) config.setPlayDelay(value);
        else if (name.equals("InitTrackArgs")) config.setInitTrackArgs(value);
        else if (name.equals("MaxAmplitude")) config.setMaxAmplitude(value);
        else if (name.equals("PreLength")) config.setPreLength(value);
        else if (name.equals("EndLength")) config.setEndLength(value);
        else if (name.equals("_support_3675_only")) config.set_support_3675_only(value);
        else if (name.equals("immediate")) config.setImmediate(value);
    }

    /**
     * 接收字符数据的通知。 参数：ch - 字符 start - 数组中的开始位置 length - 从数组中读取的字符的个数
     */
    @Override
    public void characters(char[] ch, int start, int length) {
        // A SAX parser may deliver one element's text in several calls, so pieces are appended
        // rather than assigned.
        buffer += new String(ch, start, length);
    }
}
