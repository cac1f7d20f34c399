/*
 * Decodes a drawable from the running activity's resources and uploads it to a new texture on the
 * current GL context, with linear filtering and optional mipmaps. It returns a Texture holding the
 * texture name, which Dispose deletes. Both calls need a thread with the GL context current.
 */
package com.calnomex.piratehero;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GLES 2.0 texture made from a drawable of the activity's resources.
 */
public class Texture {

	/**
	 * 0 means no texture, since GL never generates name 0; Dispose relies on this.
	 */
	public int mnTexID = 0;

	public static Texture LoadTexture(int nResID, boolean bMipmap) {
		Bitmap bitmap = BitmapFactory.decodeResource(PirateHeroActivity.instance.getResources(), nResID);
		int[] ids = new int[1];
		GLES20.glGenTextures(1, ids, 0);
		GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, ids[0]);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER,
				bMipmap ? GLES20.GL_LINEAR_MIPMAP_LINEAR : GLES20.GL_LINEAR);
		GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
		GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
		// Mipmaps are built after level 0 is uploaded; without them the mipmap min filter would
		// leave the texture incomplete.
		if (bMipmap) {
			GLES20.glGenerateMipmap(GLES20.GL_TEXTURE_2D);
		}
		// The pixels are already in GL, so the bitmap's memory is freed here.
		bitmap.recycle();
		Texture texture = new Texture();
		texture.mnTexID = ids[0];
		return texture;
	}

	/**
	 * Deletes the texture the first time; later calls do nothing.
	 */
	public void Dispose(GL10 gl) {
		if (mnTexID != 0) {
			GLES20.glDeleteTextures(1, new int[] { mnTexID }, 0);
			mnTexID = 0;
		}
	}
}
