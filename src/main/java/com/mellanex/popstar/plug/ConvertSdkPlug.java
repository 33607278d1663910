/*
 * Offers a redeem-code dialog and checks codes through ConvertSDK. onCreate starts SDK
 * initialisation on a background thread. A ButtonClick execution with the value "convertShow"
 * opens the dialog; its commit button checks that the code is ten characters and that a network is
 * connected before senddata asks the SDK. The SDK callback reads the reply as a star count: 0 and
 * -1 are rejected, and any other value closes the dialog and sends count+1000 to native code. The
 * click handler and that callback share isCommitEnabled and dialog. HTTP-post, stream-reading and
 * MD5 helpers are also included.
 */
package com.mellanex.popstar.plug;

import android.app.Dialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.mellanex.popstar.utils.GalrovelJNI;
import com.talrerix.androidSdk.core.PlatformMsgType;
import com.talrerix.androidSdk.plug.PlugBase;
import com.talrerix.androidSdk.utils.Logger;
import com.talrerix.androidSdk.utils.Utils;
import com.galrovel.convertsdk.ConvertSDK;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class ConvertSdkPlug extends PlugBase {
	
	/**
	 * Starts true so the first submission is accepted.
	 */
	private boolean isCommitEnabled=true;
	/**
	 * Created on the first show and kept; later shows reuse the same Dialog with freshly inflated
	 * content.
	 */
	private Dialog dialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// initSDK runs off the main thread, and its callbacks only log, so onCreate returns
		// without waiting for initialisation.
		Thread t = new Thread(new Runnable() {


			@Override
			public void run() {
				ConvertSDK.initSDK(_activity, new   ConvertSDK.ConvertCallBack () {
					
					@Override
					public void  onCompleteInit ( String  isshow ) {

						Log.e("isshow", "isshow="+isshow);
						// Only an isshow of exactly "0" logs hide; any other value logs show.
						if (isshow.equals("0"))
						{
							Logger.Info("ToC-cmd:convertSdkInitFinish,prms:hide");
						}else{
							Logger.Info("ToC-cmd:convertSdkInitFinish,prms:show");
						}
					}
					
					@Override
					public void  onComplete ( String  num ) {
					}
				});
				//调用convert初始化方法   
			}
		});

		t.start(); 
	}

	@Override
	public void onExecution(int type, Object value, int par) {
		// The value must be a String or the cast throws; any other button name is ignored.
		if(type==PlatformMsgType.ButtonClick.ordinal())
		{
			String name=(String)value;
			if(name.equals("convertShow"))
			{
				show();
			}
		}
	}
	
	public void show()
	{
	
		if(dialog==null)
	    {
	    	// Style, layout and view ids are resolved by name at runtime through Utils.getResByID,
	    	// not through R constants.
	    	int id=com.talrerix.androidSdk.utils.Utils.getResByID(_activity, "dialogStyleWindow","style");
	        dialog = new Dialog(_activity, id);
	    }
	         
	    LayoutInflater inflater = _activity.getLayoutInflater();
	    int resID = com.talrerix.androidSdk.utils.Utils.getResByID(_activity, "invited_box","layout");
	    
	    // A new view tree is inflated on every call and replaces the dialog's content, so text
	    // typed earlier is not kept.
	    View layout = inflater.inflate(resID, null);
	     
	    // 为弹出框的相应按钮去添加处理事件
	    int closeBtnid=com.talrerix.androidSdk.utils.Utils.getResByID(_activity, "call_phone_closeBtn","id");
	    Button closeBut=layout.findViewById(closeBtnid);
	    
	    int codeViewId=com.talrerix.androidSdk.utils.Utils.getResByID(_activity, "call_phone_phoneView","id");
	    final EditText codeView=layout.findViewById(codeViewId);
	    
	    int commitBtnid=com.talrerix.androidSdk.utils.Utils.getResByID(_activity, "call_phone_commitBtn","id");
	    Button commitBtn=layout.findViewById(commitBtnid);
	    // One listener serves both buttons and tells them apart by view id, resolving the ids by
	    // name again on each click.
	    View.OnClickListener clickListener = new View.OnClickListener() {
	     
	             @Override
	             public void onClick(View v) {
	            	 int closeBtnid=com.talrerix.androidSdk.utils.Utils.getResByID(_activity, "call_phone_closeBtn","id");
	            	 int commitBtnid=com.talrerix.androidSdk.utils.Utils.getResByID(_activity, "call_phone_commitBtn","id");
	                 if ( v.getId( ) == closeBtnid) {
	                      dialog.dismiss( );
	                 }
	                 if ( v.getId( ) == commitBtnid) {
	                	 // isCommitEnabled blocks a second submission while a request is pending; every
	                	 // result path in senddata sets it back to true.
	                	 if(!isCommitEnabled) return;
	                     String inData = codeView.getText().toString().trim();
	                     // The checks run in order: empty, length, network. Each failure shows a
	                     // toast and leaves isCommitEnabled true; for example "ABC" fails the
	                     // length check, while a ten-character code with no network fails the
	                     // third check.
	                     if(inData.equals("")){
	                    	 ShowToast("兑换码不能为空!");
	                    	 return;
	                     }
	                     if (inData.length() != 10)
	                     {	                    	 
	                    	 ShowToast("兑换码错误!");
	                    	 return;	                    	 
	                     }
	                     if(!isNetConnected()){
	                    	 ShowToast("没有检测到网络，请保持网络连接后重试！");
	                    	 return;
	                     }
	                     // The input is cleared and further clicks are locked before sending; a
	                     // thrown exception unlocks them again.
	                     isCommitEnabled=false;
	                     codeView.setText("");
	                     try
	                     {
	                    	 senddata(inData);
	                     }catch (Exception e) {
	                    	 Log.w("popstar2017", String.valueOf(e.getMessage()));
	                    	 isCommitEnabled=true;
							 ShowToast("功能错误，请检查是否允许App相应权限！");
	                     }
	                 }
	             }
	     };
	     commitBtn.setOnClickListener (clickListener);
	     closeBut.setOnClickListener (clickListener);
	    
	    
	    
	    dialog.setContentView(layout);	    
	    dialog.setCanceledOnTouchOutside( false);
	    // Touches outside the dialog do not close it.
	    dialog.show();
	}
	
	public void ShowToast(final String info){
		// Toasts are posted to the UI thread, so this can be called from any thread, including the
		// SDK callback.
		_activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(_activity, info, Toast.LENGTH_LONG).show();
			}
		});
	}
	
	public boolean isNetConnected() {
	    ConnectivityManager connectivityManager = (ConnectivityManager) _activity.getSystemService(Context.CONNECTIVITY_SERVICE);
	    if (connectivityManager != null) {
	        // Returns true at the first network reported as connected; with no connectivity
	        // service or no network list it returns false.
	        NetworkInfo[] info = connectivityManager.getAllNetworkInfo();
	        if (info != null) {
	            for (int i = 0; i < info.length; i++) {
	                if (info[i].isConnected()) {
	                    return true;
	                }
	            }
	        }
	    }
	    return false;
	}
	
	 private void senddata(final String code)
	 {
		 System.out.println("--------code :"+code);
		 
		 // The answer arrives later in onComplete; onCompleteInit is not used for this request.
		 ConvertSDK.getConvert(_activity, code, new   ConvertSDK.ConvertCallBack () {
			 
			 @Override
			 public void  onCompleteInit ( String  num) {
			 }
			 
			 
			 @Override
			 public void  onComplete (  String  result) {
				
				 System.out.println("---------------------返回码:"+result);
				 int ret;
				 try {
					// A reply that is not an integer, such as null or text, is handled as a
					// network error.
					ret = Integer.parseInt(result);
				} 
				 catch (Exception e) {
					ShowToast("网络错误，请稍后重试!");
					isCommitEnabled=true;
					return;
				} 
				 
				 if(ret==0){
					 ShowToast("兑换码无效!");
					 isCommitEnabled=true;
					 return;
				 }
				 if(ret ==-1){
					 ShowToast("兑换码验证失败!");
					 isCommitEnabled=true;
					 return;
				 }
				 // For a reply of "5", the dialog closes, 1005 is sent to native code and the
				 // toast reports 5 stars.
				 dialog.dismiss( );
				 GalrovelJNI.sendMessage(ret+1000);
				 ShowToast("恭喜您，获得" +ret+ "个幸运星!!!");
				 isCommitEnabled=true;
			 }
		});
	 }
	 
	 
	 /**
	  * Handles a result like senddata's callback but with different cutoffs: any negative value is
	  * a network error and 0 means the code is wrong or already used; a positive n closes the
	  * dialog and sends n+1000.
	  */
	 private void handleData(String inData){
		 
		 int value;
		 try {
			 value = Integer.parseInt(inData);
		 } catch (Exception e) {
			 ShowToast("网络错误，请稍后重试!");
			 isCommitEnabled=true;
			 return;
		 }
		 if(value < 0){
			 ShowToast("网络错误，请稍后重试!");	
			 isCommitEnabled=true;
			 return;
		 }
		 if(value==0){
			 ShowToast("兑换码错误或已被使用!");
			 isCommitEnabled=true;
			 return;
		 }
		 dialog.dismiss( );
		 GalrovelJNI.sendMessage(value+1000);
		 ShowToast("恭喜您，获得" +value+ "个幸运星!!!");	
		 isCommitEnabled=true;
	 }
	 
	 /**
	  * Posts para as a single URL-encoded form field and returns the trimmed response body, or an
	  * empty string when the response has no entity; exceptions from the request propagate.
	  */
	 public String postData(String posturl, String para) throws Exception
     {
         // 创建默认的httpClient实例.
         HttpClient httpclient = new DefaultHttpClient();
         // 创建httppost
         HttpPost httppost = new HttpPost(posturl);
         // 创建参数队列
         List<NameValuePair> formparams = new ArrayList<NameValuePair>();
         formparams.add(new BasicNameValuePair("para", para));
         
         httppost.setEntity(new UrlEncodedFormEntity(formparams));
         
         HttpResponse response = httpclient.execute(httppost);
         HttpEntity entity = response.getEntity();

         if (entity != null) {
             return convertStreamToString(entity.getContent()).trim();
         }
         else {
             return "";
         }
     }
     
     /**
      * Reads the stream as UTF-8 line by line and ends each line with a newline; the finally block
      * closes the stream, and a null stream gives an empty string.
      */
     public String convertStreamToString(InputStream is) throws IOException {
         if (is != null) {
             StringBuilder sb = new StringBuilder();
             String line;
             try {
                 BufferedReader reader = new BufferedReader(new InputStreamReader(is, "UTF-8"));
                 while ((line = reader.readLine()) != null) {
                     sb.append(line).append("\n");
                 }
             } finally {
                 is.close();
             }
             return sb.toString();
         } else {
             return "";
         }
     }
     
     /**
      * Returns the 32-character lowercase hex MD5 of the input's UTF-8 bytes, or null when MD5 or
      * UTF-8 is not available.
      */
     public static String stringToMD5(String input) {
 		 byte[] hash;
 		 try {
 			 hash = MessageDigest.getInstance("MD5").digest(input.getBytes("UTF-8"));
 		 } catch (NoSuchAlgorithmException e) {
 			 e.printStackTrace();
 			 return null;
 		 } catch (UnsupportedEncodingException e) {
 			 e.printStackTrace();
 			 return null;
 		 }
 	 
 		 StringBuilder hex = new StringBuilder(hash.length * 2);
 		 for (byte b : hash) {
 		 // Bytes below 0x10 get a leading zero so each byte takes two digits; for example 0x0A
 		 // becomes "0a", not "a".
 		 if ((b & 0xFF) < 0x10)
 		 hex.append("0");
 	 
 		    hex.append(Integer.toHexString(b & 0xFF));
 		 }
 		 return hex.toString();
 	}
	
}
