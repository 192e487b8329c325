/*
 * Holds one device's tuning values exactly as read from XML, each as a String with a getter and
 * setter. ConfigXmlHandler fills it through setValue, and DovilaConfig reads it. DovilaConfig
 * treats "n" in a numeric field as not set and parses other values with Integer.valueOf only when
 * applying them. A field absent from the XML stays null.
 */
package com.cylalix.audio.config.V;

import com.edog.ELibrary;

public class MobileConfig {
	static {
		// Runs once when the class is first loaded, before any instance is built.
		ELibrary.getLibrary().i1("MjUy");
	}
	public MobileConfig() {
	}

	// 机型
	private String model;
	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	// 厂商
	private String factory;
	public String getFactory() {
		return factory;
	}

	public void setFactory(String factory) {
		this.factory = factory;
	}

	// 设备类型
	private String deviceType;
	public String getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}

	// 最小振幅值
	private String MinAmplitude;
	public String getMinAmplitude() {
		return MinAmplitude;
	}

	public void setMinAmplitude(String value) {
		this.MinAmplitude = value;
	}

	// PCMBuffer大小
	private String PCMBuffer;
	public String getPCMBuffer() {
		return PCMBuffer;
	}

	public void setPCMBuffer(String value) {
		this.PCMBuffer = value;
	}

	// 回复延时
	private String ResponseDelay;
	/**
	 * doConfig sends this value through the same C6 command as ResponseDelayFir.
	 */
	public String getResponseDelay() {
		return ResponseDelay;
	}

	public void setResponseDelay(String value) {
		this.ResponseDelay = value;
	}

	// 超时设置
	private String Timeout;
	public String getTimeout() {
		return Timeout;
	}

	public void setTimeout(String value) {
		this.Timeout = value;
	}

	// 采样率设置
	private String SampleRate;
	public String getSampleRate() {
		return SampleRate;
	}

	public void setSampleRate(String value) {
		this.SampleRate = value;
	}

	// 发送播放延时
	private String PlayDelay;
	public String getPlayDelay() {
		return PlayDelay;
	}

	public void setPlayDelay(String value) {
		this.PlayDelay = value;
	}

	// 初始TrackBuffer大小
	private String InitTrackArgs;
	public String getInitTrackArgs() {
		return InitTrackArgs;
	}

	public void setInitTrackArgs(String value) {
		this.InitTrackArgs = value;
	}

	// 最大振幅值
	private String MaxAmplitude;
	public String getMaxAmplitude() {
		return MaxAmplitude;
	}

	public void setMaxAmplitude(String value) {
		this.MaxAmplitude = value;
	}

	/**
	 * Unless it is "n", this value is sent twice through the C7 command after a successful
	 * doConfig chain.
	 */
	private String ResponsePreLength;
	public String getResponsePreLength() {
		return ResponsePreLength;
	}

	public void setResponsePreLength(String value) {
		this.ResponsePreLength = value;
	}

	/**
	 * Sent right after SampleRate in doConfig; applyBasicConfig does not use it.
	 */
	private String ResponseDelayFir;
	public String getResponseDelayFir() {
		return ResponseDelayFir;
	}

	public void setResponseDelayFir(String value) {
		this.ResponseDelayFir = value;
	}

	/**
	 * PreLength and EndLength are the last two steps of both config chains.
	 */
	private String PreLength;
	public String getPreLength() {
		return PreLength;
	}

	public void setPreLength(String value) {
		this.PreLength = value;
	}

	private String EndLength;
	public String getEndLength() {
		return EndLength;
	}

	public void setEndLength(String value) {
		this.EndLength = value;
	}

	/**
	 * Only the exact string "true" makes parseConfigString apply a newly parsed config at once.
	 */
	private String immediate;
	public String getImmediate() {
		return immediate;
	}

	public void setImmediate(String value) {
		this.immediate = value;
	}

	/**
	 * Read from the device 3 config: "s" in either case lets configure fall back to device 0.
	 */
	private String _support_3675_only;
	public String get_support_3675_only() {
		return _support_3675_only;
	}

	public void set_support_3675_only(String _support_3675_only) {
		this._support_3675_only = _support_3675_only;
	}
}
