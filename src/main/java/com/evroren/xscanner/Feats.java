package com.evroren.xscanner;

import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.Camera;

/**
 * Flash LED of the camera, lit as a torch while the scanner is held. sprawdzLED must run before
 * startLED, because without a flash startLED does nothing.
 */
@SuppressWarnings("deprecation")
public class Feats {
	private static boolean maLED = false;
	private static Camera camera;

	public static void sprawdzLED(Context context)
	{
		maLED = context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH);
	}
	public static void startLED()
	{
		if(!maLED || camera != null) return;
		camera = Camera.open();
		Camera.Parameters p = camera.getParameters();
		p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
		camera.setParameters(p);
		camera.startPreview();
	}
	public static void stopLED()
	{
		if(camera == null) return;
		Camera.Parameters p = camera.getParameters();
		p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
		camera.setParameters(p);
		camera.stopPreview();
		camera.release();
		camera = null;
	}
}
