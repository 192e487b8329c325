/*
 * Holds one config entry from the device XML, keeping every value as the raw element text.
 * MobileConfigHandler fills it through the setters and DovilaConfig reads it. DovilaConfig treats
 * "n" as no value and parses other numeric fields with Integer.valueOf. Fields whose element is
 * missing stay null.
 */
package com.cylalix.audio.config.II;

import com.edog.ELibrary;

public class MobileConfig {
    private String deviceType;//设备类型
    private String factory;//厂商
    private String model;//型号
    /**
     * loadConfigXml compares this case-sensitively with "true".
     */
    private String immediate;//是否直接配置
    /**
     * configureDevice lowercases this and compares it with "s".
     */
    private String _support_3675_only;//是否仅支持3675
    private String EndLength;
    private String MaxAmplitude;
    private String InitTrackArgs;
    private String PlayDelay;
    private String PCMBuffer;
    private String MinAmplitude;
    /**
     * Applied with applyResponseDelay inside doConfig's main sequence. ResponseDelay and
     * ResponsePreLength are sent only in doConfig's two trailing passes.
     */
    private String ResponseDelayFir;
    /**
     * configureDevice falls back to 44100 when this is "n". doConfig and checkParams pass any
     * other value to applySampleRate.
     */
    private String SampleRate;
    private String ResponsePreLength;
    private String ResponseDelay;
    private String Timeout;
    private String PreLength;
    public MobileConfig() {
    }

    static {
        // Runs once when the class is initialised, before the first instance is created.
        ELibrary.getLibrary().i1("MjQ2");
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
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

    public String getImmediate() {
        return immediate;
    }

    public void setImmediate(String immediate) {
        this.immediate = immediate;
    }

    public String get_support_3675_only() {
        return _support_3675_only;
    }

    public void set_support_3675_only(String _support_3675_only) {
        this._support_3675_only = _support_3675_only;
    }

    public String getEndLength() {
        return EndLength;
    }

    public void setEndLength(String EndLength) {
        this.EndLength = EndLength;
    }

    public String getMaxAmplitude() {
        return MaxAmplitude;
    }

    public void setMaxAmplitude(String MaxAmplitude) {
        this.MaxAmplitude = MaxAmplitude;
    }

    public String getInitTrackArgs() {
        return InitTrackArgs;
    }

    public void setInitTrackArgs(String InitTrackArgs) {
        this.InitTrackArgs = InitTrackArgs;
    }

    public String getPlayDelay() {
        return PlayDelay;
    }

    public void setPlayDelay(String PlayDelay) {
        this.PlayDelay = PlayDelay;
    }

    public String getPCMBuffer() {
        return PCMBuffer;
    }

    public void setPCMBuffer(String PCMBuffer) {
        this.PCMBuffer = PCMBuffer;
    }

    public String getMinAmplitude() {
        return MinAmplitude;
    }

    public void setMinAmplitude(String MinAmplitude) {
        this.MinAmplitude = MinAmplitude;
    }

    public String getResponseDelayFir() {
        return ResponseDelayFir;
    }

    public void setResponseDelayFir(String ResponseDelayFir) {
        this.ResponseDelayFir = ResponseDelayFir;
    }

    public String getSampleRate() {
        return SampleRate;
    }

    public void setSampleRate(String SampleRate) {
        this.SampleRate = SampleRate;
    }

    public String getResponsePreLength() {
        return ResponsePreLength;
    }

    public void setResponsePreLength(String ResponsePreLength) {
        this.ResponsePreLength = ResponsePreLength;
    }

    public String getResponseDelay() {
        return ResponseDelay;
    }

    public void setResponseDelay(String ResponseDelay) {
        this.ResponseDelay = ResponseDelay;
    }

    public String getTimeout() {
        return Timeout;
    }

    public void setTimeout(String Timeout) {
        this.Timeout = Timeout;
    }

    public String getPreLength() {
        return PreLength;
    }

    public void setPreLength(String PreLength) {
        this.PreLength = PreLength;
    }
}
