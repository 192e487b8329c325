/*
 * Holds one profile read from a config element of the XML, keeping every value as the raw text of
 * its element. MobileConfigHandler fills the fields through the setters while parsing.
 * DovilaConfig reads them back, treats the text "n" as not set, and parses any other value as an
 * integer when applying the profile.
 */
package com.cylalix.audio.config.IV;

import com.edog.ELibrary;

public class MobileConfig {
	/**
	 * factory, model and deviceType are filled only after a summary element has been seen, and
	 * only getSummary reads them.
	 */
	private String factory;
	private String model;
	private String deviceType;
	/**
	 * Fields stay null until their element is parsed, and DovilaConfig calls equals on the applied
	 * ones, so a profile missing such an element fails with NullPointerException.
	 */
	private String MinAmplitude;
	private String PCMBuffer;
	private String SampleRate;
	private String ResponseDelay;
	private String PreLength;
	private String ResponsePreLength;
	private String Timeout;
	private String PlayDelay;
	private String InitTrackArgs;
	private String MaxAmplitude;
	private String EndLength;
	/**
	 * autoConfig lowercases this value and treats "s" as the flag being set.
	 */
	private String _support_3675_only;
	private String ResponseDelayFir;
	/**
	 * parseConfig applies the profile at once only when this is exactly "true", matched
	 * case-sensitively.
	 */
	private String immediate;
	
	
	
	public String getFactory() {
		return factory;
	}
	public void setFactory(String factory) {
		this.factory = factory;
	}
	public String getDeviceType() {
		return deviceType;
	}
	public void setDeviceType(String deviceType) {
		this.deviceType = deviceType;
	}
	public String getModel() {
		return model;
	}
	public void setModel(String model) {
		this.model = model;
	}
	public String getMinAmplitude() {
		return MinAmplitude;
	}
	public void setMinAmplitude(String min_amplitude) {
		MinAmplitude = min_amplitude;
	}
	public String getPCMBuffer() {
		return PCMBuffer;
	}
	public void setPCMBuffer(String pcmbuffer) {
		PCMBuffer = pcmbuffer;
	}
	public String getSampleRate() {
		return SampleRate;
	}
	public void setSampleRate(String sample_rate) {
		SampleRate = sample_rate;
	}
	public String getResponseDelay() {
		return ResponseDelay;
	}
	public void setResponseDelay(String responseDelay) {
		ResponseDelay = responseDelay;
	}
	public String getPreLength() {
		return PreLength;
	}
	public void setPreLength(String preLength) {
		PreLength = preLength;
	}
	public String getResponsePreLength() {
		return ResponsePreLength;
	}
	public void setResponsePreLength(String responsePreLength) {
		ResponsePreLength = responsePreLength;
	}
	public String getTimeout() {
		return Timeout;
	}
	public void setTimeout(String timeout) {
		Timeout = timeout;
	}
	public String getPlayDelay() {
		return PlayDelay;
	}
	public void setPlayDelay(String playDelay) {
		PlayDelay = playDelay;
	}
	public String getInitTrackArgs() {
		return InitTrackArgs;
	}
	public void setInitTrackArgs(String initTrackArgs) {
		InitTrackArgs = initTrackArgs;
	}
	public String getMaxAmplitude() {
		return MaxAmplitude;
	}
	public void setMaxAmplitude(String maxAmplitude) {
		MaxAmplitude = maxAmplitude;
	}
	public String getEndLength() {
		return EndLength;
	}
	public void setEndLength(String endLength) {
		this.EndLength = endLength;
	}

	public String get_support_3675_only() {
		return _support_3675_only;
	}
	public void set_support_3675_only(String supportOnly3675) {
		this._support_3675_only = supportOnly3675;
	}
	public String getResponseDelayFir() {
		return ResponseDelayFir;
	}
	public void setResponseDelayFir(String responseDelayFir) {
		this.ResponseDelayFir = responseDelayFir;
	}
	public String getImmediate() {
		return immediate;
	}
	public void setImmediate(String immediate) {
		this.immediate = immediate;
	}
	static {
		// Loading the class makes this one-time library call with a fixed argument.
		ELibrary.getLibrary().i1("MjUw");
	}

}
