package com.cylalix.audio.config.VI;

import com.edog.ELibrary;

public class MobileConfig
{
	private String model;
	private String factory;
	private String deviceType;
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
	private String ResponseDelayFir;
	private String _support_3675_only;

	static {
		ELibrary.getLibrary().i1("MjU0");
	}

	public void setModel(String m){
	}

	public String getModel() {

		return null;
	}

	public void setFactory(String f){
	}

	public String getFactory() {

		return null;
	}

	public void setDeviceType(String mt){
	}

	public String getDeviceType() {

		return null;
	}

	public void setImmediate(String mt){
	}

	public String getImmediate() {

		return null;
	}

	public void setMinAmplitude(String ma){
	}

	public String getMinAmplitude() {

		return null;
	}

	public void setResponseDelay(String responseDelay){
	}

	public String getResponseDelay() {

		return null;
	}

	public void setResponseDelayFir(String responseDelayFir){
	}

	public String getResponseDelayFir() {

		return null;
	}
	public void setResponsePreLength(String length){
	}

	public String getResponsePreLength() {

		return null;
	}

	public void setPCMBuffer(String PCM){
	}

	public String getPCMBuffer() {

		return null;
	}

	public void setTimeout(String TO){
	}

	public String getTimeout() {

		return null;
	}

	public void setSampleRate(String SR){
	}

	public String getSampleRate() {

		return null;
	}

	public void setPlayDelay(String PD){
	}

	public String getPlayDelay() {

		return null;
	}

	public void setInitTrackArgs(String ITA){
	}

	public String getInitTrackArgs() {

		return null;
	}

	public void set_support_3675_only(String only3675) {
    }

    public String get_support_3675_only() {

		return null;
	}

	public void setMaxAmplitude(String MA){
	}

	public String getMaxAmplitude() {

		return null;
	}

	public void setPreLength(String PL) {
	}
	public String getPreLength() {

		return null;
	}
	public void setEndLength(String EL) {
	}
	public String getEndLength() {

		return null;
	}
}
