/*
 * Shows a live camera preview on a SurfaceView and keeps the latest preview frame as a Bitmap for
 * callers to read. The SurfaceHolder callbacks drive the camera's life: surfaceCreated opens and
 * starts it, surfaceChanged resizes and restarts it, and surfaceDestroyed releases it. While the
 * preview runs, previewCallback converts every frame and overwrites the shared bitmap field, which
 * getBitmap returns. switchBetweenCamera and turnOnorOffFlash act on whichever camera is open at
 * the time.
 */
package com.obvalin.cameraec;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Camera.PreviewCallback;
import android.view.Display;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class CameraPreview extends SurfaceView implements
		SurfaceHolder.Callback {
	/**
	 * Null before surfaceCreated, after any failed setup and after surfaceDestroyed; each method
	 * either checks it or reopens it.
	 */
	private Camera camera;
	private SurfaceHolder holder;
	private Context context;
	private Bitmap bitmap;
	/**
	 * Last surface size passed to surfaceChanged; it is stored even when no camera is open.
	 */
	private int width, height;
	/**
	 * Toggled between 0 and 1 only; the value 1 turns on mirroring and keeps the torch off.
	 */
	private int id_camera = 0;
	public CameraPreview(Context context) {
		super(context);
		this.context = context;
		holder = getHolder();
		holder.addCallback(this);
		// Older Android versions need push buffers for a camera preview surface; newer ones ignore
		// this call.
		holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		// Stored before the early return so that getWidths and getHeights follow the surface even
		// without a camera.
		this.width = width;
		this.height = height;
		if (holder.getSurface() == null || camera == null) {
			return;
		}
		// The preview is stopped so that new parameters can be applied before it is restarted
		// below.
		camera.stopPreview();
		try {
			Parameters parameters = camera.getParameters();
			Display display = ((WindowManager) context
					.getSystemService(Context.WINDOW_SERVICE))
					.getDefaultDisplay();
			// At natural rotation the size is swapped and the image turned 90 degrees, so a
			// 1080x1920 portrait surface asks for a 1920x1080 preview; rotations 90 and 270 keep
			// the surface order, and 180 swaps it without a turn.
			if (display.getRotation() == Surface.ROTATION_0) {
		        parameters.setPreviewSize(height, width); 
		        camera.setDisplayOrientation(90);
		    }
			if (display.getRotation() == Surface.ROTATION_90) {
		        parameters.setPreviewSize(width, height); 
		    }
			if (display.getRotation() == Surface.ROTATION_180) {
		        parameters.setPreviewSize(height, width); 
		    }
			if (display.getRotation() == Surface.ROTATION_270) {
		        parameters.setPreviewSize(width, height); 
		        camera.setDisplayOrientation(180);
		    }
			try {
				camera.setParameters(parameters);
			} catch (RuntimeException e) {
				// A preview size the camera does not offer is refused; the preview keeps its
				// current size, which onPreviewFrame reads on every frame.
			}
			// Preview display and callback are set again because stopPreview above halted frame
			// delivery.
			camera.setPreviewDisplay(this.holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
			
		} catch (IOException e) {
			// On failure the camera is released and nulled, so surfaceDestroyed later returns
			// early.
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Opens the camera last chosen by switchBetweenCamera, so a recreated surface keeps the
		// user's choice.
		camera = Camera.open(id_camera);
		try {
			camera.setPreviewDisplay(this.holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		} catch (IOException e) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		if (camera == null) {
			return;
		}
		camera.stopPreview();
		camera.setPreviewCallback(null);
		camera.release();
		camera = null;
	}

	// Converts each preview frame to a bitmap, mirrored for the front camera
	private PreviewCallback previewCallback = new PreviewCallback() {
		
		@Override
		public void onPreviewFrame(byte[] data, Camera camera) {
			// Size and format are read on every frame, so a size refused in surfaceChanged or
			// changed by a switch is still decoded correctly.
			Parameters parameters = camera.getParameters();
			int widthc = parameters.getPreviewSize().width;
			int heightc = parameters.getPreviewSize().height;
			ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
			YuvImage image = new YuvImage(data, parameters.getPreviewFormat(),
					widthc, heightc, null);
			Rect rectangle = new Rect(0, 0, widthc, heightc);
			// Goes from YUV to JPEG at full quality and back to a Bitmap, because the raw preview
			// bytes cannot be decoded directly.
			image.compressToJpeg(rectangle, 100, arrayOutputStream);
			bitmap = BitmapFactory.decodeByteArray(
					arrayOutputStream.toByteArray(), 0,
					arrayOutputStream.size());
			if(id_camera == 1){
				Matrix matrix = new Matrix();
				// A scale of -1 on x flips the frame left to right.
				matrix.preScale(-1.0f, 1.0f);
				bitmap = Bitmap.createBitmap(bitmap, 0, 0, widthc, heightc, matrix, false);				
			}
		}
	};

	public Bitmap getBitmap() {
		return bitmap;
	}

	public int getWidths(){
		return width;
	}
	
	public int getHeights() {
		return height;
	}
	
	public void switchBetweenCamera(){
		if (camera != null) {
			// The callback is cleared before release so that no frame arrives for a closed camera.
			camera.setPreviewCallback(null);
			camera.stopPreview(); 
			camera.release();
		}
		camera = null;	
		if(id_camera == 0){
			id_camera = 1;
		}else{
			id_camera = 0;
		}
		// The new camera starts without the rotation-based size and orientation from
		// surfaceChanged.
		camera = Camera.open(id_camera);
		try {
			camera.setPreviewDisplay(holder);
			camera.setPreviewCallback(previewCallback);
			camera.startPreview();
		} catch (IOException e) {
			camera.stopPreview();
			camera.setPreviewCallback(null);
			camera.release();
			camera = null;
		}
	}
	
	public void turnOnorOffFlash(boolean isOn){
		if (camera == null) {
			return;
		}
		Parameters parameters = camera.getParameters();
		// Torch mode is only set on camera 0; on the other camera a request to turn it on sets
		// flash off, and a request to turn it off leaves the mode unchanged.
		if (camera != null && id_camera == 0) {
			if (isOn) {
				parameters
						.setFlashMode(Parameters.FLASH_MODE_TORCH);
			} else {
				parameters
						.setFlashMode(Parameters.FLASH_MODE_OFF);
			}
		}else if(isOn){
			parameters
			.setFlashMode(Parameters.FLASH_MODE_OFF);
		}
		camera.setParameters(parameters);
	}
	
}
