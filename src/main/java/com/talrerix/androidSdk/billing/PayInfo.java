/*
 * Holds one billing entry. The constructor sets the product id, billing code, name, type and
 * price; setters fill in description, amount, recharge type, prems type and an attached object.
 * Fields the constructor does not set start at Java defaults: null for references and 0 for
 * numbers.
 */
package com.talrerix.androidSdk.billing;

public class PayInfo {
	/**
	 * Holds any caller-chosen object; this class only stores and returns it.
	 */
	private Object _object;
	private String _productId;
	private String _billingCode;
	private String _name;
	private String _type;
	private int _amount;
	/**
	 * Kept as a float, although BillingManager passes the config's int price.
	 */
	private float _price;
    private String _desc;
    /**
     * ChargeState writes this and _premsType just before a plug starts paying. The entry is the
     * shared instance held by BillingManager, so both fields show the latest request made for this
     * product.
     */
    private int _rechargeType;
    /**
     * Prms类型
     */
    private int _premsType;

	public Object get_Object() {
		return _object;
	}

	public void set_Object(Object _object) {
		this._object = _object;
	}
	public void set_productId(String _productId) {
		this._productId = _productId;
	}
	public String get_productId() {
		return _productId;
	}
	public void set_billingCode(String _billingCode) {
		this._billingCode = _billingCode;
	}
	
	public String get_billingCode() {
		return _billingCode;
	}
	
	public void set_name(String _name) {
		this._name = _name;
	}
	public String get_name() {
		return _name;
	}
	public void set_type(String _type) {
		this._type = _type;
	}
	public String get_type() {
		return _type;
	}
	public float get_price() {
		return _price;
	}
	public void set_price(float _price) {
		this._price = _price;
	}

	/**
	 * amount, desc and the two type ints stay at null or 0 until their setters are called.
	 */
	public PayInfo(String billingCode, String name, String type, float price,
			String productId) {
		_billingCode = billingCode;
		_name = name;
		_type = type;
		_price = price;
		_productId = productId;
	}

	public void set_desc(String _desc) {
		this._desc = _desc;
	}
	public String get_desc() {
		return _desc;
	}
	public void set_amount(int _amount) {
		this._amount = _amount;
	}
	public int get_amount() {
		return _amount;
	}

	public void set_rechargeType(int _rechargeType) {
		this._rechargeType = _rechargeType;
	}

	public int get_rechargeType() {
		return _rechargeType;
	}

	public void set_premsType(int _premsType) {
		this._premsType = _premsType;
	}

	public int get_premsType() {
		return _premsType;
	}


}
