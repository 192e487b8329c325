/*
 * Holds one parsed config element as plain strings, one field per recognised child element;
 * MobileConfigHandler.setValue fills it through the setters and DovilaConfig reads it. No value is
 * converted or checked here: DovilaConfig treats the text "n" as "leave unchanged" and parses
 * other values with Integer.valueOf when it applies them. A field whose element was absent stays
 * null.
 */
package com.cylalix.audio.config.III;

import com.edog.ELibrary;

public class MobileConfig {
		static { ELibrary.getLibrary().i1("MjQ4"); }
      	/**
      	 * MinAmplitude, PCMBuffer, SampleRate, ResponseDelayFir, Timeout, PlayDelay,
      	 * InitTrackArgs, MaxAmplitude, PreLength and EndLength feed the setters in
      	 * DovilaConfig.doConfig, so each must be "n" or a decimal integer.
      	 */
      	private String MinAmplitude;
      	private String PCMBuffer;
      	private String SampleRate;
      	/**
      	 * ResponseDelay and ResponsePreLength are sent after the main settings, and their failure
      	 * does not fail configuration.
      	 */
      	private String ResponseDelay;
      	private String ResponseDelayFir;
      	private String ResponsePreLength;
      	/**
      	 * Applied through DovilaApi.setTimeOut, but autoConfigureMode and autoValidateMode set the
      	 * timeout to 3000 once the run ends.
      	 */
      	private String Timeout;
      	private String PlayDelay;
      	private String InitTrackArgs;
      	private String MaxAmplitude;
         private String deviceType;
         private String factory;
         private String model;
         private String PreLength;
         private String EndLength;
         /**
          * autoConfigure reads this from the mode-3 config and tries mode 0 only when its
          * lowercase form is "s".
          */
         private String _support_3675_only;
         /**
          * applyConfigXml starts configuration at once only when this text is exactly "true", with
          * case counted.
          */
         private String immediate;
      
      public String getInitTrackArgs() {
        return InitTrackArgs;
      }


      public void setInitTrackArgs(String initTrackArgs) {
          this.InitTrackArgs = initTrackArgs;
      }


      public String getMaxAmplitude() {
        return MaxAmplitude;
      }


      public void setMaxAmplitude(String maxAmplitude) {
          this.MaxAmplitude = maxAmplitude;
      }



      public String getMinAmplitude() {
        return MinAmplitude;
      }


      public void setMinAmplitude(String minAmplitude) {
          this.MinAmplitude = minAmplitude;
      }


      public String getPCMBuffer() {
        return PCMBuffer;
      }


      public void setPCMBuffer(String pcmBuffer) {
          this.PCMBuffer = pcmBuffer;
      }


      public String getSampleRate() {
        return SampleRate;
      }


      public void setSampleRate(String sampleRate) {
          this.SampleRate = sampleRate;
      }


      public String getPlayDelay() {
        return PlayDelay;
      }


      public void setPlayDelay(String playDelay) {
          this.PlayDelay = playDelay;
      }


      public String getResponseDelay() {
        return ResponseDelay;
      }


      public void setResponseDelay(String responseDelay) {
          this.ResponseDelay = responseDelay;
      }
      


      public String getResponseDelayFir() {
        return ResponseDelayFir;
      }


      public void setResponseDelayFir(String responseDelayFir) {
          this.ResponseDelayFir = responseDelayFir;
      }
      
      public String getResponsePreLength() {
        return ResponsePreLength;
      }


      public void setResponsePreLength(String responsePreLength) {
          this.ResponsePreLength = responsePreLength;
      }



      public String getTimeout() {
        return Timeout;
      }


      public void setTimeout(String timeout) {
          this.Timeout = timeout;
      }
      
      public String get_support_3675_only(){
	  return _support_3675_only;}
	
	public void set_support_3675_only(String _support_3675_only){ this._support_3675_only = _support_3675_only; }    
      public String getDeviceType()
      {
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

      public String getImmediate(){
  	  return immediate;}
  	
  	public void setImmediate(String immediate){ this.immediate = immediate; }    

}
