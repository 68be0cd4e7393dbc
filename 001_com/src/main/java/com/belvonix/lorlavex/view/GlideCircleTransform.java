/*
 * Rounds chosen corners of images that Glide loads. Glide calls transform, which hands the source
 * bitmap to toRoundedBitmap. That method draws the source through a shader onto a same-sized
 * ARGB_8888 bitmap, and drawRoundedCorners picks an eight-value radii array from cornerType and
 * passes it to drawRoundRect, which fills a rounded path. The radius and corner type set in the
 * constructor are the only state, and they feed hashCode, equals and updateDiskCacheKey so Glide
 * can tell transforms apart in its caches.
 */
package com.belvonix.lorlavex.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.security.MessageDigest;
import com.belvonix.lorlavex.core.utils.ToastUtils;

/**
 * 功能:Glide圆角
 */

public class GlideCircleTransform extends BitmapTransformation {
	
	/**
	 * Corner radius as returned by ToastUtils.dipToPixels for the constructor argument; every
	 * radii array and all three cache identity methods use this converted value.
	 */
	private float radius;
	private CornerType cornerType;
	
	/**
	 * 构造方法
	 *
	 * @param radius     圆角半径
	 * @param cornerType 圆角类型
	 */
	public GlideCircleTransform(float radius, CornerType cornerType, Context context) {
		this.radius = ToastUtils.dipToPixels(context, radius);
		this.cornerType = cornerType;
	}
	
	/**
	 * The requested outWidth and outHeight are not used: the output keeps the source bitmap's own
	 * width and height.
	 */
	@Override
	protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth,
							   int outHeight) {
		return toRoundedBitmap(pool, toTransform);
	}
	
	private Bitmap toRoundedBitmap(BitmapPool pool, Bitmap bitmap) {
		// A null source gives a null result without touching the pool.
		if (bitmap == null) {
			return null;
		}
		final int width = bitmap.getWidth();
		final int height = bitmap.getHeight();
		
		// 从缓存池里取出 bitmap 对象
		Bitmap result = pool.get(bitmap.getWidth(),
							   bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		if (result == null) {
			// 如果没有，则手动创建
			result = Bitmap.createBitmap(bitmap.getWidth(),
										 bitmap.getHeight(), Bitmap.Config.ARGB_8888);
		}
		
		Canvas canvas = new Canvas(result);
		Paint paint = new Paint();
		// Canvas and source have the same size and the shader has no matrix, so CLAMP maps the
		// source one-to-one; filling the path paints the source pixels inside it and draws nothing
		// outside.
		paint.setShader(new BitmapShader(bitmap,  Shader.TileMode.CLAMP,  Shader.TileMode.CLAMP));
		paint.setAntiAlias(true);
		
		drawRoundedCorners(canvas, paint, new Path(), width, height);
		
		return result;
	}
	
	/**
	 * 画圆角
	 */
	private void drawRoundedCorners(Canvas canvas, Paint paint, Path path,
									int width, int height) {
		
		// Path.addRoundRect reads the array as x/y radius pairs in the order top-left, top-right,
		// bottom-right, bottom-left. For example, TOP_LEFT with radius 12 gives
		// {12,12,0,0,0,0,0,0}, so only the top-left corner is curved. A null cornerType throws
		// NullPointerException at the switch instead of reaching default.
		switch (cornerType) {
			// 全部圆角
			case ALL:
				drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, radius, radius}, canvas,
							  paint, path, width,
							  height);
				break;
			// 左上
			case TOP_LEFT:
				drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, 0, 0}, canvas, paint, path, width, height);
				break;
			// 右上
			case TOP_RIGHT:
				drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width, height);
				break;
			// 右下
			case BOTTOM_RIGHT:
				drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, 0, 0}, canvas, paint, path, width, height);
				break;
			// 左下
			case BOTTOM_LEFT:
				drawRoundRect(new float[]{0, 0, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width, height);
				break;
			// 上边
			case TOP:
				drawRoundRect(new float[]{radius, radius, radius, radius, 0, 0, 0, 0}, canvas, paint, path, width,
							  height);
				break;
			// 底边
			case BOTTOM:
				drawRoundRect(new float[]{0, 0, 0, 0, radius, radius, radius, radius}, canvas, paint, path,
							  width, height);
				break;
			// 左边
			case LEFT:
				drawRoundRect(new float[]{radius, radius, 0, 0, 0, 0, radius, radius}, canvas, paint, path, width,
							  height);
				break;
			// 右边
			case RIGHT:
				drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, 0, 0}, canvas, paint, path, width,
							  height);
				break;
			// 左上 - 右下
			case TOP_LEFT_BOTTOM_RIGHT:
				drawRoundRect(new float[]{radius, radius, 0, 0, radius, radius, 0, 0}, canvas, paint, path,
							  width, height);
				break;
			// 右上 - 左下
			case TOP_RIGHT_BOTTOM_LEFT:
				drawRoundRect(new float[]{0, 0, radius, radius, 0, 0, radius, radius}, canvas, paint, path,
							  width,
							  height);
				break;
			// 左上 - 右上 - 右下
			case TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT:
				drawRoundRect(new float[]{radius, radius, radius, radius, radius, radius, 0, 0}, canvas,
							  paint, path, width,
							  height);
				break;
			// 右上 - 右下 - 左下
			case TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT:
				drawRoundRect(new float[]{0, 0, radius, radius, radius, radius, radius, radius}, canvas,
							  paint, path, width,
							  height);
				break;
			default:
				throw new RuntimeException("RoundedCorners type not belong to CornerType");
		}
	}
	
	/**
	 * 画圆角矩形
	 */
	private void drawRoundRect(float[] radius, Canvas canvas, Paint paint, Path path, int width, int height) {
		// The rectangle spans the whole bitmap, and toRoundedBitmap builds a new path for each
		// call, so no shape carries over between images.
		path.addRoundRect(new RectF(0, 0, width, height), radius, Path.Direction.CW);
		canvas.drawPath(path, paint);
	}
	
	/**
	 * 圆角类型
	 */
	public enum CornerType {
		// 全部
		ALL,
		// 左上
		TOP_LEFT,
		// 右上
		TOP_RIGHT,
		// 左下
		BOTTOM_LEFT,
		// 右下
		BOTTOM_RIGHT,
		// 上
		TOP,
		// 底下
		BOTTOM,
		// 左边
		LEFT,
		// 右边
		RIGHT,
		// 左上右下圆角
		TOP_LEFT_BOTTOM_RIGHT,
		// 右上左下圆角
		TOP_RIGHT_BOTTOM_LEFT,
		// 左上-右上-右下圆角
		TOP_LEFT_TOP_RIGHT_BOTTOM_RIGHT,
		// 右上-右下-左下圆角
		TOP_RIGHT_BOTTOM_RIGHT_BOTTOM_LEFT
	}
	
	// ------------------ 以下为生成缓存信息的修改 ---------------------------------------------
	
	private static final byte[] cacheKeyBytes =
			"com.belvonix.lorlavex.coreGlideRoundedCornersTransform.1".getBytes(CHARSET);
	
	/**
	 * Glide uses hashCode, equals and the disk key together to identify cached results, so the
	 * three must stay consistent. They depend on a fixed string plus the radius and corner type,
	 * so only instances with the same settings match.
	 */
	@Override
	public int hashCode() {
		// Example: radius 8.0 with ALL gives the fixed string's hash times 31 plus the hash of
		// "8.0:ALL", the same text that updateDiskCacheKey writes.
		return "com.belvonix.lorlavex.coreGlideRoundedCornersTransform.1".hashCode() * 31
				+ (radius + ":" + cornerType).hashCode();
	}
	
	@Override
	public boolean equals(Object o) {
		if (!(o instanceof GlideCircleTransform)) {
			return false;
		}
		GlideCircleTransform other = (GlideCircleTransform) o;
		// Float.compare makes the radius test exact, which matches hashCode's use of the radius'
		// exact string form.
		return Float.compare(other.radius, radius) == 0 && other.cornerType == cornerType;
	}
	
	@Override
	public void updateDiskCacheKey(MessageDigest messageDigest) {
		messageDigest.update(cacheKeyBytes);
		// The fixed prefix bytes go first, then the radius and type text, so two transforms share
		// a disk cache entry only when both values match.
		messageDigest.update((radius + ":" + cornerType).getBytes(CHARSET));
	}
	
}
