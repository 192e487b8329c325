/*
 * Holds one device configuration as plain strings, filled in by MobileConfigHandler from the
 * matching XML element names and read by DovilaConfig. Every field stays null until its setter
 * runs, and nothing is parsed or checked here. DovilaConfig treats "n" as "skip this setting" and
 * parses other values with Integer.valueOf when applying them.
 */
package com.cylalix.audio.config.VI;

import com.edog.ELibrary;

public class MobileConfig
{
	private String model;
	private String factory;
	private String deviceType;
	/**
	 * loadConfigFromXml compares this with exactly "true" to decide whether to apply the config at
	 * once; null there throws NullPointerException.
	 */
	private String immediate;
	private String MinAmplitude;
	private String ResponseDelay;
	private String ResponsePreLength;
	private String PCMBuffer;
	private String Timeout;
	private String SampleRate;
	private String PlayDelay;
	private String InitTrackArgs;
	private String MaxAmplitude;
	private String PreLength;
	private String EndLength;
	/**
	 * doConfig sends this in its main apply chain, while ResponseDelay is sent twice after that
	 * chain.
	 */
	private String ResponseDelayFir;
	/**
	 * autoConfigure lowercases this and compares it with "s" to decide whether device type 0 may
	 * be tried.
	 */
	private String _support_3675_only;

	static {
		ELibrary.getLibrary().i1("MjU0");
	}

	public void setModel(String m){
		this.model = m;
	}

	public String getModel() {

		return model;
	}

	public void setFactory(String f){
		this.factory = f;
	}

	public String getFactory() {

		return factory;
	}

	public void setDeviceType(String mt){
		this.deviceType = mt;
	}

	public String getDeviceType() {

		return deviceType;
	}

	public void setImmediate(String immediate){
		this.immediate = immediate;
	}

	public String getImmediate() {

		return immediate;
	}

	public void setMinAmplitude(String ma){
		this.MinAmplitude = ma;
	}

	public String getMinAmplitude() {

		return MinAmplitude;
	}

	public void setResponseDelay(String responseDelay){
		this.ResponseDelay = responseDelay;
	}

	public String getResponseDelay() {

		return ResponseDelay;
	}

	public void setResponseDelayFir(String responseDelayFir){
		this.ResponseDelayFir = responseDelayFir;
	}

	public String getResponseDelayFir() {

		return ResponseDelayFir;
	}
	public void setResponsePreLength(String length){
		this.ResponsePreLength = length;
	}

	public String getResponsePreLength() {

		return ResponsePreLength;
	}

	public void setPCMBuffer(String PCM){
		this.PCMBuffer = PCM;
	}

	public String getPCMBuffer() {

		return PCMBuffer;
	}

	public void setTimeout(String TO){
		this.Timeout = TO;
	}

	public String getTimeout() {

		return Timeout;
	}

	public void setSampleRate(String SR){
		this.SampleRate = SR;
	}

	public String getSampleRate() {

		return SampleRate;
	}

	public void setPlayDelay(String PD){
		this.PlayDelay = PD;
	}

	public String getPlayDelay() {

		return PlayDelay;
	}

	public void setInitTrackArgs(String ITA){
		this.InitTrackArgs = ITA;
	}

	public String getInitTrackArgs() {

		return InitTrackArgs;
	}

	public void set_support_3675_only(String only3675) {
        this._support_3675_only = only3675;
    }

    public String get_support_3675_only() {

		return _support_3675_only;
	}

	public void setMaxAmplitude(String MA){
		this.MaxAmplitude = MA;
	}

	public String getMaxAmplitude() {

		return MaxAmplitude;
	}

	public void setPreLength(String PL) {
		this.PreLength = PL;
	}
	public String getPreLength() {

		return PreLength;
	}
	public void setEndLength(String EL) {
		this.EndLength = EL;
	}
	public String getEndLength() {

		return EndLength;
	}
}
