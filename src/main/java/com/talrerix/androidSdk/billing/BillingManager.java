/*
 * Loads billing entries from an encrypted JSON asset and answers lookups over them. loadConfig
 * must run first. It reads billingConfig.json, decrypts it with EncryptHelper.DecryptDoNet and
 * appends one PayInfo for each entry of the "billings" array. The three getters only scan that
 * list, matching on the entry's type string and product id.
 */
package com.talrerix.androidSdk.billing;

import android.content.Context;

import com.talrerix.androidSdk.utils.EncryptHelper;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/***
 * 计费管理
 *
 */
public class BillingManager {
	/** 计费库 */
    private List<PayInfo> _billingList=new ArrayList<PayInfo>();

    /**
     * 初始化计费库
     */
    public void loadConfig(Context context){
    	Logger.Info("initBillingConfig");
    	try
    	{
    		String jsonString = Utils.getAssetsFile(context, "billingConfig.json");
    		// The asset text must be decrypted before JSON parsing; the key string is passed to
    		// the helper as it stands.
    		jsonString = EncryptHelper.DecryptDoNet(jsonString, "DUBOSDKZ");
    		JSONObject jo = new JSONObject(jsonString);
    		JSONArray joData = jo.getJSONArray("billings");
    		// An empty "billings" array returns early and leaves the list unchanged; a missing
    		// array throws JSONException, which is only logged.
    		if(joData.length() <=0){
    			Logger.Info("没有计费配置");
    			return;
    		}
    		// Each entry needs all six keys, since getString and getInt throw on a missing one.
    		// That ends the loop, but entries added before the bad one stay in the list. Nothing
    		// clears the list, so a second loadConfig appends every entry again.
    		for(int i=0;i<joData.length();i++)
    		{
    			JSONObject job = joData.getJSONObject(i);
    			String productid = job.getString("productid");
    			String billingtype = job.getString("billingtype");
    			String billingcode = job.getString("billingcode");
    			String name = job.getString("name");
    			String desc = job.getString("desc");
    			// The price is read as an int but PayInfo stores a float, so 600 in the config
    			// becomes 600.0f.
    			int price = job.getInt("price");
    			PayInfo bInfo = new PayInfo(billingcode, name, billingtype, price, productid);
    			bInfo.set_name(name);
    			// desc has no constructor parameter, so it is set afterwards.
    			bInfo.set_desc(desc);
    			_billingList.add(bInfo);
    			Logger.Info(job.toString());
    		}
    		Logger.Info("计费配置加载完成");
    	}
    	catch (JSONException e)
    	{
           Logger.Info("解析计费配置失败");
        }
    	catch (Exception e) {
			Logger.Info("解析计费配置失败");
			e.printStackTrace();
		}
    }

    /**
     * 根据充值方式和商品id获取充值结构体
     * @param plugId
     * @param productId
     * @return null:没有找道
     */
    public PayInfo GetPayInfo(String plugId,String productId)
    {
    	for (PayInfo mInfo : _billingList) 
    	{
    		// Both product ids are lower-cased, so stored "Gold01" matches a request for "gold01";
    		// the type must match exactly. The first match in load order is returned.
    		String mId = mInfo.get_productId().toLowerCase();
			if(mInfo.get_type().equals(plugId) && mId.equals(productId.toLowerCase()))
			{
				return mInfo;
			}
		}
    	return null;
    }
    
    /**
     * 获取所有充值信息列表
     */
    public List<PayInfo> GetAllPayInfo()
    {
    	// Returns the stored list itself rather than a copy, so a caller that changes it changes
    	// what later lookups see.
    	return _billingList;
    }
    
    /**
     * 获取指定类型的充值信息列表
     * @param plugType
     */
    public List<PayInfo> GetPayInfoByType(String plugType)
    {
    	// Builds a new list in load order; an unknown type gives an empty list, not null.
    	List<PayInfo> mList = new ArrayList<PayInfo>();
    	for (PayInfo mInfo : _billingList) 
    	{
			if(mInfo.get_type().equals(plugType))
			{
				mList.add(mInfo);
			}
		}
    	return mList;
    }
}
