/*
 * Static bitmap helpers for shrinking, blending, loading and saving pictures. scaleDown and
 * loadScaledBitmap both read the image bounds first with inJustDecodeBounds, pick a whole-number
 * inSampleSize from a size limit and decode a subsampled bitmap. They then pass it through
 * compressBelowLimit, which lowers the JPEG quality until the encoding is small enough and decodes
 * that back. blendWithBackground stretches a drawable resource to the source size and mixes the
 * two pixel by pixel. saveBitmapToDir writes a JPEG under a name taken from the clock.
 */
package com.dream.util;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.net.Uri;
import android.provider.MediaStore;

import com.dream.dream.R;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {
	
	/**
	 * 质量压缩方法,保证Bitmap小于100kb
	 */
	private static Bitmap compressBelowLimit(Bitmap image){
		ByteArrayOutputStream baos = new ByteArrayOutputStream();  
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);  
		int options = 100;  
		// Sizes are whole kilobytes, so the loop continues while the data is at least 101 KB
		// (103424 bytes). The qualities tried are 100, 90, 80 and so on down to 0; after 0 the
		// value drops to -10 and the loop ends even if the data is still larger.
		while ( baos.toByteArray().length / 1024>100 && options >= 0) {  
			baos.reset();//重置baos即清空baos  
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中					
			options -= 10;  
		}  
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中  
		// The pixel size is unchanged; only the JPEG quality, and with it the detail, has dropped.
		Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片  
		return bitmap;
	}
	
	/**
	 * 对Bitmap进行降采样，以达到缩小的目的
	 * @param maxHeight 高度上限，为0时取800
	 * @param maxWidth 宽度上限，为0时取480
	 */
	public static Bitmap scaleDown(Bitmap bitmap,float maxHeight,float maxWidth) {
		/*长和宽分别缩小到原来的多少分之一，主要用于压缩图片大小*/
		ByteArrayOutputStream baos = new ByteArrayOutputStream();	
		//图片压缩
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// An encoding over 1024 KB at quality 100 is re-encoded at 60 before the bounds are read.
		if(baos.toByteArray().length/1024 > 1024){
			baos.reset();
			bitmap.compress(Bitmap.CompressFormat.JPEG, 60, baos);
		}

		// A fresh stream over the same bytes is needed each time, because the bounds pass consumes
		// the first one.
		ByteArrayInputStream isBm = new ByteArrayInputStream(	baos.toByteArray());

		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		factoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(isBm, null, factoryOptions);
		factoryOptions.inJustDecodeBounds = false;

		final int origin_w = factoryOptions.outWidth;
		final int origin_h = factoryOptions.outHeight;
		int weightRatio = 0;
		float limit_w = maxWidth;
		float limit_h = maxHeight;

		if(limit_h==0){
			limit_h = 800;
		}
		if(limit_w==0){
			limit_w = 480;
		}

		// Only the longer side is compared: a landscape or square image against limit_w, a
		// portrait one against limit_h. Example: 2000x1500 with limit_w 480 gives (int) 4.16 = 4,
		// which decodes at about 500x375.
		if(origin_w>=origin_h && origin_w>limit_w){
			weightRatio = (int) (factoryOptions.outWidth / limit_w);
		}else if(origin_w<origin_h && origin_h>limit_h){		
			weightRatio = (int) (factoryOptions.outHeight / limit_h);
		}
		// A ratio of 0, for an image already inside the limits, becomes 1, meaning no subsampling.
		factoryOptions.inSampleSize = weightRatio > 0 ? weightRatio : 1;
		isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap scaledBitmap = BitmapFactory.decodeStream(isBm, null, factoryOptions);
		return compressBelowLimit(scaledBitmap);
	}

	/**
	 * 将Bitmap与缩放后的背景图片按像素混合
	 */
	public static Bitmap blendWithBackground(Bitmap sys,Context context,int flag){	
		//得到原图片的信息
		int width=sys.getWidth();
		int height=sys.getHeight();
		//新建一个RGB_565模式的图片

		Bitmap newb=Bitmap.createBitmap(width,height, Bitmap.Config.RGB_565); 
		//载入背景图片
		Bitmap background; 
		// Only flag 1 picks the first background; any other value picks the second.
		if(flag==1){
			background=BitmapFactory.decodeResource(context.getResources(), R.drawable.user_photo_mhbg);
		}else{
			background=BitmapFactory.decodeResource(context.getResources(), R.drawable.mh_photo_bg1);
		}
		
		//设置压缩缩放比例
		int alphaWidth = background.getWidth();
		int alphaHeight = background.getHeight();
		// The two factors differ in general, so the background is stretched to exactly width x
		// height. That lets the getPixels call below read a full-size block from it.
		float scaleWidth = width*1.0f/alphaWidth;
		float scaleHeight = height*1.0f/alphaHeight;
		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);
		//根据对应的Matrix进行缩放
		background = Bitmap.createBitmap(background, 0, 0, alphaWidth,alphaHeight, matrix, true);

		// Two int arrays of width*height each; the blended colour is written back into the first
		// one.
		int[] pixels=new int[width*height];  //原图的像素
		int[] pixels2=new int[width*height]; //背景图片的像素

		//得到新图片的像素
		sys.getPixels(pixels, 0, width, 0, 0, width, height);
		background.getPixels(pixels2, 0, width, 0, 0, width, height);
		for(int i=0;i<height;i++)  
		{  
			for(int k=0;k<width;k++)  
			{  
				int colorsys = pixels[i*width+k];	

				int colorsys2 = pixels2[i*width+k];	  

				int r1 = Color.red(colorsys);  
				int g1 = Color.green(colorsys);  
				int b1 = Color.blue(colorsys);  
				int alpha1 = Color.alpha(colorsys);

				int r2 = Color.red(colorsys2);  
				int g2 = Color.green(colorsys2);  
				int b2 = Color.blue(colorsys2);  
				int alpha2 = Color.alpha(colorsys2);

				// A weight of 0.03 leaves 97% background. Example: source red 255 over background
				// red 0 gives (int) 7.65 = 7.
				float rate=0.03f;
				int red = (int)(r2*(1-rate) + r1*rate);  
				int green=(int)(g2*(1-rate) + g1*rate);  
				int blue=(int)(b2*(1-rate) + b1*rate);
				int alpha=(int)(alpha2*(1-rate) + alpha1*rate);
				red=Math.min(255, Math.max(0, red)); 
				green=Math.min(255, Math.max(0, green));   
				blue=Math.min(255, Math.max(0, blue));
				alpha=Math.min(255, Math.max(0, alpha));
				pixels[i*width+k]=Color.argb(alpha, red, green, blue);  
			}  
		} 
		newb.setPixels(pixels, 0, width, 0, 0, width, height);
		
		return newb; 
	}

	//把uri转为bitmap
	public static Bitmap loadBitmapFromUri(Uri data,Context context){
		// Any exception, whether from opening or from decoding, is swallowed and yields null, as
		// does an undecodable stream.
		Bitmap bitmap = null;
		try {			
			ContentResolver cr = context.getContentResolver();		
			InputStream in = cr.openInputStream(data);
			bitmap = BitmapFactory.decodeStream(in);
			in.close();
		} catch (Exception e) {
		}
		return bitmap;		
	}

	/**
	 * 按宽度不超过360降采样读取图片，再进行质量压缩
	 */
	public static Bitmap loadScaledBitmap(String image){
		BitmapFactory.Options factoryOptions = new BitmapFactory.Options();
		factoryOptions.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(image, factoryOptions);
		factoryOptions.inJustDecodeBounds = false;

		final int origin_w = factoryOptions.outWidth;
		int weightRatio = 0;
		float limit_w = 360;

		// Only the width is limited. Example: 1440 wide gives ratio 4 and about 360 wide; the
		// height follows the aspect ratio.
		if(origin_w > limit_w){
			weightRatio = (int) (factoryOptions.outWidth / limit_w);
		}
		factoryOptions.inSampleSize = weightRatio > 0 ? weightRatio : 1;

		Bitmap scaledBitmap = BitmapFactory.decodeFile(image, factoryOptions);
		return compressBelowLimit(scaledBitmap);
	}	

	/**
	 * 将Bitmap智能保存到目录下并且返回其在文件系统中的路径，写入失败时返回""
	 */
	public static String saveBitmapToDir(String dir,Bitmap img) {
		// Two saves to the same directory in the same millisecond get the same name; the existing
		// file is deleted, so the second save replaces the first.
		String filename = System.currentTimeMillis() + ".jpg";
		File file = new File(dir, filename);
		if (file.exists()) {
			file.delete();
		}
		try {
			FileOutputStream out = new FileOutputStream(file);
			img.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.flush();
			out.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			return "";
		} catch (IOException e) {
			e.printStackTrace();
			return "";
		}
		// On success the path is dir + "/" + name; on failure it is the empty string.
		return new StringBuilder().append(dir).append("/").append(filename).toString();		
	}	
}
