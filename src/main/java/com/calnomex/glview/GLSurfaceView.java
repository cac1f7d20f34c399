/*
 * Extends the platform GLSurfaceView so that its renderer is also told onSurfaceLost, after the
 * base class has handled the surface's destruction.
 */
package com.calnomex.glview;

import android.content.Context;
import android.view.SurfaceHolder;

/**
 * GLSurfaceView whose renderer is also told when the surface is destroyed.
 */
public class GLSurfaceView extends android.opengl.GLSurfaceView {

	public interface Renderer extends android.opengl.GLSurfaceView.Renderer {
		void onSurfaceLost();
	}

	private Renderer mRenderer;

	public GLSurfaceView(Context context) {
		super(context);
	}

	public void setRenderer(Renderer renderer) {
		// Kept so surfaceDestroyed can reach the renderer; it must be set before the surface is
		// destroyed.
		mRenderer = renderer;
		super.setRenderer(renderer);
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		super.surfaceDestroyed(holder);
		mRenderer.onSurfaceLost();
	}
}
