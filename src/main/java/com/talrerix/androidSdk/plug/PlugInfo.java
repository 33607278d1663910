/*
 * Describes one payment plug: its id, app credentials, type, extra ids, channel, orientation flag
 * and the strategy object that does its work. The constructor links the strategy back to this
 * object and starts the plug as available for recharge, with no PayInfo. ChargeState switches the
 * isRecharge flag and sets payInfo while a payment runs.
 */
package com.talrerix.androidSdk.plug;

import com.talrerix.androidSdk.billing.PayInfo;

/***
 * 插件结构体
 *
 */
public class PlugInfo {

	private String _Id;
	private String _appId;
	private String _appKey;
	private PlugType _plugType;
	private String _partnerId;
	private String _appsecret;
	private IPlugStrategy _plugStrategy;
	private String _channel;
	private String _otherid1;
	private String _otherid2;
	private String _otherid3;
	private String _galrovelChannel;
	/**
	 * A boxed Boolean; the constructor sets it to false, but set_isPortrait also accepts null.
	 */
	private Boolean _isPortrait;
	/**
	 * true means the plug has not been tried for the current payment. ChargeState clears it when
	 * the plug starts and sets it on every plug when a payment ends.
	 */
	private boolean _isRecharge;
	private PayInfo _payInfo;
	
	public void setIsRecharge(boolean isRecharge)
	{
		_isRecharge = isRecharge;
	}
	public boolean getIsRecharge()
	{
		return _isRecharge;
	}
	public PayInfo getPayInfo()
	{
		return _payInfo;
	}
	public void setPayInfo(PayInfo payInfo)
	{
		_payInfo = payInfo;
	}

	public String get_Id() {
		return _Id;
	}

	/**
	 * Sets the id that ChargeState uses to pick plugs and BillingManager uses as the entry type;
	 * it stays an empty string until this is called.
	 */
	public void set_setId(String _id) {
		this._Id = _id;
	}
	
	public String get_appsecret() {
		return _appsecret;
	}

	public void set_appsecret(String _appsecret) {
		this._appsecret = _appsecret;
	}

	/**
	 * plugStrategy must not be null because it is called here. SetPlugInfo runs before the string
	 * fields get their empty defaults, so at that moment the strategy sees them still null.
	 */
	public PlugInfo(PlugType plugtype, String appId, String appKey,
			String partnerId, IPlugStrategy plugStrategy) {
		_appId = appId;
		_appKey = appKey;
		_partnerId = partnerId;
		_plugStrategy = plugStrategy;
		plugStrategy.SetPlugInfo(this);
		_appsecret = "";
		_Id = "";
		_channel="";
		_otherid1 = "";
		_otherid2 = "";
		_otherid3 = "";
		_galrovelChannel = "";
		_isPortrait=false;
		_payInfo = null;
		_isRecharge = true;
	}

	public String GetAppId() {
		return _appId;
	}

	public String GetAppKey() {
		return _appKey;
	}

	public void SetPlugType(PlugType plugtype) {
		_plugType = plugtype;
	}

	public PlugType GetPlugType() {
		return _plugType;
	}

	public String GetPartnerId() {
		return _partnerId;
	}

	/**
	 * Swapping the strategy does not call SetPlugInfo on the new one, so it gets no link back to
	 * this object.
	 */
	public void SetPlugStrategy(IPlugStrategy plugStrategy) {
		this._plugStrategy = plugStrategy;
	}

	public IPlugStrategy GetPlugStrategy() {
		return _plugStrategy;
	}

	public String get_channel() {
		return _channel;
	}

	public void set_channel(String _channel) {
		this._channel = _channel;
	}

	public String get_otherid1() {
		return _otherid1;
	}

	public void set_otherid1(String _otherid1) {
		this._otherid1 = _otherid1;
	}

	public String get_otherid2() {
		return _otherid2;
	}

	public void set_otherid2(String _otherid2) {
		this._otherid2 = _otherid2;
	}

	public String get_otherid3() {
		return _otherid3;
	}

	public void set_otherid3(String _otherid3) {
		this._otherid3 = _otherid3;
	}

	public String get_galrovelChannel() {
		return _galrovelChannel;
	}

	public void set_galrovelChannel(String galrovelChannel) {
		this._galrovelChannel = galrovelChannel;
	}

	public void set_isPortrait(Boolean _isPortrait) {
		this._isPortrait = _isPortrait;
	}

	public Boolean get_isPortrait() {
		return _isPortrait;
	}
	
	
}
