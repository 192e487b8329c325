/*
 * Plain holder for the values of one <config> element, filled field by field by MobileConfigParser
 * and read by DovilaConfig. Every field is a String. DovilaConfig treats "n" as "leave this
 * parameter unset" and parses other driver values with Integer.valueOf when applying them. A field
 * whose element was absent from the XML stays null.
 */
package com.cylalix.audio.config.D;

import com.edog.ELibrary;

public class MobileConfig {
    private String factory;
    private String model;
    private String deviceType;
    /**
     * Timeout, PlayDelay, InitTrackArgs, the amplitudes, PreLength, EndLength, PCMBuffer and
     * SampleRate each map to one DovilaApi setter in DovilaConfig's apply steps. Each must be "n"
     * or an integer string.
     */
    private String Timeout;
    private String PlayDelay;
    private String InitTrackArgs;
    private String MinAmplitude;
    private String MaxAmplitude;
    private String PreLength;
    private String EndLength;
    private String PCMBuffer;
    private String SampleRate;
    /**
     * ResponseDelay and ResponsePreLength are sent twice as response frames after a successful
     * doConfig. ResponseDelayFir is sent once inside the main chain, where its failure fails the
     * config.
     */
    private String ResponseDelay;
    private String ResponsePreLength;
    private String ResponseDelayFir;
    /**
     * loadConfigFromString compares this with "true" exactly, case included, to decide whether to
     * apply the config at once.
     */
    private String immediate;
    /**
     * applyBestConfig lowercases this and compares it with "s". Only then may the type-0 config be
     * tried.
     */
    private String _support_3675_only;

    public String get_support_3675_only() {
        return _support_3675_only;
    }

    public void set_support_3675_only(String _support_3675_only) {
        this._support_3675_only = _support_3675_only;
    }

    public String getImmediate() {
        return immediate;
    }
    public void setImmediate(String immediate) {
        this.immediate = immediate;
    }
    public String getFactory() {
        return factory;
    }
    public void setFactory(String factory) {
        this.factory = factory;
    }
    public String getModel() {
        return model;
    }
    public void setModel(String model) {
        this.model = model;
    }
    public String getDeviceType() {
        return deviceType;
    }
    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }
    public String getTimeout() {
        return Timeout;
    }
    public void setTimeout(String timeout) { this.Timeout = timeout; }
    public String getPlayDelay() {
        return PlayDelay;
    }
    public void setPlayDelay(String playDelay) {
        this.PlayDelay = playDelay;
    }
    public String getInitTrackArgs() {
        return InitTrackArgs;
    }
    public void setInitTrackArgs(String initTrackArgs) {
        this.InitTrackArgs = initTrackArgs;
    }
    public String getMinAmplitude() {
        return MinAmplitude;
    }
    public void setMinAmplitude(String minAmplitude) {
        this.MinAmplitude = minAmplitude;
    }
    public String getMaxAmplitude() {
        return MaxAmplitude;
    }
    public void setMaxAmplitude(String maxAmplitude) {
        this.MaxAmplitude = maxAmplitude;
    }
    public String getPreLength() {
        return PreLength;
    }
    public void setPreLength(String preLength) {
        this.PreLength = preLength;
    }
    public String getEndLength() {
        return EndLength;
    }
    public void setEndLength(String endLength) {
        this.EndLength = endLength;
    }
    public String getPCMBuffer() {
        return PCMBuffer;
    }
    public void setPCMBuffer(String PCMBuffer) {
        this.PCMBuffer = PCMBuffer;
    }
    public String getSampleRate() {
        return SampleRate;
    }
    public void setSampleRate(String sampleRate) {
        this.SampleRate = sampleRate;
    }
    public String getResponseDelay() {
        return ResponseDelay;
    }
    public void setResponseDelay(String responseDelay) {
        this.ResponseDelay = responseDelay;
    }
    public String getResponsePreLength() {
        return ResponsePreLength;
    }
    public void setResponsePreLength(String responsePreLength) {
        this.ResponsePreLength = responsePreLength;
    }
    public String getResponseDelayFir() {
        return ResponseDelayFir;
    }
    public void setResponseDelayFir(String responseDelayFir) {
        this.ResponseDelayFir = responseDelayFir;
    }

    static{
        // Runs once, when the class is first initialised and before the first instance is created.
        // An exception thrown here would surface as ExceptionInInitializerError.
        ELibrary.getLibrary().i1("MjQy");
    }
}
