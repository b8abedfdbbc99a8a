/*
 * Base activity that sets its content view from getLayoutID and finishes at once when that id is
 * not positive. While resumed, it listens for connectivity changes and for system dialogs closing.
 * It also offers helpers for screen transitions, app-version storage and name-based dispatch.
 * Dispatch uses reflection: addActionListener binds a view click, and addEventListener binds a
 * one-shot in-app broadcast, to a public method named by a string. That method takes a
 * JHKPassObject when parameters exist and no arguments otherwise. eventsMap holds the event
 * receivers still waiting, keyed by event name, and onDestroy unregisters any left. Connectivity
 * changes and home or recent-apps presses are reported to the OnReceiverListener.
 */
package com.welrevan.android.uis.jhkui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.welrevan.android.uis.R;
import com.welrevan.android.util.JHKNetworkUtils;
import com.welrevan.android.util.JHKPassObject;
import com.welrevan.android.util.JHKPrint;
import com.welrevan.android.util.JHKSetting;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Map;

public class JHKBaseActivity extends AppCompatActivity {

	/**
	 * Both are refreshed in onCreate and onResume; context holds the application context, not the
	 * activity.
	 */
	public JHKBaseActivity activity;
	public Context context;

	private static final String TAG = "JHKBaseActivity";

	private ActionReceiver mActionReceiver = null;
	private ConnectReceiver mConnectReceiver = null;
	/**
	 * At most one pending receiver per event name; entries remove themselves when they fire.
	 */
	private LinkedHashMap<String, BroadcastReceiver> eventsMap;
	private OnClickListener mOnClickListener;
	private OnReceiverListener mOnReceiverListener;
	// 畫面ID
	private int mainLayoutID;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 取得layoutID
		mainLayoutID = getLayoutID();
		// The default getLayoutID returns -1, so an activity must supply a positive layout id or
		// it finishes; the rest of onCreate still runs, so eventsMap is initialised.
		if(mainLayoutID > 0) {
			setContentView(mainLayoutID);
		} else {
			finish();
		}
		context = this.getApplicationContext();
		activity = this;
		eventsMap = new LinkedHashMap<String, BroadcastReceiver>();
	}

	/**
	 * 註冊網路狀態改變監聽
	 * @param context: context
	 */
	private void registerConnectReceiver(Context context) {
		// Built once and reused across pause and resume. isCheckNow samples the current state, so
		// the broadcast delivered on registration triggers a callback only if that state has
		// changed.
		if(mConnectReceiver == null){
			mConnectReceiver = new ConnectReceiver(this, true);
		}

		IntentFilter connfilter = new IntentFilter();
		connfilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(mConnectReceiver, connfilter);
	}

	/**
	 * 註消網路狀態改變監聽
	 * @param context: context
	 */
	private void unregisterConnectReceiver(Context context) {
		if(mConnectReceiver != null) {
			context.unregisterReceiver(mConnectReceiver);
		}
	}

	/**
	 * 註冊狀態列按鈕點選監控Bar
	 * @param context: context
	 */
	private void registerActionReceiver(Context context) {
		// Built once and reused, like the connectivity receiver.
		if(mActionReceiver == null){
			mActionReceiver = new ActionReceiver();
		}

		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_CLOSE_SYSTEM_DIALOGS);
		context.registerReceiver(mActionReceiver, filter);
	}

	/**
	 * 註消狀態列改變監控Bar
	 * @param context: context
	 */
	private void unregisterActionReceiver(Context context) {
		if(mActionReceiver != null) {
			context.unregisterReceiver(mActionReceiver);
		}
	}

    @Override
    protected void onResume() {
        super.onResume();
        context = this.getApplicationContext();
		activity = this;

		// 註冊狀態列及網路狀態監聽
		registerActionReceiver(this);
		registerConnectReceiver(this);
    }

    @Override
    protected void onPause() {
        super.onPause();

		// 註消狀態列及網路狀態監聽
		unregisterActionReceiver(this);
		unregisterConnectReceiver(this);
    }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only receivers whose events never fired are still here; fired ones already unregistered
		// themselves.
		if (!eventsMap.isEmpty()) {
			//移除所有事件監聽器
			for (Map.Entry<String, BroadcastReceiver> entry: eventsMap.entrySet()) {
				unregisterReceiver(entry.getValue());
			}
		}
	}

    /**
     * 點擊時取得要傳給function的參數
     * */
	public interface OnClickListener {
		Object[] getFunctionParams(View v);
	}

    /**
     * 事件監聽(網路、狀態列動作)
     * */
    public interface OnReceiverListener {
        void connectCallback(boolean isConnect);
        void actionCallback(int actionType);
    }
	
    /**
     * 設定監聽器
     * @param clickListener: 監聽器物件
     */
    public void setOnClickListener(OnClickListener clickListener) {
        this.mOnClickListener = clickListener;
    }

    /**
     * 設定監聽器
     * @param listener: 監聽器物件
     */
    public void setOnReceiverListener(OnReceiverListener listener) {
        this.mOnReceiverListener = listener;
    }
	
	/**
     * 執行轉換新Activity
     * @param intent: 要執行的Activity的Intent物件
     * @param code: result_code
     */
    public void openActivityDefault(final Intent intent, final int code){
        // Uses startActivityForResult so onActivityResult later receives code, then applies the
        // app's fade-in and fade-out pair.
        new Thread(){
            @Override
            public void run() {
            	startActivityForResult(intent, code);
                overridePendingTransition(R.anim.app_fade_in, R.anim.app_fade_out);
            }
        }.start();
    }
    
    /**
     * 延遲執行轉換新Activity
     * @param intent: 要執行的Activity的Intent物件
     * @param time: 延遲時間(毫秒)
     */
    public void openActivityDelay(final Intent intent, long time){
    	// The Handler is bound to the calling thread's looper; time is in milliseconds before the
    	// start runs.
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				startActivity(intent);
				overridePendingTransition(R.anim.app_fade_in, R.anim.app_fade_out);
			}
    	}, time);
    }
    
    /**
     * 執行轉換新Activity
     * @param intent: 要執行的Activity的Intent物件
     */
    public void openActivityDefault(final Intent intent){
        new Thread(){
            @Override
            public void run() {
            	startActivity(intent);
                overridePendingTransition(R.anim.app_fade_in, R.anim.app_fade_out);
            }
        }.start();
    }

    /**
     * 開啟新Activity並設定回傳code，及切換動畫的id
     * @param intent: 要執行的Activity的Intent物件
     * @param code: aActivity回傳時收到的code
     * @param fadeFlag: 轉跳到新Activity時的動畫
     * @param homeFadeFlag: 離開此Activity的動畫
     */
    public void openActivity(final Intent intent, final int code, final int fadeFlag, final int homeFadeFlag){
        // fadeFlag is passed as the enter animation for the new screen and homeFadeFlag as the
        // exit animation for this one.
        new Thread(){
            @Override
            public void run() {
                startActivityForResult(intent, code);
                overridePendingTransition(fadeFlag, homeFadeFlag);
            }
        }.start();

    }
    
    /**
     * 開啟新Activity並設定動畫的id
     * @param intent: 要執行的Activity的Intent物件
     * @param fadeFlag: 轉跳到新Activity時的動畫
     * @param homeFadeFlag: 離開此Activity的動畫
     */
    public void openActivity(final Intent intent, final int fadeFlag, final int homeFadeFlag){
        new Thread(){
            @Override
            public void run() {
                startActivity(intent);
                overridePendingTransition(fadeFlag, homeFadeFlag);
            }
        }.start();

    }
    
    /**
     * 關閉目前的Activity
     */
    public void exitActivityDefault() {
		// Finishes, then sets the fade pair to animate the close.
		new Thread(){
			@Override
			public void run() {
		        finish();
		        overridePendingTransition(R.anim.app_fade_in, R.anim.app_fade_out);
			}
		}.start();

    }
    
    /**
     * 關閉目前的Activity並設定動畫的id
     * @param fadeFlag: 進入的動畫
     * @param homeFadeFlag: 離開的動畫
     */
    public void exitActivity(final int fadeFlag, final int homeFadeFlag) {
		new Thread(){
			@Override
			public void run() {
		        finish();
		        overridePendingTransition(fadeFlag, homeFadeFlag);
			}
		}.start();

    }
	
    /**
     * 發送廣播
     * @param eventName: 事件名稱
     * @param params: 傳遞的參數
     */
	public void dispatchEvent (final String eventName, final Object[] params) {
		// The params are packed into the intent's extras by JHKPassObject; setPackage limits
		// delivery to receivers in this app.
		JHKPassObject passData = new JHKPassObject(new Intent());
		passData.setPassObject(params);
		passData.intent.setAction(eventName);
		passData.intent.setPackage(getPackageName());
		sendBroadcast(passData.intent);
	}
	
	/**
     * 監聽廣播
     * @param eventName: 事件名稱
     * @param nameFunc: 事件function名稱
     */
	public void addEventListener (final String eventName, final String nameFunc) {
		// While a listener for this name is pending, a second call is ignored and the first method
		// name stays bound.
		if (eventsMap.get(eventName) == null) {
			BroadcastReceiver eventReceiver = new BroadcastReceiver() {
				public void onReceive(Context context, Intent intent) {
					// 收件
					unregisterReceiver(this);
					eventsMap.remove(eventName);
					try {
						// An extra named "0" selects the overload taking a JHKPassObject that
						// wraps the received intent; without it, the no-argument method is called.
						// Either is looked up on the class of the Context passed to onReceive.
						if(intent.hasExtra("0")) {
							context.getClass().getMethod(nameFunc, JHKPassObject.class).invoke(context, new JHKPassObject(intent));
						} else {
							context.getClass().getMethod(nameFunc).invoke(context);
						}
					} catch (NoSuchMethodException e) {
						JHKPrint.printError(TAG, e);
					} catch (InvocationTargetException e) {
						JHKPrint.printError(TAG, e);
					} catch (IllegalAccessException e) {
						JHKPrint.printError(TAG, e);
					}
				}
			};
			// Not exported, so other apps cannot deliver this event; dispatchEvent's
			// package-scoped intents still arrive.
			ContextCompat.registerReceiver(this, eventReceiver, new IntentFilter(eventName), ContextCompat.RECEIVER_NOT_EXPORTED);
			eventsMap.put(eventName, eventReceiver);
		}
	}

	/**
	 * 設定要監聽的事件與執行的function及參數
	 * @param view: 要設定監聽的View
     * @param actionFuncName: 要執行的function名稱
     * @param funcParams: function參數
	 */
	public void addActionListener (final View view, final String actionFuncName, final Object[] funcParams, final boolean flag) {
		// Replaces any click listener already on the view.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					Object[] fParams = null;
					// Same choice as in the action bar: with no listener, or with flag true,
					// funcParams are used; otherwise getFunctionParams(v) supplies them.
					if(mOnClickListener == null) {
						fParams = funcParams;
					} else {
						if(flag){
							fParams = funcParams;
						} else 
							fParams = mOnClickListener.getFunctionParams(v);
					}
					if (fParams != null && fParams.length != 0) {
						JHKPassObject params = new JHKPassObject(new Intent());
						params.setPassObject(fParams);
						JHKBaseActivity.this.getClass().getMethod(actionFuncName, JHKPassObject.class).invoke(JHKBaseActivity.this, params);
					} else {
						JHKBaseActivity.this.getClass().getMethod(actionFuncName).invoke(JHKBaseActivity.this);
					}
				} catch (NoSuchMethodException e) {
					JHKPrint.printError(TAG, e);
				} catch (InvocationTargetException e) {
					JHKPrint.printError(TAG, e);
				} catch (IllegalAccessException e) {
					JHKPrint.printError(TAG, e);
				}

			}
		});
	}
	
	/**
	 * 從kv中取得當前app版本
	 * @return 預設值：1.0.0
	 */
	public String getAppVersionFromConfig() {
		// Reads key app_version_key from the AppVersion store, falling back to "1.0.0" when
		// nothing has been saved.
		return (String) JHKSetting.getValueByKey(JHKBaseActivity.this, "AppVersion", "app_version_key", "1.0.0");
	}

	/**
	 * 儲存目前的app版本至kv
	 * @param version: app版本
	 */
	public void setAppVersionToConfig(String version) {
		JHKSetting.saveKeyValue(JHKBaseActivity.this, "AppVersion", "app_version_key", version);
	}

	// 取得layoutID
	public int getLayoutID() { return -1;}

	/**
	 * 監聽網路狀態改變
	 */
	private class ConnectReceiver extends BroadcastReceiver {

		/**
		 * mWasConnected holds the last reported state; mIsFirstReceive forces the first broadcast
		 * to report when the state was not sampled at construction.
		 */
		private boolean mIsFirstReceive = true;
		private boolean mWasConnected = true;

		public ConnectReceiver(Context context, boolean isCheckNow) {
			if(isCheckNow) {
				mWasConnected = JHKNetworkUtils.isNetworkAvailable(context);
				mIsFirstReceive = false;
			}
		}
		
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean hasConnectivity = JHKNetworkUtils.isNetworkAvailable(context);
			// Example: if the last state was connected and a broadcast finds no network,
			// connectCallback(false) fires once; further broadcasts that still find no network
			// fire nothing.
			if (mIsFirstReceive || hasConnectivity != mWasConnected) {
				mWasConnected = hasConnectivity;
				mIsFirstReceive = false;
				if(mOnReceiverListener != null){
					mOnReceiverListener.connectCallback(mWasConnected);
				}
			}
		}
		
	}

	/**
	 * 監聽狀態列變化 (電源、home)
	 */
	private class ActionReceiver extends BroadcastReceiver {
		/**
		 * Values of the "reason" extra on a close-system-dialogs broadcast.
		 */
		private static final String REASON_KEY = "reason";
		private static final String REASON_ASSIST = "assist";
	    private static final String REASON_RECENT_APPS = "recentapps";
	    private static final String REASON_LOCK = "lock";
    	private static final String REASON_HOME_KEY = "homekey";

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();

			if (action != null && action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
				String reason = intent.getStringExtra(REASON_KEY);
				// -1 means no callback. The home key maps to 1 and recent apps to 2; lock and
				// assist leave -1, so they are ignored.
				int callbackType = -1;
				if(REASON_HOME_KEY.equals(reason)){
					// 點到Home
					callbackType = 1;
				} else if(REASON_RECENT_APPS.equals(reason)){
					// 背景點選
					callbackType = 2;
				} else if (REASON_LOCK.equals(reason)) {
					// lock
				} else if (REASON_ASSIST.equals(reason)) {
					// assist
				}

				// 判斷哪種動作
				if(callbackType != -1){
					// Without a registered listener, the detected action is dropped.
					if(mOnReceiverListener != null){
						mOnReceiverListener.actionCallback(callbackType);
					}
				}

			}
		}
	};
}
