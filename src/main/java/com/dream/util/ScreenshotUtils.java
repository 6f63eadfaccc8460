/*
 * Renders the first rows of a list view into one tall bitmap and stamps an icon in its
 * bottom-right corner. It writes the bitmap as a temporary JPEG under AppConfig.storageDir +
 * "/screen/". ImageUtils then loads a scaled copy of that file and saves it to the same directory.
 * The temporary file is deleted, and the saved name is returned.
 */
package com.dream.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ListAdapter;

import com.dream.config.AppConfig;
import com.dream.dream.R;
import com.dream.widget.FlexiListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class ScreenshotUtils {
	/**
	 * Lays the view out at the given size and returns its drawing cache, which can be null; the
	 * caller skips null results.
	 */
	private static Bitmap captureView(View view, int width, int height) {
        
        view.layout(0, 0, width, height);
        view.buildDrawingCache();

        return view.getDrawingCache();
    }	
	
	@SuppressLint("ResourceAsColor") 
    public static String captureListView(FlexiListView listView,int amount,Context context) {
		// The list must already be laid out, because its current width sets both the row measure
		// width and the bitmap width.
		int listWidth = listView.getWidth();  
        final ListAdapter listAdapter = listView.getAdapter();

        // 这里的高度只加上前amount个item的高度，amount<=0时取全部
        int listHeight = 0;

        // An amount of 0 or less means every adapter item; a positive amount is used as given.
        if(amount<=0){
        	amount = listAdapter.getCount();
        }

        List<View> views = new ArrayList<View>(amount);
        for (int i = 0; i < amount; i++) {
        	// Each row is built fresh by the adapter, with no recycled view and no parent. It is
        	// measured at exactly the list width with unbounded height, and its height adds to the
        	// total, so three 120 px rows give a 360 px bitmap.
        	View cell = listAdapter.getView(i, null, null);
            cell.measure(View.MeasureSpec.makeMeasureSpec(
            		listWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(
            				0, View.MeasureSpec.UNSPECIFIED));
            views.add(cell);
            listHeight += cell.getMeasuredHeight();
        }
        Bitmap bitmap = Bitmap.createBitmap(listWidth, listHeight,Bitmap.Config.ARGB_8888);        
        Canvas canvas = new Canvas(bitmap);

        // This opaque light grey shows behind any row whose capture returned null.
        canvas.drawColor(Color.argb(255,235,235,235));
        int top = 0;               
        for (int i = 0; i < views.size(); i++) {
            View cell = views.get(i);
            int height = cell.getMeasuredHeight();
            Bitmap b = captureView(cell, listWidth, height);
            
            if (null != b)
                canvas.drawBitmap(b, 0f, top,null);
            // top advances even when a capture failed, so later rows keep their positions.
            top += height;
        }
        
        // 载入水印图片
        if(context!=null){
        	// Draws the icon at (bitmap width - icon width, bitmap height - icon height), flush
        	// with the bottom-right corner. It is skipped when context is null.
        	Bitmap markBitmap =  BitmapFactory.decodeResource(context.getResources(),R.drawable.img_icon);
        	
        	canvas.drawBitmap(markBitmap,bitmap.getWidth() - markBitmap.getWidth(),
        							bitmap.getHeight() - markBitmap.getHeight(), null);
        }
        
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();
        
        //创建分类目录
        File file = new File(AppConfig.storageDir+"/screen/");
        if(!file.exists()){
        	file.mkdir();
        }
        
        String imgPath = AppConfig.storageDir+"/screen/" + System.currentTimeMillis() + ".jpg";
        
        
        FileOutputStream fout = null;
		// If the stream cannot be opened, the error is printed and compression is skipped, but the
		// scaling step below still runs on imgPath.
		try {
			fout = new FileOutputStream(imgPath);
		} catch (FileNotFoundException e1) {
			e1.printStackTrace();
		}
		if (fout != null) {
			try {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 80, fout);
				fout.flush();
				fout.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}                        
                       
		String fileName = null;
		if(imgPath!=null){
			Bitmap scaledBmp = ImageUtils.loadScaledBitmap(imgPath);
			fileName = ImageUtils.saveBitmapToDir(AppConfig.storageDir + "/screen/",scaledBmp);
			
			//删除临时文件		
			File tempFile = new File(imgPath);
				
			tempFile.delete();			
		}
        return fileName;
    }
}
