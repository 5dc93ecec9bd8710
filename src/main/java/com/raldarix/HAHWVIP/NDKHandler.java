/*
 * Bridges calls from native game code to Android services through one NDKHandler that registers
 * itself with AndroidNDKHelper when the class loads. Each public method takes a JSONObject of
 * arguments, reads the keys it needs, and calls into the activity, Play Games, ad, analytics,
 * coupon or in-app purchase libraries. Results go back to native code as named messages through
 * AndroidNDKHelper.SendMessageWithParameters, often from inside library callbacks. Methods that
 * pass the activity field need init or setActivity to have run first; the others reach the context
 * through MainActivity.getContext and cast it.
 */
package com.raldarix.HAHWVIP;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.widget.Toast;

import com.chartboost.sdk.Chartboost;
import com.easyndk.classes.AndroidNDKHelper;
import com.google.android.gms.games.Games;
import com.igaworks.IgawCommon;
import com.igaworks.adbrix.IgawAdbrix;
import com.igaworks.adbrix.interfaces.ADBrixInterface;
import com.igaworks.adpopcorn.IgawAdpopcorn;
import com.igaworks.commerce.IgawCommerce;
import com.igaworks.commerce.IgawCommerceProductCategoryModel;
import com.igaworks.commerce.IgawCommerceProductModel;
import com.igaworks.coupon.IgawCoupon;
import com.igaworks.coupon.interfaces.CouponCallbackListener;
import com.igaworks.coupon.model.ValidationResultModel;
import com.igaworks.liveops.IgawLiveOps;
import com.igaworks.promotion.IgawPromotion;
import com.naver.glink.android.sdk.Glink;
import com.pridalio.android.iap.InAppPurchase;
import com.pridalio.android.iap.InAppPurchases;
import com.pridalio.android.iap.exception.InAppPurchaseException;
import com.unity3d.ads.android.UnityAds;

import org.cocos2dx.cpp.AppActivity;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NDKHandler {
	final static String TAG = NDKHandler.class.getSimpleName();
	/**
	 * Built by the static initializer, so the constructor's registration with AndroidNDKHelper
	 * runs the first time NDKHandler is used, for example by init.
	 */
	private static NDKHandler instance = new NDKHandler();

    private String imageSrc = "http://cdn.studio.example/kakao_share.png"; // 카카오톡링크-이미지 url
    private String appButton = "https://short.example/app"; // 카카오톡링크-앱버튼 태그
    private String webButton = "http://cafe.example/gamecafe"; // 카카오톡링크-웹버튼 태그

	private Handler indicatorHandler = new Handler();
	/**
	 * Stays null until init or setActivity runs, and the Glink, UnityAds, Igaw, coupon and
	 * purchase calls pass it unchecked, so those methods depend on init having run.
	 */
	private Activity activity = null;
	public void setActivity(Activity value) {
		this.activity = value;
	}
	
	/**
	 * Private, so the static instance is the only object and the only receiver ever registered.
	 */
	private NDKHandler() {
		AndroidNDKHelper.SetNDKReciever(this);
	}
	
	public static NDKHandler getInstance() {
		return instance;
	}
	
	/**
	 * Stores the activity on the singleton and replaces any earlier one, so calling it again with
	 * a new activity redirects all later calls.
	 */
	public static void init(Activity activity) {
		NDKHandler.getInstance().setActivity(activity);
	}

	public void requestPermissions(JSONObject prms) {
		try {
			// A missing or non-integer type throws JSONException, and no permission request is
			// made.
			int type = prms.getInt("type");
			((MainActivity)MainActivity.getContext()).requestPermissionByType(type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// 권한 설정
	}
	/**
	 * Ignores prms; the cast expects MainActivity.getContext to return the MainActivity itself.
	 */
	public void requestCheckPermissions(JSONObject prms) {
		((MainActivity)MainActivity.getContext()).checkPermissions();
		// 권한 설정
	}

	public void showToastMessage(JSONObject prms) {
		try {
			String message = prms.getString("message");

			Toast toast = Toast.makeText(MainActivity.getContext(), message, Toast.LENGTH_LONG);

			// Zero x and y offsets keep the toast flush against the bottom edge.
			toast.setGravity(Gravity.BOTTOM, 0, 0);
			
			toast.show();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void openBrowser(JSONObject prms) {
		try {
			String url = prms.getString("url");
			
			// Uri.parse does not check the string, so the app that opens is whichever one handles
			// ACTION_VIEW for that URI.
			Intent bi = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			MainActivity.getContext().startActivity(bi);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void showNaverCafe(JSONObject prms) {
		Glink.startMenu(activity, 1);
	}
	
	public void showUnityAds(JSONObject prms) {
		// The zone is read from the unityads_zone resource and set before each check. If either
		// check fails, nothing is shown and nothing is reported back.
		UnityAds.setZone(activity.getResources().getString(R.string.unityads_zone));
		if (UnityAds.canShow() && UnityAds.canShowAds()) {
			UnityAds.show();
		}
	}
	
	public void showChartboost(JSONObject prms) {
		// Shows a ready rewarded video at the "Default" location. Otherwise it only starts caching
		// one, so the same call made later can show it.
		if (Chartboost.hasRewardedVideo("Default")) {
			Chartboost.showRewardedVideo("Default");
		}
		else {
			Chartboost.cacheRewardedVideo("Default");
		}
	}
	
	public void showAchievements(JSONObject prms) {
		((AppActivity)MainActivity.getContext()).runOnUiThread(new Runnable() {
		    @Override
		    public void run () {
		        ((AppActivity)MainActivity.getContext()).startActivityForResult(Games.Achievements.getAchievementsIntent(((AppActivity)MainActivity.getContext()).getGameHelper().getApiClient()), 10);
		    }
		});
	}
	
	public void unlockAchievement(JSONObject prms) {
		try {
			String name = prms.getString("achievement");
			// The empty string means no match: any name other than the ten stageUp_ keys leaves it
			// empty, and the unlock below is skipped.
			String achievement = "";
			
			// compareTo(...) == 0 is an exact, case-sensitive match; for example "stageUp_500"
			// picks the achievement_stageup_500 string, which is passed to unlock as the
			// achievement id.
			if (name.compareTo("stageUp_50") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_50);
			}
			else if (name.compareTo("stageUp_100") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_100);
			}
			else if (name.compareTo("stageUp_500") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_500);
			}
			else if (name.compareTo("stageUp_1000") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_1000);
			}
			else if (name.compareTo("stageUp_1500") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_1500);
			}
			else if (name.compareTo("stageUp_2000") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_2000);
			}
			else if (name.compareTo("stageUp_2500") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_2500);
			}
			else if (name.compareTo("stageUp_3000") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_3000);
			}
			else if (name.compareTo("stageUp_3500") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_3500);
			}
			else if (name.compareTo("stageUp_4000") == 0) {
				achievement = MainActivity.getContext().getString(R.string.achievement_stageup_4000);
			}
							
			if (achievement.compareTo("") != 0) {
			        Games.Achievements.unlock(((AppActivity)MainActivity.getContext()).getGameHelper().getApiClient(), achievement);
			}

			// 업적 확인
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void setIAPId(JSONObject prms) {
		try {
			String id = prms.getString("iap_id");
			
			// Without iap_id the JSONException skips registration, and any id registered earlier
			// is left as it was.
			InAppPurchases.InAppPurchase.registerUserId(id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void showAdPopcorn(JSONObject prms) {
		IgawAdpopcorn.openOfferWall(activity);
	}
	
	public void showCoupon(JSONObject prms) {
		IgawCoupon.showCouponDialog(activity, true, new CouponCallbackListener() {
		    @Override
		    public void run(Dialog dialog, ValidationResultModel result) {
		        // Only a successful validation is reported back, so resultText is always "true" here;
		        // failures send no message at all.
		        if (result.getResult() == true) {
		        	JSONObject param = new JSONObject();
		        	try {
		        		String resultText = result.getResult() == true ? "true" : "false";
		        		String message = result.getMessage();
			        	param.put("result", resultText);
			        	param.put("message", message);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        	
		        	// Sent even if a put failed, in which case param lacks that key.
		        	AndroidNDKHelper.SendMessageWithParameters("showCouponResult", param);
		        }
		    }
		});
	}
	
	public void getInitialData(JSONObject prms) {
		JSONObject param = new JSONObject();
		try {
			// Both values come from Util. The reply goes out even if a put throws, carrying
			// whatever keys were added; prms is ignored.
			param.put("device_id", Util.getDeviceId(MainActivity.getContext()));
			param.put("app_version", Util.getAppVersion(MainActivity.getContext()));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		AndroidNDKHelper.SendMessageWithParameters("setInitialData", param);
	}

	public void showNotice(JSONObject prms) {
		IgawLiveOps.showPopUp(activity, "notice", null);
	}
	
	public void showExitPopup(JSONObject prms) {
		// Showing the exit popup ends the Igaw session and hiding it starts one again on the
		// stored activity, so a show followed by a hide leaves a session running.
		IgawCommon.endSession();
	}

	public void hideExitPopup(JSONObject prms) {
		IgawCommon.startSession(activity);
	}
	
	public void isUnityAdsAvailable(JSONObject prms) {
		// The same two checks that showUnityAds uses. Both must pass for the available reply, and
		// either reply carries null parameters.
		boolean canShow = UnityAds.canShow();
		boolean canShowAds = UnityAds.canShowAds();
		
		if (canShow && canShowAds) {
			AndroidNDKHelper.SendMessageWithParameters("setUnityAdsAvailable", null);
		}
		else {
			AndroidNDKHelper.SendMessageWithParameters("setUnityAdsUnavailable", null);
		}
	}
	public void isChartboostAvailable(JSONObject prms) {
		// When no video is ready, this sends the unavailable reply and starts caching, so a later
		// query can report available once loading finishes.
		if (Chartboost.hasRewardedVideo("Default")) {
			AndroidNDKHelper.SendMessageWithParameters("setChartboostAvailable", null);
		}
		else {
			AndroidNDKHelper.SendMessageWithParameters("setChartboostUnavailable", null);
			Chartboost.cacheRewardedVideo("Default");
		}
	}
	public void requestInAppPurchase(JSONObject prms) {
		try {
			String productId = prms.getString("item");
			// item carries a numeric product index as text; for example "3" becomes index 3.
			int index = Integer.parseInt(productId);
			
			InAppPurchases.InAppPurchase.requestPurchase(activity, index, new InAppPurchase.PurchaseCallback() {
				@Override
				public void onCallback(JSONObject i_oJsonResult, InAppPurchaseException i_oException) {
					// Only success sends a message; when the callback gets an exception, native
					// code receives no reply at all.
					if(i_oException == null) {
						JSONObject param = new JSONObject();
						
						try {
							// optString, optLong and optDouble give "", 0 and NaN for missing
							// fields. JSONObject.put rejects NaN with JSONException, so a missing
							// price leaves price out while the four earlier keys stay.
							param.put("paymentSeq", i_oJsonResult.optString("paymentSeq"));
							param.put("purchaseToken", i_oJsonResult.optString("purchaseToken"));
							param.put("itemSeq", i_oJsonResult.optLong("itemSeq"));
							param.put("currency", i_oJsonResult.optString("currency"));
							param.put("price", i_oJsonResult.optDouble("price"));
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						AndroidNDKHelper.SendMessageWithParameters("requestPurchaseItem", param);
						
						// 결제 완료
						Integer resultCode = 1;
					}
				}
			});
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void requestIncompletePurchase(JSONObject prms) {
		// Every purchase that queryPurchases returns becomes its own
		// requestIncompletePurchaseItems message, tagged with type "consume".
		InAppPurchases.InAppPurchase.queryPurchases(activity, new InAppPurchase.PurchaseListCallback() {
			@Override
			public void onCallback(JSONArray i_oJsonResults, InAppPurchaseException i_oException) {
				if(i_oException == null) {
					for (int i = 0; i < i_oJsonResults.length(); i++) {
						// optJSONObject gives null for an element that is not an object. The first
						// opt call then throws NullPointerException, which catch (Exception)
						// absorbs, so an empty param is still sent.
						JSONObject oJsonPurchase = i_oJsonResults.optJSONObject(i);
						
						JSONObject param = new JSONObject();
						
						try {
							param.put("paymentSeq", oJsonPurchase.optString("paymentSeq"));
							param.put("purchaseToken", oJsonPurchase.optString("purchaseToken"));
							param.put("itemSeq", oJsonPurchase.optLong("itemSeq"));
							param.put("currency", oJsonPurchase.optString("currency"));
							// If price is missing, this put throws JSONException and the "type"
							// key after it is never added.
							param.put("price", oJsonPurchase.optDouble("price"));
							param.put("type", "consume");
						} catch (Exception e) {
							e.printStackTrace();
						}
						
						AndroidNDKHelper.SendMessageWithParameters("requestIncompletePurchaseItems", param);
					}
					
					// query 완료
					Integer resultCode = i_oJsonResults.length();
				}
			}
		});
	}
	
	public void requestIncompletePurchases(JSONObject prms) {
		// Sends the same message name as requestIncompletePurchase but reports only entries under
		// successList, tagged with type "etc", so native code tells the two apart by type.
		InAppPurchases.InAppPurchase.processesIncompletePurchases(activity, new InAppPurchase.IncompletePurchasesCallback() {
			@Override
			public void onCallback(JSONObject i_oJsonResult, InAppPurchaseException i_oException) {
				if(i_oException == null) {
					JSONArray successList = null;
					try {
						// A result without successList leaves the list null, and an empty list is
						// skipped the same way, so neither case sends anything.
						successList = i_oJsonResult.getJSONArray("successList");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					if(successList != null && successList.length() > 0) {
						for (int i = 0; i < successList.length(); i++) {
							JSONObject oJsonPurchase = successList.optJSONObject(i);
							
							JSONObject param = new JSONObject();
							
							try {
								param.put("paymentSeq", oJsonPurchase.optString("paymentSeq"));
								param.put("purchaseToken", oJsonPurchase.optString("purchaseToken"));
								param.put("itemSeq", oJsonPurchase.optLong("itemSeq"));
								param.put("currency", oJsonPurchase.optString("currency"));
								param.put("price", oJsonPurchase.optDouble("price"));
								param.put("type", "etc");
							} catch (Exception e) {
								e.printStackTrace();
							}
							
							AndroidNDKHelper.SendMessageWithParameters("requestIncompletePurchaseItems", param);
						}
					}
				}
			}
		});
	}
	
	private void alert(String message) {
		Log.d("alert","alert");
		new AlertDialog.Builder(activity)
			.setIcon(android.R.drawable.ic_dialog_alert)
			.setTitle(R.string.app_name)
			.setMessage(message)
			.setPositiveButton(android.R.string.ok, null)
			.create()
			.show();
	}
	
	public void setUserID(JSONObject prms) {
		try {
			String userID = prms.getString("userid");
			// An empty userid is ignored, so neither IgawCommon nor Glink is updated.
			if (!userID.isEmpty()) {
		        IgawCommon.setUserId(userID);
		        Glink.syncGameUserId(activity, userID);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void showCrossPromotion(JSONObject prms) {
		IgawPromotion.showAD("promotion", activity);
	}
	
	public void copyToClipboard(JSONObject prms) {
		try {
			String content = prms.getString("content");
			
			// CLIPBOARD_SERVICE is a static Context constant read through the instance, and the
			// clip is labelled "text".
			ClipboardManager cm = (ClipboardManager) MainActivity.getContext().getSystemService(MainActivity.getContext().CLIPBOARD_SERVICE);
			ClipData clip = ClipData.newPlainText("text", content);
			cm.setPrimaryClip(clip);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void sendIgawCommerceInfo(JSONObject prms) 
	{
		try {
			String order_id = prms.getString("order_id");
			String product_id = prms.getString("product_id");
			String currency = prms.getString("currency");
			// getDouble also accepts a numeric string, for example "1.99".
			double price = prms.getDouble("price");
			String category = prms.getString("category");
			String product_name = prms.getString("product_name");
			// The currency code is mapped with getCurrencyByCurrencyCode, the category is wrapped
			// in a category model, and the payment method is always MobilePayment.
			IgawAdbrix.purchase(activity , order_id ,
				IgawCommerceProductModel.create(product_id , product_name , price , 0d , 1 , 
					IgawCommerce.Currency.getCurrencyByCurrencyCode(currency) , 
					IgawCommerceProductCategoryModel.create(category) , null) , IgawCommerce.IgawPaymentMethod.MobilePayment) ;
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void igawFirstTimeExperience(JSONObject prms) 
	{
		try {
			String Activities = prms.getString("Activities");
			IgawAdbrix.firstTimeExperience(Activities);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void igawRetention(JSONObject prms) 
	{
		try {
			String Activities = prms.getString("Activities");
			IgawAdbrix.retention(Activities);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void igawSubRetention(JSONObject prms) 
	{
		try {
			String Activities = prms.getString("Activities");
			String SubActivities = prms.getString("SubActivities");
			// The two-argument form of retention needs both keys, so a missing SubActivities sends
			// nothing.
			IgawAdbrix.retention(Activities , SubActivities);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public void igawCustomCohort(JSONObject prms) 
	{
		try {
			int CohortType = prms.getInt("CohortType");
			String Activities = prms.getString("Activities");
			ADBrixInterface.CohortVariable cohortVariable;
			// Only 1 and 2 select their own cohorts; any other integer, including 0 or 3, falls
			// through to COHORT_3.
			if ( CohortType == 1 )
				cohortVariable = ADBrixInterface.CohortVariable.COHORT_1;
			else if ( CohortType == 2 )
				cohortVariable = ADBrixInterface.CohortVariable.COHORT_2;
			else
				cohortVariable = ADBrixInterface.CohortVariable.COHORT_3;

			IgawAdbrix.setCustomCohort( cohortVariable , Activities );
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Google sign-in goes through the MainActivity instance and Facebook through a static
	 * MainActivity method; neither method sends a reply from here.
	 */
	public void loginGoogle(JSONObject prms) 
	{
		((MainActivity)MainActivity.getContext()).googleSignIn();		
	}

	public void loginFacebook(JSONObject prms) 
	{
		MainActivity.facebookSignIn();		
	}

	public void setRegisterUserId(JSONObject prms) 
	{
		try {
			String user_id = prms.getString("user_id");
			// Uses the setUserId overload that takes a context. Unlike setUserID, it does not skip
			// empty ids and does not update Glink.
			IgawCommon.setUserId(MainActivity.getContext(), user_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Ignores prms and leaves the restart entirely to MainActivity.restartActivity.
	 */
	public void restartGame(JSONObject prms) 
	{
		((MainActivity)MainActivity.getContext()).restartActivity();
	}
}
