/*
 * Answers device and hardware questions from Build values, system services, bundled assets and
 * /proc files, and can start a phone call. Instance methods go through the lazily created
 * singleton from getInstance, whose only state is a model flag fixed in the constructor. Static
 * methods take a Context when they need a service. Caught failures are logged via JHKAppLog and
 * JHKPrint and replaced by a fallback such as false, null or a name built from Build fields.
 */
package com.welrevan.android.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JHKDeviceUtils {
	private static final String TAG = "JHKDeviceUtils";
	
	private static JHKDeviceUtils instance;
	/**
	 * Set once in the constructor when Build.MODEL equals the checked name, ignoring case, and
	 * never changed afterwards.
	 */
	private boolean isKindleFire = false;
	
	private JHKDeviceUtils() {
		if (Build.MODEL.equalsIgnoreCase("kindle fire")) {
			isKindleFire = true;
		}
	}
	
	public boolean isKindleFire() {
		return isKindleFire;
	}
	
	public static JHKDeviceUtils getInstance() {
		if (instance == null) {
			instance = new JHKDeviceUtils();
			return instance;
		}
		return instance;
	}
	
	/**
	 * Whether the device has any camera (back or front).
	 */
	public boolean hasCamera(Context context) {
		boolean mHasCamera = false;
		PackageManager mPackageManager = context.getPackageManager();
		// FEATURE_CAMERA_ANY exists only from API 17, so older releases combine the back-camera
		// and front-camera checks with OR.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
			mHasCamera = mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA);
			mHasCamera |= mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
		} else {
			mHasCamera = mPackageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY);
		}
		return mHasCamera;
	}
	
	/**
	 * Looks up a readable device name in the assets' android_models.properties,
	 * falling back to the manufacturer and model.
	 */
	public String getDeviceName(Context context) {
		String manufacturer = Build.MANUFACTURER;
		String model = Build.MODEL;
		
		try {
			Properties properties = new Properties();
			AssetManager assetManager = context.getAssets();
			InputStream propertiesStream = assetManager.open("android_models.properties");
			properties.load(propertiesStream);
			propertiesStream.close();
			
			// Property keys use underscores for spaces, so a model such as "Model X 2" is looked
			// up as "Model_X_2"; a blank value counts as missing.
			String deviceName = properties.getProperty(model.replaceAll(" ", "_"));
			if (deviceName == null || deviceName.trim().equals("")) {
				deviceName = null;
			}
			
			if (deviceName != null) {
				model = deviceName;
				return model;
			}
		} catch (IOException e) {
			// A missing or malformed asset file is only logged, and control falls through to the
			// manufacturer-based name below.
			JHKAppLog.e(JHKAppLog.TAPP.UTIL, "Can't read `android_models.properties` file from assets, or it's in the wrong form.", e);
			JHKPrint.printError(TAG, e);
		}
		
		// The prefix test is case-sensitive; otherwise the capitalized manufacturer is joined to
		// the model with no space, e.g. "acme" and "X1" give stringFirstCapitalize("acme") + "X1".
		if (model.startsWith(manufacturer)) {
			model = JHKStringUtils.stringFirstCapitalize(model);
		} else {
			model = JHKStringUtils.stringFirstCapitalize(manufacturer) + model;
		}
		
		return model;
	}
	
	public static boolean isGPSEnabled(Context context) {
		LocationManager locManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		return locManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
	}
	
	public static boolean isExistSdCard() {
		try {
			// Only the fully mounted state counts, and any exception while querying it yields
			// false.
			return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
		} catch (Exception e) {
			JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
			JHKPrint.printError(TAG, e);
			return false;
		}
	}
	
	public static String getDeviceId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}
	
	public static String getCPUName() {
		String[] hardware = null;
		FileReader fstream = null;
		BufferedReader in = null;
		try {
			fstream = new FileReader("/proc/cpuinfo");
			in = new BufferedReader(fstream);
			// Reads only the first line and splits at the first colon followed by whitespace, so
			// "Processor\t: ABC" gives ["Processor\t", "ABC"] and "ABC" is returned.
			hardware = in.readLine().split(":\\s+", 2);
			for (String s : hardware) {
				
			}
			return hardware[1];
		} catch (FileNotFoundException e) {
			JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
			JHKPrint.printError(TAG, e);
		} catch (IOException e) {
			JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
			JHKPrint.printError(TAG, e);
		} finally {
			if (fstream != null) {
				try {
					fstream.close();
				} catch (IOException e) {
					JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
					JHKPrint.printError(TAG, e);
				}
			}
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
					JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
					JHKPrint.printError(TAG, e);
				}
			}
		}
		// Reached only after an I/O error has been caught and logged.
		return null;
	}
	
	public static boolean isSIMExist(Context context) {
		TelephonyManager mgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		final int simState = mgr.getSimState();
		// Only the absent and unknown states count as no SIM; any other state, such as a locked or
		// not-ready card, counts as present.
		if (simState == TelephonyManager.SIM_STATE_ABSENT || simState == TelephonyManager.SIM_STATE_UNKNOWN) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Calling phoneNumber
	 */
	public static void startCall(Context context, String phoneNumber) {
		// ACTION_CALL dials straight away instead of opening the dialer, which the platform allows
		// only with the CALL_PHONE permission.
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + phoneNumber));
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			// If no activity handles the call intent, the error is logged and the method returns
			// normally.
			JHKAppLog.e(JHKAppLog.TAPP.UTIL, e);
			JHKPrint.printError(TAG, e);
		}
	}
}
