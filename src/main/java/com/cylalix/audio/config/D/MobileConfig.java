package com.cylalix.audio.config.D;

import com.edog.ELibrary;

/**
 * Holds one device's settings as strings. The value "n" means leave that setting unchanged. Any
 * other value is parsed with Integer.valueOf when DovilaConfig applies it.
 */
public class MobileConfig {
    private String factory;
    private String model;
    private String deviceType;
    private String Timeout;
    private String PlayDelay;
    private String InitTrackArgs;
    private String MinAmplitude;
    private String MaxAmplitude;
    private String PreLength;
    private String EndLength;
    private String PCMBuffer;
    private String SampleRate;
    private String ResponseDelay;
    private String ResponsePreLength;
    /**
     * Sent inside doConfig's checked chain. ResponseDelay is sent afterwards, twice, with failures
     * ignored.
     */
    private String ResponseDelayFir;
    /**
     * Compared with equals("true"), so "True" or "TRUE" does not trigger an immediate apply.
     */
    private String immediate;
    /**
     * applyBestConfig compares this case-insensitively with "s".
     */
    private String _support_3675_only;

    public String get_support_3675_only() {
        return null;
    }

    public void set_support_3675_only(String _support_3675_only) {
    }

    public String getImmediate() {
        return null;
    }
    public void setImmediate(String immediate) {
    }
    public String getFactory() {
        return null;
    }
    public void setFactory(String factory) {
    }
    public String getModel() {
        return null;
    }
    public void setModel(String model) {
    }
    public String getDeviceType() {
        return null;
    }
    public void setDeviceType(String deviceType) {
    }
    public String getTimeout() {
        return  null;
    }
    public void setTimeout(String timeout) {}
    public String getPlayDelay() {
        return  null;
    }
    public void setPlayDelay(String playDelay) {
    }
    public String getInitTrackArgs() {
        return  null;
    }
    public void setInitTrackArgs(String initTrackArgs) {
    }
    public String getMinAmplitude() {
        return  null;
    }
    public void setMinAmplitude(String minAmplitude) {
    }
    public String getMaxAmplitude() {
        return  null;
    }
    public void setMaxAmplitude(String maxAmplitude) {
    }
    public String getPreLength() {
        return  null;
    }
    public void setPreLength(String preLength) {
    }
    public String getEndLength() {
        return  null;
    }
    public void setEndLength(String endLength) {
    }
    public String getPCMBuffer() {
        return  null;
    }
    public void setPCMBuffer(String PCMBuffer) {
    }
    public String getSampleRate() {
        return  null;
    }
    public void setSampleRate(String sampleRate) {
    }
    public String getResponseDelay() {
        return  null;
    }
    public void setResponseDelay(String responseDelay) {
    }
    public String getResponsePreLength() {
        return  null;
    }
    public void setResponsePreLength(String responsePreLength) {
    }
    public String getResponseDelayFir() {
        return  null;
    }
    public void setResponseDelayFir(String responseDelayFir) {
    }

    static{
        // Runs once, when the class is first initialised. If it throws, the class fails to load
        // and every later use fails too.
        ELibrary.getLibrary().i1("MjQy");
    }
}
